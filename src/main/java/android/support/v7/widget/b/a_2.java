package android.support.v7.widget.b;

import android.support.v7.g.f;
import android.support.v7.widget.RecyclerView;

/**
 * Forwards list change callbacks to a RecyclerView adapter.
 */
public abstract class a_2<T> extends f.b_2<T>
{
    /**
     * Adapter that receives every forwarded change; fixed for the life of this object.
     */
    final RecyclerView.Adapter do__2;

    public a_2(RecyclerView.Adapter adapter) {
        do__2 = adapter;
    }

    /**
     * Positions and counts pass through unchanged, so they must already be adapter positions.
     */
    @Override
    public void do__3(int position, int count)
    {
        do__2.notifyItemRangeInserted(position, count);
    }

    @Override
    public void if_(int position, int count)
    {
        do__2.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void for_(int fromPosition, int toPosition)
    {
        do__2.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void int_(int position, int count)
    {
        do__2.notifyItemRangeChanged(position, count);
    }
}
