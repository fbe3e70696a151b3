/*
 * Shows several days of blood-pressure readings in one flat list of BpMixedItem entries, each
 * either a date header or a reading. The entry type serves as the view type, so the two kinds of
 * row inflate different layouts and are never recycled into each other. Reading rows are filled by
 * BpDayAdapter.bindReading without the date, because the header above them shows it.
 */
package com.health.phone.ui.health.report.bp.adapter;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.data.BpMixedItem;

import java.time.LocalDate;
import java.util.List;

/**
 * Readings of several days: a date header row before each day's readings, then one row per
 * reading (the same row as BpDayAdapter, time only).
 */
public class BpDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The list is held by reference; callers change it in place and then call notifyDataChanged to
     * redraw.
     */
    private final List<BpMixedItem> items;

    public BpDaysAdapter(Context context, List<BpMixedItem> items) {
        this.context = context;
        this.items = items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataChanged() {
        // Redraws every row, since headers and readings may both have been added or removed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the entry type as the view type gives headers and readings separate holder pools.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than TYPE_DATE inflates the blood-pressure reading row.
        int layout = viewType == BpMixedItem.TYPE_DATE ? LayoutRes.item_date_header : LayoutRes.item_bp_day;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BpMixedItem item = items.get(position);
        if (item.getType() == BpMixedItem.TYPE_DATE) {
            // The header carries a reading's checkTime; only its date is shown.
            TextView dateText = holder.itemView.findViewById(ResourceIds.tv_date);
            // LocalDate.parse with the date-time formatter keeps only the date, but the text must
            // still carry a time that matches the pattern.
            dateText.setText(LocalDate.parse(item.getDate(), DateFormater.dateTime).format(DateFormater.chineseDateShort));
        } else {
            // false gives time-only rows.
            BpDayAdapter.bindReading(context, holder.itemView, item.getItem(), false);
        }
    }
}
