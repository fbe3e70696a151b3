/*
 * Stand-in for the app's server, account area: sign-in by email code, phone code, password and
 * WeChat, the TOTP check number, password reset, area codes, the current user, and the user
 * agreement / privacy policy pages. Accounts are created on first sign-in. The TOTP check number
 * and the DES-encrypted passwords use the algorithms of the app's BaseTOTPUtil / BaseDESUtil with
 * the settings "totp_secret" and "des_key" (the values the app uses). WeChat's own service is not
 * rebuilt: the code the WeChat app hands over stands for the WeChat account.
 */
package com.health.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.server.StandInServer.Reply;
import com.health.server.StandInServer.User;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AccountArea implements StandInServer.Area {

    /** TOTP time step: a time index covers 30 seconds. */
    private static final long STEP_MILLIS = 30000;
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** Phone area codes: cnName, enName, code, allowed number length ("11" or "min-max"). */
    private static final String[][] AREAS = {
            {"中国大陆", "Chinese mainland", "+86", "11"},
            {"中国香港", "Hong Kong, China", "+852", "8"},
            {"中国澳门", "Macao, China", "+853", "8"},
            {"新加坡", "Singapore", "+65", "8"},
            {"日本", "Japan", "+81", "10-11"},
            {"美国", "United States", "+1", "10"},
            {"英国", "United Kingdom", "+44", "10-11"},
            {"德国", "Germany", "+49", "6-12"},
    };

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.open("/login/send_email", call -> {
            String email = call.param("username");
            if (email == null || !EMAIL.matcher(email).matches()) {
                return Reply.fail(500, "invalid email");
            }
            server.sendCode("mail", email);
            return Reply.ok(null);
        });
        server.open("/login/email_login", call -> {
            String email = call.param("username");
            if (email == null || !server.checkCode(email, call.param("code"))) {
                return Reply.fail(500, "wrong verify code");
            }
            return signIn(userBy("email", email));
        });
        server.open("/login/get_time_index", call -> {
            JSONObject data = new JSONObject();
            data.put("timeIndex", timeIndex());
            return Reply.ok(data);
        });
        server.open("/login/send_phone_code", call -> {
            String phone = call.param("phone");
            if (phone == null || phone.isEmpty()) {
                return Reply.fail(500, "phone is empty");
            }
            if (!checkNumValid(call.param("checkNum"))) {
                return Reply.fail(500, "check number wrong");
            }
            server.sendCode("sms", phone);
            return Reply.ok(null);
        });
        server.open("/login/phone_login", call -> {
            String phone = call.param("phone");
            if ("0".equals(call.param("loginFlag"))) {
                if (phone == null || !server.checkCode(phone, call.param("phoneCode"))) {
                    return Reply.fail(500, "wrong verify code");
                }
                User user = userBy("phonenumber", phone);
                if (call.param("pCode") != null) {
                    user.profile.put("pcode", call.param("pCode"));
                }
                return signIn(user);
            }
            User user = server.findUser("phonenumber", phone);
            if (user == null) {
                return Reply.fail(500, "phone not registered");
            }
            String password = decryptDes(call.param("password"));
            if (user.password == null || !user.password.equals(password)) {
                return Reply.fail(500, "wrong password");
            }
            return signIn(user);
        });
        server.open("/login/reset_pwd_by_phone", call -> {
            String phone = call.param("phone");
            User user = server.findUser("phonenumber", phone);
            if (user == null) {
                return Reply.fail(500, "phone not registered");
            }
            if (!server.checkCode(phone, call.param("phoneCode"))) {
                return Reply.fail(500, "wrong verify code");
            }
            user.password = decryptDes(call.param("password"));
            return Reply.ok(null);
        });
        server.open("/login/get_area_code", call -> {
            JSONArray rows = new JSONArray();
            for (String[] area : AREAS) {
                JSONObject row = new JSONObject(true);
                row.put("cnName", area[0]);
                row.put("enName", area[1]);
                row.put("phoneAreano", area[2]);
                row.put("remark", area[3]);
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("total", rows.size());
            data.put("rows", rows);
            return Reply.ok(data);
        });
        server.open("/login/wechat_login", call -> {
            String wxCode = call.param("wxCode");
            if (wxCode == null || wxCode.isEmpty()) {
                return Reply.fail(500, "wechat code is empty");
            }
            if (!checkNumValid(call.param("checkNum"))) {
                return Reply.fail(500, "check number wrong");
            }
            User user = userBy("openId", "wx_" + wxCode);
            String nickName = call.param("nickName");
            if (nickName != null && !nickName.isEmpty()) {
                user.profile.put("nickName", nickName);
            }
            String avatar = call.param("avatar");
            if (avatar != null && !avatar.isEmpty()) {
                user.profile.put("avatar", avatar);
            }
            return signIn(user);
        });
        server.api("/api/get_cur_user", call -> Reply.ok(call.user.profile));
        server.page("/pages/user_agreement", page("User agreement",
                "By using this app you agree to measure and keep your health data with it."));
        server.page("/pages/privacy_policy", page("Privacy policy",
                "Your health data are kept on the app's server for your reports only."));
    }

    /** The user with this profile value, created on first sign-in. */
    private User userBy(String field, String value) {
        User user = server.findUser(field, value);
        if (user == null) {
            user = server.createUser();
            JSONObject p = user.profile;
            p.put("deptId", 100);
            p.put("userName", value);
            p.put("nickName", "user" + user.id);
            p.put("userType", "03");
            p.put("email", "");
            p.put("phonenumber", "");
            p.put("pcode", "");
            p.put("avatar", "");
            p.put("first", 1);
            p.put("sex", "0");
            // Not given yet: null, as the app reads an unset value.
            p.put("heightCm", null);
            p.put("weightKg", null);
            p.put("birthDay", null);
            p.put("hypertensionFlag", "0");
            p.put("takingMedicationFlag", "0");
            p.put("smoking", "0");
            p.put("diabetes", "0");
            p.put("province", "");
            p.put("city", "");
            p.put(field, value);
        } else {
            user.profile.put("first", 0);
        }
        return user;
    }

    private Reply signIn(User user) {
        user.profile.put("loginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        String token = server.issueToken(user);
        return Reply.ok(user.profile).withToken(token);
    }

    private static long timeIndex() {
        return System.currentTimeMillis() / STEP_MILLIS;
    }

    /** The check number must be the TOTP of this or the previous time index. */
    private boolean checkNumValid(String checkNum) throws Exception {
        long now = timeIndex();
        return checkNum != null && (checkNum.equals(totp(now)) || checkNum.equals(totp(now - 1)));
    }

    /** HMAC-SHA1 over the 8-byte time index, dynamic truncation, 6 digits (as BaseTOTPUtil). */
    private String totp(long timeIndex) throws Exception {
        byte[] counter = new byte[8];
        for (int i = 7; i >= 0; i--) {
            counter[i] = (byte) (timeIndex & 0xFF);
            timeIndex >>= 8;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(server.setting("totp_secret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] hash = mac.doFinal(counter);
        int offset = hash[hash.length - 1] & 0x0F;
        int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
        return String.format("%06d", binary % 1000000);
    }

    /** DES/ECB/PKCS5Padding with the key's first 8 bytes, Base64 input (as BaseDESUtil encrypts). */
    private String decryptDes(String base64) throws Exception {
        if (base64 == null) {
            return null;
        }
        DESKeySpec keySpec = new DESKeySpec(server.setting("des_key").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }
}
