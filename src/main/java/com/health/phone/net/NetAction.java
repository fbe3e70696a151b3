/*
 * Builds the parameters for each server call the phone app makes and hands them to the
 * AllHttpManager singleton, together with StringResources.host and an action constant. Every
 * method is static, returns void and passes the caller's ResponseCallback straight through, so any
 * reply is seen only through that callback. A call takes one of three shapes: requestSimple with
 * no parameters; requestWithConnection with a flat map of string fields; or requestWithConnection
 * with a single "params" entry that holds a JSON object serialised to text. Each call builds a
 * fresh map, so nothing is shared between calls and nothing here requires one call to come before
 * another.
 */
package com.health.phone.net;

import app.resources.StringResources;

import callback.ResponseCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.net.AllHttpManager;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.AscvdBean;
import com.health.phone.bean.CalibrationBean;
import com.health.phone.bean.DynamicMeasureBean;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.databases.UserInfoTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so each method depends only on its arguments, the StringResources constants and
 * AllHttpManager.getInstance().
 */
public class NetAction {

	/**
	 * Both time bounds go into a JSON object that is then flattened to one string under the
	 * "params" key, so the server receives a single field rather than separate beginTime and
	 * endTime fields. The timestamps are passed on exactly as given, with no format or order
	 * check.
	 */
	public static void getTempDetail(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		// toJSONString runs here, after every put, so a key added to requestData after this line
		// would not reach the request.
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_temp_detail, paramsMap, responseCallback);
	}

	/**
	 * pageNum and pageSize become decimal strings inside the JSON: page 2 with size 20 gives
	 * "pageNum":"2","pageSize":"20". No bounds are checked, so zero or negative values are sent as
	 * they are.
	 */
	public static void getTempList(int pageNum,int pageSize,String beginTime, String endTime, ResponseCallback responseCallback){
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("pageNum",String.valueOf(pageNum));
		requestData.put("pageSize",String.valueOf(pageSize));
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		// This fixed ordering text puts the newest checkTime first and uses id to break ties
		// between rows that share a checkTime. Every paged query in this class sends the same
		// string.
		requestData.put("orderByColumn","checkTime desc,id");
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_temp_list, paramsMap, responseCallback);
	}

	/**
	 * Has the same shape as getTempDetail and differs only in the action constant, so that value
	 * alone tells the server which of the two queries this is.
	 */
	public static void getTempMonth(String beginTime,String endTime,ResponseCallback responseCallback){
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_temp_month, paramsMap, responseCallback);
	}

	/**
	 * Takes no parameters, so requestSimple gets only the host, the action and the callback, and
	 * no map is built. getCurrentUser, getUserSurvey and getUserTpco follow the same pattern.
	 */
	public static void getTimeIndex(ResponseCallback responseCallback) {
		AllHttpManager.getInstance().requestSimple(2,
				StringResources.host, StringResources.get_time_index, responseCallback);
	}

	public static void getCurrentUser(ResponseCallback responseCallback){
		AllHttpManager.getInstance().requestSimple(2,
				StringResources.host, StringResources.get_cur_user, responseCallback);
	}

	public static void getUserSurvey(ResponseCallback responseCallback) {
		AllHttpManager.getInstance().requestSimple(2,
				StringResources.host, StringResources.get_user_survey, responseCallback);
	}

	public static void getUserTpco(ResponseCallback responseCallback) {
		AllHttpManager.getInstance().requestSimple(2,
				StringResources.host, StringResources.get_user_tpco, responseCallback);
	}

	/**
	 * Sends the address and the code as plain fields. Unlike the phone and WeChat logins, it adds
	 * no appKey and no userType.
	 */
	public static void emailLogin(String username, String code, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("username", username);
		paramsPost.put("code", code);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.email_login, paramsPost, responseCallback);
	}

	/**
	 * Shares the phone_login action with phoneLoginWithCode. The two are told apart by loginFlag,
	 * which is "1" here and "0" there, and by which credential fields are present.
	 */
	public static void phoneLogin(String phone, String password, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("appKey", "YOUR_APP_KEY");
		paramsPost.put("loginFlag", "1");
		paramsPost.put("phone", phone);
		paramsPost.put("password", password);
		paramsPost.put("userType", "03");
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.phone_login, paramsPost, responseCallback);
	}

	/**
	 * Sends phoneCode and pCode with loginFlag "0" and no password key. A caller that switches
	 * between the two phone logins must supply this method's fields, not the other's.
	 */
	public static void phoneLoginWithCode(String phone, String phoneCode, String pCode, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("appKey", "YOUR_APP_KEY");
		paramsPost.put("loginFlag", "0");
		paramsPost.put("phone", phone);
		paramsPost.put("phoneCode", phoneCode);
		paramsPost.put("pCode", pCode);
		paramsPost.put("userType", "03");
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.phone_login, paramsPost, responseCallback);
	}

	/**
	 * Forwards wxCode, the profile fields nickName and avatar, and checkNum. HashMap accepts null
	 * values, so any of these may arrive as null; how a null is written out is left to
	 * AllHttpManager.
	 */
	public static void wechatLogin(String wxCode, String nickName, String avatar, String checkNum, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("appKey", "YOUR_APP_KEY");
		paramsPost.put("wxCode", wxCode);
		paramsPost.put("nickName", nickName);
		paramsPost.put("avatar", avatar);
		paramsPost.put("checkNum", checkNum);
		paramsPost.put("userType", "03");
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.wechat_login, paramsPost, responseCallback);
	}

	/**
	 * id + "" turns the int into decimal text, so 42 is sent as "42".
	 */
	public static void removeContact(int id, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("id", id + "");
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.remove_contact, paramsPost, responseCallback);
	}

	/**
	 * Sends the phone, the verification code and the new password together in one request. Unlike
	 * sendPhoneCode, it adds no appKey.
	 */
	public static void resetPasswordByPhone(String phone, String phoneCode, String password, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("phone", phone);
		paramsPost.put("phoneCode", phoneCode);
		paramsPost.put("password", password);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.reset_pwd_by_phone, paramsPost, responseCallback);
	}

	/**
	 * Copies each getter of the calibration bean into its own field, one to one. The getters
	 * already return String, as the map type requires, so no conversion happens. A null bean
	 * throws NullPointerException at the first getter, before anything is sent.
	 */
	public static void uploadCalibration(CalibrationBean calibrationBean, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("bloodSys",calibrationBean.getBloodSys());
		paramsPost.put("bloodDia", calibrationBean.getBloodDia());
		paramsPost.put("createTime",calibrationBean.getCreateTime());
		paramsPost.put("endTime", calibrationBean.getEndTime());
		// deviceType is always "watch_1", whatever the bean holds; uploadMeasureResult uses the
		// same literal.
		paramsPost.put("deviceType","watch_1");
		paramsPost.put("deviceNo",calibrationBean.getDeviceNo());
		paramsPost.put("var",calibrationBean.getVar());
		paramsPost.put("heartRate",calibrationBean.getHeartRate());
		paramsPost.put("bloodOxygenSaturation",calibrationBean.getBloodOxygenSaturation());
		paramsPost.put("ambientTemperature",calibrationBean.getAmbientTemperature());
		paramsPost.put("mcuTemperature",calibrationBean.getMcuTemperature());
		paramsPost.put("skinTemperature",calibrationBean.getSkinTemperature());
		paramsPost.put("bodyTemperature",calibrationBean.getBodyTemperature());
		paramsPost.put("ecgor",calibrationBean.getEcgor());
		paramsPost.put("ppgir",calibrationBean.getPpgir());
		paramsPost.put("ppgrd",calibrationBean.getPpgrd());
		paramsPost.put("ppgot",calibrationBean.getPpgot());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.upload_calibration, paramsPost, responseCallback);
	}

	/**
	 * list is a raw List, and every element is cast to DynamicMeasureBean. Any other element type
	 * throws ClassCastException partway through the loop, and then nothing is sent. An empty list
	 * still makes the call, with dataList sent as "[]".
	 */
	public static void saveHealthList(List list, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		JSONArray dataList = new JSONArray();
		for(int i=0;i<list.size();++i){
			JSONObject itemObj = new JSONObject();
			DynamicMeasureBean dynamicMeasureBean = (DynamicMeasureBean)list.get(i);
			// Each of the six numeric readings is turned into text with +"", so a reading of 98
			// becomes "98" inside the JSON. checkInterval, checkTime and checkNo are stored with
			// their own types, so fastjson writes them in whatever JSON form those types take.
			itemObj.put("bloodOxygenSaturation",dynamicMeasureBean.getBloodOxygenSaturation()+"");
			itemObj.put("heartRate",dynamicMeasureBean.getHeartRate()+"");
			itemObj.put("ambientTemperature",dynamicMeasureBean.getAmbientTemperature()+"");
			itemObj.put("mcuTemperature",dynamicMeasureBean.getMcuTemperature()+"");
			itemObj.put("skinTemperature",dynamicMeasureBean.getSkinTemperature()+"");
			itemObj.put("bodyTemperature",dynamicMeasureBean.getBodyTemperature()+"");
			itemObj.put("checkInterval",dynamicMeasureBean.getCheckInterval());
			itemObj.put("checkTime",dynamicMeasureBean.getCheckTime());
			itemObj.put("checkNo",dynamicMeasureBean.getCheckNo());
			dataList.add(itemObj);
		}

		// The whole array is serialised once into a single "dataList" field, so the server gets
		// one string holding every record, such as "[{...},{...}]" for two beans.
		paramsPost.put("dataList",dataList.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.health_save_list, paramsPost, responseCallback);
	}


	/**
	 * targetBean.toString() runs first, so a null bean throws NullPointerException before any
	 * parameter is built.
	 */
	public static void uploadMeasureResult(MeasureDataBean targetBean, ResponseCallback uploadCallback) {
		BaseLOG.debug("TEST",targetBean.toString());
		Map<String,String> paramsPost = new HashMap<>();
		// Copies each getter into its own field, as uploadCalibration does, but with deviceCode
		// and checkTime as keys and with the extra keys prRate, checkNo and source. The getters
		// return String, as the map requires.
		paramsPost.put("deviceCode",targetBean.getDeviceCode());
		paramsPost.put("bloodOxygenSaturation",targetBean.getBloodOxygenSaturation());
		paramsPost.put("prRate",targetBean.getPrRate());
		paramsPost.put("heartRate",targetBean.getHeartRate());
		paramsPost.put("bloodSys",targetBean.getBloodSys());
		paramsPost.put("bloodDia",targetBean.getBloodDia());
		paramsPost.put("checkTime",targetBean.getCheckTime());
		paramsPost.put("endTime",targetBean.getEndTime());
		paramsPost.put("ambientTemperature",targetBean.getAmbientTemperature());
		paramsPost.put("mcuTemperature",targetBean.getMcuTemperature());
		paramsPost.put("skinTemperature",targetBean.getSkinTemperature());
		paramsPost.put("bodyTemperature",targetBean.getBodyTemperature());
		paramsPost.put("var",targetBean.getVar());
		paramsPost.put("ecgor",targetBean.getEcgor());
		paramsPost.put("ppgir",targetBean.getPpgir());
		paramsPost.put("ppgrd",targetBean.getPpgrd());
		paramsPost.put("ppgot",targetBean.getPpgot());
		paramsPost.put("checkNo",targetBean.getCheckNo());
		// deviceType is fixed to "watch_1" here as well, whatever the bean holds.
		paramsPost.put("deviceType","watch_1");
		paramsPost.put("source",targetBean.getSource());
		// Logs ecgor again after the map is built. The +"" turns a null into the text "null" in
		// the log only; the map keeps the getter's own value.
		BaseLOG.debug("ecgor1",targetBean.getEcgor()+"");
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.upload_measure_result, paramsPost, uploadCallback);
	}

	/**
	 * Sends only the profile fields listed below, so no other column of UserInfoTable goes out in
	 * this request.
	 */
	public static void saveUserInfo(UserInfoTable userInfoTable, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("sex",userInfoTable.getSex());
		paramsPost.put("heightCm",userInfoTable.getHeightCm());
		// Logs birthDay just before it is stored in the map.
		BaseLOG.info("保存的birthday",userInfoTable.getBirthDay());
		paramsPost.put("birthDay",userInfoTable.getBirthDay());
		paramsPost.put("hypertensionFlag",userInfoTable.getHypertensionFlag());
		paramsPost.put("weightKg",userInfoTable.getWeightKg());
		paramsPost.put("avatar",userInfoTable.getAvatar());
		paramsPost.put("nickName",userInfoTable.getNickName());
		paramsPost.put("takingMedicationFlag",userInfoTable.getTakingMedicationFlag());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.save_user_info, paramsPost, responseCallback);
	}

	/**
	 * Sends the bean's gender under the key "gender", whereas saveUserInfo uses the key "sex".
	 * Keys are chosen per action, so check each key when moving fields from one method to another.
	 */
	public static void uploadUserSurvey(UserSurveyBean targetBean, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("measuredUserName",targetBean.getMeasuredUserName());
		paramsPost.put("gender",targetBean.getGender());
		paramsPost.put("heightCm",targetBean.getHeightCm());
		paramsPost.put("birthDay",targetBean.getBirthDay());
		paramsPost.put("hypertensionFlag",targetBean.getHypertensionFlag());
		paramsPost.put("weightKg",targetBean.getWeightKg());
		paramsPost.put("takingMedicationFlag",targetBean.getTakingMedicationFlag());
		paramsPost.put("province",targetBean.getProvince());
		paramsPost.put("city",targetBean.getCity());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.upload_user_survey, paramsPost, responseCallback);
	}

	/**
	 * loginFlag comes from the caller here, while the phone login methods fix it themselves. The
	 * appKey literal is the same one the phone and WeChat calls use.
	 */
	public static void sendEmail(String username, String loginFlag, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("username",username);
		paramsPost.put("appKey","YOUR_APP_KEY");
		paramsPost.put("loginFlag",loginFlag);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.send_email, paramsPost, responseCallback);
	}

	/**
	 * Sends the phone, checkNum and the same appKey literal as the login calls. Nothing is
	 * validated before the request is made.
	 */
	public static void sendPhoneCode(String phone, String checkNum, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("appKey", "YOUR_APP_KEY");
		paramsPost.put("checkNum", checkNum);
		paramsPost.put("phone", phone);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.send_phone_code, paramsPost, responseCallback);
	}

	/**
	 * Both numbers are sent as decimal text, and the state argument goes out under the key
	 * "status". A long id such as 1234567890123 is written in full, with no loss.
	 */
	public static void setTargetState(long id, int state, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("id",String.valueOf(id));
		paramsPost.put("status",String.valueOf(state));
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.set_target_state, paramsPost, responseCallback);
	}


	/**
	 * getTc and getHdl are parsed with Float.parseFloat. A null throws NullPointerException and
	 * non-numeric text throws NumberFormatException, in either case before any request is made.
	 * The other fields are appended with +"" and go out unchanged.
	 */
	public static void calculateAscvdRisk(AscvdBean ascvdBean,ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("age", ascvdBean.getAge()+"");
		paramsPost.put("gender",ascvdBean.getGender()+"");
		paramsPost.put("sbp",ascvdBean.getSbp()+"");
		// values in the mg/dL range are converted to mmol/L
		float TC = Float.parseFloat(ascvdBean.getTc());
		// A total cholesterol value from 80 to 400 inclusive is divided by 38.67 (mg/dL per mmol/L
		// of cholesterol), so 200 is sent as about 5.17. A value outside that band, such as 5.2, is
		// sent unchanged. A value just past the top, such as 400.5, is not divided.
		paramsPost.put("tc",String.valueOf( (TC>=80)&&(TC<=400)? TC/38.67f : TC));
		// HDL is parsed only after age, gender, sbp and tc are already in the map. The map is
		// local, so a parse failure here still drops the whole call.
		float HDL = Float.parseFloat(ascvdBean.getHdl());
		// Same rule as tc, but the band is 20 to 130 inclusive. So 58 becomes 1.5, 20 becomes
		// about 0.52, and 1.4 is sent unchanged.
		paramsPost.put("hdl",String.valueOf( (HDL>=20)&&(HDL<=130)? HDL/38.67f : HDL));
		paramsPost.put("waist",ascvdBean.getWaist() +"");
		paramsPost.put("isSmoking",ascvdBean.getSmoking()+"");
		paramsPost.put("hasDiabetes",ascvdBean.getHasDiabetes()+"");
		// regionCode and areaTypeCode are filled from getNorthSouth and getCountryCity. The server
		// keys differ from the getter names, so trace a field by its key, not by its getter.
		paramsPost.put("regionCode",ascvdBean.getNorthSouth()+"");
		paramsPost.put("areaTypeCode",ascvdBean.getCountryCity()+"");
		paramsPost.put("hasFamilyHistory",ascvdBean.getHasFamilyAscvd()+"");
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.toMDCalc, paramsPost, responseCallback);
	}

	/**
	 * userId becomes decimal text under "user_id", the only snake_case key in this class. The
	 * status argument is sent under the key "deviceType".
	 */
	public static void updateCalibrationStatus(long userId,String status,ResponseCallback responseCallback){
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("user_id",String.valueOf(userId));
		paramsPost.put("deviceType",status);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.update_calibration_status, paramsPost, responseCallback);
	}

	/**
	 * file is a String that goes into the map like any other field. No file is read here;
	 * AllHttpManager receives whatever text the caller passes.
	 */
	public static void uploadAvatarFile(String file, ResponseCallback responseCallback){
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("file",file);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.upload_avatar_file, paramsPost, responseCallback);
	}

	/**
	 * Works like uploadAvatarFile but also sends os and type, all taken as strings with no checks.
	 */
	public static void uploadErrorLogFile(String file ,String os,String type,ResponseCallback responseCallback){
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("file",file);
		paramsPost.put("os",os);
		paramsPost.put("type",type);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.upload_error_log_file, paramsPost, responseCallback);

	}

	/**
	 * Sends the contact fields as given. editContact sends the same three keys plus id.
	 */
	public static void addContact(String contactName, String phoneNumber,String remark, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("contactName",contactName);
		paramsPost.put("phoneNumber",phoneNumber);
		paramsPost.put("remark",remark);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.add_contact, paramsPost, responseCallback);
	}

	/**
	 * Sends the mail address and its code together in one request.
	 */
	public static void saveEmail(String mail, String code, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("mail",mail);
		paramsPost.put("code",code);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.save_email, paramsPost, responseCallback);
	}

	/**
	 * Sends the same three credential keys as phoneLoginWithCode (phone, phoneCode and pCode), but
	 * without appKey, loginFlag or userType.
	 */
	public static void bindPhone(String phone, String phoneCode,String pCode, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("phone",phone);
		paramsPost.put("phoneCode",phoneCode);
		paramsPost.put("pCode",pCode);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.phone_bind, paramsPost, responseCallback);
	}

	/**
	 * Takes no parameters, so no account identifier is sent in the parameters.
	 */
	public static void deleteAccount(ResponseCallback responseCallback){
		AllHttpManager.getInstance().requestSimple(2,
				StringResources.host,StringResources.delete_account,responseCallback);
	}

	/**
	 * id goes in last and is converted with +"", so 7 becomes "7". The other keys match
	 * addContact, so the server sees the same field names for create and edit.
	 */
	public static void editContact(String contactName, String phoneNumber, String remark,int id, ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("contactName",contactName);
		paramsPost.put("phoneNumber",phoneNumber);
		paramsPost.put("remark",remark);
		paramsPost.put("id",id+"");
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.edit_contact, paramsPost, responseCallback);
	}

	public static void getAreaCode(ResponseCallback responseCallback) {
		AllHttpManager.getInstance().requestSimple(2,
				StringResources.host,StringResources.get_area_code, responseCallback);
	}

	/**
	 * Blood-oxygen day, detail and month all use the beginTime/endTime JSON shape. They differ
	 * only in the action constant.
	 */
	public static void getBloodOxygenDay(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_bo_day, paramsMap, responseCallback);
	}

	public static void getBloodOxygenDetail(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_bo_detail, paramsMap, responseCallback);
	}

	/**
	 * Pages like getTempList, with the same keys and the same fixed ordering text.
	 */
	public static void getBloodOxygenList(int pageNum,int pageSize,String beginTime, String endTime, ResponseCallback responseCallback){
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("pageNum",String.valueOf(pageNum));
		requestData.put("pageSize",String.valueOf(pageSize));
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		requestData.put("orderByColumn","checkTime desc,id");
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_bo_list, paramsMap, responseCallback);
	}

	public static void getBloodOxygenMonth(String beginTime,String endTime,ResponseCallback responseCallback){
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_bo_month, paramsMap, responseCallback);
	}

	/**
	 * Uses toString instead of toJSONString. In fastjson, JSONObject.toString returns the same
	 * JSON text, so what is sent matches the other queries. getBloodPressureDay and
	 * getBloodPressureByMonth do the same.
	 */
	public static void getBloodPressureByMinute(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_bp_by_minute, paramsMap, responseCallback);
	}

	public static void getBloodPressureDay(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_bp_day, paramsMap, responseCallback);
	}

	/**
	 * Pages the blood-pressure records with the same keys and ordering as the other lists.
	 */
	public static void getBloodPressureList(int pageNum,int pageSize,String beginTime, String endTime, ResponseCallback responseCallback){
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("pageNum",String.valueOf(pageNum));
		requestData.put("pageSize",String.valueOf(pageSize));
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		requestData.put("orderByColumn","checkTime desc,id");
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_bp_list, paramsMap, responseCallback);
	}

	public static void getBloodPressureByMonth(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_bp_by_month, paramsMap, responseCallback);
	}

	public static void getContacts(ResponseCallback responseCallback) {
		AllHttpManager.getInstance().requestSimple(2,
				StringResources.host,StringResources.get_contacts, responseCallback);
	}

	/**
	 * pageNum and pageSize come after the time bounds in this signature, but before them in the
	 * other paged queries. Mind the argument order when calling.
	 */
	public static void getHeartEcgDetail(String beginTime, String endTime, int pageNum, int pageSize, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		requestData.put("pageNum",String.valueOf(pageNum));
		requestData.put("pageSize",String.valueOf(pageSize));
		requestData.put("orderByColumn","checkTime desc,id");
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_heart_eccg_detail, paramsMap, responseCallback);
	}

	/**
	 * Sends the orderByColumn text with the time bounds but without any paging fields.
	 */
	public static void getHeartEcgMonthly(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		requestData.put("orderByColumn","checkTime desc,id");
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_heart_ecg_monthly, paramsMap, responseCallback);
	}

	/**
	 * Heart-rate day, detail and month follow the same beginTime/endTime shape and differ only in
	 * their action constants.
	 */
	public static void getHeartRateDay(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_hr_day, paramsMap, responseCallback);
	}

	public static void getHeartRateDetail(String beginTime, String endTime, ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_hr_detail, paramsMap, responseCallback);
	}

	/**
	 * Pages the heart-rate records with the same keys and the same fixed ordering text.
	 */
	public static void getHeartRateList(int pageNum,int pageSize,String beginTime, String endTime, ResponseCallback responseCallback){
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("pageNum",String.valueOf(pageNum));
		requestData.put("pageSize",String.valueOf(pageSize));
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		requestData.put("orderByColumn","checkTime desc,id");
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_hr_list, paramsMap, responseCallback);
	}

	public static void getHeartRateMonth(String beginTime,String endTime,ResponseCallback responseCallback){
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_hr_month, paramsMap, responseCallback);
	}

	/**
	 * appKey comes from the caller here, so the fixed literal used by the login calls is not
	 * applied.
	 */
	public static void getNewOtaInfo(String typeCode,String appKey,ResponseCallback responseCallback) {
		Map<String,String> paramsPost = new HashMap<>();
		paramsPost.put("typeCode",typeCode);
		paramsPost.put("appKey",appKey);
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_new_ota_info, paramsPost, responseCallback);
	}

	public static void getRecentlyMeasureData(long userId, ResponseCallback responseCallback) {
		HashMap<String,String> paramsPost = new HashMap<>();
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host,StringResources.get_recently_measure_data, paramsPost, responseCallback);
	}


	/**
	 * The action comes from the caller, so this one method serves any query that needs only
	 * beginTime and endTime in params. An action that expects paging fields would receive none
	 * from it.
	 */
	public static void getMeasureDataByType(String beginTime, String endTime,int action,ResponseCallback responseCallback) {
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, action, paramsMap, responseCallback);
	}

	/**
	 * Takes no parameters and goes through requestSimple.
	 */
	public static void getTargetState(ResponseCallback responseCallback) {
		AllHttpManager.getInstance().requestSimple(2,
				StringResources.host,StringResources.get_target_state, responseCallback);
	}

	/**
	 * Has the same shape as getTempDetail and getTempMonth, with only its own action constant.
	 */
	public static void getTempDay(String beginTime, String endTime, ResponseCallback responseCallback){
		Map<String, String> paramsMap = new HashMap<>();
		JSONObject requestData =new JSONObject();
		requestData.put("beginTime",beginTime);
		requestData.put("endTime",endTime);
		paramsMap.put("params",requestData.toJSONString());
		AllHttpManager.getInstance().requestWithConnection(2,
				StringResources.host, StringResources.get_temp_day, paramsMap, responseCallback);
	}

}
