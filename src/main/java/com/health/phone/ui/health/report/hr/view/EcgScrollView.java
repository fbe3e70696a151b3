/*
 * Draws a sample trace over a paper-style grid, with a calibration pulse and time labels, and lets
 * the user scroll it sideways. Each sample takes one horizontal pixel. All four layers are drawn
 * in onDraw, each shifted left by the shared scrollOffset. Touch drags, Scroller-driven flings and
 * the timed auto-scroll all change that one offset, clamp it to minScrollOffset..maxScrollOffset
 * and report getProgress to the optional MovementListener. maxScrollOffset is computed only in
 * onSizeChanged, so it uses the data that was present at the last size change.
 */
package com.health.phone.ui.health.report.hr.view;

import app.resources.StringResources;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EcgScrollView extends View {
    private static final String TAG = EcgScrollView.class.getSimpleName();
    private Paint boldGridPaint;
    private Paint calibrationPaint;
    private float lastTouchX; // 上次触摸点的X坐标
    /**
     * Because one sample occupies one pixel, this is also the index of the sample shown at the
     * left padding edge: sample i is drawn at x = paddingLeft + i - scrollOffset.
     */
    private float scrollOffset; // 当前滚动偏移量（像素）
    private float minScrollOffset = 0; // 最小偏移量
    /**
     * Set in onSizeChanged to the sample count minus the view width, or to 0 when the data fit
     * inside the view.
     */
    private float maxScrollOffset; // 最大偏移量（根据数据长度计算）
    private Paint textPaint;
    private int paddingTop;
    private int paddingLeft;

    /**
     * Set by fling and cleared when computeScroll sees the Scroller stop, or when a new touch
     * aborts it. While it is set, auto-scroll pauses, and it ensures onFlingComplete fires only
     * once.
     */
    private boolean isFlinging = false;

    private Paint linePaint;
    private Paint minorGridPaint;  // 浅红色小网格
    private Paint majorGridPaint;
    private List dataPoints = new ArrayList<>();
    private float minValue;
    private float maxValue;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int viewHeight;
    private int contentHeight = 0;
    private MovementListener movementListener ;
    /**
     * Since one sample is one pixel, this is also the number of samples revealed per second of
     * auto-scroll.
     */
    private float autoScrollSpeed = 100f; // 像素/秒
    /**
     * A value of 0 means no frame has been timed yet, so the next advanceAutoScroll only records
     * the time and does not move.
     */
    private long lastFrameTime = 0;

    private int viewWidth;
    /**
     * Both steps are 15 px per small cell; initPaints also reuses gridStepX as paddingLeft and
     * paddingTop.
     */
    private int gridStepX = 15;
    private int gridStepY = 15;
    private boolean autoScrolling = false;

    private boolean isDragging;

    public EcgScrollView(Context context) {
        super(context);
        this.initPaints();
    }

    public EcgScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    public EcgScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initPaints();
    }

    /**
     * The horizontal range is bounded to 0..maxScrollOffset and the vertical one is pinned to 0.
     * The invalidate starts a draw pass, during which the framework calls computeScroll to pick up
     * each new position.
     */
    private void fling(float velocityX) {
        this.isFlinging = true;
        this.scroller.fling(
                (int) this.scrollOffset, 0,  // 起始位置
                (int) velocityX, 0,  // 速度
                0, (int) this.maxScrollOffset,  // X范围
                0, 0  // Y范围
        );
        this.invalidate();
    }

    /**
     * A null or empty list leaves the previous min and max unchanged.
     */
    public void updateValueRange(List dataPoints) {
        if (dataPoints != null && !dataPoints.isEmpty()) {
            this.minValue = (float) dataPoints.get(0);
            this.maxValue = (float) dataPoints.get(0);

            for (int i = 0; i < dataPoints.size(); i++) {
                if ((float) dataPoints.get(i) < this.minValue) {
                    this.minValue = (float) dataPoints.get(i);
                }
                if ((float) dataPoints.get(i) > this.maxValue) {
                    this.maxValue = (float) dataPoints.get(i);
                }
            }
            //差值小于1
            if (this.maxValue - this.minValue < 1) {
                this.minValue -= 0.5f;
                this.maxValue += 0.5f;
            }
        }
    }

    /**
     * Callers run this after every change to scrollOffset, before they redraw or report progress,
     * so listeners never see an offset outside the range.
     */
    public void clampScrollOffset() {
        if (this.scrollOffset < this.minScrollOffset) {
            this.scrollOffset = this.minScrollOffset;
        } else if (this.scrollOffset > this.maxScrollOffset) {
            this.scrollOffset = this.maxScrollOffset;
        }

    }

    /**
     * Needs at least two samples. The path spans the whole series (1000 samples give 1000 px), and
     * the canvas shift brings the visible window into place.
     */
    public void drawCurve(Canvas canvas) {
        if (this.dataPoints != null && this.dataPoints.size() >= 2) {
            Path path = new Path();
            canvas.save();
            canvas.translate(-this.scrollOffset, 0.0F);
            path.moveTo((float) this.paddingLeft, this.valueToY((float) this.dataPoints.get(0)));

            for (int i = 1; i < this.dataPoints.size(); ++i) {
                path.lineTo((float) (this.paddingLeft + i), this.valueToY((float) this.dataPoints.get(i)));
            }

            canvas.drawPath(path, this.linePaint);
            canvas.restore();
        }
    }

    @Override
    public void computeScroll() {
        BaseLOG.debug(TAG,"computeScroll "+this.scroller.computeScrollOffset());
        // While the Scroller is still moving, this copies its position, clamps it, redraws and
        // reports progress. The first call after it stops fires onFlingComplete, and clearing
        // isFlinging keeps that to a single call.
        if (this.scroller.computeScrollOffset()) {
            this.scrollOffset = (float) this.scroller.getCurrX();
            this.clampScrollOffset();
            this.invalidate();
            if (movementListener!=null){
                this.movementListener.onMoveProgress(getProgress());
            }
        } else if (isFlinging){
            this.isFlinging = false;
            if (movementListener!=null){
                this.movementListener.onFlingComplete();
            }
        }
    }

    /**
     * Lines are laid out in content coordinates across the full data length, not just the visible
     * window, and the whole grid scrolls with the trace.
     */
    public void drawGrid(Canvas canvas) {
        canvas.save();
        canvas.translate(-this.scrollOffset, 0.0F);
        // With contentHeight 555 and padding 15 this gives (555 - 30) / 15 + 1 = 36 horizontal
        // lines at y = 15, 30, ... 540. Every fifth line uses the thicker paint.
        int verticalLines = (this.contentHeight - this.paddingTop * 2) / this.gridStepY + 1;
        int rowCount = 0;

        int gridX;
        int gridY;
        float x;
        for (gridY = 0; gridY < verticalLines; ++gridY) {
            x = (float) (this.gridStepY * gridY + this.paddingTop);
            if (rowCount % 5 == 0) {
                canvas.drawLine((float) this.paddingLeft, x, (float) (this.dataPoints.size() + this.paddingLeft), x, this.majorGridPaint);
            } else {
                canvas.drawLine((float) this.paddingLeft, x, (float) (this.dataPoints.size() + this.paddingLeft), x, this.minorGridPaint);
            }
            rowCount++;
        }

        gridX = 0;
        int colCount=0;
        // Columns fall every 15 px. Column 0 uses the major paint, every 25th column (every 375
        // px) uses the boldest paint, and both of these run down to contentHeight. Other fifth
        // columns use the major paint, the rest the thin paint, and those stop at contentHeight
        // minus paddingTop.
        for (; gridX < this.dataPoints.size() + 1; gridX += this.gridStepX) {
            if (gridX == 0) {
                canvas.drawLine((float) (this.paddingLeft + gridX), (float) this.paddingTop, (float) (this.paddingLeft + gridX), (float) this.contentHeight, this.majorGridPaint);
            } else if (colCount % 25 == 0) {
                canvas.drawLine((float) (this.paddingLeft + gridX), (float) this.paddingTop, (float) (this.paddingLeft + gridX), (float) this.contentHeight, this.boldGridPaint);
            } else if (colCount % 5 == 0) {
                canvas.drawLine((float) (this.paddingLeft + gridX), (float) this.paddingTop, (float) (this.paddingLeft + gridX), (float) (this.contentHeight - this.paddingTop), this.majorGridPaint);
            } else {
                canvas.drawLine((float) (this.paddingLeft + gridX), (float) this.paddingTop, (float) (this.paddingLeft + gridX), (float) (this.contentHeight - this.paddingTop), this.minorGridPaint);
            }
            colCount++;
        }

        canvas.restore();
    }

    /**
     * With 15 px cells this traces a rectangular step. The baseline is at y = 15 * 10 + 15 = 165
     * from x 22.5; the step rises at x 52.5 to y 15, runs to x 127.5, drops back and ends at x
     * 157.5. That makes it 10 rows tall and 5 cells wide, and it scrolls with the content.
     */
    public void drawCalibrationPulse(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        canvas.translate(-this.scrollOffset, 0.0F);
        path.moveTo((float) this.paddingLeft + (float) this.gridStepX * 0.5F, (float) (this.gridStepY * 10 + this.paddingTop));
        path.lineTo((float) this.paddingLeft + (float) this.gridStepX * 2.5F, (float) (this.gridStepY * 10 + this.paddingTop));
        path.lineTo((float) this.paddingLeft + (float) this.gridStepX * 2.5F, (float) this.paddingTop);
        path.lineTo((float) this.paddingLeft + (float) this.gridStepX * 7.5F, (float) this.paddingTop);
        path.lineTo((float) this.paddingLeft + (float) this.gridStepX * 7.5F, (float) (this.gridStepY * 10 + this.paddingTop));
        path.lineTo((float) this.paddingLeft + (float) this.gridStepX * 9.5F, (float) (this.gridStepY * 10 + this.paddingTop));
        canvas.drawPath(path, this.calibrationPaint);
        canvas.restore();
    }

    public void drawTimeLabels(Canvas canvas) {
        canvas.save();
        canvas.translate(-this.scrollOffset, 0.0F);
        Rect textBounds = new Rect();
        // One label per 375 samples (25 cells of 15 px), and integer division drops any partial
        // block. For example, 1000 samples give 2 labels, at content x 15 and 390, each with its
        // baseline on the bottom edge at viewHeight.
        int labelCount = this.dataPoints.size() / (this.gridStepX * 25);

        for (int i = 0; i < labelCount; ++i) {
            String timeText = i + "\u79d2";
            this.textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
            canvas.drawText(timeText, (float) (this.paddingLeft + this.gridStepX * 25 * i), (float) this.viewHeight, this.textPaint);
        }

        canvas.restore();
    }

    /**
     * Runs on ACTION_DOWN. It stops auto-scroll and halts a running fling; because isFlinging is
     * cleared here, an interrupted fling never reports onFlingComplete.
     */
    public void startDrag(float startX) {
        this.stopAutoScroll();
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
            isFlinging = false;
        }

        this.lastTouchX = startX;
        this.isDragging = true;
        if (movementListener!=null){
            this.movementListener.onScrollStart();
        }
    }


    /**
     * Example: 1000 samples in a 400 px view at offset 300 give 300 / 600 = 0.5. When there are
     * fewer samples than pixels, it reports 1.
     */
    public float getProgress() {
        return this.dataPoints != null && this.dataPoints.size() >= viewWidth ?
                this.scrollOffset / (float) (this.dataPoints.size() - viewWidth) : 1;
    }

    public void dragTo(float currentTouchX) {
        if (this.isDragging) {
            // The content follows the finger: moving it 20 px to the left makes dx +20, which
            // raises the offset and reveals later samples.
            float dx = this.lastTouchX - currentTouchX;
            this.scrollOffset += dx;
            this.clampScrollOffset();
            this.lastTouchX = currentTouchX;
            this.invalidate();
            if (movementListener!=null){
                this.movementListener.onMoveProgress(getProgress());
            }
        }

    }

    /**
     * The velocity is in pixels per second. A release faster than 50 px/s starts a fling with the
     * sign flipped, because a leftward swipe (negative velocity) has to raise the offset.
     * onScrollEnd fires even when a fling follows; onFlingComplete comes later from computeScroll.
     */
    public void endDrag(MotionEvent event) {
        if (!this.isDragging) {
            return;
        }

        this.isDragging = false;
        this.velocityTracker.computeCurrentVelocity(1000);
        float velocityX = this.velocityTracker.getXVelocity();
        BaseLOG.debug("velocityX ",velocityX+"");
        if (Math.abs(velocityX) > 50) {
            this.fling(-velocityX);
        }

        // Recycling and nulling the tracker makes onTouchEvent obtain a fresh one on the next
        // gesture.
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
        if (movementListener!=null){
            this.movementListener.onScrollEnd();
        }
    }

    /**
     * Besides the paints, this fixes the geometry: both paddings are 15, and contentHeight is 15 *
     * 35 + 30 = 555, which onMeasure, drawGrid and valueToY all use. It also creates the Scroller
     * that fling needs.
     */
    public void initPaints() {
        this.linePaint = new Paint();
        this.linePaint.setColor(Color.BLACK);
        this.linePaint.setStrokeWidth(2);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);

        this.minorGridPaint = new Paint();
        this.minorGridPaint.setStrokeWidth(1);
        this.minorGridPaint.setColor(Color.parseColor("#FFA8A8"));
        this.minorGridPaint.setStyle(Paint.Style.STROKE);

        this.majorGridPaint = new Paint();
        this.majorGridPaint.setStrokeWidth(5);
        this.majorGridPaint.setColor(Color.parseColor("#FFA8A8"));
        this.majorGridPaint.setStyle(Paint.Style.STROKE);

        this.boldGridPaint = new Paint();
        this.boldGridPaint.setStrokeWidth(10);
        this.boldGridPaint.setColor(Color.parseColor("#FFA8A8"));
        this.boldGridPaint.setStyle(Paint.Style.STROKE);

        this.calibrationPaint = new Paint();
        this.calibrationPaint.setStrokeWidth(4);
        this.calibrationPaint.setColor(Color.BLACK);
        this.calibrationPaint.setStyle(Paint.Style.STROKE);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.parseColor("#666666"));
        this.textPaint.setTextSize((float) BaseScreenUtil.dp2px(this.getContext(), 14f));
        this.paddingLeft = this.paddingTop = gridStepX;
        this.contentHeight = this.gridStepY * 35 + this.paddingTop * 2;
        this.scroller = new Scroller(this.getContext());
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void startAutoScroll() {
        if (!this.autoScrolling) {
            this.autoScrolling = true;
            // Clearing the timestamp makes the first frame a timing baseline, so the view does not
            // jump by the time since an earlier run.
            this.lastFrameTime = 0L;
            this.invalidate();
        }
    }

    public void stopAutoScroll()
    {
        this.autoScrolling = false;
        this.invalidate();
    }

    /**
     * Runs once per frame from onDraw while auto-scrolling, and does nothing during a drag or
     * fling. It moves by speed times elapsed time; for example, 100 px/s over 16 ms moves 1.6 px.
     */
    public void advanceAutoScroll()
    {
        if (!this.isDragging && !this.isFlinging)
        {
            long currentTime = System.currentTimeMillis();
            if (this.lastFrameTime == 0L) {
                this.lastFrameTime = currentTime;
            } else {
                long elapsed = currentTime - this.lastFrameTime;
                this.lastFrameTime = currentTime;
                float delta = this.autoScrollSpeed * elapsed / 1000.0F;
                this.scrollOffset += delta;
                BaseLOG.debug(TAG,"delta "+delta);
                this.clampScrollOffset();
                // Once the right edge of the view reaches the last sample, the offset is pinned to
                // the final window (never below minScrollOffset for short data). Auto-scroll then
                // stops, and onMoveComplete fires before the last progress report.
                if (this.dataPoints != null && !this.dataPoints.isEmpty() && this.scrollOffset + viewWidth >= this.dataPoints.size())
                {
                    this.scrollOffset = Math.max(this.minScrollOffset, this.dataPoints.size() - viewWidth);
                    this.stopAutoScroll();
                    if (movementListener!=null){
                        movementListener.onMoveComplete();
                    }
                }

                if (movementListener!=null){
                    movementListener.onMoveProgress(getProgress());
                }
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawGrid(canvas);
        this.drawCalibrationPulse(canvas);
        this.drawCurve(canvas);
        this.drawTimeLabels(canvas);
        // Advancing and then invalidating inside onDraw forms a per-frame redraw loop, which ends
        // when stopAutoScroll clears the flag.
        if(autoScrolling) {
            advanceAutoScroll();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        BaseLOG.info(TAG, "onMeasure");
        Rect textBounds = new Rect();
        // The width is accepted as offered in every mode, and the mode branches below only log.
        // The height is contentHeight plus the height of the public_second string's bounds,
        // leaving room under the grid for labels whose baseline is at viewHeight.
        this.textPaint.getTextBounds(this.getContext().getString(StringResources.public_second), 0, this.getContext().getString(StringResources.public_second).length(), textBounds);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        BaseLOG.debug(TAG, "widthSize:" + widthSize + " heightSize:" + heightSize);
        if (widthMode == MeasureSpec.EXACTLY) {
            BaseLOG.debug(TAG, "w1");
        } else if (widthMode == MeasureSpec.AT_MOST) {
            BaseLOG.debug(TAG, "w2");
        } else {
            BaseLOG.debug(TAG, "w3");
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            BaseLOG.debug(TAG, "h1");
        } else if (heightMode == MeasureSpec.AT_MOST) {
            BaseLOG.debug(TAG, "h2");
        } else {
            BaseLOG.debug(TAG, "h3");
        }

        this.setMeasuredDimension(widthSize, this.contentHeight + textBounds.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        BaseLOG.info(TAG, "onSizeChanged w:" + w + " h:" + h);
        this.viewWidth = w;
        this.viewHeight = h;
        // Example: 1000 samples in a 400 px wide view allow scrolling up to 600 px; 300 samples
        // allow none.
        if (this.dataPoints != null) {
            if (this.dataPoints.size() > viewWidth) {
                this.maxScrollOffset = (float) (this.dataPoints.size() - viewWidth);
            } else {
                this.maxScrollOffset = 0.0F;
            }
        }

    }

    /**
     * A disabled view passes events on. A cancel ends the drag as an up does. Returning true keeps
     * the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            BaseLOG.debug(TAG,"event "+event);
            int action = event.getAction();
            float currentX = event.getX();
            // Obtained lazily because endDrag recycles the tracker at the end of every gesture.
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }

            this.velocityTracker.addMovement(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    BaseLOG.debug(TAG,"1");
                    this.startDrag(currentX);
                    break;
                case MotionEvent.ACTION_UP:
                    BaseLOG.debug(TAG,"2");
                    this.endDrag(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.endDrag(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    BaseLOG.debug(TAG,"3");
                    this.dragTo(currentX);
            }

            return true;
        }
    }
    // Maps a sample value into the padded vertical range of the grid
    public float valueToY(float value) {
        // Example with min 0 and max 2: value 1 maps to 15 + 525 * 0.5 = 277.5. The max maps to y
        // 15 and the min to y 540.
        return (float) this.paddingTop + (float) (this.contentHeight - this.paddingTop * 2) * (1.0F - (value - this.minValue) / (this.maxValue - this.minValue));
    }
    public void setDataPoints(List<Float> dataPoints) {
        // The list is kept by reference. This neither redraws nor recomputes maxScrollOffset; the
        // scroll limit changes only on the next onSizeChanged.
        this.dataPoints = dataPoints;
        this.updateValueRange(dataPoints);
    }
    public void setMovementListener(MovementListener movementListener) {
        this.movementListener = movementListener;
    }
    /**
     * onScrollStart fires on touch down, and onMoveProgress after each drag step, fling frame or
     * auto-scroll frame. onScrollEnd fires on release or cancel, onFlingComplete once a fling
     * settles, and onMoveComplete when auto-scroll reaches the end.
     */
    public interface MovementListener{
        void onScrollStart();
        void onMoveProgress(float progress);
        void onScrollEnd();
        void onMoveComplete();
        void onFlingComplete();
    }
}
