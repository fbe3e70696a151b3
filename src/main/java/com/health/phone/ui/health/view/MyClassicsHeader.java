/*
 * Replaces the classic refresh header's views with a GIF that follows the pull. While the user
 * drags, the drag fraction picks a single frame; when refreshing starts the GIF plays; on finish
 * it stops and rewinds to frame 0. The refresh layout drives it through onMoving, onStateChanged
 * and onFinish. gifPlaying keeps drag updates from seeking a playing GIF, and lastProgress limits
 * how often seeks happen.
 */
package com.health.phone.ui.health.view;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.resources.DrawableRes2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.health.phone.base.utils.BaseLOG;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyClassicsHeader extends ClassicsHeader {

    private GifImageView gifView;
    private TextView statusView;
    /**
     * Stays true from a successful start until stopGifAnimation. It blocks both a second start and
     * drag-driven seeking.
     */
    private boolean gifPlaying = false;
    /**
     * -1 means no frame has been sought since the last stop, which forces the next setGifProgress
     * to seek.
     */
    private float lastProgress = -1f;
    private float currentProgress = 0;
    private long lastDragTime = 0;
    /**
     * Counts completed GIF loops while refreshing; onFinish resets it.
     */
    private int loopCount = 0;
    private int searchIconRes = DrawableRes2.ic_search_device;
    private int pullIconRes = DrawableRes2.ic_pull_refresh;

    /**
     * Only this constructor builds the GIF layout.
     */
    public MyClassicsHeader(Context context) {
        super(context);
        initLayout(context);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void startGifAnimation() {
        if (!gifPlaying) {
            try {
                // A new drawable is made on each start, so playback begins at the first frame
                // wherever the drag left the old one. The listener adds one to loopCount after
                // each completed loop.
                GifDrawable gifDrawable = new GifDrawable(getResources(), pullIconRes);
                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int i) {
                        BaseLOG.log("rrr","loopNumber "+i);

                        loopCount++;

                    }
                });
                gifDrawable.start();
                gifView.setImageDrawable(gifDrawable);
                // Set only after the drawable is created and started. If loading throws, the flag
                // stays false and the next Refreshing state tries again.
                gifPlaying = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopGifAnimation() {
        if (gifPlaying) {
            try {
                if (gifView.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) gifView.getDrawable();
                    gifDrawable.stop();
                    // Rewinding leaves the first frame showing while idle.
                    gifDrawable.seekToFrame(0);
                }
                gifPlaying = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset even when nothing was playing, so the next setGifProgress always seeks.
        lastProgress = -1f;
    }

    private void setGifProgress(float progress) {
        // Clamped at 1, so pulling past the full height shows the same frame as a full pull.
        progress = Math.min(progress, 1f);

        if (gifView.getDrawable() instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) gifView.getDrawable();

                // Seeks only when progress has moved at least 0.05 since the last seek, so about
                // 20 seeks over a full pull; the -1 sentinel always passes.
                if(Math.abs(progress - lastProgress) >= 0.05f || lastProgress == -1){
                    lastProgress = progress;
                    updateGifFrame(gifDrawable, progress);
                }

        }
    }

    private void updateGifFrame(GifDrawable drawable, float progress) {
        try {
            int frameCount = drawable.getNumberOfFrames();
            BaseLOG.log("rrr","帧数"+frameCount);

            // A drawable with a single frame is left alone.
            if (frameCount > 1) {
                // Maps progress 0..1 to frames 33..60; for example 0.5 gives (int) 13.5 + 33 = 46,
                // and 1 gives 60. The GIF needs at least 61 frames for these targets.
                int targetFrame = (int)(progress * 27f) + 33;
                BaseLOG.log("rrr","目标帧数 "+ targetFrame);

                drawable.seekToFrame(targetFrame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp using the display density and truncates the result; 40 dp at density 2 gives 80.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    public void initLayout(Context context) {
        // 清除默认布局
        removeAllViews();

        // 创建线性布局
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        // 创建GIF视图
        gifView = new GifImageView(context);
        // The GIF area is 40×20 dp. The topMargin set next is 20 raw pixels, not a converted dp
        // value.
        LinearLayout.LayoutParams gifParams = new LinearLayout.LayoutParams(
                dpToPx(40),
                dpToPx(20)
        );
        gifParams.gravity = Gravity.CENTER;
        gifParams.topMargin = 20;

        // 初始状态
        try {
            // Stopped and rewound at once, so the first frame shows still until a drag seeks.
            GifDrawable initialDrawable = new GifDrawable(getResources() , pullIconRes);
            initialDrawable.stop();
            initialDrawable.seekToFrame(0);
            gifView.setImageDrawable(initialDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建状态文本
        statusView = new TextView(context);
        statusView.setText("下拉刷新喽");
        statusView.setTextSize(14);
        statusView.setTextColor(Color.RED);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.topMargin = dpToPx(8);

        // 添加视图到布局
        layout.addView(gifView, gifParams);

        // 添加到头部
        addView(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        switch (newState) {
            case PullDownToRefresh:
                // Shows the frame for the current drag fraction, then stopGifAnimation clears
                // lastProgress so the next drag move seeks again.
                statusView.setText("下拉刷新" +
                        "1");
                setGifProgress(currentProgress);
                stopGifAnimation();

                break;

            case ReleaseToRefresh:
                statusView.setText("释放立即刷新" +
                        "1");
                // Shows the full-pull frame (60) and then resets lastProgress.
                setGifProgress(1f);
                stopGifAnimation();
                break;

            case Refreshing:
                statusView.setText("正在刷新1");
                // Does nothing if the GIF is already playing.
                startGifAnimation();
                break;

            case RefreshFinish:
                statusView.setText("刷新完成");
                break;
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Returns the Scale spinner style to the refresh layout.
        return SpinnerStyle.Scale;
    }

    /**
     * The body is empty, so ClassicsHeader's own start-animation behaviour does not run.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
        // Stored so that the PullDownToRefresh state can show the frame for the latest drag
        // fraction.
        currentProgress = Math.min(percent, 1);
        BaseLOG.log("heddd","currentProgress "+currentProgress+" isDragging "+isDragging);

        // Frames follow the finger only during an active drag and only while the GIF is not
        // playing.
        if (isDragging && !gifPlaying) {
            long currentTime = System.currentTimeMillis();
            setGifProgress(percent);
            lastDragTime = currentTime;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops and rewinds playback, then clears progress and the loop count for the next pull.
        stopGifAnimation();
        try {
            currentProgress = 0;
            loopCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseLOG.log("rrr","刷新完成");
        statusView.setText(success ? "刷新完成" : "刷新失败");
        // The return value is the delay in milliseconds that the refresh layout waits before
        // closing the header.
        return 100;
    }
}
