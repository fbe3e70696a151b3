/*
 * Lets the user switch the device's raise-to-wake setting on or off. bindView wires the toggle and
 * save button, then initInfo queries the device through the shared param manager. The reply for
 * parameter type 1 sets isDefaultOn and the toggle. saveInfo writes parameter 1 as 1 or 0.
 * Switching the toggle off while the device setting is known to be on saves the off state at once,
 * without waiting for the save button.
 */
package com.health.phone.ui.device.activity;

import app.resources.DrawableRes;
import app.resources.DrawableRes2;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.AckCallback;
import callback.ParamCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.utils.ToastUtils;

public class RaiseToWakeActivity extends BaseTitleActivity {
	private static final String TAG = RaiseToWakeActivity.class.getSimpleName();
	private ToggleButton tbSwitch;
	/**
	 * Mirrors the value last read from, or written to, the device. It decides whether turning the
	 * toggle off triggers an immediate save.
	 */
	private boolean isDefaultOn = false;
	private Button btnSave;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindView();
	}
	
	public void bindView(){
		setTitle(StringResources.wrist_raising_to_light_up_screen);
		setContentView(LayoutRes.activity_raise_to_wake);
		tbSwitch = findViewById(ResourceIds.tb_switch);
		tbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateView(isChecked);
			}
		});
		btnSave = findViewById(ResourceIds.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				saveInfo(tbSwitch.isChecked());
			}
		});
		// 初始化调用
		initInfo();
		
	}

	/**
	 * On success, saving "on" shows a toast and closes the screen, while saving "off" shows a
	 * different toast and stays open. A failed write gives no feedback.
	 */
	public void saveInfo(boolean bChecked) {
		AllDeviceManger.getInstance().getParamManager().setParam(new AckCallback() {

			@Override
			public void onResult(boolean success, int errorCode) {
				if(success){
					if (bChecked) {
						ToastUtils.show2(RaiseToWakeActivity.this,getString(StringResources.save_success));
						finish();
					}else{
						ToastUtils.show2(RaiseToWakeActivity.this,getString(StringResources.close_success));
					}
				}
			}
			
		}, 1 , (bChecked ? 1 : 0));
	}
	
	public void initInfo(){
		AllDeviceManger deviceController = AllDeviceManger.getInstance();
		// Only onParamPair with type 1 is used. The other callbacks are left empty.
		deviceController.getParamManager().queryParams(new ParamCallback() {
			@Override
			public void onParamPair(int type,int value) {
				BaseLOG.e(TAG,"type "+type+" state "+value);
				if (type == 1) {
					isDefaultOn = (value == 1);
					updateView(isDefaultOn);
				}
			}

			@Override
			public void onParamRead(int i, int i1, int i2) {

			}

			@Override
			public void onParamGroup(int i, int i1, int i2, int i3, int i4) {

			}

			@Override
			public void onParamExtended(int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10) {

			}

			@Override
			public void onResult(boolean success, int errorCode) {

			}

			@Override
			public void onParamWrite(int i, int i1, int i2) {

			}
		}, 3);

	}
	
	public void updateView(boolean isChecked){
		// Setting the state the toggle already has does not fire the change listener again, so the
		// listener-to-updateView path does not loop.
		tbSwitch.setChecked(isChecked);
		if (isChecked) {
			tbSwitch.setBackgroundResource(DrawableRes2.ic_on);
			//按钮置为可用
			btnSave.setEnabled(true);
			btnSave.setBackgroundResource(DrawableRes.selector_bg_main_5);
		}else{
			tbSwitch.setBackgroundResource(DrawableRes2.ic_off);
			btnSave.setEnabled(true);
			btnSave.setBackgroundResource(DrawableRes.shape_bg_color2_5);
			//在本地有保存isDefaultOn状态的情况下，关闭按钮要与它做同步
			if( isDefaultOn ){
				isDefaultOn = false;
				saveInfo(isDefaultOn);
			}

		}
	}
	
	
	
}
