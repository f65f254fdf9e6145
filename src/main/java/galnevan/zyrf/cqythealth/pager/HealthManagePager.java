/*
 * Health-management tab: each initData call sets the title from resources, clears the shell's
 * content frame and inserts the root view of a new HealManageDetailPager.
 */
package galnevan.zyrf.cqythealth.pager;

import android.app.Activity;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.pager.detail.HealManageDetailPager;

public class HealthManagePager extends BasePager {
    public HealthManagePager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        tvTitle.setText(R.string.title_hm);
        // Clearing first keeps repeated initData calls from stacking several detail views in the
        // frame.
        flContent.removeAllViews();
        HealManageDetailPager detailPager = new HealManageDetailPager(mActivity);
        flContent.addView(detailPager.mRootView);
    }
}
