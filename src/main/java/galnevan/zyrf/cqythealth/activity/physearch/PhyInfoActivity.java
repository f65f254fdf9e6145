/*
 * Shows one year's exam report as HTML in a WebView. The year comes from the "year" extra and the
 * employee number from preferences. With a network connection, the report is fetched over HTTP and
 * cached in preferences under "phyinfo"+year+empNo. Without one, it is read from that cache, and
 * an empty cache falls back to the network. Both paths join the report's base, suggest and check
 * parts and load them through setWebView. The loading overlay's state decides whether the page is
 * revealed.
 */
package galnevan.zyrf.cqythealth.activity.physearch;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResPhyReport;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.utils.WebViewHelper;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * @Description:体检详细信息
 */
public class PhyInfoActivity extends BaseActivity {

    private WebView webView;
    private LoadingLayout ly_phyreport_loading;
    SharedPreferences sp;
    /**
     * The empty default still gives a usable cache key and URL; it is read in onCreate before
     * initView, because both load paths use it.
     */
    String empNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phy_info);
        sp = SharedPreferences.getInstance();
        empNo = sp.getString("KEY_USER_EMPNO","");
        initView();
        initRadioGroup(1);

    }

    public void initView(){
        super.initView();
        webView = (WebView) findViewById(R.id.webview_phyDetail);
        webView.setBackgroundColor(Color.TRANSPARENT);
        ly_phyreport_loading = (LoadingLayout) findViewById(R.id.ly_phyreport_loading);
        // The overlay starts in its loading state; onAfter later treats any state other than the
        // three error states as success.
        ly_phyreport_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        showBack(true);
        String year = getIntent().getStringExtra("year");
        // The year extra drives the title, the request URL and the cache key alike.
        setHeadTitle(year+"年体检报告");

        // An APN type above zero counts as online.
        if(NetWorkUtils.getAPNType(this) > 0){ //当前网络状态
            loadDataByNet(year);
        }else{ //无网络状态下，从本地先缓存数据中读取
            LoadDataByLocal(year);
        }
    }

    /**
     * @param year 年份
     */
    private void LoadDataByLocal(String year){
        // The key joins the prefix, year and employee number; for year Y and employee N it is
        // "phyinfo"+Y+N, the same key loadDataByNet writes.
        String json = sp.getString("phyinfo"+year+empNo,"");
        if(StringUtil.isEmpty(json)){ //本地缓存无相应信息，从网络获取
            loadDataByNet(year);
        }else{

            // A TypeToken keeps the generic ResResult<ResPhyReport> type, which a plain class
            // literal would lose to erasure.
            Type phyReportType = new TypeToken<ResResult<ResPhyReport>>(){}.getType();
            Gson gson = new Gson();
            ResResult<ResPhyReport> phyInfoRes = gson.fromJson(json, phyReportType);
            ResPhyReport phyBody = phyInfoRes.getResbody();
            // The parts are joined in a fixed order (base, then suggest, then check) with no
            // separator, and this matches the network path.
            String str = phyBody.getBase()+phyBody.getSuggest() +phyBody.getCheck();
            setWebView(str);
            // The local path has no onAfter callback, so it hides the overlay and reveals the
            // WebView itself.
            ly_phyreport_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param year 年份
     */
    private void loadDataByNet(final String year){
        String url = ServiceUtil.getInstance().getPhyReportUrl(empNo,year);
        Log.i("MKKK", url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error state set here stops onAfter from revealing the WebView.
                        ly_phyreport_loading.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Type phyReportType = new TypeToken<ResResult<ResPhyReport>>(){}.getType();
                        final ResResult<ResPhyReport> phyInfoRes = GsonUtil.fromJson(response, phyReportType);
                        // Only the first head entry decides the outcome.
                        ResHead head = phyInfoRes.getReshead().get(0);
                        if(head.getRes() == 1){ //有信息回传
                            // The raw response text is cached, which is exactly the form
                            // LoadDataByLocal parses.
                            sp.putString("phyinfo"+year+empNo,response); //保存到本地设备
                            ResPhyReport phyBody = phyInfoRes.getResbody();
                            final String str = phyBody.getBase()+phyBody.getSuggest() +phyBody.getCheck();
                            setWebView(str);
                        }else if(head.getRes() == 2){ //该年份无检信息
                            ly_phyreport_loading.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                        }else{ //数据异常
                            ly_phyreport_loading.setLoadingLayout(LoadingLayout.LOADDATA_NODATA);
                        }

                    }

                    @Override
                    public void onBefore(Request request, int id) {

                    }

                    @Override
                    public void onAfter(int id) {
                        // A successful result (res 1) never changes the overlay state, so it is
                        // still loading here and the page is shown; the res 2 and other branches
                        // set states that keep it hidden.
                        if(ly_phyreport_loading.getState() != LoadingLayout.NETWORK_ERROR
                                &&ly_phyreport_loading.getState() != LoadingLayout.LOADDATA_NODATA
                                &&ly_phyreport_loading.getState() != LoadingLayout.LOADDATA_TIMEOUT){ //加载成功时显示网页
                            ly_phyreport_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
                            webView.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }


    /**
     * The content is wrapped in the helper's HTML/CSS and loaded with a null base URL as UTF-8
     * text/html.
     */
    private void setWebView(String content){
        WebViewHelper.initWebViewSettings(webView);
        webView.loadDataWithBaseURL(null, WebViewHelper.getWebViewHtmlCSS(content), "text/html", "UTF-8", null);
    }

    private void initX5WebView(){
        WebSettings webSetting = webView.getSettings();
        // It sets a large default font and a single-column layout with overview mode, and allows
        // JavaScript, zoom and automatic images.
        webSetting.setDefaultFontSize(30);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        // Cached resources are used when present and the network otherwise.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
