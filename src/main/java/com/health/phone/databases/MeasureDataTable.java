/*
 * Stores one measurement record per ActiveAndroid row, with every reading kept as a string. A
 * caller fills a row from a MeasureDataBean with beanToTable, sets the user id separately, and
 * saves it. For upload, markUploading records status 1 and saves, and markLoadSuccessAndDelete
 * then removes the row from the table.
 */
package com.health.phone.databases;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.health.phone.bean.MeasureDataBean;

/**
 * ActiveAndroid creates and queries a table named MeasureDataTables; renaming it points the model
 * at a different table.
 */
@Table(name = "MeasureDataTables")
public class MeasureDataTable extends Model {
  //用户Id
  @Column(name = "UserId")
  private long userId;

  /**
   * This column and every reading column below, up to hsecgor, are copied verbatim by beanToTable.
   * UserId and UploadStatus are the only columns it skips.
   */
  @Column(name = "DeviceCode")
  private String deviceCode;
  //血氧饱和度
  @Column(name = "BloodOxygenSaturation")
  private String bloodOxygenSaturation;
  //收缩压
  @Column(name = "BloodSys")
  private String bloodSys;
  //舒张压
  @Column(name = "BloodDia")
  private String bloodDia;
  //血压校准
  @Column(name = "CalibrationId")
  private String calibrationId;
  //检测开始时间
  @Column(name = "CheckTime")
  private String checkTime;
  //检测结束时间
  @Column(name = "EndTime")
  private String endTime;
  //环温
  @Column(name = "AmbientTemperature")
  private String ambientTemperature;
  //主板温度
  @Column(name = "McuTemperature")
  private String mcuTemperature;
  //皮肤温度
  @Column(name = "SkinTemperature")
  private String skinTemperature;
  //体温
  @Column(name = "BodyTemperature")
  private String bodyTemperature;
  //体温检测开始时间
  @Column(name = "CheckTimeTem")
  private String checkTimeTem;
  //血氧检测时间
  @Column(name = "CheckTimeOxy")
  private String checkTimeOxy;
  //心率检测时间
  @Column(name = "CheckTimeHeart")
  private String checkTimeHeart;
  /**
   * Stored under the column name Var exactly as the bean supplies it; its content is not
   * interpreted here.
   */
  @Column(name = "Var")
  private String var;
  //心电数据
  @Column(name = "Ecgor")
  private String ecgor;
  //血氧原始数据
  @Column(name = "Ppgir")
  private String ppgir;
  //血氧原始数据
  @Column(name = "Ppgrd")
  private String ppgrd;
  //血氧原始数据
  @Column(name = "Ppgot")
  private String ppgot;
  //设备类型
  @Column(name = "DeviceType")
  private String deviceType;
  //检测编号
  @Column(name = "CheckNo")
  private String checkNo;
  //心跳
  @Column(name = "PrRate")
  private String prRate;
  /**
   * Kept apart from Location; both are copied from the bean without change.
   */
  @Column(name = "Position")
  private String position;
  //所在位置
  @Column(name = "Location")
  private String location;
  //数据来源
  @Column(name = "Source")
  private String source;
  //心跳
  @Column(name = "HeartRate")
  private String heartRate;
  /**
   * The column name is lower-case hsecgor, unlike the others, and queries must use that exact
   * spelling.
   */
  @Column(name = "hsecgor")
  private String hsecgor;

  /**
   * Defaults to 0 for a new row and is set to 1 by markUploading; beanToTable never touches it.
   */
  @Column(name = "UploadStatus")
  private int uploadStatus;

  /**
   * Overwrites every reading column with the bean's value, nulls included, and leaves userId and
   * uploadStatus untouched. It does not save. A null bean changes nothing.
   */
  public void beanToTable(MeasureDataBean measureDataBean) {
    if (measureDataBean != null) {
      deviceCode = measureDataBean.getDeviceCode();
      bloodOxygenSaturation = measureDataBean.getBloodOxygenSaturation();
      bloodSys = measureDataBean.getBloodSys();
      bloodDia = measureDataBean.getBloodDia();
      calibrationId = measureDataBean.getCalibrationId();
      checkTime = measureDataBean.getCheckTime();
      endTime = measureDataBean.getEndTime();
      ambientTemperature = measureDataBean.getAmbientTemperature();
      mcuTemperature = measureDataBean.getMcuTemperature();
      skinTemperature = measureDataBean.getSkinTemperature();
      bodyTemperature = measureDataBean.getBodyTemperature();
      checkTimeTem = measureDataBean.getCheckTimeTem();
      checkTimeOxy = measureDataBean.getCheckTimeOxy();
      checkTimeHeart = measureDataBean.getCheckTimeHeart();
      var = measureDataBean.getVar();
      ecgor = measureDataBean.getEcgor();
      ppgir = measureDataBean.getPpgir();
      ppgrd = measureDataBean.getPpgrd();
      ppgot = measureDataBean.getPpgot();
      deviceType = measureDataBean.getDeviceType();
      checkNo = measureDataBean.getCheckNo();
      prRate = measureDataBean.getPrRate();
      position = measureDataBean.getPosition();
      location = measureDataBean.getLocation();
      source = measureDataBean.getSource();
      heartRate = measureDataBean.getHeartRate();
      hsecgor = measureDataBean.getHsecgor();
    }
  }

  /**
   * save updates the row in place if it was stored before; otherwise it inserts a new row already
   * carrying status 1.
   */
  public void markUploading() {
    uploadStatus = 1;
    save();
  }

  /**
   * Removes the row from the database. The fields of this object keep their values afterwards.
   */
  public void markLoadSuccessAndDelete() {
    delete();
  }

  /**
   * Getters return the stored string as is, or null when neither the bean nor a setter supplied
   * one.
   */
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

  /**
   * Returns 1 after markUploading and 0 for rows never marked.
   */
  public int getUploadStatus() {
    return uploadStatus;
  }

  /**
   * beanToTable does not fill this, so it comes only from setUserId or from a loaded row.
   */
  public long getUserId() {
    return userId;
  }

  public String getVar() {
    return var;
  }

  /**
   * Setters change only the in-memory object; the change reaches the table only after save.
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

  /**
   * Setting the status here skips the save that markUploading performs.
   */
  public void setUploadStatus(int uploadStatus) {
    this.uploadStatus = uploadStatus;
  }

  /**
   * Must be set apart from beanToTable, which never copies a user id.
   */
  public void setUserId(long userId) {
    this.userId = userId;
  }

  public void setVar(String var) {
    this.var = var;
  }
}
