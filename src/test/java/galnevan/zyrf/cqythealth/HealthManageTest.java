/*
 * Walks the health-management screens after login, one function at a time. It checks the sport and
 * meal tool pages, the pressure report list with its form, the monitor figures and the illness
 * records. A second test checks that no records, a failed answer or no server each leave a tip on
 * three screens. A third pins the sport monitor's five numbers for several profiles. It does this
 * by editing the cached login JSON before each opening and restoring it afterwards. The helpers
 * tool, rows and day keep each check to one line.
 */
package galnevan.zyrf.cqythealth;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthAssessDetailActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthDetailActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthManageActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthMonitorActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.IllnessManageActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.MealManageActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.PressureManageActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.SportManageActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.SportMonitorActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.WriteReportActivity;
import galnevan.zyrf.cqythealth.step.pojo.StepData;
import galnevan.zyrf.cqythealth.step.utils.DbUtils;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthManageTest extends AppTestBase {
    /**
     * The certNo value both prescription URLs must carry for the logged-in user.
     */
    private static final String CARD = "510802197403150012";

    @Test
    public void healthManagementScreens() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.foot_bar_hm).performClick();
        click(main, R.id.btnManage);
        HealthManageActivity manage = follow(main, HealthManageActivity.class);
        // Every expected URL is built from this base, so the tests follow whatever server the
        // property points to.
        String base = System.getProperty("mobileservice.url");

        click(manage, R.id.btnYundong);
        SportManageActivity sport = follow(manage, SportManageActivity.class);
        // Each tool button must open a HealthDetailActivity with the given title and URL.
        tool(sport, R.id.btnTzzs, "体重指数(BMI)计算", base + "MobileService/web/tool/tz.html");
        tool(sport, R.id.btnJdygj, "减掉一公斤", base + "MobileService/web/tool/jdygj.html");
        tool(sport, R.id.btnCf, "运动处方", base + "Menu.do?param=mySportEp_cq&certNo=" + CARD);
        click(sport, R.id.btnYdjc);
        SportMonitorActivity monitor = follow(sport, SportMonitorActivity.class);
        // After follow has taken the monitor intent, any other intent the tap queued must have no
        // component, so the tap opened only one screen.
        for (Intent more; (more = shadowOf(sport).getNextStartedActivity()) != null; ) {
            assertNull("one screen per tap", more.getComponent());
        }
        // The full text list goes into the failure message, so a mismatch shows what the screen
        // did show.
        assertTrue(texts(monitor).toString(), texts(monitor).containsAll(asList("姓名：张三", "性别：男", "年龄：52",
                "身高：172cm", "体重：80kg", "今日运动步数：0步", "热量消耗：1750Kcal")));

        click(manage, R.id.btnShanshi);
        MealManageActivity meal = follow(manage, MealManageActivity.class);
        tool(meal, R.id.btnRl, "食物热量图谱", base + "MobileService/web/tool/sw.html");
        tool(meal, R.id.btnCf, "膳食处方", base + "UwUserFoodUrecipe.do?param=foodDescriptionList_cq&certNo=" + CARD);

        click(manage, R.id.btnYali);
        PressureManageActivity press = follow(manage, PressureManageActivity.class);
        // The list fills after its request answers, so the test waits for an adapter before
        // reading rows.
        ListView dates = press.findViewById(R.id.lv_process_item);
        waitFor(() -> dates.getAdapter() != null);
        // Rows are report times, newest first: 30 days ago at 15:40, then 120 days ago at 10:05.
        assertEquals(asList(day(30) + " 15:40", day(120) + " 10:05"), rows(dates));
        // The second row, the older report, must open with No=0 in its URL and its time as the
        // title.
        dates.performItemClick(null, 1, 1);
        HealthAssessDetailActivity report = follow(press, HealthAssessDetailActivity.class);
        assertEquals(day(120) + " 10:05", report.textHeadTitle.getText().toString());
        com.tencent.smtt.sdk.WebView x5 = report.findViewById(R.id.webview_assessDetail);
        assertEquals(base + "MobileService/Web/Estimate/StressAssessReport.aspx?Emp_ID=" + EMPNO + "&No=0",
                shadowOf((WebView) x5.getView()).getLastLoadedUrl());

        click(press, R.id.btnReportPress);
        Intent form = next(press, WriteReportActivity.class);
        WriteReportActivity write = open(WriteReportActivity.class, form);
        assertEquals("压力评估上报", write.textHeadTitle.getText().toString());
        WebView web = write.findViewById(R.id.webview_writeReport);
        assertEquals(base + "MobileService/Web/Estimate/StressAssessPSTRI.aspx?Emp_ID=" + EMPNO, shadowOf(web).getLastLoadedUrl());
        String saveUrl = base + "MobileService/Web/Estimate/StressAssessPSTRISave.aspx";
        // As in the assessment test, the save is posted directly because the shadow WebView does
        // not submit the form.
        String page = new OkHttpClient().newCall(new Request.Builder().url(saveUrl).post(new FormBody.Builder()
                .add("Emp_ID", EMPNO).add("q1", "3").build()).build()).execute().body().string();
        // Group 1 is the submit time up to the next tag, for example "2024-01-02 10:00" from
        // "提交时间：2024-01-02 10:00<".
        Matcher date = Pattern.compile("提交时间：([-0-9: ]+)<").matcher(page);
        assertTrue(page, date.find());
        shadowOf(web).getWebViewClient().onPageFinished(web, saveUrl);
        shadowOf(press).receiveResult(form, shadowOf(write).getResultCode(), null);
        // Handing the result back must reload the list from 2 rows to 3, with the new submission
        // time first.
        waitFor(() -> rows(dates).size() == 3);
        assertEquals(date.group(1), rows(dates).get(0));

        click(manage, R.id.btnJiance);
        HealthMonitorActivity health = follow(manage, HealthMonitorActivity.class);
        // The blood-pressure line marks that the data has arrived, after which all other lines are
        // checked at once. The BMI line follows from the other two: 80 kg / (1.72 m)² = 27.04,
        // shown as 27.0.
        waitFor(() -> texts(health).contains("◆148/94mmHg"));
        assertTrue(texts(health).toString(), texts(health).containsAll(asList("◆172cm", "◆80kg", "◆27.0(超重)",
                "◆6.8mmol/L", "◆总胆固醇 5.9mmol/L", "◆甘油三酯 2.3mmol/L", "◆高密度脂蛋白 1.02mmol/L",
                "◆低密度脂蛋白 3.8mmol/L")));

        click(manage, R.id.btnJibing);
        IllnessManageActivity illness = follow(manage, IllnessManageActivity.class);
        ListView records = illness.findViewById(R.id.lv_illness);
        waitFor(() -> records.getAdapter() != null);
        assertEquals(2, records.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so its texts do not depend on what
        // is on screen.
        List<String> first = texts(records.getAdapter().getView(0, null, records));
        assertTrue(first.toString(), first.containsAll(asList("门诊 消化内科", "脂肪肝(轻度)", "腹胀、转氨酶正常",
                "控制饮食，戒酒，增加运动，半年后复查B超", "采油一厂卫生所", day(150))));
    }

    /** No records, a failed answer, no server: each leaves its state showing when the request ends. */
    @Test
    public void emptyAndFailedAnswersShowTheirState() throws Exception {
        // Login runs first so the base class has its preferences and user before the employee
        // number is swapped.
        login();
        // an employee the server holds no records for
        sp.putString("KEY_USER_EMPNO", "10009");
        // With the normal server, the illness and pressure screens show the timeout text for this
        // employee, while the monitor shows the network text.
        tips("服务器响应超时", "服务器响应超时", "请连接示例内部网络后使用");
        at(failing(), () -> tips("暂无最新数据", "暂无最新数据", "请连接示例内部网络后使用"));
        at(NOBODY, () -> tips("请连接示例内部网络后使用", "请连接示例内部网络后使用", "请连接示例内部网络后使用"));
    }

    /**
     * Each screen is opened fresh, so every call makes its own request and the tip checked is the
     * one its loading view ends with.
     */
    private static void tips(String illness, String pressure, String monitor) throws Exception {
        showsTip(open(IllnessManageActivity.class).findViewById(R.id.llPgBg), illness);
        showsTip(open(PressureManageActivity.class).findViewById(R.id.llPgBg), pressure);
        showsTip(open(HealthMonitorActivity.class).findViewById(R.id.ly_health_loadding), monitor);
    }

    /** Profile from the cached login answer, today's steps from the StepData row, through the screen. */
    @Test
    public void sportMonitorFormulas() throws Exception {
        login();
        // The same yyyy-MM-dd form is used as the day key of the StepData row.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The database must be created under this name before the first save.
        DbUtils.createDb(RuntimeEnvironment.getApplication(), "jingzhi");
        DbUtils.save(new StepData(today, "1000"));
        // steps kcal, basal, total, intake: male 52 years, 172 cm, 80 kg
        assertEquals("1000 39 1750 1789 1668", monitor());
        // A 17-year-old man gets basal 0 while intake is still given, so the total is only the
        // steps: 39 + 0 = 39.
        assertEquals("1000 39 0 39 1906", monitor("sex", "1", "age", "17"));
        // Each total is steps plus basal, for example 39 + 1896 = 1935 at age 18.
        assertEquals("1000 39 1896 1935 1899", monitor("sex", "1", "age", "18"));
        assertEquals("1000 39 1750 1789 1818", monitor("sex", "1", "age", "30"));
        assertEquals("1000 39 1552 1591 1614", monitor("sex", "1", "age", "60"));
        // 2 (female), 80 kg, 172 cm
        assertEquals("1000 39 1518 1557 1455", monitor("sex", "2", "age", "59"));
        assertEquals("1000 39 1618 1657 1615", monitor("sex", "2", "age", "25"));
        assertEquals("1000 39 1432 1471 1450", monitor("sex", "2", "age", "60"));
        // a profile without a weight, blank or missing, counts 0 kg
        assertEquals(monitor("weight", "0"), monitor("weight", " "));
        assertEquals(monitor("weight", "0"), monitor("weight", null));
        // a few steps burn at least 1 kcal
        DbUtils.save(new StepData(today, "10"));
        assertEquals("10 1 1750 1751 1668", monitor());
    }

    /** The screen's numbers with these profile fields (name, value, ...; a null value leaves the field out). */
    private String monitor(String... fields) {
        // The login answer is kept so it can be put back, and every call starts from the login
        // profile, not from the last call's edits.
        String cached = sp.getString("KEY_USER_INFO_JSON", "");
        JsonObject user = new JsonParser().parse(cached).getAsJsonObject();
        // Fields come in name-value pairs; an odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            // Removing first lets a new value replace the old one, and a null value leaves the
            // field removed.
            user.remove(fields[i]);
            if (fields[i + 1] != null) {
                user.addProperty(fields[i], fields[i + 1]);
            }
        }
        sp.putString("KEY_USER_INFO_JSON", user.toString());
        SportMonitorActivity screen = open(SportMonitorActivity.class);
        // The profile is restored as soon as the screen is opened; the numbers are read from that
        // screen afterwards.
        sp.putString("KEY_USER_INFO_JSON", cached);
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tvBs, R.id.tvYd, R.id.tvDx, R.id.tvRl, R.id.tvSr}) {
            String text = ((TextView) screen.findViewById(id)).getText().toString();
            // Every non-digit is removed, so "热量消耗：1750Kcal" becomes "1750", and the five results
            // are joined by single spaces.
            out.append(out.length() == 0 ? "" : " ").append(text.replaceAll("\\D", ""));
        }
        return out.toString();
    }

    /**
     * Taps a button that must open a HealthDetailActivity with the given title and WebView URL.
     */
    private static void tool(Activity screen, int button, String title, String url) {
        click(screen, button);
        HealthDetailActivity page = follow(screen, HealthDetailActivity.class);
        assertEquals(title, page.textHeadTitle.getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_healthDetail)).getLastLoadedUrl());
    }

    /**
     * Collects the first text of each row, built fresh from the adapter, in adapter order.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
    }

    /**
     * LocalDate.toString gives yyyy-MM-dd, the form the screens print dates in.
     */
    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }
}
