package com.health.phone.communication.protocol.packet;

import com.health.phone.communication.protocol.Protocolbase;

/**
 * 数据包基类
 */
public class PacketBase {

    /**
     * 构建简单的数据包
     *
     * @param cmd 命令
     * @return 构建简单的数据包
     */
    public static byte[] buildSimplePacket(final int cmd) {
        // The payload is empty, so the length is 0 and the checksum equals the command byte. For
        // example, 0x41 gives AA 55 00 41 41.
        byte command = (byte) cmd;
        return new byte[]{(byte) 0xAA, (byte) 0x55, 0, command, command};
    }

    /**
     * 构建数据包
     *
     * @param cmd      命令
     * @param data     数据
     * @param dataSize 数据长度
     * @return 数据包
     */
    public static byte[] buildPacket(final int cmd, final byte[] data, final int dataSize) {
        // Frame layout is AA 55, length, command, data, checksum. For example, cmd 0x07 with data
        // {0x01} gives AA 55 01 07 01 09.
        int PKT_OVERHEAD = 5;
        int packetSize = dataSize + PKT_OVERHEAD;
        byte[] packet = new byte[packetSize];
        long DATA_IDX = 4;
        //包头
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) 0x55;
        // Only the low 8 bits of dataSize fit here, so payloads over 255 bytes get a wrapped
        // length.
        packet[2] = (byte) dataSize;
        //命令
        packet[3] = (byte) cmd;
        //copy数据到包中
        if (dataSize >= 0) {
            System.arraycopy(data, 0, packet, (int) DATA_IDX, dataSize);
        }
        //计算校验和,放到包尾
        packet[dataSize + 4] = Protocolbase.checksum(packet, packetSize);
        return packet;
    }
}
