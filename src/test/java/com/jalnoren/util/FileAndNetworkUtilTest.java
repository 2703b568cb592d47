/*
 * Robolectric tests for the file helpers and the network checks. The first test builds a one-entry
 * zip in a temporary directory, unzips it and checks the nested file. It then checks a checksum
 * and the apk test on a plain text file, and deletes the whole directory. The second test sets the
 * active network on the shadow ConnectivityManager and reads the result back through NetworkUtils.
 */
package com.jalnoren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAndNetworkUtilTest {

    @Test
    public void unzipMakesFoldersAndDeleteFolderRemovesThem() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name contains a folder, so unzip must create "a" under dest before it can
            // write the file.
            out.putNextEntry(new ZipEntry("a/b.txt"));
            out.write("hi".getBytes(StandardCharsets.UTF_8));
        }
        File dest = new File(dir, "out");
        ZipUtil.unzip(zip.getPath(), dest.getPath());
        assertEquals("hi", new String(Files.readAllBytes(new File(dest, "a/b.txt").toPath()), StandardCharsets.UTF_8));

        File text = new File(dir, "abc.txt");
        Files.write(text.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // The expected checksum for a file that holds the three bytes "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ApkFileUtil.getChecksum(text.getPath()));
        // A plain text file is not accepted as an apk.
        assertFalse(ApkFileUtil.isValidApk(text.getPath()));

        // Deletion works recursively and removes the top directory as well.
        FileUtils.deleteFolder(dir.getPath());
        assertFalse(dir.exists());
    }

    @Test
    public void networkKinds() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network: available, Wi-Fi, and not mobile.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkAvailable());
        assertTrue(NetworkUtils.isWifiConnected());
        assertFalse(NetworkUtils.isMobileNetwork());
        // With no active network, isNetworkAvailable reports false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable());
    }
}
