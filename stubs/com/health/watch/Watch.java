/*
 * Stand-in for the blood-pressure watch (outside hardware). It speaks the app's frame protocol
 * (AA 55 LEN CMD payload CS, CS = low byte of LEN + CMD + payload): each command frame written to
 * it is acknowledged with 0x84 [cmd, status] and answered with the data frames the protocol code
 * expects (work state 0x86, version 0x85, activation 0x87, the parameter frames D8 to DC, the MCU
 * state 0xE2, the handshake 0x92). Its state (owner, battery, charging, settings, power) is kept
 * here so tests can read it and change it: refuse a command, stay mute so the app times out, be
 * charging or busy, refuse or ignore a pairing. The radio it talks through is given by the host
 * (in the tests: Robolectric's Bluetooth shadows under the app's RxAndroidBle link).
 * Measuring: 0x10 [type] (33 blood pressure, 34 all-in-one, 32 calibration) starts a session in
 * which the watch streams, once a round, what its sensors read from the wearer (the wearer fields
 * below): lead states AB/A1, the PPG wave A8, the ECG wave A0, raw ECG A4, raw optical channels
 * AC and, with the finger on, blood pressure B0, heart rate A2, pulse rate A7, SpO2 A9 and rhythm
 * A3, plus temperatures BD. A calibration session also sends, after calibrationRounds rounds, its
 * calibration parameters (TPPm, one averaged pulse cycle of the PPG wave) as 0x91 [total, seq,
 * bytes] frames. The phone ends a session with 0x11; the watch ends one by itself (after
 * sessionLimit rounds, or endMeasuring()) with an unsolicited 0x84 [0x11, 0]. The survey 0x17 and
 * the calibration 0x18 [total, seq, bytes] the phone sends are kept (the calibration once its last
 * frame is in and its checksum byte, the low byte of the sum of the others, matches).
 * Records: the watch keeps what it measured on its own (blood pressure, steps, sleep, the dynamic
 * heart rate / SpO2 / temperature / steps readings; tests add them with record*) until a sync hands
 * them over: 0x41 answers C0 [type, count16] (0 nothing to sync, 1 records waiting, the count being
 * the blood-pressure ones, 2 busy measuring); 0x43 starts with C1 and sends the batches
 * [index, records...] CA (blood pressure, 33 bytes each), CB (steps, 15), CC (sleep, 14 on a
 * 15-byte stride), CD (dynamic, 20), one at a time: the phone acknowledges each with 0x47 [index],
 * and only then its records leave the watch and the next batch (or C2, the end) goes out; 0x46
 * cancels (C2 at once, the records not acknowledged stay).
 * Upgrades: the algorithm (0x75 [offset, length32, crc16], 0x71 [index16, bytes, crc16] from
 * index 1 on, 0x76 checks length and CRC-16/XMODEM of the whole image; each answered by E1
 * [cmd, status, value16]; a good image's first 4 bytes become the algorithm version) and the
 * firmware through the DFU service the Realsil SDK uses (dfuControl/dfuData; the image's first 4
 * bytes become the firmware version).
 */
package com.health.watch;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;

public class Watch {

    /** What the watch needs from its radio. */
    public interface Radio {
        /** Sends one notification to the connected phone. */
        void notify(byte[] frame);

        /** Ends the connection from the watch side. */
        void dropLink();

        /** Starts or stops advertising the watch's name. */
        void setAdvertising(boolean on);

        /** Sends one notification of the DFU control point to the phone's DFU connection. */
        void dfuNotify(byte[] value);
    }

    /** The kinds of records, in the order a sync sends them, with their frames and sizes. */
    public static final int BLOOD_PRESSURE = 0, STEPS = 1, SLEEP = 2, DYNAMIC = 3;
    private static final int[] SYNC_FRAME = {0xCA, 0xCB, 0xCC, 0xCD};
    private static final int[] RECORD_STRIDE = {33, 15, 15, 20};

    public static final int STATE_IDLE = 0;
    public static final int STATE_CHARGING = 1;
    public static final int STATE_MEASURING = 2;
    public static final int STATE_NOT_ACTIVATED = 7;

