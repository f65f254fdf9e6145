package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;

/**
 * Fills in the form at the "url" extra: the assessment questionnaire, or the pressure report when
 * "wtype" is "press". Once the page moves on from the form, the form was sent and the result is
 * 100, so the caller reloads.
 */
public class WriteReportActivity extends BaseActivity {

	private WebView webView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_report);

		initView();
		initRadioGroup(2);
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview_writeReport);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		showBack(true);
		if ("press".equals(intent.getStringExtra("wtype"))) {
			setHeadTitle("压力评估上报");
		} else {
			setHeadTitle("健康评估问卷");
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				if (!url.equals(pageUrl)) {
					setResult(100);
				}
			}
		});
		webView.loadUrl(url);
	}

}
