/*
 * Runs an upgrade that sends a file to the connected device through the shared send helper, as a
 * chain of request and acknowledgement steps posted on the main looper. start() queries the
 * version, then the work state. Work state 0 leads to a wake, and a good wake reads the file's
 * length and CRC, splits it into packets and sends the start command. Each accepted packet reports
 * progress and sends the next until the queue is empty, and then the end command reports success
 * or failure. The steps share the packet queue, the packet counter, the file fields and the ending
 * flag, and timeouts are passed to the listener as errors.
 */
package com.health.phone.ui.device.bleUtil;

import callback.McuStateCallback;
import callback.UpgradeFileCallback;
import callback.VersionCallback;
import callback.WorkStateCallback;
import callback.UpgradeStartCallback;
import callback.UpgradeEndCallback;

import callback.ResponseCallback;

import device.callback.ConnectionListener;

import android.os.Handler;
import android.os.Looper;

import com.health.phone.base.utils.BaseCrc16Util;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.VersionBean;
import com.health.phone.communication.bean.WorkStateBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

//算法升级工具类
public class AlgUpdateHelper implements ResponseCallback {
    private static final String TAG=AlgUpdateHelper.class.getSimpleName();
    /**
     * Gap in milliseconds between the handshake steps: version, work state, wake and start.
     */
    private final int shortDelayMs=20;
    /**
     * Timeout in milliseconds passed to the wake command.
     */
    private final int timeoutMs=2000;
    /**
     * Gap before the end command once the last packet is acknowledged.
     */
    private final int ackGapMs=30;
    private int retryCount=0;
    /**
     * Every delayed step is posted to the main looper, so the chain of steps runs on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File file ;
    private int offset;
    private int fileLength;
    private int fileCrc;
    /**
     * Set by endUpgrade and never cleared. Once the end command is sent, no further packet from an
     * ack chain goes out on this helper.
     */
    private boolean  upgradeEnding ;
    private ConnectionListener listener;

    public AlgUpdateHelper(File file,ConnectionListener listener){
        this.file = file;
        this.upgradeEnding = false;
        this.listener = listener ;
    }

    private void checkVersionDelayed() {
        checkVersion();
    }

    /**
     * Packets waiting to be sent. loadFilePackets fills it and each acknowledgement drains one
     * packet. Loading adds to what the queue already holds rather than replacing it.
     */
    Queue<byte[]> packetQueue = new LinkedList<>();
    /**
     * Number of the next packet to send. Each send uses the current value and then increments it.
     */
    private int packetIndex =1 ;
    /**
     * Sends the start command with the file's offset, length and CRC. The first packet goes out
     * only after the device acknowledges.
     */
    private void sendUpgradeStart(int offset, int length, int crc) {

        AllDeviceManger.getInstance().getSendHelper().sendUpgradeStartRequest(new UpgradeStartCallback() {
            @Override
            public void onWake(int code, int state, int flag) {
                BaseLOG.info(TAG, "开始升级答复  code:" + code + " state:" + state + " flag:" + flag);
                // Only code 0x75 with state 0 goes on. Any other acknowledgement leaves the queue
                // untouched and the upgrade waits.
                if (code == 0x75 && state == 0) {

                    if (!packetQueue.isEmpty()) {
                        byte[] packet = (packetQueue.poll());
                        // Each packet carries a CRC computed over its own bytes alone.
                        int crc16 = BaseCrc16Util.crc16(packet, packet.length);

                        // 延迟后发送第一包
                        handler.postDelayed(() -> sendNextPacket(packet, crc16), 2000);
                    }
                }
            }

            private void sendNextPacket(byte[] packet, int crc16) {
                // The post-increment sends the first packet as number 1 and leaves the field at 2
                // for the next packet.
                sendPacket(packetIndex++, packet, crc16);

            }

            @Override
            public void onResult(boolean success, int errorCode) {
                BaseLOG.info(TAG, "开始升级 " + success);
                // Failures with any other error code are only logged. Only -1, the timeout, is
                // passed to the listener.
                if (!success && errorCode == -1) {
                    BaseLOG.info(TAG, "发送开始升级命令超时");
                    if(listener!=null) listener.onError(-1);
                }
            }
        }, offset, length, crc);


    }

