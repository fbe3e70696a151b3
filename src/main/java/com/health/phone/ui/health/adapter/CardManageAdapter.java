/*
 * Shows one list of CardManageItem cards, each with a state icon, a card icon and a title. A tap
 * on the state icon goes to the hosting CardManageActivity, which changes the card's visibility
 * and pushes new lists back through setItems. moveItem reorders the list in place while a card is
 * dragged.
 */
package com.health.phone.ui.health.adapter;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.health.activity.CardManageActivity;
import com.health.phone.ui.health.data.CardManageItem;

import java.util.Collections;
import java.util.List;

//Adapter for each RecyclerView in CardManageActivity
public class CardManageAdapter extends RecyclerView.Adapter<CardManageAdapter.ViewHolder> {
    private List<CardManageItem> items;
    private boolean visible; //true for visible cards list, false for hidden cards list
    /**
     * Set in onCreateViewHolder from the parent's context. The RecyclerView must live in a
     * CardManageActivity, or the cast there throws ClassCastException.
     */
    private CardManageActivity activity;


    public CardManageAdapter(List<CardManageItem> items, boolean visible) {
        this.items = items;
        this.visible = visible;
    }

    private void toggleItem(CardManageItem item, View view) {
        activity.toggleItemVisibility(item);
    }

    /**
     * Gives the whole card a click handler that does nothing; only the state icon reacts to taps.
     */
    private static void ignoreClick(View view) {
    }

    /**
     * Returns the backing list itself, so callers see every reorder made by moveItem.
     */
    public List getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CardManageItem item = items.get(position);

       holder.stateIcon.setImageResource(item.getStateIcon());
        holder.stateIcon.setOnClickListener(v -> toggleItem(item, v));


        holder.itemIcon.setImageResource(item.getItemIcon());
        holder.titleView.setText(item.getTitle());

        holder.itemView.setOnClickListener(v -> ignoreClick(v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_card_manager, parent, false);
        activity = (CardManageActivity) parent.getContext();
        return new ViewHolder(view);
    }

    /**
     * Moves the item one step at a time with adjacent swaps, so the other items keep their
     * relative order. Example: moving from 1 to 3 swaps 1 with 2, then 2 with 3, and the old items
     * 2 and 3 end up at 1 and 2. Equal positions swap nothing but still notify.
     */
    public void moveItem(int fromPosition, int toPosition) {

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView stateIcon;
        ImageView itemIcon;
        TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stateIcon = itemView.findViewById(ResourceIds.iv_state);
            itemIcon = itemView.findViewById(ResourceIds.iv_item_icon);
            titleView = itemView.findViewById(ResourceIds.tv_title);
        }
    }
}
