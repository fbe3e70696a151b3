/*
 * Shows one card per month with its reading count and average, plus a nested RecyclerView of that
 * month's readings while the card is expanded. A tap first hands the position to the listener,
 * then flips the item's expanded flag and rebinds that card. bind shows or hides the nested list
 * and keeps expandedPosition current. The expanded flag lives on the BoMonthItem objects, so it
 * survives holder recycling, while each holder owns its own BoDayAdapter.
 */
package com.health.phone.ui.health.report.bo.adapter;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bo.data.BoMonthItem;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * Months of a year: month, number of readings and the month's average blood oxygen. Tapping a
 * month tells the listener and expands or folds it; an expanded month lists its loaded readings
 * (with date and time).
 */
public class BoMonthAdapter extends RecyclerView.Adapter<BoMonthAdapter.MonthViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int clickPosition);
    }

    private final Context context;
    private final List<BoMonthItem> items;
    private OnItemClickListener listener;
    /** The position the latest bind expanded, or -1. */
    private int expandedPosition = -1;

    public BoMonthAdapter(Context context, List<BoMonthItem> items) {
        this.context = context;
        // The month list is shared by reference; the click handler changes its items in place.
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set only inside bind, so it follows the latest binds: after month 3 is expanded it stays 3
     * until that card is bound folded.
     */
    public int getExpandedPosition() {
        return expandedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_bo_month, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        private final TextView monthText;
        private final TextView countText;
        private final TextView avgBoText;
        private final ImageView expandIcon;
        private final RecyclerView childRecycler;
        private final BoDayAdapter dayAdapter;

        MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(ResourceIds.tv_measure_month);
            countText = itemView.findViewById(ResourceIds.tv_measure_count);
            avgBoText = itemView.findViewById(ResourceIds.tv_avg_bo);
            expandIcon = itemView.findViewById(ResourceIds.iv_expand);
            childRecycler = itemView.findViewById(ResourceIds.child_recycler);
            // Each card gets its own nested list and layout manager, set up once when the holder
            // is created.
            childRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            dayAdapter = new BoDayAdapter(context, new ArrayList<>());
            // Mode 4 makes the nested rows show month and day with the time, since one month spans
            // many days.
            dayAdapter.setMode(4);
            childRecycler.setAdapter(dayAdapter);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A tap can arrive while the holder's position is pending or gone; NO_POSITION
                // ends the handler before items.get could fail.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    // The listener runs before the flag flips, so it sees the expanded state from
                    // before the tap.
                    listener.onItemClick(position);
                }
                BoMonthItem item = items.get(position);
                item.setExpanded(!item.isExpanded());
                // Only this card is rebound, so other expanded months stay open.
                notifyItemChanged(position);
            });
        }

        void bind(BoMonthItem item) {
            if (item.getDate() != null) {
                // The date must be in the form YearMonth.parse accepts by default: four-digit
                // year, hyphen, two-digit month. A null date leaves the previous month text on a
                // recycled card.
                monthText.setText(YearMonth.parse(item.getDate()).format(DateFormater.chineseMonthShort));
            }
            countText.setText(String.valueOf(item.getTotal()));
            avgBoText.setText(String.valueOf(item.getAvgBo()));
            if (item.isExpanded()) {
                // Open cards turn the arrow 180 degrees; folded cards set it back to 0.
                expandIcon.setRotation(180);
                expandedPosition = getAdapterPosition();
                childRecycler.setVisibility(View.VISIBLE);
                // The nested list is reloaded from the item's day list each time an open card is
                // bound.
                dayAdapter.setItems(item.getDayList());
            } else {
                expandIcon.setRotation(0);
                childRecycler.setVisibility(View.GONE);
                // expandedPosition is cleared only when this card was the one recorded, so folding
                // a different card leaves it alone.
                if (expandedPosition == getAdapterPosition()) {
                    expandedPosition = -1;
                }
            }
        }
    }
}
