/*
 * Shows the privacy policy page in a web view. bindView, called once from onCreate, sets the
 * layout and title and tightens the web view's settings. It then installs a chrome client that
 * refuses every geolocation and device-permission prompt, and only after that loads the policy URL
 * from string resources, so the first page already runs under these rules.
 */
package com.health.phone.ui.login.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;

import im.delight.android.webview.AdvancedWebView;

public class PrivacyPolicyActivity extends BaseTitleActivity {

    private TextView tvPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    /**
     * setContentView must run before findViewById, because the web view lookup only finds views in
     * the layout set here.
     */
    public void bindView() {
        setContentView(LayoutRes.activity_privacy_policy);
        setTitle(StringResources.privacy_policy);

        AdvancedWebView webView = findViewById(ResourceIds.webview);

        //  加固点：禁用/收紧可影响本地的设置
        WebSettings s = webView.getSettings();

        // 1. 定位 / 本地内容
        s.setGeolocationEnabled(false);              // 禁止程序/本地 JS 申请定位
        // Pages loaded from file URLs may not read content from other origins; with the two lines
        // below, local files and content providers are out of the page's reach.
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setAllowFileAccess(false);                 // 禁止访问 file://
        s.setAllowContentAccess(false);              // 禁止 content://

        // 2. 媒体
        s.setMediaPlaybackRequiresUserGesture(true);  // 自动播放需点击

        // 3. 表单 / 密码
        s.setSaveFormData(false);
        s.setSavePassword(false);


        // 4. WebChromeClient 禁权限按钮/弹窗
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Passing allow false and retain false refuses this origin without remembering the
                // choice, so each later request reaches this callback again and is refused again.
                callback.invoke(origin, false, false);   // 拒绝所有定位
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Denies the whole request, whatever resources it asks for.
                request.deny();                           // 镜头/麦克风等直接拒绝
            }
        });

        webView.loadUrl(getString(StringResources.url_privacy_policy));
    }
}
