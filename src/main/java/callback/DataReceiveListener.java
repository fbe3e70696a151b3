/*
 * Declares one method per kind of measurement frame, so an implementer gets each reading already
 * decoded: integers for vital signs, floats for the four temperatures, and arrays or lists for
 * waveform and raw samples.
 */
package callback;

import java.util.List;

/**
 * Frames the watch sends on its own while measuring (SendHelper.addDataListener).
 */
public interface DataReceiveListener {
    void onReceiveBp(int sys, int dia);

    void onReceiveHr(int heartRate);

    void onReceivePr(int pr);

    void onReceiveBloodOxygen(int bit1, int bit0, int spo2);

    void onReceiveTemperature(float bodyTemp, float envTemp, float skinTemp, float mcuTemp);

    void onReceivePpgLead(byte ppgLead);

    void onReceivePpgWave(int[] ppgWave);

    void onReceiveEcgWave(int[] ecgWave);

    void onReceiveEcgLead(byte ecgLead);

    void onReceiveEcgRhythm(int rhythm);

    void onReceiveEcgOriginalData(List<Long> ecgOriginalData);

    void onReceiveOriginalWave(List<Long> g1, List<Long> g2, List<Long> ir, List<Long> blue);

    void onReceiveTPPm(byte[] tppm);
}
