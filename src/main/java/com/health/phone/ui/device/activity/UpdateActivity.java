/*
 * Fills the screen from two asynchronous sources: the watch's version callback and the server's
 * replies. Both end in showVersions, which redraws both rows from currentVersion, newOta and
 * newAlg. Server requests are sent only after the watch has answered, so currentVersion is always
 * set when a reply is shown. Each update button does nothing until the matching server reply has
 * been stored.
 */
package com.health.phone.ui.device.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;
import callback.VersionCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.VersionBean;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.update.DialogFwDownload;

/**
 * Firmware and algorithm versions: the watch's own (version frame 0x85) and the newest the server
 * offers (get_new_ota_info, once for the firmware "watch_1" and once for the algorithm "mcu_1").
 * When the server's is newer its row shows it with an update button, which downloads the file
 * (DialogFwDownload) and then upgrades the watch with it.
 */
public class UpdateActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = UpdateActivity.class.getSimpleName();
    public static final String TYPE_FIRMWARE = "watch_1";
    public static final String TYPE_ALGORITHM = "mcu_1";

    private TextView tvOtaVer, tvNewOtaVer, tvOtaVerIsLatest;
    private TextView tvAlgVer, tvNewAlgVer, tvAlgVerIsLatest;
    private LinearLayout llFindNewOtaVer, llFindNewAlgVer;
    private VersionBean currentVersion;
    /**
     * Each stays null until a successful get_new_ota_info reply with a matching typeCode arrives.
     * While null, its row shows only the watch's version.
     */
    private JSONObject newOta, newAlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(StringResources.firmware_update));
        setContentView(LayoutRes.activity_update);
        tvOtaVer = findViewById(ResourceIds.tv_ota_ver);
        tvNewOtaVer = findViewById(ResourceIds.tv_new_ota_ver);
        tvOtaVerIsLatest = findViewById(ResourceIds.tv_ota_ver_is_latest);
        llFindNewOtaVer = findViewById(ResourceIds.ll_find_new_ota_ver);
        tvAlgVer = findViewById(ResourceIds.tv_alg_ver);
        tvNewAlgVer = findViewById(ResourceIds.tv_new_alg_ver);
        tvAlgVerIsLatest = findViewById(ResourceIds.tv_alg_ver_is_latest);
        llFindNewAlgVer = findViewById(ResourceIds.ll_find_new_alg_ver);
        Button btnOtaUpdate = findViewById(ResourceIds.btn_ota_update);
        Button btnAlgUpdate = findViewById(ResourceIds.btn_alg_update);
        // The lambda reads the field at click time, so it picks up a reply that arrives after
        // onCreate.
        btnOtaUpdate.setOnClickListener(v -> download(newOta, TYPE_FIRMWARE));
        btnAlgUpdate.setOnClickListener(v -> download(newAlg, TYPE_ALGORITHM));
        queryVersions();
    }

    /** The watch's versions first, then what the server offers. */
    private void queryVersions() {
        AllDeviceManger.getInstance().getSendHelper().getVersion(new VersionCallback() {
            @Override
            public void onResult(boolean success, int code) {
                // A failed read only logs its code. No server request is sent and the rows stay
                // empty.
                if (!success) {
                    BaseLOG.info(TAG, "获取版本号失败 " + code);
                }
            }

            @Override
            public void onVersion(VersionBean versionBean) {
                currentVersion = versionBean;
                // Shows the watch's versions right away. The server rows fill in later, as each
                // reply reaches response.
                showVersions();
                // Both requests report to this activity's response method, which tells them apart
                // by the typeCode in the reply, not by call order.
                NetAction.getNewOtaInfo(TYPE_FIRMWARE, "YOUR_APP_KEY", UpdateActivity.this);
                NetAction.getNewOtaInfo(TYPE_ALGORITHM, "YOUR_APP_KEY", UpdateActivity.this);
            }
        });
    }

    private void download(JSONObject info, String type) {
        if (info == null) {
            return;
        }
        // The server's fileUrl and the type are handed to the dialog, which takes over from here.
        DialogFwDownload dialog = new DialogFwDownload(this, info.getString("fileUrl"), type);
        dialog.setTitle(getString(StringResources.download_ing));
        dialog.show();
    }

    private void showVersions() {
        showVersion(currentVersion.getFwVersion(), newOta, tvOtaVer, tvNewOtaVer, llFindNewOtaVer, tvOtaVerIsLatest);
        showVersion(currentVersion.getAlgVersion(), newAlg, tvAlgVer, tvNewAlgVer, llFindNewAlgVer, tvAlgVerIsLatest);
    }

    private void showVersion(String current, JSONObject latest, TextView currentView, TextView newView, View findNew, View isLatest) {
        currentView.setText(current);
        if (latest == null) {
            return;
        }
        // Only a strictly greater server version shows the update row. Equal or lower shows the
        // latest-version row.
        boolean newer = compareVersions(latest.getString("version"), current) > 0;
        findNew.setVisibility(newer ? View.VISIBLE : View.GONE);
        isLatest.setVisibility(newer ? View.GONE : View.VISIBLE);
        newView.setText(latest.getString("version"));
    }

    /** Dotted versions compared part by part as numbers ("1.2.0.10" is newer than "1.2.0.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    @Override
    public void response(int code, String msg, Object data, int urlId, int connectionId) {
        BaseLOG.info(TAG, "code:" + code + " msg:" + msg + " data:" + data);
        // Other urlIds, non-200 codes and empty data are logged above and otherwise ignored.
        if (urlId == StringResources.get_new_ota_info && code == 200 && data != null) {
            // data is turned back into text and reparsed, so any object whose toString is JSON is
            // accepted.
            JSONObject info = JSON.parseObject(data.toString());
            if (TYPE_FIRMWARE.equals(info.getString("typeCode"))) {
                newOta = info;
            } else if (TYPE_ALGORITHM.equals(info.getString("typeCode"))) {
                newAlg = info;
            }
            // Both rows are redrawn even though only one changed. That is harmless, since each row
            // depends only on its own fields.
            showVersions();
        }
    }
}
