/*
 * Turns an incoming byte stream into decoded messages. Bytes go in through feed to the base
 * class's writeBytes. The run loop pulls them back out through getBufferedCount and readBytes and
 * passes each chunk to parseBytes. parseBytes rebuilds frames one byte state at a time in the
 * single FrameBuffer, and that state carries over between chunks. Each complete frame goes to
 * handleFrame, which checks it with Protocolbase.verifyChecksum and switches on the command byte.
 * It hands a value, array, list or bean to a base class send method, and the numeric code used
 * there equals the command byte in every case. stop ends the loop.
 */
package com.health.phone.communication.protocol.parse;

import com.health.phone.base.utils.BaseHexUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.bean.SyncBpDataBean;
import com.health.phone.communication.bean.SyncDynamicDataBean;
import com.health.phone.communication.bean.SyncSleepDataBean;
import com.health.phone.communication.bean.SyncStepDataBean;
import com.health.phone.communication.bean.VersionBean;
import com.health.phone.communication.bean.WorkStateBean;
import com.health.phone.communication.protocol.Protocolbase;
import com.health.phone.communication.protocol.listener.ReceiveHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements Runnable so the parse loop can run on a thread of its own while other code calls feed
 * and stop.
 */
public class ParseHelper extends ParseBase implements Runnable {
    private static final String TAG = "ParseHelper";
    private long lastTime = 0;
    /**
     * Volatile so that a stop() made from another thread is seen by the loop in run.
     */
    private volatile boolean running = true;
    /**
     * One reassembly state, reused for every frame; its state, position and length persist across
     * parseBytes calls until resetFrame clears them.
     */
    private FrameBuffer frame;


    public ParseHelper(ReceiveHandler receiveHandler) {
        super(receiveHandler);
        frame = new FrameBuffer();
    }


    // 按帧头 0xAA 0x55 和长度字节逐字节组帧，整帧长度为长度字节 + 5
    private void parseBytes(byte[] data, int number) {
        // Only the first number bytes of data are read; the loop can end in the middle of a frame,
        // leaving the frame state for the next call to continue.
        int index = 0;
        while (index < number) {
            // State 0 waits for 0xAA, state 1 waits for 0x55, state 2 reads the length byte, and
            // state 3 copies the rest of the frame.
            switch (frame.state) {
                case 0:
                    if ((byte) 0xAA == data[index++]) {
                        frame.buffer[0] = (byte) 0xAA;
                        frame.state = 1;
                    } else {
                        // Any other byte is dropped and the frame cleared, so bytes between frames
                        // are skipped one at a time.
                        resetFrame();
                    }
                    break;
                case 1:
                    byte header = data[index++];
                    if ((byte) 0x55 == header) {
                        frame.buffer[1] = (byte) 0x55;
                        frame.state = 2;
                    } else if ((byte) 0xAA == header) {
                        // 重复的第一个帧头字节，重新作为帧头
                        frame.buffer[0] = (byte) 0xAA;
                        frame.state = 1;
                    } else {
                        // After 0xAA, a byte other than 0x55 or 0xAA discards the partial header;
                        // that byte is not retried as the start of a new header.
                        resetFrame();
                    }
                    break;
                case 2:
                    // Masked so bytes 0x80 to 0xFF read as 128 to 255. For a length byte of 0x06,
                    // frame.length becomes 11: two header bytes, the length byte, the command at
                    // offset 3, six payload bytes from offset 4 and one more byte after them. The
                    // largest frame, 255 + 5 = 260 bytes, fits the 300-byte buffer.
                    frame.length = ((int) data[index++]) & 0xFF;
                    frame.buffer[2] = (byte) frame.length;
                    frame.length += 5;
                    frame.position = 3;
                    frame.state = 3;
                    break;
                case 3:
                    // Copies as much as both the input and the frame allow. For example, with
                    // frame length 11, position 3 and 4 input bytes left, it copies 4 bytes,
                    // position becomes 7, and the other 4 bytes come in a later call.
                    int len = Math.min(number - index, frame.length - frame.position);
                    System.arraycopy(data, index, frame.buffer, frame.position, len);
                    frame.position += len;
                    index += len;
                    if (frame.length == frame.position) {
                        handleFrame(frame.buffer, frame.length);
                        // handleFrame gets frame.buffer itself, and resetFrame zeroes that buffer,
                        // so all reading of the frame must finish inside handleFrame; the reset
                        // puts the next byte back in state 0.
                        resetFrame();
                    }
                    break;
            }
        }
    }

