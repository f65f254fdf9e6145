/*
 * Shows a titled screen with a back button and a WebView that loads the terms page bundled in the
 * app's assets.
 */
package galnevan.zyrf.cqythealth.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import galnevan.zyrf.cqythealth.R;

/**
 * Shows the user agreement and privacy policy bundled in assets/html/terms.html.
 */
public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setHeadTitle("用户协议及隐私政策");
        showBack(true);
        WebView webview = (WebView) findViewById(R.id.wv_terms);
        // Makes the WebView transparent, so the layout's own background shows through the page.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.loadUrl("file:///android_asset/html/terms.html");
    }
}
