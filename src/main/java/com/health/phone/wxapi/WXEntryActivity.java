/*
 * Signs the user in with WeChat. The SDK delivers its intent to onCreate or onNewIntent and calls
 * onResp; an accepted sign-in response keeps its code in wxCode and asks the server for a time
 * index. response then runs twice in order: the time index turns into a TOTP check number, which
 * is sent with wxCode to the WeChat login call. The login answer then marks the app signed in,
 * stores the user id and opens MainActivity. Refusals, server errors and a failed check number end
 * the activity.
 */
package com.health.phone.wxapi;

import app.resources.StringResources;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;

import com.health.phone.base.activity.BaseControlActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseTOTPUtil;
import com.health.phone.bean.UserInfo;
import com.health.phone.net.NetAction;
import com.health.phone.net.NetErrCode;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.MainActivity;
import com.health.phone.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * WeChat calls this back (the SDK names it: package .wxapi, class WXEntryActivity) with the
 * answer to WeChatLoginUtil's SendAuth request. An accepted request's code goes to the server with
 * a TOTP check number (as in ForgetPwdActivity); a signed-in user lands on MainActivity.
 */
public class WXEntryActivity extends BaseControlActivity implements IWXAPIEventHandler, ResponseCallback {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI weChatApi;
    private String wxCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weChatApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent returns false for an intent the SDK cannot read; with no callback coming,
        // the screen closes.
        if (!weChatApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        weChatApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        BaseLOG.info(TAG, "onResp errCode:" + resp.errCode + " type:" + resp.getType());
        // Only a successful auth answer whose state is wechat_login is used to sign in.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && "wechat_login".equals(((SendAuth.Resp) resp).state)) {
            // Kept until the time index arrives; the login call further down sends it.
            wxCode = ((SendAuth.Resp) resp).code;
            NetAction.getTimeIndex(this);
        } else {
            // Refused, cancelled or another request's answer: back to where the user was.
            finish();
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " urlId:" + urlId);
        // A non-200 code from either call shows its error text and abandons sign-in.
        if (resCode != 200) {
            ToastUtils.show2(this, NetErrCode.getErrorMessage(this, resCode));
            finish();
            return;
        }
        if (urlId == StringResources.get_time_index) {
            Map obj = BaseJsonUtils.parseObject(data.toString(), Map.class);
            // The server's timeIndex must be a JSON number; it is the time step the check number
            // is computed for.
            long timeIndex = ((Number) obj.get("timeIndex")).longValue();
            try {
                String checkNum = BaseTOTPUtil.generateTOTP("TOTP_SECRET_PLACEHOLDER", timeIndex);
                NetAction.wechatLogin(wxCode, "", "", checkNum, this);
            } catch (Exception e) {
                BaseLOG.info(TAG, "生成checkNum出现异常 " + e);
                finish();
            }
        } else if (urlId == StringResources.wechat_login) {
            // The user id comes from the login answer's body, parsed as UserInfo.
            SPPreferenceStoreCollection.setAppLoggedIn(this, true);
            UserInfo userInfo = BaseJsonUtils.parseObject(data.toString(), UserInfo.class);
            SPPreferenceStoreCollection.setUserId(this, userInfo.getUserId());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
