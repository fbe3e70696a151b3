/*
 * Stand-in for the app's server, Mine area: the profile (save_user_info), the avatar upload and
 * the avatar it then serves back with a plain GET, family contacts (at most five per user), phone
 * and email binding with the codes the account area texts or mails, the blood-pressure measure
 * target switch, the cardiovascular risk (toMDCalc) and account deletion.
 *
 * The risk is NOT the China-PAR model: its published coefficients are not reproduced here. It is a
 * simpler, clearly illustrative proportional-hazards model over the same inputs:
 *   risk = 1 - S0 ^ exp(LP),  S0 = 0.95 for men, 0.975 for women (10-year risk of a reference
 *   person: 50 years, SBP 120 mmHg, TC 4.8 and HDL 1.3 mmol/L, waist 85 cm (men) / 80 cm (women),
 *   no smoking, no diabetes, south, rural, no family history), and
 *   LP = 0.060 (age - 50) + 0.015 (SBP - 120) + 0.12 (TC - 4.8) - 0.35 (HDL - 1.3)
 *        + 0.010 (waist - reference) + 0.405 smoking + 0.47 diabetes + 0.26 north + 0.095 city
 *        + 0.26 family history,
 * i.e. hazard ratios of about 1.8 per 10 years of age, 1.16 per 10 mmHg, 1.13 per mmol/L TC,
 * 0.70 per mmol/L HDL, 1.1 per 10 cm waist, 1.5 smoking, 1.6 diabetes, 1.3 northern China,
 * 1.1 city, 1.3 family history. The reply is the risk in percent, two decimals; each assessment is
 * kept with its inputs in the user's store ("assessments").
 */
package com.health.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.server.StandInServer.Call;
import com.health.server.StandInServer.Reply;
import com.health.server.StandInServer.User;

import java.util.ArrayList;
import java.util.List;

public class MineArea implements StandInServer.Area {

    /** At most this many family contacts per user. */
    public static final int MAX_CONTACTS = 5;

    private static final String[] PROFILE_KEYS = {"sex", "heightCm", "birthDay", "hypertensionFlag", "weightKg",
            "avatar", "nickName", "takingMedicationFlag"};

