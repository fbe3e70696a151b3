/*
 * Keeps one person's survey answers in a single shared object, and the private constructor leaves
 * getInstance as the only way to get it. checkValid requires gender and both flags to be exactly
 * "0" or "1", and birthday, height and weight to be non-blank. getAge turns a yyyy-MM-dd birthday
 * into whole years. destroy wipes the fields and drops the instance, so the next getInstance
 * starts again from the field initializers.
 */
package com.health.phone.bean;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

public class UserSurveyBean {
    private static UserSurveyBean instance;

    private UserSurveyBean(){}

    private String measuredUserName;//姓名
    private String gender;
    private String birthDay;
    private String heightCm;
    private String weightKg;
    private String hypertensionFlag;
    private String takingMedicationFlag;
    /**
     * These three start with preset values; clear nulls them, and only a new instance created
     * after destroy brings the presets back.
     */
    private String action = "255";
    private String province = "广东省";
    private String city = "深圳市";

    /**
     * Private and reached only through destroy; unlike the initializers it leaves action, province
     * and city null.
     */
    private void clear(){
        this.measuredUserName = null;
        this.gender = null;
        this.birthDay = null;
        this.heightCm = null;
        this.weightKg = null;
        this.hypertensionFlag = null;
        this.takingMedicationFlag = null;

        this.action = null;
        this.province = null;
        this.city = null;
    }

    public static UserSurveyBean getInstance(){
        if(instance == null){
            instance = new UserSurveyBean();
        }
        return instance;
    }

    /**
     * measuredUserName is not checked, so a survey without a name still passes, while gender "2"
     * or a blank height makes it fail.
     */
    public boolean checkValid() {
        return valid(gender) && nonEmpty(birthDay) && nonEmpty(heightCm) && nonEmpty(weightKg) &&
                valid(hypertensionFlag) && valid(takingMedicationFlag);
    }

    public void destroy() {
        clear();
        instance = null;
    }

    public String getAction() {
        return action;
    }

    /**
     * Period.between counts completed years only, so a birthday that has not yet come this year
     * gives one less than the plain year difference; a non-null value not in yyyy-MM-dd form
     * throws DateTimeParseException, and null gives 0.
     */
    public int getAge(){
        if(birthDay != null){
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            Period period = Period.between(LocalDate.parse(birthDay,dateTimeFormatter),LocalDate.now());
            return period.getYears();
        }else{
            return 0;
        }
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getHeightCm() {
        return heightCm;
    }

    public String getHypertensionFlag() {
        return hypertensionFlag;
    }

    public String getMeasuredUserName() {
        return measuredUserName;
    }

    public String getProvince() {
        return province;
    }

    public String getTakingMedicationFlag() {
        return takingMedicationFlag;
    }

    public String getWeightKg() {
        return weightKg;
    }

    /**
     * Trims before testing, so a string of only spaces counts as empty, the same as null.
     */
    public boolean nonEmpty(String v) {
        if(v == null){
            return false;
        }else{
            return !v.trim().isEmpty();
        }
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeightCm(String heightCm) {
        this.heightCm = heightCm;
    }

    public void setHypertensionFlag(String hypertensionFlag) {
        this.hypertensionFlag = hypertensionFlag;
    }

    public void setMeasuredUserName(String measuredUserName) {
        this.measuredUserName = measuredUserName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTakingMedicationFlag(String takingMedicationFlag) {
        this.takingMedicationFlag = takingMedicationFlag;
    }

    public void setWeightKg(String weightKg) {
        this.weightKg = weightKg;
    }

    @Override
    public String toString() {
        return "UserSurveyBean{" +
                "measuredUserName='" + measuredUserName + '\'' +
                ", gender='" + gender + '\'' +
                ", birthDay='" + birthDay + '\'' +
                ", heightCm='" + heightCm + '\'' +
                ", weightKg='" + weightKg + '\'' +
                ", hypertensionFlag='" + hypertensionFlag + '\'' +
                ", takingMedicationFlag='" + takingMedicationFlag + '\'' +
                ", action='" + action + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }

    /**
     * action is not copied and keeps its current value; province and city are copied even when the
     * source holds null for them.
     */
    public void update(UserSurveyBean userSurveyBean) {
        this.measuredUserName = userSurveyBean.getMeasuredUserName();
        this.gender = userSurveyBean.getGender();
        this.birthDay = userSurveyBean.getBirthDay();
        this.heightCm = userSurveyBean.getHeightCm();
        this.weightKg = userSurveyBean.getWeightKg();
        this.hypertensionFlag = userSurveyBean.getHypertensionFlag();
        this.takingMedicationFlag = userSurveyBean.getTakingMedicationFlag();
        this.province = userSurveyBean.getProvince();
        this.city = userSurveyBean.getCity();
    }

    /**
     * Exact, case-sensitive match, so " 1" with a leading space or "true" returns false.
     */
    public boolean valid(String v) {
        if(v == null){
            return false;
        }else return v.equals("0") || v.equals("1");
    }
}
