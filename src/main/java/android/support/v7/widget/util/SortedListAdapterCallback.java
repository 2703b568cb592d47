/*
 * Each of the four list-change callbacks calls the matching adapter notify method with its
 * arguments unchanged, so positions reported by a SortedList reach the adapter as they are, with
 * no offset or batching.
 */
package android.support.v7.widget.util;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

/**
 * Forwards list change callbacks to a RecyclerView adapter.
 */
public abstract class SortedListAdapterCallback<T> extends SortedList.Callback<T>
{
    /**
     * The adapter is fixed at construction and visible within the package.
     */
    final RecyclerView.Adapter adapter;

    public SortedListAdapterCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count)
    {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count)
    {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition)
    {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count)
    {
        adapter.notifyItemRangeChanged(position, count);
    }
}
