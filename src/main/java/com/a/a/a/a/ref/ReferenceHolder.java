/*
 * Holds a value weakly, so holding it does not keep it from being collected; a null value and a
 * collected one look the same.
 */
package com.a.a.a.a.ref;

import java.lang.ref.WeakReference;

/**
* Simple weak referenced wrapper, supports null values
 */
public class ReferenceHolder<T> {

    private WeakReference<T> referent;

    public ReferenceHolder(T referent) {
        this.referent = new WeakReference<T>(referent);
    }

    public T get() {
        return referent.get();
    }

    public void set(T referent) {
        this.referent = new WeakReference<T>(referent);
    }

    public boolean isCleared() {
        return get() == null;
    }

    public boolean refersTo(Object refTo) {
        T value = get();
        // Compares with equals, not identity, and gives false when either side is null or cleared.
        return (value != null && refTo != null && value.equals(refTo));
    }

}
