/*
 * Displays an HTML page in a transparent WebView, taking the page URL and the header title from
 * the "html" and "title" extras that JJTDActivity sets. Link taps are intercepted: links
 * containing tada:tel start a phone call, with a runtime CALL_PHONE check on Android 6.0 and
 * later, and every other link is handed to an external app through ACTION_VIEW.
 */
package galnevan.zyrf.cqythealth.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.utils.PremissionUtils;

public class JJTDInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jjtdinfo);
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.setBackgroundColor(Color.TRANSPARENT);// 设置webview背景色
        //动态加载html布局
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String path = intent.getStringExtra("html");
        setHeadTitle(title);
        showBack(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("用户单击超连接", url);
                if (url.contains("tada:tel")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //判断是否有权限
                        if (ContextCompat.checkSelfPermission(JJTDInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            // The number is whatever follows the last slash, e.g. a link ending in
                            // tada:tel/12345 dials tel:12345.
                            String phoneNumber = url.substring(url.lastIndexOf("/") + 1);
                            Uri uri = Uri.parse("tel:" + phoneNumber);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            // Without the permission the WebView keeps its page; the link calls
                            // once it is tapped again after the permission is granted.
                            PremissionUtils premissionUtils = new PremissionUtils(JJTDInfoActivity.this);
                            premissionUtils.isCallPhone = true;
                            premissionUtils.askPermission();
                        }
                    } else {
                        // Below Android 6.0 the CALL_PHONE permission is granted at install time,
                        // so no runtime check is made.
                        String phoneNumber = url.substring(url.lastIndexOf("/") + 1);
                        Uri uri = Uri.parse("tel:" + phoneNumber);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                // Returning true tells the WebView not to load the link itself, so the shown page
                // stays in place after every tap.
                return true;
            }
        });
        webview.loadUrl(path);
    }
}
