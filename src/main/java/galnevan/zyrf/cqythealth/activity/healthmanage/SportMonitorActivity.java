/*
 * Shows the stored user's profile and today's step count, and derives calorie figures from them.
 * onCreate prepares both preference stores and then calls initView. initView reads the user from
 * JSON, makes sure the step database exists and loads today's step row. It then passes steps, sex,
 * age, weight and height to SportMonitor's formulas, turning blank fields into 0. handleMessage
 * can later overwrite the step label with a count carried in a message's data bundle.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.model.User;
import galnevan.zyrf.cqythealth.service.SportMonitor;
import galnevan.zyrf.cqythealth.step.pojo.StepData;
import galnevan.zyrf.cqythealth.step.utils.DbUtils;
import galnevan.zyrf.cqythealth.step.utils.SharedPreferencesUtils;
import galnevan.zyrf.cqythealth.utils.BeanUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;

public class SportMonitorActivity extends BaseActivity implements Handler.Callback{
	private TextView tvName;
	private TextView tvSex;
	private TextView tvAge;
	private TextView tvHeight;
	private TextView tvWeight;
	private TextView tvBs;
	private TextView tvYd;
	private TextView tvRl;
	private TextView tvDx;
	private TextView tvSr;
	
	/**
	 * Today's date as yyyy-MM-dd, used as the value of the today column when querying step rows;
	 * it is static, so all instances share it.
	 */
	private static String CURRENTDATE = "";//获取当前日期
	private int currentStep = 0;//最后的步数
	
	private SharedPreferencesUtils sharedPreferencesUtils;
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_monitor);
		// Both stores are set before initView, because initView reads the saved user through sp
		// right away.
		sp=SharedPreferences.getInstance();
		sharedPreferencesUtils =new SharedPreferencesUtils(this);
		initView();
		initRadioGroup(2);
	}
	@Override
	public void initView() {
		super.initView();
		tvName = (TextView)findViewById(R.id.tvName);
		tvSex = (TextView)findViewById(R.id.tvSex);
		tvAge = (TextView)findViewById(R.id.tvAge);
		tvHeight = (TextView)findViewById(R.id.tvHeight);
		tvWeight = (TextView)findViewById(R.id.tvWeight);
		tvBs = (TextView)findViewById(R.id.tvBs);
		tvRl= (TextView)findViewById(R.id.tvRl);
		tvDx = (TextView)findViewById(R.id.tvDx);
		tvYd = (TextView)findViewById(R.id.tvYd);
		tvSr = (TextView)findViewById(R.id.tvSr);
		
		User user = BeanUtil.fromJsonToUser(sp.getString(
				"KEY_USER_INFO_JSON", ""));
		tvName.setText("姓名："+user.getUchname());
		tvSex.setText("性别："+(user.getSex().equals("1")?"男":"女"));
		tvAge.setText("年龄："+user.getAge());
		tvHeight.setText("身高："+user.getHeight()+"cm");
		tvWeight.setText("体重："+user.getWeight()+"kg");
		
		//数据库尚未创建时创建数据库
		if(DbUtils.getLiteOrm()==null){
			// Created only when DbUtils has no LiteOrm yet, so reopening this screen reuses the
			// existing database.
			DbUtils.createDb(this, "jingzhi");
		}
		
		CURRENTDATE = getTodayDate();  
		List<StepData> list =  DbUtils.getQueryByWhere(StepData.class, "today", new String[] {CURRENTDATE});
				
		// Exactly one row for today supplies the step count; no rows and more than one row both
		// fall back to 0 rather than picking a row.
		if(list.isEmpty()){//如果LIst为空的情况
			currentStep = 0;
		}else if(list.size() == 1){//表示数据只有一条，直接取出当前的数据,赋值给初始显示步数
			Log.v("xf", "StepData="+list.get(0).toString());
			// The step count is stored as text, so it is parsed to an int here.
			currentStep = Integer.parseInt(list.get(0).getStep());
		}else{
			currentStep = 0;
		}
		
		tvBs.setText("今日运动步数："+currentStep+"步");
		double ydxh = SportMonitor.getYdXh(currentStep, (checkStr(user.getWeight())?Double.parseDouble(user.getWeight()):0));
		// Lifts any positive result up to 1 Kcal so a little activity never shows as 0; for
		// example 0.3 becomes 1, 0 stays 0, and 2.6 is kept and later truncated to 2.
		if(ydxh>0 && ydxh<=1){
			ydxh=1;
		}
		// Total heat is the truncated basal value plus the truncated activity value; for example
		// 1480.9 and 1.0 give 1480 + 1 = 1481. Sex, age and weight each become 0 when checkStr
		// rejects them.
		int rl = (int)SportMonitor.getDx(checkStr(user.getSex())?Integer.parseInt(user.getSex()):0, checkStr(user.getAge())?Integer.parseInt(user.getAge()):0, checkStr(user.getWeight())?Double.parseDouble(user.getWeight()):0) + (int)ydxh;
		tvRl.setText("热量消耗："+rl+"Kcal");
		// Calls getDx again with the same arguments as the total above, so both labels show the
		// same basal figure.
		tvDx.setText("基础代谢消耗热量为："+(int)SportMonitor.getDx(checkStr(user.getSex())?Integer.parseInt(user.getSex()):0, checkStr(user.getAge())?Integer.parseInt(user.getAge()):0, checkStr(user.getWeight())?Double.parseDouble(user.getWeight()):0)+"Kcal");
		
		Log.i("gg","运动的步数为："+currentStep);
		tvYd.setText("运动热量消耗为："+(int)ydxh+"Kcal");
		
		// getRl takes sex, weight, height and age in that order, unlike getDx's order of sex, age,
		// weight.
		tvSr.setText("每天至少摄入热量："+(int)SportMonitor.getRl(checkStr(user.getSex())?Integer.parseInt(user.getSex()):0, checkStr(user.getWeight())?Double.parseDouble(user.getWeight()):0, checkStr(user.getHeight())?Double.parseDouble(user.getHeight()):0, checkStr(user.getAge())?Integer.parseInt(user.getAge()):0)+"Kcal");
		showBack(true);
		setHeadTitle("运动监测");
	}
	/**
	 * True only when s is not null and holds a non-whitespace character.
	 */
	private boolean checkStr(String s){
		return (s!=null&&s.trim().length()!=0&&!s.equals("")&&!s.equals(null));
	}
	 /***
     * 获取当前日期
     */
    private String getTodayDate() {
        // SimpleDateFormat uses the device's default time zone, so the day boundary follows local
        // time.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		 case 1:  //接收到更新表中的数据后，用于更新计步的数值
			  String planwalk = (String)sharedPreferencesUtils.getParam("planWalk_QTY", "0");
			  // Message what 1 carries the new count under the key step in its data bundle; a
			  // missing key reads as 0.
			  tvBs.setText("步数："+msg.getData().getInt("step")+"步");
			 
			  break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
