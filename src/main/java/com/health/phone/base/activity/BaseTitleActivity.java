/*
 * Activity base that wraps every screen in a shared title-bar layout. onCreate locks portrait,
 * sets the outer title layout and looks up the title, the left and right buttons and the content
 * frame. Each setContentView variant then places the subclass's view inside that frame, replacing
 * whatever was there. The left area, the back key and onBackPressed all consult
 * onBackOrCancelPressed, which subclasses override to consume back. The right text button and the
 * right icon area both call onRightBtnClick.
 */
package com.health.phone.base.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import com.health.phone.base.utils.BaseLOG;

@SuppressLint("ResourceAsColor")
public class BaseTitleActivity extends BaseControlActivity {
    private static final String TAG = "BaseTitleActivity";
    private FrameLayout flContent;
    protected RelativeLayout llTitleBar;// 标题栏

    private LinearLayout llLeft;// 左按钮整个区域
    private LinearLayout llRight;// 右按钮整个区域

    private ImageView ivLeft;// 左按钮
    private ImageView ivRight;// 右按钮
    protected TextView tvTitle;// 标题文字
    protected Button btnRight;// 右文字按钮

    /**
     * flContent is only set in onCreate, so a subclass must call super.onCreate before any
     * setContentView, or this throws.
     */
    @Override
    public void setContentView(int contentContaierLayoutResId) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflating against flContent without attaching gives the layout's root FrameLayout params
        // from its own XML. The frame is then cleared, so each call replaces the earlier content.
        View subView = inflater.inflate(contentContaierLayoutResId, flContent, false);
        flContent.removeAllViews();
        flContent.addView(subView);
    }

    @Override
    public void setTitle(int resId) {
        // Overrides the Activity title so text goes to the title bar's tvTitle.
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        // Before onCreate, tvTitle is null and the call is ignored.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleColor(int colorId) {
        if (tvTitle != null) {
            // colorId is a color resource id, not a color value.
            tvTitle.setTextColor(this.getResources().getColor(colorId));
        }
    }

    /**
     * 设置左按钮
     */
    public void setTitleLeftBackgroundId(int resId) {
        ivLeft.setImageResource(resId);
    }

    @Override
    public void setContentView(View view) {
        flContent.removeAllViews();
        flContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        flContent.removeAllViews();
        flContent.addView(view, params);
    }

    /**
     * Used by the left button: when the hook does not consume the back, the caller finishes the
     * activity.
     */
    private boolean onBack() {
        BaseLOG.info(TAG, "onBack");
        return onBackOrCancelPressed();
    }

    /**
     * 事件监听
     */
    private void setRightBtn() {
        btnRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onRightBtnClick();
            }
        });
        llRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onRightBtnClick();
            }
        });

    }

    /**
     * 保存或取消处理back事件
     *
     * @return 如果消费此事件，返回true - 返回类型: boolean
     */
    protected boolean onBackOrCancelPressed() {
        BaseLOG.info(TAG, "onBackOrCancelPressed");
        return false;
    }

    @Override
    public void onBackPressed() {
        BaseLOG.info(TAG, "onBackPressed");
        // If the hook returns false, the default back handling runs.
        if (!onBackOrCancelPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 主View 树
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // super.setContentView is needed here, because this class's own overrides would try to
        // insert into flContent, which is still null.
        super.setContentView(LayoutRes.activity_title);
        // The lookups only work after the title layout has been set; all these fields stay null
        // until then.
        flContent = (FrameLayout) findViewById(ResourceIds.fl_content);
        /** 标题栏 **/
        llTitleBar = (RelativeLayout) findViewById(ResourceIds.ll_title_bar_container);
        /** 左按钮 **/
        ivLeft = (ImageView) findViewById(ResourceIds.iv_left);
        /** 右按钮 **/
        ivRight = (ImageView) findViewById(ResourceIds.iv_right);
        /** 左按钮整个区域 **/
        llLeft = (LinearLayout) findViewById(ResourceIds.ll_left);
        /** 右按钮整个区域 **/
        llRight = (LinearLayout) findViewById(ResourceIds.ll_right);
        /** 右文字按钮 **/
        btnRight = (Button) findViewById(ResourceIds.btn_right_btn);
        /** 标题文字 **/
        tvTitle = (TextView) findViewById(ResourceIds.tv_title);
        /** 注册事件 **/
        setLeftBtnFinish();
        setRightBtn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseLOG.info(TAG, "onKeyDown");
        // A back key is consumed here only when the hook returns true; otherwise it goes to the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackOrCancelPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook that subclasses override; it is reached from both the right text button and the
     * right icon area.
     */
    protected void onRightBtnClick() {
    }

    protected void setLeftBtnFinish() {
        llLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left area finishes the activity unless the hook consumes the back.
                if (!onBack()) {
                    finish();
                }
            }
        });
    }

    /**
     * 设置右面文字
     */
    public void setRightBtnTextViewTextId(int resId) {
        // Setting the text also makes the right text button visible.
        btnRight.setText(getString(resId));
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右按钮背景
     */
    public void setRightBtnBackgroundId(int resId) {
        btnRight.setBackgroundResource(resId);
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题背景色
     */
    public void setTitleBackgroundColor(int color) {
        // Takes a color value, not a resource id, and wraps it in a ColorDrawable.
        setTitleBarBackground(new ColorDrawable(color));
    }

    @SuppressLint("NewApi")
    public void setTitleBarBackground(Drawable background) {
        llTitleBar.setBackground(background);
    }

    /**
     * 设置背景图
     */
    public void setTitleBarBackgroundId(int resId) {
        llTitleBar.setBackgroundResource(resId);// 设置底色
    }

    /**
     * 设置背景图
     */
    public void setTitleBarBackgroundResId(int resId) {
        // Behaves the same as setTitleBarBackgroundId.
        llTitleBar.setBackgroundResource(resId);// 设置底色
    }

    /**
     * 显示右按钮
     */
    public void showRightBtn(int resId) {
        // Shows the whole right area, whose click already goes to onRightBtnClick.
        ivRight.setImageResource(resId);
        llRight.setVisibility(View.VISIBLE);
    }

    /**
     * 自定义title内容
     */
    public void setTitleView(View view) {
        // This removes the standard title views from the bar. tvTitle and the buttons still point
        // to the detached views, so later title and button setters no longer show on screen.
        llTitleBar.removeAllViews();
        llTitleBar.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
