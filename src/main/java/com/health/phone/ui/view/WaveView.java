/*
 * Draws a live waveform. addSamples clamps incoming values into a fixed-capacity ring buffer. A
 * repeating ValueAnimator, started on attach, requests a redraw every frame. Each onDraw turns the
 * buffered values into interleaved x,y pairs in points, strokes them as one path and marks the
 * newest point with a ringed dot. Until the trace spans the view width, points are laid out from
 * the left edge; after that the newest point is pinned to the right edge and the oldest points
 * fall off the left. Size changes and clearData clear the buffer and the scroll state.
 */
package com.health.phone.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.health.phone.base.utils.BaseLOG;

/**
 * 波形视图，支持水平滚动展示。
 *
 * 特点：
 * - 使用环形缓冲区存储数据点
 * - 基于 ValueAnimator 的动画刷新
 * - 水平滚动波形显示
 * - 可配置样式和行为
 */
public class WaveView extends View {

    // TAG

    private static final String TAG = "WaveView";

    // 静态常量

    private static final int WAVE_COLOR = Color.parseColor("#4285F4");
    private static final int CIRCLE_COLOR = Color.parseColor("#EA4335");
    private static final int BASELINE_COLOR = Color.parseColor("#757575");

    // 成员变量

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path wavePath = new Path();
    private RingBuffer buffer;

    private int maxDataPoints = 50;
    private float maxData = 255f;
    private float halfMaxData = 127f;

    private float pointSpacing = 1f;

    private boolean started = false;

    private ValueAnimator animator;

    /**
     * Fraction of one point spacing, in [0, 1), taken from the animator; it shifts the trace left
     * only while scrolling.
     */
    private float scrollOffset = 0f;
    /**
     * Switches the layout to right-anchored once the trace reaches the view width; only resetState
     * clears it.
     */
    private boolean scrolling = false;
    private long lastDataTime;

    /**
     * Interleaved screen coordinates, with x at 2i and y at 2i+1 for buffer index i, so the array
     * is twice the buffer capacity long.
     */
    private float[] points;

    private float viewWidth = 0f;
    private float viewHeight = 0f;
    private float topMargin = 0f;
    private float waveHeight = 0f;

    private int sampleRate = 60;

    private float circleRadius = 8f;

    private boolean showBaseline = true;
    // 构造方法

