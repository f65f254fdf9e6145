/*
 * Shows one assessment report in a Tencent X5 WebView. initView reads itemName, itemFlag and type
 * from the launching Intent, sets the title and then calls loadData. loadData picks the report URL
 * from itemFlag and the employee number, or uses the press-result URL for type 1. It hides the
 * loading overlay once the page finishes.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class HealthAssessDetailActivity extends BaseActivity {

	private LoadingLayout ly_assess_loading;
	private WebView webView;
	/**
	 * Set in initView before loadData reads it; a missing extra leaves it at 0.
	 */
	private int type = 0;
	/**
	 * Initialised with the field, so it is ready before onCreate calls initView.
	 */
	SharedPreferences sp = SharedPreferences.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_assess_detail);
		
		initView();
		initRadioGroup(2);
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview_assessDetail);
		ly_assess_loading = (LoadingLayout) findViewById(R.id.ly_assess_loading);
		ly_assess_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);

		Intent intent = getIntent();
		String itemName = intent.getStringExtra("itemName");
		String itemFlag = intent.getStringExtra("itemFlag");
		type = intent.getIntExtra("type", 0);
		showBack(true);
		setHeadTitle(itemName);
		loadData(itemFlag);
	}

	private void loadData(String itemFlag) {
		String empNo = sp.getString("KEY_USER_EMPNO", "");
		// Without a stored employee number no URL is loaded, and the loading overlay stays
		// visible.
		if (!StringUtil.isEmpty(empNo)) {
			String url = ServiceUtil.getInstance().assessReportUrl(itemFlag, empNo);

			if (type == 1) {
				// Type 1 replaces the URL with one built from itemFlag alone, but it still needs
				// an employee number to pass the check above.
				url = ServiceUtil.getInstance().getReportPressResultUrl(itemFlag);
			}

			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setLoadWithOverviewMode(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				}

				@Override
				public void onPageFinished(WebView webview, String url) {
					// Hiding the overlay and showing the WebView wait for the finished page, so
					// the user sees the loader until then.
					ly_assess_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
					webView.setVisibility(View.VISIBLE);
				}
			});
			webView.loadUrl(url);
		}
	}

}
