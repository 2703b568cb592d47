/*
 * Wraps JCA RSA operations, with Base64 from android.util. encrypt takes UTF-8 text and a public
 * key and returns Base64 ciphertext with no line breaks; decrypt reverses this with the private
 * key. sign decodes a PKCS8 private key from Base64 and returns a Base64 SHA256withRSA signature.
 * Every method logs any exception and returns null instead of throwing.
 */
package com.jalnoren.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 工具：RSA/ECB/PKCS1Padding 加解密，SHA256withRSA 签名，结果为 Base64
 */
public class RsaUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encrypt(String data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS1 padding allows one block, so the UTF-8 input can be at most the key size in
            // bytes minus 11, for example 117 bytes for a 1024-bit key. Longer input makes doFinal
            // throw, and null is returned.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }

    public static String decrypt(String data, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // The plaintext bytes are decoded as UTF-8, matching how encrypt encoded them.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }

    /**
     * @param privateKeyBase64 PKCS8 格式私钥的 Base64
     */
    public static String sign(String data, String privateKeyBase64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKeyBase64, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }
}
