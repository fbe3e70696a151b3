/*
 * Starts a WeChat OAuth login. It creates the SDK API object and registers it with the app id. It
 * returns early when WeChat is not installed, with a log line only and no message to the user, or
 * when there is no network, with a log line and a toast. Otherwise it sends an authorization
 * request.
 */
package com.health.phone.ui.login.util;

import app.resources.StringResources;

import android.content.Context;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseNetUtils;
import com.health.phone.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLoginUtil {

    private static final String TAG = WeChatLoginUtil.class.getSimpleName();

    public static void loginWeChat(Context context) {
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        weChatApi.registerApp("YOUR_WECHAT_APP_ID");

        if (!weChatApi.isWXAppInstalled()) {
            BaseLOG.info(TAG, "wechat is not installed!");
            return;
        }
        // 检查网络连接
        if (!BaseNetUtils.isNetworkAvailable(context)) {
            BaseLOG.info(TAG, "无网络连接");
            ToastUtils.show2(context, context.getString(StringResources.check_network));
            return;
        }

        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user-info scope; the state string comes back with the
        // authorization response, where it can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        BaseLOG.info(TAG, "sendReq " + req);
        weChatApi.sendReq(req);
    }
}
