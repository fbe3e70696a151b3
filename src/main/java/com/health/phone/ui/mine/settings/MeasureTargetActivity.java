/*
 * Shows and toggles an on/off setting for the blood pressure measure target, which is kept on the
 * server. On open it asks the server for the current status and record id. Each tap on the switch
 * icon flips the local flag, redraws the icon and sends the new status with that id. A successful
 * set reply shows a toast and stores the flag in preferences under a per-user key.
 */
package com.health.phone.ui.mine.settings;

import app.resources.DrawableRes2;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.utils.ToastUtils;

public class MeasureTargetActivity extends BaseTitleActivity implements ResponseCallback
{
    private final static String TAG = "MeasureTargetActivity";
    
    private ToggleButton tbTargetState;
    
    private ImageView ivSwitch;
    
    /**
     * Starts true and is replaced by the server's status when the get reply arrives. The icon, the
     * value sent and the value stored all come from this flag.
     */
    private boolean FLAG_STATE = true;
    
    /**
     * Record id taken from the get reply. It stays 0 until that reply arrives, and each set
     * request sends whatever it holds at that moment.
     */
    private int id;
    
    public static final String MEASURE_TARGET_STATE = "measure_target_state";
    
    public void bindView()
    {
        setContentView(LayoutRes.activity_measure_target);
        setTitle(getString(StringResources.blood_pressure_measure_target));
        
        tbTargetState = findViewById(ResourceIds.tb_target_state);
        tbTargetState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
            }
        });
        ivSwitch = findViewById(ResourceIds.iv_sr_switch);
        ivSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FLAG_STATE = !FLAG_STATE;
                updateState(FLAG_STATE);//先更新view，再提交到服务器
                
                // The value sent uses the same 1 = on, 0 = off coding as the status read in
                // response.
                int state = FLAG_STATE ? 1 : 0;
                NetAction.setTargetState(id, state, MeasureTargetActivity.this);
            }
        });
        NetAction.getTargetState(this);//首先从服务器同步状态
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindView();
    }
    
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId)
    {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_target_state)
        {
            if (resCode == 200)
            {
                if (data != null)//处理json数据
                {
                    JSONObject jsonObject = JSON.parseObject(data.toString());
                    int status = jsonObject.getIntValue("status");//0-停止，1-启动
                    id = jsonObject.getIntValue("id");
                    FLAG_STATE = status == 1;
                    updateState(FLAG_STATE);
                }
            }
        } else if (urlId == StringResources.set_target_state)
        {
            if (resCode == 200)
            {
                BaseLOG.e(TAG, "设置成功 state->" + FLAG_STATE);
                if (FLAG_STATE)
                    ToastUtils.show2(this, getString(StringResources.bp_measure_target_opened));
                else
                    ToastUtils.show2(this, getString(StringResources.bp_measure_target_closed));
                // The key is the constant followed by the user id, e.g. user id 42 gives
                // "measure_target_state42", so each account on the device keeps its own value. The
                // get reply does not write this key.
                BasePreference.putBoolean2(this, MEASURE_TARGET_STATE + SPPreferenceStoreCollection.getUserId(this), FLAG_STATE);
            }
        }
    }
    
    public void updateState(boolean b)
    {
        ivSwitch.setImageResource(b? DrawableRes2.ic_on : DrawableRes2.ic_off);
    }
}
