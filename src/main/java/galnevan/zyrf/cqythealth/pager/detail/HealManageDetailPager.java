/*
 * Shows the health-management panel with two image buttons, each opening its own activity.
 * initView inflates the layout, finds both buttons and registers this object as their shared click
 * listener; onClick then picks the target activity from the clicked view's id.
 */
package galnevan.zyrf.cqythealth.pager.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthAssessActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthManageActivity;
import galnevan.zyrf.cqythealth.pager.BaseDetailPager;

public class HealManageDetailPager extends BaseDetailPager implements View.OnClickListener {

    private ImageButton btnPg, btnManage;

    public HealManageDetailPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_health_manage_info, null);
        btnPg = (ImageButton) view.findViewById(R.id.btnPg);
        btnManage = (ImageButton) view.findViewById(R.id.btnManage);

        btnPg.setOnClickListener(this);
        btnManage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The cases must stay in step with the buttons registered in initView; a click reaching
        // here from any other id falls through and does nothing, and neither branch finishes the
        // host activity.
        switch (v.getId()) {
            case R.id.btnPg:
                Intent intentPg = new Intent(mActivity, HealthAssessActivity.class);
                mActivity.startActivity(intentPg);
                break;
            case R.id.btnManage:
                Intent intentTz = new Intent(mActivity, HealthManageActivity.class);
                mActivity.startActivity(intentTz);
                break;
        }
    }
}
