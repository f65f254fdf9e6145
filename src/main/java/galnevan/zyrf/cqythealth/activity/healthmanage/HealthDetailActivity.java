/*
 * Opens the page given by the "url" extra in a JavaScript-enabled, zoomable WebView under the
 * "title" extra as header. A network-loading overlay is shown first and stays until the WebView
 * reports the page finished. Then the overlay is hidden and the WebView made visible.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * Shows one health tool page, "url" under the header "title". The loading overlay stays until the
 * page finishes.
 */
public class HealthDetailActivity extends BaseActivity {

	private LoadingLayout ly_detail_loading;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_detail);

		initView();
		initRadioGroup(2);
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview_healthDetail);
		ly_detail_loading = (LoadingLayout) findViewById(R.id.ly_detail_loading);
		// Starts with the loading state; only onPageFinished below switches it to HIDE_LAYOUT.
		ly_detail_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);

		Intent intent = getIntent();
		showBack(true);
		setHeadTitle(intent.getStringExtra("title"));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		// onPageFinished can fire more than once for one load, for example after a redirect;
		// hiding the overlay again changes nothing.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				ly_detail_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
				webView.setVisibility(View.VISIBLE);
			}
		});
		// Loads last, after the client is set, so the finish callback cannot be missed.
		webView.loadUrl(intent.getStringExtra("url"));
	}

}
