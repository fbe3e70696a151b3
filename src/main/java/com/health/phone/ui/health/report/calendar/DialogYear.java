/*
 * A modal year picker: the constructor keeps the starting date, and onCreate builds the close
 * icon, the optional title, the confirm button and the number wheel. The title is read only while
 * the views are built, so setTitle must be called before the dialog is first shown. The listener
 * is read at click time, so it can be set at any point before confirm is pressed. Confirm closes
 * the dialog and then reports the year the wheel shows.
 */
package com.health.phone.ui.health.report.calendar;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;

import java.time.LocalDate;

public class DialogYear extends Dialog {

    private ImageView closeView;
    private Button confirmButton;
    private OnYearSelectedListener listener;
    private TextView titleView;
    private String title;
    private LocalDate date;
    private NumberWheelView wheelYear;

    public DialogYear(@NonNull Context context , LocalDate date) {
        super(context, StyleRes.CustomMainDialog);
        this.date = date;
    }

    private void initViews() {
        // Back presses and outside touches do not close the dialog, so only the close icon or the
        // confirm button dismisses it.
        setCancelable(false);
        setContentView(LayoutRes.dialog_year);

        closeView = findViewById(ResourceIds.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        titleView = findViewById(ResourceIds.tv_title);
        if (title != null) {
            titleView.setText(title);
        }

        confirmButton = findViewById(ResourceIds.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the callback fires after
                // the dismiss request.
                dismiss();
                if (listener != null) {
                    // The cast relies on the wheel holding Integer items, which setRange with int
                    // bounds supplies; the value is then unboxed to the int parameter.
                    listener.onYearSelected((Integer) wheelYear.getCurrentItem());
                }
            }
        });
        initWheel();
    }

    public void initWheel() {
        wheelYear = findViewById(ResourceIds.wheel_year);
        int currentYear = LocalDate.now().getYear();
        // The range is inclusive with step 1, so in 2026 the wheel lists 2024, 2025 and 2026.
        wheelYear.setRange(2024, currentYear, 1);

        // The date passed to the constructor must be non-null here; only its year is used as the
        // preselected item.
        wheelYear.setDefaultValue(date.getYear());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    public void setOnDialogClickListener(OnYearSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface OnYearSelectedListener {
        void onYearSelected(int year);
    }
}
