/*
 * Shows one heart-rate record per row, in a list nested inside an expanded month row or used on
 * its own. onCreateViewHolder inflates a record row and onBindViewHolder hands the record at that
 * position to the view holder's bind. bind fills the value, a slow/normal/fast state, the
 * measurement source, the time and a background chosen by the row's place in the list. The holder
 * reads the adapter's shared context, item list and displayMode, so these must be set before rows
 * are bound.
 */
package com.health.phone.ui.health.report.hr.adapter;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringResources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.hr.data.HrDayItem;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

// adapter (心率界面展开的记录，具体日期的记录)
public class HrDayAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, not copied, so later changes to that list show up on
     * the next count or bind.
     */
    private List<HrDayItem> items = new ArrayList<>();
    /**
     * Every string, drawable and color lookup in bind goes through this context, so it must be set
     * before any row is bound.
     */
    private Context context;
    // 当前的显示模式，4 表示按月显示（时间带日期）
    private int displayMode = 0;

    private OnDayClickListener listener;

    public HrDayAdapter() {
    }

    public HrDayAdapter(Context context, List<HrDayItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The mode is read only inside bind, so it affects rows bound after this call; setting it
     * before setItems makes the full refresh use it.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public  interface OnDayClickListener {
        void onDayClick(HrDayItem dayItem);
    }

    public void setListener(OnDayClickListener listener) {this.listener = listener;}

    /**
     * Swaps in the new list reference and asks for a full redraw, since no per-item diff is
     * computed.
     */
    public void setItems(List<HrDayItem> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HrDayItem item = items.get(position);

        if (holder instanceof DayItemViewHolder) {
            ((DayItemViewHolder) holder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_hr_day, parent, false);
        return new DayItemViewHolder(view);
    }

    class DayItemViewHolder extends RecyclerView.ViewHolder {

        private TextView heartRateText, stateText, sourceText, timeText;
        private View stateView;

        public DayItemViewHolder(@NonNull View itemView) {
            super(itemView);
            heartRateText = itemView.findViewById(ResourceIds.tv_hr);
            stateView = itemView.findViewById(ResourceIds.view_state);
            stateText = itemView.findViewById(ResourceIds.tv_state);
            sourceText = itemView.findViewById(ResourceIds.tv_source);
            timeText = itemView.findViewById(ResourceIds.tv_time);
        }

        /**
         * Fills every view of the row from one record, reading the outer adapter's context,
         * displayMode and item count.
         */
        public void bind(HrDayItem item) {
            // 心率
            int hr = item.getHeartRate();
            heartRateText.setText(String.valueOf(hr));

            // 状态
            if (hr < 60) {
                stateText.setText(context.getString(StringResources.public_slow));
                stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_low));
                stateText.setTextColor(context.getColor(ColorRes.pie_color_low));
            } else if (hr <= 100) {
                stateText.setText(context.getString(StringResources.public_normal));
                stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_normal));
                stateText.setTextColor(context.getColor(ColorRes.pie_color_normal));
            } else {
                stateText.setText(context.getString(StringResources.public_fast));
                stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_fast));
                stateText.setTextColor(context.getColor(ColorRes.pie_color_fast));
            }

            // 来源
            int source = item.getSource();
            // Only source codes 1, 2 and 3 set text; any other code leaves whatever text the
            // recycled view already shows.
            if (source == 1) {
                sourceText.setText(context.getString(StringResources.measure_blood_pressure));
            } else if (source == 2) {
                sourceText.setText(context.getString(StringResources.measure_all));
            } else if (source == 3) {
                sourceText.setText(context.getString(StringResources.dynamic_measure));
            }

            // 时间
            String checkTime = item.getCheckTime();
            // A null time leaves the time view untouched; a non-null time must match
            // DateFormater.dateTime, or LocalDateTime.parse throws a DateTimeParseException.
            if (checkTime != null) {
                // Mode 4, which the month view sets, adds the month and day before the time; every
                // other mode shows only hours and minutes.
                if (displayMode == 4) {
                    timeText.setText(LocalDateTime.parse(checkTime, DateFormater.dateTime).format(DateFormater.monthDayShortHourMinute));
                }else {
                    timeText.setText(LocalDateTime.parse(checkTime, DateFormater.dateTime).format(DateFormater.hourMinute));
                }
            }

            // 背景
            if (getItemCount() > 1) {
                if (getAdapterPosition() == 0) {
                    itemView.setBackground(context.getResources().getDrawable(DrawableRes.shape_bg_white_10_top));
                }
                if (getAdapterPosition() == getItemCount() - 1) {
                    itemView.setBackground(context.getResources().getDrawable(DrawableRes.shape_bg_white_10_bottom));
                }
            } else {
                itemView.setBackground(context.getResources().getDrawable(DrawableRes.shape_bg_white_10));
            }

        }
    }
}
