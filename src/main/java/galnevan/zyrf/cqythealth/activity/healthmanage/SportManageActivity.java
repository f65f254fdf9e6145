/*
 * Shows a menu of sport-related tool buttons and opens the matching screen on a click. initView
 * makes this activity the click listener of each button, so every tap lands in onClick. onClick
 * fills one Intent with a target class and, for the web tools, a title and a URL from ServiceUtil.
 * It navigates only when a listed button was pressed and the device reports a network connection;
 * otherwise it shows a one-button notice dialog.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.flyco.dialog.widget.NormalDialog;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.model.User;
import galnevan.zyrf.cqythealth.utils.BeanUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;

public class SportManageActivity extends BaseActivity {
	private ImageButton btnTzzs;
	private ImageButton btnLxtz;
	private ImageButton btnYdnh;
	private ImageButton btnTb;
	private ImageButton btnLjzj;
	private ImageButton btnJdygj;
	
	private ImageButton btnYdjc;
	private ImageButton btnCf;
	/**
	 * Shared singleton store; onClick reads the saved user JSON from it for the one button that
	 * needs the user's id.
	 */
	SharedPreferences sp=SharedPreferences.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_manage);
		// initView must follow setContentView, because findViewById only finds views of a layout
		// that is already set.
		initView();
		// Passes 2 to the base class's radio group setup, the same value SportMonitorActivity
		// passes.
		initRadioGroup(2);
	}
	@Override
	public void initView() {
		super.initView();
		btnTzzs = (ImageButton)this.findViewById(R.id.btnTzzs);
		btnLxtz = (ImageButton)this.findViewById(R.id.btnLxtz);
		btnYdnh = (ImageButton)this.findViewById(R.id.btnYdnh);
		btnTb = (ImageButton)this.findViewById(R.id.btnTb);
		btnLjzj = (ImageButton)this.findViewById(R.id.btnLjzj);
		btnJdygj = (ImageButton)this.findViewById(R.id.btnJdygj);
		
		btnYdjc = (ImageButton)this.findViewById(R.id.btnYdjc);
		btnCf = (ImageButton)this.findViewById(R.id.btnCf);
		// Registering this activity as listener routes all eight button taps into onClick below.
		btnTzzs.setOnClickListener(this);
		btnLxtz.setOnClickListener(this);
		btnYdnh.setOnClickListener(this);
		btnTb.setOnClickListener(this);
		btnLjzj.setOnClickListener(this);
		btnJdygj.setOnClickListener(this);
		
		btnYdjc.setOnClickListener(this);
		btnCf.setOnClickListener(this);
		setHeadTitle("运动管理");
		showBack(true);
	}
	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		Intent myIntent = new Intent();
		// Stays false for any id not listed in the switch, so other clicks, which super.onClick
		// has already received, neither navigate nor show the dialog.
		boolean isGo=false;
		switch (v.getId()) {
			case R.id.btnTzzs:
				isGo=true;
				myIntent.setClass(this, HealthDetailActivity.class);
				myIntent.putExtra("title", "体重指数(BMI)计算");
				myIntent.putExtra("url", ServiceUtil.getInstance().getTzzsUrl());
				break;
			case R.id.btnLxtz:
				isGo=true;
				myIntent.setClass(this, HealthDetailActivity.class);
				myIntent.putExtra("title", "理想体重计算工具");
				myIntent.putExtra("url", ServiceUtil.getInstance().getLxtzUrl());
				break;
			case R.id.btnYdnh:
				isGo=true;
				myIntent.setClass(this, HealthDetailActivity.class);
				myIntent.putExtra("title", "运动能耗计算工具");
				myIntent.putExtra("url", ServiceUtil.getInstance().getYdnhUrl());
				break;
			case R.id.btnCf:
				isGo=true;
				// Rebuilds the stored user from the JSON saved under KEY_USER_INFO_JSON, with an
				// empty string as the default when nothing is stored; its getEmpCarId value is
				// passed to ServiceUtil to build a per-user URL.
				User user = BeanUtil.fromJsonToUser(sp.getString(
						"KEY_USER_INFO_JSON", ""));
				myIntent.setClass(this, HealthDetailActivity.class);
				myIntent.putExtra("title", "运动处方");
				myIntent.putExtra("url", ServiceUtil.getInstance().getYundCf(user.getEmpCarId()));
				break;
			case R.id.btnTb:
				isGo=true;
				myIntent.setClass(this, HealthDetailActivity.class);
				myIntent.putExtra("title", "腰臀比计算工具");
				myIntent.putExtra("url", ServiceUtil.getInstance().getTbUrl());
				break;
			case R.id.btnLjzj:
				isGo=true;
				myIntent.setClass(this, HealthDetailActivity.class);
				myIntent.putExtra("title", "一分钟了解自己");
				myIntent.putExtra("url", ServiceUtil.getInstance().getLjziUrl());
				break;
			case R.id.btnJdygj:
				isGo=true;
				myIntent.setClass(this, HealthDetailActivity.class);
				myIntent.putExtra("title", "减掉一公斤");
				myIntent.putExtra("url", ServiceUtil.getInstance().getjdygjUrl());
				break;
			case R.id.btnYdjc:
				isGo=true;
				// Unlike the other cases, this one opens a native screen with no extras, yet it
				// still goes through the network check below.
				myIntent.setClass(this, SportMonitorActivity.class);
				break;
			default:
				break;
		}
		if(isGo){
			// A positive value from getAPNType counts as a connection; zero or below shows the
			// notice instead of navigating.
			if (NetWorkUtils.getAPNType(this)>0) {
				startActivity(myIntent);
			} else {
				final NormalDialog dialog = new NormalDialog(this);
				// Builds a dialog with no title and a single acknowledge button; no click handler
				// is set on it.
				dialog.isTitleShow(false).btnNum(1).btnText("知道了")
						.cornerRadius(5).contentGravity(Gravity.CENTER)
						.btnTextSize(15.5f, 15.5f).widthScale(.85f);
				dialog.content("无网络链接");
				dialog.show();
			}
		}
	}
}
