/*
 * Builds the byte packets sent to the device, one static method per command. Each method packs its
 * arguments into a payload, with multibyte fields big-endian. It passes that payload with a
 * command code to PacketBase.buildPacket, which frames it as AA 55, a length byte, a command byte,
 * the payload and a checksum. The checksum is the low byte of the sum over the length, command and
 * payload bytes. Commands without arguments use buildSimplePacket instead. Int arguments are
 * narrowed by casts, so each field keeps only its low 8, 16 or 32 bits.
 */
package com.health.phone.communication.protocol.packet;

import java.nio.charset.StandardCharsets;

/**
 * 数据包辅助类
 */
public class PacketHelper extends PacketBase {
    public static byte[] buildSettings(int restingHeartRate, int dailyActivityHours, int heightCm, int weightGrams,
                                       int timeFormat, int binaryFlag, int batteryThreshold) {
        // The payload is 21 bytes, and bytes 8 to 11 and 13 to 20 stay zero from array
        // initialisation. Height and weight are split big-endian into 16 bits, so height 170 gives
        // 0x00 0xAA and anything above 65535 loses its upper bits. The finished packet is 26 bytes
        // with length byte 0x15.
        byte[] payload = new byte[21];
        payload[0] = (byte) restingHeartRate;
        payload[1] = (byte) dailyActivityHours;
        payload[2] = (byte) (heightCm >> 8);
        payload[3] = (byte) heightCm;
        payload[4] = (byte) (weightGrams >> 8);
        payload[5] = (byte) weightGrams;
        payload[6] = (byte) timeFormat;
        payload[7] = (byte) binaryFlag;
        payload[12] = (byte) batteryThreshold;
        return PacketBase.buildPacket(0x17, payload, payload.length);
    }

    public static byte[] buildCmd10(int type, long value) {
        // The payload is 33 bytes: a type byte, then the decimal ASCII digits of value, then zero
        // padding. A long prints in at most 20 characters, so the copy fits. For example, value
        // 12345 becomes 0x31 0x32 0x33 0x34 0x35 at bytes 1 to 5.
        int PACKET_SIZE = 0x21;
        byte[] payload = new byte[PACKET_SIZE];
        payload[0] = (byte) type;
        byte[] str1 = Long.toString(value).getBytes(StandardCharsets.US_ASCII);
        for (int i = 1; i < PACKET_SIZE; i++)
            payload[i] = 0x00;
        System.arraycopy(str1, 0, payload, 1, str1.length);
        return PacketBase.buildPacket(0x0a, payload, PACKET_SIZE);
    }

    public static byte[] buildCmd115(int value) {
        byte[] payload = new byte[1];
        payload[0] = (byte) value;
        // Value 1 gives AA 55 01 73 01 75, where the checksum 0x75 is 0x01 + 0x73 + 0x01 over the
        // length, command and payload bytes.
        return PacketBase.buildPacket(0x73, payload, payload.length);
    }

    public static byte[] buildCmd114(int value) {
        byte[] payload = new byte[1];
        payload[0] = (byte) value;
        return PacketBase.buildPacket(0x72, payload, payload.length);
    }

    public static byte[] buildCmd18(int value) {
        byte[] payload = new byte[1];
        payload[0] = (byte) value;
        return PacketBase.buildPacket(0x12, payload, payload.length);
    }

    public static byte[] buildCmd65() {
        // A simple packet has length 0, so its checksum equals the command: here AA 55 00 41 41.
        return PacketBase.buildSimplePacket(0x41);
    }

    public static byte[] buildCmd3() {
        return PacketBase.buildSimplePacket(0x03);
    }

    public static byte[] buildCmd2() {
        return PacketBase.buildSimplePacket(0x02);
    }

    public static byte[] buildCmd19(int goalValue) {
        byte[] payload = new byte[1];
        payload[0] = (byte) goalValue;
        return PacketBase.buildPacket(0x13, payload, payload.length);
    }

    public static byte[] buildCmd71(int totalLength) {
        // The payload is the one-byte batch index.
        byte[] payload = new byte[1];
        payload[0] = (byte) totalLength;
        return PacketBase.buildPacket(0x47, payload, payload.length);
    }

    public static byte[] buildCmd20(int hour, int minute, int second) {
        byte[] payload = new byte[3];
        payload[0] = (byte) hour;
        payload[1] = (byte) minute;
        payload[2] = (byte) second;
        return PacketBase.buildPacket(0x14, payload, payload.length);
    }

    public static byte[] buildCmd7(int value) {
        byte[] payload = new byte[1];
        payload[0] = (byte) value;
        return PacketBase.buildPacket(0x07, payload, payload.length);
    }

    public static byte[] buildCmd28(int value1, int value2) {
        byte[] payload = new byte[2];
        payload[0] = (byte) value1;
        payload[1] = (byte) value2;
        return PacketBase.buildPacket(0x1c, payload, payload.length);
    }

