/*
 * Turns a text and a text key into DES ciphertext, then into one Base64 string.
 */
package com.health.phone.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption (DES/ECB/PKCS5Padding, the key's first 8 bytes), Base64 output.
 */
public class BaseDESUtil {

    public static String encryptDes(String data, String key) throws Exception {
        // The key needs at least 8 UTF-8 bytes, or DESKeySpec throws InvalidKeyException. Bytes
        // after the eighth are ignored, so the key "abcdefghij" encrypts exactly as "abcdefgh"
        // does.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP puts the whole result on one line with no newlines.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
