/*
 * Shows one row per month of temperature data, each of which can expand to reveal that month's day
 * readings in a nested list. The outer adapter keeps the list of month items passed to its
 * constructor, and the row holder reads a month's date, count, average and expanded flag from it.
 * A click on a row first notifies the optional listener, then flips that month's expanded flag and
 * calls notifyItemChanged. That rebind shows or hides the nested list, feeds it the month's day
 * list, and updates the adapter-wide expandedPosition.
 */
package com.health.phone.ui.health.report.temp.adapter;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.temp.data.TempMonthItem;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class TempMonthAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List items;
    /**
     * Holds -1 when no row is marked expanded. It is written by every bind, so it reflects the
     * most recently bound row. For example, binding an expanded row 2 sets it to 2, and binding a
     * collapsed row 5 afterwards resets it to -1.
     */
    private int expandedPosition=-1;


    public TempMonthAdapter(Context context, List<TempMonthItem> items) {
        this.context=context;
        // The list is stored as given. Changes made to it elsewhere only show once a notify call
        // triggers a rebind.
        this.items=items;

    }

    public int getExpandedPosition() {
        return expandedPosition;
    }




    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TempMonthItem item= (TempMonthItem) items.get(position);
        if(holder instanceof MonthViewHolder){
            MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
            monthViewHolder.bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which expects
        // to add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_temp_month, parent, false);
        return new MonthViewHolder(view);
    }



    class MonthViewHolder extends RecyclerView.ViewHolder{
        private TextView monthText;
        private TextView countText;
        private ImageView expandIcon;

        private TextView  avgTempText;

        private RecyclerView childRecycler;
        private TempDayAdapter dayAdapter;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);

            monthText = itemView.findViewById(ResourceIds.tv_measure_month);
            countText=itemView.findViewById(ResourceIds.tv_measure_count);
            avgTempText=itemView.findViewById(ResourceIds.tv_avg_temp);
            expandIcon=itemView.findViewById(ResourceIds.iv_expand);
            childRecycler=itemView.findViewById(ResourceIds.child_recycler);
            childRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            // 设置 PagerSnapHelper
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // On this vertical nested list, the snap helper settles a fling so that a single day
            // item lands centred.
            snapHelper.attachToRecyclerView(childRecycler);

            // The day list starts empty and is filled only when bind finds the month expanded.
            dayAdapter=new TempDayAdapter(context,new ArrayList<>());
            dayAdapter.setMode(4);
            childRecycler.setAdapter(dayAdapter);

            // This listener only logs layout counts, and nothing in the shown code acts on them.
            childRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) childRecycler.getLayoutManager();
                    if(layoutManager!=null){
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        Log.i("test", "visibleItemCount " + visibleItemCount);
                        Log.i("test", "totalItemCount " + totalItemCount);
                        Log.i("test", "firstVisibleItemPosition " + firstVisibleItemPosition);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position can be NO_POSITION while the adapter is mid-update, in which
                    // case the click is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if(onItemClickListener!=null){
                            // The listener runs before the toggle, so it sees the month's expanded
                            // state from before the click.
                            onItemClickListener.onItemClick(position);
                        }
                        TempMonthItem item= (TempMonthItem)items.get(position);
                        item.setExpanded(!item.isExpanded());
                        // Rebinding this row applies the new expanded state, icon rotation and day
                        // list through bind.
                        notifyItemChanged(position);
                    }
                }
            });

        }

        public void bind(TempMonthItem item) {
            if (item.getDate() != null) {
                String yearMonthString = item.getDate();
                // YearMonth.parse expects the ISO "yyyy-MM" form and throws DateTimeParseException
                // on anything else. When the date is null, the recycled view keeps whatever month
                // text it last showed.
                YearMonth yearMonth = YearMonth.parse(yearMonthString);
                monthText.setText(yearMonth.format(DateFormater.chineseMonthShort));
            }
            countText.setText(String.valueOf(item.getTotal()));

            // As with the date, a null average leaves the previous row's text in place.
            if(item.getAvgTemp()!=null){
                avgTempText.setText(item.getAvgTemp());
            }

            final boolean isExpanded = item.isExpanded();
            // 设置图标旋转
            if (item.isExpanded()) {
                // Rotating the arrow 180 degrees turns it to point the other way while the row is
                // open.
                expandIcon.setRotation(180);
                expandedPosition=getAdapterPosition();
                childRecycler.setVisibility(View.VISIBLE);
                // The nested adapter receives the month's own day list reference.
                dayAdapter.setItems(item.getDayList());
            } else {
                expandIcon.setRotation(0);
                // Collapsing only hides the nested list and leaves its last items in the day
                // adapter.
                childRecycler.setVisibility(View.GONE);
                expandedPosition=-1;
            }

        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int index);
    }


}
