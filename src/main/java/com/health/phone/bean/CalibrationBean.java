/*
 * Carries one calibration record as 17 String fields: a systolic and diastolic pressure pair, a
 * create and end time, the device number and type, raw signal fields, heart rate, oxygen
 * saturation and four temperatures. Each field is set and read through its own plain accessor with
 * no parsing, conversion or range check, so values stay exactly as given, null included. toString
 * joins all of them into one line.
 */
package com.health.phone.bean;

import androidx.annotation.NonNull;

public class CalibrationBean {
    /**
     * Printed by toString under the label systolicPressure.
     */
    private String bloodSys;
    /**
     * Printed by toString under the label diastolicPressure.
     */
    private  String bloodDia;
    /**
     * createTime and endTime are plain text; this class enforces no format and no order between
     * them.
     */
    private String createTime;
    private String endTime;
    private String deviceNo;
    private String deviceType;
    /**
     * var, ecgor and the three ppg fields are opaque to this class: they are only stored, returned
     * and printed.
     */
    private String var;
    private String ecgor;
    private String ppgir;
    private String ppgrd;
    private String ppgot;
    private String heartRate;
    private String bloodOxygenSaturation;
    private String ambientTemperature;
    private String bodyTemperature;
    private String mcuTemperature;
    private String skinTemperature;

    public String getAmbientTemperature() {
        return ambientTemperature;
    }

    public String getBloodDia() {
        return bloodDia;
    }

    public String getBloodOxygenSaturation() {
        return bloodOxygenSaturation;
    }

    public String getBloodSys() {
        return bloodSys;
    }

    public String getBodyTemperature() {
        return bodyTemperature;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEcgor() {
        return ecgor;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getMcuTemperature() {
        return mcuTemperature;
    }

    public String getPpgir() {
        return ppgir;
    }

    public String getPpgot() {
        return ppgot;
    }

    public String getPpgrd() {
        return ppgrd;
    }

    public String getSkinTemperature() {
        return skinTemperature;
    }

    public String getVar() {
        return var;
    }

    /**
     * Setters store the given reference unchanged, so null and an empty string both pass through.
     */
    public void setAmbientTemperature(String ambientTemperature) {
        this.ambientTemperature = ambientTemperature;
    }

    public void setBloodDia(String bloodDia) {
        this.bloodDia = bloodDia;
    }

    public void setBloodOxygenSaturation(String bloodOxygenSaturation) {
        this.bloodOxygenSaturation = bloodOxygenSaturation;
    }

    public void setBloodSys(String bloodSys) {
        this.bloodSys = bloodSys;
    }

    public void setBodyTemperature(String bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEcgor(String ecgor) {
        this.ecgor = ecgor;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setMcuTemperature(String mcuTemperature) {
        this.mcuTemperature = mcuTemperature;
    }

    public void setPpgir(String ppgir) {
        this.ppgir = ppgir;
    }

    public void setPpgot(String ppgot) {
        this.ppgot = ppgot;
    }

    public void setPpgrd(String ppgrd) {
        this.ppgrd = ppgrd;
    }

    public void setSkinTemperature(String skinTemperature) {
        this.skinTemperature = skinTemperature;
    }

    public void setVar(String var) {
        this.var = var;
    }

    @NonNull
    @Override
    public String toString() {
        // Values are unquoted and space-separated in declaration order; with bloodSys 120,
        // bloodDia 80 and nothing else set, output starts CalibrationBean( systolicPressure:120
        // diastolicPressure:80 createTime:null. An empty value shows as nothing after its colon,
        // while a null shows as null.
        return "CalibrationBean( systolicPressure:"+bloodSys+" diastolicPressure:"+bloodDia+" createTime:"+createTime+" endTime:"+endTime+" deviceNo:"+deviceNo+" deviceType:"+deviceType +" var:"+var +
                " ecgor:"+ecgor+" ppgir:"+ppgir+" ppgrd:"+ppgrd+" ppgot:"+ppgot+" heartRate:"+heartRate +
                " bloodOxygenSaturation:"+bloodOxygenSaturation+" ambientTemperature:"+ambientTemperature+" bodyTemperature:"+bodyTemperature+" mcuTemperature:"+mcuTemperature+" skinTemperature:"+skinTemperature+")";
    }
}
