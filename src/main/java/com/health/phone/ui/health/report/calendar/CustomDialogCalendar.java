/*
 * Bottom-sheet month calendar that marks the days having measurements. Construction builds the
 * views and the grid, then requests the month's data. The reply comes through response, which
 * accepts four request ids and posts parsing to the main thread; parsing then flags the matching
 * day cells. The previous and next buttons move currentDate by a month, clear the marked days,
 * rebuild the grid and request again. Tapping a day passes its date to the listener and closes the
 * sheet.
 */
package com.health.phone.ui.health.report.calendar;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.ui.health.report.base.DateFormater;

import callback.ResponseCallback;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class CustomDialogCalendar extends BottomSheetDialog implements View.OnClickListener, ResponseCallback {
    private static final String TAG = "CustomDialogCalendar";
    private TextView titleText;
    private ImageView prevButton, nextButton, closeButton;
    private RecyclerView recyclerView;

    private CalendarAdapter adapter;

    private LocalDate currentDate;
    /**
     * Day numbers of the shown month that have data. This is the same list passed to
     * buildCalendarDays, and it is cleared on each month change, so a rebuilt grid shows no dots
     * until its reply arrives.
     */
    private List<Integer> selectedDays = new ArrayList<>();
    private List<DayItem> dayItems = new ArrayList<>();

    private OnDateSelectListener dateSelectListener;

    private int selectedDay = -1;

    private int connectId;

    /**
     * Fixed at construction and passed as the selected date for every month built, so only the
     * opening month shows a selected day.
     */
    private LocalDate initialDate;

    public CustomDialogCalendar(@NonNull Context context, LocalDate localDate, int connectId) {
        super(context);
        currentDate = localDate;
        initialDate = localDate;
        this.connectId = connectId;
        initView();
    }

    private void onDayPicked(DayItem item) {
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(item.getDate());
        }
        dismiss();
    }

    private void updateView() {
        titleText.setText(currentDate.format(DateFormater.chineseYearMonthShort));
        dayItems = CalendarUtils.buildCalendarDays(currentDate, selectedDays, initialDate);
        BaseLOG.e(TAG, "size " + dayItems.size());
        adapter.setItems(dayItems);
    }

    private void requestMonthData(LocalDate localDate, int connectId) {
        // Sends the first day of the month and the first day of the following month, both in
        // isoDate format, as the range; the result comes back through response.
        NetAction.getMeasureDataByType(localDate.withDayOfMonth(1).format(DateFormater.isoDate), localDate.plusMonths(1).withDayOfMonth(1).format(DateFormater.isoDate), connectId, this);
    }

    private void parseMonthData(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        int total = jsonObject.getIntValue("total");
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        BaseLOG.e(TAG, "jsonArray " + jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject dataObject = (JSONObject) jsonArray.get(i);
            LocalDate measureDate = LocalDate.parse(dataObject.getString("measureDate"));
            // Rows outside the month shown at parse time are skipped, so a reply for a month the
            // user has already left adds nothing.
            if (!YearMonth.from(measureDate).equals(YearMonth.from(currentDate))) {
                continue;
            }
            selectedDays.add(measureDate.getDayOfMonth());
            measureDate.getDayOfMonth();
        }

        // Matches by day number only, across all 42 cells, then notifies the whole adapter once.
        for (int i = 0; i < selectedDays.size(); i++) {
            for (int j = 0; j < dayItems.size(); j++) {
                if (selectedDays.get(i) == dayItems.get(j).getDay()) {
                    dayItems.get(j).setHasData(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void nextMonth() {
        selectedDays.clear();
        currentDate = currentDate.plusMonths(1);
        BaseLOG.e(TAG, "CUR " + currentDate);
        BaseLOG.e(TAG, "NOW " + LocalDate.now());
        // Hides the next button once the new month is not before the current month, so the user
        // cannot step past the current month.
        if (!YearMonth.from(currentDate).isBefore(YearMonth.now())) {
            nextButton.setVisibility(View.INVISIBLE);
        }

        boolean isAfter = currentDate.isAfter(LocalDate.now());

        selectedDay = -1;
        updateView();
        requestMonthData(currentDate, connectId);
    }

    public void previousMonth() {
        selectedDays.clear();
        nextButton.setVisibility(View.VISIBLE);
        currentDate = currentDate.minusMonths(1);
        selectedDay = -1;
        updateView();
        requestMonthData(currentDate, connectId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_prev) {
            previousMonth();
        } else if (v.getId() == ResourceIds.iv_next) {
            nextMonth();
        } else if (v.getId() == ResourceIds.iv_close) {
            dismiss();
        }
    }

    @Override
    public void response(int code, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + code + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_calendar_bp) {
            if (code == 200 && data != null) {
                postMonthData(data.toString());
            }
        } else if (urlId == StringResources.get_calendar_bo) {
            if (code == 200 && data != null) {
                postMonthData(data.toString());
            }
        } else if (urlId == StringResources.get_calendar_hr) {
            if (code == 200 && data != null) {
                postMonthData(data.toString());
            }
        } else if (urlId == StringResources.get_temp_calendar) {
            if (code == 200 && data != null) {
                postMonthData(data.toString());
            }
        }
    }

    public interface OnDateSelectListener {
        void onDateSelected(LocalDate date);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    public void postMonthData(String json) {
        // Posting to the main looper keeps parsing and the adapter update on the UI thread,
        // whichever thread delivers the response.
        new Handler(Looper.getMainLooper()).post(() -> parseMonthData(json));
    }

    public void initView() {
        // setContentView must come before the findViewById calls below, which look up views in
        // this content.
        setContentView(LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_report_day_calendar, null));
        setCancelable(false);
        titleText = findViewById(ResourceIds.tv_cur_time);
        titleText.setText(currentDate.format(DateFormater.chineseYearMonthShort));
        selectedDay = currentDate.getDayOfMonth();
        initRecyclerView();
        prevButton = findViewById(ResourceIds.iv_prev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(ResourceIds.iv_next);
        // Opening on the current month or a later one starts with the next button hidden, matching
        // the rule in nextMonth.
        boolean isCurrentMonth = !YearMonth.from(currentDate).isBefore(YearMonth.now());
        nextButton.setVisibility(isCurrentMonth ? View.INVISIBLE : View.VISIBLE);
        nextButton.setOnClickListener(this);
        closeButton = findViewById(ResourceIds.iv_close);
        closeButton.setOnClickListener(this);
        requestMonthData(currentDate, connectId);
    }

    public void initRecyclerView() {
        recyclerView = findViewById(ResourceIds.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        // Built before any data arrives, so the first grid has no dots; parseMonthData adds them
        // later.
        dayItems = CalendarUtils.buildCalendarDays(currentDate, selectedDays, initialDate);
        adapter = new CalendarAdapter(dayItems, item -> {
            onDayPicked(item);
        });
        recyclerView.setAdapter(adapter);
    }

}
