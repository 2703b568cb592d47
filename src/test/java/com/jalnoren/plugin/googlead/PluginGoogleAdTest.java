/*
 * Robolectric test of how the GoogleAd plugin loads self ads through GoogleAdAdapter within one
 * process. start() serves an ad list whose single zip holds selfad_1.json, with the startup ad a1
 * and an entry for an installed app, and selfad_4.json, with seven welcome entries, all with time
 * windows around now. The test checks which ads are chosen and what is fetched again, then the
 * banner substitutes on a mobile network. It also checks the error codes reported for bad statuses
 * and an unreachable server, and that StartupAd.restoreAds clears the files and prefs.
 */
package com.jalnoren.plugin.googlead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalnoren.adapter.GoogleAdAdapter;
import com.jalnoren.ApiHosts;
import com.jalnoren.app.App;
import com.jalnoren.download.BannerAdManager;
import com.jalnoren.plugin.googlead.detail.StartupAd;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.util.StorageUtil;
import com.ralbetec.jalnoren.EngineActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PluginGoogleAdTest {

    private final ApiHosts server = new ApiHosts();

    @Before
    public void start() throws Exception {
        settle();
        server.start();
        network(ConnectivityManager.TYPE_WIFI);

        // Times are Unix seconds: each window starts a minute ago and ends an hour ahead, so every
        // entry is live now.
        long now = System.currentTimeMillis() / 1000;
        // times ends with the updateTime key, so each entry appends its own value; live uses u1.
        String times = "\"startTime\":\"" + (now - 60) + "\",\"endTime\":\"" + (now + 3600) + "\",\"updateTime\":";
        String live = times + "\"u1\"";
        StringBuilder welcome = new StringBuilder();
        // Seven welcome entries, w0 to w6, for the apps com.w0 to com.w6; getAdData(4) is expected
        // to return five of them.
        for (int i = 0; i < 7; i++) {
            welcome.append(i > 0 ? "," : "").append("{\"ident\":\"w").append(i).append("\",\"appKey\":\"com.w").append(i)
                    .append("\",\"image\":\"i/w.png\",").append(live).append("}");
        }
        server.answer("/api.php/v2/get_self_ad_list", "{\"status\":\"1\",\"data\":[{\"file\":\"p1.zip\",\"updatetime\":\"t1\"}]}");
        // The startup ad a1 has an empty update time.
        server.answer("/p1.zip", new MockResponse().setBody(new Buffer().write(zip(
                "selfad_1.json", "{\"common\":[{\"ident\":\"inst\",\"appKey\":\"com.installed\",\"image\":\"i/a.png\"," + live
                        + "},{\"ident\":\"a1\",\"appKey\":\"com.x\",\"image\":\"i/a.png\",\"openUrl\":\"http://o\"," + times + "\"\"}]}",
                "selfad_4.json", "{\"common\":[" + welcome + "]}"))));
        server.answer("/i/a.png", "png");
        server.answer("/i/w.png", "png");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        shadowOf(App.getInstance().getPackageManager()).installPackage(installed);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Sets a connected active network of the given type, Wi-Fi or mobile.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds a zip in memory from name and content pairs: each even index is an entry name, and
     * the next index holds its UTF-8 text.
     */
    private static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static void settle() throws Exception {
        ApiHosts.settle(100);
    }

    /**
     * True when a selfad_error event with that code was logged under MobclickAgent.
     */
    private static boolean reported(String code) {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(item -> item.msg.equals("onEvent selfad_error " + code));
    }

    // One run of the program: the plugin and its loaders live for the whole process.
    @Test
    public void adsAreChosenKeptReportedAndRestored() throws Exception {
        GoogleAdAdapter.initGoogleAd();
        settle();
        JSONObject startup = new JSONObject(GoogleAdAdapter.getAdData(1));
        assertEquals("http://o", startup.getString("appLink"));
        File image = new File(startup.getString("appImagePath"));
        // Startup images are stored under bbzmt/startup/<ident>/ in the base dir, keeping the
        // image's file name.
        assertEquals(StorageUtil.getBaseDir() + "/bbzmt/startup/a1/a.png", image.getPath());
        assertTrue(image.exists());
        assertFalse(PrefsStore.getString("G_selfad_1", "").contains("com.installed"));
        assertEquals(5, new JSONArray(GoogleAdAdapter.getAdData(4)).length());
        // The zip holds no ads of type 2, so an empty string is returned.
        assertEquals("", GoogleAdAdapter.getAdData(2));

        // Nothing changed: the list is asked for again, nothing is downloaded again.
        GoogleAdAdapter.initGoogleAd();
        settle();
        // The list is asked for again on each init (four hits so far) and the zip twice, but the
        // image that is already on disk only once.
        assertEquals(4, server.asked("/api.php/v2/get_self_ad_list"));
        assertEquals(2, server.asked("/p1.zip"));
        assertEquals(1, server.asked("/i/a.png"));

        // On a mobile network the banner's substitutes read the startup ad; none reads the welcome list as one ad.
        ViewGroup content = Robolectric.buildActivity(EngineActivity.class).setup().get().findViewById(android.R.id.content);
        int views = content.getChildCount();
        network(ConnectivityManager.TYPE_MOBILE);
        // Both switches are tried against the same content frame; the single added child comes
        // from switch 2.
        PrefsStore.putString("banner", "4");
        BannerAdManager.getInstance().showBanner(0);
        PrefsStore.putString("banner", "2");
        BannerAdManager.getInstance().showBanner(0);
        settle();
        assertEquals(views + 1, content.getChildCount());
        network(ConnectivityManager.TYPE_WIFI);

        // Status 1008 is reported as -997_1008 and the stored startup ad is kept; status 5 is
        // reported as -996_5.
        server.answer("/api.php/v2/get_self_ad_list", "{\"status\":\"1008\"}");
        GoogleAdAdapter.initGoogleAd();
        settle();
        assertTrue(reported("-997_1008"));
        assertEquals("http://o", new JSONObject(GoogleAdAdapter.getAdData(1)).getString("appLink"));
        server.answer("/api.php/v2/get_self_ad_list", "{\"status\":\"5\"}");
        GoogleAdAdapter.initGoogleAd();
        settle();
        assertTrue(reported("-996_5"));
        // Once the server is stopped the request fails, and -998 is reported.
        server.stop();
        GoogleAdAdapter.initGoogleAd();
        settle();
        assertTrue(reported("-998"));

        // restoreAds deletes the ad's image folder, clears G_selfad_1 and leaves type 1 empty.
        new StartupAd().restoreAds();
        assertFalse(image.getParentFile().exists());
        assertEquals("", PrefsStore.getString("G_selfad_1", ""));
        assertEquals("", GoogleAdAdapter.getAdData(1));
    }
}
