/*
 * Shows blood-oxygen readings as a column of cards. onBindViewHolder fills each row through the
 * static bindReading, which BoDaysAdapter also calls for its reading rows, and then picks a
 * background by the row's place in the list. setItems replaces the whole list and redraws it.
 * mode, set before binding, decides whether the times carry the date.
 */
package com.health.phone.ui.health.report.bo.adapter;

import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bo.data.BoDayItem;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of blood-oxygen readings: the saturation, a marker of its grade (low below 95%, as the
 * report's grades), the measuring source and the check time.
 */
public class BoDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnDayItemClickListener {
    }

    private Context context;
    private List<BoDayItem> items = new ArrayList<>();
    private OnDayItemClickListener listener;

    /**
     * Mode 4 shows month, day and time in each row (rows of several days); any other value shows
     * only hour and minute.
     */
    private int mode = 0;

    /**
     * The caller's list is kept by reference, so in-place changes to it show after a notify.
     */
    public BoDayAdapter(Context context, List<BoDayItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnDayItemClickListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setItems(List<BoDayItem> items) {
        this.items = items;
        // The item count may change with the new list, so every row is redrawn rather than single
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_bo_day, parent, false);
        return new DayItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only mode 4 passes withDate as true, so only then does the time include month and day.
        bindReading(context, holder.itemView, items.get(position), mode == 4);
        // rounded corners on the first and last card of the list
        if (getItemCount() > 1) {
            if (position == 0) {
                holder.itemView.setBackground(context.getDrawable(DrawableRes.shape_bg_white_10_top));
            } else if (position == getItemCount() - 1) {
                holder.itemView.setBackground(context.getDrawable(DrawableRes.shape_bg_white_10_bottom));
            } else {
                // Middle rows clear any rounded background that a recycled holder kept from an end
                // position.
                holder.itemView.setBackground(null);
            }
        } else {
            // A lone row gets the shape rounded at both top and bottom.
            holder.itemView.setBackground(context.getDrawable(DrawableRes.shape_bg_white_10));
        }
    }

    /**
     * Fills one item_bo_day row.
     */
    static void bindReading(Context context, View row, BoDayItem item, boolean withDate) {
        TextView boText = row.findViewById(ResourceIds.tv_bo);
        View stateView = row.findViewById(ResourceIds.view_state);
        TextView sourceText = row.findViewById(ResourceIds.tv_source);
        TextView timeText = row.findViewById(ResourceIds.tv_time);

        // The saturation is joined with a percent sign, e.g. 97 shows as "97%".
        boText.setText(item.getBloodOxygenSaturation() + "%");
        // Only values under 95 get the low marker: 94 is low, while 95 and above are normal.
        if (item.getBloodOxygenSaturation() < 95) {
            stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_low));
        } else {
            stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_normal));
        }

        // Source codes 1, 2 and 3 pick the three measuring labels; any other code leaves the
        // source text untouched.
        int source = item.getSource();
        if (source == 1) {
            sourceText.setText(context.getString(StringResources.measure_blood_pressure));
        } else if (source == 2) {
            sourceText.setText(context.getString(StringResources.measure_all));
        } else if (source == 3) {
            sourceText.setText(context.getString(StringResources.dynamic_measure));
        }

        // A null check time leaves the time text untouched. Any other value must match
        // DateFormater.dateTime, or LocalDateTime.parse throws DateTimeParseException.
        if (item.getCheckTime() != null) {
            LocalDateTime time = LocalDateTime.parse(item.getCheckTime(), DateFormater.dateTime);
            timeText.setText(time.format(withDate ? DateFormater.monthDayShortHourMinute : DateFormater.hourMinute));
        }
    }

    /**
     * The holder keeps no view references; bindReading looks the views up on every bind.
     */
    static class DayItemViewHolder extends RecyclerView.ViewHolder {
        DayItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
