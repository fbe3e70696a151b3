/*
 * Shows several days of blood-oxygen readings in one flat list of BoMixedItem entries, each either
 * a date header or a reading. The entry type doubles as the view type, so header rows and reading
 * rows inflate different layouts and are never recycled into each other. Reading rows are filled
 * by BoDayAdapter.bindReading without the date, because the header above already shows it.
 */
package com.health.phone.ui.health.report.bo.adapter;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bo.data.BoMixedItem;

import java.time.LocalDate;
import java.util.List;

/**
 * Readings of several days: a date header row before each day's readings, then one row per
 * reading (the same row as BoDayAdapter, time only).
 */
public class BoDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The list is held by reference and has no setter here, so callers change it in place and then
     * call a notify method.
     */
    private final List<BoMixedItem> items;

    public BoDaysAdapter(Context context, List<BoMixedItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the entry type lets RecyclerView keep separate holder pools for header rows
        // and reading rows.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_DATE inflates the reading row.
        int layout = viewType == BoMixedItem.TYPE_DATE ? LayoutRes.item_date_header : LayoutRes.item_bo_day;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BoMixedItem item = items.get(position);
        if (item.getType() == BoMixedItem.TYPE_DATE) {
            // The header carries a reading's checkTime; only its date is shown.
            TextView dateText = holder.itemView.findViewById(ResourceIds.tv_date);
            // LocalDate.parse with the date-time formatter keeps only the date fields, so the text
            // must still contain a time that matches the pattern.
            dateText.setText(LocalDate.parse(item.getDate(), DateFormater.dateTime).format(DateFormater.chineseDateShort));
        } else {
            // false gives a time-only row.
            BoDayAdapter.bindReading(context, holder.itemView, item.getItem(), false);
        }
    }
}
