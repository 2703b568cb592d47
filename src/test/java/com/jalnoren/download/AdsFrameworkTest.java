/*
 * Robolectric tests for the ad layer in a build whose manifest metadata swaps the GoogleAd plugin
 * for JalnorenAd and adds a probe plugin. Each test does the same three things. It seeds canned
 * JSON answers on the ApiHosts mock server or cached ad JSON in PluginJalnorenAd.data. It drives
 * one manager: ConfigManager, ShareKeyManager, BannerAdManager, NativeManager or
 * DefaultAdDataManager. It then waits with settle() and checks PrefsStore values, the children of
 * the activity's content frame, server hit counts or MobclickAgent log lines. Setup order matters:
 * traffic from launch settles before the server starts, and the plugin map is cleared before the
 * activity is built, so the new metadata is read.
 */
package com.jalnoren.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnoren.ApiHosts;
import com.jalnoren.app.App;
import com.jalnoren.plugin.jalnorenad.PluginJalnorenAd;
import com.jalnoren.plugin.probe.PluginProbe;
import com.jalnoren.util.PrefsStore;
import com.ralbetec.jalnoren.EngineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class AdsFrameworkTest {

    /**
     * Mock server shared by every test: answer() gives a path a canned body or MockResponse, and
     * asked() returns how many times that path was requested.
     */
    private final ApiHosts server = new ApiHosts();
    /**
     * The EngineActivity built in start(); its android.R.id.content frame is where banner and
     * native spots are added and counted.
     */
    private Activity game;

    @Before
    public void start() throws Exception {
        // Let the requests the app sent at launch (to no server yet) end first.
        settle();
        server.start();
        // A build that ships the JalnorenAd plugin instead of GoogleAd, and a probe.
        App.getInstance().metaData.remove("plugin_googlead");
        // Nulling the private plugins field by reflection makes PluginManager build its plugin map
        // again from the metadata set next, instead of reusing the map from the launch.
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        plugins.set(PluginManager.getInstance(), null);
        App.getInstance().metaData.putString("plugin_jalnorenad", "JalnorenAd");
        App.getInstance().metaData.putString("plugin_probe", "Probe");
        // setup() drives the activity through create and resume, so the plugins are loaded here,
        // after the metadata changes.
        game = Robolectric.buildActivity(EngineActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Every step below that sends a request is followed by this wait before anything is asserted.
     */
    private static void settle() throws Exception {
        ApiHosts.settle(50);
    }

    @Test
    public void refreshSavesDomainsAndSwitchesThenStartsTheAds() throws Exception {
        // Status 1 with two hosts is expected to be stored as resource_url and zip_url; the switch
        // answer sets banner to 2 and the startup media switch to 1.
        server.answer("/api.php/v3/resource_url", "{\"status\":\"1\",\"data\":{\"domain\":\"http://pic.t/\",\"domainZip\":\"http://zip.t/\"}}");
        server.answer("/api.php/v2/get_all_switch", "{\"status\":\"1\",\"data\":{\"banner\":\"2\",\"media\":{\"startUp\":\"1\",\"pay4Ad\":\"0\"}}}");
        // Cleared first so the later assertTrue proves that this refresh set the flag again.
        App.getInstance().resourceLoaded = false;
        // Baseline of the JalnorenAd startup counter, since launch may already have raised it;
        // each refresh is expected to add one.
        int started = PluginJalnorenAd.startUps;
        ConfigManager.getInstance().refresh();
        settle();
        assertEquals("http://pic.t/", PrefsStore.getString("resource_url", ""));
        assertEquals("http://zip.t/", PrefsStore.getString("zip_url", ""));
        assertEquals("2", PrefsStore.getString("banner", ""));
        assertEquals("1", PrefsStore.getString("startup_state", ""));
        assertTrue(App.getInstance().resourceLoaded);
        assertEquals(started + 1, PluginJalnorenAd.startUps);

        // A status of 0 counts as a rejected answer: the stored banner stays 2, yet the startup ad
        // still runs, so the counter reaches started + 2.
        server.answer("/api.php/v2/get_all_switch", "{\"status\":\"0\",\"data\":{\"banner\":\"0\"}}");
        ConfigManager.getInstance().refresh();
        settle();
        assertEquals("2", PrefsStore.getString("banner", ""));
        assertEquals(started + 2, PluginJalnorenAd.startUps);

        // With the active network set to null, a refresh must send no switch request, so the hit
        // count stays at its value from before.
        int before = server.asked("/api.php/v2/get_all_switch");
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ConfigManager.getInstance().refresh();
        settle();
        assertEquals(before, server.asked("/api.php/v2/get_all_switch"));
    }

    @Test
    public void shareKeysComeFromTheFirstEntryAndPluginsHearOfThem() throws Exception {
        // The data array holds two entries; only the first one's keys are kept, so wxAppId becomes
        // wx1, not wx2.
        server.answer("/api.php/v4/get_share_sdk", "{\"status\":\"1\",\"data\":[{\"wxAppId\":\"wx1\",\"gdtAppId\":\"g1\"},{\"wxAppId\":\"wx2\"}]}");
        ShareKeyManager keys = ShareKeyManager.getInstance();
        keys.fetchShareKey();
        settle();
        assertEquals("wx1", keys.wxAppId);
        PluginProbe probe = (PluginProbe) PluginManager.getInstance().getPlugins().get("Probe");
        // Baseline count of "keys" notifications that the probe plugin has recorded so far.
        int heard = (int) probe.calls.stream().filter("keys"::equals).count();

        // A 500 answer leaves the stored keys as they were but still notifies the plugins once
        // more.
        server.answer("/api.php/v4/get_share_sdk", new MockResponse().setResponseCode(500));
        keys.fetchShareKey();
        settle();
        assertEquals("wx1", keys.wxAppId);
        assertEquals(heard + 1, probe.calls.stream().filter("keys"::equals).count());

        assertEquals("A005", ShareKeyManager.getValueOrDefault("", "UMENG_CHANNEL"));
        assertEquals("8.21.00.00", ShareKeyManager.getValueOrFallback(null, "VERSION_NAME"));
        assertEquals("mine", ShareKeyManager.getValueOrDefault("mine", "UMENG_CHANNEL"));
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    /**
     * Writes a real 20x10 PNG to a temp file and returns its path, so appImagePath points at an
     * image that can be decoded.
     */
    private static String image() throws Exception {
        File file = File.createTempFile("adimage", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void bannerShowsTheCachedAdOrItsSubstituteAndHides() throws Exception {
        server.answer("/pm", "ok");
        // Spot 17 holds the banner's cached ad; the pm URL's host is routed to the mock server,
        // which is why the exposure ping is counted at /pm.
        PluginJalnorenAd.data.put(17, "{\"adType\":\"selfad\",\"appImagePath\":\"" + image()
                + "\",\"appLink\":\"http://l\",\"pm\":[\"http://pic.kidsapp.example/pm\"]}");
        int views = content().getChildCount();
        // The banner is added as one new child at the end of the content frame, so it sits at
        // index views.
        BannerAdManager.getInstance().showBanner(1);
        settle();
        assertEquals(views + 1, content().getChildCount());
        assertEquals("http://l", BannerAdManager.getInstance().getAdMediaBean().getAppLink());
        assertEquals(1, server.asked("/pm"));
        View banner = content().getChildAt(views);
        // A tap starts an activity whose data is the ad's appLink.
        banner.performClick();
        assertEquals("http://l", shadowOf(game).getNextStartedActivity().getDataString());

        BannerAdManager.getInstance().hideBanner();
        settle();
        assertEquals(views, content().getChildCount());

        // No cached banner on a mobile network: the switch's substitute takes the spot, reported once.
        PluginJalnorenAd.data.put(17, "");
        PluginJalnorenAd.data.put(3, "{\"adType\":\"selfad\",\"appImagePath\":\"" + image() + "\"}");
        PrefsStore.putString("banner", "3");
        BannerAdManager.getInstance().showBanner(1);
        // Called twice, yet the substitute event must be logged exactly once.
        BannerAdManager.getInstance().showBanner(1);
        settle();
        assertTrue(content().getChildAt(views) instanceof ImageView);
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").stream()
                .filter(item -> item.msg.equals("onEvent banner_substitute 3")).count());
    }

    @Test
    public void thirdPartyBannerIsAskedForOnAMobileNetwork() throws Exception {
        // The third-party answer gives one image URL, empty pm and cm lists and a landing page lp,
        // which becomes the bean's app link.
        server.answer("/tp", "{\"img\":[\"http://cdn.kidsapp.example/i.png\"],\"pm\":[],\"cm\":[],\"lp\":\"http://lp\"}");
        server.answer("/i.png", new MockResponse().setBody(new okio.Buffer().write(
                java.nio.file.Files.readAllBytes(new File(image()).toPath()))));
        // With adType other, appImagePath is requested as a URL (/tp) instead of being read as a
        // file.
        PluginJalnorenAd.data.put(17, "{\"adType\":\"other\",\"appImagePath\":\"http://cdn.kidsapp.example/tp\"}");
        PluginJalnorenAd.data.remove(11);
        PrefsStore.putString("banner", "1");
        int views = content().getChildCount();
        BannerAdManager.getInstance().showBanner(1);
        settle();
        // One request to /tp; its lp becomes the app link, and the fetched image is shown as one
        // new view.
        assertEquals(1, server.asked("/tp"));
        assertEquals("http://lp", BannerAdManager.getInstance().getAdMediaBean().getAppLink());
        assertEquals(views + 1, content().getChildCount());
    }

    @Test
    public void nativeSpotsShowOnlyOnline() throws Exception {
        // The startup ad as GoogleAd writes it: one exposure and one click URL, the text null for a missing one.
        PluginJalnorenAd.data.put(5, "{\"adType\":\"selfad\",\"appImagePath\":\"" + image()
                + "\",\"exposure_url\":\"null\"}");
        // Spot 1 carries both ping URLs; spot 5's exposure_url is the literal text null, which
        // must not turn into a request to /null.
        PluginJalnorenAd.data.put(1, "{\"adType\":\"selfad\",\"appImagePath\":\"" + image()
                + "\",\"appLink\":\"http://l\",\"exposure_url\":\"http://pic.kidsapp.example/e\""
                + ",\"click_url\":\"http://pic.kidsapp.example/c\"}");
        int views = content().getChildCount();
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline pass.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, showNative adds no view.
        NativeManager.showNative();
        settle();
        assertEquals(views, content().getChildCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        NativeManager.showNative();
        settle();
        // Online, two views are added, one per spot, and only the real exposure URL is hit.
        assertEquals(views + 2, content().getChildCount());
        assertEquals(1, server.asked("/e"));
        assertEquals(0, server.asked("/null"));

        // The splash spot spreads over the screen; a tap pings its click URL, opens its link and closes it.
        View splash = content().getChildAt(views + 1);
        assertEquals(content().getWidth(), splash.getWidth());
        assertEquals(content().getHeight(), splash.getHeight());
        // The tap pings /c, starts the link and removes the splash, leaving one added view.
        splash.performClick();
        settle();
        assertEquals(1, server.asked("/c"));
        assertEquals("http://l", shadowOf(game).getNextStartedActivity().getDataString());
        assertEquals(views + 1, content().getChildCount());
    }

    @Test
    public void bundledCrossPromotionKeepsShowableEntries() {
        // Loads the bundled cross-promotion list, which is expected to hold two welcome entries,
        // the first with a relative res/img image path.
        DefaultAdDataManager defaults = DefaultAdDataManager.getInstance();
        defaults.loadDefaultData();
        assertTrue(defaults.hasWelcomeAds());
        assertEquals(2, defaults.welcomeAds.size());
        assertEquals("res/img/xx/g/recommend/game1.png", defaults.welcomeAds.get(0).getImage());
        // One of the two entries survives filtering; after com.example.kids.game1 is installed
        // through the package manager shadow, none does, so that package belongs to the entry that
        // survived.
        assertEquals(1, defaults.filterShutDownAds().size());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.kids.game1";
        shadowOf(App.getInstance().getPackageManager()).installPackage(installed);
        assertEquals(0, defaults.filterShutDownAds().size());
    }
}
