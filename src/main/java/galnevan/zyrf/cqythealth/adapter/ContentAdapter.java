/*
 * Adapts a list of BasePager objects to a ViewPager. Each page is the pager's ready-built root
 * view, added to the container and used itself as the page key.
 */
package galnevan.zyrf.cqythealth.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import galnevan.zyrf.cqythealth.pager.BasePager;

/**
 * Shows each BasePager's root view as one page of the main screen.
 */
public class ContentAdapter extends PagerAdapter {
    private ArrayList<BasePager> mPagerList;

    public ContentAdapter(ArrayList<BasePager> pagerList) {
        mPagerList = pagerList;
    }

    @Override
    public int getCount() {
        return mPagerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPagerList.get(position).mRootView;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the pager and its root view stay in the list and are re-added
        // when the page returns.
        container.removeView((View) object);
    }
}
