package com.health.phone.base.utils;

/**
 * Byte arrays as upper-case hex text (for logs).
 */
public class BaseHexUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytesToHexString(byte[] bytes) {
        return bytesToHex(bytes, 2 * bytes.length);
    }

    /**
     * @param hexLength number of hex characters to produce (2 per byte), e.g. 2 * frame length.
     */
    public static String bytesToHex(byte[] bytes, int hexLength) {
        // hexLength must be at most 2 * bytes.length; an odd hexLength ends on a high nibble.
        char[] out = new char[hexLength];
        for (int i = 0; i < hexLength; i++) {
            // i / 2 picks the byte; even i takes its high nibble, odd i its low one.
            int b = bytes[i / 2] & 0xFF;
            out[i] = (i % 2 == 0) ? HEX[b >>> 4] : HEX[b & 0x0F];
        }
        return new String(out);
    }
}
