/*
 * Holds one RSA key pair generated in memory. It hands the keys to RsaUtil to encrypt and decrypt,
 * or exports them as Base64 text. generateKeys must run first: until it succeeds both key fields
 * are null, and the Base64 getters call getEncoded on them directly.
 */
package com.jalnoren.crypto;

import android.util.Base64;

import com.jalnoren.util.RsaUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * RSA 加密解密工具类
 */
public class RsaCipher {

    public PrivateKey privateKey;
    public PublicKey publicKey;

    /**
     * 生成密钥对
     */
    public void generateKeys() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(2048);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            this.publicKey = keyPair.getPublic();
            this.privateKey = keyPair.getPrivate();
        } catch (NoSuchAlgorithmException e) {
            // On NoSuchAlgorithmException the stack trace is printed and both key fields keep
            // whatever they held before.
            e.printStackTrace();
        }
    }

    /**
     * 使用公钥对数据进行加密
     */
    public String encryptWithPublicKey(String data) {
        return RsaUtil.encrypt(data, this.publicKey);
    }

    /**
     * 使用私钥对数据进行解密
     */
    public String decryptWithPrivateKey(String data) {
        return RsaUtil.decrypt(data, this.privateKey);
    }

    /**
     * 使用私钥对数据进行签名
     */
    public String signData(String data, String privateKey) {
        // Signs with the key string passed in, not the privateKey field, so this does not depend
        // on generateKeys having run.
        return RsaUtil.sign(data, privateKey);
    }

    /**
     * 将公钥转换为字符串
     */
    public String getPublicKeyBase64() {
        byte[] publicKeyBytes = this.publicKey.getEncoded();
        // Base64.DEFAULT wraps long output into lines and ends with a line break, so callers
        // comparing or embedding the string must allow for that.
        return Base64.encodeToString(publicKeyBytes, Base64.DEFAULT);
    }

    /**
     * 将私钥转换为字符串
     */
    public String getPrivateKeyBase64() {
        byte[] privateKeyBytes = this.privateKey.getEncoded();
        return Base64.encodeToString(privateKeyBytes, Base64.DEFAULT);
    }
}