    private StandInServer server;
    private int nextContactId = 1;
    private int nextTargetId = 1;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.api("/api/save_user_info", this::saveUserInfo);
        server.api("/api/upload_avatar_file", this::uploadAvatar);
        server.api("/api/get_contacts", call -> {
            JSONObject data = new JSONObject(true);
            data.put("total", contacts(call.user).size());
            data.put("rows", new JSONArray(new ArrayList<>(contacts(call.user))));
            return Reply.ok(data);
        });
        server.api("/api/add_contact", this::addContact);
        server.api("/api/edit_contact", this::editContact);
        server.api("/api/remove_contact", call -> {
            JSONObject contact = contact(call);
            if (contact == null) {
                return Reply.fail(500, "no such contact");
            }
            contacts(call.user).remove(contact);
            return Reply.ok(null);
        });
        server.api("/api/phone_bind", this::bindPhone);
        server.api("/api/save_email", this::saveEmail);
        server.api("/api/get_target_state", call -> Reply.ok(targetState(call.user)));
        server.api("/api/set_target_state", call -> {
            JSONObject state = targetState(call.user);
            String status = call.param("status");
            if (!String.valueOf(state.getIntValue("id")).equals(call.param("id"))) {
                return Reply.fail(500, "no such target record");
            }
            if (!"0".equals(status) && !"1".equals(status)) {
                return Reply.fail(500, "status must be 0 or 1");
            }
            state.put("status", Integer.parseInt(status));
            return Reply.ok(null);
        });
        server.api("/api/toMDCalc", this::calculateRisk);
        server.api("/api/delete_account", call -> {
            server.deleteUser(call.user);
            return Reply.ok(null);
        });
    }

    /** A value the app sent, or null when it is missing (the app sends a missing value as "null"). */
    private static String given(Call call, String key) {
        String value = call.param(key);
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    private Reply saveUserInfo(Call call) {
        String nickName = given(call, "nickName");
        if (nickName == null || nickName.trim().isEmpty()) {
            return Reply.fail(500, "nick name is empty");
        }
        for (String key : PROFILE_KEYS) {
            String value = given(call, key);
            if (value != null) {
                call.user.profile.put(key, value);
            }
        }
        return Reply.ok(null);
    }

    private Reply uploadAvatar(Call call) {
        byte[] picture = call.files.get("file");
        if (picture == null || picture.length == 0) {
            return Reply.fail(500, "no file");
        }
        String path = "/avatar/" + call.user.id + "/" + server.randomHex(12) + ".jpg";
        server.download(path, "image/jpeg", picture);
        String url = server.url() + path;
        call.user.profile.put("avatar", url);
        JSONObject data = new JSONObject();
        data.put("avatar", url);
        return Reply.ok(data);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> contacts(User user) {
        return (List<JSONObject>) user.store.computeIfAbsent("contacts", k -> new ArrayList<JSONObject>());
    }

    private static JSONObject contact(Call call) {
        for (JSONObject contact : contacts(call.user)) {
            if (String.valueOf(contact.getIntValue("id")).equals(call.param("id"))) {
                return contact;
            }
        }
        return null;
    }

    /** Fills name and number (area code + digits, area code kept in remark); null when fine. */
    private static Reply fillContact(Call call, JSONObject contact) {
        String name = given(call, "contactName");
        String number = given(call, "phoneNumber");
        String areaCode = given(call, "remark");
        if (name == null || number == null || areaCode == null) {
            return Reply.fail(500, "name, number and area code are needed");
        }
        if (!number.matches("\\d{5,15}")) {
            return Reply.fail(500, "invalid phone number");
        }
        contact.put("contactName", name);
        contact.put("phoneNumber", areaCode + number);
        contact.put("remark", areaCode);
        return null;
    }

    private Reply addContact(Call call) {
        List<JSONObject> contacts = contacts(call.user);
        if (contacts.size() >= MAX_CONTACTS) {
            return Reply.fail(500, "at most " + MAX_CONTACTS + " family contacts");
        }
        JSONObject contact = new JSONObject(true);
        contact.put("id", nextContactId);
        Reply invalid = fillContact(call, contact);
        if (invalid != null) {
            return invalid;
        }
        nextContactId++;
        contacts.add(contact);
        return Reply.ok(null);
    }

    private Reply editContact(Call call) {
        JSONObject contact = contact(call);
        if (contact == null) {
            return Reply.fail(500, "no such contact");
        }
        JSONObject edited = new JSONObject(true);
        edited.put("id", contact.getIntValue("id"));
        Reply invalid = fillContact(call, edited);
        if (invalid != null) {
            return invalid;
        }
        contact.putAll(edited);
        return Reply.ok(null);
    }

    /** The number texted a code (send_phone_code) is bound when the code matches and no other user has it. */
    private Reply bindPhone(Call call) {
        String phone = given(call, "phone");
        if (phone == null || !server.checkCode(phone, call.param("phoneCode"))) {
            return Reply.fail(500, "wrong verify code");
        }
        User owner = server.findUser("phonenumber", phone);
        if (owner != null && owner != call.user) {
            return Reply.fail(500, "phone number is bound to another account");
        }
        call.user.profile.put("phonenumber", phone);
        String pCode = given(call, "pCode");
        call.user.profile.put("pcode", pCode == null ? "" : pCode);
        return Reply.ok(null);
    }

    /** The address mailed a code (send_email) is bound when the code matches and no other user has it. */
    private Reply saveEmail(Call call) {
        String mail = given(call, "mail");
        if (mail == null || !server.checkCode(mail, call.param("code"))) {
            return Reply.fail(500, "wrong verify code");
        }
        User owner = server.findUser("email", mail);
        if (owner != null && owner != call.user) {
            return Reply.fail(500, "email is bound to another account");
        }
        call.user.profile.put("email", mail);
        return Reply.ok(null);
    }

    /** The user's measure-target record: {"id", "status"}, on (1) for a new user. */
    private JSONObject targetState(User user) {
        return (JSONObject) user.store.computeIfAbsent("targetState", k -> {
            JSONObject state = new JSONObject(true);
            state.put("id", nextTargetId++);
            state.put("status", 1);
            return state;
        });
    }

    private static double number(Call call, String key, double min, double max) {
        String value = given(call, key);
        if (value == null) {
            throw new IllegalArgumentException(key + " is missing");
        }
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + " is not a number");
        }
        if (number < min || number > max) {
            throw new IllegalArgumentException(key + " out of range");
        }
        return number;
    }

    private static int flag(Call call, String key) {
        return (int) number(call, key, 0, 1);
    }

    private Reply calculateRisk(Call call) {
        double risk;
        try {
            boolean man = flag(call, "gender") == 0;
            double age = number(call, "age", 18, 100);
            double sbp = number(call, "sbp", 60, 200);
            double tc = number(call, "tc", 2, 11);
            double hdl = number(call, "hdl", 0.5, 4);
            double waist = number(call, "waist", 50, 130);
            double lp = 0.060 * (age - 50) + 0.015 * (sbp - 120) + 0.12 * (tc - 4.8) - 0.35 * (hdl - 1.3)
                    + 0.010 * (waist - (man ? 85 : 80))
                    + 0.405 * flag(call, "isSmoking") + 0.47 * flag(call, "hasDiabetes")
                    + 0.26 * flag(call, "regionCode") + 0.095 * flag(call, "areaTypeCode")
                    + 0.26 * flag(call, "hasFamilyHistory");
            double s0 = man ? 0.95 : 0.975;
            risk = 100 * (1 - Math.pow(s0, Math.exp(lp)));
        } catch (IllegalArgumentException e) {
            return Reply.fail(500, e.getMessage());
        }
        JSONObject data = new JSONObject();
        data.put("risk", Math.round(risk * 100) / 100.0);
        // Each assessment is kept with its inputs, latest last.
        JSONObject record = new JSONObject(true);
        record.putAll(call.body);
        record.putAll(data);
        assessments(call.user).add(record);
        return Reply.ok(data);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> assessments(User user) {
        return (List<JSONObject>) user.store.computeIfAbsent("assessments", k -> new ArrayList<JSONObject>());
    }
}
