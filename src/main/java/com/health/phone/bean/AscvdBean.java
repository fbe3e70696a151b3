/*
 * Holds the inputs of one ASCVD risk assessment, from age and gender through regional groups,
 * smoking, family history and diabetes to cholesterol values, systolic pressure and waist. Every
 * value is a String with a plain getter and setter, so no number is parsed and no range is checked
 * here. A static field can keep one shared instance, assigned through setInstance.
 */
package com.health.phone.bean;

public class AscvdBean {
    /**
     * Shared by the whole process; it is never created on demand, only replaced by setInstance.
     */
    private static AscvdBean instance;
    private String age;//年龄
    private String gender;//性别
    private String countryCity;//国家分组
    private String northSouth;//城市分组
    private String smoking;//是否吸烟
    private String hasFamilyAscvd;//是/否有ASCVD家族史
    private String hasDiabetes;//是否有糖尿病
    private String tc;//总胆固醇
    private String hdl;//高密度脂蛋白胆固醇
    private String sbp;//收缩压
    private String waist;//腹围
    /**
     * Overwrites the shared instance with whatever is passed, null included, which clears it.
     */
    public static void setInstance(AscvdBean instance){
        AscvdBean.instance = instance;
    }
    public String getAge() {
        return age;
    }

    public String getCountryCity() {
        return countryCity;
    }

    public String getGender() {
        return gender;
    }

    public String getHasDiabetes() {
        return hasDiabetes;
    }

    public String getHasFamilyAscvd() {
        return hasFamilyAscvd;
    }

    public String getHdl() {
        return hdl;
    }

    public String getNorthSouth() {
        return northSouth;
    }

    public String getSbp() {
        return sbp;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getTc() {
        return tc;
    }

    public String getWaist() {
        return waist;
    }

    /**
     * Stored as given, so an age such as abc or an empty string is kept without complaint.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setCountryCity(String countryCity) {
        this.countryCity = countryCity;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasDiabetes(String hasDiabetes) {
        this.hasDiabetes = hasDiabetes;
    }

    public void setHasFamilyAscvd(String hasFamilyAscvd) {
        this.hasFamilyAscvd = hasFamilyAscvd;
    }

    public void setHdl(String hdl) {
        this.hdl = hdl;
    }

    public void setNorthSouth(String northSouth) {
        this.northSouth = northSouth;
    }

    public void setSbp(String sbp) {
        this.sbp = sbp;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

}
