/*
 * Hosts four tab pages inside a non-swiping pager and keeps a bottom radio group, the pager and a
 * remembered tab index in step. Checking a radio button moves the pager without animation and
 * records the index in position. A page change calls that page's initData, so each page loads its
 * data when selected. On resume the tab comes from the activity's pageType extra until the first
 * pause; after that, a stored flag makes it restore position instead.
 */
package galnevan.zyrf.cqythealth.fragment;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.adapter.ContentAdapter;
import galnevan.zyrf.cqythealth.pager.BasePager;
import galnevan.zyrf.cqythealth.pager.HealthManagePager;
import galnevan.zyrf.cqythealth.pager.HealthStatePager;
import galnevan.zyrf.cqythealth.pager.MessageServicePager;
import galnevan.zyrf.cqythealth.pager.PhySearchPager;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.view.NoScrollViewPager;

public class ConentFragment extends BaseFragment {
    private RadioGroup mRadioGroup;
    private NoScrollViewPager mViewPager;
    private ArrayList<BasePager> mPagerList;

    /**
     * Index of the last tab chosen through the radio group; it stays -1 until the listener first
     * fires.
     */
    int position = -1 ;
    private int tempPosition = -1;
    private boolean isShowBack = true;
    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_conent,null);
        mRadioGroup = (RadioGroup)view.findViewById(R.id.rg_bar_group);
        mViewPager = (NoScrollViewPager)view.findViewById(R.id.vp_content_pager);
        // onResume reads this helper, so it must be assigned here before the fragment resumes.
        sp = SharedPreferences.getInstance();
        return view;
    }

    @Override
    public void initData() {
        mPagerList = new ArrayList<BasePager>();
        mPagerList.add(new HealthStatePager(mActivity));
        mPagerList.add(new PhySearchPager(mActivity));
        mPagerList.add(new HealthManagePager(mActivity));
        mPagerList.add(new MessageServicePager(mActivity));
        mViewPager.setAdapter(new ContentAdapter(mPagerList));
        // This check runs before initListener attaches the listener, so it does not set position.
        mRadioGroup.check(R.id.foot_bar_healthstate);
        initListener();
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.foot_bar_healthstate:
                        mViewPager.setCurrentItem(0, false);
                        position = 0;
                        break;
                    case R.id.foot_bar_phy:
                        mViewPager.setCurrentItem(1,false);
                        position = 1;
                        break;
                    case R.id.foot_bar_hm:
                        mViewPager.setCurrentItem(2, false);
                        position = 2;
                        break;
                    case R.id.main_footbar_message:
                        mViewPager.setCurrentItem(3,false);
                        position = 3;
                        break;
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPagerList.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is already current, so onPageSelected won't fire for it; its data is loaded here
        // directly.
        mPagerList.get(0).initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("xxy","onStart");
    }

    private SharedPreferences sp;
    @Override
    public void onResume() {
        super.onResume();
        // Defaults to -1 when the activity's intent carries no pageType extra.
        int i = getActivity().getIntent().getIntExtra("pageType",-1);
        Log.i("xxy","onResume::i="+i+":::position="+position);
        // after the first pause, restore the last selected tab instead of the intent's page
        boolean usePageType = sp.getBoolean("xxy",true);
        if (!usePageType){
            i = position;
        }
        // Only values 0 to 3 check a button. Any other value, such as -1, leaves the radio group
        // as it is but is still passed to setCurrentItem.
        if (i == 0){
            mRadioGroup.check(R.id.foot_bar_healthstate);
        }
        if (i == 1){
            mRadioGroup.check(R.id.foot_bar_phy);
        }
        if (i == 2){
            mRadioGroup.check(R.id.foot_bar_hm);
        }
        if (i == 3){
            mRadioGroup.check(R.id.main_footbar_message);
        }
        mViewPager.setCurrentItem(i,false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("xxy","onPause=============");
        // Clears the flag read in onResume, so while it stays false, later resumes restore
        // position rather than the intent's pageType.
        sp.putBoolean("xxy",false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
