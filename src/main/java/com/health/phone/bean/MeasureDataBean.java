/*
 * Holds one measurement record as strings: device identity and type, a blood pressure pair, oxygen
 * saturation, heart rate, four temperatures, several check times, raw signal fields and record
 * details such as checkNo, position, location and source. tableToBean fills every field from a
 * MeasureDataTable row, turning a stored row into this object; the setters allow filling it field
 * by field instead. Nothing here parses or validates a value, so a reading stays exactly as the
 * table or caller supplied it, null included. toString prints all fields on one line.
 */
package com.health.phone.bean;

import com.health.phone.databases.MeasureDataTable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to deserialize
 * with InvalidClassException. Every field is a String, which is itself Serializable, so the whole
 * object serializes.
 */
public class MeasureDataBean implements Serializable {

    /**
     * Each field stays null until tableToBean or its setter assigns it.
     */
    private String deviceCode;
    private String bloodOxygenSaturation;
    private String bloodSys;
    private  String bloodDia;
    private String calibrationId;
    private String checkTime;
    private String endTime;
    private String ambientTemperature;//环境温度
    private String mcuTemperature;
    private String skinTemperature;
    private String bodyTemperature;
    /**
     * These three time fields are kept apart from checkTime and are copied and printed next to it;
     * no link between them is enforced here.
     */
    private String checkTimeTem;
    private String checkTimeOxy;
    private String checkTimeHeart;
    /**
     * var, ecgor, the three ppg fields and hsecgor are opaque to this class; their content is
     * never inspected, only copied, returned and printed.
     */
    private String var;
    private String ecgor;

    private String ppgir;
    private String ppgrd;
    private String ppgot;
    private String deviceType;
    private String checkNo;
    private String prRate;//P-R间隔
    private String position;
    private String location;
    private String source;
    private String heartRate;
    private String hsecgor;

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

    public String getCalibrationId() {
        return calibrationId;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCheckTimeHeart() {
        return checkTimeHeart;
    }

    public String getCheckTimeOxy() {
        return checkTimeOxy;
    }

    public String getCheckTimeTem() {
        return checkTimeTem;
    }

    public String getDeviceCode() {
        return deviceCode;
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

    public String getHsecgor() {
        return hsecgor;
    }

    public String getLocation() {
        return location;
    }

    public String getMcuTemperature() {
        return mcuTemperature;
    }

    public String getPosition() {
        return position;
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

    public String getPrRate() {
        return prRate;
    }

    public String getSkinTemperature() {
        return skinTemperature;
    }

    public String getSource() {
        return source;
    }

    public String getVar() {
        return var;
    }

    /**
     * Setters store the given reference unchanged; null and empty strings are both accepted.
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

    public void setCalibrationId(String calibrationId) {
        this.calibrationId = calibrationId;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckTimeHeart(String checkTimeHeart) {
        this.checkTimeHeart = checkTimeHeart;
    }

    public void setCheckTimeOxy(String checkTimeOxy) {
        this.checkTimeOxy = checkTimeOxy;
    }

    public void setCheckTimeTem(String checkTimeTem) {
        this.checkTimeTem = checkTimeTem;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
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

    public void setHsecgor(String hsecgor) {
        this.hsecgor = hsecgor;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMcuTemperature(String mcuTemperature) {
        this.mcuTemperature = mcuTemperature;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public void setPrRate(String prRate) {
        this.prRate = prRate;
    }

    public void setSkinTemperature(String skinTemperature) {
        this.skinTemperature = skinTemperature;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVar(String var) {
        this.var = var;
    }

    /**
     * Overwrites all 27 fields from the table's getters in one pass, including values this object
     * already held, so a null in the table replaces any earlier value. No reference to the table
     * is kept, only its String references, and Strings cannot change, so later reassignments on
     * the table do not reach this bean.
     */
    public void tableToBean(MeasureDataTable table){
        // A null table throws NullPointerException here, before any field is changed, so the bean
        // stays as it was.
        this.deviceCode = table.getDeviceCode();
        this.bloodOxygenSaturation = table.getBloodOxygenSaturation();
        this.bloodSys= table.getBloodSys();
        this.bloodDia= table.getBloodDia();
        this.calibrationId = table.getCalibrationId();
        this.checkTime= table.getCheckTime();
        this.endTime= table.getEndTime();
        this.ambientTemperature= table.getAmbientTemperature();
        this.mcuTemperature= table.getMcuTemperature();
        this.skinTemperature= table.getSkinTemperature();
        this.bodyTemperature= table.getBodyTemperature();
        this.checkTimeTem= table.getCheckTimeTem();
        this.checkTimeOxy= table.getCheckTimeOxy();
        this.checkTimeHeart= table.getCheckTimeHeart();
        this.var= table.getVar();
        this.ecgor= table.getEcgor();
        this.ppgir= table.getPpgir();
        this.ppgrd= table.getPpgrd();
        this.ppgot= table.getPpgot();
        this.deviceType= table.getDeviceType();
        this.checkNo= table.getCheckNo();
        this.prRate= table.getPrRate();
        this.position= table.getPosition();
        this.location= table.getLocation();
        this.source= table.getSource();
        this.heartRate= table.getHeartRate();
        // Keep this list in step with the field declarations: a field added to the class but not
        // copied here stays null after conversion.
        this.hsecgor= table.getHsecgor();
    }
    /**
     * Lists all 27 fields in declaration order, each value in single quotes; a bean with only
     * deviceCode set to D1 starts MeasureBean{deviceCode='D1', bloodOxygenSaturation='null', and
     * so on. The prefix is MeasureBean rather than the class name.
     */
    @Override
    public String toString() {
        return "MeasureBean{" +
                "deviceCode='" + deviceCode + '\'' +
                ", bloodOxygenSaturation='" + bloodOxygenSaturation + '\'' +
                ", bloodSys='" + bloodSys + '\'' +
                ", bloodDia='" + bloodDia + '\'' +
                ", calibrationId='" + calibrationId + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", ambientTemperature='" + ambientTemperature + '\'' +
                ", mcuTemperature='" + mcuTemperature + '\'' +
                ", skinTemperature='" + skinTemperature + '\'' +
                ", bodyTemperature='" + bodyTemperature + '\'' +
                ", checkTimeTem='" + checkTimeTem + '\'' +
                ", checkTimeOxy='" + checkTimeOxy + '\'' +
                ", checkTimeHeart='" + checkTimeHeart + '\'' +
                ", var='" + var + '\'' +
                ", ecgor='" + ecgor + '\'' +
                ", ppgir='" + ppgir + '\'' +
                ", ppgrd='" + ppgrd + '\'' +
                ", ppgot='" + ppgot + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", checkNo='" + checkNo + '\'' +
                ", prRate='" + prRate + '\'' +
                ", position='" + position + '\'' +
                ", location='" + location + '\'' +
                ", source='" + source + '\'' +
                ", heartRate='" + heartRate + '\'' +
                ", hsecgor='" + hsecgor + '\'' +
                '}';
    }
}