    private void handleFrame(byte[] data, int length) {
        // A frame that fails the check is only logged; a frame with a command not listed below
        // passes through the switch with no effect.
        boolean valid = Protocolbase.verifyChecksum(data, length);
        if (!valid) {
            BaseLOG.info(TAG, "校验和错误：" + BaseHexUtils.bytesToHex(data, 2 * length));
        } else {
            BaseLOG.info(TAG, "解析到正确数据包" + BaseHexUtils.bytesToHex(data, 2 * length));
            // The command is at offset 3, the payload starts at offset 4, and its length is
            // data[2].
            int cmd = data[3] & 0xFF;
            byte[] info;
            switch (cmd) {
                //血压测量
                case 0xB0:
                    BaseLOG.info(TAG, "接收到血压数据(实时)");
                    // Two 16-bit big-endian values from bytes 4–5 and 6–7. The high byte is
                    // sign-extended, so 0x00 0x78 gives 120 while 0xFF 0x00 gives -256.
                    int[] prBooldValue = new int[]{((data[4] << 8) | (data[5] & 0xFF)), ((data[6] << 8) | (data[7] & 0xFF))};
                    sendWhatObject(176, prBooldValue);
                    break;
                case 0xBD:
                    BaseLOG.info(TAG, "接收到温度信息");
                    // Body temperature comes from bytes 5–6, and byte 4 is not read. All four
                    // values are sent in tenths, so 365 becomes 36.5f.
                    int bodyTemper = (data[5] << 8) | (data[6] & 0xFF);
                    if (bodyTemper > 0) {
                        BaseLOG.debug(TAG, "接收的体温 " + bodyTemper);
                    }
                    int envTemp = (data[7] << 8) | (data[8] & 0xFF);
                    int skinTemp = (data[9] << 8) | (data[10] & 0xFF);
                    int mcuTemp = (data[11] << 8) | (data[12] & 0xFF);
                    sendWhatObject(189, new float[]{bodyTemper / 10f, envTemp / 10f, skinTemp / 10f, mcuTemp / 10f});
                    break;

                //标定参数
                case 0x91:
                    BaseLOG.info(TAG, "返回标定参数 ");
                    // Copies the whole payload, with its length taken from data[2]; a zero length
                    // yields an empty array.
                    info = new byte[data[2] & 0xFF];
                    System.arraycopy(data, 4, info, 0, data[2] & 0xFF);
                    sendWhatObject(145, info);
                    break;
                //握手响应
                case 0x92:
                    BaseLOG.info("handshake", "接收到握手响应包 data[4]" + (int) data[4]);
                    // Sends the raw signed byte, boxed as a Byte.
                    sendWhatObject(146, data[4]);
                    break;
                //PPG导联信息
                case 0xAB:
                    BaseLOG.info(TAG, "接收到PPG导联信息(实时)");
                    byte ppgLead = data[4];
                    BaseLOG.debug(TAG, "PPG LEAD " + (int) ppgLead);
                    // Only bit 1 is logged; the whole byte is sent.
                    BaseLOG.info(TAG, "PPG LEAD bit1 " + (ppgLead >> 1 & 1));
                    sendWhatObject(171, ppgLead);
                    break;
                //版本号查询
                case 0x85:
                    BaseLOG.debug(TAG, "解析版本号");
                    int len = data[2] & 0xFF;
                    // A payload under 16 bytes sends nothing; bytes past the first 16 are copied
                    // but not used.
                    if (len < 16) break;
                    byte[] appInfo = new byte[len];
                    System.arraycopy(data, 4, appInfo, 0, len);
                    String fwVersion = ((int) (appInfo[0] & 0xFF) + "." + (appInfo[1] & 0xFF) + "." +
                            (appInfo[2] & 0xFF) + "." + (appInfo[3] & 0xFF));
                    String imgResVersion = ((int) (appInfo[0 + 4] & 0xFF) + "." + ((int) appInfo[1 + 4] & 0xFF) + "." +
                            (appInfo[2 + 4] & 0xFF) + "." + (appInfo[3 + 4] & 0xFF));
                    String hw = ((int) (appInfo[0 + 4 + 4] & 0xFF) + "." + ((int) appInfo[1 + 4 + 4] & 0xFF) + "." +
                            (appInfo[2 + 4 + 4] & 0xFF) + "." + (appInfo[3 + 4 + 4] & 0xFF));
                    String algorithm = ((int) (appInfo[0 + 4 + 4 + 4] & 0xFF) + "." + ((int) appInfo[1 + 4 + 4 + 4] & 0xFF) + "." +
                            (appInfo[2 + 4 + 4 + 4] & 0xFF) + "." + (appInfo[3 + 4 + 4 + 4] & 0xFF));
                    VersionBean versionBean = new VersionBean();
                    versionBean.setFwVersion(fwVersion);
                    versionBean.setImgResVersion(imgResVersion);
                    versionBean.setHwVersion(hw);
                    versionBean.setAlgVersion(algorithm);
                    sendWhatObject(133, versionBean);
                    break;
                //工作状态
                case 0x86:
                    len = data[2] & 0xFF;
                    // A payload under 4 bytes is dropped without a message.
                    if (len < 4) break;
                    appInfo = new byte[len];
                    System.arraycopy(data, 4, appInfo, 0, len);
                    int workState = appInfo[0] & 0xFF;
                    int battery = appInfo[1] & 0xFF;
                    // An unsigned big-endian 16-bit value, so 0x0F 0xA0 gives 4000.
                    int volt = ((appInfo[2] & 0xFF) << 8) + (appInfo[3] & 0xFF);

                    // 设备 ID 为以 0 结尾的字符串，最长 32 字节
                    byte[] decodeBytes = new byte[32];
                    int idLen = 0;
                    // ID bytes start at payload offset 4 and stop at the first zero byte, at 32
                    // bytes, or at the payload's end. A 10-byte payload therefore gives at most 6
                    // ID bytes.
                    for (int i = 0; i < 32 && i + 4 < len; i++) {
                        if (0 == appInfo[i + 4]) break;
                        decodeBytes[i] = appInfo[i + 4];
                        idLen++;
                    }
                    byte[] idBytes = new byte[idLen];
                    System.arraycopy(decodeBytes, 0, idBytes, 0, idLen);
                    // Decoded with the platform's default charset.
                    String fullId = new String(idBytes);
                    // An empty ID becomes "0" so that parseLong has a number to read.
                    if (fullId.isEmpty()) fullId = "0";
                    WorkStateBean workStateBean = new WorkStateBean();
                    workStateBean.setWorkState(workState);
                    workStateBean.setBattery(battery);
                    workStateBean.setVolt(volt);
                    // Text that is not a decimal number, or that overflows a long, makes
                    // Long.parseLong throw NumberFormatException; nothing here catches it, so it
                    // leaves handleFrame through parseBytes into run.
                    workStateBean.setId(Long.parseLong(fullId));
                    sendWhatObject(134, workStateBean);
                    break;
                case 0x87:
                    // Masked to 0–255 and boxed as an Integer.
                    sendWhatObject(135, data[4] & 0xFF);
                    break;
                //复位应答
                case 0xE0:
                    BaseLOG.info(TAG, "复位响应");
                    sendWhat(224);
                    break;
                //升级命令答复
                case 0xE1:
                    BaseLOG.info(TAG, "升级命令答复");
                    byte[] upgradeAck = new byte[4];
                    // Always copies 4 bytes from offset 4, whatever data[2] says.
                    System.arraycopy(data, 4, upgradeAck, 0, 4);
                    sendWhatObject(225, upgradeAck);
                    break;
                //同步应答
                case 0xC1:
                    BaseLOG.info("abc", "开始同步");
                    sendWhat(193);
                    break;
                //数据同步完成
                case 0xC2:
                    BaseLOG.info("abc", "结束同步");
                    sendWhat(194);
                    break;
                case 0x84:

                    // Passes the two raw signed bytes.
                    sendWhatArgs(132, data[4], data[5]);
                    break;
                //设备开关
                case 0xDC:
                    BaseLOG.info(TAG, "返回设备开关");
                    // These bytes are not masked, so 0xFF becomes -1.
                    sendWhatObject(220, new int[]{data[4], data[5]});
                    break;
                //勿扰模式
                case 0xDB:
                    BaseLOG.info(TAG, "接收勿扰模式");
                    // Five unsigned bytes from offsets 4 to 8.
                    sendWhatObject(219, new int[]{data[4] & 0xFF, data[5] & 0xFF,
                            data[6] & 0xFF, data[7] & 0xFF, data[8] & 0xFF});
                    break;
                //活动目标
                case 0xD9:
                    BaseLOG.info(TAG, "接收活动目标");
                    // The third element is a 32-bit big-endian value from bytes 6–9; for example
                    // 00 00 27 10 gives 10000.
                    sendWhatObject(217, new int[]{data[4] & 0xFF, data[5] & 0xFF,
                            (data[6] << 24) + ((data[7] & 0xFF) << 16) + ((data[8] & 0xFF) << 8) + (data[9] & 0xFF)});
                    break;
                //自动测量
                case 0xD8:
                    BaseLOG.info(TAG, "接收自动测量信息");
                    sendWhatObject(216, new int[]{data[4] & 0xFF, data[5] & 0xFF,
                            data[6] & 0xFF});
                    break;
                //久坐提醒
                case 0xDA:
                    BaseLOG.info(TAG, "接收久坐提醒");
                    int[] parms = new int[11];
                    parms[0] = data[4] & 0xFF;
                    // The only 16-bit field, taken from bytes 5–6. The remaining entries are
                    // single unsigned bytes from offsets 7 to 15.
                    parms[1] = (data[5] << 8) + (data[6] & 0xFF);
                    parms[2] = data[7] & 0xFF;
                    parms[3] = data[8] & 0xFF;
                    parms[4] = data[9] & 0xFF;
                    parms[5] = data[10] & 0xFF;
                    parms[6] = data[11] & 0xFF;
                    parms[7] = data[12] & 0xFF;
                    parms[8] = data[13] & 0xFF;
                    parms[9] = data[14] & 0xFF;
                    parms[10] = data[15] & 0xFF;
                    sendWhatObject(218, parms);
                    break;
                //算法MCU唤醒
                case 0xE2:
                    BaseLOG.info(TAG, "算法MCU唤醒");
                    // Sends the raw signed byte.
                    sendWhatObject(226, data[4]);
                    break;

                //ECG波形
                case 0xA0:
                    BaseLOG.info(TAG, "接收到ECG波形数据(实时)");
                    int ecgLen = data[2] & 0xFF;
                    byte[] ecgData = new byte[ecgLen];
                    System.arraycopy(data, 4, ecgData, 0, ecgLen);
                    // One sample per byte pair; an odd trailing byte is skipped by the guard below
                    // and has no slot.
                    int[] ecgValues = new int[ecgLen / 2];
                    for (int i = 0; i < ecgLen; i += 2) {
                        if (i + 1 < ecgLen) {
                            // Builds a 12-bit sample: the low nibble of the first byte forms bits
                            // 8–11 and the second byte forms bits 0–7. So 0x18 0x34 gives 0x834 =
                            // 2100.
                            ecgValues[i / 2] = ((ecgData[i] << 8) & 0x0F00) + (ecgData[i + 1] & 0xFF);
                        }
                    }
                    sendWhatObject(160, ecgValues);
                    break;
                //ECG导联信息
                case 0xA1:
                    BaseLOG.info(TAG, "接收到ECG导联信息(实时)");
                    sendWhatObject(161, data[4]);
                    break;
                //心率测量
                case 0xA2:
                    BaseLOG.info(TAG, "接收到心率数据(实时)");
                    // A signed 16-bit big-endian value, decoded the same way as the blood pressure
                    // values.
                    int pulseValue = data[4] << 8 | (data[5] & 0xFF);
                    sendWhatObject(162, pulseValue);
                    break;
                //脉率测量
                case 0xA7:
                    pulseValue = data[4] << 8 | (data[5] & 0xFF);
                    BaseLOG.info(TAG, "接收到脉率数据(实时):" + pulseValue);
                    sendWhatObject(167, pulseValue);
                    break;
                //血氧测量
                case 0xA9:
                    BaseLOG.info(TAG, "接收到血氧数据(实时)");
                    int[] values = new int[3];
                    // Bit 1 of byte 4 sets values[0] and bit 0 sets values[1], each to 0 or 1;
                    // values[2] is byte 5 unsigned. For example, 0x03 0x62 gives {1, 1, 98}.
                    if ((data[4] & 0x02) != 0)
                        values[0] = 1;
                    if ((data[4] & 0x01) != 0)
                        values[1] = 1;
                    values[2] = (data[5] & 0xFF);
                    sendWhatObject(169, values);
                    break;
                //心律测量
                case 0xA3:
                    BaseLOG.info(TAG, "接收到心电节律(实时)");
                    // Unsigned 0–255, boxed as an Integer.
                    sendWhatObject(163, (int) (data[4] & 0xFF));
                    break;
                //原始心电数据，每 4 字节一个值
                case 0xA4:
                    BaseLOG.info(TAG, "原始心电数据(实时）");
                    int rawEcgLen = data[2] & 0xFF;
                    byte[] rawEcgData = new byte[rawEcgLen];
                    System.arraycopy(data, 4, rawEcgData, 0, rawEcgLen);
                    List<Long> rawEcgValues = new ArrayList<>();
                    // Only whole 4-byte groups are read, and 1 to 3 leftover bytes are ignored.
                    // Each group is a signed 32-bit big-endian int widened to long, so FF FF FF FE
                    // gives -2.
                    for (int i = 0; i + 3 < rawEcgLen; i += 4) {
                        rawEcgValues.add((long) ((rawEcgData[i] << 24) | ((rawEcgData[i + 1] & 0xFF) << 16)
                                | ((rawEcgData[i + 2] & 0xFF) << 8) | (rawEcgData[i + 3] & 0xFF)));
                    }
                    sendWhatObject(164, rawEcgValues);
                    break;

                // 每组 12 字节：四路通道各 3 字节
                case 0xAC:
                    BaseLOG.info(TAG, "接收到ECG+PPG原始波形数据(实时)");
                    int rawDataLen = data[2] & 0xff;
                    byte[] rawDataToCount = new byte[rawDataLen];
                    System.arraycopy(data, 4, rawDataToCount, 0, rawDataLen & 0xff);
                    ArrayList<Long> intFromG1Sensor = new ArrayList<>();
                    ArrayList<Long> intFromG2Sensor = new ArrayList<>();
                    ArrayList<Long> intFromIRSensor = new ArrayList<>();
                    ArrayList<Long> intFromBlueSensor = new ArrayList<>();
                    for (int i = 0; i + 11 < rawDataLen; i += 12) {
                        // Each channel is a 24-bit unsigned value; the masks undo sign extension.
                        // So 0x01 0x00 0x00 gives 65536 and FF FF FF gives 16777215. An incomplete
                        // trailing group is not read.
                        long g1Value = ((rawDataToCount[i] << 16) & 0x00ff0000) + ((rawDataToCount[i + 1] << 8) & 0x0000ff00) + (rawDataToCount[i + 2] & 0xFF);
                        long g2Value = ((rawDataToCount[i + 3] << 16) & 0x00ff0000) + ((rawDataToCount[i + 4] << 8) & 0x0000ff00) + (rawDataToCount[i + 5] & 0xFF);
                        long irValue = ((rawDataToCount[i + 6] << 16) & 0x00ff0000) + ((rawDataToCount[i + 7] << 8) & 0x0000ff00) + (rawDataToCount[i + 8] & 0xFF);
                        int blueValue = ((rawDataToCount[i + 9] << 16) & 0x00ff0000) + ((rawDataToCount[i + 10] << 8) & 0x0000ff00) + (rawDataToCount[i + 11] & 0xFF);
                        intFromG1Sensor.add(g1Value);
                        intFromG2Sensor.add(g2Value);
                        intFromIRSensor.add(irValue);
                        intFromBlueSensor.add((long) blueValue);
                    }
                    // Sent as four parallel lists in the order g1, g2, IR, blue, with one element
                    // per 12-byte group.
                    sendWhatObject(172, new ArrayList[]{intFromG1Sensor, intFromG2Sensor, intFromIRSensor, intFromBlueSensor});
                    break;


                case 0xA8:
                    BaseLOG.info(TAG, "接收到ppg波形数据");
                    int len1 = data[2] & 0xff;
                    byte[] ppgData = new byte[len1];
                    int[] ppgInteger = new int[data[2] & 0xff];
                    System.arraycopy(data, 4, ppgData, 0, data[2] & 0xff);
                    for (int i = 0; i < len1; i++)
                        ppgInteger[i] = ppgData[i] & 0xff;
                    sendWhatObject(168, ppgInteger);
                    break;

                //数据同步状态
                case 0xC0:
                    BaseLOG.info(TAG, "数据同步状态");
                    byte[] syncState = new byte[3];
                    // Always copies 3 bytes from offset 4.
                    System.arraycopy(data, 4, syncState, 0, 3);
                    sendWhatObject(192, syncState);
                    break;

                //批量同步血压测量数据
                case 0xCA:
                    BaseLOG.debug(TAG, "批量同步血压测量数据");
                    List<SyncBpDataBean> syncBpDataBeans = new ArrayList<>();
                    int bpLen = data[2] & 0xFF;
                    byte[] bytes = new byte[bpLen];
                    // An empty payload sends nothing, while a payload of only the index byte sends
                    // an empty list. The same rule holds for the three batch cases below.
                    if (bpLen < 1) break;
                    System.arraycopy(data, 4, bytes, 0, bytes.length);
                    // The first payload byte is a batch index, copied into every record of this
                    // frame.
                    int index = bytes[0] & 0xFF;
                    // Records are 33 bytes long from payload offset 1, and only whole records are
                    // read. A payload of 67 or 68 bytes both give two records, at offsets 1 and
                    // 34.
                    for (int i = 1; i + 32 < bytes.length; i += 33) {
                        SyncBpDataBean syncBpDataBean = new SyncBpDataBean();
                        syncBpDataBean.setIndex(index);
                        syncBpDataBean.setMeasureType(bytes[i] & 0xFF);
                        // User and calibration IDs are signed 32-bit big-endian values. The 16-bit
                        // fields below are sign-extended and the single-byte fields are unsigned.
                        syncBpDataBean.setUserId((bytes[i + 1] << 24) + ((bytes[i + 2] & 0xFF) << 16) + ((bytes[i + 3] & 0xFF) << 8) + (bytes[i + 4] & 0xFF));
                        syncBpDataBean.setCalibrationId((bytes[i + 5] << 24) + ((bytes[i + 6] & 0xFF) << 16) + ((bytes[i + 7] & 0xFF) << 8) + (bytes[i + 8] & 0xFF));
                        syncBpDataBean.setYear((bytes[i + 9] << 8) + (bytes[i + 10] & 0xFF));
                        syncBpDataBean.setMonth(bytes[i + 11] & 0xFF);
                        syncBpDataBean.setDay(bytes[i + 12] & 0xFF);
                        syncBpDataBean.setHour(bytes[i + 13] & 0xFF);
                        syncBpDataBean.setMinute(bytes[i + 14] & 0xFF);
                        syncBpDataBean.setSecond(bytes[i + 15] & 0xFF);
                        syncBpDataBean.setSysBlood((bytes[i + 16] << 8) + (bytes[i + 17] & 0xFF));
                        syncBpDataBean.setDiaBlood((bytes[i + 18] << 8) + (bytes[i + 19] & 0xFF));
                        syncBpDataBean.setHeartRate((bytes[i + 20] << 8) | (bytes[i + 21] & 0xFF));
                        syncBpDataBean.setPr((bytes[i + 22] << 8) | (bytes[i + 23] & 0xFF));
                        syncBpDataBean.setBloodOxygen(bytes[i + 24] & 0xFF);
                        syncBpDataBean.setBodyTemp((bytes[i + 25] << 8) | (bytes[i + 26] & 0xFF));
                        syncBpDataBean.setEnvTemp((bytes[i + 27] << 8) | (bytes[i + 28] & 0xFF));
                        syncBpDataBean.setSkinTemp((bytes[i + 29] << 8) | (bytes[i + 30] & 0xFF));
                        syncBpDataBean.setMcuTemp((bytes[i + 31] << 8) | (bytes[i + 32] & 0xFF));
                        syncBpDataBeans.add(syncBpDataBean);
                    }
                    sendWhatObject(202, syncBpDataBeans);
                    break;

                //批量同步计步动态数据
                case 0xCB:
                    BaseLOG.info(TAG, "批量同步计步动态数据");
                    List<SyncStepDataBean> syncStepDataBeans = new ArrayList<>();
                    int stepLen = data[2] & 0xFF;
                    if (stepLen < 1) break;
                    bytes = new byte[stepLen];
                    System.arraycopy(data, 4, bytes, 0, bytes.length);
                    index = bytes[0] & 0xFF;
                    // Records are 15 bytes long, and only whole records are read, so a 31-byte
                    // payload gives two.
                    for (int i = 1; i + 14 < bytes.length; i += 15) {
                        SyncStepDataBean syncStepDataBean = new SyncStepDataBean();
                        syncStepDataBean.setIndex(index);
                        syncStepDataBean.setUserId((bytes[i] << 24) | ((bytes[i + 1] & 0xFF) << 16) | ((bytes[i + 2] & 0xFF) << 8) | (bytes[i + 3] & 0xFF));
                        syncStepDataBean.setYear((bytes[i + 4] << 8) | (bytes[i + 5] & 0xFF));
                        syncStepDataBean.setMonth(bytes[i + 6] & 0xFF);
                        syncStepDataBean.setDay(bytes[i + 7] & 0xFF);
                        syncStepDataBean.setHour(bytes[i + 8] & 0xFF);
                        syncStepDataBean.setMinute(bytes[i + 9] & 0xFF);
                        syncStepDataBean.setSecond(bytes[i + 10] & 0xFF);
                        // Steps is a signed 32-bit big-endian value.
                        syncStepDataBean.setSteps((bytes[i + 11] << 24) | ((bytes[i + 12] & 0xFF) << 16) | ((bytes[i + 13] & 0xFF) << 8) | (bytes[i + 14] & 0xFF));
                        syncStepDataBeans.add(syncStepDataBean);
                    }
                    sendWhatObject(203, syncStepDataBeans);
                    break;

                //批量同步睡眠数据
                case 0xCC:
                    BaseLOG.info(TAG, "批量同步睡眠数据");
                    List<SyncSleepDataBean> syncSleepDataBeans = new ArrayList<>();
                    int sleepLen = data[2] & 0xFF;
                    if (sleepLen < 1) break;
                    bytes = new byte[sleepLen];
                    System.arraycopy(data, 4, bytes, 0, bytes.length);
                    index = bytes[0] & 0xFF;
                    // Each record reads 14 bytes, at offsets 0 to 13, and the next record begins
                    // 15 bytes later; the loop only needs bytes up to i+13 to exist.
                    for (int i = 1; i + 13 < bytes.length; i += 15) {
                        SyncSleepDataBean syncSleepDataBean = new SyncSleepDataBean();
                        syncSleepDataBean.setIndex(index);
                        syncSleepDataBean.setUserId((bytes[i] << 24) | ((bytes[i + 1] & 0xFF) << 16) | ((bytes[i + 2] & 0xFF) << 8) | (bytes[i + 3] & 0xFF));
                        syncSleepDataBean.setDataType(bytes[i + 4] & 0xFF);
                        syncSleepDataBean.setYear((bytes[i + 5] << 8) | (bytes[i + 6] & 0xFF));
                        syncSleepDataBean.setMonth(bytes[i + 7] & 0xFF);
                        syncSleepDataBean.setDay(bytes[i + 8] & 0xFF);
                        syncSleepDataBean.setHour(bytes[i + 9] & 0xFF);
                        syncSleepDataBean.setMinute(bytes[i + 10] & 0xFF);
                        syncSleepDataBean.setSecond(bytes[i + 11] & 0xFF);
                        // Duration is a signed 16-bit big-endian value.
                        syncSleepDataBean.setDuration((bytes[i + 12] << 8) | (bytes[i + 13] & 0xFF));
                        syncSleepDataBeans.add(syncSleepDataBean);
                    }
                    sendWhatObject(204, syncSleepDataBeans);
                    break;


                case 0xCD:
                    BaseLOG.info(TAG, "批量同步动态心率血氧体温计步");
                    List<SyncDynamicDataBean> syncDynamicDataBeans = new ArrayList<>();
                    int dynamicLen = data[2] & 0xFF;
                    if (dynamicLen < 1) break;
                    bytes = new byte[dynamicLen];
                    System.arraycopy(data, 4, bytes, 0, bytes.length);
                    index = bytes[0] & 0xFF;
                    // Records are 20 bytes long, and only whole records are read, so a 41-byte
                    // payload gives two.
                    for (int i = 1; i + 19 < bytes.length; i += 20) {
                        SyncDynamicDataBean dynamicDataBean = new SyncDynamicDataBean();
                        dynamicDataBean.setIndex(index);
                        dynamicDataBean.setMeasureType(bytes[i] & 0xFF);
                        dynamicDataBean.setUserId((bytes[i + 1] << 24) | ((bytes[i + 2] & 0xFF) << 16) | ((bytes[i + 3] & 0xFF) << 8) | (bytes[i + 4] & 0xFF));
                        dynamicDataBean.setYear((bytes[i + 5] << 8) | (bytes[i + 6] & 0xFF));
                        dynamicDataBean.setMonth(bytes[i + 7] & 0xFF);
                        dynamicDataBean.setDay(bytes[i + 8] & 0xFF);
                        dynamicDataBean.setHour(bytes[i + 9] & 0xFF);
                        dynamicDataBean.setMinute(bytes[i + 10] & 0xFF);
                        dynamicDataBean.setSecond(bytes[i + 11] & 0xFF);
                        dynamicDataBean.setHr((bytes[i + 12] << 8) | (bytes[i + 13] & 0xFF));
                        dynamicDataBean.setBo(bytes[i + 14] & 0xFF);
                        dynamicDataBean.setTemp((bytes[i + 15] << 8) | (bytes[i + 16] & 0xFF));
                        // Steps here is a 24-bit unsigned value.
                        dynamicDataBean.setSteps(((bytes[i + 17] & 0xFF) << 16) | ((bytes[i + 18] & 0xFF) << 8) | (bytes[i + 19] & 0xFF));
                        syncDynamicDataBeans.add(dynamicDataBean);
                    }
                    sendWhatObject(205, syncDynamicDataBeans);
                    break;
            }
        }
    }


