/*
 * Draws a non-scrolling sample trace over a paper-style grid, with second labels in a strip under
 * it. customHeight (330 after init, replaceable through setCustomSize) is shared by drawGrid,
 * valueToY, the label baseline and onMeasure; customWidth stays 0 until setCustomSize and is used
 * only when the parent doesn't fix the width. onDraw paints the grid, then the labels, then the
 * curve on top. The setView* methods resize through layout params instead.
 */
package com.health.phone.ui.health.report.hr.view;

import app.resources.ColorRes;
import app.resources.StringResources;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EcgViewWithGrid extends View {
    private static final String TAG = EcgViewWithGrid.class.getSimpleName();
    private Paint gridPaint;
    private Paint majorGridPaint;
    private Paint boldGridPaint;
    private Paint textPaint;
    private Paint curvePaint;
    private int padding;
    private int gridStep;
    private List dataPoints = new ArrayList<>();
    private long minValue;
    private long maxValue;
    private int offsetX;
    private Path curvePath;
    private int pointIndex;
    private int customWidth;
    private int customHeight;
    private int viewWidth;
    private int viewHeight;

    public EcgViewWithGrid(Context context) {
        super(context);
        this.init();
    }

    public EcgViewWithGrid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public EcgViewWithGrid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Elements are unboxed as long. A null or empty list keeps the previous range.
     */
    public void updateValueRange(List dataPoints) {
        if (dataPoints != null && !dataPoints.isEmpty()) {
            this.minValue = (long) dataPoints.get(0);
            this.maxValue = (long) dataPoints.get(0);

            for (int i = 0; i < dataPoints.size(); i++) {
                if ((long) dataPoints.get(i) < this.minValue) {
                    this.minValue = (long) dataPoints.get(i);
                }
                if ((long) dataPoints.get(i) > this.maxValue) {
                    this.maxValue = (long) dataPoints.get(i);
                }
            }
        }
    }

    /**
     * Sample i is drawn at x = i from the left edge, ignoring padding, so samples past viewWidth
     * fall outside the view.
     */
    public void drawCurve(Canvas canvas) {
        if (this.dataPoints != null && this.dataPoints.size() >= 2) {
            canvas.save();
            this.curvePath.reset();
            this.curvePath.moveTo(0.0F, this.valueToY((long) this.dataPoints.get(0)));

            for (int i = 1; i < this.dataPoints.size(); ++i) {
                this.curvePath.lineTo((float) i, this.valueToY((long) this.dataPoints.get(i)));
            }

            canvas.drawPath(this.curvePath, this.curvePaint);
            canvas.restore();
        }
    }

    public void drawGrid(Canvas canvas) {
        int yGridCount = 0;

        int xGridCount;
        // With the defaults this draws lines from y 15 to 315 every 10 px, 31 lines in all, and
        // every fifth one is thicker.
        for (xGridCount = this.padding; xGridCount <= this.customHeight - this.padding; xGridCount += this.gridStep) {
            if (yGridCount % 5 == 0) {
                canvas.drawLine(0.0F, (float) xGridCount, (float) this.viewWidth, (float) xGridCount, this.majorGridPaint);
            } else {
                canvas.drawLine(0.0F, (float) xGridCount, (float) this.viewWidth, (float) xGridCount, this.gridPaint);
            }

            ++yGridCount;
        }

        xGridCount = 0;
        int xGridCount1 = 0;

        // Columns fall every 10 px across the measured width. Each spans from padding to padding +
        // 300, a fixed 30 cells whatever customHeight is. Every 25th column (every 250 px) is bold
        // and every 5th uses the major paint.
        for (; xGridCount < this.viewWidth; xGridCount += this.gridStep) {
            if (xGridCount1 % 25 == 0) {
                canvas.drawLine((float) xGridCount, (float) this.padding, (float) xGridCount, (float) (this.padding + this.gridStep * 30), this.boldGridPaint);
            } else if (xGridCount1 % 5 == 0) {
                canvas.drawLine((float) xGridCount, (float) this.padding, (float) xGridCount, (float) (this.padding + this.gridStep * 30), this.majorGridPaint);
            } else {
                canvas.drawLine((float) xGridCount, (float) this.padding, (float) xGridCount, (float) (this.padding + this.gridStep * 30), this.gridPaint);
            }

            ++xGridCount1;
        }

    }

    public void init() {
        this.setupPaints();
        this.curvePaint = new Paint();
        this.curvePaint.setColor(this.getContext().getColor(ColorRes.black));
        this.curvePaint.setStrokeWidth((float) BaseScreenUtil.dp2px(this.getContext(), 1.0F));
        this.curvePaint.setStyle(Paint.Style.STROKE);
        this.curvePaint.setAntiAlias(true);
        this.gridStep = 10;
        this.offsetX = 0;
        this.padding = 15;
        this.curvePath = new Path();
        this.pointIndex = 0;
        // With the defaults: 10 * 30 + 2 * 15 = 330.
        this.customHeight = this.gridStep * 30 + this.padding * 2;
    }

    // Maps a sample value into the padded vertical range of the grid
    public float valueToY(float value) {
        // A flat series gives ratio 0.5 and draws at mid-height. Example with a range of 0..100:
        // value 25 maps to 15 + 300 * 0.75 = 240.
        float ratio = this.maxValue == this.minValue ? 0.5F : (value - (float) this.minValue) / (float) (this.maxValue - this.minValue);
        return (float) this.padding + (float) (this.customHeight - this.padding * 2) * (1.0F - ratio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw");
        Log.d("msg2", "onDraw ");
        this.drawGrid(canvas);
        Rect textBounds = new Rect();
        String secondText = this.getContext().getString(StringResources.public_second);
        this.textPaint.getTextBounds(secondText, 0, secondText.length(), textBounds);
        // The loop runs from 0 to labelCount inclusive; for example, a width of 600 gives labels
        // 0, 1 and 2 at x 0, 250 and 500. Labels after the first are centred on their bold column,
        // while the first starts at x 0 so it is not cut off.
        int labelCount = this.viewWidth / (this.gridStep * 25);

        for (int i = 0; i <= labelCount; ++i) {
            String timeText = i + secondText;
            this.textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
            Log.d("msg2", "textBounds.h " + textBounds.height());
            int textX;
            if (i > 0) {
                textX = this.gridStep * 25 * i - textBounds.width() / 2;
            } else {
                textX = this.gridStep * 25 * i;
            }

            // The baseline sits one text height below customHeight, inside the extra strip that
            // onMeasure reserves.
            int textY = this.customHeight + textBounds.height();
            Log.d("y1", "y1 " + textY);
            canvas.drawText(timeText, textX, textY, this.textPaint);
        }

        this.drawCurve(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "onMeasure");
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        Rect textBounds = new Rect();
        this.textPaint.getTextBounds(this.getContext().getString(StringResources.public_second), 0, this.getContext().getString(StringResources.public_second).length(), textBounds);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("msg", "widthSize:" + widthSize + " heightSize:" + heightSize);
        // These constants are the values of MeasureSpec.EXACTLY and MeasureSpec.AT_MOST. An exact
        // size is kept, an upper limit caps the custom size, and an unspecified size uses the
        // custom size outright; the height switch follows the same rule.
        switch (widthMode) {
            case 0x40000000:
                break;
            case -0x80000000:
                widthSize = Math.min(this.customWidth, widthSize);
                break;
            default:
                widthSize = this.customWidth;
        }

        switch (heightMode) {
            case 0x40000000:
                break;
            case -0x80000000:
                heightSize = Math.min(this.customHeight, heightSize);
                break;
            default:
                heightSize = this.customHeight;
        }

        Log.d("msg", "处理后widthSize:" + widthSize + " heightSize:" + heightSize);
        // The text height plus padding is added on top of the chosen height, whatever the mode, to
        // hold the label row.
        this.setMeasuredDimension(widthSize, heightSize + (textBounds.height() + this.padding));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged");
        this.viewWidth = w;
        this.viewHeight = h;
        Log.d("msg2", "w " + w);
        Log.d("msg2", "h " + h);
    }

    /**
     * Changing customHeight also changes the grid extent and the vertical scale in valueToY, not
     * only the measured size. requestLayout makes onMeasure run again with the new values.
     */
    public void setCustomSize(int width, int height) {
        this.customWidth = width;
        this.customHeight = height;
        this.requestLayout();
    }

    public void setDataPoints(List<Long> dataPoints) {
        BaseLOG.debug(TAG, "setDataPoints ");
        this.dataPoints = dataPoints;
        this.updateValueRange(dataPoints);
    }

    /**
     * Does nothing when the view has no layout params yet, such as before it is attached to a
     * parent; setViewSize creates params in that case.
     */
    public void setViewHeight(int height) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params != null) {
            params.height = height;
            this.setLayoutParams(params);
        }

    }

    public void setViewSize(int width, int height) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }

        this.setLayoutParams(params);
    }

    public void setViewWidth(int width) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params != null) {
            params.width = width;
            this.setLayoutParams(params);
        }

    }

    public void setupPaints() {
        this.gridPaint = new Paint();
        this.gridPaint.setStrokeWidth(1);
        this.gridPaint.setColor(Color.parseColor("#FFA8A8"));
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.majorGridPaint = new Paint();
        this.majorGridPaint.setStrokeWidth(5);
        this.majorGridPaint.setColor(Color.parseColor("#FFA8A8"));
        this.majorGridPaint.setStyle(Paint.Style.STROKE);
        this.boldGridPaint = new Paint();
        this.boldGridPaint.setStrokeWidth(10);
        this.boldGridPaint.setColor(Color.parseColor("#FFA8A8"));
        this.boldGridPaint.setStyle(Paint.Style.STROKE);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.parseColor("#666666"));
        this.textPaint.setTextSize((float) BaseScreenUtil.dp2px(this.getContext(), 14f));
    }
}
