/*
 * Checks settings that come from the App singleton and stored preferences: API and picture base
 * URLs in release and debug, game constants read by name, storage path kinds and the APK path,
 * permission requests through the game activity, and RSA encryption and signing.
 */
package com.jalnoren.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Base64;

import com.jalnoren.app.App;
import com.jalnoren.app.FilePaths;
import com.jalnoren.crypto.RsaCipher;
import com.jalnoren.util.PermissionUtil;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.util.StorageUtil;
import com.jalnoren.util.UrlConfig;
import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndPathsTest {

    @Test
    public void urlsFollowDebugAndSavedDomains() {
        App.getInstance().isDebug = false;
        assertEquals("http://app-zh.kidsapp.example/", UrlConfig.getApiBaseUrl());
        assertEquals("http://pic.kidsapp.example/", UrlConfig.getPicUrl());
        // In release, a saved resource_url replaces the built-in picture host.
        PrefsStore.putString("resource_url", "http://x/");
        assertEquals("http://x/", UrlConfig.getPicUrl());
        App.getInstance().isDebug = true;
        // Debug uses its own host and ignores the saved one.
        assertEquals("http://beta-pic.kidsapp-test.example/", UrlConfig.getPicUrl());
    }

    @Test
    public void gameSettingsAndEngineCalls() {
        assertEquals("8.21.00.00", GameConfig.getString(GameConfig.VERSION_NAME));
        assertEquals(8210000, GameConfig.getInt(GameConfig.VERSION_CODE));
        // A name with no matching constant gives null.
        assertNull(GameConfig.getString(GameConfig.GAMENAME));

        LuaCaller.callLuaFunctionWithArgs(3, "x");
        // The engine call is recorded as the first log line under its tag.
        assertEquals("callLuaFunction(3, x)", ShadowLog.getLogsForTag("LuaCaller").get(0).msg);
    }

    @Test
    public void storagePathsAndPermissions() {
        assertEquals(StorageUtil.STORAGE_DATA, StorageUtil.getStorageType("/data/data/p/x"));
        // Both the older and the per-user app data prefixes count as app data.
        assertEquals(StorageUtil.STORAGE_DATA, StorageUtil.getStorageType("/data/user/0/p/x"));
        assertEquals(StorageUtil.STORAGE_OTHER, StorageUtil.getStorageType("/foo/bar"));
        // The APK name gets ".apk" and goes under the APK folder.
        assertEquals(FilePaths.Dir.APK_DIR + "/a.apk", StorageUtil.getApkPath("a"));

        EngineActivity game = Robolectric.buildActivity(EngineActivity.class).setup().get();
        PermissionUtil.requestPermission(Manifest.permission.CAMERA, 7);
        // The request goes through the running game activity, which records its request code.
        assertEquals(7, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted through the application, the check passes.
        assertTrue(PermissionUtil.hasPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void rsaRoundTripAndSignature() throws Exception {
        RsaCipher cipher = new RsaCipher();
        cipher.generateKeys();
        // Key generation gives a 2048-bit modulus.
        assertEquals(2048, ((RSAPublicKey) cipher.publicKey).getModulus().bitLength());
        assertEquals("hello", cipher.decryptWithPrivateKey(cipher.encryptWithPublicKey("hello")));

        String sign = cipher.signData("hello", cipher.getPrivateKeyBase64());
        Signature verify = Signature.getInstance("SHA256withRSA");
        verify.initVerify(cipher.publicKey);
        verify.update("hello".getBytes(StandardCharsets.UTF_8));
        // The signature is Base64 text that a standard SHA256withRSA check over the UTF-8 bytes
        // accepts with the public key.
        assertTrue(verify.verify(Base64.decode(sign, Base64.DEFAULT)));
    }
}
