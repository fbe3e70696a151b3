package com.health.phone.base.utils;

/**
 * CRC-16 for the algorithm upgrade (file CRC and per-packet CRC).
 */
public class BaseCrc16Util {
    // Variant not given by the code: poly 0x1021 MSB-first, no final XOR (so AlgUpdateHelper.computeFileCrc can chain blocks), init 0 as computeFileCrc starts = CRC-16/XMODEM.

    public static int crc16(byte[] data, int length) {
        return crc16WithInit(data, length, 0);
    }

    public static int crc16WithInit(byte[] data, int length, int init) {
        // Masking init keeps a chained CRC within 16 bits; pass the previous result to continue
        // over the next block.
        int crc = init & 0xFFFF;
        // Only the first length bytes count; length must not exceed data.length.
        for (int i = 0; i < length; i++) {
            // Each byte enters the top 8 bits because the CRC runs MSB-first.
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = ((crc << 1) ^ 0x1021) & 0xFFFF;
                } else {
                    crc = (crc << 1) & 0xFFFF;
                }
            }
        }
        // With init 0, the bytes "123456789" give 0x31C3.
        return crc;
    }
}
