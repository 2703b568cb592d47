/*
 * Static helpers that a script line calls by name. `displaySession` adds a 300x100-pixel WebView
 * to the current Unity activity, opens a display session with the given reference, starts tracking
 * that WebView, and returns the session id. `endDisplaySession` ends whichever session was opened
 * last, so it needs a prior `displaySession`. `sortedList` pushes four fixed list changes through
 * `SortedListAdapterCallback` into an adapter that prints each notification.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.a.a.a.a.session.AdSessionConfig;
import com.a.a.a.a.session.AdSessionFactory;
import com.a.a.a.a.session.DisplayDeferredListener;
import com.unity3d.player.UnityPlayer;

/**
 * The example for the two libraries, called from a script as {@code host.Viewability <method>}.
 */
public class Viewability {

    /** An ad WebView that prints each script the library runs in it. */
    private static class AdWebView extends WebView {
        /**
         * Printing each script before running it shows in the host output what the library sends
         * to the page.
         */
        AdWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            System.out.println("  webview: " + script);
            super.evaluateJavascript(script, resultCallback);
        }
    }

    /**
     * Only the latest session and WebView are kept; a second `displaySession` replaces both
     * references.
     */
    private static DisplayDeferredListener display;
    private static WebView ad;

    /** A display session on a WebView added to the current screen, tracked from now on. */
    public static String displaySession(String customReference) {
        Activity activity = UnityPlayer.currentActivity;
        ad = new AdWebView(activity);
        // LayoutParams sizes are in pixels, and the view is added on top of the activity's
        // existing content.
        activity.addContentView(ad, new FrameLayout.LayoutParams(300, 100));
        display = AdSessionFactory.createDisplaySession(activity, new AdSessionConfig(customReference, false));
        display.startTracking(ad, activity);
        return display.getSessionId();
    }

    public static void endDisplaySession() {
        display.endSession();
    }

    /** Drives a sorted-list callback against an adapter that prints what it is told. */
    public static void sortedList() {
        // The notify overrides print their arguments instead of notifying observers, and with zero
        // items nothing is ever bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return 0;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void notifyItemRangeInserted(int positionStart, int itemCount) {
                System.out.println("  adapter: inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void notifyItemRangeRemoved(int positionStart, int itemCount) {
                System.out.println("  adapter: removed " + positionStart + "+" + itemCount);
            }

            @Override
            public void notifyItemMoved(int fromPosition, int toPosition) {
                System.out.println("  adapter: moved " + fromPosition + "->" + toPosition);
            }

            @Override
            public void notifyItemRangeChanged(int positionStart, int itemCount) {
                System.out.println("  adapter: changed " + positionStart + "+" + itemCount);
            }
        };
        SortedListAdapterCallback<String> callback = new SortedListAdapterCallback<String>(adapter) {
        };
        // Because the callback passes arguments through unchanged, the output reads: inserted 2+3,
        // removed 1+1, moved 0->4, changed 5+2.
        callback.onInserted(2, 3);
        callback.onRemoved(1, 1);
        callback.onMoved(0, 4);
        callback.onChanged(5, 2);
    }
}
