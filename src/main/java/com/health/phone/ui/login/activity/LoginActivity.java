/*
 * Runs the entry login screen, which offers four sign-in methods and plays a looping light sweep
 * over an image while the screen is visible. Each login row sends its clicks to onClick, which
 * picks the matching method. Phone-code, password and email login each start their own activity
 * and leave this one open beneath it. WeChat login first goes through a privacy-policy dialog and
 * starts only when the user agrees. onStart builds and starts the sweep animation, and onStop
 * clears it again.
 */
package com.health.phone.ui.login.activity;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.health.phone.base.activity.BaseControlActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.dialog.DialogPrivacyPolicy;
import com.health.phone.ui.login.util.WeChatLoginUtil;

public class LoginActivity extends BaseControlActivity implements View.OnClickListener {
    /**
     * The simple class name plus a run of dashes; the anonymous animation listener reads it
     * through getTag.
     */
    private final static String TAG = LoginActivity.class.getSimpleName() + "--------------------";
    private LinearLayout llLoginByPhoneCode;
    private LinearLayout llLoginByPassword;
    private LinearLayout llLoginByWechat;
    private LinearLayout llLoginByEmail;
    private ImageView ivLight;

    /**
     * Assigned only by startAnimation, so a non-null value tells onStop that a sweep was started
     * on ivLight.
     */
    private Animation mAnimation;
    /**
     * Kept in a field so that the dialog's own listener callbacks can dismiss it.
     */
    private DialogPrivacyPolicy dialogUA2PP;

    static String getTag() {
        return TAG;
    }

    /**
     * Has to run after setContentView, because every lookup here searches the layout inflated
     * there.
     */
    public void bindView() {
        llLoginByPhoneCode = findViewById(ResourceIds.ll_login_by_phone_code);
        llLoginByPassword = findViewById(ResourceIds.ll_login_by_password);
        llLoginByWechat = findViewById(ResourceIds.ll_login_by_wechat);
        llLoginByEmail = findViewById(ResourceIds.ll_login_by_email);

        llLoginByPhoneCode.setOnClickListener(this);
        llLoginByPassword.setOnClickListener(this);
        llLoginByWechat.setOnClickListener(this);
        llLoginByEmail.setOnClickListener(this);

        ivLight = findViewById(ResourceIds.iv_light);

        getWindow().setNavigationBarColor(getColor(ColorRes.white));

    }

    /**
     * Unlike the WeChat path, this launch does not finish the current screen, so Back returns to
     * it.
     */
    public void loginByMail() {
        Intent intent = new Intent(this, LoginByEmailActivity.class);
        startActivity(intent);
    }

    public void loginByPassword() {
        Intent intent = new Intent(this, LoginByPwdActivity.class);
        startActivity(intent);
    }

    public void loginByPhoneCode() {
        Intent intent = new Intent(this, LoginByPhoneCodeActivity.class);
        startActivity(intent);
    }

    /**
     * WeChat login does not start here; it starts only from the dialog's agree callback.
     */
    public void loginByWeChat() {
        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        if (v == llLoginByPhoneCode) {
            loginByPhoneCode();
        } else if (v == llLoginByPassword) {
            loginByPassword();
        } else if (v == llLoginByWechat) {
            loginByWeChat();
        } else if (v == llLoginByEmail) {
            loginByMail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_login);
        bindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseLOG.info(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseLOG.info(TAG, "onStart");
        // A new Animation is built on every onStart, so the start offset that onAnimationRepeat
        // sets never carries over from an earlier visit.
        if (ivLight != null) {
            startAnimation(ivLight);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseLOG.info(TAG, "onStop");
        if (ivLight != null && mAnimation != null) {
            ivLight.clearAnimation();
        }
    }

    public void showDialog() {
        dialogUA2PP = new DialogPrivacyPolicy(this, new DialogPrivacyPolicy.PolicyListener() {
            @Override
            public void onAgree() {
                // WeChat login begins only on agreement. Cancel leaves this screen as it is. The
                // dialog closes on neither button by itself, so both close it here.
                dialogUA2PP.dismiss();
                WeChatLoginUtil.loginWeChat(LoginActivity.this);
            }

            @Override
            public void cancel() {
                dialogUA2PP.dismiss();
            }
        });
        dialogUA2PP.show();
    }

    public void startAnimation(ImageView image) {
        // The X values are fractions of the parent width. With a 1080 px parent the image moves
        // from -1080 px to +1080 px, entering from the left and leaving on the right, while Y
        // stays fixed.
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        mAnimation.setDuration(2000);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                BaseLOG.debug(getTag(), "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BaseLOG.debug(getTag(), "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                BaseLOG.debug(getTag(), "onAnimationRepeat");
                // After the first repeat every later cycle has a 3000 ms start offset, so the 2000
                // ms sweeps are separated by a pause instead of running back to back.
                animation.setStartOffset(3000);
            }
        });
        image.startAnimation(mAnimation);
    }


}
