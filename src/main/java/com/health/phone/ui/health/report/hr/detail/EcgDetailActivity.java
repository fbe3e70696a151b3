/*
 * Shows the detail screen for one ECG reading passed in the "item" Intent extra: the heart rate,
 * the check time reformatted, a chart drawn from the threescend samples, and device and app
 * labels. Tapping the chart area opens EcgWaveDetailActivity with the same reading. The title
 * bar's right button saves ecgView as a JPEG through PermissionManager and ImageSaveUtils, and
 * isIdle blocks further taps for three seconds. If the system later reports the permission as
 * denied, a dialog offers to open the app's settings page.
 */
package com.health.phone.ui.health.report.hr.detail;

import app.databinding.EcgDetailBinding;

import app.resources.DrawableRes2;
import app.resources.StringResources;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.hr.data.EcgDayItem;
import com.health.phone.utils.ToastUtils;
import com.health.phone.utils.picture.ImageSaveUtils;
import com.health.phone.utils.picture.PermissionManager;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class EcgDetailActivity extends BaseTitleActivity {

    private static final String TAG = EcgDetailActivity.class.getSimpleName();
    private EcgDetailBinding bind;

    private static final int REQUEST_CODE = 100;
    /**
     * Set to false for three seconds after a save starts, so repeated taps on the download button
     * do not start overlapping saves.
     */
    private boolean isIdle = true;

    /**
     * Explains that saving the picture needs a permission; the positive button leads to the app's
     * settings page, and Cancel only dismisses the dialog.
     */
    private void handlePermissionDenied(List<String> deniedPermissions) {
        new AlertDialog.Builder(this)
                .setTitle(getString(StringResources.requires_permission))
                .setMessage(getString(StringResources.requires_permission_to_save_picture))
                .setPositiveButton(getString(StringResources.go_to_settings), (dialog, which) -> openAppSettings())
                .setNegativeButton(getString(StringResources.public_cancel), null)
                .show();
    }

    /**
     * Opens the system details page for this app, found by a package: URI built from
     * getPackageName(), where the user can grant the permission by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Passes the reading on under the same "item" key that EcgWaveDetailActivity reads back.
     */
    private void showDetailWave(EcgDayItem item) {
        Intent intent = new Intent(this, EcgWaveDetailActivity.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    /**
     * Inflates the binding before any other method touches bind, so every later view access
     * depends on onCreate calling this first.
     */
    public void bindView() {
        bind = EcgDetailBinding.inflate(getLayoutInflater());
        setTitle(getString(StringResources.ecg_detail));
        showRightBtn(DrawableRes2.ic_download);
        setContentView(bind.getRoot());
        // 通过 Intent 接收 EcgDayItem
        EcgDayItem item = (EcgDayItem) getIntent().getSerializableExtra("item");
        // Without the extra, the labels and the chart keep their layout defaults.
        if (item != null) {
            // 使用 item 数据更新界面
            initEcgData(item);
        }
        // The device and app labels are filled whether or not a reading arrived.
        setDeviceInfo();
        bind.llEcgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailWave(item);
            }
        });

    }

    /**
     * Fills the heart-rate label, the check time converted from DateFormater.dateTime to
     * DateFormater.chineseDateTime, and the chart samples; bind must already be inflated.
     */
    public void initEcgData(EcgDayItem item) {
        int id = item.getId();
        int heartRate = item.getHeartRate();
        String checkTime = item.getCheckTime();
        String threescend = item.getThreescend();


        bind.tvHeartRate.setText(String.valueOf(heartRate));

        if (checkTime != null) {
            LocalDateTime localDateTime = LocalDateTime.parse(checkTime, DateFormater.dateTime);
            bind.tvCheckTime.setText(localDateTime.format(DateFormater.chineseDateTime));
        }

        // There are two parse paths. If "E" appears anywhere in the string, each entry is trimmed,
        // blank entries are skipped, and the rest are read as doubles and truncated toward zero,
        // so "1.5E2, 7.9" gives 150 and 7. Otherwise each entry must be a plain long with no
        // spaces, or Long.parseLong throws.
        if (threescend != null) {
            List<Long> list = new ArrayList<>();
            if (threescend.contains("E")) {
                String[] strArr = threescend.split(",");
                for (String strx : strArr) {
                    strx = strx.trim(); // 去除可能的空格
                    if (!strx.isEmpty()) { // 避免空字符串转换异常
                        double doubleValue = Double.parseDouble(strx);
                        list.add((long) doubleValue);
                    }
                }
                bind.ecgView.setDataPoints(list);
            } else {
                BaseLOG.info(TAG, "threescend " + threescend);

                List<Long> longList = Arrays.stream(threescend.split(","))
                        .map(Long::parseLong)
                        .collect(Collectors.toCollection(ArrayList::new));
                BaseLOG.debug(TAG, "list " + longList.size());
                bind.ecgView.setDataPoints(longList);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    /**
     * Handles the system's answer to a permission request. A grant only logs and does not start a
     * save; a denial shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionManager.PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                BaseLOG.debug(TAG, "获得权限，保存图片");
            }

            @Override
            public void onPermissionDenied(List deniedPermissions) {
                BaseLOG.error(TAG, "权限拒绝 " + deniedPermissions);
                handlePermissionDenied(deniedPermissions);
            }
        });
    }

    /**
     * Ignores taps while isIdle is false. Otherwise it starts saveImage and sets isIdle back to
     * true after 3000 ms, using a Handler on the current thread's looper.
     */
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        BaseLOG.info(TAG, "click");
        if (!isIdle) {
            return;
        }
        saveImage();
        isIdle = false;
        new Handler().postDelayed(() -> {
            isIdle = true;
        }, 3000);
    }

    /**
     * Names the file IMG_ followed by the current local time as yyyyMMdd_HHmmss plus .jpg, then
     * hands the view to ImageSaveUtils. Both results are posted through runOnUiThread before
     * toasting, so the toasts run on the UI thread whichever thread calls back.
     */
    public void performSaveImage(View contentView) {
        // 自动生成带时间戳的文件名
        String defaultName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date()) + ".jpg";

        ImageSaveUtils.saveViewAsImage(
                this,
                contentView,
                defaultName,
                new ImageSaveUtils.SaveResultCallback() {
                    @Override
                    public void onSaveSuccess(Uri imageUri) {
                        BaseLOG.info(TAG, "保存成功");
                        runOnUiThread(() -> showSaveSuccessToast());
                    }

                    @Override
                    public void onSaveFailed(String error) {
                        BaseLOG.info(TAG, "保存失败");
                        runOnUiThread(() -> showSaveFailedToast());
                    }

                    private void showSaveFailedToast() {
                        ToastUtils.show2(EcgDetailActivity.this, getString(StringResources.electrocardiogram_saved_fail));
                    }

                    private void showSaveSuccessToast() {
                        ToastUtils.show2(EcgDetailActivity.this, getString(StringResources.electrocardiogram_saved_success));
                    }
                }
        );
    }

    /**
     * Requests the permission through PermissionManager and saves ecgView at once when it is
     * granted. A denial reported here only logs; a later answer from the system arrives in
     * onRequestPermissionsResult.
     */
    public void saveImage() {
        PermissionManager.requestPermission(this, 1, new PermissionManager.PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                BaseLOG.debug(TAG, "拥有权限，直接保存");
                performSaveImage(bind.ecgView);
            }

            @Override
            public void onPermissionDenied(List deniedPermissions) {
                BaseLOG.debug(TAG, "没有权限，需要申请");
            }
        });
    }

    /**
     * Shows the current device's name from AllDeviceManger only when that name is non-null, and
     * always sets the company, app name and version labels.
     */
    public void setDeviceInfo() {
        DeviceInfo deviceInfo = AllDeviceManger.getInstance().getDeviceInfo();
        if (deviceInfo.getDeviceName() != null) {
            bind.tvDeviceName.setText(deviceInfo.getDeviceName());
        }
        bind.tvCompanyName.setText(getString(StringResources.public_company_name));
        bind.tvAppName.setText(StringResources.app_name);
        bind.tvAppVer.setText("v1.0.0.1");
    }

}
