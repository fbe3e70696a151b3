package com.health.phone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.ResourceIds;

import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.activity.ScanDeviceActivity;
import com.health.phone.ui.device.bleUtil.BleAutoConnector;
import com.health.phone.ui.device.bleUtil.BleBindManager;
import com.health.phone.ui.device.bleUtil.CalibrationManager;
import com.health.phone.ui.device.bleUtil.MeasureController;
import com.health.watch.Watch;
import com.jakewharton.rxrelay2.Relay;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The watch stand-in (stubs/com/health/watch) on the air for a test: a JUnit rule that gives the
 * phone Bluetooth (adapter on, permissions granted) and puts the watch beneath the app's own
 * BleRxAndroid through Robolectric's Bluetooth shadows. The watch advertises to the scanner shadow's
 * running scans, accepts the GATT connection RxAndroidBle opens (a service with the write
 * characteristic ffe1 and the notify characteristic ffe2), sees each write through the GATT
 * callback and answers with notifications on ffe2. A second GATT connection while the link is up
 * (the firmware upgrade's, through the Realsil SDK) is the same watch's DFU service (ffd0: control
 * point ffd1, image data ffd2, as stubs/com/realsil's GattDfuAdapter speaks it). Also the
 * Launcher's way to start the watch.
 */
public class BleWatch extends ExternalResource {
    /**
     * The scan screen shows these, and every GATT connection the phone opens to MAC comes to this
     * watch.
     */
    public static final String MAC = "C0:11:22:33:44:55";
    public static final String NAME = "TPT Watch 4455";
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID DFU_SERVICE = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
    private static final UUID DFU_CONTROL = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");
    private static final UUID DFU_DATA = UUID.fromString("0000ffd2-0000-1000-8000-00805f9b34fb");

    public Watch watch;
    private ScheduledExecutorService air;
    private ScheduledFuture<?> advertising;
    /**
     * Written on the watch thread and read from the phone's threads too, hence volatile. link is
     * null while no link is up.
     */
    private volatile BluetoothGatt link;
    private volatile BluetoothGattCallback phone;
    private volatile BluetoothGattCharacteristic notifyCharacteristic;
    private volatile BluetoothGatt dfuLink;
    private volatile BluetoothGattCallback dfuPhone;
    private volatile BluetoothGattCharacteristic dfuControl;

    @Override
    protected void before() {
        start(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        // The link ends with the test: a measuring session left running stops sending.
        watch.onDisconnected();
        air.shutdownNow();
        endProcess();
    }

    /**
     * The app's process ends and starts again: the system closes its GATT client, its singletons
     * go, and the application is created anew.
     */
    public void restartApp() {
        // The auto-connector stops first, so it does not reconnect while the link closes.
        BleAutoConnector.getInstance().stop();
        AllDeviceManger.getInstance().getBle().release();
        // The poller set up in start notices the closed GATT client and tells the watch.
        waitFor("the link to close", () -> !watch.isConnected());
        endProcess();
        // AllDeviceManger's instance is dropped only here, so onCreate builds a new one.
        // endProcess alone keeps it, stopped.
        reset(AllDeviceManger.class);
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void endProcess() {
        BleAutoConnector.getInstance().stop();
        AllDeviceManger.getInstance().stop();
        // The app keeps these as process-wide singletons; a new test starts with fresh ones (a
        // measurement or calibration left running stops its handshake timer first).
        reset(BleAutoConnector.class);
        reset(BleBindManager.class);
        reset(DeviceInfo.class);
        // Timers are stopped before their owners are reset. After the reset nothing holds them,
        // and they would fire into the next test.
        stopTimer(MeasureController.class, "handshakeTimer");
        stopTimer(CalibrationManager.class, "timer");
        reset(MeasureController.class);
        reset(CalibrationManager.class);
    }

    /** Gives the phone working Bluetooth and switches the watch on. */
    public BleWatch start(Application app) {
        // The Bluetooth permissions BluetoothPermissionHelper asks for from Android 12 on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // One thread runs everything the watch does, in order: advertising, connecting, writes and
        // disconnection. It is a daemon, so a leftover task cannot keep the JVM alive.
        air = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "watch");
            thread.setDaemon(true);
            return thread;
        });
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        // Every connectGatt to MAC comes to onNewGatt.
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        watch = new Watch(MAC, NAME);
        watch.attach(new Watch.Radio() {
            @Override
            public void notify(byte[] frame) {
                // Read once, because the link may close meanwhile. With no link the frame is lost,
                // as over the air.
                BluetoothGatt gatt = link;
                if (gatt != null) {
                    notifyCharacteristic.setValue(frame);
                    phone.onCharacteristicChanged(gatt, notifyCharacteristic, frame);
                }
            }

            @Override
            public void dropLink() {
                // Captured now, so only this link drops and not one the phone opened in the 200 ms
                // since.
                BluetoothGatt gatt = link;
                // The watch finishes sending before it goes away.
                air.schedule(() -> {
                    if (gatt != null && link == gatt) {
                        shadowOf(gatt).notifyDisconnection(MAC);
                    }
                }, 200, TimeUnit.MILLISECONDS);
            }

            @Override
            public void setAdvertising(boolean on) {
                // At most one advertising task runs, so switching on twice does not double the
                // rate. When on, the first advertisement goes out at once, then every 100 ms.
                if (advertising != null) {
                    advertising.cancel(false);
                    advertising = null;
                }
                if (on) {
                    advertising = air.scheduleWithFixedDelay(BleWatch.this::advertise, 0, 100, TimeUnit.MILLISECONDS);
                }
            }

            @Override
            public void dfuNotify(byte[] value) {
                BluetoothGatt gatt = dfuLink;
                if (gatt != null) {
                    dfuControl.setValue(value);
                    dfuPhone.onCharacteristicChanged(gatt, dfuControl, value);
                }
            }
        });
        // The phone ends a link by closing its GATT client (RxAndroidBle skips disconnect() when the
        // system reports no connection); the watch notices the link is gone.
        air.scheduleWithFixedDelay(() -> {
            BluetoothGatt gatt = link;
            if (gatt != null && shadowOf(gatt).isClosed()) {
                link = null;
                watch.onDisconnected();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        watch.powerOn();
        return this;
    }

    /** One advertisement, seen by every scan running on the phone. */
    private void advertise() {
        // Example: NAME is 14 bytes, so data is 19 bytes and data[3] is 15.
        byte[] name = NAME.getBytes();
        byte[] data = new byte[5 + name.length];
        data[0] = 2;
        data[1] = 1;
        data[2] = 6;
        data[3] = (byte) (name.length + 1);
        data[4] = 9;
        System.arraycopy(name, 0, data, 5, name.length);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        ScanResult result = new ScanResult(device, 0x11, 1, 0, 255, 127, -58, 0, ScanRecord.parseFromBytes(data),
                SystemClock.elapsedRealtimeNanos());
        try {
            // Iterates over a copy, so scans starting or stopping inside a callback do not disturb
            // the loop.
            for (ScanCallback callback : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())) {
                callback.onScanResult(1, result);
            }
        } catch (ConcurrentModificationException | NullPointerException e) {
            // A scan started or stopped meanwhile (or Bluetooth is off); the next advertisement goes out.
        }
    }

    /** RxAndroidBle opened a GATT connection to the watch's address. */
    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGatt current = link;
        // A second connection while an open link exists is the DFU one. Once the old client is
        // closed, a new connection becomes the main link again.
        if (current != null && !shadowOf(current).isClosed()) {
            onDfuGatt(gatt);
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        // Services and notification are set before the connection is reported, so discovery after
        // connecting finds them.
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        // Taken before wrapping; the failed-connect path below calls it directly, bypassing Link.
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(gatt, app));
        // Connects on the watch thread, after any earlier work of the watch.
        air.execute(() -> {
            if (!watch.isOn()) {
                // Nobody answers: the phone's stack gives up with GATT error 133.
                app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            if (link != null) {
                // The phone closed the old link to open this one before the watch polled for it.
                watch.onDisconnected();
            }
            link = gatt;
            phone = app;
            notifyCharacteristic = notify;
            watch.onConnected();
            shadow.notifyConnection(MAC);
        });
    }

    /** A second connection over the same link: the firmware upgrade's, to the DFU service. */
    private void onDfuGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(DFU_CONTROL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DFU_DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(control);
        service.addCharacteristic(data);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(control);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // Only this DFU link's own disconnection clears it, so a later DFU link stays.
                if (newState == BluetoothProfile.STATE_DISCONNECTED && dfuLink == gatt) {
                    dfuLink = null;
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                // Copied at once, because the app may write the next chunk into the same
                // characteristic before the watch reads this one.
                byte[] bytes = characteristic.getValue().clone();
                // Writes after this DFU link ended reach nobody, but the app still hears that its
                // write completed.
                if (dfuLink == gatt) {
                    boolean isControl = DFU_CONTROL.equals(characteristic.getUuid());
                    air.schedule(() -> {
                        if (isControl) {
                            watch.dfuControl(bytes);
                        } else {
                            watch.dfuData(bytes);
                        }
                    }, 20, TimeUnit.MILLISECONDS);
                }
                app.onCharacteristicWrite(g, characteristic, status);
            }
        });
        air.execute(() -> {
            dfuLink = gatt;
            dfuPhone = app;
            dfuControl = control;
            shadow.notifyConnection(MAC);
        });
    }

    /** The GATT callback seen by the watch first, then handed on to RxAndroidBle's. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        /** Commands written on this link that have not reached the watch yet, oldest first. */
        private final Queue<byte[]> written = new ConcurrentLinkedQueue<>();
        /** RxAndroidBle's relay of changed characteristics, behind its GATT callback. */
        private final Relay<?> answers;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
            try {
                // RxAndroidBle's GATT callback is an inner class, and this$0 is its owner, which
                // holds the relay. A renamed field makes the connection fail with an
                // AssertionError.
                Field outer = app.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                Object callback = outer.get(app);
                Field relay = callback.getClass().getDeclaredField("changedCharacteristicSerializedPublishRelay");
                relay.setAccessible(true);
                answers = (Relay<?>) relay.get(callback);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // The watch hears of the end before the app does.
            if (newState == BluetoothProfile.STATE_DISCONNECTED && link == gatt) {
                link = null;
                watch.onDisconnected();
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Copied before RxAndroidBle hears of the write, since its next command may overwrite
            // the value.
            byte[] bytes = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            if (link == gatt && WRITE.equals(characteristic.getUuid())) {
                // Queued in write order. Each write schedules one handOver, which takes one
                // command, so the queue is never empty when read.
                written.add(bytes);
                // Over the air a write reaches the watch a connection interval later.
                air.schedule(this::handOver, 20, TimeUnit.MILLISECONDS);
            }
        }

        /**
         * Gives the watch the oldest written command once the phone hears its answers: the app
         * writes its first command as the link comes up, and RxAndroidBle listens to ffe2 only a
         * moment after it enabled the notifications, on its own thread.
         */
        private void handOver() {
            if (!answers.hasObservers()) {
                if (link == gatt) {
                    // Retries every 10 ms only while this link is current. Once the link ends,
                    // commands still queued are never delivered.
                    air.schedule(this::handOver, 10, TimeUnit.MILLISECONDS);
                }
                return;
            }
            watch.receive(written.remove());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }

    /* ---- helpers for tests ---- */

    /** Runs the main looper until the condition holds, giving the BLE threads real time; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 500 rounds of 20 ms looper time plus 20 ms sleep give 10 s of each. The condition is
        // checked after each idle, before sleeping.
        for (int i = 0; i < 500; i++) {
            // The main looper's clock goes on as the real time the BLE threads get.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The app's shared DeviceInfo, read when asked: the app creates it on first use, from the main
     * thread or the auto-connector's, so one taken while the app starts may be the one replaced.
     */
    public static DeviceInfo info() {
        return AllDeviceManger.getInstance().getDeviceInfo();
    }

    /** Lets real time pass for the BLE threads while the main looper keeps up. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The end is fixed once, before the first round.
        waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** Lets the main looper's clock run on (timeouts, countdowns). */
    public static void advance(long seconds) {
        // Looper time only: no real time passes, so the BLE threads make no progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Pairs the watch to the user as a returning user would: the watch already belongs to them, the
     * scan screen lists it, a tap connects and binds it.
     */
    public void pair(long userId) {
        Application app = RuntimeEnvironment.getApplication();
        // The app's user and the watch's owner are made to match before the tap.
        SPPreferenceStoreCollection.setUserId(app, userId);
        watch.ownerId = userId;
        ActivityController<ScanDeviceActivity> scan = Robolectric.buildActivity(ScanDeviceActivity.class).setup();
        tapWatch(scan.get());
        waitFor("the bind", () -> info().isReady());
        // Destroyed only after the bind completes.
        scan.destroy();
    }

    /** Waits until the scan screen lists the watch, then taps its row. */
    public static void tapWatch(Activity scan) {
        androidx.recyclerview.widget.RecyclerView list = scan.findViewById(ResourceIds.rv_device_list);
        waitFor("the watch in the scan list", () -> {
            // Each round also moves the looper a second on, so the screen's delayed work runs.
            advance(1);
            // A counted item is not enough; the row has to be laid out before it can be clicked.
            return list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The activity the app asked to start last, opened (Robolectric starts none by itself). */
    public static Activity openStarted() {
        // Takes the next started intent off the queue. With none started, the call fails with a
        // NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the app's latest toast (its own layout with tv_toast). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(ResourceIds.tv_toast)).getText().toString();
    }

    /** The latest showing dialog that holds a view with this id, or null. */
    public static Dialog dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and showing only, so a dismissed dialog with the same id is passed
        // over.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The text of a view of the latest showing dialog that has it. */
    public static String dialogText(int id) {
        Dialog dialog = dialog(id);
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the latest showing dialog that has it. */
    public static void clickDialog(int id) {
        dialog(id).findViewById(id).performClick();
        // Runs what the click posted to the main looper. If no such dialog exists, the call fails
        // with a NullPointerException.
        ShadowLooper.idleMainLooper();
    }

    private static void stopTimer(Class<?> singleton, String timerField) {
        try {
            // The class needs a static field named instance and a java.util.Timer field of the
            // given name, or the test fails with an AssertionError.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            Object object = instance.get(null);
            if (object != null) {
                Field timer = singleton.getDeclaredField(timerField);
                timer.setAccessible(true);
                if (timer.get(object) != null) {
                    ((java.util.Timer) timer.get(object)).cancel();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clears the static field named instance. A class without one fails the test with an
     * AssertionError.
     */
    private static void reset(Class<?> singleton) {
        try {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
