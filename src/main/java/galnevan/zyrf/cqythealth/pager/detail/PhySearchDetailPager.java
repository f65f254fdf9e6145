/*
 * Builds a page with two image buttons, each of which starts an activity: PhyReportActivity for
 * btnPhyReport, and PhyDataFxActivity for btnPhyDataFx. The view is built from the BaseDetailPager
 * constructor, and this pager itself listens for clicks on both buttons.
 */
package galnevan.zyrf.cqythealth.pager.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.physearch.PhyDataFxActivity;
import galnevan.zyrf.cqythealth.activity.physearch.PhyReportActivity;
import galnevan.zyrf.cqythealth.pager.BaseDetailPager;

public class PhySearchDetailPager extends BaseDetailPager implements View.OnClickListener {

    /**
     * Assigned in initView while the super constructor runs. These fields have no initializers, so
     * the values set there survive the rest of construction.
     */
    private ImageButton btnPhyReport, btnPhyDataFx;

    public PhySearchDetailPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_phy_search_info, null);
        btnPhyReport = (ImageButton) view.findViewById(R.id.btnPhyReport);
        btnPhyDataFx = (ImageButton) view.findViewById(R.id.btnPhyDataFx);

        btnPhyReport.setOnClickListener(this);
        btnPhyDataFx.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only these two buttons register this listener, so no other id
        // reaches here.
        switch (v.getId()) {
            case R.id.btnPhyReport:
                Intent intentReport = new Intent(mActivity, PhyReportActivity.class);
                // Starts the activity from mActivity, an Activity context, so no new-task flag is
                // needed.
                mActivity.startActivity(intentReport);
                break;
            case R.id.btnPhyDataFx:
                Intent intentFx = new Intent(mActivity, PhyDataFxActivity.class);
                mActivity.startActivity(intentFx);
                break;
        }
    }
}
