/*
 * Shows one card per month with its reading count, average blood pressure and average heart rate.
 * While a card is expanded, a nested list shows that month's readings through the inner
 * ChildAdapter. A tap first hands the position to the listener, then flips the item's expanded
 * flag and rebinds that card. bind shows or hides the nested list and updates expandedPosition.
 * The expanded flag is kept on the BpMonthItem objects, so it survives holder recycling.
 */
package com.health.phone.ui.health.report.bp.adapter;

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
import com.health.phone.ui.health.report.bp.data.BpMonthItem;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * Months of a year: month, number of readings and the month's average blood pressure and heart
 * rate. Tapping a month tells the listener and expands or folds it; an expanded month lists its
 * loaded readings (item_bp_child rows, with date and time).
 */
public class BpMonthAdapter extends RecyclerView.Adapter<BpMonthAdapter.MonthViewHolder> {

    public interface MonthItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<BpMonthItem> items;
    private MonthItemClickListener clickListener;
    /** The position the latest bind expanded, or -1. */
    private int expandedPosition = -1;

    public BpMonthAdapter(Context context, List<BpMonthItem> items) {
        this.context = context;
        // The list is shared by reference; the click handler changes its items in place.
        this.items = items;
    }

    public void setClickListener(MonthItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Changed only inside bind; it is -1 while no open card is recorded.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_bp_month, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        private final TextView monthText;
        private final TextView countText;
        private final TextView avgBpText;
        private final TextView avgHrText;
        private final ImageView expandIcon;
        private final RecyclerView childRecycler;
        /**
         * Each holder creates its own ChildAdapter, so the nested lists of different cards never
         * share data.
         */
        private final ChildAdapter childAdapter = new ChildAdapter();

        MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(ResourceIds.tv_measure_month);
            countText = itemView.findViewById(ResourceIds.tv_measure_count);
            avgBpText = itemView.findViewById(ResourceIds.tv_avg_bp);
            avgHrText = itemView.findViewById(ResourceIds.tv_avg_hr);
            expandIcon = itemView.findViewById(ResourceIds.iv_expand);
            childRecycler = itemView.findViewById(ResourceIds.child_recycler);
            // The layout manager and adapter are attached once, when the holder is created.
            childRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            childRecycler.setAdapter(childAdapter);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A tap while the holder's position is pending or gone ends the handler before
                // items.get could fail.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (clickListener != null) {
                    // The listener runs before the flag flips, so it sees the state from before
                    // the tap.
                    clickListener.onItemClick(position);
                }
                BpMonthItem item = items.get(position);
                item.setExpanded(!item.isExpanded());
                // Only this card is rebound; other open months stay open.
                notifyItemChanged(position);
            });
        }

        void bind(BpMonthItem item) {
            if (item.getDate() != null) {
                // The date must be in YearMonth.parse's default year-month form. A null date
                // leaves the previous month text on a recycled card.
                monthText.setText(YearMonth.parse(item.getDate()).format(DateFormater.chineseMonthShort));
            }
            countText.setText(String.valueOf(item.getTotal()));
            // The two averages are joined with a slash, e.g. 125 and 80 show as "125/80".
            avgBpText.setText(item.getAvgSys() + "/" + item.getAvgDia());
            avgHrText.setText(item.getAvgHr());
            if (item.isExpanded()) {
                expandIcon.setRotation(180);
                // Records this card as the open one, so getExpandedPosition can report it.
                expandedPosition = getAdapterPosition();
                childRecycler.setVisibility(View.VISIBLE);
                // The nested list is reloaded from the item's day list on every bind of an open
                // card.
                childAdapter.setItems(item.getDayList());
            } else {
                expandIcon.setRotation(0);
                childRecycler.setVisibility(View.GONE);
                // Cleared only when this card was the one recorded, so folding another card keeps
                // the record.
                if (expandedPosition == getAdapterPosition()) {
                    expandedPosition = -1;
                }
            }
        }
    }

    /**
     * Lists the open month's readings in item_bp_child rows. As an inner class it reuses the outer
     * adapter's context.
     */
    private class ChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so getItemCount returns 0 until the first setItems.
         */
        private List<com.health.phone.ui.health.report.bp.data.BpDayItem> days = new ArrayList<>();

        void setItems(List<com.health.phone.ui.health.report.bp.data.BpDayItem> days) {
            this.days = days;
            // Every row is redrawn, because the new day list may differ in length.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_bp_child, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // true gives each row its month and day as well as the time, since one month spans
            // many days.
            BpDayAdapter.bindReading(context, holder.itemView, days.get(position), true);
        }
    }
}