    public final String mac;
    public final String name;

    /* State tests read and set. */
    public volatile int battery = 80;
    public volatile int voltage = 3950;
    public volatile boolean charging;
    public volatile boolean measuring;
    /** The user the watch is paired to; 0 = not activated. */
    public volatile long ownerId;
    /** How the wearer answers a pairing request: true accept, false refuse, null not yet (see confirm). */
    public volatile Boolean pairingAnswer;
    public volatile boolean calibrated = true;
    public volatile boolean mcuAsleep;
    public volatile int modemState;
    public volatile int findCount;
    /** Year, month, day, hour, minute, second last set by the phone. */
    public volatile int[] time;
    /** Firmware, resource, hardware and algorithm versions, 4 bytes each. */
    public final byte[] version = {1, 2, 0, 5, 1, 0, 0, 3, 2, 1, 0, 0, 3, 0, 1, 7};

    /* Settings, laid out as the parameter frames carry them. */
    /** 0x19 / D9: type 1, on, steps. */
    public volatile int[] activityTarget = {1, 1, 3000};
    /** 0x14 / D8: type 1, on, minutes. */
    public volatile int[] monitorCycle = {1, 1, 30};
    /** 0x1A / DA: on, interval, start h, m, end h, m, noon on, noon start h, m, noon end h, m. */
    public volatile int[] sedentary = {1, 60, 9, 0, 18, 0, 1, 12, 0, 14, 0};
    /** 0x1B / DB: on, start h, m, end h, m. */
    public volatile int[] dnd = {0, 22, 0, 7, 0};
    /** 0x1C / DC: type 1, state. */
    public volatile int[] raiseToWake = {1, 1};

    /* The wearer, as the sensors read them while measuring (0 = the algorithm finds no value). */
    /** Systolic, diastolic (mmHg). */
    public volatile int[] bp = {118, 76};
    public volatile int heartRate = 72;
    public volatile int pulseRate = 71;
    public volatile int spo2 = 98;
    /** Body, ambient, skin and chip temperature (°C). */
    public volatile float[] temperatures = {36.5f, 25.0f, 33.2f, 30.1f};
    /** ECG rhythm: 1 normal, 2 fast, 3 slow. */
    public volatile int rhythm = 1;
    /** The finger is off the sensors: the lead frames say so and no readings come. */
    public volatile boolean fingerOff;
    /** One round of readings every so many milliseconds. */
    public volatile long roundMillis = 1000;
    /** Rounds after which a calibration session sends its TPPm frames. */
    public volatile int calibrationRounds = 5;
    /** Rounds after which the watch ends a session by itself. */
    public volatile int sessionLimit = 120;
    /** The survey (0x17 payload) and calibration (assembled 0x18 payloads) last received. */
    public volatile byte[] survey;
    public volatile byte[] tpco;
    /** The type of the session running (33, 34, 32) or last run. */
    public volatile int sessionType;

    private final Set<Integer> mute = Collections.synchronizedSet(new HashSet<>());
    private final Map<Integer, Integer> refuse = Collections.synchronizedMap(new HashMap<>());
    private final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private Radio radio;
    private boolean poweredOn;
    private boolean connected;
    private boolean pairingPending;
    private long pairingUser;
    private Timer session;
    private int rounds;
    private final ByteArrayOutputStream tpcoFrames = new ByteArrayOutputStream();
    @SuppressWarnings("unchecked")
    private final List<byte[]>[] records = new List[]{new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>()};
    private boolean syncing;
    private int batchIndex;
    private int batchKind;
    private int batchCount;
    private int upgradeLength;
    private int upgradeCrc;
    private int upgradeNext;
    private final ByteArrayOutputStream upgradeImage = new ByteArrayOutputStream();
    private int dfuLength;
    private long dfuCrc;
    private final ByteArrayOutputStream dfuImage = new ByteArrayOutputStream();

