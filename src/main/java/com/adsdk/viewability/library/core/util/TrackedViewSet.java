/*
 * For one walked view, gathers the ids of every session whose obstruction list holds that view and
 * stores them in the view's node as an `obstructionFor` array. Nodes of views that no session
 * lists are left unchanged, and `flush` and `clear` do nothing.
 */
package com.adsdk.viewability.library.core.util;

import android.view.View;

import com.a.a.a.a.session.impl.AdSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * Marks the nodes of views that sessions declared as friendly obstructions.
 */
public class TrackedViewSet {

    public void track(View view, JSONObject node, Collection<AdSession> sessions) {
        // A null view is the screen root, which never receives a mark.
        if (view == null) {
            return;
        }
        JSONArray ids = new JSONArray();
        for (AdSession session : sessions) {
            // With sessions s1 and s2 both listing the view, the node gets ["s1","s2"] in the
            // collection's iteration order.
            if (session.getObstructions().contains(view)) {
                ids.put(session.getAdSessionId());
            }
        }
        if (ids.length() > 0) {
            try {
                node.put("obstructionFor", ids);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void flush() {
    }

    public void clear() {
    }
}
