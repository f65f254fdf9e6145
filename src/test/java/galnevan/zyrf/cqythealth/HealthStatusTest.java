/*
 * Tests the home screen's health-status panel. It checks counts, percentage labels and bar
 * heights, and the answers cached in preferences under KEY_HS_XZ, KEY_HS_BZ and KEY_HS_PG followed
 * by the employee number. It also follows taps to item lists, trend pages, knowledge pages and
 * pictures. The bar tests write a cached answer with the cached helpers and clear the active
 * network before opening MainActivity, so they depend on no server. Other tests check the tip each
 * tab shows for no records, a failed answer and no server. Two small tests check that each
 * LoadingLayout keeps its own state and that a one-axis fling goes on.
 */
package galnevan.zyrf.cqythealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zhy.android.percent.support.PercentRelativeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.HealthStateItemActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.JbKwActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.XhbItemActivity;
import galnevan.zyrf.cqythealth.activity.physearch.ImageViewActivity;
import galnevan.zyrf.cqythealth.activity.physearch.KnowledgeFindActivity;
import galnevan.zyrf.cqythealth.activity.physearch.ThreeKnowActivity;
import galnevan.zyrf.cqythealth.step.pojo.StepData;
import galnevan.zyrf.cqythealth.step.utils.DbUtils;
import galnevan.zyrf.cqythealth.view.LoadingLayout;
import galnevan.zyrf.cqythealth.view.gestureimageview.FlingAnimation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthStatusTest extends AppTestBase {
    /**
     * Labels for the live server's exam are expected to name the current year.
     */
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Test
    public void barsStepsAndTheItemsBehindThem() throws Exception {
        // Today's steps are saved before login, so the home screen shows 3456 when it first loads.
        DbUtils.createDb(RuntimeEnvironment.getApplication(), "jingzhi");
        DbUtils.save(new StepData(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "3456"));
        MainActivity main = login();
        // The illness count is the value waited for; the other counts are read once it shows 3.
        waitFor(() -> text(main, R.id.tvXhNum).equals("3"));
        // zhangsan's latest exam: 10 normal, 11 abnormal, 3 illnesses
        assertEquals("10", text(main, R.id.tvZcNum));
        assertEquals("11", text(main, R.id.tvYcNum));
        // Shares are taken of 10 + 11 + 3 = 24 items: 10 / 24 = 41.67% normal and 3 / 24 = 12.50%
        // illness.
        assertEquals("正常项\n41.67%", text(main, R.id.tv_hs_zc));
        assertEquals("现患病\n12.50%", text(main, R.id.tv_hs_xh));
        assertEquals("数据源于最近一次体检(" + YEAR + "年)", text(main, R.id.tv_xz_times));
        assertEquals("今日运动步数:3456", text(main, R.id.tv_day_bs));
        // The answer is cached under KEY_HS_XZ plus the employee number, and the later tests read
        // this key.
        assertTrue(sp.getString("KEY_HS_XZ" + EMPNO, "").contains("空腹血糖"));

        click(main, R.id.rl_hs_yc);
        HealthStateItemActivity abnormal = follow(main, HealthStateItemActivity.class);
        assertEquals("异常项(" + YEAR + "年)", text(abnormal, R.id.tvBzTypeTtile));
        clickRow(abnormal.findViewById(R.id.gv_bz_item), "空腹血糖");
        Intent trend = next(abnormal, JbKwActivity.class);
        // The trend URL carries the item's id, the employee number, and the range 3.9 to 6.1
        // mmol/L.
        assertTrue(trend.getStringExtra("url"), trend.getStringExtra("url")
                .endsWith("subid=000101&empNo=10001&sub_paradown=3.9&subName=空腹血糖&sub_paraup=6.1&sub_paraunit=mmol/L"));

        click(main, R.id.rl_hs_xh);
        XhbItemActivity illness = follow(main, XhbItemActivity.class);
        assertEquals("现患病(" + YEAR + "年)", text(illness, R.id.tvBzTypeTtile));
        clickRow(illness.findViewById(R.id.gv_bz_item), "高血压");
        JbKwActivity jbKw = follow(illness, JbKwActivity.class);
        String page = loaded(jbKw);
        assertTrue(page, page.contains("subid=JB001&empNo=10001"));
        // The page is fetched straight from the server, because the shadow WebView does not load
        // content.
        String html = fetch(page);
        assertTrue(html.contains("148mmHg"));
        List<String> links = links(html);
        // The item page must carry exactly two single-quoted links, and the first leads to the
        // disease's knowledge page.
        assertEquals(2, links.size());

        // the item's knowledge page links to the disease's page, which links to its picture
        link(jbKw, links.get(0));
        KnowledgeFindActivity find = follow(jbKw, KnowledgeFindActivity.class);
        assertEquals("现患病", text(find, R.id.textHeadTitle));
        String disease = links(fetch(loaded(find))).get(0);
        link(find, disease);
        ThreeKnowActivity three = follow(find, ThreeKnowActivity.class);
        assertEquals(disease, loaded(three));
        String picture = links(fetch(disease)).get(0);
        assertTrue(picture, picture.endsWith("xueya.png"));
        // The picture link is tapped on the knowledge screen and must open an ImageViewActivity
        // with the same title.
        link(find, picture);
        ImageViewActivity image = follow(find, ImageViewActivity.class);
        assertEquals("现患病", text(image, R.id.textHeadTitle));
        // The image screen hides its loading view once the picture has loaded.
        waitFor(() -> image.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void sharesFloorsAndCapOfTheBars() throws Exception {
        login();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // 0.8 is capped at 0.7, 0.16 raised to 0.35, 0.04 raised to 0.18
        MainActivity main = cached(40, 8, 2);
        assertBars(main, 0.7f, 0.35f, 0.18f);
        // The abnormal share is 8 / 50 = 16.00%. The label keeps the true share while the bar is
        // raised.
        assertEquals("异常项\n16.00%", text(main, R.id.tv_hs_yc));
        // The year comes from the jyear field the row helper writes, not from the clock.
        assertEquals("数据源于最近一次体检(2020年)", text(main, R.id.tv_xz_times));
        // no abnormal item: height 0 and a dialog; no illness: 0.13
        main = cached(10, 0, 0);
        assertBars(main, 0.7f, 0f, 0.13f);
        click(main, R.id.rl_hs_yc);
        assertEquals(Arrays.asList("提示", "根据最近一次体检结果，您未存在异常项，请继续保持哟！", "知道了"), dialogTexts());
        pressDialog("知道了");
        click(main, R.id.rl_hs_zc);
        // With no abnormal items and no illnesses, the 10 normal items are 10 / 10 = 100.00%.
        assertTrue(dialogTexts().contains("本次检查10项正常,占体检总数100.00%,请继续保持"));
        // shares kept as they are: 0.35 and above for abnormal, above 0.2 for illness
        assertBars(cached(3, 4, 3), 0.3f, 0.4f, 0.3f);
        // The illness share here is 2 / 10 = 0.2, which is not above 0.2, so the bar shows 0.18
        // just as it does for 0.04.
        assertBars(cached(4, 4, 2), 0.4f, 0.4f, 0.18f);
    }

    @Test
    public void noRecordAndFailedRequestStatesCacheNothing() throws Exception {
        MainActivity main = login();
        // Visiting both tabs makes them request and cache their answers, and the test waits until
        // both keys are filled.
        tab(main, R.id.rb_bz);
        tab(main, R.id.rb_pg);
        waitFor(() -> !sp.getString("KEY_HS_PG" + EMPNO, "").isEmpty() && !sp.getString("KEY_HS_BZ" + EMPNO, "").isEmpty());
        assertTrue(sp.getString("KEY_HS_BZ" + EMPNO, "").contains("高脂血症"));
        assertTrue(sp.getString("KEY_HS_XZ" + EMPNO, "").contains("空腹血糖"));
        // an employee the server holds no records for: res 2 on each page
        sp.putString("KEY_USER_EMPNO", "10009");
        assertStates("服务器响应超时", "服务器响应超时", "服务器响应超时");
        // No answer was cached for this employee: all three keys read empty.
        assertEquals("", sp.getString("KEY_HS_XZ10009", "") + sp.getString("KEY_HS_BZ10009", "") + sp.getString("KEY_HS_PG10009", ""));
        // a failed answer (res 0, resbody "")
        at(failing(), () -> assertStates("暂无最新数据", "暂无数据", "暂无最新数据"));
        // nothing listens at the server address
        at(NOBODY, () -> assertStates("请连接示例内部网络后使用", "请连接示例内部网络后使用", "请连接示例内部网络后使用"));
        // Neither the failing answer nor the missing server cached anything for this employee
        // either.
        assertEquals("", sp.getString("KEY_HS_XZ10009", "") + sp.getString("KEY_HS_BZ10009", "") + sp.getString("KEY_HS_PG10009", ""));
    }

    /** Each loading view keeps its own state. */
    @Test
    public void loadingViewsKeepTheirOwnState() {
        // Two separate instances; setting the second must not change the first's state.
        LoadingLayout failed = new LoadingLayout(RuntimeEnvironment.getApplication());
        failed.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
        new LoadingLayout(RuntimeEnvironment.getApplication()).setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        assertEquals(LoadingLayout.NETWORK_ERROR, failed.getState());
    }

    /** Cached answers as the server may give them: two entries, an empty count, more values than names. */
    @Test
    public void unevenAnswers() throws Exception {
        login();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Each field holds three comma-separated values for only two names.
        String values = "\"up\":\"6.1,139,1\",\"down\":\"3.9,90,1\",\"danwei\":\"mmol/L,mmHg,1\"";
        String abnormal = row("2", "空腹血糖,收缩压", "", values);
        // two entries: the abnormal names are handed on
        MainActivity main = cached(row("10", "", "", ""), abnormal);
        // Intents queued so far are cleared, so next returns the one this tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, R.id.rl_hs_yc);
        assertArrayEquals(new String[]{"空腹血糖", "收缩压"}, next(main, HealthStateItemActivity.class).getStringArrayExtra("bzName"));
        // an empty count counts 0; three values for two names leave the names as they are
        main = cached(row("10", "", "", ""), abnormal, row("", "高血压;脂肪肝", "JB001;JB003", values));
        assertEquals("0", text(main, R.id.tvXhNum));
        // Both item lists show only the two named entries, not one per value.
        assertEquals(2, ((AbsListView) open(HealthStateItemActivity.class).findViewById(R.id.gv_bz_item)).getAdapter().getCount());
        assertEquals(2, ((AbsListView) open(XhbItemActivity.class).findViewById(R.id.gv_bz_item)).getAdapter().getCount());
    }

    /** A fling along one axis goes on until that axis slows down. */
    @Test
    public void flingAlongOneAxis() {
        FlingAnimation fling = new FlingAnimation();
        fling.setVelocityX(1000);
        // The Y velocity is left unset. update returning true for a step of 16 means the fling
        // goes on along X alone.
        assertTrue(fling.update(null, 16));
    }

    /**
     * Builds one resbody entry; jyear is always 2020, and the values part is added only when it is
     * not empty.
     */
    private static String row(String num, String names, String ids, String values) {
        return "{\"num\":\"" + num + "\",\"jyear\":\"2020\",\"bingzhong\":\"" + names + "\",\"bingzhongid\":\"" + ids + "\""
                + (values.isEmpty() ? "" : "," + values) + "}";
    }

    /**
     * Opens a fresh home screen and waits on each tab's tip in turn; the second and third tabs
     * must be selected before their tips can show.
     */
    private static void assertStates(String xz, String bz, String pg) throws Exception {
        MainActivity main = open(MainActivity.class);
        waitFor(() -> xz.equals(tip(main, R.id.ly_xz_loadding)));
        tab(main, R.id.rb_bz);
        waitFor(() -> bz.equals(tip(main, R.id.ly_bz_loading)));
        tab(main, R.id.rb_pg);
        waitFor(() -> pg.equals(tip(main, R.id.ly_pg_loading)));
    }

    /**
     * Returns null while the loading view is not shown, so waitFor keeps waiting until it is shown
     * with the expected text.
     */
    private static String tip(Activity activity, int loading) {
        View layout = activity.findViewById(loading);
        return layout.isShown() ? ((TextView) layout.findViewById(R.id.tv_tip)).getText().toString() : null;
    }

    /**
     * Advances the main looper by 100 ms, so work posted by the tab switch runs before the next
     * check.
     */
    private static void tab(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Turns three counts into unnamed entries for the normal, abnormal and illness rows, in that
     * order.
     */
    private MainActivity cached(int normal, int abnormal, int illness) {
        return cached(row("" + normal, "", "", ""), row("" + abnormal, "", "", ""), row("" + illness, "", "", ""));
    }

    /**
     * Wraps the entries in a successful answer (res 1) and caches it under KEY_HS_XZ plus the
     * employee number. A fresh home screen is then opened to read it.
     */
    private MainActivity cached(String... rows) {
        sp.putString("KEY_HS_XZ" + EMPNO, "{\"reshead\":[{\"res\":1,\"resmsg\":\"成功\"}],\"resbody\":[" + String.join(",", rows) + "]}");
        return open(MainActivity.class);
    }

    /**
     * Each height is compared within 1e-4 because it is a float percent.
     */
    private static void assertBars(Activity main, float normal, float abnormal, float illness) {
        assertEquals(normal, height(main, R.id.rl_hs_zc), 1e-4);
        assertEquals(abnormal, height(main, R.id.rl_hs_yc), 1e-4);
        assertEquals(illness, height(main, R.id.rl_hs_xh), 1e-4);
    }

    /**
     * The bar's height is the heightPercent of its PercentRelativeLayout layout params, as a
     * fraction such as 0.35.
     */
    private static float height(Activity activity, int id) {
        return ((PercentRelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams())
                .getPercentLayoutInfo().heightPercent.percent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the child views currently laid out are searched. If none holds the text, the error
     * lists what the grid shows.
     */
    private static void clickRow(View list, String text) {
        AbsListView grid = (AbsListView) list;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (find(grid.getChildAt(i), text) != null) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(grid));
    }

    /**
     * The X5 WebView's inner platform view is what the shadow records the last loaded URL on.
     */
    private static String loaded(Activity activity) {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.webview_assessDetail);
        return shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl();
    }

    /** A tap on a link of the page: the page's WebViewClient decides. */
    private static void link(Activity activity, String url) {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.webview_assessDetail);
        android.webkit.WebView web = (android.webkit.WebView) x5.getView();
        // true means the page's WebViewClient took the link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static List<String> links(String html) {
        List<String> out = new ArrayList<>();
        // Only single-quoted href values are collected, in page order.
        Matcher m = Pattern.compile("href='([^']*)'").matcher(html);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    private static String fetch(String url) throws Exception {
        // try-with-resources closes the stream, and the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
