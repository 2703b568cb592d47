/*
 * Starts the engine activity before each test, then calls the plugin bridges' static methods and
 * checks what they log or return. Log lines are read only after running the main looper, so work
 * the bridges post to it is included. The last test first checks the default answers of bridges
 * whose plugin is absent. It then calls every public static method of the listed bridges with
 * neutral arguments and fails on any exception.
 */
package com.jalnoren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginBridgesTest {

    @Before
    public void startGame() {
        Robolectric.buildActivity(EngineActivity.class).setup();
        // Runs what the activity's startup posted, so plugin setup is finished before a test calls
        // a bridge.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        // Idles first; otherwise hits still queued on the main looper would be missing.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void analyticsHitsReachTheTracker() {
        AnalyticsAdapter.trackScreen("Home");
        // An empty screen name produces no hit, and later event hits keep Home as their screen.
        AnalyticsAdapter.trackScreen("");
        // An empty action is sent as a fixed placeholder value instead.
        AnalyticsAdapter.trackEvent("c", "");
        AnalyticsAdapter.trackEventWithLabel("c", "a", "l");
        assertEquals(List.of("hit {&cd=Home, &t=screenview, &tid=hidden}",
                "hit {&cd=Home, &ea=11111, &ec=c, &t=event, &tid=hidden}",
                "hit {&cd=Home, &ea=a, &ec=c, &el=l, &t=event, &tid=hidden}"), logs("Tracker"));
    }

    @Test
    public void appodealFor3DShowsItsLoadedAdAndReportsIt() {
        // The bridge already has an ad loaded once the game has started.
        assertTrue(AppodealBridge.hasNativeAd());
        AppodealBridge.addBanner(1);
        AppodealBridge.removeBanner();
        List<String> events = logs("MobclickAgent");
        // One event must appear somewhere in the log. The last two lines, after adding and
        // removing the banner, must be exactly these two, in this order.
        assertTrue(events.contains("onEvent A73E01C5C34C52A64E4E8A4ABF252A71"));
        assertEquals(List.of("onEvent 21A8BA4808C5149456A7255DF02AF718", "onEvent 79083D230C80D85AC9B7D8850F46C33C"),
                events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void bridgesWithoutTheirPluginAnswerDefaults() throws Exception {
        assertEquals("", BoxBridge.getContent());
        assertFalse(BoxBridge.isReady());
        assertEquals(0, TimerBridge.getElapsed());
        assertEquals("0", TimerBridge.getElapsedText());
        assertEquals(1, CameraBridge.getCameraCount());
        assertEquals("", JalnorenAdBridge.getAdData(1));
        assertEquals("0", JalnorenAdBridge.getShowTime("k"));
        assertEquals("", GoogleAdAdapter.getAdData(1));
        assertFalse(GdtAdapter.initAdSdk("a", "b", "c", "d"));
        assertFalse(OppoAdapter.showBanner(1));
        assertFalse(YouTubeBridge.isInstalled());

        // Every other call returns without an exception.
        for (Class<?> bridge : new Class<?>[]{AdmobBridge.class, AlarmBridge.class, AlbumBridge.class,
                ApplovinBridge.class, BaiduAdsBridge.class, BannerAdapter.class, BoxBridge.class, CameraBridge.class,
                ChartboostBridge.class, CustomBannerBridge.class, DownloadBridge.class, DrmAdapter.class,
                EmptyAdapter.class, GdtAdapter.class, IronSourceAdapter.class, JalnorenAdBridge.class,
                JalnorenPushBridge.class, LogAdapter.class, NotificationAdapter.class, OnlineVideoBridge.class,
                OppoAdapter.class, ShareBridge.class, TimerBridge.class, UpdateBridge.class, VerifyBridge.class,
                VideoViewBridge.class, VungleBridge.class, WebViewBridge.class, YouTubeBridge.class}) {
            // getDeclaredMethods returns only each class's own methods, not inherited ones.
            for (Method method : bridge.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        // The defaults are 0, false and the empty string. Every other type,
                        // including long or double, gets null, which invoke rejects for a
                        // primitive parameter.
                        args[i] = types[i] == int.class ? 0 : types[i] == boolean.class ? false
                                : types[i] == String.class ? "" : null;
                    }
                    // A static call needs no target. An exception thrown inside the call comes out
                    // wrapped and fails the test.
                    method.invoke(null, args);
                }
            }
        }
    }
}
