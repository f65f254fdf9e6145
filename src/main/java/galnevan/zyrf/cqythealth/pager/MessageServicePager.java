/*
 * Message-service tab: each initData call sets the title from resources, clears the shell's
 * content frame and inserts the root view of a new MessageServiceDetailPaer.
 */
package galnevan.zyrf.cqythealth.pager;

import android.app.Activity;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.pager.detail.MessageServiceDetailPaer;

public class MessageServicePager  extends BasePager {
    public MessageServicePager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        tvTitle.setText(R.string.title_ms);
        // Clearing first keeps repeated initData calls from stacking several detail views in the
        // frame.
        flContent.removeAllViews();
        MessageServiceDetailPaer detailPager = new MessageServiceDetailPaer(mActivity);
        flContent.addView(detailPager.mRootView);
    }
}
