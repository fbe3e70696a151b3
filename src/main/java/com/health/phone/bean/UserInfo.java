/*
 * Holds the signed-in user's account, login and health-profile values in one mutable object that
 * is shared through a lazily created static instance. getInstance builds an empty object on first
 * use, and setInstance swaps in another object. update instead copies every field into the current
 * object, so references already held keep seeing the new values. clear blanks the fields but keeps
 * the shared instance, while destroy nulls them and also drops the static reference, so the next
 * getInstance returns a new object. toMap exports only the non-null text fields as name/value
 * pairs.
 */
package com.health.phone.bean;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private long userId;
    private long deptId;

    private String userName;
    private String nickName;
    private String userType;
    private String avatar;


    private String email;
    private String phonenumber;
    /**
     * loginDate is the only Date field; toString prints it through Date.toString, and toMap leaves
     * it out.
     */
    private Date loginDate;
    private String token;

    private int first;//标识用户为第一次登录

    private String sex;
    /**
     * Height and weight are held as text, not numbers, so no unit conversion or range check
     * happens here, and toMap passes them on unchanged.
     */
    private String heightCm;
    private String weightKg;
    private String birthDay;
    private String hypertensionFlag;
    private String takingMedicationFlag;
    private String diabetes;
    private String smoking;

    private String openId;

    /**
     * Shared instance; it is null until the first getInstance or setInstance call, and null again
     * after destroy.
     */
    private static UserInfo user;

    /**
     * The first caller gets a new object whose numeric fields are 0 and whose reference fields are
     * all null; later callers get that same object.
     */
    public static UserInfo getInstance(){
        if(user == null){
            user = new UserInfo();
        }
        return user;
    }

    /**
     * Replaces the shared reference without copying, so objects already handed out keep their old
     * values; passing null makes the next getInstance create a fresh empty object.
     */
    public static void setInstance(UserInfo userInfo){
        user = userInfo;
    }

    /**
     * Resets the object in place for reuse; userName becomes "" rather than null, so a later toMap
     * still returns a userName entry with an empty value.
     */
    public void clear(){
        this.userId=0;
        this.deptId=0;
        this.userName="";
        this.userType = null;
        this.avatar=null;
        this.email=null;
        this.phonenumber=null;
        this.loginDate=null;
        this.token=null;
        // clear leaves first at 1 while destroy leaves it at 0, so the flag's value depends on
        // which reset ran last.
        this.first=1;
        this.sex=null;
        this.heightCm=null;
        this.weightKg=null;
        this.birthDay=null;
        this.hypertensionFlag=null;
        this.takingMedicationFlag=null;
        this.diabetes=null;
        this.smoking=null;
        this.openId=null;
    }

    /**
     * Nulls every field including nickName, sets first to 0, and then detaches the shared
     * instance.
     */
    public void destroy(){
        this.userId=0;
        this.deptId=0;
        this.userName=null;
        this.nickName=null;
        this.userType = null;
        this.avatar=null;
        this.email=null;
        this.phonenumber=null;
        this.loginDate=null;
        this.token=null;
        this.first=0;
        this.sex=null;
        this.heightCm=null;
        this.weightKg=null;
        this.birthDay=null;
        this.hypertensionFlag=null;
        this.takingMedicationFlag=null;
        this.diabetes=null;
        this.smoking=null;
        this.openId=null;
        // After this line getInstance builds a new object, but code still holding this one keeps a
        // reference to the emptied old object.
        user = null;
    }


    public String getAvatar() {
        return avatar;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public long getDeptId() {
        return deptId;
    }



    public String getDiabetes() {
        return diabetes;
    }

    public String getEmail() {
        return email;
    }

    public int getFirst() {
        return first;
    }

    public String getHeightCm() {
        return heightCm;
    }

    public String getHypertensionFlag() {
        return hypertensionFlag;
    }

    public Date getLoginDate() {
        return loginDate;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getSex() {
        return sex;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getTakingMedicationFlag() {
        return takingMedicationFlag;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getWeightKg() {
        return weightKg;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setDiabetes(String diabetes) {
        this.diabetes = diabetes;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setHeightCm(String heightCm) {
        this.heightCm = heightCm;
    }

    public void setHypertensionFlag(String hypertensionFlag) {
        this.hypertensionFlag = hypertensionFlag;
    }

    public void setLoginDate(Date loginDate) {
        this.loginDate = loginDate;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setTakingMedicationFlag(String takingMedicationFlag) {
        this.takingMedicationFlag = takingMedicationFlag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWeightKg(String weightKg) {
        this.weightKg = weightKg;
    }

    /**
     * Builds a new HashMap on each call and leaves out null fields, so a fresh instance gives an
     * empty map; userId, deptId, userType, loginDate, first and openId are never included.
     */
    public Map<String,String> toMap(){
        Map<String,String> userMap = new HashMap<>();
        if(userName != null)
            userMap.put("userName",userName);
        if(nickName != null)
            userMap.put("nickName",nickName);
        if(avatar != null)
            userMap.put("avatar",avatar);
        if(email != null)
            userMap.put("email",email);
        if(phonenumber != null)
            userMap.put("phonenumber",phonenumber);
        if(token != null)
            userMap.put("token",token);
        if(sex != null)
            userMap.put("sex",sex);
        if(heightCm != null)
            userMap.put("heightCm",heightCm);
        if(weightKg != null)
            userMap.put("weightKg",weightKg);
        if(birthDay != null)
            userMap.put("birthDay",birthDay);
        if(hypertensionFlag != null)
            userMap.put("hypertensionFlag",hypertensionFlag);
        if(takingMedicationFlag != null)
            userMap.put("takingMedicationFlag",takingMedicationFlag);
        if(diabetes != null)
            userMap.put("diabetes",diabetes);
        if(smoking != null)
            userMap.put("smoking",smoking);
        return userMap;
    }

    @Override
    public String toString() {
        // Fields up to token are wrapped in double quotes while sex onwards are not, so a null
        // userName prints as userName="null" but a null sex prints as sex=null.
        return "User{" +
                "userId=" + userId +
                ",deptId=" + deptId +
                ",userName=\"" + userName + "\"" +
                ",nickName=\"" + nickName + "\"" +
                ",userType=\"" + userType + "\"" +
                ",avatar=\"" + avatar + "\"" +
                ",email=\"" + email + "\"" +
                ",phonenumber=\"" + phonenumber + "\"" +
                ",loginDate=" + loginDate +
                ",token=\"" + token + "\"" +
                ",first=" + first +
                ",sex=" + sex +
                ",heightCm=" + heightCm +
                ",weightKg=" + weightKg +
                ",birthDay=" + birthDay +
                ",hypertensionFlag=" + hypertensionFlag +
                ",takingMedicationFlag=" + takingMedicationFlag +
                ",diabetes=" + diabetes +
                ",smoking=" + smoking +
                ",openId=" + openId +
                '}';
    }

    /**
     * Copies every field, including userId, token and openId, from info in one pass; the Date
     * reference is shared rather than cloned, and a null info throws NullPointerException on the
     * first assignment.
     */
    public void update(UserInfo info) {
        this.userId = info.userId;
        this.deptId = info.deptId;
        this.userName = info.userName;
        this.nickName = info.nickName;
        this.userType = info.userType;
        this.avatar = info.avatar;
        this.email = info.email;
        this.phonenumber = info.phonenumber;
        this.loginDate = info.loginDate;
        this.token = info.token;
        this.first = info.first;
        this.sex = info.sex;
        this.heightCm = info.heightCm;
        this.weightKg = info.weightKg;
        this.birthDay = info.birthDay;
        this.hypertensionFlag = info.hypertensionFlag;
        this.takingMedicationFlag = info.takingMedicationFlag;
        this.diabetes = info.diabetes;
        this.smoking = info.smoking;
        this.openId = info.openId;

    }
}
