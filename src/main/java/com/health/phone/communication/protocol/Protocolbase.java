package com.health.phone.communication.protocol;

public class Protocolbase {

    /**
     * 获取校验码
     *
     * @param data   数据
     * @param length 数据长度
     * @return 校验码
     */
    public static byte checksum(final byte[] data, final int length) {
        // Sums bytes 2 to length-2, which skips the AA 55 header and the checksum slot; only the
        // low 8 bits are kept. For AA 55 01 07 01, 01+07+01 gives 0x09.
        int sum = 0;
        for (int i = 2; i < length - 1; i++) {
            sum = sum + data[i];
        }
        sum = sum & 0xFF;
        return (byte) sum;
    }

    /**
     * 校验和检查
     *
     * @param data   数据
     * @param length 数据长度
     * @return true 校验成功，false 校验失败
     */
    public static boolean verifyChecksum(final byte[] data, final int length) {
        // length must be at least 1. Compares the last byte with the recomputed sum.
        return data[length - 1] == checksum(data, length);
    }
}
