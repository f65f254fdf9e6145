/*
 * Shows a web page in a Tencent X5 WebView, taking the URL, title and page type from Intent
 * extras. A WebViewClient hides the loading overlay when a page finishes and shows an error state
 * when loading fails. It also intercepts navigation: an http or https link ending in jpg, png or
 * jpeg opens ImageViewActivity, and other http or https links load in the same view.
 */
package galnevan.zyrf.cqythealth.activity.physearch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.utils.webview.X5WebView;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class ThreeKnowActivity extends BaseActivity {

    private WebView webView;
    private LoadingLayout ly_assess_loading;
    private String title;
    /**
     * The field starts at 1 but is overwritten from the "pageType" extra (default 1) inside
     * initView. It is passed to the base radio group and forwarded to the image screen.
     */
    private int pageType = 1; //当前网页类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_know);
        initView();
        // This must follow initView so the radio group gets the page type read from the Intent,
        // not the field default.
        initRadioGroup(pageType);
    }

    public void initView(){
        super.initView();
        webView = (WebView) findViewById(R.id.webview_assessDetail);
        webView.setBackgroundColor(Color.TRANSPARENT);
        ly_assess_loading = (LoadingLayout) findViewById(R.id.ly_assess_loading);
        ly_assess_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        pageType = intent.getIntExtra("pageType",1);
        showBack(true);
        setHeadTitle(title);
        loadData(url);
    }

    private void loadData(String urls){
        // The X5 settings are applied before the client is set and the first URL is loaded.
        X5WebView.x5WebViewSetting(webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                ly_assess_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // A load error swaps the overlay to its error state, replacing the hide from
                // onPageFinished.
                ly_assess_loading.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                Log.i("yyq","三级页面:"+url);
                // Only http and https links are handled; any other scheme falls through to the
                // final return.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    String endName = url.substring(url.lastIndexOf(".") + 1);
                    Log.i("mk", "onPageStarted---endName:" + endName);
                    // 如果是图片就在app中打开
                    if (endName.equals("jpg") || endName.equals("png") || endName.equals("jpeg")) {
                        Intent intent = new Intent(ThreeKnowActivity.this, ImageViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("pageType",pageType);
                        startActivity(intent);
                        return true;
                    }
                    // Other web links are loaded explicitly in this same view, keeping the same
                    // client.
                    view.loadUrl(url);
                }
                // Every path returns true, so the WebView never loads a URL by itself here;
                // non-http(s) links are neither loaded nor passed on.
                return true;
            }
        });
        webView.loadUrl(urls);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