    /**
     * Reassembly state. length is the whole frame length including the header and the bytes after
     * the payload, position is the next write index into buffer, and state follows the cases in
     * parseBytes.
     */
    class FrameBuffer {
        public byte[] buffer = new byte[300];
        public int position;
        public int state;
        public int length;
    }

    /**
     * Zeroes the buffer as well, so bytes from a longer earlier frame do not linger. parseBytes
     * calls it after every completed frame and for every byte it drops.
     */
    public void resetFrame() {
        frame.length = 0;
        frame.position = 0;
        frame.state = 0;
        Arrays.fill(frame.buffer, (byte) 0);
    }

    public void feed(byte[] data, int len) {
        // Only stores the bytes; parsing happens when run reads them back.
        writeBytes(data, len);
    }

    public void stop() {
        // The loop exits at its next check, and bytes still buffered at that point are not parsed.
        running = false;
    }

    @Override
    public void run() {
        int count;
        byte[] tempData;
        while (running) {
            if ((count = getBufferedCount()) > 0) {
                // Reads are capped at 300 bytes; a frame split across reads is still rebuilt
                // because the frame state persists.
                tempData = new byte[Math.min(count, 300)];
                // Uses the count readBytes returns, so parseBytes reads only the bytes it filled.
                count = readBytes(tempData, tempData.length);
                parseBytes(tempData, count);
            } else {
                try {
                    // Polls every 20 ms while nothing is buffered.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop carries on; only stop ends it.
                    e.printStackTrace();
                }
            }
        }
    }

}
