/*
 * Stores and checks one preference entry under the key tpco. saveTpco turns arbitrary data into
 * JSON, extracts a string list from it and stores that list as a JSON array. hasTpco reports
 * whether the entry is present.
 */
package com.health.phone.ui.login.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.utils.StringUtil;

import java.util.List;

public class TpcoUtil {

    // 判断是否有 tpco 字段
    public static boolean hasTpco(Context context) {
        String tpco = BasePreference.getString2(context, "tpco");
        BaseLOG.info("tpco", "tpco " + tpco);

        // Any non-null stored value counts as present, whatever its content.
        if (tpco != null) {
            return true;
        } else {
            return false;
        }
    }

    // 将解析出的列表保存为一条 tpco 记录
    public static void saveTpco(Context context, Object data) {
        List<String> deviceList = StringUtil.parseDataList(JSON.toJSONString(data));

        // A null or empty list writes nothing, so any earlier stored value is kept.
        if (deviceList != null && !deviceList.isEmpty()) {
            Gson gson = new Gson();
            String jsonArray = gson.toJson(deviceList);
            BasePreference.putString2(context, "tpco", jsonArray);
            BaseLOG.info("tpco", "tpco 保存成功");
        }
    }

}
