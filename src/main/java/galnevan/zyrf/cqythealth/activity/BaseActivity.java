/*
 * Supplies the shared header bar and bottom tab bar for the app's screens. A subclass calls
 * setContentView, then initView, which looks up the header views and registers the activity with
 * AppManager. Only after that may showBack, showAdd, showSubmit and setHeadTitle be used, since
 * they touch those fields. Clicks on the header views arrive at onClick, and initRadioGroup turns
 * a tab switch into a restart of MainActivity on the chosen page.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.utils.AppManager;
import galnevan.zyrf.cqythealth.utils.PremissionUtils;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences sp;
    public ImageButton btnBack,btnBackDT;
    public TextView btnAdd,btnSubmit;
    public TextView textHeadTitle;
    public RadioGroup mRadioGroup;
    int type = -1;

    /**
     * Expects the current layout to contain every header view looked up here; the add and submit
     * buttons start hidden and appear only through showAdd or showSubmit.
     */
    public void initView(){
        AppManager.getAppManager().addActivity(this);
        sp=SharedPreferences.getInstance();
        textHeadTitle=(TextView)findViewById(R.id.textHeadTitle);
        btnBack=(ImageButton)findViewById(R.id.btnBack);
        btnBackDT=(ImageButton)findViewById(R.id.btnBackDT);
        btnAdd=(TextView)findViewById(R.id.btnAdd);
        btnSubmit=(TextView)findViewById(R.id.btnSubmit);
        btnAdd.setVisibility(View.GONE);btnSubmit.setVisibility(View.GONE);
        btnBack.setOnClickListener(this);
        btnBackDT.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    public void showBack(boolean isShow){
        if(isShow){
            btnBack.setVisibility(View.VISIBLE);
        }else{
            btnBack.setVisibility(View.GONE);
        }
    }
    public void showBackDT(boolean isShow){
        if(isShow){
            btnBackDT.setVisibility(View.GONE);
        }else{
            btnBackDT.setVisibility(View.GONE);
        }
    }
    /**
     * Only ever reveals the button; passing false leaves its visibility unchanged.
     */
    public void showAdd(boolean isShow){
        if(isShow){
            btnAdd.setVisibility(View.VISIBLE);
        }
    }
    public void showSubmit(boolean isShow){
        if(isShow){
            btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    public void setHeadTitle(String title){
        textHeadTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Subclasses that override onClick call this first, so the back button closes the current
        // screen wherever it is used.
        switch (view.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnBackDT:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PremissionUtils asks for one permission per request; an interrupted request hands none.
        if (grantResults.length > 0) {
            new PremissionUtils(this).managerPremission(requestCode, grantResults[0]);
        }
    }

    public void gotoDT(){
        try {
            PackageManager manager = getPackageManager();
            // Opens the launcher activity of another installed app; any exception from the lookup
            // or the launch, such as when that app is absent, is caught and reported with a
            // one-button dialog instead.
            Intent openYs = manager.getLaunchIntentForPackage("galnevan.cqyt.home");
            startActivity(openYs);
        } catch (Exception e) {
            e.printStackTrace();
            NormalDialog dialog = new NormalDialog(this);
            dialog.isTitleShow(false)
                    .btnNum(1)
                    .btnText("确定")
                    .cornerRadius(5)
                    .contentGravity(Gravity.CENTER)
                    .btnTextSize(15.5f, 15.5f)
                    .widthScale(0.85f)
            ;
            dialog.content("未安装大厅！");
            dialog.show();
        }
    }

    /**
     * enableCheck names the tab of the current screen: 0 foot_bar_healthstate, 1 foot_bar_phy, 2
     * foot_bar_hm, 3 main_footbar_message; any other value leaves no tab checked.
     */
    public void initRadioGroup(int enableCheck){
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_bar_group);
        mRadioGroup.clearCheck();
        if(enableCheck==0)
        mRadioGroup.check(R.id.foot_bar_healthstate);
        if(enableCheck==1)
        mRadioGroup.check(R.id.foot_bar_phy);
        if(enableCheck==2)
        mRadioGroup.check(R.id.foot_bar_hm);
        if(enableCheck==3)
        mRadioGroup.check(R.id.main_footbar_message);
        // The listener is attached only after clearCheck and the initial check, so setting up the
        // bar never triggers navigation.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reset on each change, so reselecting the current screen's tab, or an unknown id,
                // leaves type at -1 and nothing happens.
                type=-1;
                switch (i) {
                    case R.id.foot_bar_healthstate:
                        if(enableCheck!=0) type=0;
                        break;
                    case R.id.foot_bar_hm:
                        if(enableCheck!=2) type=2;
                        break;
                    case R.id.foot_bar_phy:
                        if(enableCheck!=1) type=1;
                        break;
                    case R.id.main_footbar_message:
                        if(enableCheck!=3) type=3;
                        break;
                    default:
                        break;
                }
                // For example, after initRadioGroup(3) a tap on foot_bar_hm sets type to 2, so
                // this screen finishes, xxy is stored as true and MainActivity opens with pageType
                // 2.
                if(type!=-1){
                    finish();
                    sp.putBoolean("xxy",true);
                    Intent intent=new Intent(BaseActivity.this, MainActivity.class);
                    intent.putExtra("pageType",type);
                    startActivity(intent);
                }
            }
        });
    }
}
