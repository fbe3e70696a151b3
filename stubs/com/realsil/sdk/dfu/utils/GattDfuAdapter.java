/*
 * Stand-in for the Realsil DFU SDK's GATT adapter (a device SDK, not served): it sends a firmware
 * image to the device over a GATT connection and reports through DfuAdapter.DfuHelperCallback.
 * The members the app calls keep their obfuscated names: c0(context) an adapter; n(callback)
 * initialise (then e(258)); h(params) connect through GlobalGatt's bearer, discover the DFU service
 * and ask the device its version (then e(527)); J() what it reported; k(mode) the work mode;
 * S(config, info, check) send the image (b(514), then b(521) and d(progress) as it goes, b(258)
 * once the device has checked and run it); c() abort; g() close. Errors come as a(error, state):
 * 65536 when there is no connection or no DFU service, else the device's refusal status.
 * The DFU service as the device serves it (service ffd0: control point ffd1, written and notified;
 * image data ffd2, written):
 *   control [1]                    -> notify [1, v0, v1, v2, v3]  the firmware version
 *   control [2, length32, crc32]   -> notify [2, status]          start an image
 *   data    the image in order, one write at a time (each acknowledged by the GATT write callback)
 *   control [3]                    -> notify [3, status]          check the image and run it
 * Status 0 is success. The callbacks come on the main thread.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.core.bluetooth.GlobalGatt;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.CRC32;

public class GattDfuAdapter extends DfuAdapter {
    public static final UUID SERVICE = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
    public static final UUID CONTROL = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("0000ffd2-0000-1000-8000-00805f9b34fb");
    /** Image bytes per write. */
    private static final int CHUNK = 240;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private DfuHelperCallback callback;
    private BluetoothGatt gatt;
    private String address;
    private OtaDeviceInfo deviceInfo;
    private int state;
    private byte[] image;
    private int sent;
    private int sending;
    private boolean aborted;

    private GattDfuAdapter(Context context) {
        this.context = context;
    }

    public static GattDfuAdapter c0(Context context) {
        return new GattDfuAdapter(context);
    }

    /** Sets the callback; the adapter is then ready to connect (e(258)). */
    public void n(DfuHelperCallback callback) {
        this.callback = callback;
        main.post(() -> setState(STATE_INIT_OK));
    }

    /** Connects to the device in params through GlobalGatt's bearer; false if it could not start. */
    public boolean h(ConnectParams params) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth == null || params.address == null) {
            return false;
        }
        address = params.address;
        BluetoothDevice device = bluetooth.getRemoteDevice(address);
        BluetoothGatt opened = GlobalGatt.r().getBearer().a(context, device, false, BluetoothDevice.TRANSPORT_LE,
                BluetoothDevice.PHY_LE_1M_MASK, gattCallback);
        if (opened == null) {
            main.post(() -> error(ERROR_CONNECTION));
            return false;
        }
        gatt = opened;
        return true;
    }

    /** The work mode used for the requested one. */
    public OtaModeInfo k(int mode) {
        return new OtaModeInfo(mode);
    }

    /** The device as it reported itself once connected (null before e(527)). */
    public OtaDeviceInfo J() {
        return deviceInfo;
    }

    /**
     * Sends the image file of config to the connected device; false if there is no connection,
     * no device information or no readable file. (check is not used by this stand-in.)
     */
    public boolean S(DfuConfig config, OtaDeviceInfo info, boolean check) {
        if (gatt == null || info == null || config.getFilePath() == null) {
            return false;
        }
        try {
            image = Files.readAllBytes(Paths.get(config.getFilePath()));
        } catch (IOException e) {
            return false;
        }
        CRC32 crc = new CRC32();
        crc.update(image);
        long value = crc.getValue();
        int length = image.length;
        sent = 0;
        aborted = false;
        write(CONTROL, new byte[]{2, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length,
                (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
        return true;
    }

    /** Stops sending the image. */
    public void c() {
        aborted = true;
    }

    /** Closes the DFU connection; no more callbacks. */
    public void g() {
        aborted = true;
        callback = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt = g;
                    if (!g.discoverServices()) {
                        error(ERROR_CONNECTION);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    setState(STATE_CONNECTION_LOST);
                    if (image != null && sent < image.length) {
                        error(ERROR_CONNECTION);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                BluetoothGattService service = g.getService(SERVICE);
                if (service == null) {
                    error(ERROR_CONNECTION);
                    return;
                }
                g.setCharacteristicNotification(service.getCharacteristic(CONTROL), true);
                write(CONTROL, new byte[]{1});
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (!CONTROL.equals(characteristic.getUuid())) {
                return;
            }
            byte[] value = characteristic.getValue().clone();
            main.post(() -> onControl(value));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (!DATA.equals(characteristic.getUuid())) {
                return;
            }
            main.post(() -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    error(ERROR_CONNECTION);
                    return;
                }
                if (sent == 0) {
                    onProgress(PROGRESS_PROCESSING);
                }
                sent += sending;
                if (callback != null) {
                    callback.d(new DfuProgressInfo(sent, image.length));
                }
                sendNext();
            });
        }
    };

    private void onControl(byte[] value) {
        int op = value[0];
        int status = value.length > 1 ? value[1] & 0xFF : 0;
        if (op == 1) {
            String version = (value[1] & 0xFF) + "." + (value[2] & 0xFF) + "." + (value[3] & 0xFF) + "." + (value[4] & 0xFF);
            deviceInfo = new OtaDeviceInfo(address, version);
            setState(STATE_PREPARED);
        } else if (status != 0) {
            error(status);
        } else if (op == 2) {
            onProgress(PROGRESS_STARTED);
            sendNext();
        } else if (op == 3) {
            onProgress(PROGRESS_IMAGE_ACTIVE_SUCCESS);
        }
    }

    /** The next piece of the image, or the check once all is sent. */
    private void sendNext() {
        if (aborted || gatt == null) {
            return;
        }
        if (sent >= image.length) {
            write(CONTROL, new byte[]{3});
            return;
        }
        sending = Math.min(CHUNK, image.length - sent);
        write(DATA, Arrays.copyOfRange(image, sent, sent + sending));
    }

    private void write(UUID uuid, byte[] value) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(uuid);
        if (characteristic == null) {
            error(ERROR_CONNECTION);
            return;
        }
        characteristic.setValue(value);
        if (!gatt.writeCharacteristic(characteristic)) {
            error(ERROR_CONNECTION);
        }
    }

    private void setState(int state) {
        this.state = state;
        if (callback != null) {
            callback.e(state);
        }
    }

    private void onProgress(int progressState) {
        if (callback != null) {
            callback.b(progressState);
        }
    }

    private void error(int error) {
        if (callback != null) {
            callback.a(error, state);
        }
    }
}
