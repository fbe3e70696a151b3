/*
 * Binds a flat list of TempDayItem body-temperature readings to cards that show the value, a
 * coloured state marker, the measurement source and the check time. The list and the Context come
 * from the two-argument constructor; setItems can replace the list later. The mode, set through
 * setMode, chooses between a time-only label and a month-day-plus-time label. Each card's
 * background depends on its position: rounded top and bottom edges on the first and last rows, and
 * fully rounded corners when the list holds one row.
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

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class TempDayAdapter extends RecyclerView.Adapter {

    public interface OnDayItemListener {
    }

    /**
     * Read by every bind call; only the two-argument constructor sets it, so the no-argument
     * constructor leaves it null.
     */
    private Context context;
    /**
     * Starts empty, so an adapter built with no arguments reports zero rows until setItems is
     * called.
     */
    private List<TempDayItem> items = new ArrayList<>();

    /**
     * Only the value 4 changes behaviour: it adds month and day to the time label.
     */
    private int mode = 0;

    /**
     * Holds the four views of one item_temp_day row, looked up once by id.
     */
    class DayItemViewHolder extends RecyclerView.ViewHolder {
        private TextView temperatureView;
        private View stateView;
        private TextView sourceView;
        private TextView timeView;

        public DayItemViewHolder(@NonNull View itemView) {
            super(itemView);

            temperatureView = itemView.findViewById(ResourceIds.tv_temp);
            stateView = itemView.findViewById(ResourceIds.view_state);
            sourceView = itemView.findViewById(ResourceIds.tv_source);
            timeView = itemView.findViewById(ResourceIds.tv_time);

        }

        /**
         * Each part is set only when its input is usable: a null temperature or time, or a source
         * code other than 1, 2 or 3, leaves that view as it was.
         */
        public void bind(TempDayItem item) {

            String temperature = item.getBodyTemperature();
            if (temperature != null) {

                temperatureView.setText(temperature);
                // parseFloat throws NumberFormatException on text that is not a number.
                float temp = Float.parseFloat(temperature);

                // The float is compared with the double 37.2 and then with 38: 36.5 gets the
                // normal shape, 37.5 the fast shape and 38.0 or above the high shape.
                if (temp <= 37.2) {
                    stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_normal));
                } else if (temp < 38) {
                    stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_fast));
                } else {
                    stateView.setBackground(context.getDrawable(DrawableRes.shape_pie_color_high));
                }

            }

            int source = item.getSource();
            // Codes 1, 2 and 3 select the measure_blood_pressure, measure_all and dynamic_measure
            // strings.
            if (source == 1) {
                sourceView.setText(context.getString(StringResources.measure_blood_pressure));
            } else if (source == 2) {
                sourceView.setText(context.getString(StringResources.measure_all));
            } else if (source == 3) {
                sourceView.setText(context.getString(StringResources.dynamic_measure));
            }

            String checkTime = item.getCheckTime();
            if ( checkTime != null ) {
                // checkTime must match DateFormater.dateTime or parse throws
                // DateTimeParseException; mode 4 formats the result with monthDayShortHourMinute
                // and any other mode with hourMinute.
                if ( mode == 4) {
                    timeView.setText(LocalDateTime.parse(checkTime, DateFormater.dateTime).format(DateFormater.monthDayShortHourMinute));
                } else {
                    timeView.setText( LocalDateTime.parse(checkTime, DateFormater.dateTime).format(DateFormater.hourMinute)) ;
                }

            }

            // rounded corners on the first and last card of the list
            if (TempDayAdapter.this.getItemCount() > 1) {

                // With several rows, only positions 0 and size - 1 get a background here; middle
                // rows keep whatever background they already have.
                if (getAdapterPosition() == 0) {
                    itemView.setBackground( context.getResources().getDrawable(DrawableRes.shape_bg_white_10_top) );
                }

                if (getAdapterPosition() == items.size() - 1) {
                    itemView.setBackground( context.getResources().getDrawable(DrawableRes.shape_bg_white_10_bottom) );

                }

            } else {
                // A one-row list gets the card rounded on all corners.
                itemView.setBackground( context.getResources().getDrawable(DrawableRes.shape_bg_white_10) );
            }
        }
    }


    public TempDayAdapter() {

    }

    public TempDayAdapter(Context context, List<TempDayItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private OnDayItemListener listener;

    public void setListener(OnDayItemListener listener) {
        this.listener = listener;
    }


    /**
     * The raw List is cast element by element to TempDayItem in onBindViewHolder, so any other
     * element type fails there; notifyDataSetChanged rebinds every row, which also refreshes the
     * first and last corner shapes.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TempDayItem item = items.get(position);

        if (holder instanceof DayItemViewHolder) {
            ((DayItemViewHolder) holder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent without attaching it, so RecyclerView adds the view itself
        // while the layout params still come from the parent.
        View v = inflater.inflate(LayoutRes.item_temp_day, parent, false);

        return new DayItemViewHolder(v);
    }
}
