/*
 * Rows come from a ListView, so the layout manager is ignored and each item notice redraws the
 * whole list, without RecyclerView's per-item updates and animations.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Stand-in for the support library's RecyclerView, over android.widget.ListView: the adapter's
 * holders are created and bound as the list shows its rows.
 */
public class RecyclerView extends ListView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setAdapter(final Adapter<? extends ViewHolder> adapter) {
        super.setAdapter(adapter.bridge);
    }

    public void scrollToPosition(int position) {
        setSelection(position);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final BaseAdapter bridge = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressWarnings("unchecked")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // onCreateViewHolder always gets viewType 0 here, whereas RecyclerView asks the
                // adapter's getItemViewType for it.
                VH holder = convertView != null ? (VH) convertView.getTag() : onCreateViewHolder(parent, 0);
                holder.itemView.setTag(holder);
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract int getItemCount();

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public void notifyDataSetChanged() {
            bridge.notifyDataSetChanged();
        }

        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            bridge.notifyDataSetChanged();
        }

        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            bridge.notifyDataSetChanged();
        }

        public void notifyItemMoved(int fromPosition, int toPosition) {
            bridge.notifyDataSetChanged();
        }

        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            bridge.notifyDataSetChanged();
        }
    }
}
