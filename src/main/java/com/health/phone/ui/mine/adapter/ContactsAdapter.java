/*
 * Shows ContactItem rows in a RecyclerView, each with an initial letter, name, area code, phone
 * number and an edit icon. onCreateViewHolder inflates one row per holder, and ItemViewHolder
 * fills it from the contact at each position. Taps on the edit icon go to the listener set through
 * setListener, which is read only when a tap happens.
 */
package com.health.phone.ui.mine.adapter;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.ui.mine.data.ContactItem;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter
{
    /**
     * The caller's own list object is kept here, and it may be null.
     */
    private List items;
    
    private OnItemClickListener listener;
    
    public ContactsAdapter(List<ContactItem> items)
    {
        this.items = items;
    }
    
    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows, so no row is bound and get is never called on it.
        return items != null ? items.size() : 0;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ContactItem item = (ContactItem)items.get(position);
        if (holder instanceof ItemViewHolder)
        {
            ((ItemViewHolder)holder).bindItem(item);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_contacts, parent, false);
        return new ItemViewHolder(view);
    }
    
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvFirstName;
        
        private TextView tvName;
        
        private TextView tvAreaCode;
        
        private TextView tvPhoneNumber;
        
        private ImageView ivModify;
        
        private ContactItem item;
        
        public ItemViewHolder(@NonNull View view)
        {
            super(view);
            tvFirstName = view.findViewById(ResourceIds.tv_first_name);
            tvName = view.findViewById(ResourceIds.tv_name);
            tvAreaCode = view.findViewById(ResourceIds.tv_area_code);
            tvPhoneNumber = view.findViewById(ResourceIds.tv_phone_number);
            ivModify = view.findViewById(ResourceIds.iv_modify);
            // The listener is installed once per holder but reads item and listener when the tap
            // happens. A recycled holder therefore reports the contact it was last bound to, and a
            // listener set after the row was created still receives taps.
            ivModify.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // item is null until the first bindItem, so a tap before binding does nothing.
                    if (listener != null && item != null)
                    {
                        listener.onClick(item);
                    }
                }
            });
        }
        
        public void bindItem(ContactItem contactItem)
        {
            this.item = contactItem;
            String name = contactItem.getContactName();
            if (name != null)
            {
                // The first character of the name is the avatar letter, e.g. "Grace" shows "G" in
                // tvFirstName and "Grace" in tvName.
                String firstName = String.valueOf(name.charAt(0));
                tvFirstName.setText(firstName);
                tvName.setText(name);
            }
            String areaCode = contactItem.getAreaCode();
            if (areaCode != null)
            {
                tvAreaCode.setText(areaCode);
            }
            String phoneNumber = contactItem.getPhoneNumber();
            if (phoneNumber != null)
            {
                tvPhoneNumber.setText(phoneNumber);
            }
        }
    }
    
    public interface OnItemClickListener
    {
        void onClick(ContactItem item);
    }
}
