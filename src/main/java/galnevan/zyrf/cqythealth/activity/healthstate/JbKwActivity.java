/*
 * Loads a URL passed in the Intent into a Tencent X5 WebView and keeps every link the page tries
 * to follow out of that view. The title extra becomes the header and is forwarded with each link.
 * The LoadingLayout stays on screen until the page finishes loading or an error is reported.
 */
package galnevan.zyrf.cqythealth.activity.healthstate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.activity.physearch.KnowledgeFindActivity;
import galnevan.zyrf.cqythealth.utils.webview.X5WebView;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class JbKwActivity extends BaseActivity {

    /**
     * Kept in a field so the link handler can pass the same title to the next screen.
     */
    private String title;
    private WebView webView;
    private LoadingLayout ly_assess_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jb_kw);
        initView();
        initRadioGroup(0);
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView)findViewById(R.id.webview_assessDetail);
        webView.setBackgroundColor(Color.TRANSPARENT); //设置背景

        ly_assess_loading = (LoadingLayout) findViewById(R.id.ly_assess_loading);
        ly_assess_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");

        showBack(true);
        setHeadTitle(title);
        loadData(url);
    }

    private void loadData(String urls) {
        // The settings are applied before the client is set and before loadUrl, so the first load
        // already uses them.
        X5WebView.x5WebViewSetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ly_assess_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                ly_assess_loading.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:")||url.startsWith("https:")) {
                    Intent intent = new Intent(JbKwActivity.this, KnowledgeFindActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("pageType",0);
                    startActivity(intent);
                }
                return true;
            }

        });
        webView.loadUrl(urls);
    }

}