    //计算文件的crc校验码
    public int computeFileCrc(File file) {
        // The CRC runs chunk by chunk over reads of up to 1024 bytes. It starts from 0 and passes
        // the running value in as the initial value for the next chunk.
        int crc16 = 0;
        byte[] buffer = new byte[1024];
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));

            int readBytes;
            while ((readBytes = inputStream.read(buffer)) != -1) {
                byte[] sendBuffer = new byte[readBytes];
                System.arraycopy(buffer, 0, sendBuffer, 0, readBytes);
                crc16 = BaseCrc16Util.crc16WithInit(buffer, readBytes, crc16);
            }
            BaseLOG.info(TAG, "crc " + crc16);
            return crc16;
        } catch (IOException e) {
            // Read failures surface as an unchecked RuntimeException, which propagates out of the
            // wake callback that called readFileInfo.
            throw new RuntimeException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }

    }
    public void checkVersion() {

        // The version reply's contents are not inspected; any reply moves on to the work-state
        // query after shortDelayMs.
        AllDeviceManger.getInstance().getSendHelper().getVersion(new VersionCallback() {
            @Override
            public void onVersion(VersionBean bean) {
                // 延迟后再发下一步
                handler.postDelayed(() -> queryWorkStateDelayed(), shortDelayMs);
            }

            private void queryWorkStateDelayed() {
                queryWorkState();
            }

            @Override
            public void onResult(boolean success, int errorCode) {
                BaseLOG.info(TAG, "获取版本号 " + success);
                // A refused ack keeps the callback, so only the timeout (-1), which follows any
                // failure, reports it.
                if (!success && errorCode == -1) {
                    if(listener!=null) listener.onError(errorCode);
                }
            }
        });
    }

    public void queryWorkState() {

        AllDeviceManger.getInstance().getSendHelper().requestWorkState(new WorkStateCallback() {
            @Override
            public void onWorkState(WorkStateBean bean) {
                // Only work state 0 continues to the wake. A null bean or any other state ends the
                // chain without telling the listener.
                if (bean != null && bean.getWorkState() == 0) {
                    // 延迟后再发下一步
                    handler.postDelayed(() -> wakeMcuDelayed(), shortDelayMs);
                }
            }

            private void wakeMcuDelayed() {
                // Wakes with work state 6 and the 2000 ms timeoutMs.
                wakeMcu(6, timeoutMs);
            }

            @Override
            public void onResult(boolean success, int errorCode) {
                BaseLOG.info(TAG, "获取工作状态 " + success);
                if (!success && errorCode == -1) {
                    BaseLOG.info(TAG, "获取工作状态超时");
                    if(listener!=null) listener.onError(-1);
                }
            }
        });
    }

    public void readFileInfo( File file) {

        // If the file is absent, the offset, length and CRC keep their earlier values, which are 0
        // on a fresh helper, and those values go into the start command.
        if (file.exists()) {
            offset = 0;
            // File.length() returns a long that is narrowed to int here, so the length sent is
            // exact only for files below Integer.MAX_VALUE bytes.
            fileLength = (int) file.length();
            fileCrc = computeFileCrc(file);
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        // Only logs; no upgrade step depends on this callback.
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
    }

    public void loadFilePackets(File file, Queue<byte[]> packetQueue) {
        // Each packet holds what one read returned, at most 200 bytes. A 450-byte file read in
        // full chunks gives packets of 200, 200 and 50 bytes.
        byte[] buffer = new byte[200];
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));

            int readBytes;
            while ((readBytes = inputStream.read(buffer)) != -1) {
                byte[] sendBuffer = new byte[readBytes];
                System.arraycopy(buffer, 0, sendBuffer, 0, readBytes);
                packetQueue.add(sendBuffer);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
    /**
     * The packetIndex parameter is the number of this packet and hides the field of the same name.
     * The inner sendNextPacket uses the field explicitly.
     */
    public void sendPacket(int packetIndex, byte[] packet, int crc16) {

        AllDeviceManger.getInstance().getSendHelper().sendUpgradeFile(new UpgradeFileCallback() {
            @Override
            public void onWake(int code, int state, int flag) {
                BaseLOG.info(TAG, "发送文件答复  code:" + code + " state:" + state + " flag:" + flag);
                // Code 0x71 with state 0 means this packet was accepted. Anything else stops
                // sending, with no retry.
                if (code == 0x71 && state == 0) {
                    // 回调当前包序号 (the acknowledged packet's own index; the field already names the next)
                    if(listener!=null) listener.onProgress(packetIndex);
                    if (!packetQueue.isEmpty()) {
                        byte[] packet = (packetQueue.poll());
                        int crc16 = BaseCrc16Util.crc16(packet, packet.length);
                        // The next packet follows 30 ms after the acknowledgement, so only one
                        // packet is in flight at a time.
                        handler.postDelayed(() -> sendNextPacket(packet, crc16), 30);
                    } else {
                        BaseLOG.info(TAG, "文件发送完毕，发送结束命令");
                        // An empty queue after an ack means the last packet was accepted, so the
                        // end command follows ackGapMs later.
                        handler.postDelayed(() -> endUpgradeDelayed(), ackGapMs);
                    }
                }
            }

            private void endUpgradeDelayed() {
                endUpgrade();
            }

            private void sendNextPacket(byte[] packet, int crc16) {
                if (!upgradeEnding) {
                    sendPacket(AlgUpdateHelper.this.packetIndex++, packet, crc16);
                }
            }

            @Override
            public void onResult(boolean success, int errorCode) {
                BaseLOG.info(TAG, "发送文件 " + success);
                if (!success && errorCode == -1) {
                    BaseLOG.info(TAG, "发送文件命令超时");
                    if(listener!=null) listener.onError(-1);
                }
            }
        }, packetIndex, packet, crc16);

    }

    public void start() {

        // Entry point: begins the handshake with the version query after shortDelayMs.
        handler.postDelayed(this::checkVersionDelayed, shortDelayMs);
    }

    public void endUpgrade() {
        // Set before the end command goes out, so a packet step already posted by an ack does not
        // send after it.
        upgradeEnding = true;
        AllDeviceManger.getInstance().getSendHelper().startUpgradeEnd(new UpgradeEndCallback() {
            @Override
            public void onWake(int code, int state, int flag) {
                BaseLOG.info(TAG, "结束升级答复  code:" + code + " state:" + state + " flag:" + flag);
                // Only code 0x76 decides the outcome: state 0 reports success and any other state
                // reports failure. Other codes are ignored.
                if (code == 0x76) {
                    if (state == 0) {
                        if(listener!=null) {
                            BaseLOG.info(TAG, "完成升級");
                            listener.onUpgradeFinished(true);
                        }
                    } else {
                        if(listener!=null) listener.onUpgradeFinished(false);
                    }
                }
            }

            @Override
            public void onResult(boolean success, int errorCode) {
                BaseLOG.info(TAG, "结束升级 " + success);
                if (!success && errorCode == -1) {
                    BaseLOG.info(TAG, "发送结束命令超时");
                    if(listener!=null) listener.onError(-1);
                }
            }
        });
    }

    public void wakeMcu(int workState, long timeoutMs) {

        AllDeviceManger.getInstance().getSendHelper().sendMcuWake(new McuStateCallback() {
            @Override
            public void onMcuState(int respType) {
                // Only respType 0 proceeds; any other is reported as an error. File info and
                // packets are loaded, and the index is reset before the start command so the first
                // packet is numbered 1.
                if (respType == 0) {
                    BaseLOG.debug(TAG, "唤醒成功");
                    BaseLOG.info(TAG, "mcu唤起成功");
                    readFileInfo(file);
                    loadFilePackets(file, packetQueue);
                    packetIndex = 1;
                    handler.postDelayed(this::sendUpgradeStartRetry, shortDelayMs);
                } else {
                    if(listener!=null) listener.onError(respType);
                }
            }

            private void sendUpgradeStartRetry() {
                // Reads the fields that readFileInfo set just before, so the start command carries
                // this file's length and CRC.
                sendUpgradeStart(offset, fileLength, fileCrc);
            }

            @Override
            public void onResult(boolean success, int errorCode) {
                if (!success) {
                    // The count is kept per helper and never reset. The first failure makes it 1
                    // and resends; the second makes it 2, stops and reports an error once, so the
                    // wake is resent at most once.
                    retryCount++;
                    if (retryCount < 2) {
                        wakeMcu(workState, timeoutMs);
                    } else if (retryCount == 2) {
                        if(listener!=null) listener.onError(errorCode);
                    }
                }
            }
        }, workState, timeoutMs);

    }


}