    public static byte[] buildCmd27(int value1, int value2, int value3, int value4, int value5) {
        byte[] payload = new byte[5];
        payload[0] = (byte) value1;
        payload[1] = (byte) value2;
        payload[2] = (byte) value3;
        payload[3] = (byte) value4;
        payload[4] = (byte) value5;
        return PacketBase.buildPacket(0x1b, payload, payload.length);
    }

    public static byte[] buildCmd25(int value1, int value2, int value3) {
        byte[] payload = new byte[6];
        payload[0] = (byte) value1;
        payload[1] = (byte) value2;
        // value3 is sent as four big-endian bytes, so 0x01020304 gives 01 02 03 04 at payload
        // bytes 2 to 5.
        payload[2] = (byte) (value3 >> 24);
        payload[3] = (byte) (value3 >> 16);
        payload[4] = (byte) (value3 >> 8);
        payload[5] = (byte) value3;
        return PacketBase.buildPacket(0x19, payload, payload.length);
    }

    public static byte[] buildCmd26(int value1, int value2, int value3, int value4, int value5, int value6,
                                    int value7, int value8, int value9, int value10, int value11) {
        byte[] payload = new byte[12];
        payload[0] = (byte) value1;
        // Only value2 spans two bytes, big-endian; every other value keeps just its low byte.
        payload[1] = (byte) (value2 >> 8);
        payload[2] = (byte) value2;
        payload[3] = (byte) value3;
        payload[4] = (byte) value4;
        payload[5] = (byte) value5;
        payload[6] = (byte) value6;
        payload[7] = (byte) value7;
        payload[8] = (byte) value8;
        payload[9] = (byte) value9;
        payload[10] = (byte) value10;
        payload[11] = (byte) value11;
        return PacketBase.buildPacket(0x1a, payload, payload.length);
    }

    public static byte[] buildCmd16(int data) {
        byte[] payload = new byte[1];
        payload[0] = (byte) data;
        return PacketBase.buildPacket(0x10, payload, payload.length);
    }

    public static byte[] buildCmd67() {
        return PacketBase.buildSimplePacket(0x43);
    }

    public static byte[] buildCmd117(int value1, int value2, int value3) {
        byte[] payload = new byte[7];
        payload[0] = (byte) value1;
        // value2 takes four bytes and value3 takes two, both big-endian, giving a 7-byte payload.
        payload[1] = (byte) (value2 >> 24);
        payload[2] = (byte) (value2 >> 16);
        payload[3] = (byte) (value2 >> 8);
        payload[4] = (byte) value2;
        payload[5] = (byte) (value3 >> 8);
        payload[6] = (byte) value3;
        return PacketBase.buildPacket(0x75, payload, payload.length);
    }

    public static byte[] buildCmd17(int data1, int data2) {
        byte[] payload = new byte[2];
        payload[0] = (byte) data1;
        payload[1] = (byte) data2;
        return PacketBase.buildPacket(0x11, payload, payload.length);
    }

    public static byte[] buildCmd70() {
        return PacketBase.buildSimplePacket(0x46);
    }

    public static byte[] buildCmd118() {
        // The payload is two zero bytes, so the packet is AA 55 02 76 00 00 78.
        byte[] payload = new byte[2];
        return PacketBase.buildPacket(0x76, payload, payload.length);
    }

    public static byte[] buildCmd4(int data1, int data2, int data3, int data4, int data5, int data6) {
        byte[] payload = new byte[7];
        // data1 is sent as 16 bits big-endian; the other five values take one byte each.
        payload[0] = (byte) (data1 >> 8);
        payload[1] = (byte) data1;
        payload[2] = (byte) data2;
        payload[3] = (byte) data3;
        payload[4] = (byte) data4;
        payload[5] = (byte) data5;
        payload[6] = (byte) data6;
        return PacketBase.buildPacket(0x04, payload, payload.length);
    }

    public static byte[] buildRawPayload(byte[] input) {
        // The length byte holds only input.length modulo 256, while the packet carries every input
        // byte.
        return PacketBase.buildPacket(0x18, input, input.length);
    }

    public static byte[] buildWrappedPayload(int prefix, byte[] payload, int suffix) {
        // Lays out a 16-bit prefix, the payload, then a 16-bit suffix, both big-endian. A 3-byte
        // payload gives 7 data bytes, with the suffix at indexes 5 and 6.
        byte[] data = new byte[payload.length + 4];
        data[0] = (byte) (prefix >> 8);
        data[1] = (byte) prefix;
        System.arraycopy(payload, 0, data, 2, payload.length);
        data[payload.length + 2] = (byte) (suffix >> 8);
        data[payload.length + 3] = (byte) suffix;
        return PacketBase.buildPacket(0x71, data, data.length);
    }
}
