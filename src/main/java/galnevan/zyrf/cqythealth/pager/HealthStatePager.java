/*
 * Health-state tab: each initData call sets the title from resources, clears the shell's content
 * frame and inserts the root view of a new HealthStateDetailPager.
 */
package galnevan.zyrf.cqythealth.pager;

import android.app.Activity;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.pager.detail.HealthStateDetailPager;

public class HealthStatePager extends BasePager {
    public HealthStatePager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        tvTitle.setText(R.string.title_hs);
        // Clearing first keeps repeated initData calls from stacking several detail views in the
        // frame.
        flContent.removeAllViews();
        HealthStateDetailPager detailPager = new HealthStateDetailPager(mActivity);
        flContent.addView(detailPager.mRootView);
    }
}
