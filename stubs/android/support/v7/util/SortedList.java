package android.support.v7.util;

/**
 * Stand-in for the support library's sorted list: only its callback,
 * whose four change notices (inserted, removed, moved, changed ranges) subclasses forward.
 */
public class SortedList {

    /**
     * Unlike the support library, no compare or item-sameness methods are required.
     */
    public abstract static class Callback<T> {
        public abstract void onInserted(int position, int count);

        public abstract void onRemoved(int position, int count);

        public abstract void onMoved(int fromPosition, int toPosition);

        public abstract void onChanged(int position, int count);
    }
}
