/*
 * Builds a Mine tab row from its XML attributes. The row layout is inflated into this view and the
 * mineIcon and mineTitle attributes are read. The icon is shown or hidden before the title is set.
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
 * One clickable row of the Mine tab: an icon (attribute mineIcon), a title (mineTitle) and an arrow.
 */
public class CustomMineItemView extends LinearLayout {

    public CustomMineItemView(Context context) {
        this(context, null);
    }

    public CustomMineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated children part of this LinearLayout itself.
        LayoutInflater.from(context).inflate(LayoutRes.custom_mine_item_view, this, true);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomMineItemView);
        int icon = a.getResourceId(StyleableRes.CustomMineItemView_mineIcon, 0);
        String title = a.getString(StyleableRes.CustomMineItemView_mineTitle);
        a.recycle();
        ImageView iconView = findViewById(ResourceIds.iv_item_icon);
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            // No mineIcon attribute reads as 0; GONE lets the title take the icon's space.
            iconView.setVisibility(GONE);
        }
        TextView titleView = findViewById(ResourceIds.tv_name);
        titleView.setText(title);
    }
}
