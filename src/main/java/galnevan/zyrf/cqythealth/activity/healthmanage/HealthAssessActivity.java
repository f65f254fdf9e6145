/*
 * Lists the assessment items from AssessService and shows a header with the time of the latest
 * assessment report. When the device is online, the time is fetched from the server and cached in
 * preferences under "pgtime" plus the employee number. When offline, the cached value is used, and
 * the code falls back to the network if that cache is empty. An item tap opens
 * HealthAssessDetailActivity only when the device is online and logged in. The new-question button
 * opens WriteReportActivity for a result, and a result code of 100 triggers a fresh fetch of the
 * time.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.adapter.CommonAdapter;
import galnevan.zyrf.cqythealth.model.AssessBean;
import galnevan.zyrf.cqythealth.service.AssessService;
import galnevan.zyrf.cqythealth.service.UserService;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class HealthAssessActivity extends BaseActivity implements OnItemClickListener {
	private ImageButton btnNewQues;
	private LoadingLayout llPgBg;
	private TextView tvPgTime;
	private ListView listView;
	/**
	 * Filled once in initView and shared by the adapter and onItemClick, so a tapped position
	 * indexes the same entry that was displayed.
	 */
	private List<AssessBean> list;
	SharedPreferences sp;
	UserService userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_assess);
		sp = SharedPreferences.getInstance();
		userService = new UserService(this, sp);
		initView();
		initRadioGroup(2);
	}

	@Override
	public void initView() {
		super.initView();
		listView = (ListView) findViewById(R.id.lv_assess_item);
		btnNewQues = (ImageButton) findViewById(R.id.btnNewQues);
		llPgBg = (LoadingLayout) findViewById(R.id.llPgBg);
		// The loading overlay stays up until the network call ends or cached data is bound.
		llPgBg.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
		tvPgTime = (TextView) findViewById(R.id.tvPgTime);
		list = AssessService.getAssessItemInfo();

		showBack(true);
		setHeadTitle("评估");
		btnNewQues.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		
		// Any APN type above 0 is treated as having a connection.
		if(NetWorkUtils.getAPNType(this)>0){
			loadDataByNet();
		}else{
			LoadDataByLocal();
		}
	}
	private void LoadDataByLocal() {
		String empNo = sp.getString("KEY_USER_EMPNO", "");
		// The cache key appends the employee number, e.g. empNo "123" gives "pgtime123", so each
		// user keeps a separate cached time.
		String response= sp.getString("pgtime"+empNo, "");
		if(StringUtil.isEmpty(response)){
			// With an empty cache this tries the network even while offline; onError then hides
			// the overlay and binds an empty time.
			loadDataByNet();
		}else{
			bindList(response);
			llPgBg.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);	
		}
	}

	private void loadDataByNet() {
		final String empNo = sp.getString("KEY_USER_EMPNO", "");
			String url = ServiceUtil.getInstance().getZjPgBgUrl(empNo);
			OkHttpUtils.get().url(url).build().execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					llPgBg.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
					// On failure the header shows empty parentheses and the cache is left
					// unchanged.
					bindList("");
				}

				@Override
				public void onResponse(String response, int id) {
					JsonElement jsonElement = new JsonParser().parse(response);
					JsonObject jsonObj = jsonElement.getAsJsonObject();
					// toString on a JSON string keeps its quotes, e.g. "abc" becomes "\"abc\"", so
					// the next line strips them to get abc.
					String restult = jsonObj.get("resbody").toString();
					String times = restult.replace("\"", "");
					// The value is cached before binding, so a later offline launch shows the same
					// time.
					sp.putString("pgtime"+empNo, times);
					bindList(times);
				}

				@Override
				public void onAfter(int id) {
					// onAfter runs after both onResponse and onError, so the overlay is hidden on
					// either path.
					llPgBg.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
				}
			});
	}

	private void bindList(String times) {
		tvPgTime.setText("最近一次评估报告(" + times + ")");
		// A new adapter is built on every call, always over the same list, so reloading only
		// changes the header text.
		CommonAdapter<AssessBean> commonAdapter = new CommonAdapter<AssessBean>(list, R.layout.layout_assess_item) {

			@Override
			public void bindView(ViewHolder holder, AssessBean obj) {
				holder.setText(R.id.tv_assess_itemName, obj.getItemName());

			}
		};
		this.listView.setAdapter(commonAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnNewQues:
			if (NetWorkUtils.getAPNType(this) > 0) {
				Intent i = new Intent(HealthAssessActivity.this, WriteReportActivity.class);
				String empNo = sp.getString("KEY_USER_EMPNO", "");
				// The report URL is passed as the "url" extra, with request code 0.
				String url = ServiceUtil.getInstance().questiontUrl(empNo);
				i.putExtra("url", url);
				startActivityForResult(i, 0);

			} else {
				final NormalDialog dialog = new NormalDialog(this);
				dialog.isTitleShow(false)//
						.btnNum(1)//
						.btnText("知道了")//
						.cornerRadius(5)//
						.contentGravity(Gravity.CENTER)//
						.btnTextSize(15.5f, 15.5f)//
						.widthScale(0.85f);//
				dialog.content("无网络链接");
				dialog.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (NetWorkUtils.getAPNType(this) > 0) {

			String empNo = sp.getString("KEY_USER_EMPNO", "");
			if (!StringUtil.isEmpty(empNo)) {
				// This guard keeps list.get from running on a null or empty list.
				if (list != null && list.size() > 0) {
					AssessBean assess = list.get(position);

					Intent intent = new Intent(HealthAssessActivity.this, HealthAssessDetailActivity.class);
					intent.putExtra("itemName", assess.getItemName());
					intent.putExtra("itemFlag", assess.getItemFlag());
					// Type 0 makes the detail screen load assessReportUrl instead of the
					// press-result URL.
					intent.putExtra("type", 0);

					startActivity(intent);
				}
			} else {
				// Without a stored employee number, nothing opens and the login check runs
				// instead.
				userService.checkUserIsLogin();
			}
		} else {
			final NormalDialog dialog = new NormalDialog(this);
			dialog.isTitleShow(false)//
					.btnNum(1)//
					.btnText("知道了")//
					.cornerRadius(5)//
					.contentGravity(Gravity.CENTER)//
					.btnTextSize(15.5f, 15.5f)//
					.widthScale(0.85f);//
			dialog.content("无网络链接");
			dialog.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any child activity that returns 100 triggers a
		// reload.
		if (resultCode == 100) {
			llPgBg.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
			loadDataByNet();
		}
	}
}
