/*
 * Builds a 6-digit one-time code from a secret and a time step number. The secret's UTF-8 bytes
 * are used directly as the HMAC-SHA1 key.
 */
package com.health.phone.base.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * TOTP (RFC 6238 style): HMAC-SHA1 over the server's time index, 6 digits.
 */
public class BaseTOTPUtil {
    private static final int DIGITS = 6;

    public static String generateTOTP(String secret, long timeIndex) throws Exception {
        byte[] counter = new byte[8];
        long value = timeIndex;
        // The time index is written big-endian into 8 bytes, for example 1 gives 00 00 00 00 00 00
        // 00 01.
        for (int i = 7; i >= 0; i--) {
            counter[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] hash = mac.doFinal(counter);
        // The low 4 bits of the last hash byte choose a 4-byte window. Masking the top byte with
        // 0x7F keeps the number positive.
        int offset = hash[hash.length - 1] & 0x0F;
        int binary = ((hash[offset] & 0x7F) << 24)
                | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8)
                | (hash[offset + 3] & 0xFF);
        int otp = binary % 1000000;
        String result = Integer.toString(otp);
        // Leading zeros are kept, so 4321 becomes "004321".
        while (result.length() < DIGITS) {
            result = "0" + result;
        }
        return result;
    }
}
