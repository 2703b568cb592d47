package android.support.v7.g;

/**
 * Stand-in for the support library's sorted list under its shortened name: only its callback,
 * whose four change notices (inserted, removed, moved, changed ranges) subclasses forward.
 */
public class f {

    public abstract static class b_2<T> {
        /** Inserted. */
        public abstract void do__3(int position, int count);

        /** Removed. */
        public abstract void if_(int position, int count);

        /** Moved. */
        public abstract void for_(int fromPosition, int toPosition);

        /** Changed. */
        public abstract void int_(int position, int count);
    }
}
