/*
 * Stand-in for AndroidPicker's WheelView library (com.github.gzuliyujiang:WheelView, not served
 * by Maven Central): the members the app calls, same names as the library. A plain wheel: it
 * holds a list, shows the selected item between two indicator lines with its neighbours above and
 * below, and a vertical drag moves the selection by whole items.
 */
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    /**
     * Fixed at five items, while the library's wheel lets the number of visible items be set.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int currentPosition;
    private WheelFormatter formatter;
    private OnWheelChangedListener listener;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private int indicatorColor = Color.LTGRAY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> data, int defaultPosition) {
        this.data = data == null ? new ArrayList<>() : data;
        currentPosition = Math.max(0, Math.min(defaultPosition, this.data.size() - 1));
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    /**
     * Selects the item matching value as the library finds it: an equal item, or one with the same
     * formatted text or the same text (so "165" selects the number 165). A value not in the list
     * selects the first item.
     */
    public void setDefaultValue(Object value) {
        int index = -1;
        for (int i = 0; value != null && i < data.size(); i++) {
            Object item = data.get(i);
            if (item != null && (item.equals(value) || format(item).equals(format(value))
                    || item.toString().equals(value.toString()))) {
                index = i;
                break;
            }
        }
        currentPosition = Math.max(index, 0);
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return data.isEmpty() ? null : (T) data.get(currentPosition);
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    private String format(Object item) {
        return formatter != null ? formatter.formatItem(item) : String.valueOf(item);
    }

    private float itemHeight() {
        return Math.max(1, getHeight()) / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float center = getHeight() / 2f;
        paint.setColor(indicatorColor);
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int position = currentPosition + offset;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? selectedTextColor : textColor);
            float baseline = center + offset * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(format(data.get(position)), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        // Unlike the library's wheel, which scrolls with the finger, flings and can loop, this
        // stub changes the selection only when the finger lifts, and only by whole items. It never
        // wraps around, and the listener gets only onWheelSelected, never onWheelScrolled,
        // onWheelScrollStateChanged or onWheelLoopFinished.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Dragging up shows the later items: one item per item height dragged.
            int steps = Math.round((downY - event.getY()) / itemHeight());
            int position = Math.max(0, Math.min(currentPosition + steps, data.size() - 1));
            if (position != currentPosition) {
                currentPosition = position;
                invalidate();
                if (listener != null) {
                    listener.onWheelSelected(this, position);
                }
            }
        }
        return true;
    }
}
