package callback;

import com.health.phone.communication.bean.SyncSleepDataBean;
import com.health.phone.communication.bean.SyncStepDataBean;

/**
 * SendHelper.requestStartSync (command 0x43): the ack, then each record of the batches 0xCA
 * (BP), 0xCB (steps), 0xCC (sleep), 0xCD (dynamic); finishSync gets the batch index after each
 * batch.
 */
public interface SyncDataSink {
    /**
     * A successful ack only starts the sync; records follow in later calls.
     */
    void onResult(boolean success, int code);

    void saveBpData(int measureType, long userId, long calibrationId, int year, int month, int day, int hour, int minute, int second,
                    int sysBlood, int diaBlood, int heartRate, int pr, int bloodOxygen, int bodyTemp, int envTemp, int skinTemp, int mcuTemp);

    void saveStepData(SyncStepDataBean syncStepDataBean);

    void saveSleepData(SyncSleepDataBean syncSleepDataBean);

    void saveDynamicData(int measureType, long userId, int year, int month, int day, int hour, int minute, int second,
                         int hr, int bo, int temp, int steps);

    /**
     * Called after every batch, so it can run several times in one sync.
     */
    void finishSync(int index);
}
