/*
 * Opens the page at the intent's url in the imported SDK WebView and sends every http or https
 * link tapped there to another screen. The text after the last dot chooses the target: jpg, png or
 * jpeg open ImageViewActivity, and anything else opens ThreeKnowActivity. Both receive the url,
 * this screen's title and pageType. The overlay hides when a page finishes and shows the error
 * state on a load error.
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

public class KnowledgeFindActivity extends BaseActivity {
    private String title;
    private LoadingLayout ly_assess_loading;
    private WebView webView;
    /**
     * Read from the intent in initView before onCreate passes it to initRadioGroup, and forwarded
     * to every screen opened from a link.
     */
    private int pageType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_find);
        initView();
        initRadioGroup(pageType);
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webview_assessDetail);
        webView.setBackgroundColor(Color.TRANSPARENT);
        ly_assess_loading = (LoadingLayout) findViewById(R.id.ly_assess_loading);
        ly_assess_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        pageType = intent.getIntExtra("pageType", 1);
        showBack(true);
        setHeadTitle(title);
        loadData(url);
    }


    private void loadData(String url) {
        // X5WebView applies its settings before the client is set and the page is loaded.
        X5WebView.x5WebViewSetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ly_assess_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                ly_assess_loading.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("yyq", "二级页面:" + url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    Intent intent=new Intent();
                    // The match is case-sensitive and takes everything after the last dot.
                    // "a/photo.jpg" gives "jpg" and opens the image viewer, while "photo.JPG"
                    // gives "JPG" and "photo.jpg?w=1" gives "jpg?w=1", so both open
                    // ThreeKnowActivity.
                    String endName = url.substring(url.lastIndexOf(".")+1);
                    Log.i("mk","onPageStarted---endName:"+endName);
                    if(endName.equals("jpg") || endName.equals("png") || endName.equals("jpeg")){
                        intent.setClass(KnowledgeFindActivity.this, ImageViewActivity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("title",title);
                        intent.putExtra("pageType",pageType);
                        startActivity(intent);
                    }else {
                        intent.setClass(KnowledgeFindActivity.this, ThreeKnowActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",url);
                        intent.putExtra("pageType",pageType);
                        startActivity(intent);
                    }
                }
                // Returning true for every url keeps this WebView on its first page; links with
                // other schemes are dropped.
                return true;
            }



        });
        webView.loadUrl(url);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
