/*
 * Runs an OTA update one image at a time. runOtaLoop repeatedly calls prepareOta, which does full
 * environment setup first and resumes later, and then sendImage, whose start request carries the
 * argument 0x02. After each send, the update mode decides whether to finish, switch to the next
 * image or push data another way. Shared base-class state links the steps: environmentPrepared,
 * curImageId, imageUpdateOffset, bytesSentTotal and imageSwitched. onConnectResult retries the
 * connection when needed and prepares the next image.
 */
package com.realsil.sdk.dfu.ota;

import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.exception.LoadFileException;
import com.realsil.sdk.dfu.exception.OtaException;
import com.realsil.sdk.dfu.image.stream.BaseBinInputStream;
import com.realsil.sdk.dfu.internal.base.DfuThreadCallback;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

import java.util.Locale;

public class RcuOtaHandlerV2 extends BaseOtaProcess {

    public RcuOtaHandlerV2(Context context, DfuConfig dfuConfig, DfuThreadCallback callback) {
        super(context, dfuConfig, callback);
    }

    /**
     * Reports 4097 and returns false when no image file is loaded. runOtaLoop then stops. Thrown
     * exceptions propagate to the loop's handler.
     */
    public final boolean prepareOta() throws LoadFileException, OtaException {
        // 1. do something before OTA process
        prepareImage(curImageId);
        validateState();

        // 2. init OTA config, device, and handler
        if (!environmentPrepared) {
            prepareOtaEnvironment();
        } else {
            resumeEnvironment();
        }
        if (imageFile == null) {
            reportError(4097);
            return false;
        }
        return true;
    }

    public final void prepareOtaEnvironment() throws LoadFileException, OtaException {
        // Clearing the flag first means a throw in any step below forces full setup again on the
        // next prepareOta call.
        environmentPrepared = false;
        setProcessState(517);

        // 1. init the device
        waitMs(1500L);
        // A new device-info object is built on each full preparation, so no earlier values reach
        // initDevice.
        deviceInfo = new OtaDeviceInfo(16, 2);
        initDevice();

        // Any reconnect happens before the device, flash and image info are read.
        if (getOtaConfig().needsReconnect()) {
            reconnectDevice();
        }

        // 2. init device info
        initDeviceInfo();

        // 3. init flash info
        initFlashInfo();

        // 4. init image info
        initImageInfo();

        if (debugEnabled) {
            ZLogger.c(getOtaConfig().toString());
        }
        finishEnvironment();
        // The flag becomes true only when every step and finishEnvironment finished without
        // throwing.
        environmentPrepared = true;
        ZLogger.c("Ota Environment prepared.");
    }

    /**
     * Returns false only if checkCanSend refuses, and true even when the resume offset already
     * covers the whole image. Failures during transfer are thrown.
     */
    public final boolean sendImage() throws LoadFileException, OtaException {
        // 0. inspect can send
        if (!checkCanSend()) {
            return false;
        }
        resetSendState();

        // 1. prepare data
        prepareSendBuffer();
        getImageSender().start();

        // 2. initialize some params
        updateImageId(getImageSender().getCurImageId());

        // Without breakpoint resume the offset is zeroed, so the start request is always sent and
        // the full image goes out.
        if (!getDfuConfig().isBreakpointResumeEnabled()) {
            // update from the beginning
            imageUpdateOffset = 0;
            ZLogger.c(String.format(Locale.US, "BreakpointResume disable: mImageUpdateOffset=0x%08X(%d)", 0, imageUpdateOffset));
        }

        // 3. send start info
        if (imageUpdateOffset == 0) {
            // This runs only at offset 0, so a resumed transfer continues without a new start
            // request.
            sendStartRequest((byte)0x02);
        }
        // the offset includes a 12-byte header
        int realOffset = imageUpdateOffset - 12;
        // For example, imageUpdateOffset 4108 gives 4096. For a 4096-byte image nothing remains
        // and no blocks are sent.
        if (realOffset >= getImageSender().getImageSizeInBytes()) {
            ZLogger.c("Last send reach the bottom");
        } else {
            // 4. prepare transfer signal and file handle
            prepareImageTransfer(getImageSender().getCurImageId());

            // 5. send data block
            if (this.transferMode == 1) {
                sendImageBlocks(imageData, sendBlockSize, imageFile);
            } else {
                sendImageBlocksFast(imageData, sendBlockSize, imageFile);
            }
        }
        // sendOver is reached on both branches, even when no block went out.
        getImageSender().sendOver();
        return true;
    }

