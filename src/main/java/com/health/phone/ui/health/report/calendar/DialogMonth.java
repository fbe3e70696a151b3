/*
 * Dialog that lets the user pick a year and month on two number wheels and reports the pair to a
 * listener on confirm. The views are built in onCreate, so setTitle only takes effect when called
 * before the dialog is first shown. The year wheel runs from 2024 to the current year. Each year
 * change rebuilds the month wheel, so the current year offers months only up to the current month.
 */
package com.health.phone.ui.health.report.calendar;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.time.LocalDate;

public class DialogMonth extends Dialog {

    private ImageView closeButton;

    private Button sureButton;
    private TextView titleText;

    private String title;

    private NumberWheelView yearWheel;

    private NumberWheelView monthWheel;

    private LocalDate date;

    private OnMonthSelectListener listener;

    public DialogMonth(@NonNull Context context, LocalDate localDate) {
        super(context, StyleRes.CustomMainDialog);
        this.date = localDate;
    }

    private void initViews() {
        // Back press and outside touches do not dismiss it, leaving the close and confirm buttons
        // as the ways out.
        setCancelable(false);

        setContentView(LayoutRes.dialog_month);

        closeButton = findViewById(ResourceIds.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleText = findViewById(ResourceIds.tv_title);
        if (title != null) {
            titleText.setText(title);
        }

        sureButton = findViewById(ResourceIds.btn_sure);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying; the wheels' current items are boxed Integers, cast
                // back to the listener's int parameters.
                dismiss();
                if (listener != null) {
                    listener.onMonthSelected((Integer) yearWheel.getCurrentItem(), (Integer) monthWheel.getCurrentItem());
                }
            }
        });

        initYearWheel();

        initMonthWheel(date);
    }

    public void initYearWheel() {

        yearWheel = findViewById(ResourceIds.wheel_year);
        int cur_yaer  = LocalDate.now().getYear();
        yearWheel.setRange(2024, cur_yaer, 1);
        yearWheel.setDefaultValue(date.getYear());
        yearWheel.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelLoopFinished(WheelView view) {

            }

            @Override
            public void onWheelScrollStateChanged(WheelView view, int position) {

            }

            @Override
            public void onWheelScrolled(WheelView view, int position) {

            }

            @Override
            public void onWheelSelected(WheelView view, int position) {
                // withYear keeps month and day; a leap day moved to a non-leap year becomes the
                // 28th.
                date = date.withYear((Integer) view.getCurrentItem());
                initMonthWheel(date);
            }
        });
    }

    public void initMonthWheel(LocalDate date) {
        monthWheel = findViewById(ResourceIds.wheel_month);

        // Past years offer all 12 months, while the current year stops at the current month. The
        // parameter shadows the date field.
        int mouth = 12;
        int cur_year = LocalDate.now().getYear();
        int mouth_year = date.getYear();
        if(mouth_year < cur_year){
            mouth = 12;
        }else{
            mouth = LocalDate.now().getMonthValue();
        }
        monthWheel.setRange(1, mouth, 1);
        monthWheel.setDefaultValue(date.getMonthValue());
        // Runs once after layout, removing itself first, and treats the wheel height as five rows.
        // With a 500px wheel each row is 100px, so the two divider lines get 200px margins from
        // the top and bottom and frame the middle row. Each call to initMonthWheel registers a new
        // one-shot listener.
        monthWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                monthWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int mHeight = monthWheel.getHeight();
                int itemHeight = mHeight / 5;

                View viewById = findViewById(ResourceIds.line1);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
                layoutParams.topMargin = itemHeight * 2;
                viewById.setLayoutParams(layoutParams);


                View viewById2 = findViewById(ResourceIds.line2);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewById2.getLayoutParams();
                layoutParams2.bottomMargin = itemHeight * 2;
                viewById2.setLayoutParams(layoutParams2);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void setOnDialogClickListener(OnMonthSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMonthSelectListener {
        void onMonthSelected(int year, int month);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
