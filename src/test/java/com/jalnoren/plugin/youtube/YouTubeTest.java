/*
 * Robolectric tests for the YouTube bridge and its three screens. start() builds a fresh
 * EngineActivity before each test; bridge calls launch from that activity, so each test reads the
 * started intents from its shadow. The player tests seed the cached list under "YOUTUBE_JSON" in
 * PrefsStore, then move the main looper's clock forward to step through playback. settle() mixes
 * real sleeps with looper idling, so work posted from other threads during the wait still runs on
 * the main thread. installYouTube() registers a fake YouTube app, which switches the bridge onto
 * its installed path.
 */
package com.jalnoren.plugin.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnoren.adapter.YouTubeBridge;
import com.jalnoren.app.App;
import com.jalnoren.plugin.youtube.act.WebChannelAct;
import com.jalnoren.plugin.youtube.act.WebPlayAct;
import com.jalnoren.plugin.youtube.act.YouTubePlayAct;
import com.jalnoren.util.PrefsStore;
import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {

    /**
     * The first title holds the entity &#39;, and the player test expects the screen to show it as
     * "Kid's". Both imageUrl values are empty.
     */
    private static final String LIST = "[{\"videoId\":\"a\",\"title\":\"Kid&#39;s\",\"imageUrl\":\"\"},"
            + "{\"videoId\":\"b\",\"title\":\"B\",\"imageUrl\":\"\"}]";
    /**
     * Rebuilt by start() for every test. The bridge starts its activities from here.
     */
    private EngineActivity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(EngineActivity.class).setup().get();
    }

    /**
     * Runs 30 rounds of a 20 ms sleep followed by a main-looper idle, about 600 ms of real time in
     * total.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void installYouTube() {
        ShadowPackageManager pm = shadowOf(App.getInstance().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.youtube";
        pm.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void bridgePlaysOnTheWebOrInThePlayerAndJumpsToTheChannel() throws Exception {
        // With no YouTube package present, the channel jump opens the in-app WebChannelAct and
        // passes the address in the "URL" extra.
        assertFalse(YouTubeBridge.isInstalled());
        // The default locale is set before the jump, and the address asserted below is the one
        // expected under this locale.
        Locale.setDefault(Locale.JAPAN);
        YouTubeBridge.jumpToChannel();
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(WebChannelAct.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.youtube.com/channel/UCwYFFFgr4wl5Oby8gBbAZzg", web.getStringExtra("URL"));
        // A play call made straight after the jump starts nothing. The later calls each wait 1010
        // ms first, and then they go through.
        YouTubeBridge.playYouTubeList("p");
        assertNull(shadowOf(game).getNextStartedActivity());

        Thread.sleep(1010);
        YouTubeBridge.playYouTubeList("p");
        // Without the app, the list plays in WebPlayAct, which is started for a result with
        // request code 8408.
        ShadowActivity.IntentForResult webPlay = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(WebPlayAct.class.getName(), webPlay.intent.getComponent().getClassName());
        assertEquals(8408, webPlay.requestCode);

        installYouTube();
        assertTrue(YouTubeBridge.isInstalled());
        Thread.sleep(1010);
        YouTubeBridge.playYouTubeList("p");
        // With the app installed, YouTubePlayAct starts instead. Handing back result code 0 makes
        // the game log a PLAY_YOUTUBE_CALLBACK event that carries that code under the
        // "MobclickAgent" tag.
        ShadowActivity.IntentForResult player = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(YouTubePlayAct.class.getName(), player.intent.getComponent().getClassName());
        shadowOf(game).receiveResult(player.intent, 0, null);
        settle();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(item -> item.msg.equals("onEvent PLAY_YOUTUBE_CALLBACK {GLOBAL_PLAY_YOUTUBE_OK=0}")));
    }

    /**
     * Setting no network is not needed here. The cached list alone fills the title, the two-row
     * list and the hidden loading view.
     */
    @Test
    public void playerScreenPlaysTheCachedListWhenTheServerIsAway() throws Exception {
        PrefsStore.putString("YOUTUBE_JSON", LIST);
        ActivityController<YouTubePlayAct> screen = Robolectric.buildActivity(YouTubePlayAct.class).setup();
        YouTubePlayAct act = screen.get();
        settle();
        assertEquals("Kid's", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        ListView list = act.findViewById(R.id.rv);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, act.findViewById(R.id.iv_loading).getVisibility());

        // The clock moves 2 s on before the first play tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        act.findViewById(R.id.iv_play).performClick();
        // The first tap plays video "a" from position 0, as the "YouTubePlayer" log shows.
        assertTrue(ShadowLog.getLogsForTag("YouTubePlayer").stream().anyMatch(item -> item.msg.equals("play a at 0")));
        act.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.iv_back).getVisibility());
        View player = act.findViewById(R.id.rl_play);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 0, App.getInstance().screenWidth, App.getInstance().screenHeight),
                List.of(player.getLeft(), player.getTop(), player.getWidth(), player.getHeight()));

        // The first video ends: the player goes on to the next, and the title follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("B", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        // The last one ends: the list is cued again from the first video, and the player stays there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Kid's", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());

        act.findViewById(R.id.rl_video_recommend).performClick();
        // The recommend tap opens a store page through the application context, so this test reads
        // the intent from App's shadow and not from the activity's.
        assertEquals("market://details?id=com.ralbetec.jalnoren.cartoon",
                shadowOf(App.getInstance()).getNextStartedActivity().getDataString());

        // Played, paused (the recommend badge pulses again), closed: nothing is left to run.
        act.findViewById(R.id.iv_play).performClick();
        act.findViewById(R.id.iv_play).performClick();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A next-task time of zero after destroy and 30 more seconds means the main looper has
        // nothing left queued. The screen must therefore have removed every repeating callback it
        // posted.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void playerScreenShowsTheErrorOfflineAndRetries() throws Exception {
        // Clearing the active network makes the screen take its offline path.
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        YouTubePlayAct act = Robolectric.buildActivity(YouTubePlayAct.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_error).getVisibility());
        assertEquals(App.getInstance().getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        // Tapping the error view shows the loading view again, which is the retry.
        act.findViewById(R.id.rl_error).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_loading).getVisibility());
    }

    @Test
    public void webPlayerLoadsTheListAndWebChannelItsUrl() throws Exception {
        PrefsStore.putString("YOUTUBE_JSON", LIST);
        WebPlayAct play = Robolectric.buildActivity(WebPlayAct.class).setup().get();
        settle();
        // The embed URL takes the first videoId as its path and the remaining ids as its playlist:
        // "a", then "playlist=b".
        assertEquals("https://www.youtube.com/embed/a?playlist=b",
                shadowOf(findWebView(play.getWindow().getDecorView())).getLastLoadedUrl());

        Intent channel = new Intent(App.getInstance(), WebChannelAct.class).putExtra("URL", "https://u");
        WebChannelAct act = Robolectric.buildActivity(WebChannelAct.class, channel).setup().get();
        // WebChannelAct loads its "URL" extra exactly as given.
        assertEquals("https://u", shadowOf(findWebView(act.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Searches the view tree depth first and returns the first WebView in child order, or null
     * when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