    public WaveView(Context context) {
        this(context, null);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    // 公共方法

    /**
     * 新增采样数据。
     */
    public void addSamples(int[] samples) {
        lastDataTime = System.currentTimeMillis();
        if (samples == null) {
            return;
        }

        for (int s : samples) {
            // Out-of-range values are clamped, e.g. -5 becomes 0 and 300 becomes 255 when maxData
            // is 255, so toY stays inside the drawing band.
            final float valueThisFrame = (float) Math.min(maxData, Math.max(0, s));
            buffer.add(valueThisFrame);

            // Scrolling starts once (size - 1) * pointSpacing reaches viewWidth. size() stops
            // growing at capacity, so with 50 points this happens only when 49 * pointSpacing >=
            // viewWidth. Before layout viewWidth is 0, so the first sample already sets scrolling;
            // onSizeChanged clears it again.
            if (!scrolling) {
                // 未开始滚动，检查是否达到滚动阈值
                if ((float) (buffer.size() - 1) * pointSpacing >= viewWidth) {
                    scrolling = true;
                }
            }
        }
    }

    /**
     * 清空波形数据。
     */
    public void clearData() {
        resetState();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator drives continuous redraws only while the view is attached;
        // onDetachedFromWindow cancels it.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        animator.cancel();
    }
    /**
     * 绘制波形和波形头部圆点。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (buffer.size() == 0) {
            return;
        }

        // points must be rebuilt first, because drawWave and drawHead both read its first size()
        // pairs.
        updatePoints();
        drawWave(canvas);
        drawHead(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        BaseLOG.debug(TAG, "width " + w + " height " + h);

        viewWidth = w;
        viewHeight = h;

        // Leaves 4% of the height above and below the wave, e.g. height 200 gives topMargin 8 and
        // waveHeight 184.
        topMargin = viewHeight * 0.04f;

        waveHeight = viewHeight - 2 * topMargin;

        // Existing points were laid out for the old width, so the trace restarts from the left.
        resetState();
    }

    public void setBaselineColor(@ColorInt int color) {
        baselinePaint.setColor(color);
        invalidate();
    }

    public void setCircleColor(@ColorInt int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleRadius(float radiusPx) {
        this.circleRadius = radiusPx;
        invalidate();
    }

    public void setCircleStrokeColor(@ColorInt int color) {
        circleStrokePaint.setColor(color);
        invalidate();
    }

    public void setCircleStrokeWidth(float widthPx) {
        circleStrokePaint.setStrokeWidth(widthPx);
        invalidate();
    }

    public void setMaxData(float v) {
        maxData = v;
        halfMaxData = v / 2;
        invalidate();
    }

    public void setMaxDataPoints(int maxDataPoints) {
        this.maxDataPoints = maxDataPoints;
        // The new buffer starts empty, so any buffered data is dropped.
        recreateBuffer();
        invalidate();
    }

    public void setPointSpacing(float pixelsPerPoint) {
        // Clamped to [0.5, 200] pixels, e.g. 0.1 becomes 0.5.
        pointSpacing = Math.max(0.5f, Math.min(200f, pixelsPerPoint));
        invalidate();
    }

    /**
     * 设置采样率（限制在 1 到 1000 之间）。
     */
    public void setSampleRate(int hz) {
        this.sampleRate = Math.max(1, Math.min(1000, hz));
    }

    public void setShowBaseline(boolean show) {
        showBaseline = show;
        invalidate();
    }

    public void setWaveColor(@ColorInt int color) {
        wavePaint.setColor(color);

        invalidate();
    }

    public void setWaveStrokeWidth(float widthPx) {
        wavePaint.setStrokeWidth(widthPx);

        invalidate();
    }
    // 私有方法

    private void drawHead(Canvas canvas) {
        if (buffer.size() == 0) {
            return;
        }

        // 计算波形头部的圆心位置
        int currentIndex = (buffer.size() - 1) * 2;

        // The newest point is buffer index size() - 1, whose x is at index 2 * (size() - 1) in
        // points.
        float cx = points[currentIndex];

        float cy = points[currentIndex + 1];

        final float safeLeft = circleRadius;
        final float safeRight = viewWidth - circleRadius;

        // Keeps the whole dot inside the view horizontally, e.g. with width 300 and radius 8, cx
        // 305 becomes 292 and cx 3 becomes 8.
        final float drawCx = Math.min(safeRight, Math.max(safeLeft, cx));

        // 绘制圆点：外圈描边 + 内圈填充
        canvas.drawCircle(drawCx, cy, circleRadius + circleStrokePaint.getStrokeWidth(), circleStrokePaint);

        // Drawn after the stroke circle, so the filled dot sits on top of it.
        canvas.drawCircle(drawCx, cy, circleRadius, circlePaint);
    }

    private void drawWave(Canvas canvas) {
        wavePath.reset();

        if (buffer.size() == 0) {
            return;
        }

        wavePath.moveTo(points[0], points[1]);

        for (int i = 1; i < buffer.size(); i++) {
            wavePath.lineTo(points[(i * 2)], points[(i * 2) + 1]);
        }

        canvas.drawPath(wavePath, wavePaint);
    }

    private void initPaints() {
        // 波形路径画笔
        wavePaint.setColor(WAVE_COLOR);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(4f);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setAntiAlias(true);

        // 波形头部圆点填充画笔
        circlePaint.setColor(CIRCLE_COLOR);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        // 波形头部圆点描边画笔
        circleStrokePaint.setColor(Color.WHITE);
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setStrokeWidth(2f);

        // 基线画笔
        baselinePaint.setColor(BASELINE_COLOR);
        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setStrokeWidth(1.5f);
        baselinePaint.setPathEffect(new DashPathEffect(new float[]{5f, 5f}, 0f));
        baselinePaint.setAntiAlias(true);
    }

    private void init() {
        buffer = new RingBuffer(maxDataPoints);
        points = new float[maxDataPoints * 2];

        initPaints();
        setupAnimator();

        // 设置硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        scrollOffset = (float) animation.getAnimatedValue();

        // Schedules onDraw for the next display frame, which keeps the scrolling trace moving.
        postInvalidateOnAnimation();
    }

    private void recreateBuffer() {
        BaseLOG.info("tissot", "dataBuffer.size():" + buffer.size() + " maxDataPoints:" + maxDataPoints);

        buffer = new RingBuffer(maxDataPoints);

        points = new float[maxDataPoints * 2];

        if (buffer.size() > maxDataPoints) {
            buffer.clear();
        }
    }

    /**
     * 更新波形点坐标：
     * - 未滚动:x=index * spacing
     * - 已滚动:基于最新在最右的布局
     * - scrollOffset 控制动画时的轻微滚动
     */
    private void updatePoints() {
        // While scrolling, the whole trace moves left by scrollOffset spacings, which is always
        // less than one point.
        float startX = scrolling ? -scrollOffset * pointSpacing : 0f;

        for (int i = 0; i < buffer.size(); i++) {
            // When scrolling, the newest point sits at viewWidth and each older one pointSpacing
            // further left. For example, width 100, spacing 2 and size 51 put index 50 at 100 and
            // index 0 at 0. Otherwise index i sits at i * pointSpacing from the left.
            float x = scrolling ? (viewWidth - ((buffer.size() - 1 - i) * pointSpacing)) : i * pointSpacing;

            x += startX;

            float y = toY(buffer.get(i));

            points[(i * 2)] = x;

            points[(i * 2) + 1] = y;
        }
    }

    // 状态重置

    /**
     * 重置波形与滚动状态。
     */
    private void resetState() {
        // Only the counters are reset; stale values stay in the array but are never read while
        // size() is 0.
        buffer.clear();

        scrolling = false;
        scrollOffset = 0f;
    }

    // 初始化动画

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        // One 0-to-1 cycle every 16 ms, repeated forever, so updates keep arriving and
        // scrollOffset keeps cycling through [0, 1).
        animator.setDuration(16);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onAnimationUpdate);
    }

    /**
     * 将数据值映射到视图 Y 坐标。
     */
    private float toY(float v) {
        // Maps 0 to the bottom of the band and maxData to the top, e.g. height 200, maxData 255
        // and v 127.5 give 8 + 184 * 0.5 = 100.
        return topMargin + (waveHeight * (1.0f - (v / maxData)));
    }

    /**
     * 环形缓冲：用于存储最近 N 个波形点。
     * <p>
     * - add：写入一个数据点
     * - get：读取第 idx 个点（0 最旧，size()-1 最新）
     * - size：当前已填充的数据点数
     */
    private static class RingBuffer {
        private final float[] data;
        private final int capacity;
        /**
         * head is the array index of the oldest value.
         */
        private int head = 0;
        /**
         * count is the number of filled slots, never more than capacity.
         */
        private int count = 0;

        RingBuffer(int capacity) {
            this.capacity = capacity;

            // capacity must be positive, because add and get both index with % capacity.
            this.data = new float[capacity];
        }

        void add(float v) {
            if (count < capacity) {
                data[(head + count) % capacity] = v;

                count++;
            } else {
                // When full, the oldest slot is overwritten and head advances. For example,
                // capacity 3 holding a,b,c then adding d stores d at slot 0 and sets head to 1, so
                // get(0) is b and get(2) is d.
                data[head] = v;

                head = (head + 1) % capacity;
            }
        }

        void clear() {
            head = 0;
            count = 0;
        }

        float get(int idx) {
            return data[(head + idx) % capacity];
        }

        int size() {
            return count;
        }
    }
}
