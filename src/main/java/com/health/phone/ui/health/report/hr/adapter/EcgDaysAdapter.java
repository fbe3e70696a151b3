/*
 * Shows a flat list that mixes date header rows with single ECG record rows. Each item's getType
 * chooses the row kind: 0 is a header and 1 is a record. Headers show the item's date string
 * reformatted to the short Chinese date style. Record rows show heart rate, check time and
 * waveform the same way as EcgDayAdapter. Tapping a record row reports the EcgDayItem wrapped in
 * that list entry.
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
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.hr.data.EcgDayItem;
import com.health.phone.ui.health.report.hr.data.EcgDaysItem;
import com.health.phone.ui.health.report.hr.view.EcgViewNoGrid;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class EcgDaysAdapter extends RecyclerView.Adapter {
    private static final String TAG = EcgDaysAdapter.class.getSimpleName();
    private Context context;
    /**
     * Elements must be EcgDaysItem, because getItemViewType, binding and clicks all cast them; the
     * constructor keeps the caller's list reference.
     */
    private List items = new ArrayList<>();
    private OnItemClickListener listener;

    public EcgDaysAdapter(Context context, List<EcgDaysItem> dayItems) {
        this.context = context;
        this.items = dayItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        EcgDaysItem ecgDaysItem = (EcgDaysItem) items.get(position);
        // The type must be 0 or 1, since onCreateViewHolder builds holders only for those two
        // values and returns null for any other.
        return ecgDaysItem.getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EcgDaysItem ecgDaysItem = (EcgDaysItem) items.get(position);
        // Header rows bind only getDate and record rows only getItem, so each item needs just the
        // field that matches its type.
        if (holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).bindDate(ecgDaysItem.getDate());
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(ecgDaysItem.getItem());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 0: 日期标题, 1: 心电记录
        if (viewType == 0) {
            View view = inflater.inflate(LayoutRes.item_date_header, parent, false);
            return new DateViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(LayoutRes.item_ecg_day, parent, false);
            return new ContentViewHolder(view);
        }
        return null;
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(ResourceIds.tv_date);
        }

        public void bindDate(String date) {
            if (date != null) {
                // The header string must match the full date-time pattern; LocalDate.parse keeps
                // only its date part and drops the time.
                LocalDate localDate = LocalDate.parse(date, DateFormater.dateTime);
                dateText.setText(localDate.format(DateFormater.chineseDateShort));
            }
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView heartText;
        private TextView timeText;
        private ImageView nextIcon;
        private EcgViewNoGrid ecgView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            heartText = itemView.findViewById(ResourceIds.tv_heart);
            timeText = itemView.findViewById(ResourceIds.tv_time);
            nextIcon = itemView.findViewById(ResourceIds.iv_next_page);
            ecgView = itemView.findViewById(ResourceIds.ecgview);
            // Only record rows get a click listener, so header rows never reach the callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        // The entry is looked up at the tap-time position, which keeps the result
                        // correct after the list shifts.
                        listener.onItemClick(((EcgDaysItem) items.get(position)).getItem());
                    }
                }
            });
        }

        public void bind(EcgDayItem ecgDayItem) {
            BaseLOG.debug(TAG, "item " + ecgDayItem);
            heartText.setText(String.valueOf(ecgDayItem.getHeartRate()));
            String checkTime = ecgDayItem.getCheckTime();
            // Check time handling matches the single-day adapter: parse with the full pattern,
            // show the short slash form, and skip when null.
            if(checkTime != null) {
                LocalDateTime dateTime = LocalDateTime.parse(checkTime, DateFormater.dateTime);
                timeText.setText(dateTime.format(DateFormater.slashDateShortTime));
            }
            String ecgStr = ecgDayItem.getThreescend();
            List<Long> longs = new ArrayList<>();
            // Scientific-notation samples such as "2.5E1" are parsed as doubles and truncated to
            // 25; blank tokens are ignored.
            if (ecgStr.contains("E")) {
                String[] numberstrs = ecgStr.split(",");
                for (String s : numberstrs) {
                    s = s.trim();
                    if (!s.isEmpty()) {
                        double d = Double.parseDouble(s);
                        longs.add((long) d);
                    }
                }
                ecgView.setDataPoints(longs);
            } else {
                // Without an "E", every comma-separated token must be a bare integer, or parseLong
                // throws and binding fails.
                List<Long> numberList = Arrays.stream(ecgStr.split(","))
                        .map(Long::parseLong)
                        .collect(Collectors.toCollection(ArrayList::new));
                BaseLOG.debug(TAG, "list " + numberList.size());
                ecgView.setDataPoints(numberList);
            }
        }
    }

    /**
     * Callback for record rows only; it receives the inner EcgDayItem, not the list wrapper.
     */
    public interface OnItemClickListener {
        void onItemClick(EcgDayItem item);
    }
}
