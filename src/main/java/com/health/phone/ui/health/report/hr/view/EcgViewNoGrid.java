/*
 * Draws a sample series as one line stretched across the full width and height of the view, with
 * no grid or scrolling. setDataPoints stores the list and its range, onSizeChanged records the
 * size, and each onDraw rebuilds the reused path from both, so the trace only appears once data
 * and a size are in place.
 */
package com.health.phone.ui.health.report.hr.view;

import app.resources.ColorRes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EcgViewNoGrid extends View {
    private static final String TAG = EcgViewNoGrid.class.getSimpleName();
    private Paint linePaint;
    private Path curvePath;
    private List dataPoints = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;
    private long minValue;
    private long maxValue;
    private int pointIndex;

    public EcgViewNoGrid(Context context) {
        super(context);
        this.init();
    }

    public EcgViewNoGrid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public EcgViewNoGrid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    public void drawCurve(Canvas canvas) {
        if (this.dataPoints != null && this.dataPoints.size() >= 2) {
            canvas.save();
            this.curvePath.reset();
            // The first sample sits at x 0 and the last at the right edge. For example, a 300 px
            // width with 101 samples gives 3 px per step.
            float xStep = (float) this.viewWidth / (float) (this.dataPoints.size() - 1);
            this.curvePath.moveTo(0.0F, this.valueToY((long) this.dataPoints.get(0)));

            for (int i = 1; i < this.dataPoints.size(); ++i) {
                this.curvePath.lineTo((float) i * xStep, this.valueToY((long) this.dataPoints.get(i)));
            }

            canvas.drawPath(this.curvePath, this.linePaint);
            canvas.restore();
        }
    }

    public void init() {
        BaseLOG.debug(TAG, "init..");
        this.setupPaints();
        this.curvePath = new Path();
        this.pointIndex = 0;
    }

    // Maps a sample value into the view height, leaving 5% padding at top and bottom
    public float valueToY(float value) {
        // A flat series would divide by zero below, so every point is placed at the vertical
        // middle instead.
        if (this.maxValue == this.minValue) {
            return (float) this.viewHeight / 2.0F;
        }
        float padding = (float) this.viewHeight * 0.05F;
        // Example with height 200, so padding 10, and a range of 0..100: value 25 maps to 10 + 180
        // * 0.75 = 145.
        return padding + ((float) this.viewHeight - 2.0F * padding) * (1.0F - (value - (float) this.minValue) / (float) (this.maxValue - this.minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawCurve(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        BaseLOG.debug(TAG, "w:" + w + " h:" + h);
    }

    public void setDataPoints(List<Long> dataPoints) {
        BaseLOG.debug(TAG, "setDataPoints ");
        BaseLOG.debug(TAG, "w2:" + this.viewWidth + " h2:" + this.viewHeight);
        this.dataPoints = dataPoints;
        this.updateValueRange(dataPoints);
    }

    public void setupPaints() {
        this.linePaint = new Paint();
        this.linePaint.setColor(this.getContext().getColor(ColorRes.line_color_10));
        this.linePaint.setStrokeWidth((float) BaseScreenUtil.dp2px(this.getContext(), 1.0F));
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setAntiAlias(true);
    }
}
