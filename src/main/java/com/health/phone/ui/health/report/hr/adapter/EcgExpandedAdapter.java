/*
 * Shows one collapsible row per month, with the month label, the record count and the average
 * heart rate. Each row holds a nested list of that month's day records, drawn by an EcgDayAdapter
 * that the row's holder owns. Tapping a row first tells the expand listener its position, then
 * flips the item's expanded flag and rebinds that row, which shows or hides the nested list. Taps
 * on nested records are forwarded to the item click listener.
 */
package com.health.phone.ui.health.report.hr.adapter;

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

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.hr.data.EcgDayItem;
import com.health.phone.ui.health.report.hr.data.EcgExpandedItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class EcgExpandedAdapter extends RecyclerView.Adapter {
    private Context context;
    private List items;
    private OnItemClickListener itemClickListener;
    private OnExpandListener expandListener;

    /**
     * Set to a row's position whenever that row is bound in the expanded state; it stays -1 until
     * one is.
     */
    private int expandedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(EcgDayItem item);
    }
    /**
     * Receives the tapped position before the expanded flag is flipped, so the item still reports
     * its old state at that moment.
     */
    public interface OnExpandListener {
        void onItemClick(int position);
    }

    public EcgExpandedAdapter(Context context, List<EcgExpandedItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EcgExpandedItem item = (EcgExpandedItem) items.get(position);
        if (holder instanceof ExpandedViewHolder) {
            ((ExpandedViewHolder) holder).bind(item, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载 item 布局
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_hr_month, parent, false);
        return new ExpandedViewHolder(view);
    }

    class ExpandedViewHolder extends RecyclerView.ViewHolder {

        private TextView monthText;
        private TextView countText;
        private TextView avgText;
        private ImageView arrowView;
        private SmartRefreshLayout refreshLayout;
        private RecyclerView recyclerView;
        private EcgDayAdapter dayAdapter;

        public ExpandedViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(ResourceIds.tv_measure_month);
            countText = itemView.findViewById(ResourceIds.tv_measure_count);
            avgText = itemView.findViewById(ResourceIds.tv_avg_hr);
            arrowView = itemView.findViewById(ResourceIds.iv_expand);
            refreshLayout = itemView.findViewById(ResourceIds.srl);
            recyclerView = itemView.findViewById(ResourceIds.child_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            // Each holder owns one child adapter, which starts empty and is reused when the holder
            // is recycled for another month; bind swaps in that month's records.
            dayAdapter = new EcgDayAdapter(context, new ArrayList<>());
            dayAdapter.setOnItemClickListener(new EcgDayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(EcgDayItem item) {
                    BaseLOG.debug("test", "item " + item);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });

            recyclerView.setAdapter(dayAdapter);
        }

        public void bind(EcgExpandedItem item, int position) {
            if (item.getDate() != null) {
                // YearMonth.parse uses the ISO "yyyy-MM" form, so the date must look like
                // "2025-03".
                YearMonth yearMonth = YearMonth.parse(item.getDate());
                monthText.setText(yearMonth.format(DateFormater.chineseMonthShort));
            }
            // The count and the average are shown as their plain numeric text.
            countText.setText(String.valueOf(item.getTotal()));
            avgText.setText(String.valueOf(item.getAvgHr()));
            // Expanded state lives on the model item, so it survives holder recycling. Only
            // expanded rows load their records into the child adapter, and collapsed rows hide the
            // whole refresh layout instead.
            if (item.isExpanded()) {
                expandedPosition = position;
                refreshLayout.setVisibility(View.VISIBLE);
                // A 180 degree rotation makes the expand arrow point up.
                arrowView.setRotation(180); // 箭头向上
                dayAdapter.setItems(item.getContentItems());
            } else {
                refreshLayout.setVisibility(View.GONE);
                arrowView.setRotation(0); // 箭头向下
            }
            // The listener is replaced on every bind and captures the position from that bind;
            // notifyItemChanged then rebinds the row and installs a fresh listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != RecyclerView.NO_POSITION) {
                        if (expandListener != null) {
                            expandListener.onItemClick(position);
                        }
                        // 切换展开状态
                        EcgExpandedItem item = (EcgExpandedItem) items.get(position);
                        // Flipping the model flag and then rebinding the row produces the toggle;
                        // clicking a collapsed month opens it, and clicking again closes it.
                        item.setExpanded(!item.isExpanded());
                        // Only this row is rebound, so other expanded months stay open.
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }
}
