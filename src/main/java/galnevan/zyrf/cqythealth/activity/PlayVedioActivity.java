/*
 * Shows a video inside an X5 web view rather than a native player. initView builds the video URL
 * the same way the native player screen does and wraps it in an HTML page from HtmlHelper. The
 * page is sized to a third of the screen width and a quarter of its height, and a loading overlay
 * covers it until loading finishes. X5 video parameters are set when the X5 extension is present.
 * The footer is hidden in landscape and shown in portrait.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.utils.HtmlHelper;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.webview.X5WebView;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class PlayVedioActivity extends BaseActivity {

    private X5WebView x5WebView;
    private LoadingLayout ll_loading;
    private LinearLayout video_footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();

        x5WebView = (X5WebView) findViewById(R.id.wv_vedio_content);
        ll_loading = (LoadingLayout) findViewById(R.id.ll_loading);
        video_footer = (LinearLayout) findViewById(R.id.video_footer);

        ll_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        //去掉默认的白背景
        x5WebView.setBackgroundColor(Color.TRANSPARENT);

        showBack(true);
        int type=getIntent().getIntExtra("type",0);
        String vedioName=getIntent().getStringExtra("vedioName");
        // The title is the passed name up to its last "."; the name must contain a dot, or
        // substring(0, -1) throws.
        setHeadTitle(vedioName.substring(0, vedioName.lastIndexOf(".")));
        String url;
        if(type==0){
            url=ServiceUtil.getInstance().faidVedioInfoUrl(vedioName);
        }
        else{
            url=ServiceUtil.getInstance().JkVedioInfoUrl(vedioName);
        }
        Log.i("video", url);

        // Only onPageFinished is overridden, so the loading overlay stays over the view until the
        // generated page finishes loading.
        x5WebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                ll_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // On a 1080 x 1920 screen this gives w = 360 and h = 480 pixels, which are passed into the
        // generated HTML.
        int w = w_screen/3;
        int h = h_screen/4;
        x5WebView.loadDataWithBaseURL(null,HtmlHelper.getWebViewHead(url,w,h),"text/html", "UTF-8",null);
        enableX5FullscreenFunc();
    }

    private void enableX5FullscreenFunc(){

        // The video parameters are set only when the X5 extension is available; otherwise the web
        // view's default video behaviour stays.
        if(x5WebView.getX5WebViewExtension() != null){
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);


            x5WebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This callback runs only for changes the activity declares it handles. Any other
        // orientation value, such as undefined, leaves the footer as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            video_footer.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            video_footer.setVisibility(View.VISIBLE);
        }

    }


}