    /**
     * Each pass handles one image. The method returns true only after the last image file is sent.
     * It returns false when preparation or sending refuses, when an exception is caught, or after
     * isRunning turns false, which finishes with 4128.
     */
    @Override
    public boolean runOtaLoop() {
        while (isRunning()) {
            try {
                if (!prepareOta()) {
                    return false;
                }

                if (!sendImage()) {
                    return false;
                }
                // Modes 1 and 3 reset this total when switching images. For the last image it is
                // the count since the last reset, used as the active image size.
                bytesSentTotal += getImageSender().getBytesSent();
                if (getImageSender().isLastImageFile()) {
                    ZLogger.c("no pending image file to upload.");
                    setImageResult(getImageSender().getCurImageId(), (byte) 1);
                    getImageSender().setActiveImageSize(bytesSentTotal);
                    return true;
                } else {
                    ZLogger.d(debugEnabled, "has pending image file to upload");
                    // Mode 1 marks success and moves curImageId to nextImageId, which the next
                    // prepareOta then prepares.
                    if (getOtaConfig().getUpdateMode() == 1) {
                        setImageResult(getImageSender().getCurImageId(), (byte) 1);
                        curImageId = nextImageId;
                        imageSwitched = true;
                        bytesSentTotal = 0;
                        prepareNextImage();
                        resumeSending();
                    } else if (getOtaConfig().getUpdateMode() == 3) {
                        BaseBinInputStream stream = imageStream;
                        if (stream != null) {
                            if (!sendToDevice(stream, bytesSentTotal, getOtaConfig().pageCount * 4096)) {
                                setImageResult(getImageSender().getCurImageId(), (byte) 0);
                            } else {
                                setImageResult(getImageSender().getCurImageId(), (byte) 1);
                                ZLogger.c("make device to enter the ota advertiser mode, and let the app continue update image");
                                imageSwitched = true;
                                bytesSentTotal = 0;
                                enterOtaAdvertiser((byte) 0x01);
                                resumeSending();
                            }
                        } else {
                            // A null stream still marks the image successful, and the loop simply
                            // runs again.
                            setImageResult(getImageSender().getCurImageId(), (byte) 1);
                        }
                    } else {
                        // Any other update mode records result 0 and keeps looping.
                        setImageResult(getImageSender().getCurImageId(), (byte) 0);
                    }
                }
            } catch (DfuException e) {
                ZLogger.l(DfuConstants.b(processState) + ", " + e.toString());
                int errorCode = e.getErrCode();
                // 4128 finishes with true. 4097 and 265 finish without a connection reset, and
                // other codes reset first. Every case returns false.
                if (errorCode == 4128) {
                    finishProcess(errorCode, true);
                } else if (errorCode == 4097 || errorCode == 265) {
                    finishProcess(errorCode, false);
                } else {
                    resetConnection();
                    finishProcess(errorCode, false);
                }
                return false;
            }

            // A one-second pause comes before isRunning is checked again.
            waitMs(1000L);
        }
        finishProcess(4128, true);
        return false;
    }


    /**
     * Returns false when the superclass rejects the event or the retry fails. Otherwise it returns
     * true, including when disconnected or when prepareNextImage throws, since that error is only
     * reported.
     */
    @Override
    public boolean onConnectResult(boolean isConnected) {
        if (!super.onConnectResult(isConnected))
            return false;

        // step1: check if connection is ok
        if (this.connectState != 515) {
            ZLogger.d(debugEnabled, "start to re-connect the RCU which going to active image, current state is: " + this.connectState);
            int errorCode = reconnectForImage(curImageId, getDfuConfig().getRetransConnectTimes());
            if (errorCode != 0) {
                ZLogger.l(String.format("Something error in OTA process, errorCode: 0x%04X, mProcessState=0x%04X",
                        errorCode, this.processState));
                finishProcess(errorCode, true);
                return false;
            }
        }
        // This tests the original isConnected argument, which the retry above does not change.
        if (isConnected) {
            try {
                prepareNextImage();
                setProcessState(258);
            } catch (DfuException e) {
                ZLogger.l(e.toString());
                reportError(e.getErrCode());
            }

        } else {
            resetConnection();
            finishProcess(274, false);
        }
        return true;
    }
}
