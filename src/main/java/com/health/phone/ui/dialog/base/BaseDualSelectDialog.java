/*
 * Shows a non-cancelable dialog with two number wheels, 0 to 23 and 0 to 59, for picking an hour
 * and a minute, with each item zero-padded to two digits. setData and setDialogTitle must run
 * before the dialog is created, because onCreate builds the wheels and applies their defaults
 * once. Confirming dismisses and hands both values to the listener as two-digit strings; closing
 * only dismisses. After the first layout pass, the two separator lines are positioned from the
 * minute wheel's measured height.
 */
package com.health.phone.ui.dialog.base;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;

/*
    双数字选择框
*/

public class BaseDualSelectDialog extends Dialog {
    private Button btnClose, btnSure;

    private NumberWheelView hourWheel;
    private NumberWheelView minuteWheel;

    private TextView titleView;
    private String title;
    /**
     * Initial wheel values, which stay 0 and 0 unless setData is called.
     */
    private int hour, minute;

    private TimeSelectListener listener;

    public BaseDualSelectDialog(@NonNull Context context) {
        super(context, StyleRes.CustomMainDialog);
    }

    private void initView(){
        setCancelable(false);
        setContentView(LayoutRes.dialog_base_dual_select);

        btnClose = (Button) findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView = (TextView) findViewById(ResourceIds.tv_title);
        if (title != null){
            titleView.setText(title);
        }

        btnSure = (Button) findViewById(ResourceIds.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    // Each value is formatted with %02d, so an hour of 9 and a minute of 5 arrive
                    // as "09" and "05"; the Object cast passes the item as a single format
                    // argument.
                    listener.onTimeSelected(String.format("%02d", (Object) hourWheel.getCurrentItem()),
                            String.format("%02d", (Object) minuteWheel.getCurrentItem()));
                }
            }
        });

        initHourWheel();
        initMinuteWheel();
    }

    public void initHourWheel(){
        hourWheel = (NumberWheelView) findViewById(ResourceIds.nwv_hour);
        hourWheel.setRange(0, 23, 1);
        hourWheel.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object item) {
                // Pads single digits, so 7 is shown as "07".
                return String.format("%02d", item);
            }
        });
        hourWheel.setDefaultValue(hour);
    }

    public void initMinuteWheel(){
        minuteWheel = (NumberWheelView) findViewById(ResourceIds.nwv_minute);
        minuteWheel.setRange(0, 59, 1);
        minuteWheel.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object item) {
                return String.format("%02d", item);
            }
        });
        minuteWheel.setDefaultValue(minute);
        // 布局完成后按滚轮高度调整上下两条分隔线的位置
        minuteWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the margins are set once and not
                // on every later layout pass.
                minuteWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int h = minuteWheel.getHeight();
                // The division happens before the doubling: a height of 502 px gives 502 / 5 =
                // 100, then 200, which becomes line1's top margin and line2's bottom margin.
                int marginSize = h / 5 * 2;

                View line1 = findViewById(ResourceIds.line1);
                // The cast requires both lines to sit in a RelativeLayout; any other parent type
                // throws ClassCastException here.
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) line1.getLayoutParams();
                lp1.topMargin = marginSize;
                line1.setLayoutParams(lp1);

                View line2 = findViewById(ResourceIds.line2);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) line2.getLayoutParams();
                lp2.bottomMargin = marginSize;
                line2.setLayoutParams(lp2);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The values are only stored here; they reach the wheels when onCreate runs, so calls made
     * after the dialog is first shown do not move the wheels.
     */
    public void setData(int hour, int minute){
        this.hour = hour;
        this.minute = minute;
    }

    public void setDialogTitle(String title){
        this.title = title;
    }

    public void setOnDialogClickListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    // 选择时间后回调
    public interface TimeSelectListener {
        void onTimeSelected(String hour, String minute);
    }
}
