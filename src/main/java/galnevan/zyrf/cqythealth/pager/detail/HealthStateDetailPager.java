/*
 * Hosts three sub-pages behind a radio group, plus a notice icon that flashes when the newest
 * cached notice is recent. initView inflates the layout, gets the preferences helper, runs the
 * flashing check and then wires the tabs in initListener. Choosing a radio button moves the pager
 * to index 0, 1 or 2 with no transition, and each page change calls initData on the newly shown
 * sub-page, so sub-pages load their data when they are shown. The notice check parses cached JSON
 * and compares the first article's date with the current time.
 */
package galnevan.zyrf.cqythealth.pager.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.healthstate.NoticeMessageActivity;
import galnevan.zyrf.cqythealth.adapter.HealStateAdapter;
import galnevan.zyrf.cqythealth.model.Article;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.pager.BaseDetailPager;
import galnevan.zyrf.cqythealth.pager.hspager.HealBzPaher;
import galnevan.zyrf.cqythealth.pager.hspager.HealPgPaher;
import galnevan.zyrf.cqythealth.pager.hspager.HealXzPaher;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.NoScrollViewPager;

public class HealthStateDetailPager extends BaseDetailPager {

    private RadioGroup mRadioGroup;
    private NoScrollViewPager mViewPager;
    /**
     * Backs the adapter; a sub-page's index here must match the position its radio button selects
     * in initListener.
     */
    private List<BaseDetailPager> mDetailPaers;
    private ImageView imbtnTzGg;

    private SharedPreferences sp;

    public HealthStateDetailPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_health_state_info, null);
        imbtnTzGg = (ImageView) view.findViewById(R.id.imbtnTzGg);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_hs_group);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.vp_hs_pager);

        // The helper must be set before setImageViewAnimation runs, because that method reads the
        // cached notice list from it.
        sp = SharedPreferences.getInstance();
        setImageViewAnimation();

        initListener();
        return view;
    }

    @Override
    public void initData() {

    }

    // 初始化监听
    private void initListener() {
        // Checked before the change listener is attached, so this initial check causes no page
        // switch; the pager already starts at index 0.
        mRadioGroup.check(R.id.rb_hs);

        mDetailPaers = new ArrayList<>();
        // Insertion order fixes positions: index 0 pairs with rb_hs, 1 with rb_bz and 2 with
        // rb_pg.
        mDetailPaers.add(new HealXzPaher(mActivity));
        mDetailPaers.add(new HealBzPaher(mActivity));
        mDetailPaers.add(new HealPgPaher(mActivity));

        mViewPager.setAdapter(new HealStateAdapter(mDetailPaers));

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_hs:
                        mViewPager.setCurrentItem(0, false);// 第二个参数代表是否有滑动过度动画
                        break;
                    case R.id.rb_bz:
                        mViewPager.setCurrentItem(1, false);// 第二个参数代表是否有滑动过度动画
                        break;
                    case R.id.rb_pg:
                        mViewPager.setCurrentItem(2, false);// 第二个参数代表是否有滑动过度动画
                        break;
                }
            }
        });

        // Page 0 is shown first without any selection event, which is why its initData is called
        // explicitly after this listener is set.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs every time a page becomes selected, so switching back to a tab loads that
                // sub-page's data again.
                mDetailPaers.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //调用第一页的数据
        mDetailPaers.get(0).initData();

        imbtnTzGg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, NoticeMessageActivity.class);
                // Type 0 matches the type part of the cache key that setImageViewAnimation reads.
                intent.putExtra("type", 0);
                mActivity.startActivity(intent);
            }
        });
    }

    //最新公告在十天之内则闪烁提示
    public void setImageViewAnimation() {
        // The cache key is tzgglist followed by the type and the employee number, for example type
        // 0 and number 1001 give tzgglist01001; with no stored value the icon stays still.
        int type = 0;
        String empNo = sp.getString("KEY_USER_EMPNO", "");
        String result = sp.getString("tzgglist" + type + empNo, "");
        if (!StringUtil.isEmpty(result)) {
            Type stype = new TypeToken<ResResult<List<Article>>>() {
            }.getType();
            ResResult<List<Article>> rr = new Gson().fromJson(result, stype);
            List<Article> list = rr.getResbody();
            // Only the first article is checked; a null or empty body leaves the icon unanimated.
            if (list != null && list.size() > 0) {
                // Slashes become dashes to fit the yyyy-MM-dd pattern; parse stops after the date,
                // so any trailing time text is ignored.
                String addtimes = list.get(0).getArticleAddDate().replace("/", "-");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date c = null;
                try {
                    c = sdf.parse(addtimes);
                } catch (ParseException e) {
                    // A parse failure leaves the date null and skips the animation.
                    e.printStackTrace();
                }
                if (c != null) {
                    // Integer division truncates: 10 days and 23 hours gives 10 and flashes, 11
                    // full days gives 11 and does not; a date in the future yields a negative
                    // count and also flashes.
                    long day = (new Date().getTime() - c.getTime()) / (24 * 60 * 60 * 1000);
                    if (day <= 10) {
                        setFlickerAnimation(imbtnTzGg);
                    }
                }
            }
        }
    }

    /**
     * Alpha goes from 1 to 0.2 over 500 ms, then reverses and repeats forever, so one fade-out and
     * fade-in cycle takes 1000 ms.
     */
    private void setFlickerAnimation(ImageView imageView) {
        final Animation animation = new AlphaAnimation(1, 0.2f);
        // 动画时间500毫秒  ,闪烁的间隔时间
        animation.setDuration(500);
        //设定一个线性差值器，意思为只进行线性动画
        animation.setInterpolator(new LinearInterpolator());
        //设定播放次数
        animation.setRepeatCount(Animation.INFINITE);
        //设定播放效果为反转
        animation.setRepeatMode(Animation.REVERSE);
        // With no start time set, the attached animation begins when the view is next drawn.
        imageView.setAnimation(animation);
    }
}
