/*
 * Builds a settings tile from XML attributes. The constructor inflates the tile layout into this
 * LinearLayout and reads the icon and title attributes. It then fills or hides the icon view and
 * sets the title text.
 */
package com.health.phone.ui.view;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One clickable tile of the Device tab's settings list: an icon (attribute
 * customDeviceSettingView_icon), a title (customDeviceSettingView_title) and an arrow.
 */
public class CustomDeviceSettingView extends LinearLayout {

    public CustomDeviceSettingView(Context context) {
        // With no attributes the icon reads 0 and the title null, so the tile shows no icon and an
        // empty title.
        this(context, null);
    }

    public CustomDeviceSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.item_device_setting, this, true);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomDeviceSettingView);
        int icon = a.getResourceId(StyleableRes.CustomDeviceSettingView_customDeviceSettingView_icon, 0);
        String title = a.getString(StyleableRes.CustomDeviceSettingView_customDeviceSettingView_title);
        // Both values are read out before the TypedArray is recycled; it must not be used
        // afterwards.
        a.recycle();
        ImageView iconView = findViewById(ResourceIds.iv_icon);
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            // 0 means no icon attribute, so the icon view is removed from the layout instead of
            // left blank.
            iconView.setVisibility(GONE);
        }
        TextView titleView = findViewById(ResourceIds.tv_title);
        titleView.setText(title);
    }
}
