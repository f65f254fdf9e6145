/*
 * Shows a grid of ten exam-category buttons and opens the matching analysis screen when one is
 * tapped. initView binds the buttons and registers this activity as their click listener. The
 * gynecology button is the exception: it is wired up only when saved user JSON exists and the
 * user's sex is not "1". onClick maps the tapped button to a category code and a display name.
 * Codes "1000", "0005" and "0006" open DataFxDetailActivity, and every other code opens
 * DataFxItemActivity.
 */
package galnevan.zyrf.cqythealth.activity.physearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.model.User;
import galnevan.zyrf.cqythealth.utils.BeanUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;

/**
 * @Description:数据分析界面
 */
public class PhyDataFxActivity extends BaseActivity {

    /**
     * One button per category, and each is matched by id in onClick's switch.
     */
    private ImageButton imbtn_data_xh;
    private ImageButton imbtn_data_wl;
    private ImageButton imbtn_data_xd;
    private ImageButton imbtn_data_fx;
    private ImageButton  imbtn_data_nk;
    private ImageButton imbtn_data_wk;
    private ImageButton imbtn_data_wg;
    private ImageButton imbtn_data_kq;
    private ImageButton imbtn_data_qt;
    private ImageButton imbtn_data_jg;
    /**
     * The app's own preferences wrapper, used to read the saved user JSON.
     */
    private SharedPreferences sp;
    private LinearLayout llFk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView finds every button by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phy_data_fx);
        initView();
        initRadioGroup(1);

    }

    public void initView(){
        super.initView();
        sp = SharedPreferences.getInstance();
        showBack(true);
        setHeadTitle("数据分析");
        imbtn_data_xh = (ImageButton) findViewById(R.id.imbtn_data_xh);
        imbtn_data_wl = (ImageButton) findViewById(R.id.imbtn_data_wl);
        imbtn_data_xd = (ImageButton) findViewById(R.id.imbtn_data_xd);
        imbtn_data_fx = (ImageButton) findViewById(R.id.imbtn_data_fx);
        imbtn_data_nk = (ImageButton) findViewById(R.id.imbtn_data_nk);
        imbtn_data_wk = (ImageButton) findViewById(R.id.imbtn_data_wk);
        imbtn_data_wg = (ImageButton) findViewById(R.id.imbtn_data_wg);
        imbtn_data_kq = (ImageButton) findViewById(R.id.imbtn_data_kq);
        imbtn_data_qt = (ImageButton) findViewById(R.id.imbtn_data_qt);
        imbtn_data_jg = (ImageButton) findViewById(R.id.imbtn_data_jg);
        llFk = (LinearLayout) findViewById(R.id.llFk);



        // An empty default means a user who was never saved falls into the empty-string branch
        // below.
        String userStr = sp.getString("KEY_USER_INFO_JSON", "");

        // With no saved user, imbtn_data_fx gets neither a listener nor a new background, so
        // tapping it does nothing.
        if(!StringUtil.isEmpty(userStr)){

            User user = BeanUtil.fromJsonToUser(userStr);
            // For sex "1" the button only shows a different background and gets no listener, so it
            // cannot start a screen; any other value makes it clickable.
            if(user.getSex().equals("1")){
                imbtn_data_fx.setBackgroundResource(R.mipmap.m_data_end_fk);
            }else{
                imbtn_data_fx.setOnClickListener(this);
            }
        }

        // The remaining nine buttons are registered no matter what is saved for the user.
        imbtn_data_xh.setOnClickListener(this);
        imbtn_data_wl.setOnClickListener(this);
        imbtn_data_xd.setOnClickListener(this);
        imbtn_data_nk.setOnClickListener(this);
        imbtn_data_wk.setOnClickListener(this);
        imbtn_data_wg.setOnClickListener(this);
        imbtn_data_kq.setOnClickListener(this);
        imbtn_data_qt.setOnClickListener(this);
        imbtn_data_jg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this activity then handles only the ids listed in
        // the switch.
        super.onClick(v);

        // Both stay null for any id not in the switch, so the guard below skips navigation for
        // clicks that belong to the base class.
        String subIdOne = null;
        String subName = null;
        switch (v.getId()){
            case R.id.imbtn_data_xh:
                subIdOne = "0001";
                subName = "化学检查";
                break;
            case R.id.imbtn_data_wl:
                subIdOne = "0002";
                subName = "物理检查";
                break;
            case R.id.imbtn_data_xd:
                subIdOne = "0003";
                subName = "心电常规";
                break;
            case R.id.imbtn_data_fx:
                subIdOne = "0004";
                subName = "妇科";
                break;
            case R.id.imbtn_data_nk:
                subIdOne = "0005";
                subName = "内科";
                break;
            case R.id.imbtn_data_wk:
                subIdOne = "0006";
                subName = "外科";
                break;
            case R.id.imbtn_data_wg:
                subIdOne = "0007";
                subName = "五官科";
                break;
            case R.id.imbtn_data_kq:
                subIdOne = "0008";
                subName = "口腔科";
                break;
            case R.id.imbtn_data_qt:
                subIdOne = "0009";
                subName = "其他检查";
                break;
            case R.id.imbtn_data_jg:
                subIdOne = "1000";
                subName = "结论建议";
                break;
        }

        if(!StringUtil.isEmpty(subIdOne) && !StringUtil.isEmpty(subName)){
            Intent intent = new Intent();
            // These three codes use the detail screen with a "subTwoId" extra; for example,
            // tapping imbtn_data_nk gives "0005", so DataFxDetailActivity opens with subTwoId
            // "0005" and title "内科".
            if(subIdOne.equals("1000")){
                intent.setClass(PhyDataFxActivity.this,DataFxDetailActivity.class);
                intent.putExtra("subTwoId","1000");
                intent.putExtra("title","结论建议");
            }else if(subIdOne.equals("0005")){
                intent.setClass(PhyDataFxActivity.this,DataFxDetailActivity.class);
                intent.putExtra("subTwoId","0005");
                intent.putExtra("title","内科");
            }else if(subIdOne.equals("0006")){
                intent.setClass(PhyDataFxActivity.this,DataFxDetailActivity.class);
                intent.putExtra("subTwoId","0006");
                intent.putExtra("title","外科");
            }else {
                intent.setClass(PhyDataFxActivity.this,DataFxItemActivity.class);
                intent.putExtra("subId",subIdOne);
                intent.putExtra("subName",subName);
            }

            startActivity(intent);
        }
    }
}
