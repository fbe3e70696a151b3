/*
 * Base activity that wraps every subclass screen in a fixed title-bar layout. onCreate inflates
 * the shared frame and caches the title bar, left icon, title text, right button and content
 * container. The setContentView overrides then place the subclass layout inside the content
 * container instead of replacing the whole window. Back navigation runs through the single hook
 * onBackOrCancelPressed, which the back key event, onBackPressed and taps on the title or left
 * area all consult: true consumes the event, false lets the default back or finish happen.
 * Subclasses must call super.onCreate before setContentView or any title setter, because the
 * cached views are null until then.
 */
package com.health.phone.base.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import com.health.phone.base.utils.BaseLOG;

@SuppressLint("ResourceAsColor") public class BaseTitleActivity2 extends BaseControlActivity {
	private FrameLayout flContent;
	protected RelativeLayout llTitleBar;
	protected ImageView ivLeft;
	protected Button btnRight;
	protected TextView tvTitle;
	private LinearLayout llLeft;

	@Override
	public void setContentView(int layoutResID) {
		// Inflating against flContent with attachToRoot false builds the root's layout params for
		// a FrameLayout but leaves the adding to the next lines; clearing first keeps exactly one
		// content view.
		View v = this.getLayoutInflater().inflate(
			layoutResID,
			this.flContent,
			false
		);

		this.flContent.removeAllViews();
		this.flContent.addView(v);
	}

	public void setTitle ( String title ) {
		if (this.tvTitle != null) {
			this.tvTitle.setText(title);
		}
	}

	@Override
	public void setTitle ( int titleId ) {
		String title = this.getString(titleId);
		this.setTitle(title);
	}

	@Override
	public void setContentView ( View view ) {
		this.flContent.removeAllViews();
		// A plain view gets match-parent in both directions so it fills the area under the title
		// bar.
		this.flContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView ( View view, ViewGroup.LayoutParams params ) {
		this.flContent.removeAllViews();
		this.flContent.addView(view, params);
	}

	private boolean onBack () {
		return this.onBackOrCancelPressed();
	}

	/**
	 * Package-level bridge that lets the anonymous click listeners reach the private onBack, which
	 * simply returns the subclass hook's answer.
	 */
	static boolean handleBack ( BaseTitleActivity2 activity ) {
		return activity.onBack();
	}

	private void setRightBtn() {
		this.btnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick ( View v ) {
				BaseTitleActivity2.this.onRightBtnClick();
			}
		});
	}

	/**
	 * Override to intercept back, cancel and title-bar taps, and return true when handled so
	 * neither finish nor the default back runs; the default returns false.
	 */
	protected boolean onBackOrCancelPressed() {
		BaseLOG.info("msg2", "onBackOrCancelPressed");
		return false;
	}

	@Override
	public void onBackPressed() {
		BaseLOG.info("msg2", "onBackPressed");
		if ( !this.onBackOrCancelPressed() ) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Calls the superclass version directly because this class's override would insert into
		// flContent, which is still null at this point.
		super.setContentView(LayoutRes.activity_title2);

		this.flContent = (FrameLayout) this.findViewById(ResourceIds.fl_content);
		this.llTitleBar = (RelativeLayout) this.findViewById(ResourceIds.ll_title_bar_container);
		this.ivLeft = (ImageView) this.findViewById(ResourceIds.iv_left);
		this.btnRight = (Button) this.findViewById(ResourceIds.btn_right_btn);
		this.tvTitle = (TextView) this.findViewById(ResourceIds.tv_title);
		this.llLeft = (LinearLayout) this.findViewById(ResourceIds.ll_left);

		// Both listener setups depend on the view lookups above having run first.
		this.setLeftBtnFinish();

		this.setRightBtn();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BaseLOG.info("msg2", "onKeyDown");
		// Only the back key is routed to the hook; any other key, or a back key the hook declines,
		// goes to the default handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK &&
			this.onBackOrCancelPressed() ) {
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onRightBtnClick() {
		// 如果子类对此事件有兴趣的话就override。      
	}

	public void setTitleBarBackgroundId ( int id ) {
		this.llTitleBar.setBackgroundResource(id);
	}
	
	/**
	 * 设置左箭头的事件
	 */
	protected void setLeftBtnFinish() {
		// Tapping the title text or the left area finishes the screen unless the hook reports the
		// back as handled.
		this.tvTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick ( View v ) {
				if ( !handleBack(BaseTitleActivity2.this) ) {
					BaseTitleActivity2.this.finish();
				}
			}
		});

		this.llLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick ( View v ) {
				if ( !handleBack(BaseTitleActivity2.this) ) {
					BaseTitleActivity2.this.finish();
				}
			}
		});
	}

	public void setRightBtnBackgroundId ( int resId ) {
		this.btnRight.setBackgroundResource(resId);
		// Setting a background or text also makes the right button visible, so a subclass shows it
		// just by configuring it.
		this.btnRight.setVisibility(View.VISIBLE);
	}

	public void setRightBtnTextViewTextId ( int resId ) {
		this.btnRight.setText(this.getString(resId));
		this.btnRight.setVisibility(View.VISIBLE);
	}
	
	public void setTitleBackgroundColor ( int color ) {
		// Takes a colour value such as 0xFFFF0000 and wraps it in a drawable, unlike
		// setTitleColor, which takes a colour resource id.
		this.setTitleBarBackground(new ColorDrawable(color));
	}

	@SuppressLint("NewApi")

	public void setTitleBarBackground ( Drawable background ) {
		this.llTitleBar.setBackground(background);
	}
	
	public void setTitleBarBackgroundResId ( int resId ) {
		this.llTitleBar.setBackgroundResource(resId);
	}
	
	@Override
	public void setTitleColor ( int color ) {
		if (this.tvTitle != null) {
			// The argument is resolved as a colour resource id through getResources, not used as a
			// raw colour value.
			this.tvTitle.setTextColor(this.getResources().getColor(color));
		}
	}
	
	public void setTitleLeftBackgroundId ( int resId ) {
		this.ivLeft.setImageResource(resId);
	}

	public void setTitleView ( View titleView ) {
		// Removes every child of the title bar, including the views cached in onCreate; those
		// fields then point at detached views, so later setters on them change nothing on screen.
		this.llTitleBar.removeAllViews();
		this.llTitleBar.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
