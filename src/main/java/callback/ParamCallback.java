package callback;

/**
 * SendHelper.sendParamQuery (command 0x12): the ack, then one parameter frame: 0xD8 onParamRead,
 * 0xD9 onParamWrite, 0xDA onParamExtended, 0xDB onParamGroup, 0xDC onParamPair.
 */
public interface ParamCallback {
    void onResult(boolean success, int code);

    /**
     * Only one of these five methods fires per query, chosen by the frame type.
     */
    void onParamRead(int personalInfo, int remoteMeasurePeriod, int autoMeasurePeriod);

    /**
     * Same argument layout as onParamRead; only the frame type differs.
     */
    void onParamWrite(int personalInfo, int remoteMeasurePeriod, int autoMeasurePeriod);

    void onParamExtended(int personalInfo, int yline, int curve, int fast, int heartRate, int bloodOxygen, int bp,
                         int bodyTemp, int envTemp, int skinTemp, int move);

    void onParamGroup(int ecg, int fast, int heartRate, int move, int originData);

    void onParamPair(int mode, int index);
}
