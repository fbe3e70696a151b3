/*
 * Offers a blank-string check and flattens a fastjson document into one list of bytes.
 * parseDataList walks rslt.rslt_tpco[].curtpco[]. For each entry it appends desc_num, desc_info,
 * desc_unit, desc_ver, var and desc_chk in that order through parseBytes, which narrows each
 * integer to a byte.
 */
package com.health.phone.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.utils.BaseLOG;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * 判断字符串是否为空或为 null。
     */
    public static boolean isBlank(String str) {
        // Because the string is trimmed first, whitespace-only strings such as "  " count as
        // blank.
        return str == null || str.trim().isEmpty();
    }

    public static List parseDataList(String jsonString) {
        List<Byte> byteArray = new ArrayList();

        try {
            JSONObject jsonObject = JSON.parseObject(jsonString);

            BaseLOG.info("test", "jsonObject " + jsonObject);

            // If rslt is absent, the next call throws and the catch block returns null.
            JSONObject rslt = jsonObject.getJSONObject("rslt");

            JSONArray rsltTpco = rslt.getJSONArray("rslt_tpco");

            // An absent or empty rslt_tpco returns null rather than an empty list. A non-empty one
            // returns the list even if no bytes were added.
            if (rsltTpco != null && !rsltTpco.isEmpty()) {
                for (int i = 0; i < rsltTpco.size(); i++) {
                    JSONObject tpcoItem = rsltTpco.getJSONObject(i);

                    JSONArray curtpco = tpcoItem.getJSONArray("curtpco");

                    if (curtpco != null) {
                        for (int j = 0; j < curtpco.size(); j++) {
                            JSONObject curtpcoItem = curtpco.getJSONObject(j);

                            JSONArray descNumArray = curtpcoItem.getJSONArray("desc_num");

                            byteArray.addAll(parseBytes(descNumArray));

                            JSONArray descInfoArray = curtpcoItem.getJSONArray("desc_info");
                            byteArray.addAll(parseBytes(descInfoArray));

                            JSONArray descUnitArray = curtpcoItem.getJSONArray("desc_unit");
                            byteArray.addAll(parseBytes(descUnitArray));

                            JSONArray descVerArray = curtpcoItem.getJSONArray("desc_ver");
                            byteArray.addAll(parseBytes(descVerArray));

                            JSONArray varArray = curtpcoItem.getJSONArray("var");
                            byteArray.addAll(parseBytes(varArray));

                            JSONArray descChkArray = curtpcoItem.getJSONArray("desc_chk");
                            byteArray.addAll(parseBytes(descChkArray));
                        }
                    }
                }
                return byteArray;
            }
        } catch (Exception e) {
            // Any parse or type failure anywhere in the walk yields null.
            return null;
        }
        return null;
    }

    public static List parseBytes(JSONArray array) {
        if (array == null){
            // An absent array adds no bytes.
            return new ArrayList();
        }

        List<Byte> bytes = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            int value = array.getInteger(i);

            // Narrowing keeps the low 8 bits, e.g. 200 becomes -56 and 256 becomes 0.
            bytes.add((byte) (value));
        }

        return bytes;
    }
}
