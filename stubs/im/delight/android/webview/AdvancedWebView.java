/*
 * Stand-in for AdvancedWebView (im.delight.android.webview, not served here): a plain WebView
 * subclass. The app only uses what WebView itself has (getSettings, setWebChromeClient, loadUrl),
 * so those are inherited as they are; the pages come from the app's server.
 */
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    /**
     * Unlike the library's, no defaults are set.
     */
    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
