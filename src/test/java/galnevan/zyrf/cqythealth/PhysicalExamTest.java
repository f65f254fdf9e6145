/*
 * Covers the exam tab: the list of report years, one report and its cache, a year with no report,
 * the data analysis by department and by item, and the gynaecology entry, which depends on the
 * user. examTab selects the tab and idles the main looper before any click. The text helpers read
 * a TextView under an activity's window or under any view. The years come from the current
 * calendar year, so the expected rows and titles move with it. Failure states are checked under
 * at(failing(), ...), in the same way as in NoticeTest.
 */
package galnevan.zyrf.cqythealth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnevan.zyrf.cqythealth.activity.LoginActivity;
import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.physearch.DataFxDetailActivity;
import galnevan.zyrf.cqythealth.activity.physearch.DataFxItemActivity;
import galnevan.zyrf.cqythealth.activity.physearch.KnowledgeFindActivity;
import galnevan.zyrf.cqythealth.activity.physearch.PhyDataFxActivity;
import galnevan.zyrf.cqythealth.activity.physearch.PhyInfoActivity;
import galnevan.zyrf.cqythealth.activity.physearch.PhyReportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhysicalExamTest extends AppTestBase {
    /**
     * Read once when the class loads; if YEAR is Y, the list below must run from Y年 down to
     * (Y-9)年.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void tenYearsOfReports() throws Exception {
        MainActivity main = examTab(login());
        click(main, R.id.btnPhyReport);
        PhyReportActivity years = follow(main, PhyReportActivity.class);
        AbsListView list = years.findViewById(R.id.lv_phyreport_item);
        List<String> expected = new ArrayList<>();
        // Ten entries, newest first, each the year followed by 年.
        for (int y = YEAR; y > YEAR - 10; y--) {
            expected.add(y + "年");
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        assertEquals(expected, rows);

        // Row 1 is last year, which the stub server has a report for.
        list.performItemClick(list.getChildAt(1), 1, 1);
        PhyInfoActivity report = follow(years, PhyInfoActivity.class);
        assertEquals((YEAR - 1) + "年体检报告", text(report, R.id.textHeadTitle));
        WebView web = report.findViewById(R.id.webview_phyDetail);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains((YEAR - 1) + "-05-09") && html.contains("主要问题：高血压、脂肪肝"));
        // The report is cached under "phyinfo" plus the year plus the employee number.
        assertTrue(sp.getString("phyinfo" + (YEAR - 1) + EMPNO, "").contains("油田总医院"));

        // zhangsan had no exam two years ago
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Row 2 is two years back; the request ends in the timeout tip and nothing is cached for
        // that year.
        PhyInfoActivity none = follow(years, PhyInfoActivity.class);
        View loading = none.findViewById(R.id.ly_phyreport_loading);
        waitFor(() -> text(loading, R.id.tv_tip).equals("服务器响应超时"));
        assertEquals("", sp.getString("phyinfo" + (YEAR - 2) + EMPNO, ""));

        // a failed answer (res 0, resbody "") shows its state, here and in the data analysis
        at(failing(), () -> {
            showsTip(open(PhyInfoActivity.class, new Intent().putExtra("year", "" + YEAR)).findViewById(R.id.ly_phyreport_loading), "暂无数据");
            showsTip(open(DataFxItemActivity.class, new Intent().putExtra("subId", "0001")).findViewById(R.id.ly_fxdata_loading), "暂无最新数据");
            showsTip(open(DataFxDetailActivity.class, new Intent().putExtra("subTwoId", "000102")).findViewById(R.id.ly_fxdata_loading),
                    "暂无最新数据");
        });
    }

    @Test
    public void dataAnalysisByDepartmentAndItem() throws Exception {
        MainActivity main = examTab(login());
        click(main, R.id.btnPhyDataFx);
        PhyDataFxActivity fx = follow(main, PhyDataFxActivity.class);
        // gynaecology is inactive for a man
        assertFalse(fx.findViewById(R.id.imbtn_data_fx).hasOnClickListeners());
        // Besides having no click listener, the gynaecology button shows its inactive image.
        assertEquals(R.mipmap.m_data_end_fk, shadowOf(fx.findViewById(R.id.imbtn_data_fx).getBackground()).getCreatedFromResId());
        click(fx, R.id.imbtn_data_nk);
        Intent internal = next(fx, DataFxDetailActivity.class);
        // The internal medicine button skips the item grid and opens the detail screen directly
        // with subTwoId 0005.
        assertEquals("0005", internal.getStringExtra("subTwoId"));
        assertEquals("内科", internal.getStringExtra("title"));

        click(fx, R.id.imbtn_data_xh);
        DataFxItemActivity items = follow(fx, DataFxItemActivity.class);
        assertEquals("化学检查", text(items, R.id.tvFxTtile));
        AbsListView grid = items.findViewById(R.id.gv_twofx_item);
        // The grid fills after the reply arrives, so this waits until it is shown and has
        // children.
        waitFor(() -> grid.isShown() && grid.getChildCount() > 0);
        assertEquals("总胆固醇", texts(grid.getChildAt(1)).get(0));
        assertEquals(7, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        DataFxDetailActivity detail = follow(items, DataFxDetailActivity.class);
        assertEquals("000102", detail.getIntent().getStringExtra("subTwoId"));
        WebView web = detail.findViewById(R.id.wv_subitem_detail);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("5.9mmol/L") && html.contains("5.6mmol/L"));
        // Unlike the notice page, links here use single quotes.
        Matcher link = Pattern.compile("href='([^']*)'").matcher(html);
        assertTrue(link.find());
        // Returning true means the app handles the link itself by opening KnowledgeFindActivity
        // with the item's title and a URL that ends in the item's id.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent know = next(detail, KnowledgeFindActivity.class);
        assertEquals("总胆固醇", know.getStringExtra("title"));
        assertTrue(know.getStringExtra("url").endsWith("Knowledge.aspx?id=000102"));
    }

    @Test
    public void gynaecologyForAWoman() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        pressDialog("同意");
        ((TextView) login.findViewById(R.id.et_username)).setText("limei");
        ((TextView) login.findViewById(R.id.et_pw)).setText("654321");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        MainActivity main = examTab(follow(login, MainActivity.class));
        click(main, R.id.btnPhyDataFx);
        PhyDataFxActivity fx = follow(main, PhyDataFxActivity.class);
        click(fx, R.id.imbtn_data_fx);
        DataFxItemActivity items = follow(fx, DataFxItemActivity.class);
        // For this user the gynaecology button is active and opens the grid with subId 0004.
        assertEquals("0004", items.getIntent().getStringExtra("subId"));
        AbsListView grid = items.findViewById(R.id.gv_twofx_item);
        waitFor(() -> grid.isShown() && grid.getChildCount() > 0);
        assertEquals("妇科检查", texts(grid.getChildAt(0)).get(0));
    }

    private static MainActivity examTab(MainActivity main) {
        main.findViewById(R.id.foot_bar_phy).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
