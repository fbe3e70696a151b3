/*
 * Shows the connected device's name and MAC address, read from the AllDeviceManger singleton when
 * the screen is created. bindView sets the layout before looking up the views, then updateView
 * fills them.
 */
package com.health.phone.ui.device.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.os.Bundle;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;

public class AboutDeviceActivity extends BaseTitleActivity {

    private TextView tvName;
    private TextView tvModel;
    private TextView tvSn;
    private TextView tvMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void bindView() {
        setTitle(getString(StringResources.about_device));
        setContentView(LayoutRes.activity_about_device);
        tvName = findViewById(ResourceIds.tv_name);
        tvModel = findViewById(ResourceIds.tv_model);
        tvSn = findViewById(ResourceIds.tv_sn);
        tvMac = findViewById(ResourceIds.tv_mac);
        updateView();
    }

    public void updateView() {
        // The device info is read once here; the text does not change if the info changes while
        // the screen is open.
        AllDeviceManger allDeviceManger = AllDeviceManger.getInstance();
        DeviceInfo deviceInfo = allDeviceManger.getDeviceInfo();
        String deviceName = deviceInfo.getDeviceName();
        String deviceMac = deviceInfo.getDeviceMac();
        // A null name or MAC leaves whatever text the layout already shows in that view.
        if (deviceName != null) {
            tvName.setText(deviceName);
        }
        if (deviceMac != null) {
            tvMac.setText(deviceMac);
        }
    }
}
