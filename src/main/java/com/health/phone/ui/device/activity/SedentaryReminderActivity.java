/*
 * Reads the device's sedentary-reminder settings, lets the user edit them and sends them back to
 * the device. On creation, bindView wires the views and calls initInfo, which sends a parameter
 * query. The onParamExtended reply fills the main window fields, the interval and the noon switch,
 * and sets the main toggle through updateView. The start, end and interval rows open dialogs that
 * overwrite those same fields. saveInfo sends all the fields, plus the fixed noon window, through
 * setSedentaryReminder. The main toggle gates the edit rows and the save button, and switching it
 * off after the device reported it on sends a disable at once.
 */
package com.health.phone.ui.device.activity;

import app.resources.DrawableRes;
import app.resources.DrawableRes;
import app.resources.DrawableRes2;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.AckCallback;
import callback.ParamCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.ui.device.utils.TimeComparator;
import com.health.phone.ui.dialog.base.BaseDualSelectDialog;
import com.health.phone.ui.dialog.base.BaseSingleSelectDialog;
import com.health.phone.utils.ToastUtils;

public class SedentaryReminderActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Main reminder window as hour/minute pairs (sStopMin pairs with sStopHour), written by the
     * device reply and by the two time dialogs, and read by saveInfo.
     */
    private int sStartHour;
    private int sStartMinute;
    private int sStopMin;
    private int sStopHour;
    private int nStartHour;
    private int nStartMinute;
    private int nStopHour;
    private int nStopMinute;
    /**
     * Holds the value the device reports as viberation and is sent as the interval argument of
     * setSedentaryReminder.
     */
    private int interval;
    private ToggleButton tbSrSwitch;
    private ToggleButton tbNoonSwitch;
    /**
     * True only after a reply reported the reminder as open. updateView uses it to decide whether
     * switching off must be sent at once.
     */
    private boolean isDefaultSrOn;
    private TextView tvBeginTime;
    private TextView tvEndTime;
    private TextView tvInterval;
    private RelativeLayout rlStart;
    private RelativeLayout rlEnd;
    private RelativeLayout rlInterval;
    private RelativeLayout rlNoon;
    private Button btnSave;
    private static final String TAG = "SedentaryReminderActivity";

    /**
     * Until onParamExtended arrives, the main window fields and interval are 0. A save made
     * before then sends those zeros.
     */
    public SedentaryReminderActivity() {
        interval = 0;
        // Noon window defaults to 12:00 to 14:00. Nothing else in the class assigns these four
        // fields, so every save sends these times and the noon times in the device reply are
        // dropped.
        nStartHour = 12;
        nStartMinute = 0;
        nStopHour = 14;
        nStopMinute = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView ends by calling initInfo, so each onCreate sends a new query to the device.
        bindView();
    }

    public void bindView() {
        setTitle(StringResources.sedentary_reminder);
        setContentView(LayoutRes.acitivty_sedentary_reminder);

        tvBeginTime = (TextView) findViewById(ResourceIds.tv_begin_time);
        tvEndTime = (TextView) findViewById(ResourceIds.tv_end_time);
        tvInterval = (TextView) findViewById(ResourceIds.tv_progress);
        rlStart = (RelativeLayout) findViewById(ResourceIds.rl_start);
        rlStart.setOnClickListener(this);
        rlEnd = (RelativeLayout) findViewById(ResourceIds.rl_end);
        rlEnd.setOnClickListener(this);
        rlInterval = (RelativeLayout) findViewById(ResourceIds.rl_interval);
        rlInterval.setOnClickListener(this);
        rlNoon = (RelativeLayout) findViewById(ResourceIds.rl_noon);
        btnSave = (Button) findViewById(ResourceIds.btn_save);
        btnSave.setOnClickListener(this);
        tbSrSwitch = (ToggleButton) findViewById(ResourceIds.tb_sr_switch);
        // updateView calls setChecked itself, so a change made in code reaches updateView twice:
        // once directly and once through this listener. The inner setChecked does not fire again
        // because the state already matches.
        tbSrSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateView(isChecked);
            }
        });
        tbNoonSwitch = (ToggleButton) findViewById(ResourceIds.tb_noon_switch);
        // The noon toggle only swaps its image here. Its state is read when saveInfo is called.
        tbNoonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setBackgroundResource(DrawableRes2.ic_on);
                } else {
                    buttonView.setBackgroundResource(DrawableRes2.ic_off);
                }

            }
        });
        // Called last because the reply handler writes to text views and toggles that must already
        // be bound.
        initInfo();
    }


    @Override
    public void onClick(View v) {
        // The three rows open pickers, and save sends the current fields with both toggle states.
        // updateView turns off row clicks and the save button while the reminder is off.
        if (v.getId() == ResourceIds.rl_start) {
            setSrStart();
        } else if (v.getId() == ResourceIds.rl_end) {
            setEnd();
        } else if (v.getId() == ResourceIds.rl_interval) {
            setInterval();
        } else if (v.getId() == ResourceIds.btn_save) {
            saveInfo(tbSrSwitch.isChecked(), tbNoonSwitch.isChecked());
        }
    }

    /**
     * 更新设置
     */
    public void updateView(boolean isChecked) {
        // Keeps the toggle in step when the call comes from onParamExtended rather than from a
        // tap.
        tbSrSwitch.setChecked(isChecked);
        if (isChecked) {
            tbSrSwitch.setBackgroundResource(DrawableRes2.ic_on);
            rlStart.setClickable(true);
            rlStart.setFocusable(true);
            rlEnd.setClickable(true);
            rlEnd.setFocusable(true);
            rlInterval.setClickable(true);
            rlInterval.setFocusable(true);
            tbNoonSwitch.setEnabled(true);
            btnSave.setEnabled(true);
            btnSave.setBackgroundResource(DrawableRes.selector_bg_main_5);
            rlStart.setAlpha(1.0f);
            rlEnd.setAlpha(1.0f);
            rlInterval.setAlpha(1.0f);
            rlNoon.setAlpha(1.0f);
        } else {
            tbSrSwitch.setBackgroundResource(DrawableRes2.ic_off);
            rlStart.setClickable(false);
            rlStart.setFocusable(false);
            rlEnd.setClickable(false);
            rlEnd.setFocusable(false);
            rlInterval.setClickable(false);
            rlInterval.setFocusable(false);
            tbNoonSwitch.setEnabled(false);
            btnSave.setEnabled(false);

            btnSave.setBackgroundResource(DrawableRes.shape_bg_color2_5);
            rlStart.setAlpha(0.5f);
            rlEnd.setAlpha(0.5f);
            rlInterval.setAlpha(0.5f);
            rlNoon.setAlpha(0.5f);
            // The flag is cleared before saving, so only the first switch-off after an "open"
            // report sends anything. For example, after a reply with open=1, turning the toggle
            // off sends open 0 and shows the close toast. Turning it on and off again sends
            // nothing until Save is pressed.
            if (isDefaultSrOn) {
                isDefaultSrOn = isChecked;
                saveInfo(isChecked, tbNoonSwitch.isChecked());
            }
        }
    }

    /**
     * isChecked becomes the open flag 1/0 and isChecked2 the noon flag. On success with open, a
     * toast shows and the screen closes. On success with closed, a toast shows and the screen
     * stays. A failure shows nothing.
     */
    public void saveInfo(final boolean isChecked, boolean isChecked2) {
        AckCallback callback = new AckCallback() {

            @Override
            public void onResult(boolean success, int errorCode) {
                if (success) {
                    if (isChecked) {
                        ToastUtils.show2(SedentaryReminderActivity.this, getString(StringResources.save_success));
                        SedentaryReminderActivity.this.finish();
                    } else {
                        ToastUtils.show2(SedentaryReminderActivity.this, getString(StringResources.close_success));
                    }
                }
            }
        };

        // Argument order is open flag, interval, main start hour and minute, main stop hour and
        // minute, noon flag, then noon start and stop hour and minute.
        AllDeviceManger.getInstance().getSendHelper().setSedentaryReminder(callback, isChecked ? 1 : 0, interval, sStartHour, sStartMinute,
                sStopHour, sStopMin, isChecked2 ? 1 : 0, nStartHour, nStartMinute, nStopHour, nStopMinute);
    }

    public void initInfo() {
        ParamCallback paramCallBack = new ParamCallback() {

            @Override
            public void onParamExtended(int open, int viberation, int startHour, int startMinute, int endHour, int endMinute, int noonOpen, int noonStartHour, int noonStartMinute, int noonEndHour, int noonEndMinute) {
                BaseLOG.e(TAG, "srStartHour:" + startHour + " srStartMinute:" + startMinute + " srStopHour:" + endHour +
                        " srStopMinute:" + endMinute);

                // Only open == 1 counts as on. Any other value is off.
                isDefaultSrOn = (open == 1) ? true : false;
                // This runs before the time fields are assigned. With open==1 it takes the on
                // branch, and otherwise isDefaultSrOn is false, so no save fires here with stale
                // fields.
                updateView(isDefaultSrOn);
                sStartHour = startHour;
                sStartMinute = startMinute;
                sStopHour = endHour;
                sStopMin = endMinute;
                interval = viberation;
                // %02d pads each part, so 9 and 5 show as "09:05".
                tvBeginTime.setText(String.format("%02d:%02d", startHour, startMinute));

                // When TimeComparator.isBefore2 returns true for start then stop, the end label
                // gets the next-day prefix. Both time dialogs repeat this test so the label
                // follows every edit.
                if (TimeComparator.isBefore2(sStartHour, sStartMinute, sStopHour, sStopMin)) {
                    tvEndTime.setText(getString(StringResources.public_next_day) + String.format("%02d:%02d", endHour, endMinute));
                } else {
                    tvEndTime.setText(String.format("%02d:%02d", endHour, endMinute));
                }
                tvInterval.setText(String.valueOf(viberation));
                // Changing the noon toggle here fires its listener, which swaps its image to
                // match.
                tbNoonSwitch.setChecked(noonOpen == 1 ? true : false);
            }

            @Override
            public void onParamWrite(int arg0, int arg1, int arg2) {


            }

            @Override
            public void onParamGroup(int arg0, int arg1, int arg2, int arg3, int arg4) {

            }

            @Override
            public void onParamRead(int arg0, int arg1, int arg2) {

            }

            @Override
            public void onParamPair(int arg0, int arg1) {

            }

            @Override
            public void onResult(boolean success, int errorCode) {

            }
        };
        // The query result comes back through paramCallBack. Only onParamExtended is handled,
        // and the other callbacks are ignored.
        AllDeviceManger.getInstance().getSendHelper().sendParamQuery(paramCallBack, 2);
    }

    public void setSrStart() {
        BaseDualSelectDialog baseDualSelectDialog = new BaseDualSelectDialog(SedentaryReminderActivity.this);
        baseDualSelectDialog.setDialogTitle(getString(StringResources.begin_time));
        baseDualSelectDialog.setData(sStartHour, sStartMinute);
        baseDualSelectDialog.setOnDialogClickListener(new BaseDualSelectDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String timeHour, String timeMinute) {
                // The picker returns strings, which are parsed into the fields. The begin label
                // shows the strings exactly as returned, not through %02d.
                sStartHour = Integer.parseInt(timeHour);
                sStartMinute = Integer.parseInt(timeMinute);
                tvBeginTime.setText(String.format("%s:%s", timeHour, timeMinute));

                // The end label is rebuilt because its prefix depends on both start and stop.
                if (TimeComparator.isBefore2(sStartHour, sStartMinute, sStopHour, sStopMin)) {
                    tvEndTime.setText(getString(StringResources.public_next_day) + String.format("%02d:%02d", sStopHour, sStopMin));
                } else {
                    tvEndTime.setText(String.format("%02d:%02d", sStopHour, sStopMin));
                }
            }
        });
        baseDualSelectDialog.show();

    }

    public void setEnd() {
        BaseDualSelectDialog baseDualSelectDialog = new BaseDualSelectDialog(this);
        baseDualSelectDialog.setDialogTitle(getString(StringResources.end_time));
        // Preloads the dialog with the current stop time, which is zero if no reply has arrived
        // yet.
        baseDualSelectDialog.setData(sStopHour, sStopMin);
        baseDualSelectDialog.setOnDialogClickListener(new BaseDualSelectDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String timeHour, String timeMinute) {
                sStopHour = Integer.parseInt(timeHour);
                sStopMin = Integer.parseInt(timeMinute);

                if (TimeComparator.isBefore2(sStartHour, sStartMinute, sStopHour, sStopMin)) {
                    // The end label uses the picker strings directly, with the same prefix rule as
                    // the start dialog.
                    tvEndTime.setText(getString(StringResources.public_next_day) + String.format("%s:%s", timeHour, timeMinute));
                } else {
                    tvEndTime.setText(String.format("%s:%s", timeHour, timeMinute));
                }
            }
        });
        baseDualSelectDialog.show();
    }


    public void setInterval() {
        BaseSingleSelectDialog baseSingleSelectDialog = new BaseSingleSelectDialog(SedentaryReminderActivity.this);
        // The dialog opens at the current interval. The chosen value is stored as-is and sent on
        // the next save.
        baseSingleSelectDialog.setData(interval);
        baseSingleSelectDialog.setOnDialogClickListener(new BaseSingleSelectDialog.SingleSelectListener() {
            @Override
            public void onValueSelected(int value) {
                interval = value;
                tvInterval.setText(String.valueOf(interval));
            }
        });
        baseSingleSelectDialog.show();
    }
}
