/*
 * Binds a list of scanned devices to rows of a RecyclerView. onCreateViewHolder inflates one row
 * layout, and MyViewHolder looks up its four views once. onBindViewHolder then fills in the name,
 * the MAC, the RSSI text and a three-level signal icon from the DeviceInfo at that position. The
 * list, the inflater and the click listener come from BaseAdapter, and the item count is the
 * list's size.
 */
package com.health.phone.ui.device.adapter;

import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.DrawableRes2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.base.activity.BaseAdapter;
import com.health.phone.communication.bean.DeviceInfo;

import java.util.List;

public class DeviceScanAdapter extends BaseAdapter<DeviceInfo, DeviceScanAdapter.MyViewHolder>{


    public DeviceScanAdapter(Context context, List<DeviceInfo> data, AdapterCallback adapterCallback) {
        super(context, data, adapterCallback);
    }

    public DeviceScanAdapter(Context context, List<DeviceInfo> data, OnItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }


    public DeviceScanAdapter(Context context, List<DeviceInfo> data) {
        super(context, data);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);

        DeviceInfo info = data.get(position);

        holder.nameView.setText(info.getDeviceName());

        holder.macView.setText(info.getDeviceMac());
        // The RSSI is shown as its plain decimal number, so -72 becomes the text "-72".
        int rssi = info.getRssi();
        holder.rssiView.setText(rssi + "");

        // Thresholds pick the icon: at or below -80 is poor, above -80 up to -60 is normal, and
        // above -60 is good. For example, -85 gives poor, -70 gives normal and -50 gives good.
        if (rssi <= -80) {
            holder.signalView.setImageResource(DrawableRes2.ic_signal_poor);// 差信号
        } else if (rssi <= -60) {
            holder.signalView.setImageResource(DrawableRes2.ic_signal_normal);// 中信号
        } else {
            holder.signalView.setImageResource(DrawableRes2.ic_signal_good);// 强信号
        }

        // The listener captures the position passed to this bind, so a click reports that index
        // until the row is rebound. Nothing is reported when no item click listener was supplied.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(LayoutRes.item_ble_device_scan_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the row's views so that findViewById runs once per created row rather than on every
     * bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, macView, rssiView;
        ImageView signalView;

        public MyViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(ResourceIds.tv_name);
            macView = (TextView) view.findViewById(ResourceIds.tv_mac);
            rssiView = (TextView) view.findViewById(ResourceIds.tv_rssi);
            signalView = (ImageView) view.findViewById(ResourceIds.iv_signal_strength);
        }

    }


}
