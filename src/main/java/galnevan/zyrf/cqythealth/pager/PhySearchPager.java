/*
 * Physical-exam search tab: each initData call sets a literal title, empties the content frame and
 * inserts a new PhySearchDetailPager's root view.
 */
package galnevan.zyrf.cqythealth.pager;

import android.app.Activity;

import galnevan.zyrf.cqythealth.pager.detail.PhySearchDetailPager;

public class PhySearchPager extends BasePager {
    public PhySearchPager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        tvTitle.setText("体检查询");
        flContent.removeAllViews();
        PhySearchDetailPager detailPager = new PhySearchDetailPager(mActivity);
        flContent.addView(detailPager.mRootView);
    }
}
