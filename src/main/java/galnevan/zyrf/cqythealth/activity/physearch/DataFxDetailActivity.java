/*
 * Shows one record's HTML text in a WebView: the checkRecord field of the first ResDataFx in a
 * ResResult reply. initView reads subTwoId and title from the intent. It loads over the network
 * when NetWorkUtils.getAPNType is above zero, and from the SharedPreferences cache otherwise; an
 * empty cache also falls back to the network. Only replies whose first head has res equal to 1 are
 * cached, under the same key the offline path reads, so an offline open shows the last good reply.
 * Links tapped inside the page open KnowledgeFindActivity instead of navigating here.
 */
package galnevan.zyrf.cqythealth.activity.physearch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.model.ResDataFx;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.utils.WebViewHelper;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class DataFxDetailActivity extends BaseActivity {
    private WebView webView;
    private LoadingLayout ly_fxdata_loading;
    private SharedPreferences sp;
    /**
     * Kept from the intent so the link handler in initWebViewSettings can pass the same title on
     * to KnowledgeFindActivity.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_fx_detail);
        // Must be set before initView, because initView starts loading and both load paths read
        // the employee number from sp.
        sp = SharedPreferences.getInstance();
        initView();
        initRadioGroup(1);
    }

    @Override
    public void initView() {
        super.initView();
        showBack(true);
        webView = (WebView) findViewById(R.id.wv_subitem_detail);
        ly_fxdata_loading = (LoadingLayout) findViewById(R.id.ly_fxdata_loading);
        // Starts in the loading state; LoadingUtil.webviewShow or one of the error states replaces
        // it once a load path finishes.
        ly_fxdata_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        webView.setBackgroundColor(Color.TRANSPARENT);
        Intent intent=getIntent();
        String subTwoId=intent.getStringExtra("subTwoId");
        title=intent.getStringExtra("title");
        setHeadTitle(title);
        // A value of zero or less is treated as no connection, so the cached reply is tried first.
        if (NetWorkUtils.getAPNType(this) > 0) {
            loadDataByNet(subTwoId);
        } else {
            LoadDataByLocal(subTwoId);
        }
    }

    /**
     * 本地加载
     */
    private void LoadDataByLocal(String subTwoId) {
        String empNo = sp.getString("KEY_USER_EMPNO", "");
        // The key is the prefix, subTwoId and employee number joined with no separator; for
        // example "fxdetail" + "12" + "E7" gives "fxdetail12E7". loadDataByNet writes under the
        // same key.
        String response = this.sp.getString("fxdetail" + subTwoId + empNo, "");
        // Nothing is cached yet, so the network is tried even though the connection check failed;
        // a failed request then goes through onError.
        if (StringUtil.isEmpty(response)) {
            loadDataByNet(subTwoId);
        } else {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a list
            // of ResDataFx rather than untyped maps.
            Type type = new TypeToken<ResResult<List<ResDataFx>>>() {
            }.getType();
            Gson gson = new Gson();
            ResResult<List<ResDataFx>> result = gson.fromJson(response, type);
            // Only the first body entry is shown, and no head check is needed because cached text
            // was stored only after a res value of 1.
            ResDataFx dataFx=result.getResbody().get(0);
            String body=dataFx.getCheckRecord();
            setWebView(body);
            LoadingUtil.getInstance().webviewShow(webView, ly_fxdata_loading);
        }
    }

    /**
     * 网络加载
     */
    private void loadDataByNet(final String subTwoId) {
        final String empNo = sp.getString("KEY_USER_EMPNO", "");
        String url = ServiceUtil.getInstance().getPhyDataFxThreeUrl(empNo,subTwoId);
        Log.i("mk",url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
            }

            // Runs after onResponse or onError has finished, so the WebView and overlay swap
            // happens on success and failure alike.
            @Override
            public void onAfter(int id) {
                LoadingUtil.getInstance().webviewShow(webView, ly_fxdata_loading);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ly_fxdata_loading.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                Type type = new TypeToken<ResResult<List<ResDataFx>>>() {
                }.getType();
                ResResult<List<ResDataFx>> result = GsonUtil.fromJson(response, type);
                ResHead resHead = result.getReshead().get(0);
                // A res of 1 means success, 2 shows the timeout state and any other value the
                // error state. Only success is cached, so a failed reply never replaces a good
                // cached copy.
                if (resHead.getRes() == 1) {
                    sp.putString("fxdetail" + subTwoId + empNo, response);
                    ResDataFx dataFx=result.getResbody().get(0);
                    String body=dataFx.getCheckRecord();
                    setWebView(body);
                } else if (resHead.getRes() == 2) {
                    ly_fxdata_loading.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                } else {
                    ly_fxdata_loading.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                }
            }
        });
    }
    private void setWebView(String body) {
        initWebViewSettings(webView);
        // WebViewHelper wraps the record text into a page; with a null base URL the WebView uses
        // about:blank as the page origin.
        String data = WebViewHelper.getWebViewHtml(body);
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
    /**
     * 设置webview
     *
     * @param webView
     */
    public void initWebViewSettings(WebView webView) {
        WebSettings webSettting = webView.getSettings();
        webSettting.setDefaultFontSize(15);
        webSettting.setJavaScriptEnabled(true);
        webSettting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettting.setUseWideViewPort(false);//设置网页适应屏幕
        webSettting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettting.setAllowFileAccess(true);
        webSettting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettting.setLoadWithOverviewMode(true);
        webSettting.setAppCacheEnabled(true);
        webSettting.setDomStorageEnabled(true);
        webSettting.setGeolocationEnabled(true);
        webSettting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This client takes over every navigation started inside the rendered record.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links open a new screen and other schemes are dropped;
                // returning true keeps this WebView on the record in every case.
                if(url.startsWith("http:") || url.startsWith("https:") ) {
                    Intent intent = new Intent(DataFxDetailActivity.this, KnowledgeFindActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                return true;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed resource load reported here switches the overlay to the error state.
                ly_fxdata_loading.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
            }
        });
    }
}
