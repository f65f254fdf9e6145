/*
 * A menu screen of five image buttons, each of which opens a different management screen. initView
 * registers this activity as the click listener for all five buttons. onClick maps the clicked id
 * to a target activity class and starts that activity only if the id matched.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;

public class HealthManageActivity extends BaseActivity {

	/**
	 * All five buttons share this activity's onClick.
	 */
	private ImageButton btnYundong, btnShanshi, btnYali, btnJiance, btnJibing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_manage);
		initView();
		initRadioGroup(2);

	}

	@Override
	public void initView() {
		super.initView();
		btnYundong = (ImageButton) findViewById(R.id.btnYundong);
		btnShanshi = (ImageButton) findViewById(R.id.btnShanshi);
		btnYali = (ImageButton) findViewById(R.id.btnYali);
		btnJiance = (ImageButton) findViewById(R.id.btnJiance);
		btnJibing = (ImageButton) findViewById(R.id.btnJibing);
		btnYundong.setOnClickListener(this);
		btnShanshi.setOnClickListener(this);
		btnYali.setOnClickListener(this);
		btnJiance.setOnClickListener(this);
		btnJibing.setOnClickListener(this);
		showBack(true);
		setHeadTitle("管理");
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs for every click, including clicks on views outside this switch.
		super.onClick(v);

		Intent intent = new Intent();
		// The flag stays false for ids outside the switch, so no activity is started for an Intent
		// that has no target class.
		boolean isStartActivity = false;
		switch (v.getId()) {
		case R.id.btnYundong:
			isStartActivity=true;
			intent.setClass(this, SportManageActivity.class);
			break;
		case R.id.btnShanshi:
			isStartActivity=true;
			intent.setClass(this, MealManageActivity.class);
			break;
		case R.id.btnYali:
			isStartActivity=true;
			intent.setClass(this, PressureManageActivity.class);
			break;
		case R.id.btnJiance:
			isStartActivity=true;
			 intent.setClass(this, HealthMonitorActivity.class);
			break;
		case R.id.btnJibing:
			isStartActivity=true;
			 intent.setClass(this, IllnessManageActivity.class);
			break;

		default:
			break;
		}
		if(isStartActivity){
			startActivity(intent);
		}
	}

}
