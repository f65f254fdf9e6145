/*
 * Shows one disease's knowledge text in a WebView. When a network is available it loads the text
 * from the server; otherwise it reads a per-user copy kept in SharedPreferences. initView picks
 * the source, and the local path falls back to the network path when nothing is stored. A
 * successful network reply writes the text back under that same key, so both paths end in
 * setWebView. The LoadingLayout and the WebView visibility change together: the web view stays
 * hidden while the layout shows loading or an error state.
 */
package galnevan.zyrf.cqythealth.activity.healthstate;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.model.ResBzKw;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.utils.WebViewHelper;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * 疾病知识界面
 */
public class BzKwActivity extends BaseActivity {

    private WebView webView;
    private LoadingLayout ly_bzkw_loading;

    SharedPreferences sp;
    /**
     * Read in onCreate before initView runs, so the cache keys built in both load methods include
     * it and each user keeps separate entries.
     */
    String empNo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bz_kw);
        sp = SharedPreferences.getInstance();
        empNo = sp.getString("KEY_USER_EMPNO","");
        initView();
        initRadioGroup(0);
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView)findViewById(R.id.webview_bzDetail);
        webView.setBackgroundColor(Color.TRANSPARENT); //设置背景
        ly_bzkw_loading = (LoadingLayout) findViewById(R.id.ly_bzkw_loading);
        ly_bzkw_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        //首次进入时不显示webView
        webView.setVisibility(View.GONE);
        ly_bzkw_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);

        // The disease id from the Intent selects both the server URL and the cache entry; it is
        // passed along as an argument rather than kept in a field.
        final  String bzId= getIntent().getStringExtra("bzId");
        showBack(true);
        setHeadTitle("疾病知识");
        if(NetWorkUtils.getAPNType(this)>0){                //判断是否有网络
            loadDataByNet(bzId);
        }else{
            loadDataByLocal(bzId);                          //读取本地文件
        }
    }

    /**
     * 根据本地数据填数据
     */
    private void loadDataByLocal(final  String bzId){
        // The key is the fixed prefix plus the disease id plus the employee number, matching the
        // key written in onResponse; the default "" marks a missing entry.
        String body=sp.getString("JDKXZJZZS"+bzId+empNo,"");
        if(StringUtil.isEmpty(body)){
            loadDataByNet(bzId);
        }else{
            ly_bzkw_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            webView.setVisibility(View.VISIBLE);
            setWebView(body);

        }

    }

    /**
     * 根据网络数据填数据
     */
    private void loadDataByNet(final  String bzId){
        String url= ServiceUtil.getInstance().getHSBzInfoUrl(bzId);
        Log.i("yyq",url+"  -------------------------------------");
        // These callbacks update the views from the request's result; onAfter runs after
        // onResponse or onError and decides whether to reveal the page.
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onAfter(int id) {
                int state=ly_bzkw_loading.getState();
                // The layout is hidden and the page shown only when neither onError nor onResponse
                // set one of these three failure states, so an error screen is not replaced by an
                // empty web view.
                if(state!=LoadingLayout.NETWORK_ERROR && state !=LoadingLayout.LOADDATA_TIMEOUT && state != LoadingLayout.LOADDATA_NODATA){
                    ly_bzkw_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ly_bzkw_loading.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("yyq",response+"~~~~~~~~~~~~~~~~~~~");
                Type type = new TypeToken<ResResult<List<ResBzKw>>>() {}.getType();
                ResResult<List<ResBzKw>> result = GsonUtil.fromJson(response, type);
                // Assumes the reply has at least one head entry and, on res 1, at least one body
                // entry; the text shown comes from the first body item's title.
                List<ResHead> resHead = result.getReshead();
                ResHead head = resHead.get(0);
                int res = head.getRes();
                if(res == 1){
                    ResBzKw bzKw = result.getResbody().get(0);
                    String body=bzKw.getTitle();
                    // Every occurrence gets a newline after it, e.g. "Knowledge base" becomes
                    // "Knowledge\n base"; the edited text, not the raw reply, is what gets cached.
                    if(body.contains("Knowledge")){
                        body=body.replace("Knowledge" ,"Knowledge\n");
                    }
                    sp.putString("JDKXZJZZS"+bzId+empNo,body);
                    setWebView(body);
                }else if(res == 2){  //无数据返回
                    webView.setVisibility(View.GONE);
                    ly_bzkw_loading.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                }else if(res == 0){  //服务器异常
                    webView.setVisibility(View.GONE);
                    ly_bzkw_loading.setLoadingLayout(LoadingLayout.LOADDATA_NODATA);
                }
            }
        });
    }

    private void setWebView(String body) {
        // Settings are reapplied on each call, and the HTML that WebViewHelper builds around the
        // body is loaded with no base URL.
        initWebView();
        Log.i("yyq", body);
        webView.loadDataWithBaseURL(null, WebViewHelper.getWebViewHtmlCSS(body),
                "text/html", "UTF-8", null);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setDefaultFontSize(15);
        webSettings.setJavaScriptEnabled(true);//设置js可用
        webSettings.setUseWideViewPort(true);//设定webView推荐使用的窗口
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//在重新启动程序时,如有缓存,先不加载html,直接读取缓存,否则网络加载
        webSettings.setLoadsImagesAutomatically(true);         //加载图片
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
    }

}
