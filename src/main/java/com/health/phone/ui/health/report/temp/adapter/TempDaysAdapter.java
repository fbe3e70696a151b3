/*
 * Shows temperature readings grouped by day in one RecyclerView, where the list mixes date headers
 * and reading rows. Each TempMixedItem's type decides which holder and layout it gets: type 0
 * shows a formatted date, and every other type shows temperature, state colour, source and time.
 * Rounded corners are chosen from positions in the whole mixed list, headers included.
 */
package com.health.phone.ui.health.report.temp.adapter;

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
import com.health.phone.ui.health.report.temp.data.TempDayItem;
import com.health.phone.ui.health.report.temp.data.TempMixedItem;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

public class TempDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept exactly as passed and never replaced; it must be non-null because getItemCount calls
     * size() on it.
     */
    private List<TempMixedItem> items;

    public TempDaysAdapter(Context context, List<TempMixedItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is returned unchanged, so onCreateViewHolder sees 0 for headers and any
        // other value for readings.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header items supply their date string and content items their TempDayItem; the holder
        // class created for the view type decides which getter is used.
        TempMixedItem item = items.get(position);
        if ( holder instanceof DateHeaderViewHolder ) {
            ((DateHeaderViewHolder) holder).bind(item.getDate());
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(item.getItem());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view type 0 is a date header, everything else a temperature row
        if (viewType == 0) {
            View view = inflater.inflate(LayoutRes.item_date_header, parent, false);
            return new DateHeaderViewHolder(view);
        } else {
            View view = inflater.inflate(LayoutRes.item_temp_day, parent, false);
            return new ContentViewHolder(view);
        }
    }

    class DateHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;

        public DateHeaderViewHolder(View view) {
            super(view);
            dateView = view.findViewById(ResourceIds.tv_date);
        }

        /**
         * The date string is parsed with the date-time formatter, so it must carry a full
         * date-time; LocalDate.parse keeps only the date part, which is then formatted as a short
         * Chinese date.
         */
        public void bind(String date) {
            dateView.setText(LocalDate.parse(date, DateFormater.dateTime).format(DateFormater.chineseDateShort));
        }
    }


    class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView temperatureView;
        private View stateView;
        private TextView sourceView;
        private TextView timeView;

        public ContentViewHolder(View view) {
            super(view);

            temperatureView = view.findViewById(ResourceIds.tv_temp);
            stateView = view.findViewById(ResourceIds.view_state);
            sourceView = view.findViewById(ResourceIds.tv_source);
            timeView = view.findViewById(ResourceIds.tv_time);

        }

        /**
         * Uses the same temperature bands and source codes as TempDayAdapter, but the time is
         * always shown as hour and minute only.
         */
        public void bind(TempDayItem item) {

            String temperature = item.getBodyTemperature();
            if ( temperature != null ) {

                temperatureView.setText(temperature);
                float temp = Float.parseFloat(temperature);

                // 36.8 gets the normal shape, 37.6 the fast shape and 38.5 the high shape.
                if (temp <= 37.2) {
                    stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_normal));
                } else if (temp < 38) {
                    stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_fast));
                } else {
                    stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_high));
                }

            }

            int source = item.getSource();
            if (source == 1) {
                sourceView.setText(context.getString(StringResources.measure_blood_pressure));
            } else if (source == 2) {
                sourceView.setText(context.getString(StringResources.measure_all));
            } else if (source == 3) {
                sourceView.setText(context.getString(StringResources.dynamic_measure));
            }

            String time = item.getCheckTime();
            if ( time != null ) {
                timeView.setText(LocalDateTime
                        .parse(time, DateFormater.dateTime)
                        .format(DateFormater.hourMinute)
                );
            }

            // getItemCount is the adapter's count over the mixed list, so a reading row gets the
            // top shape only when it sits at position 0 itself, and the bottom shape only at the
            // last position of the whole list.
            if ( getItemCount() > 1 ) {
                if ( getAdapterPosition() == 0 ) {
                    itemView.setBackground( context.getResources().getDrawable(DrawableRes.shape_bg_white_10_top) );
                }

                if ( getAdapterPosition() == getItemCount() - 1 ) {
                    itemView.setBackground( context.getResources().getDrawable(DrawableRes.shape_bg_white_10_bottom ));
                }
            } else {

                // A list with a single entry gets the card rounded on all corners.
                itemView.setBackground( context.getResources().getDrawable(DrawableRes.shape_bg_white_10) );

            }

        }
    }
}
