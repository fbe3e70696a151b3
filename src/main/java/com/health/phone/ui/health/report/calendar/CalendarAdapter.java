/*
 * Binds a list of day cells to a RecyclerView grid. Each bind sets the day label, hides cells
 * whose isCurrentMonth() is false, picks a text color and background from the cell's flags, and
 * shows a dot when the cell has data. A click on an enabled current-month day clears every
 * selection, marks that day and hands it to the listener. Selection is stored on the DayItem
 * objects themselves, so the caller's list sees the change.
 */
package com.health.phone.ui.health.report.calendar;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {

    private List<DayItem> items;

    /**
     * Taken from the parent in onCreateViewHolder because the constructor receives none;
     * onBindViewHolder relies on it already being set.
     */
    private Context context;

    private OnDayClickListener listener;

    public CalendarAdapter(List<DayItem> items, OnDayClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    // 设置数据并刷新
    public void setItems(List<DayItem> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_calendar_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        DayItem item = items.get(position);

        // A day of 0 or less shows an empty label.
        holder.dateText.setText(item.getDay() > 0 ? String.valueOf(item.getDay()) : "");
        holder.itemView.setVisibility(item.isCurrentMonth() ? View.VISIBLE : View.GONE);

        // Later checks override earlier ones: selected gives white, disabled then overrides that,
        // and today overrides both unless the day is selected. A selected disabled day therefore
        // gets the disabled color.
        int textColor = context.getColor(ColorRes.text_color_1);

        if (item.isSelected()) {
            textColor = context.getColor(ColorRes.white); // 选中
        }

        if(item.isDisabled()){
            textColor = context.getColor(ColorRes.bg_color_2); // 不可选
        }

        if (item.isToday() && !item.isSelected()) {
            textColor = context.getColor(ColorRes.main_text_color); // 今日（未选中时）
        }

        holder.dateText.setTextColor(textColor);

        int bgRes;
        if (item.isSelected()) {
            bgRes = DrawableRes.shape_day_selected;
        } else {
            bgRes = DrawableRes.shape_day_normal;
        }
        holder.dateText.setBackgroundResource(bgRes);

        holder.dotView.setVisibility(item.hasData() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            onDayClicked(item, position, v);
        });
    }

    /**
     * Disabled days are ignored outright; other days also need a positive day number and the
     * current-month flag before the selection changes.
     */
    private void onDayClicked(DayItem clickedItem, int position, View v) {
        if (clickedItem.isDisabled()) {
            return; // 忽略点击
        }
        if(clickedItem.getDay() > 0 && clickedItem.isCurrentMonth()){
            // Clearing first leaves the clicked day as the only selected one.
            clearSelection();
            clickedItem.setSelected(true);
            notifyItemChanged(position);
            listener.onDayClick(clickedItem);
        }
    }

    public void clearSelection() {
        if (items != null && !items.isEmpty()) {
            for (DayItem item : items) {
                if (item.isSelected()) {
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        View dotView;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(ResourceIds.tv_date);
            dotView = itemView.findViewById(ResourceIds.view_dot);
        }
    }

    public interface OnDayClickListener {
        void onDayClick(DayItem item);
    }
}
