/*
 * Drives display and video sessions against a recording WebView placed in the engine activity,
 * advancing the main looper's clock by hand. It checks the first script's session type and
 * reference data, and the app state sent on screen-off and unlock broadcasts. It checks the
 * periodic native view tree and its pause while the screen is off, as well as obstructions, detach
 * and end. It also checks that a sorted-list callback forwards each change to its adapter.
 */
package com.a.a.a.a.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.adsdk.viewability.library.core.SessionManager;
import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTest {

    /** An ad WebView that keeps the scripts run in it. */
    static class AdWebView extends WebView {
        /**
         * evaluateJavascript appends here instead of running anything, so tests can read every
         * script in the order it was sent.
         */
        final List<String> scripts = new ArrayList<>();

        AdWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            scripts.add(script);
        }

        long count(String start) {
            // Scripts are wrapped as try{...}catch(e){}, so the prefix names the function called;
            // for example, count("setAppState") counts app state changes.
            return scripts.stream().filter(s -> s.startsWith("try{" + start)).count();
        }

        String last() {
            // Throws if nothing has been sent yet.
            return scripts.get(scripts.size() - 1);
        }
    }

    private Activity activity;
    private AdWebView ad;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        ad = new AdWebView(activity);
        // A 300 by 100 view attached to the window, so it has a place in the tracked view tree.
        activity.addContentView(ad, new FrameLayout.LayoutParams(300, 100));
    }

    private static void pass(long ms) {
        // Runs every task due within ms of simulated time; pass(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void displaySessionSendsContextStateAndTheTaggedTreeFollowingTheScreen() {
        DisplayDeferredListener listener = AdSessionFactory.createDisplaySession(activity, new AdSessionConfig("ref42", false));
        listener.startTracking(ad, activity);
        // Lets the session's queued setup scripts run.
        pass(0);
        // The first script carries the session type and the reference passed in the config.
        assertTrue(ad.scripts.get(0).contains("\"type\":\"display\""));
        assertTrue(ad.scripts.get(0).contains("\"customReferenceData\":\"ref42\""));
        assertTrue(ad.scripts.contains("try{setAppState(\"active\")}catch(e){}"));
        long walks = ad.count("setNativeViewState");
        pass(250);
        // Over 250 ms the tree is sent exactly twice more, and each send names this session's id.
        assertEquals(walks + 2, ad.count("setNativeViewState"));
        assertTrue(ad.last().contains("\"adSessionId\":\"" + listener.getSessionId() + "\""));

        // Screen-off marks the app inactive and halts the tree sends; none are counted over the
        // next 300 ms.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        pass(0);
        assertEquals("try{setAppState(\"inactive\")}catch(e){}", ad.last());
        long paused = ad.count("setNativeViewState");
        pass(300);
        assertEquals(paused, ad.count("setNativeViewState"));
        // Unlock marks the app active again, and the sends resume.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        pass(0);
        assertTrue(ad.scripts.contains("try{setAppState(\"active\")}catch(e){}"));
        assertTrue(ad.count("setNativeViewState") > paused);
        listener.endSession();
    }

    @Test
    public void trackingStartedAgainStillFollowsTheScreen() {
        // Both sessions share the screen-state tracking. After it stops with the first ad and
        // restarts with the second, screen-off must still reach the new ad.
        DisplayDeferredListener first = AdSessionFactory.createDisplaySession(activity, new AdSessionConfig("a", false));
        DisplayDeferredListener second = AdSessionFactory.createDisplaySession(activity, new AdSessionConfig("b", false));
        first.startTracking(ad, activity);
        pass(150);
        // The only active ad leaves, so tracking stops; then the other ad shows.
        first.detachView(ad);
        AdWebView other = new AdWebView(activity);
        activity.addContentView(other, new FrameLayout.LayoutParams(300, 100));
        second.startTracking(other, activity);
        pass(150);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        pass(0);
        // The inactive state reaches the second ad's WebView.
        assertEquals("try{setAppState(\"inactive\")}catch(e){}", other.last());
        first.endSession();
        second.endSession();
    }

    @Test
    public void obstructionsCustomDataDetachAndEnd() {
        WebViewDeferredListener listener = AdSessionFactory.createVideoSession(activity, new AdSessionConfig("r", false));
        View cover = new View(activity);
        activity.addContentView(cover, new FrameLayout.LayoutParams(50, 50));
        // Registered before tracking starts, so the first tree already lists the cover as an
        // obstruction for this session.
        listener.addObstruction(cover);
        listener.startTracking(ad, activity);
        pass(150);
        assertTrue(ad.scripts.get(0).contains("\"type\":\"video\""));
        assertTrue(ad.last().contains("\"obstructionFor\":[\"" + listener.getSessionId() + "\"]"));

        listener.detachView(ad);
        // Detaching sends one state that holds only an id of 36 hex digits and hyphens, and it
        // deactivates the session.
        assertTrue(ad.last().matches("try\\{setNativeViewState\\(\\{\"id\":\"[-0-9a-f]{36}\"\\}\\)\\}catch\\(e\\)\\{\\}"));
        assertFalse(SessionManager.getInstance().getSession(listener.getSessionId()).isActive());
        listener.endSession();
        // Ending removes the session from the manager.
        assertNull(SessionManager.getInstance().getSession(listener.getSessionId()));
        int sent = ad.scripts.size();
        listener.startTracking(ad, activity);
        pass(150);
        // Tracking an ended session sends nothing more.
        assertEquals(sent, ad.scripts.size());
    }

    @Test
    public void sortedListChangesReachTheAdapter() {
        List<String> told = new ArrayList<>();
        // The adapter has no items and builds no holders; its notify methods only record what they
        // are told.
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
                return null;
            }

            @Override
            public void notifyItemRangeInserted(int start, int count) {
                told.add("inserted " + start + " " + count);
            }

            @Override
            public void notifyItemRangeRemoved(int start, int count) {
                told.add("removed " + start + " " + count);
            }

            @Override
            public void notifyItemMoved(int from, int to) {
                told.add("moved " + from + " " + to);
            }

            @Override
            public void notifyItemRangeChanged(int start, int count) {
                told.add("changed " + start + " " + count);
            }
        };
        SortedListAdapterCallback<String> callback = new SortedListAdapterCallback<String>(adapter) {
        };
        callback.onInserted(2, 3);
        callback.onRemoved(1, 1);
        callback.onMoved(0, 4);
        callback.onChanged(5, 2);
        // Each call reaches the matching notify method, with its arguments unchanged and in call
        // order.
        assertEquals(List.of("inserted 2 3", "removed 1 1", "moved 0 4", "changed 5 2"), told);
    }
}
