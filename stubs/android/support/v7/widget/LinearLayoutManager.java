package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's vertical list layout (the ListView under RecyclerView is vertical).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
