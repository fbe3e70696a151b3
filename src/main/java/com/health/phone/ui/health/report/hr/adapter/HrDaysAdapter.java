/*
 * Shows heart-rate records grouped by day in a single list where date header rows and record rows
 * are interleaved. getItemViewType returns each mixed item's type, onCreateViewHolder turns type 0
 * into a header holder and any other type into a record holder, and onBindViewHolder passes the
 * date or the record to the matching holder. Both holders read the adapter's shared context, and
 * the record holder also reads the full item count for its background choice.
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
import com.health.phone.ui.health.report.hr.data.HrMixedItem;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

// 按日期分组 查看每天数据的 adapter
public class HrDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers and records sit in one flat list; each entry's type decides which of its fields is
     * read when it is bound.
     */
    private List<HrMixedItem> items;
    private Context context;

    public HrDaysAdapter(Context context, List<HrMixedItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value reaches onCreateViewHolder as viewType, which is how a header row and a
        // record row get different layouts.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HrMixedItem item = items.get(position);

        // A header holder reads only the item's date and a record holder reads only its nested
        // record, so each entry needs only the field that matches its type.
        if (holder instanceof DateHeaderViewHolder) {
            ((DateHeaderViewHolder) holder).bindDate(item.getDate());
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(item.getItem());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 类型 0 为日期标题
        if (viewType == 0) {
            View view = inflater.inflate(LayoutRes.item_date_header, parent, false);
            return new DateHeaderViewHolder(view);
        }else {
            View view = inflater.inflate(LayoutRes.item_hr_day, parent, false);
            return new ContentViewHolder(view);
        }
    }

    class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(ResourceIds.tv_date);
        }

        public void bindDate(String date) {
            // The date text is parsed with the shared date-time pattern into a LocalDate, so it
            // must match that pattern, or parse throws a DateTimeParseException.
            dateText.setText(LocalDate.parse(date, DateFormater.dateTime).format(DateFormater.chineseDateShort));
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        private View stateView;
        private TextView heartRateText, stateText, sourceText, timeText;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            heartRateText = itemView.findViewById(ResourceIds.tv_hr);
            stateView = itemView.findViewById(ResourceIds.view_state);
            stateText = itemView.findViewById(ResourceIds.tv_state);
            sourceText = itemView.findViewById(ResourceIds.tv_source);
            timeText = itemView.findViewById(ResourceIds.tv_time);
        }

        /**
         * Binds the same way as the single-day list's row, except that the time always shows only
         * hours and minutes.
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
            // Source codes other than 1, 2 and 3 set no text, so a reused view keeps its earlier
            // source label.
            if (source == 1) {
                sourceText.setText(context.getString(StringResources.measure_blood_pressure));
            } else if (source == 2) {
                sourceText.setText(context.getString(StringResources.measure_all));
            } else if (source == 3) {
                sourceText.setText(context.getString(StringResources.dynamic_measure));
            }

            // 时间
            String checkTime = item.getCheckTime();
            // A null time is skipped; a non-null one must match DateFormater.dateTime, or parsing
            // throws.
            if (checkTime != null) {
                timeText.setText(LocalDateTime.parse(checkTime, DateFormater.dateTime).format(DateFormater.hourMinute));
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
