/*
 * Wraps an HTML body fragment in a complete UTF-8 page with a device-width viewport, either with a
 * built-in stylesheet or without one. It also sets the WebView options such pages need.
 */
package galnevan.zyrf.cqythealth.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 把服务器返回的HTML片段包装成完整页面
 */
public class WebViewHelper {
    /**
     * Leaves the head open; each builder closes it, after adding the style block or without one.
     */
    private static final String HEAD = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">";

    /**
     * 带样式的页面
     */
    public static String getWebViewHtmlCSS(String body) {
        return HEAD + "<style>"
                + "body{margin:8px;font-size:15px;line-height:1.6;color:#333;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}"
                + "table{width:100%;border-collapse:collapse;}"
                + "td,th{border:1px solid #ccc;padding:4px;}"
                + "</style></head><body>" + body + "</body></html>";
    }

    public static String getWebViewHtml(String body) {
        // Inserts body as it is, without any escaping.
        return HEAD + "</head><body>" + body + "</body></html>";
    }

    public static void initWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
