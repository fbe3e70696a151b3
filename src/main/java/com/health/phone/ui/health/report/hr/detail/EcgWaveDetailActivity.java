/*
 * Shows a scrollable ECG wave for one reading in landscape. The title and average heart-rate label
 * come from the "item" Intent extra, and the wave is 3000 points built by generateECGData. The
 * play check box starts and stops auto scroll on the EcgScrollView. The view's MovementListener
 * callbacks reset the box to play when a move completes, or when a scroll starts while auto scroll
 * is off.
 */
package com.health.phone.ui.health.report.hr.detail;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.health.phone.base.activity.BaseTitleActivity2;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.hr.data.EcgDayItem;
import com.health.phone.ui.health.report.hr.view.EcgScrollView;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EcgWaveDetailActivity extends BaseTitleActivity2 implements EcgScrollView.MovementListener {

    private static final String TAG = EcgWaveDetailActivity.class.getSimpleName();

    private CheckBox cbPlay;
    private TextView tvPlay, tvAvgHr;
    private EcgScrollView ecgScrollView;

    /**
     * Builds a repeating 100-point beat shape. Within each cycle of i % 100, single points get
     * fixed heights (index 22 is the highest at 2.5, index 20 the lowest at -1.0), indexes 86 to
     * 94 sit at 0.3 and all others at 0. Every point then gets up to ±0.05 of uniform noise. For
     * example, i = 122 gives cycle 22, so that point lies between 2.45 and 2.55. Each point is
     * also logged.
     */
    private List<Float> generateECGData(int size) {
        List<Float> dataPoints = new ArrayList<>();
        Random random = new Random();

        for (int i = 0; i < size; i++) {
            float baseValue = 0;

            int cycle = i % 100;
            if (cycle == 10) baseValue = 0.5f;    // P波
            else if (cycle == 15) baseValue = -0.2f; // P-R间期
            else if (cycle == 20) baseValue = -1.0f; // Q波
            else if (cycle == 22) baseValue = 2.5f;  // R波（尖顶）
            else if (cycle == 24) baseValue = -0.5f; // S波
            else if (cycle == 30) baseValue = 0.8f;  // T波
            else if (cycle > 85 && cycle < 95) baseValue = 0.3f; // T波后

            // 添加基线噪声
            baseValue += (random.nextFloat() - 0.5f) * 0.1f;

            // 记录当前点高度值
            Log.d("msg", "value " + baseValue);
            dataPoints.add(baseValue);
        }

        return dataPoints;
    }

    private List<Float> generateECGData2(int size) {
        List<Float> dataPoints = new ArrayList<>();
        Random random = new Random();
        double dt = 0.1; // 时间步长

        for (int i = 0; i < size; i++) {
            double t = i * dt;
            float value = (float) (
                    0.3 * Math.sin(t) +
                            0.5 * Math.sin(3 * t) +
                            0.2 * Math.sin(10 * t) +
                            random.nextFloat() * 0.1 - 0.05
            );
            dataPoints.add(value);
        }
        return dataPoints;
    }

    /**
     * Reads the reading only for its heart rate and check time; the title keeps its default when
     * checkTime is null. The check box listener reads ecgScrollView only when the box changes, so
     * it is safe that the field is assigned a few lines after the listener is set.
     */
    public void bindView() {
        setContentView(LayoutRes.activity_ecg_wave_detail);
        tvPlay = findViewById(ResourceIds.tv_play);
        tvAvgHr = findViewById(ResourceIds.tv_avg_hr);
        EcgDayItem item = (EcgDayItem) getIntent().getSerializableExtra("item");
        if (item != null) {
            int id = item.getId();
            int heartRate = item.getHeartRate();
            String checkTime = item.getCheckTime();
            String threescend = item.getThreescend();

            tvAvgHr.setText(String.valueOf(heartRate));

            if (checkTime != null) {
                LocalDateTime localDateTime = LocalDateTime.parse(checkTime, DateFormater.dateTime);
                setTitle(localDateTime.format(DateFormater.chineseDateTime));
            }
        }
        cbPlay = findViewById(ResourceIds.cb_play);
        // Checked means playing: the label shows pause while auto scroll runs and play once it
        // stops.
        cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvPlay.setText(getString(StringResources.public_pause));
                    ecgScrollView.startAutoScroll();
                } else {
                    tvPlay.setText(getString(StringResources.public_play));
                    ecgScrollView.stopAutoScroll();
                }
            }
        });
        ecgScrollView = findViewById(ResourceIds.ecg_scroll_view);
        List<Float> generateECGData = generateECGData(3000);
        ecgScrollView.setDataPoints(generateECGData);
        // Registers this activity so that onMoveComplete and onScrollStart can keep the check box
        // in step with the view.
        ecgScrollView.setMovementListener(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("test", "newConfig " + newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    public void onFlingComplete() {
        BaseLOG.debug(TAG, "onFlingComplete");
    }

    /**
     * setChecked(false) fires the listener above only if the box was checked; in that case it
     * stops auto scroll and sets the same play label as the next line.
     */
    @Override
    public void onMoveComplete() {
        BaseLOG.debug(TAG, "onMoveComplete");
        cbPlay.setChecked(false);
        tvPlay.setText(getString(StringResources.public_play));
    }

    @Override
    public void onMoveProgress(float progress) {
    }

    /**
     * Requests landscape on every resume, not just on creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onScrollEnd() {
        BaseLOG.debug(TAG, "onScrollEnd");
    }

    /**
     * Only a scroll that starts while auto scroll is off unchecks the box, so a scroll reported
     * during playback leaves the play state as it is.
     */
    @Override
    public void onScrollStart() {
        BaseLOG.debug(TAG, "onScrollStart");
        if (!ecgScrollView.isAutoScrolling()) {
            cbPlay.setChecked(false);
            tvPlay.setText(getString(StringResources.public_play));
        }
    }
}
