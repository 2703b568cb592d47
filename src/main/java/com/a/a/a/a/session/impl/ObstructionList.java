/*
 * Keeps obstruction views weakly, so they can still be collected; entries are only ever added,
 * duplicates included.
 */
package com.a.a.a.a.session.impl;

import android.view.View;

import com.a.a.a.a.ref.ReferenceHolder;

import java.util.ArrayList;

public class ObstructionList {

    private final ArrayList<ReferenceHolder<View>> items = new ArrayList<ReferenceHolder<View>>();

    public void add(View v) {
        items.add(new ReferenceHolder<View>(v));
    }

    public boolean contains(View v) {
        boolean contains = false;
        for (ReferenceHolder<View> item : items) {
            // Collected entries never match, and neither does a null argument.
            if (item.refersTo(v)) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