    public Watch(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public synchronized void attach(Radio radio) {
        this.radio = radio;
    }

    /* ---- power and link ---- */

    public synchronized void powerOn() {
        poweredOn = true;
        if (!connected) {
            radio.setAdvertising(true);
        }
    }

    public synchronized void powerOff() {
        poweredOn = false;
        radio.setAdvertising(false);
        if (connected) {
            radio.dropLink();
        }
    }

    public synchronized boolean isOn() {
        return poweredOn;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** The phone connected; a watch serves one phone and stops advertising meanwhile. */
    public synchronized void onConnected() {
        connected = true;
        pending.reset();
        radio.setAdvertising(false);
    }

    public synchronized void onDisconnected() {
        connected = false;
        syncing = false;
        endSession();
        pairingPending = false;
        if (poweredOn) {
            radio.setAdvertising(true);
        }
    }

    /* ---- test controls ---- */

    /** The watch stays silent for this command: no ack, no data. */
    public void mute(int cmd) {
        mute.add(cmd);
    }

    /** The watch acknowledges this command with a non-zero status and does not carry it out. */
    public void refuse(int cmd, int status) {
        refuse.put(cmd, status);
    }

    /** The wearer answers the pending pairing request on the watch. */
    public synchronized void confirm(boolean accept) {
        if (connected && pairingPending) {
            finishPairing(accept);
        }
    }

    public synchronized boolean isPairingPending() {
        return pairingPending;
    }

    /** The command frames received, oldest first. */
    public List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The payloads of the received frames with this command. */
    public List<byte[]> received(int cmd) {
        List<byte[]> payloads = new ArrayList<>();
        for (byte[] frame : received()) {
            if ((frame[3] & 0xFF) == cmd) {
                byte[] payload = new byte[frame[2] & 0xFF];
                System.arraycopy(frame, 4, payload, 0, payload.length);
                payloads.add(payload);
            }
        }
        return payloads;
    }

    public int workState() {
        if (ownerId == 0) {
            return STATE_NOT_ACTIVATED;
        }
        if (charging) {
            return STATE_CHARGING;
        }
        return measuring ? STATE_MEASURING : STATE_IDLE;
    }

    /* ---- protocol ---- */

    /** Bytes written by the phone; frames may come split over several writes. */
    public synchronized void receive(byte[] bytes) {
        pending.write(bytes, 0, bytes.length);
        byte[] buffer = pending.toByteArray();
        int start = 0;
        while (true) {
            while (start + 1 < buffer.length && !((buffer[start] & 0xFF) == 0xAA && (buffer[start + 1] & 0xFF) == 0x55)) {
                start++;
            }
            if (start + 4 > buffer.length) {
                break;
            }
            int length = (buffer[start + 2] & 0xFF) + 5;
            if (start + length > buffer.length) {
                break;
            }
            byte[] frame = new byte[length];
            System.arraycopy(buffer, start, frame, 0, length);
            start += length;
            if (checksum(frame, 2, length - 1) == frame[length - 1]) {
                handle(frame);
            }
        }
        pending.reset();
        pending.write(buffer, start, buffer.length - start);
    }

    private void handle(byte[] frame) {
        received.add(frame);
        int cmd = frame[3] & 0xFF;
        byte[] p = new byte[frame[2] & 0xFF];
        System.arraycopy(frame, 4, p, 0, p.length);
        if (mute.contains(cmd)) {
            return;
        }
        Integer refused = refuse.get(cmd);
        if (refused != null) {
            if (cmd == 0x71 || cmd == 0x75 || cmd == 0x76) {
                send(0xE1, new byte[]{(byte) cmd, (byte) (int) refused, 0, 0});
            } else {
                ack(cmd, refused);
            }
            return;
        }
        switch (cmd) {
            case 0x02:
                ack(cmd, 0);
                send(0x85, version);
                break;
            case 0x03:
                ack(cmd, 0);
                sendWorkState();
                break;
            case 0x04:
                time = new int[]{u16(p, 0), u8(p, 2), u8(p, 3), u8(p, 4), u8(p, 5), u8(p, 6)};
                ack(cmd, 0);
                break;
            case 0x07:
                ack(cmd, 0);
                deviceCommand(u8(p, 0));
                break;
            case 0x0A:
                activation(p);
                break;
            case 0x10:
                if (charging) {
                    ack(cmd, 9);
                } else {
                    ack(cmd, 0);
                    startSession(u8(p, 0));
                }
                break;
            case 0x11:
                endSession();
                ack(cmd, 0);
                break;
            case 0x12:
                ack(cmd, 0);
                sendParams(u8(p, 0));
                break;
            case 0x13:
                ack(cmd, 0);
                send(0x92, new byte[]{0});
                break;
            case 0x17:
                survey = p;
                ack(cmd, 0);
                break;
            case 0x18:
                calibration(p);
                ack(cmd, 0);
                break;
            case 0x14:
                monitorCycle = new int[]{u8(p, 0), u8(p, 1), u8(p, 2)};
                ack(cmd, 0);
                break;
            case 0x19:
                activityTarget = new int[]{u8(p, 0), u8(p, 1), (int) u32(p, 2)};
                ack(cmd, 0);
                break;
            case 0x1A:
                sedentary = new int[]{u8(p, 0), u16(p, 1), u8(p, 3), u8(p, 4), u8(p, 5), u8(p, 6), u8(p, 7), u8(p, 8), u8(p, 9), u8(p, 10), u8(p, 11)};
                ack(cmd, 0);
                break;
            case 0x1B:
                dnd = new int[]{u8(p, 0), u8(p, 1), u8(p, 2), u8(p, 3), u8(p, 4)};
                ack(cmd, 0);
                break;
            case 0x1C:
                raiseToWake = new int[]{u8(p, 0), u8(p, 1)};
                ack(cmd, 0);
                break;
            case 0x72:
                ack(cmd, 0);
                // 1 puts the algorithm MCU to sleep; every other type (wake, calibrate, measure,
                // upgrade) needs it awake.
                mcuAsleep = u8(p, 0) == 1;
                send(0xE2, new byte[]{(byte) (mcuAsleep ? 1 : 0)});
                break;
            case 0x73:
                modemState = u8(p, 0);
                ack(cmd, 0);
                break;
            case 0x41:
                ack(cmd, 0);
                int waiting = records[BLOOD_PRESSURE].size();
                int type = measuring ? 2 : recordCount() == 0 ? 0 : 1;
                send(0xC0, new byte[]{(byte) type, (byte) (waiting >> 8), (byte) waiting});
                break;
            case 0x43:
                ack(cmd, 0);
                syncing = true;
                send(0xC1, new byte[0]);
                nextBatch();
                break;
            case 0x46:
                ack(cmd, 0);
                syncing = false;
                send(0xC2, new byte[0]);
                break;
            case 0x47:
                ack(cmd, 0);
                if (syncing && u8(p, 0) == batchIndex) {
                    // Acknowledged: those records have left the watch.
                    records[batchKind].subList(0, batchCount).clear();
                    nextBatch();
                } else if (syncing) {
                    sendBatch();
                }
                break;
            case 0x75:
                upgradeLength = (int) u32(p, 1);
                upgradeCrc = u16(p, 5);
                upgradeImage.reset();
                upgradeNext = 1;
                send(0xE1, new byte[]{0x75, 0, 0, 0});
                break;
            case 0x71:
                upgradePacket(p);
                break;
            case 0x76:
                byte[] image = upgradeImage.toByteArray();
                boolean good = image.length == upgradeLength && crc16(image, image.length) == upgradeCrc && image.length >= 4;
                if (good) {
                    System.arraycopy(image, 0, version, 12, 4);
                }
                send(0xE1, new byte[]{0x76, (byte) (good ? 0 : 2), 0, 0});
                break;
            default:
                ack(cmd, 0);
                break;
        }
    }

    private void deviceCommand(int command) {
        switch (command) {
            case 0: // shut down
            case 3: // ship mode
                powerOff();
                break;
            case 1: // reboot
                radio.dropLink();
                break;
            case 2: // factory reset: unpaired, settings and calibration back to the start
                Watch fresh = new Watch(mac, name);
                ownerId = 0;
                calibrated = false;
                tpco = null;
                activityTarget = fresh.activityTarget;
                monitorCycle = fresh.monitorCycle;
                sedentary = fresh.sedentary;
                dnd = fresh.dnd;
                raiseToWake = fresh.raiseToWake;
                radio.dropLink();
                break;
            case 4: // find the watch: it vibrates
                findCount++;
                break;
            case 5: // clear calibration
                calibrated = false;
                tpco = null;
                break;
            default:
                break;
        }
    }

    /* ---- records and sync ---- */

    /** A blood-pressure measurement the watch took (pulse, SpO2 and temperatures as its sensors read now). */
    public synchronized void recordBloodPressure(LocalDateTime time, int sys, int dia, int hr) {
        byte[] r = new byte[33];
        r[0] = 1;
        put(r, 1, ownerId, 4);
        put(r, 5, calibrated ? 1 : 0, 4);
        putTime(r, 9, time);
        put(r, 16, sys, 2);
        put(r, 18, dia, 2);
        put(r, 20, hr, 2);
        put(r, 22, pulseRate, 2);
        r[24] = (byte) spo2;
        for (int i = 0; i < 4; i++) {
            put(r, 25 + 2 * i, Math.round(temperatures[i] * 10), 2);
        }
        records[BLOOD_PRESSURE].add(r);
    }

    /** Steps counted up to a time. */
    public synchronized void recordSteps(LocalDateTime time, int steps) {
        byte[] r = new byte[15];
        put(r, 0, ownerId, 4);
        putTime(r, 4, time);
        put(r, 11, steps, 4);
        records[STEPS].add(r);
    }

    /** A stretch of sleep (type 1 light, 2 deep) starting at a time, in minutes. */
    public synchronized void recordSleep(LocalDateTime time, int type, int minutes) {
        byte[] r = new byte[15];
        put(r, 0, ownerId, 4);
        r[4] = (byte) type;
        putTime(r, 5, time);
        put(r, 12, minutes, 2);
        records[SLEEP].add(r);
    }

    /** A reading of the dynamic monitoring (heart rate, SpO2, body temperature in tenths, steps). */
    public synchronized void recordDynamic(LocalDateTime time, int hr, int spo2, int tempTenths, int steps) {
        byte[] r = new byte[20];
        r[0] = 1;
        put(r, 1, ownerId, 4);
        putTime(r, 5, time);
        put(r, 12, hr, 2);
        r[14] = (byte) spo2;
        put(r, 15, tempTenths, 2);
        put(r, 17, steps, 3);
        records[DYNAMIC].add(r);
    }

    public synchronized int recordCount(int kind) {
        return records[kind].size();
    }

    public synchronized int recordCount() {
        int n = 0;
        for (List<byte[]> list : records) {
            n += list.size();
        }
        return n;
    }

    /** The next batch of the kinds in order, or C2 once all have been handed over. */
    private void nextBatch() {
        for (int kind = 0; kind < records.length; kind++) {
            if (!records[kind].isEmpty()) {
                batchKind = kind;
                batchCount = Math.min(records[kind].size(), 254 / RECORD_STRIDE[kind]);
                batchIndex = batchIndex % 255 + 1;
                sendBatch();
                return;
            }
        }
        syncing = false;
        send(0xC2, new byte[0]);
    }

    private void sendBatch() {
        byte[] payload = new byte[1 + batchCount * RECORD_STRIDE[batchKind]];
        payload[0] = (byte) batchIndex;
        for (int i = 0; i < batchCount; i++) {
            byte[] r = records[batchKind].get(i);
            System.arraycopy(r, 0, payload, 1 + i * RECORD_STRIDE[batchKind], r.length);
        }
        send(SYNC_FRAME[batchKind], payload);
    }

    private static void put(byte[] b, int at, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            b[at + i] = (byte) (value >> (8 * (bytes - 1 - i)));
        }
    }

    private static void putTime(byte[] b, int at, LocalDateTime t) {
        put(b, at, t.getYear(), 2);
        b[at + 2] = (byte) t.getMonthValue();
        b[at + 3] = (byte) t.getDayOfMonth();
        b[at + 4] = (byte) t.getHour();
        b[at + 5] = (byte) t.getMinute();
        b[at + 6] = (byte) t.getSecond();
    }

    /* ---- upgrades ---- */

    /** 0x71 [index16, bytes, crc16]: the next packet of the algorithm image. */
    private void upgradePacket(byte[] p) {
        int index = u16(p, 0);
        int n = Math.max(0, p.length - 4);
        boolean good = index == upgradeNext && p.length >= 4 && crc16(java.util.Arrays.copyOfRange(p, 2, 2 + n), n) == u16(p, p.length - 2);
        if (good) {
            upgradeImage.write(p, 2, n);
            upgradeNext++;
        }
        send(0xE1, new byte[]{0x71, (byte) (good ? 0 : 1), (byte) (index >> 8), (byte) index});
    }

    /** CRC-16/XMODEM (poly 0x1021, init 0), as the upgrade frames carry it. */
    private static int crc16(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }

    /**
     * The DFU control point: [1] reports the firmware version ([1, v0..v3]); [2, length32, crc32]
     * starts an image ([2, status]); [3] checks the image received and runs it ([3, status]; a good
     * image's first 4 bytes become the firmware version).
     */
    public synchronized void dfuControl(byte[] p) {
        int op = u8(p, 0);
        if (op == 1) {
            radio.dfuNotify(new byte[]{1, version[0], version[1], version[2], version[3]});
        } else if (op == 2) {
            dfuLength = (int) u32(p, 1);
            dfuCrc = u32(p, 5);
            dfuImage.reset();
            radio.dfuNotify(new byte[]{2, 0});
        } else if (op == 3) {
            byte[] image = dfuImage.toByteArray();
            CRC32 crc = new CRC32();
            crc.update(image);
            boolean good = image.length == dfuLength && crc.getValue() == dfuCrc && image.length >= 4;
            if (good) {
                System.arraycopy(image, 0, version, 0, 4);
            }
            radio.dfuNotify(new byte[]{3, (byte) (good ? 0 : 2)});
        }
    }

    /** Image bytes written to the DFU data characteristic. */
    public synchronized void dfuData(byte[] bytes) {
        dfuImage.write(bytes, 0, bytes.length);
    }

    /** The firmware (part 0) or algorithm (part 3) version as the watch reports it, e.g. "1.2.0.5". */
    public String version(int part) {
        return u8(version, 4 * part) + "." + u8(version, 4 * part + 1) + "." + u8(version, 4 * part + 2) + "." + u8(version, 4 * part + 3);
    }

    /* ---- measuring ---- */

    /** The wearer stops the session on the watch: it tells the phone with 0x84 [0x11, 0]. */
    public synchronized void endMeasuring() {
        if (measuring) {
            endSession();
            ack(0x11, 0);
        }
    }

    private void startSession(int type) {
        endSession();
        measuring = true;
        sessionType = type;
        rounds = 0;
        session = new Timer("watch-sensors", true);
        session.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                round();
            }
        }, roundMillis, roundMillis);
    }

    private void endSession() {
        measuring = false;
        if (session != null) {
            session.cancel();
            session = null;
        }
    }

    /** One round of what the sensors read. */
    private synchronized void round() {
        if (!measuring || !connected) {
            endSession();
            return;
        }
        rounds++;
        int lead = fingerOff ? 1 : 0;
        send(0xAB, new byte[]{(byte) lead});
        send(0xA1, new byte[]{(byte) lead});
        int hr = Math.max(heartRate, 40);
        byte[] ppg = new byte[25];
        byte[] ecg = new byte[50];
        byte[] raw = new byte[24];
        byte[] rawEcg = new byte[16];
        for (int i = 0; i < 25; i++) {
            // 50 samples a second; the phase of the beat at this sample.
            double phase = (((rounds - 1) * 25 + i) / 50.0 * hr / 60.0) % 1.0;
            int p = fingerOff ? 0 : ppgAt(phase);
            ppg[i] = (byte) p;
            int e = fingerOff ? 2048 : ecgAt(phase);
            ecg[2 * i] = (byte) ((e >> 8) & 0x0F);
            ecg[2 * i + 1] = (byte) e;
            if (i < 2) {
                // Four optical channels, 24 bits each: green 1, green 2, infrared, blue.
                for (int c = 0; c < 4; c++) {
                    int v = p * (1000 + 250 * c) + 50000;
                    raw[12 * i + 3 * c] = (byte) (v >> 16);
                    raw[12 * i + 3 * c + 1] = (byte) (v >> 8);
                    raw[12 * i + 3 * c + 2] = (byte) v;
                }
            }
            if (i < 4) {
                int v = (e - 2048) * 100;
                rawEcg[4 * i] = (byte) (v >> 24);
                rawEcg[4 * i + 1] = (byte) (v >> 16);
                rawEcg[4 * i + 2] = (byte) (v >> 8);
                rawEcg[4 * i + 3] = (byte) v;
            }
        }
        send(0xA8, ppg);
        send(0xA0, ecg);
        send(0xAC, raw);
        send(0xA4, rawEcg);
        if (!fingerOff) {
            int[] pressure = bp;
            send(0xB0, new byte[]{(byte) (pressure[0] >> 8), (byte) pressure[0], (byte) (pressure[1] >> 8), (byte) pressure[1]});
            send(0xA2, new byte[]{(byte) (heartRate >> 8), (byte) heartRate});
            send(0xA7, new byte[]{(byte) (pulseRate >> 8), (byte) pulseRate});
            send(0xA9, new byte[]{0, (byte) spo2});
            send(0xA3, new byte[]{(byte) rhythm});
        }
        float[] t = temperatures;
        byte[] temps = new byte[9];
        for (int i = 0; i < 4; i++) {
            int tenths = Math.round(t[i] * 10);
            temps[1 + 2 * i] = (byte) (tenths >> 8);
            temps[2 + 2 * i] = (byte) tenths;
        }
        send(0xBD, temps);
        if (sessionType == 32 && rounds == calibrationRounds && !fingerOff) {
            byte[] tppm = tppm();
            int total = (tppm.length + 19) / 20;
            for (int seq = 1; seq <= total; seq++) {
                int from = (seq - 1) * 20;
                int n = Math.min(20, tppm.length - from);
                byte[] frame = new byte[n + 2];
                frame[0] = (byte) total;
                frame[1] = (byte) seq;
                System.arraycopy(tppm, from, frame, 2, n);
                send(0x91, frame);
            }
        }
        if (rounds >= sessionLimit) {
            endMeasuring();
        }
    }

    /** The calibration parameters: one pulse cycle of the PPG wave, 40 points, averaged over the beats seen. */
    public byte[] tppm() {
        byte[] cycle = new byte[40];
        for (int i = 0; i < cycle.length; i++) {
            cycle[i] = (byte) ppgAt(i / 40.0);
        }
        return cycle;
    }

    /** PPG (0..255) at a phase of the beat: the systolic peak and the smaller dicrotic wave. */
    private static int ppgAt(double phase) {
        double v = 40 + 160 * Math.exp(-Math.pow((phase - 0.2) / 0.08, 2)) + 50 * Math.exp(-Math.pow((phase - 0.5) / 0.1, 2));
        return (int) Math.round(Math.min(255, v));
    }

    /** ECG (12 bits, baseline 2048) at a phase of the beat: P wave, QRS, T wave. */
    private static int ecgAt(double phase) {
        double v = 2048 + 120 * Math.exp(-Math.pow((phase - 0.1) / 0.03, 2)) + 1500 * Math.exp(-Math.pow((phase - 0.25) / 0.012, 2))
                - 250 * Math.exp(-Math.pow((phase - 0.28) / 0.015, 2)) + 300 * Math.exp(-Math.pow((phase - 0.5) / 0.05, 2));
        return (int) Math.round(Math.max(0, Math.min(4095, v)));
    }

    /** 0x18 [total, seq, bytes]: frames of the calibration; the last one completes it. */
    private void calibration(byte[] p) {
        int total = u8(p, 0);
        int seq = u8(p, 1);
        if (seq == 1) {
            tpcoFrames.reset();
        }
        tpcoFrames.write(p, 2, Math.max(0, p.length - 2));
        if (seq == total) {
            byte[] block = tpcoFrames.toByteArray();
            int sum = 0;
            for (int i = 0; i < block.length - 1; i++) {
                sum += block[i] & 0xFF;
            }
            if (block.length > 1 && (byte) sum == block[block.length - 1]) {
                tpco = block;
                calibrated = true;
            }
        }
    }

    /** 0x0A [mode, user id as ASCII digits]: mode 0 asks the wearer to pair, 2 withdraws the request and unpairs. */
    private void activation(byte[] p) {
        int mode = u8(p, 0);
        int end = 1;
        while (end < p.length && p[end] != 0) {
            end++;
        }
        String digits = new String(p, 1, end - 1, StandardCharsets.US_ASCII);
        ack(0x0A, 0);
        if (mode == 2) {
            pairingPending = false;
            ownerId = 0;
            return;
        }
        pairingUser = digits.isEmpty() ? 0 : Long.parseLong(digits);
        pairingPending = true;
        if (pairingAnswer != null) {
            finishPairing(pairingAnswer);
        }
    }

    private void finishPairing(boolean accept) {
        pairingPending = false;
        if (accept) {
            ownerId = pairingUser;
        }
        send(0x87, new byte[]{(byte) (accept ? 1 : 0)});
    }

    private void sendWorkState() {
        byte[] id = Long.toString(ownerId).getBytes(StandardCharsets.US_ASCII);
        byte[] payload = new byte[4 + id.length + 1];
        payload[0] = (byte) workState();
        payload[1] = (byte) battery;
        payload[2] = (byte) (voltage >> 8);
        payload[3] = (byte) voltage;
        System.arraycopy(id, 0, payload, 4, id.length);
        send(0x86, payload);
    }

    /** 0x12 [flag]: 1 activity target, 2 sedentary, 3 raise to wake, 4 do not disturb, 5 monitor cycle. */
    private void sendParams(int flag) {
        if (flag == 1) {
            int[] a = activityTarget;
            send(0xD9, new byte[]{(byte) a[0], (byte) a[1], (byte) (a[2] >> 24), (byte) (a[2] >> 16), (byte) (a[2] >> 8), (byte) a[2]});
        } else if (flag == 2) {
            int[] s = sedentary;
            byte[] payload = new byte[12];
            payload[0] = (byte) s[0];
            payload[1] = (byte) (s[1] >> 8);
            payload[2] = (byte) s[1];
            for (int i = 2; i < 11; i++) {
                payload[i + 1] = (byte) s[i];
            }
            send(0xDA, payload);
        } else if (flag == 3) {
            send(0xDC, new byte[]{(byte) raiseToWake[0], (byte) raiseToWake[1]});
        } else if (flag == 4) {
            int[] d = dnd;
            send(0xDB, new byte[]{(byte) d[0], (byte) d[1], (byte) d[2], (byte) d[3], (byte) d[4]});
        } else if (flag == 5) {
            int[] c = monitorCycle;
            send(0xD8, new byte[]{(byte) c[0], (byte) c[1], (byte) c[2]});
        }
    }

    private void ack(int cmd, int status) {
        send(0x84, new byte[]{(byte) cmd, (byte) status});
    }

    /** Sends one frame to the phone (also usable by tests for frames the watch sends on its own). */
    public synchronized void send(int cmd, byte[] payload) {
        if (!connected) {
            return;
        }
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) payload.length;
        frame[3] = (byte) cmd;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = checksum(frame, 2, frame.length - 1);
        radio.notify(frame);
    }

    private static byte checksum(byte[] frame, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }

    private static int u8(byte[] p, int i) {
        return i < p.length ? p[i] & 0xFF : 0;
    }

    private static int u16(byte[] p, int i) {
        return (u8(p, i) << 8) | u8(p, i + 1);
    }

    private static long u32(byte[] p, int i) {
        return ((long) u16(p, i) << 16) | u16(p, i + 2);
    }
}
