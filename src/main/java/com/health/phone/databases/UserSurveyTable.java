/*
 * Stores a user's self-entered survey answers, used for calibration, as ActiveAndroid rows in the
 * UserSurveyTables table. Static helpers read a row back, either by user id or as the first row in
 * the table. updateTable writes a new row inside a transaction and, when the given user already
 * has a row, first deletes the whole table. The two instance checks test whether the six required
 * survey fields are filled in before calibration.
 */
package com.health.phone.databases;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.utils.StringUtil;

import java.util.List;

/**
 * 用户当前信息表， 标定时用户自输的信息
 */
@Table(name = "UserSurveyTables")
public class UserSurveyTable extends Model {

	/**
	 * Defaults to "0", so a row saved without setAction still stores a value.
	 */
	@Column(name = "Action")
	private String action = "0";
	@Column(name = "UserId")
	private long userId; // 用户id
	@Column(name = "CalibrationId")
	private long calibrationId; // 标定id
	@Column(name = "Gender")
	private String gender; // 用户gender
	@Column(name = "Age")
	private int age; // 用户年龄
	@Column(name = "BirthDay")
	private String birthDay; // 用户birthday
	/**
	 * Starts as an empty string rather than null, so readers of a fresh row get "".
	 */
	@Column(name = "MeasuredUserName")
	private String measuredUserName = ""; // 用户username
	/**
	 * Height and weight are kept as strings, so no numeric range is checked anywhere in this
	 * class.
	 */
	@Column(name = "HeightCm")
	private String heightCm; // 用户heightCm
	@Column(name = "WeightKg")
	private String weightKg; // 用户weightKg
	@Column(name = "HypertensionFlag")
	private String hypertensionFlag; // 用户HypertensionFlag
	@Column(name = "TakingMedicationFlag")
	private String takingMedicationFlag; // 用户TakingMedicationFlag
	
	/**
	 * Province and city start with fixed defaults that are saved unless the setters replace them.
	 */
	@Column(name = "Province")
	private String province = "广东省";

	@Column(name = "City")
	private String city = "深圳市";

	

	public static void clearTable() {
		// Removes every row in the table regardless of user, not only the rows of one user.
		new Delete().from(UserSurveyTable.class).execute();
	}
	
	/**
	 * Returns the first row whose UserId matches, or null when there is none; nothing here chooses
	 * between several matching rows.
	 */
	public static UserSurveyTable findByUserSurveyById(long userId) {
		List<UserSurveyTable> item = new Select().from(UserSurveyTable.class)
				.where("UserId = ?", userId).execute();
		if (item.isEmpty()) {
			BaseLOG.e("test", "UserInfoTable数据库为空");
			return null;
		}
		for (UserSurveyTable row : item) {

		}
		return item.get(0);
	}
	
	public static UserSurveyTable getInstance() {
		// Reads the whole table without a user filter and returns its first row, or null when the
		// table is empty.
		List<UserSurveyTable> item = new Select().from(UserSurveyTable.class)
				.execute();
		if (item.isEmpty()) {
			BaseLOG.e("test", "UserInfoTable数据库为空");
			return null;
		}
		return item.get(0);
	}
	
	
	public static void updateTable(long uesrId, UserSurveyTable row) {
		// This lookup runs before the transaction opens and only decides which branch runs; both
		// branches save row.
		UserSurveyTable user = new Select().from(UserSurveyTable.class).where("UserId=?", uesrId).executeSingle();
		ActiveAndroid.beginTransaction();
		try {
			BaseLOG.e("test", "开始事务");
			if (user != null) { // 存在数据库，删除旧的，创建新的
				BaseLOG.e("test", "存在数据库，删除旧的，创建新的");
				// Deleting all rows before saving means that, once committed, row is the only row
				// left in the table, even if it carries a different UserId.
				clearTable();
				row.save();
			} else { // 不存在用户数据，创建
				BaseLOG.e("test", "不存在用户数据，创建用户数据");
				row.save();
			}
			// Only marked successful if both the delete and the save finish without throwing;
			// otherwise endTransaction rolls the changes back.
			ActiveAndroid.setTransactionSuccessful();
			BaseLOG.e("test", "事务成功");
		} finally {
			ActiveAndroid.endTransaction();
			BaseLOG.e("test", "事务结束");
		}
	}

	/**
	 * 判断是否可以标定，目前还不能判断身高和体重在正常值内
	 */
	public boolean canCalibration() {
		// Stricter than check: each of the six fields must pass StringUtil.isBlank's test, whereas
		// check rejects null alone.
		if (StringUtil.isBlank(gender) || StringUtil.isBlank(birthDay)
				|| StringUtil.isBlank(heightCm) || StringUtil.isBlank(weightKg)
				|| StringUtil.isBlank(hypertensionFlag)
				|| StringUtil.isBlank(takingMedicationFlag)) {
			return false;
		}
		return true;
	}

	public boolean check() {
		// Only null values fail, so an empty gender still passes here but may fail canCalibration.
		if (gender == null || birthDay == null || heightCm == null
				|| weightKg == null || hypertensionFlag == null
				|| takingMedicationFlag == null) {
			return false;
		}
		return true;
	}

	public String getAction() {
		return action;
	}

	public int getAge() {
		return age;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public long getCalibrationId() {
		return calibrationId;
	}

	public String getCity() {
		return city;
	}

	/**
	 * 获取用户性别信息
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * 获取用户身高信息
	 */
	public String getHeightCm() {
		return heightCm;
	}

	public String getHypertensionFlag() {
		return hypertensionFlag;
	}

	public String getMeasuredUserName() {
		return measuredUserName;
	}

	/**
	 * 获取省份
	 */
	public String getProvince() {
		return province;
	}

	public String getTakingMedicationFlag() {
		return takingMedicationFlag;
	}

	/**
	 * 获取userId
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * 获取用户体重信息
	 */
	public String getWeightKg() {
		return weightKg;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public void setCalibrationId(long calibrationId) {
		this.calibrationId = calibrationId;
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

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setWeightKg(String weightKg) {
		this.weightKg = weightKg;
	}

	@Override
	public String toString() {
		// Prints only the six survey fields; userId, calibrationId, age, name and location are
		// left out.
		return "UserSurveyTable->" + " gender:" + gender + " birthday:"
				+ birthDay + " heightCm:" + heightCm + " weightKg:" + weightKg
				+ " hypertensionFlag" + hypertensionFlag
				+ " takingMedicationFlag" + takingMedicationFlag;
	}
}
