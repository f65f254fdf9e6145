package galnevan.zyrf.cqythealth.pager;

import android.app.Activity;
import android.view.View;

/**
 * A page without BasePager's header: the view comes from initView, the data from initData.
 */
public abstract class BaseDetailPager {

    public Activity mActivity;
    public View mRootView;

    public BaseDetailPager(Activity activity) {
        this.mActivity = activity;
        // Like BasePager, initView runs inside this constructor, before the subclass's own fields
        // are initialized.
        this.mRootView = initView();
    }

    public abstract View initView();

    public void initData() {

    }
}
