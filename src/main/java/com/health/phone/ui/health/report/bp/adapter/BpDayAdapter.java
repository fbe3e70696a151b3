/*
 * Shows blood-pressure readings as cards. onBindViewHolder fills each row through the static
 * bindReading, sets its tap handler and picks a rounded background. bindReading turns the systolic
 * and diastolic text into integers with parse and ranks them with grade. The grade then indexes
 * three parallel resource tables for label, colour and marker. BpDaysAdapter and BpMonthAdapter
 * fill their reading rows with the same bindReading.
 */
package com.health.phone.ui.health.report.bp.adapter;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.data.BpDayItem;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Rows of blood-pressure readings: systolic/diastolic, heart rate, the reading's grade (marker
 * and text), the measuring source and the check time. A tap hands the reading to the listener.
 */
public class BpDayAdapter extends RecyclerView.Adapter<BpDayAdapter.DayViewHolder> {

    public interface DayItemClickListener {
        void onItemClick(BpDayItem bpDayItem);
    }

    private final Context context;
    private List<BpDayItem> items;
    private DayItemClickListener clickListener;
    /** Mode 4 shows month and day with the time (rows of several days); otherwise the time only. */
    private int mode;

    /**
     * The caller's list is kept by reference.
     */
    public BpDayAdapter(Context context, List<BpDayItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(DayItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Replaces the list and redraws every row, since the count may change.
     */
    public void setItems(List<BpDayItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows after the caller has changed the shared list in place.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_bp_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        BpDayItem item = items.get(position);
        // Only mode 4 passes withDate as true.
        bindReading(context, holder.itemView, item, mode == 4);
        // The listener field is read at tap time, so a listener set after binding still gets the
        // tap. The lambda captures the item bound at this position.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        });
        if (getItemCount() > 1) {
            if (position == 0) {
                holder.itemView.setBackground(context.getDrawable(DrawableRes.shape_bg_white_10_top));
            } else if (position == getItemCount() - 1) {
                holder.itemView.setBackground(context.getDrawable(DrawableRes.shape_bg_white_10_bottom));
            } else {
                // Middle rows drop any rounded background a recycled holder kept from an end
                // position.
                holder.itemView.setBackground(null);
            }
        } else {
            // A lone row gets the shape rounded at both ends.
            holder.itemView.setBackground(context.getDrawable(DrawableRes.shape_bg_white_10));
        }
    }

    /**
     * Fills one reading row (item_bp_day or item_bp_child). The grade follows the blood-pressure
     * classification: the higher of the systolic and diastolic grades, low below 90/60.
     */
    static void bindReading(Context context, View row, BpDayItem item, boolean withDate) {
        TextView bpText = row.findViewById(ResourceIds.tv_sys);
        TextView hrText = row.findViewById(ResourceIds.tv_hr);
        View stateView = row.findViewById(ResourceIds.view_state);
        TextView stateText = row.findViewById(ResourceIds.tv_state);
        TextView sourceText = row.findViewById(ResourceIds.tv_source);
        TextView timeText = row.findViewById(ResourceIds.tv_time);

        bpText.setText(item.getBloodSys() + "/" + item.getBloodDia());
        hrText.setText(item.getHeartRate());
        // Example: "150" and "85" parse to 150 and 85, which give grade 3 (mild).
        int grade = grade(parse(item.getBloodSys()), parse(item.getBloodDia()));
        // All three tables hold six entries in the same order, so every grade from 0 to 5 indexes
        // each of them.
        stateText.setText(context.getString(GRADE_TEXT[grade]));
        stateText.setTextColor(context.getColor(GRADE_COLOR[grade]));
        stateView.setBackground(context.getDrawable(GRADE_SHAPE[grade]));

        // The source is compared as text: "1", "2" and "3" pick the three measuring labels.
        // Anything else, null included, leaves the source text unchanged.
        if ("1".equals(item.getSource())) {
            sourceText.setText(context.getString(StringResources.measure_blood_pressure));
        } else if ("2".equals(item.getSource())) {
            sourceText.setText(context.getString(StringResources.measure_all));
        } else if ("3".equals(item.getSource())) {
            sourceText.setText(context.getString(StringResources.dynamic_measure));
        }
        // A null check time leaves the time text as it was. Any other value must match
        // DateFormater.dateTime, or parse throws.
        if (item.getCheckTime() != null) {
            LocalDateTime time = LocalDateTime.parse(item.getCheckTime(), DateFormater.dateTime);
            timeText.setText(time.format(withDate ? DateFormater.monthDayShortHourMinute : DateFormater.hourMinute));
        }
    }

    /**
     * Index 0 is low and index 5 is severe, in the same order as GRADE_COLOR and GRADE_SHAPE.
     */
    private static final int[] GRADE_TEXT = {StringResources.public_low, StringResources.public_normal,
            StringResources.public_high_normal, StringResources.public_mild, StringResources.public_moderate,
            StringResources.public_severe};
    private static final int[] GRADE_COLOR = {ColorRes.pie_color_low, ColorRes.pie_color_normal,
            ColorRes.pie_color_normal_high, ColorRes.pie_color_mild, ColorRes.pie_color_moderate,
            ColorRes.pie_color_severe};
    private static final int[] GRADE_SHAPE = {DrawableRes.shape_pie_color_low, DrawableRes.shape_pie_color_normal,
            DrawableRes.shape_pie_color_normal_high, DrawableRes.shape_pie_color_mild,
            DrawableRes.shape_pie_color_moderate, DrawableRes.shape_pie_color_severe};

    /** 0 low, 1 normal, 2 high normal, 3 mild, 4 moderate, 5 severe. */
    static int grade(int sys, int dia) {
        // The checks run from most severe downward, so the higher of the two grades wins: 130/95
        // meets dia >= 90 and gets grade 3, although 130 alone would be grade 2.
        if (sys >= 180 || dia >= 110) {
            return 5;
        } else if (sys >= 160 || dia >= 100) {
            return 4;
        } else if (sys >= 140 || dia >= 90) {
            return 3;
        } else if (sys >= 120 || dia >= 80) {
            return 2;
        } else if (sys < 90 || dia < 60) {
            // Low is tested only after every high grade fails, so 130/55 is high normal (2), while
            // 85/70 is low because systolic is under 90.
            return 0;
        }
        // Grade 1 covers systolic 90 to 119 together with diastolic 60 to 79.
        return 1;
    }

    private static int parse(String value) {
        try {
            // Float parsing accepts decimals and truncates toward zero, e.g. "128.6" gives 128;
            // null gives 0.
            return value == null ? 0 : (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            // Non-numeric text also gives 0, which grade ranks as low because 0 is under 90.
            return 0;
        }
    }

    /**
     * The holder stores no views; bindReading finds them on each bind.
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {
        DayViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
