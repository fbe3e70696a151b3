/*
 * Shows a list of single-day ECG records, one item_ecg_day row each, with the heart rate, the
 * reformatted check time and a waveform view. The waveform is parsed from the record's
 * comma-separated sample string. Row taps report the record at the row's current adapter position.
 * setItems swaps in a new list and redraws every row.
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
import com.health.phone.ui.health.report.hr.view.EcgViewNoGrid;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class EcgDayAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Untyped list whose elements must all be EcgDayItem, because binding and clicks cast them.
     * The constructor and setItems keep the caller's list reference rather than a copy.
     */
    private List items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(EcgDayItem item);
    }

    private static final String TAG = EcgDayAdapter.class.getSimpleName();

    public EcgDayAdapter(Context context, List<EcgDayItem> dayItems) {
        this.context = context;
        this.items = dayItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
        // A full refresh is used because the whole list reference is replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is a DayItemViewHolder, so the instanceof check always passes for holders
        // this adapter creates.
        EcgDayItem ecgDayItem = (EcgDayItem) items.get(position);
        BaseLOG.debug(TAG, "ecgDayItem " + ecgDayItem);
        if (holder instanceof DayItemViewHolder) {
            ((DayItemViewHolder) holder).bind(ecgDayItem);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_ecg_day, parent, false);
        return new DayItemViewHolder(view);
    }

    class DayItemViewHolder extends RecyclerView.ViewHolder {
        private TextView heartText;
        private TextView timeText;
        private ImageView nextIcon;
        private EcgViewNoGrid ecgView;

        public DayItemViewHolder(@NonNull View itemView) {
            super(itemView);
            heartText = itemView.findViewById(ResourceIds.tv_heart);
            timeText = itemView.findViewById(ResourceIds.tv_time);
            nextIcon = itemView.findViewById(ResourceIds.iv_next_page);
            ecgView = itemView.findViewById(ResourceIds.ecgview);
            // The listener is attached once per holder, not per bind, so it reads the position at
            // tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reflects later inserts and removals; NO_POSITION is
                    // skipped while a layout update is still pending.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick((EcgDayItem) items.get(position));
                    }
                }
            });
        }

        public void bind(EcgDayItem ecgDayItem) {
            heartText.setText(String.valueOf(ecgDayItem.getHeartRate()));
            // The check time is parsed with the full date-time pattern and shown in the short
            // slash form; when it is null the text view is left unchanged.
            String checkTime = ecgDayItem.getCheckTime();
            if(checkTime != null) {
                LocalDateTime dateTime = LocalDateTime.parse(checkTime, DateFormater.dateTime);
                timeText.setText(dateTime.format(DateFormater.slashDateShortTime));
            }
            // The sample string must be non-null, since contains is called on it directly.
            String ecgStr = ecgDayItem.getThreescend();
            BaseLOG.debug(TAG, "ECG " + ecgStr);
            List<Long> longs = new ArrayList<>();
            // A string containing "E" is treated as scientific notation. Each token is trimmed,
            // blank tokens are skipped, and the rest are parsed as doubles, so "1.5E2" becomes
            // 150.
            if (ecgStr.contains("E")) {
                String[] numberstrs = ecgStr.split(",");
                for (String s : numberstrs) {
                    s = s.trim();
                    if (!s.isEmpty()) {
                        double d = Double.parseDouble(s);
                        // The cast truncates toward zero, so 12.9 becomes 12 and -2.7 becomes -2.
                        longs.add((long) d);
                    }
                }
                ecgView.setDataPoints(longs);
            } else {
                // Otherwise every token must be a plain integer with no spaces; a blank or padded
                // token makes Long.parseLong throw NumberFormatException.
                List<Long> numberList = Arrays.stream(ecgStr.split(","))
                        .map(Long::parseLong)
                        .collect(Collectors.toCollection(ArrayList::new));
                BaseLOG.debug(TAG, "list " + numberList.size());
                BaseLOG.debug(TAG, "list " + numberList);
                ecgView.setDataPoints(numberList);
            }
        }
    }
}
