/*
 * Shows four image buttons, and each one opens HealthDetailActivity with a title and a URL extra.
 * Three of the URLs come straight from ServiceUtil, while the diet-prescription URL is built from
 * the EmpCarId of the user parsed from the stored user JSON. The activity is started only when the
 * network check is positive, and otherwise a one-button notice dialog appears instead.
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

public class MealManageActivity extends BaseActivity {

    private ImageButton btnSwYs;
    private ImageButton btnMtnl;
    private ImageButton btnRl;
    private ImageButton btnCf;
    /**
     * Unlike the sibling screens, the preferences wrapper is fetched when the field is declared.
     * onClick reads the stored user JSON from it.
     */
    SharedPreferences sp = SharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_manage);
        initView();
        initRadioGroup(2);
    }

    @Override
    public void initView() {
        super.initView();
        setHeadTitle("膳食管理");
        showBack(true);
        btnMtnl = (ImageButton) findViewById(R.id.btnMtnl);
        btnSwYs = (ImageButton) findViewById(R.id.btnSwYs);
        btnRl = (ImageButton) findViewById(R.id.btnRl);
        btnCf = (ImageButton) findViewById(R.id.btnCf);

        // The activity itself listens for clicks on all four buttons, and onClick below calls the
        // base handler first.
        btnMtnl.setOnClickListener(this);
        btnSwYs.setOnClickListener(this);
        btnRl.setOnClickListener(this);
        btnCf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        // The flag stays false for any view id the switch does not match, so such clicks start
        // nothing and show no dialog.
        boolean isOnClick = false;
        switch (v.getId()) {
            case R.id.btnMtnl://每天能量需求计算工具
                isOnClick = true;
                intent.setClass(MealManageActivity.this, HealthDetailActivity.class);
                intent.putExtra("title", "每天能量需求计算工具");
                intent.putExtra("url", ServiceUtil.getInstance().getmtnlxqUrl());
                break;
            case R.id.btnSwYs://食物营养素计算工具
                isOnClick = true;
                intent.setClass(MealManageActivity.this, HealthDetailActivity.class);
                intent.putExtra("title", "食物营养素计算工具");
                intent.putExtra("url", ServiceUtil.getInstance().getyysUrl());
                break;
            case R.id.btnRl://食物热量图谱
                isOnClick = true;
                intent.setClass(MealManageActivity.this, HealthDetailActivity.class);
                intent.putExtra("title", "食物热量图谱");
                intent.putExtra("url", ServiceUtil.getInstance().getswUrl());
                break;
            case R.id.btnCf://膳食处方
                // The user JSON is parsed before the network check, so this lookup runs even when
                // the dialog is shown instead.
                String userJson = sp.getString("KEY_USER_INFO_JSON", "");
                User user = BeanUtil.fromJsonToUser(userJson);
                intent.setClass(MealManageActivity.this, HealthDetailActivity.class);
                intent.putExtra("title", "膳食处方");
                // The URL carries the parsed user's EmpCarId, unlike the other three buttons,
                // whose URLs take no argument.
                intent.putExtra("url", ServiceUtil.getInstance().getuWUserFoodUrecipe(user.getEmpCarId()));
                isOnClick = true;
                break;
        }
        if (isOnClick) {
            // A positive value from the network check starts the chosen screen, and zero or below
            // shows the notice instead.
            if (NetWorkUtils.getAPNType(this) > 0) {
                startActivity(intent);
            } else {
                NormalDialog dialog = new NormalDialog(this);
                // The dialog has no title and one button, its content is centered, and its width
                // scale is 0.85.
                dialog.isTitleShow(false)
                        .btnNum(1)
                        .btnText("知道了")
                        .cornerRadius(5f)
                        .contentGravity(Gravity.CENTER)
                        .btnTextSize(15.5f, 15.5f)
                        .widthScale(0.85f);
                dialog.content("无网络链接");
                dialog.show();
            }
        }

    }

}
