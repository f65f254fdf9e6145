/*
 * Shows one article, either a notice or a health news item depending on the "type" extra, with its
 * date, title and HTML body rendered in a WebView. initView picks the source. With a connection it
 * fetches the article by its "id" extra; otherwise it reads the JSON that an earlier successful
 * fetch saved in SharedPreferences, and falls back to the network when nothing was saved. Both
 * paths parse a ResResult holding a list of Article, show the first one and hand its body to
 * setWebView. Links tapped inside the body are not followed; they are treated as attachments,
 * downloaded once into a local folder and opened with an app chosen by file suffix.
 */
package galnevan.zyrf.cqythealth.activity.healthstate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.model.Article;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.FileUtil;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.OpenFiles;
import galnevan.zyrf.cqythealth.utils.PremissionUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.utils.WebViewHelper;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class WebViewActivity extends BaseActivity {

    private LoadingLayout mLoadingLayout;
    private WebView mWebView;
    private LinearLayout linearLayout;
    private TextView tvTime;
    private TextView tvTitle;
    private WebView webView;
    /**
     * For the header, 0 labels the page as a notice and any other value as health news, while only
     * 1 switches the request URL; the value is read from the intent in initView.
     */
    int type =0;
    /**
     * Employee number of the signed-in user, read in onCreate; it is part of the cache key, so
     * saved articles are kept apart per user.
     */
    String empNo = null;

    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        sp = SharedPreferences.getInstance();
        empNo = sp.getString("KEY_USER_EMPNO","");
        initView();
        // initView must run first because it sets type from the intent; only then does the radio
        // group index reflect the article kind (0 for notices, 3 otherwise).
        initRadioGroup(type==0?0:3);


    }

    @Override
    public void initView() {
        super.initView();
        mLoadingLayout = (LoadingLayout) findViewById(R.id.ly_content_loading);
        linearLayout = (LinearLayout) findViewById(R.id.llNewsContent);
        tvTime = (TextView) findViewById(R.id.tvNewsTime);
        tvTitle = (TextView) findViewById(R.id.tvNewsTitle);
        webView = (WebView) findViewById(R.id.tvNewsContent);
        // The loading indicator stays up until a load path finishes and calls linearLayoutShow.
        mLoadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        webView.setBackgroundColor(Color.TRANSPARENT);
        showBack(true);
        showBackDT(true);
        Intent intent = getIntent();
        String arid = intent.getStringExtra("id");
       type = intent.getIntExtra("type",0);
        setHeadTitle(type==0?"通知公告":"健康资讯");
        // An APN type above 0 counts as having a connection; otherwise the cached copy is tried
        // first.
        if (NetWorkUtils.getAPNType(this) > 0){
            loadDataByNet(arid,type);
        }else {
            LoadDataByLocal(type,arid);
        }

    }

    /**
     * Reads the raw response cached under "tzggdetail"+type+empNo+id, the same key loadDataByNet
     * writes; type 0, empNo "E7" and id "42" give "tzggdetail0E742". With no entry the article was
     * never saved, so the network is tried anyway.
     */
    private void LoadDataByLocal(int type,String id) {

        String response = sp.getString("tzggdetail"+type+empNo+id,"");
        if(StringUtil.isEmpty(response)){
            loadDataByNet(id,type);
        }else {
            Gson gson = new Gson();
            Type stype = new TypeToken<ResResult<List<Article>>>() {
            }.getType();
            ResResult<List<Article>>  result = gson.fromJson(response, stype);
            // Only the first Article is shown, and the head is not checked again because
            // loadDataByNet caches a response only when its head reports res 1.
            Article article = result.getResbody().get(0);
            tvTime.setText("时间："+article.getArticleAddDate());
            tvTitle.setText(article.getArticleTitle());
            String body = article.getArticleContent();
            setWebView(body);
            LoadingUtil.getInstance().linearLayoutShow(linearLayout,mLoadingLayout);
        }

    }

    /**
     * The notice URL is built first and replaced by the health news URL only when type is 1. A
     * reply whose first head has res 1 is cached and rendered; res 0 and 2 switch the loading
     * layout to its data error and timeout states, and other values leave it unchanged.
     */
    private void loadDataByNet(final String sid, final int type) {

        String url = ServiceUtil.getInstance().getNoticeInfoUrl(sid);
        Log.i("WebView","WebView链接地址====="+url);
        if(type==1) url = ServiceUtil.getInstance().getJkZxInfoUrl(sid);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mLoadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // Hides the article area while the request is in flight.
                        linearLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("WebView",response);
                        Type stype = new TypeToken<ResResult<List<Article>>>() {
                        }.getType();
                        ResResult<List<Article>>  result = GsonUtil.fromJson(response, stype);
                        ResHead resHead = result.getReshead().get(0);
                        if(resHead.getRes() ==1){
                            // The whole raw response is stored, not just the article, so
                            // LoadDataByLocal can parse it with the same ResResult type.
                            sp.putString("tzggdetail"+type+empNo+sid,response);
                            Article article = result.getResbody().get(0);
                            tvTime.setText("时间："+article.getArticleAddDate());
                            tvTitle.setText(article.getArticleTitle());
                            String body = article.getArticleContent();
                            setWebView(body);

                        }else if(resHead.getRes() ==0){
                            mLoadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                        }else  if(resHead.getRes() ==2){
                            mLoadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                        }
                    }

                    @Override
                    public void onAfter(int id) {

                        // OkHttpUtils calls this when the request ends, after onResponse or
                        // onError, so the content area is revealed on both paths.
                        LoadingUtil.getInstance().linearLayoutShow(linearLayout,mLoadingLayout);

                    }
                });
    }

    /**
     * The settings and the link handler are reapplied on every render. All "&nbsp;" entities are
     * removed rather than turned into spaces, so "A&nbsp;B" becomes "AB". The result is wrapped by
     * WebViewHelper and loaded as UTF-8 HTML.
     */
    private void setWebView(String body) {
        initWebViewSettings(webView);
        String s = body.replace("&nbsp;", "");
        String myHtmlString = WebViewHelper.getWebViewHtmlCSS(s);

        webView.loadDataWithBaseURL(null, myHtmlString, "text/html", "UTF-8", null);
        Log.i("gg",WebViewHelper.getWebViewHtmlCSS(s));
    }

    public void initWebViewSettings(WebView webView) {

        WebSettings settings = webView.getSettings();

        settings.setDefaultFontSize(15);

        //支持js
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //扩大比例的缩放
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //允许访问文件
        settings.setAllowFileAccess(true);

        //设置为使用webview推荐的窗口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        //设置缓存
        settings.setAppCacheEnabled(true);
        //开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //支持插件
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置缓存模式

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // The file name is the text after the last '=', cut down to its last path segment
                // by File.getName: ".../down?path=doc/report.pdf" gives "report.pdf" and suffix
                // "pdf". With no '=', lastIndexOf returns -1, so the whole URL is used. A name
                // with no '.' makes the suffix the whole name.
                String fileName = new File(url.substring(url.lastIndexOf("=") + 1)).getName();
                Log.i("tag","fileName="+ Uri.decode(fileName));
                final String suffixName = fileName.substring(fileName.lastIndexOf(".") + 1);
                Log.i("tag", "文件后缀=" + suffixName);
                // From Android 6 on, write permission is checked at run time. When it is absent,
                // the permission is requested and nothing is downloaded, so the link has to be
                // tapped again after it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PremissionUtils premissionUtils = new PremissionUtils(WebViewActivity.this);
                        premissionUtils.isNeedWriteExternalStorage = true;
                        premissionUtils.askPermission();
                    } else {
                        downPdf(fileName, url, suffixName);
                    }
                } else {
                    downPdf(fileName, url, suffixName);
                }

                // Returning true stops the WebView from navigating to the link itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any WebView load error replaces the content with the data error state.
                mLoadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
            }
        });
    }


    /**
     * Downloads the attachment only if FileUtil reports no file named pdfName yet, so a file
     * already fetched under that name is reused without a request. OpenFiles picks the viewer
     * intent from suffixName, whatever the suffix. The spots dialog covers only the download; the
     * one-button NormalDialog reports a failed download or the lack of an app to open the file.
     */
    public void downPdf(final String pdfName, String url, final String suffixName) {
        final FileUtil fileUtil = new FileUtil();

        final SpotsDialog spotsDialog = new SpotsDialog(this, "正在下载，请稍候...");
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .btnNum(1)
                .btnText("确定")
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(.85f);

        // The folder must exist before FileCallBack writes into it.
        fileUtil.createDir();
        if (!fileUtil.isExist(pdfName)) {
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(fileUtil.getFilePath(), pdfName)
                    {
                        @Override
                        public void onBefore(Request request, int id) {
                            spotsDialog.show();
                        }

                        @Override
                        public void onAfter(int id) {
                            spotsDialog.dismiss();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i("gx","error:"+e.getMessage());
                            spotsDialog.dismiss();
                            dialog.content("下载附件失败，请重试！");
                            dialog.show();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            try {
                                // The file is opened by its path from FileUtil. A null intent and
                                // any exception both show the "no app to open this file" message.
                                Intent intent = OpenFiles.selectFileOpenType(new File(fileUtil.getPdfFilePath(pdfName)), suffixName);
                                if (intent != null) {
                                    startActivity(intent);
                                } else {
                                    dialog.isTitleShow(false)
                                            .content("未安装打开此文件的程序！")
                                            .show();
                                }
                            } catch (Exception e) {
                                dialog.content("未安装打开此文件的程序！");
                                dialog.show();
                            }
                        }
                    });
        } else {
            // Applies the same opening logic as after a download, for a file already on disk.
            try {
                Intent intent = OpenFiles.selectFileOpenType(new File(fileUtil.getPdfFilePath(pdfName)), suffixName);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    dialog.isTitleShow(false)
                            .content("未安装打开此文件的程序！")
                            .show();
                }
            } catch (Exception e) {
                dialog.content("未安装打开此文件的程序！");
                dialog.show();
            }
        }
    }


}
