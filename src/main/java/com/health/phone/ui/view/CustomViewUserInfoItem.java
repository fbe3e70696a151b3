package com.health.phone.ui.view;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the profile screen: a title (attribute userItemTitle) and the value (setMsg), which
 * shows the hint userItemInfo until a value is set. getMsg is null until then.
 */
public class CustomViewUserInfoItem extends LinearLayout {

    private final TextView infoView;
    /**
     * The value last given to setMsg, kept apart from the TextView so getMsg never returns the
     * hint.
     */
    private String msg;

    public CustomViewUserInfoItem(Context context) {
        this(context, null);
    }

    public CustomViewUserInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.custom_view_user_info_item, this, true);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomViewUserInfoItem);
        String title = a.getString(StyleableRes.CustomViewUserInfoItem_userItemTitle);
        String hint = a.getString(StyleableRes.CustomViewUserInfoItem_userItemInfo);
        a.recycle();
        TextView titleView = findViewById(ResourceIds.tv_name);
        titleView.setText(title);
        infoView = findViewById(ResourceIds.tv_info);
        infoView.setHint(hint);
    }

    /**
     * null or "" clears the text, so the hint userItemInfo shows again. getMsg then returns
     * exactly what was given.
     */
    public void setMsg(String msg) {
        this.msg = msg;
        infoView.setText(msg);
    }

    public String getMsg() {
        return msg;
    }
}
