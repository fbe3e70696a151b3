/*
 * Binds HealthCardItem values into health card rows and reports taps by card id.
 * onCreateViewHolder inflates each row into a MyViewHolder, which looks up its child views once.
 * onBindViewHolder fills in the title, either the value or a no-data view, the unit, the icon and
 * the formatted check time. It also sets a click handler that passes the card's id to the
 * OnItemClickListener given to the constructor.
 */
package com.health.phone.ui.health.adapter;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.base.utils.BaseStringUtil;
import com.health.phone.ui.health.data.HealthCardItem;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so binding casts each holder to MyViewHolder. The cast
 * holds because onCreateViewHolder only ever creates MyViewHolder.
 */
public class HealthCardAdaper extends RecyclerView.Adapter{
    private List<HealthCardItem> items;
    private OnItemClickListener listener;


    public HealthCardAdaper(List<HealthCardItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Swaps in a new list and rebinds all rows.
     */
    public void setItems(List<HealthCardItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //Set title
        String  title = items.get(position).getTitle();
        // A null title leaves the text view's current text unchanged. An empty title is set as it
        // is.
        if(title != null){
            ((MyViewHolder)(holder)).titleView.setText(title);
        }

        //Set data and state
        String data     =items.get(position).getData();
        // Null or empty data hides the value layout and shows the no-data view instead. Both
        // visibilities are set on every bind, because a row may be reused for a card in the other
        // state.
        if(data != null && !data.isEmpty() ){

            ((MyViewHolder)(holder)).getDataView().setText(data);
            ((MyViewHolder)(holder)).getDataLayout().setVisibility(View.VISIBLE);
            ((MyViewHolder)(holder)).getNoDataView().setVisibility(View.GONE);
        }else{
            ((MyViewHolder)(holder)).getDataLayout().setVisibility(View.GONE);
            ((MyViewHolder)(holder)).getNoDataView().setVisibility(View.VISIBLE);
        }


        //Set unit of data
         String unit  = items.get(position).getUnit();
         // A null unit leaves the unit view's current text unchanged.
         if(unit != null)
        ((MyViewHolder)(holder)).unitView.setText(unit);


        //Set icon
        int icon = items.get(position).getIcon();
        ((MyViewHolder)(holder)).iconView.setImageResource(icon);


        //Set check time
        String checkTime = items.get(position).getCheckTime();
        // Only non-empty times are passed to formatTime. Otherwise the view's text is cleared.
        if(checkTime != null && !checkTime.isEmpty())
        ((MyViewHolder)(holder)).getCheckTimeView().setText(BaseStringUtil.formatTime(checkTime));
        else
        ((MyViewHolder)(holder)).getCheckTimeView().setText("");

       // Reports the card's id rather than its position. With no listener, the tap does nothing.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(listener != null)
               listener.onItemClick(items.get(position).getId());
           }
       });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate view card item
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_health_card, parent, false);

        return new MyViewHolder(view);
    }


    //Interface for handle click card
    public interface OnItemClickListener{
        /**
         * Receives the id of the tapped card's item.
         */
        void onItemClick(int id);
    }


    class    MyViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private TextView dataView;
        private TextView unitView;
        private ImageView iconView;
        private TextView noDataView;
        private TextView checkTimeView;
        private LinearLayout dataLayout;
        private ImageView  secondIconView;


        /**
         * Finds each child view once per row, so binding does no view lookups.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            //Get component view
            titleView =itemView.findViewById(ResourceIds.tv_title);
            dataLayout = itemView.findViewById(ResourceIds.ll_has_data);
            dataView    =itemView.findViewById(ResourceIds.tv_card_data);
            unitView    =itemView.findViewById(ResourceIds.tv_card_data_unit);
            iconView    =itemView.findViewById(ResourceIds.iv_card_icon);
            noDataView  = itemView.findViewById(ResourceIds.tv_no_data);
            secondIconView = itemView.findViewById(ResourceIds.iv_card_icon);
            checkTimeView = itemView.findViewById(ResourceIds.tv_check_time);

        }

        public LinearLayout getDataLayout() {
            return dataLayout;
        }

        public TextView getDataView() {
            return dataView;
        }

        public TextView getCheckTimeView() {
            return checkTimeView;
        }

        public TextView getNoDataView() {
            return noDataView;
        }
    }

}
