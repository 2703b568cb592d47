/*
 * Robolectric tests for DownloadReporter, following a download from the request through the system
 * DownloadManager to the package installer. Each test calls the reporter, then reads the shadowed
 * DownloadManager requests, toasts and started activities. It also reads the onEvent lines that
 * umeng() collects from the MobclickAgent log, after idling the main looper so that posted work
 * has run.
 */
package com.jalnoren.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadReporterTest {

    /**
     * Idles the main looper, then returns only the onEvent messages under the MobclickAgent tag,
     * in log order. The log grows across calls, so the indexes of earlier events stay fixed.
     */
    private static List<String> umeng() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("onEvent")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void apkDownloadIsQueuedReportedAndInstalled() throws Exception {
        App app = App.getInstance();
        // The last part of the key, c, ends each reported event, and the whole key names the
        // downloaded file.
        String key = "16|1|c";
        DownloadReporter.getInstance().startDownload("http://cdn.kidsapp.example/g.apk", "g", "Game", key);
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        long id = 0;
        // Request ids are found by scanning up from 0 to the first one the shadow knows.
        while (shadowOf(dm).getRequest(id) == null) {
            id++;
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals(Uri.parse("http://cdn.kidsapp.example/g.apk"), request.getUri());
        assertEquals("Game", request.getTitle());
        // The destination is the key plus .apk inside the app's apks folder.
        assertTrue(request.getDestination().getPath().endsWith("/com.ralbetec.jalnoren/apks/" + key + ".apk"));
        assertEquals("^_^ 开始下载", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("onEvent 7212A43813D42ADA2C0E5FC24C74A4EF c"), umeng());

        // The finished download is installed as the package its path names.
        File apk = new File(StorageUtil.getApkPath("g"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        // Marking the request successful and broadcasting its id runs the completion path: a
        // second event with the same suffix, and an installer started with the package-archive
        // MIME type.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onEvent 83EF66D866A4CD449DF49E66A2CD20CA c", umeng().get(1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A failed download is neither completed nor started again in the statistics, and nothing
        // is installed.
        DownloadReporter.getInstance().startDownload("http://cdn.kidsapp.example/f.apk", "f", "Other", "16|1|f");
        // The second download is expected to get the next id, id + 1, which is then marked failed.
        shadowOf(shadowOf(dm).getRequest(id + 1)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        // The first three events belong to the earlier download; from index 3 on, only the failed
        // download's start event may appear.
        assertEquals(List.of("onEvent 7212A43813D42ADA2C0E5FC24C74A4EF f"), umeng().subList(3, umeng().size()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installStartsTheInstallerAndReportsTheInstalledPackage() throws Exception {
        App app = App.getInstance();
        // An APK must exist at the path for com.x before the install is started.
        File apk = new File(StorageUtil.getApkPath("com.x"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});

        // reportEventStart starts an ACTION_VIEW installer with a file URI to that APK.
        DownloadReporter.getInstance().reportEventStart("com.x", "1|0|c1");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk.getPath(), install.getDataString());

        // A PACKAGE_ADDED broadcast for com.x produces the second event, ending with the key's
        // last part, c1.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.x")));
        List<String> events = umeng();
        assertEquals(2, events.size());
        assertTrue(events.get(1).endsWith(" c1"));
        // Installed: the downloaded file goes, and the installer is not opened again.
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
