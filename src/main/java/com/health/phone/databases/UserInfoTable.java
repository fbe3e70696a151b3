/*
 * Keeps user profiles in an ActiveAndroid table and offers static helpers to read and replace
 * them. getInstance returns the first stored row, and findUserInfoById returns the first row with
 * a matching UserId. updateTable writes a new profile inside a transaction, wiping the whole table
 * first when a row with that id already exists. clearTable deletes rows and also drops
 * ActiveAndroid's cache, so later lookups do not return stale objects.
 */
package com.health.phone.databases;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.health.phone.base.utils.BaseLOG;

import java.util.List;

@Table(name = "UserInfoTables")
public class UserInfoTable extends Model {
  /**
   * Log tag used by getInstance and updateTable; findUserInfoById logs under "test" instead.
   */
  private static final String TAG = "UserInfoTable";
  /**
   * Columns are public fields, so callers may assign them directly or through the setters. Either
   * way nothing is stored until save.
   */
  @Column(name = "UserId")
  public long userId;
  @Column(name = "BirthDay")
  public String birthDay;
  @Column(name = "DeptId")
  public long deptId;
  @Column(name = "UserName")
  public String userName;
  @Column(name = "NickName")
  public String nickName;
  @Column(name = "UserType")
  public String userType;
  @Column(name = "Email")
  public String email;
  @Column(name = "Phonenumber")
  public String phonenumber;
  @Column(name = "Pcode")
  public String pcode;
  @Column(name = "Avatar")
  public String avatar;//头像
  @Column(name = "LoginDate")
  public String loginDate;
  @Column(name = "Token")
  public String token;
  @Column(name = "First")
  public String first;
  @Column(name = "Sex")
  public String sex;//男女
  @Column(name = "HeightCm")
  public String heightCm;//身高
  @Column(name = "HypertensionFlag")
  public String hypertensionFlag;//高血压
  @Column(name = "WeightKg")
  public String weightKg;//体重
  @Column(name = "TakingMedicationFlag")
  public String takingMedicationFlag;//是否在坐药品
  @Column(name = "Smoking")
  public String smoking;//是否吸烟
  @Column(name = "Diabetes")
  public String diabetes;//是否患有糖尿病
  @Column(name = "Province")
  public String province;//省
  @Column(name = "City")
  public String city;//市
  
  /**
   * Deletes every row, not just one user's, then clears the model cache so objects loaded earlier
   * are not handed out again by later queries.
   */
  public static void clearTable() {
    new Delete().from(UserInfoTable.class).execute();
    ActiveAndroid.clearCache();
  }

  /**
   * Logs and returns null when no row has this UserId. With duplicates, only the first row from
   * the query is returned.
   */
  public static UserInfoTable findUserInfoById(long id){
    List<UserInfoTable> userInfoTableList = new Select().from(UserInfoTable.class).where("UserId = ?", id).execute();
    if (userInfoTableList.isEmpty()) {
      BaseLOG.e("test", "UserInfoTable数据库为空");
      return null;
    }

    for (UserInfoTable userInfoTable : userInfoTableList) {
    }
    return userInfoTableList.get(0);
  }

  /**
   * Reads every row but returns only the first, so it fits a table holding one profile. The size
   * log shows when more rows exist.
   */
  public static UserInfoTable getInstance() {
    List<UserInfoTable> userInfoTableList = new Select().from(UserInfoTable.class).execute();
    if (userInfoTableList.isEmpty()) {
      BaseLOG.e(TAG, "UserInfoTable数据库为空");
      return null;
    }


    BaseLOG.e(TAG, "list size:" + userInfoTableList.size());
    for (UserInfoTable userInfoTable : userInfoTableList) {
    }
    return userInfoTableList.get(0);
  }

  public  static void updateTable(long id,UserInfoTable userInfoTable) {
    // This existence check runs before the transaction starts, so it sees the table as it was at
    // call time.
    UserInfoTable userInfoTableDb = new Select().from(UserInfoTable.class).where("UserId=?", id).executeSingle();

    // Delete and save share one transaction. If save throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back, so the old rows survive.
    ActiveAndroid.beginTransaction();
    try {
      BaseLOG.e(TAG, "开始事务");
      // For example, with rows for ids 5 and 7, updating id 7 deletes both and leaves only the new
      // row. Updating id 9 keeps 5 and 7 and adds the new row.
      if (userInfoTableDb != null) {
        BaseLOG.e(TAG, "存在数据库，删除旧的，创建新的");
        clearTable();
        userInfoTable.save(); // This is a new record
      } else {
        BaseLOG.e(TAG, "不存在用户数据，创建用户数据");
        userInfoTable.save(); // This is a new record
      }
      ActiveAndroid.setTransactionSuccessful();
      BaseLOG.e(TAG, "事务成功");
    } finally {
      // Runs on success and failure alike; without it the transaction would stay open.
      ActiveAndroid.endTransaction();
      BaseLOG.e(TAG, "事务结束");
    }
  }
  /**
   * Getters return the public fields unchanged; numeric fields default to 0 when never set.
   */
  public String getAvatar() {
    return avatar;
  }

  public String getBirthDay() {
    return birthDay;
  }

  public String getCity() {
    return city;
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

  public String getFirst() {
    return first;
  }

  public String getHeightCm() {
    return heightCm;
  }

  public String getHypertensionFlag() {
    return hypertensionFlag;
  }

  public String getLoginDate() {
    return loginDate;
  }

  public String getNickName() {
    return nickName;
  }

  public String getPcode() {
    return pcode;
  }

  public String getPhonenumber() {
    return phonenumber;
  }

  public String getProvince() {
    return province;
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

  public void setCity(String city) {
    this.city = city;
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

  public void setFirst(String first) {
    this.first = first;
  }

  public void setHeightCm(String heightCm) {
    this.heightCm = heightCm;
  }

  public void setHypertensionFlag(String hypertensionFlag) {
    this.hypertensionFlag = hypertensionFlag;
  }

  public void setLoginDate(String loginDate) {
    this.loginDate = loginDate;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setPcode(String pcode) {
    this.pcode = pcode;
  }

  public void setPhonenumber(String phonenumber) {
    this.phonenumber = phonenumber;
  }

  public void setProvince(String province) {
    this.province = province;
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

  /**
   * findUserInfoById and updateTable match on this column. updateTable compares its id argument
   * against stored rows but does not copy it into the object it saves.
   */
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

  @Override
  public String toString() {
    // Lists every column field; the ActiveAndroid row id is not included.
    return "UserInfoTable{" +
        "userId=" + userId +
        ", birthDay='" + birthDay + '\'' +
        ", deptId=" + deptId +
        ", userName='" + userName + '\'' +
        ", nickName='" + nickName + '\'' +
        ", userType='" + userType + '\'' +
        ", email='" + email + '\'' +
        ", phonenumber='" + phonenumber + '\'' +
        ", pcode='" + pcode + '\'' +
        ", avatar='" + avatar + '\'' +
        ", loginDate='" + loginDate + '\'' +
        ", token='" + token + '\'' +
        ", first='" + first + '\'' +
        ", sex='" + sex + '\'' +
        ", heightCm='" + heightCm + '\'' +
        ", hypertensionFlag='" + hypertensionFlag + '\'' +
        ", weightKg='" + weightKg + '\'' +
        ", takingMedicationFlag='" + takingMedicationFlag + '\'' +
        ", smoking='" + smoking + '\'' +
        ", diabetes='" + diabetes + '\'' +
        ", province='" + province + '\'' +
        ", city='" + city + '\'' +
        '}';
  }
}
