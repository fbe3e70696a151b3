/*
 * Read-only holder that Gson fills from JSON, matching each field to the key in its
 * @SerializedName annotation. There are no setters, so values come only from deserialization, and
 * keys absent from the JSON leave their fields null.
 */
package com.health.phone.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WXUserInfoBean {
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    /**
     * Declared as String, so Gson stores a numeric errcode from the JSON in its text form.
     */
    @SerializedName("errcode")
    private String errCode;
    @SerializedName("errmsg")
    private String errMsg;
    @SerializedName("headimgurl")
    private String headimgurl;
    @SerializedName("language")
    private String language;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("openid")
    private String openid;
    /**
     * The element type is a wildcard, so Gson picks its default types for the list items.
     */
    @SerializedName("privilege")
    private List<?> privilege;
    @SerializedName("province")
    private String province;
    /**
     * Integer rather than int, so a missing sex key stays null instead of becoming 0.
     */
    @SerializedName("sex")
    private Integer sex;
    @SerializedName("unionid")
    private String unionid;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public List<?> getPrivilege() {
        return privilege;
    }

    public String getProvince() {
        return province;
    }

    public Integer getSex() {
        return sex;
    }


    public String getUnionid() {
        return unionid;
    }
}
