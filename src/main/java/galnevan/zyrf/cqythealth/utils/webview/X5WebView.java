/*
 * Extends the Tencent X5 SDK WebView and applies the same settings from both constructors. The
 * static x5WebViewSetting can also be called on any other X5 WebView.
 */
package galnevan.zyrf.cqythealth.utils.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5内核的WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        x5WebViewSetting(this);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        x5WebViewSetting(this);
    }

    /**
     * 页面设置
     */
    public static void x5WebViewSetting(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // File access stays on, so the view can load local files.
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        // Works with the wide viewport setting to scale pages to the view's width when they first
        // open.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        // Turns on pinch zoom, while the next line keeps the on-screen zoom buttons hidden.
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }
}
