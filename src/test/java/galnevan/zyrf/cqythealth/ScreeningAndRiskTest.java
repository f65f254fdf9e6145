/*
 * Robolectric tests for two tabs of the logged-in main screen: the screening list (rb_bz) and the
 * risk bars (rb_pg). The first two tests log in and read what the screens show. The last two log
 * in, cut the network with offline(), store a JSON answer under the screen's key and then open
 * MainActivity, so the screen is built from that stored answer. The helpers switch tabs, flatten
 * the list's rows into texts, click rows by position and check a bar's percent height and
 * background resource.
 */
package galnevan.zyrf.cqythealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.zhy.android.percent.support.PercentRelativeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.BzKwActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreeningAndRiskTest extends AppTestBase {
    /**
     * Read from the clock once, when the class loads. The expected year labels are built from it
     * (YEAR, YEAR - 1, YEAR - 3), so they follow the current year rather than fixed years.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void screeningListOpensDiseaseKnowledge() throws Exception {
        MainActivity main = login();
        tab(main, R.id.rb_bz);
        View list = main.findViewById(R.id.lv_bz_item);
        // Both conditions are needed. rows() reads the adapter, but clickRow uses getChildAt,
        // which gives null until the list has laid out children.
        waitFor(() -> list.isShown() && ((AbsListView) list).getChildCount() > 0);
        // The texts of all rows in adapter order: three years, each with its diseases and a ">"
        // after each disease.
        assertEquals(Arrays.asList(YEAR + "年", "筛查：", "高血压", ">", "高脂血症", ">", "脂肪肝", ">",
                (YEAR - 1) + "年", "筛查：", "高血压", ">", "脂肪肝", ">", (YEAR - 3) + "年", "筛查：", "高脂血症", ">"),
                rows(list));
        // Position 2 is the current year's second disease. Clicking it must start BzKwActivity
        // with the id JB002, whose page text is about 高脂血症.
        clickRow(list, 2);
        BzKwActivity kw = follow(main, BzKwActivity.class);
        assertEquals("JB002", kw.getIntent().getStringExtra("bzId"));
        WebView web = kw.findViewById(R.id.webview_bzDetail);
        waitFor(web::isShown);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("高脂血症指血液中胆固醇"));
        // The loaded page is also kept under a key made of the prefix, the disease id and EMPNO.
        assertTrue(sp.getString("JDKXZJZZS" + "JB002" + EMPNO, "").contains("<h3>高脂血症</h3>"));

        // a failed answer (res 0, resbody "") shows its state
        at(failing(), () -> showsTip(open(BzKwActivity.class, new Intent().putExtra("bzId", "JB002")).findViewById(R.id.ly_bzkw_loading),
                "暂无数据"));
    }

    @Test
    public void riskBarsShowTheFiveLevels() throws Exception {
        MainActivity main = login();
        tab(main, R.id.rb_pg);
        // The year label and the five bars are read only after llPgContent is shown.
        waitFor(() -> main.findViewById(R.id.llPgContent).isShown());
        assertEquals("数据源于最近一次评估(" + YEAR + "年)", text(main, R.id.tv_pg_times));
        // zhangsan: CIV 中, Diab 高, Lung 低, HBP 高危, daixie 高
        assertBar(main, R.id.plrOne, 0.4f, R.mipmap.m_pg_z);
        assertBar(main, R.id.plrTwo, 0.6f, R.mipmap.m_pg_g);
        assertBar(main, R.id.plrThree, 0.2f, R.mipmap.m_pg_d);
        assertBar(main, R.id.plrFour, 0.8f, R.mipmap.m_pg_gw);
        assertBar(main, R.id.plrFive, 0.6f, R.mipmap.m_pg_g);
        // The answer is also kept under KEY_HS_PG plus EMPNO, the same key that
        // levelsMapToHeightAndBackground fills by hand.
        assertTrue(sp.getString("KEY_HS_PG" + EMPNO, "").contains("\"HBP\":\"高危\""));
    }

    @Test
    public void levelsMapToHeightAndBackground() throws Exception {
        login();
        // There is no active network, so the screen opened below can only show the JSON stored on
        // the next line.
        offline();
        sp.putString("KEY_HS_PG" + EMPNO, "{\"reshead\":[{\"res\":1,\"resmsg\":\"成功\"}],\"resbody\":{\"Emp_No\":\"10001\","
                + "\"Year\":\"2021\",\"CIV\":\"低风险\",\"Diab\":\"中度\",\"Lung\":\"高\",\"HBP\":\"高危\",\"daixie\":\"较高\"}}");
        MainActivity main = open(MainActivity.class);
        tab(main, R.id.rb_pg);
        // The label takes the stored Year field, 2021, not the current year.
        assertEquals("数据源于最近一次评估(2021年)", text(main, R.id.tv_pg_times));
        // "低" and "中" match inside the text, "高" and "高危" only exactly; anything else is 低
        assertBar(main, R.id.plrOne, 0.2f, R.mipmap.m_pg_d);
        assertBar(main, R.id.plrTwo, 0.4f, R.mipmap.m_pg_z);
        assertBar(main, R.id.plrThree, 0.6f, R.mipmap.m_pg_g);
        assertBar(main, R.id.plrFour, 0.8f, R.mipmap.m_pg_gw);
        assertBar(main, R.id.plrFive, 0.2f, R.mipmap.m_pg_d);
    }

    @Test
    public void screeningRowsByYear() throws Exception {
        login();
        offline();
        // Three stored records. The 2019 record holds two names split at ';' and paired by
        // position with the ids "7;9". The second record has an empty jyear. The 2017 record holds
        // one disease.
        sp.putString("KEY_HS_BZ" + EMPNO, "{\"reshead\":[{\"res\":1,\"resmsg\":\"成功\"}],\"resbody\":["
                + "{\"jyear\":\"2019\",\"bingzhong\":\"甲病;乙病\",\"bingzhongid\":\"7;9\"},"
                + "{\"jyear\":\"\",\"bingzhong\":\"丙病\",\"bingzhongid\":\"5\"},"
                + "{\"jyear\":\"2017\",\"bingzhong\":\"丁病\",\"bingzhongid\":\"3\"}]}");
        MainActivity main = open(MainActivity.class);
        tab(main, R.id.rb_bz);
        View list = main.findViewById(R.id.lv_bz_item);
        // a record without year is left out; only a year's first disease shows the marker
        assertEquals(Arrays.asList("2019年", "筛查：", "甲病", ">", "乙病", ">", "2017年", "筛查：", "丁病", ">"), rows(list));
        // getNextStartedActivity removes the recorded start intents one at a time. This loop
        // empties what login and opening MainActivity started, so the assertNull below can only
        // see something the click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the earlier screens started
        }
        // Position 0 must start nothing. Position 2 must carry id 9, the second entry of "7;9",
        // which belongs to 乙病, the second name of "甲病;乙病".
        clickRow(list, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        clickRow(list, 2);
        assertEquals("9", next(main, BzKwActivity.class).getStringExtra("bzId"));
    }

    /**
     * With the active network info set to null, the connectivity service reports no network for
     * the rest of the test.
     */
    private void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /**
     * After the click, the main looper runs for 100 ms, so the work that the tab switch posted is
     * done before the caller reads views.
     */
    private static void tab(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * The position is also passed as the item id. getChildAt counts only laid-out children, so the
     * position must be a row that is on screen.
     */
    private static void clickRow(View view, int position) {
        AbsListView list = (AbsListView) view;
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * The adapter's getView builds each row fresh, with no recycled view. This reads every row in
     * adapter order, including rows that are off screen, and joins what texts returns for each
     * row.
     */
    private static List<String> rows(View view) {
        AbsListView list = (AbsListView) view;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /**
     * The height is compared with the percent in the bar's PercentRelativeLayout params, to within
     * 1e-4. The background is matched by the resource id that the shadow records it was created
     * from.
     */
    private static void assertBar(Activity activity, int id, float height, int background) {
        View bar = activity.findViewById(id);
        assertEquals(height, ((PercentRelativeLayout.LayoutParams) bar.getLayoutParams()).getPercentLayoutInfo().heightPercent.percent, 1e-4);
        assertEquals(background, shadowOf(bar.getBackground()).getCreatedFromResId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
