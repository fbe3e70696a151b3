/*
 * Shows the user agreement page in the same way. bindView, run from onCreate, sets the layout and
 * title, turns off geolocation, saved form data, saved passwords and file and content URL access,
 * and requires a user gesture for media playback. It refuses every permission prompt through the
 * chrome client and only then loads the agreement URL from string resources.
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
import android.webkit.WebView;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;

import im.delight.android.webview.AdvancedWebView;

public class UserAgreementActivity extends BaseTitleActivity {

    private TextView tvUserAgreement;
    private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindView();
	}

    public void bindView() {
        setContentView(LayoutRes.activity_user_agreement);
        setTitle(StringResources.user_agreement);

        // The layout must hold an AdvancedWebView under this id; a view of another type makes this
        // assignment throw ClassCastException.
        AdvancedWebView webView = findViewById(ResourceIds.webview);

        // 关闭可能越权的设置
        WebSettings s = webView.getSettings();
        s.setGeolocationEnabled(false);
        s.setMediaPlaybackRequiresUserGesture(true);
        s.setSaveFormData(false);
        s.setSavePassword(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setAllowFileAccess(false);
        s.setAllowContentAccess(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // The origin is refused and, with retain false, the refusal is not cached, so each
                // later request arrives here again.
                callback.invoke(origin, false, false);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.deny();
            }
        });

        webView.loadUrl(getString(StringResources.url_user_agreement));
    }
}
