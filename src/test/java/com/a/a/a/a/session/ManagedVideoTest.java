/*
 * Checks managed video sessions. Events sent before the measurement script is ready are held, then
 * published in order. Later events and custom data go straight to the session's WebView. A
 * deferred session stays inactive until its session object is started. Asking a non-deferred
 * session for its session object throws.
 */
package com.a.a.a.a.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.adsdk.viewability.library.core.SessionManager;
import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagedVideoTest {

    // One process: the measurement script becomes ready once, when the first session is added.
    @Test
    public void videoEventsWaitForTheScriptAndDeferredSessionsForTheirStart() {
        Activity activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        VideoDeferredListener video = AdSessionFactory.createManagedVideoSession(activity, new AdSessionConfig("v", false));
        WebView own = SessionManager.getInstance().getSession(video.getSessionId()).getWebView();
        video.getEvents().onStarted();
        video.getEvents().onVolumeChange(50);
        // Nothing is published yet, since the main looper has not run.
        assertFalse(String.valueOf(shadowOf(own).getLastEvaluatedJavascript()).contains("publishVideoEvent"));
        // The script becomes ready: the held events go out, in order.
        shadowOf(Looper.getMainLooper()).idle();
        // The last script is the volume change, so the earlier start event went out before it.
        assertEquals("try{publishVideoEvent(\"AdVolumeChange\",{\"volume\":50})}catch(e){}",
                shadowOf(own).getLastEvaluatedJavascript());
        video.getEvents().onPaused();
        assertEquals("try{publishVideoEvent(\"AdPaused\")}catch(e){}", shadowOf(own).getLastEvaluatedJavascript());
        // Custom data is evaluated exactly as given, without the try wrapper.
        video.setCustomData("custom()");
        assertEquals("custom()", shadowOf(own).getLastEvaluatedJavascript());

        VideoDeferredListener deferred = AdSessionFactory.createManagedVideoSession(activity, new AdSessionConfig("d", true));
        deferred.startTracking(new View(activity), activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Tracking alone does not activate a deferred session.
        assertFalse(SessionManager.getInstance().getSession(deferred.getSessionId()).isActive());
        deferred.getAdSession().start();
        assertTrue(SessionManager.getInstance().getSession(deferred.getSessionId()).isActive());
        WebView deferredOwn = SessionManager.getInstance().getSession(deferred.getSessionId()).getWebView();
        // Starting it publishes the deferred ready event into that session's own WebView.
        assertEquals("try{publishReadyEventForDeferredAdSession()}catch(e){}", shadowOf(deferredOwn).getLastEvaluatedJavascript());

        try {
            video.getAdSession();
            // Reached only if the call returns without throwing.
            throw new AssertionError("a non-deferred session has no measurement session");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().startsWith("The AVID ad session is not deferred"));
        }
    }
}
