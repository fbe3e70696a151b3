/*
 * Shows one collapsible row per month with the record count and average heart rate, and a nested
 * list of that month's records. Each row's holder owns its own HrDayAdapter set to display mode 4,
 * so nested rows show the date as well as the time. bind applies the item's expanded flag, showing
 * the nested list and rotating the arrow when it is set. A click notifies the listener, flips that
 * flag and asks for the row to be bound again, so expansion state lives in the items rather than
 * in the views.
 */
package com.health.phone.ui.health.report.hr.adapter;

import app.resources.ResourceIds;
import app.resources.LayoutRes;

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
import com.health.phone.ui.health.report.hr.data.HrExpandedItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class HrExpandedAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HrExpandedItem> items;
    /**
     * Starts at -1 and is set to a row's position each time an expanded row is bound.
     */
    private int expandedPosition = -1;
    private OnItemClickListener listener;
    public  interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HrExpandedAdapter(Context context, List<HrExpandedItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {this.listener = listener;}

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HrExpandedItem item = items.get(position);

        if (holder instanceof ExpandedViewHolder) {
            ((ExpandedViewHolder) holder).bind(item, position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_hr_month, parent, false);
        return new ExpandedViewHolder(view);
    }

    class ExpandedViewHolder extends RecyclerView.ViewHolder {

        private SmartRefreshLayout contentLayout;
        private ImageView expandIcon;
        private TextView monthText, countText, avgHrText;
        private RecyclerView recyclerView;
        private HrDayAdapter dayAdapter;

        public ExpandedViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(ResourceIds.tv_measure_month);
            countText = itemView.findViewById(ResourceIds.tv_measure_count);
            avgHrText = itemView.findViewById(ResourceIds.tv_avg_hr);
            expandIcon = itemView.findViewById(ResourceIds.iv_expand);
            contentLayout = itemView.findViewById(ResourceIds.srl);

            // Each month row gets its own LinearLayoutManager and child adapter, created once per
            // holder and reused across binds.
            recyclerView = itemView.findViewById(ResourceIds.child_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            dayAdapter = new HrDayAdapter(context, new ArrayList<>());
            // Mode 4 makes the nested rows include the month and day before the time.
            dayAdapter.setDisplayMode(4);
            recyclerView.setAdapter(dayAdapter);
        }

        public void bind(HrExpandedItem item, int position) {

            if (item.getDate() != null) {
                // The date must be in ISO year-month form for YearMonth.parse; a null date leaves
                // the previous month text in place.
                monthText.setText(YearMonth.parse(item.getDate()).format(DateFormater.chineseMonthShort));
            }

            countText.setText(String.valueOf(item.getTotal()));
            avgHrText.setText(String.valueOf(item.getAvgHr()));

            // 处理展开/收起
            if (item.isExpanded()) {
                expandedPosition = position;
                contentLayout.setVisibility(View.VISIBLE);
                expandIcon.setRotation(180);

                // 设置子项
                dayAdapter.setItems(item.getContentItems());
            } else {
                // Collapsed: hides the content and resets the arrow, but the child adapter keeps
                // its last items until the next expand.
                contentLayout.setVisibility(View.GONE);
                expandIcon.setRotation(0);
            }

            // 设置点击监听器
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != RecyclerView.NO_POSITION) {
                        // The listener runs before the toggle, so it sees the item's state from
                        // before the click.
                        if (listener != null) listener.onItemClick(position);

                        HrExpandedItem currentItem = items.get(position);
                        // Only this item's flag is flipped, and other open months stay open;
                        // notifyItemChanged then rebinds the row, so a closed month becomes
                        // visible with the arrow at 180.
                        currentItem.setExpanded(!currentItem.isExpanded());
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }
}
