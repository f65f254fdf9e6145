/*
 * Walks the health-assessment flow from login to a refreshed report time. It checks the latest
 * report time on the assessment screen and in preferences, then opens one item's report and checks
 * its page URL. It then opens the questionnaire form and checks that the form's own page finishing
 * does not set result 100. Only a save posted to the server, followed by the save URL finishing,
 * sets result 100, and handing that result back must show the saved time.
 */
package galnevan.zyrf.cqythealth;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthAssessActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthAssessDetailActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.WriteReportActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthAssessTest extends AppTestBase {

    @Test
    public void latestReportItemsAndNewQuestionnaire() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.foot_bar_hm).performClick();
        click(main, R.id.btnPg);
        HealthAssessActivity assess = follow(main, HealthAssessActivity.class);
        TextView time = assess.findViewById(R.id.tvPgTime);
        // The expected time is relative to today: with today as D, the label must read D minus 95
        // days followed by 09:30.
        String old = LocalDate.now().minusDays(95) + " 09:30";
        waitFor(() -> time.getText().toString().equals("最近一次评估报告(" + old + ")"));
        // The same time is stored under "pgtime" plus the employee number, without the label text
        // around it.
        assertEquals(old, sp.getString("pgtime" + EMPNO, ""));

        ListView items = assess.findViewById(R.id.lv_assess_item);
        // The fourth row (position 3) must carry the item flag GXY and the title below.
        items.performItemClick(null, 3, 3);
        Intent report = next(assess, HealthAssessDetailActivity.class);
        assertEquals("GXY", report.getStringExtra("itemFlag"));
        HealthAssessDetailActivity detail = open(HealthAssessDetailActivity.class, report);
        assertEquals("高血压", detail.textHeadTitle.getText().toString());
        // The detail screen holds an X5 WebView, so its getView() is cast to the platform WebView
        // to reach the Robolectric shadow's last loaded URL.
        com.tencent.smtt.sdk.WebView x5 = detail.findViewById(R.id.webview_assessDetail);
        String base = System.getProperty("mobileservice.url");
        assertEquals(base + "MobileService/Web/EstimateReport/EstimateReportGXY.aspx?EstID=" + EMPNO,
                shadowOf((WebView) x5.getView()).getLastLoadedUrl());

        click(assess, R.id.btnNewQues);
        Intent form = next(assess, WriteReportActivity.class);
        WriteReportActivity write = open(WriteReportActivity.class, form);
        assertEquals("健康评估问卷", write.textHeadTitle.getText().toString());
        WebView web = write.findViewById(R.id.webview_writeReport);
        String formUrl = base + "MobileService/Web/Estimate/EstimateEvaluateQuestionInfo.aspx?Emp_ID=" + EMPNO;
        assertEquals(formUrl, shadowOf(web).getLastLoadedUrl());
        // the form itself finishing loading is no submission
        shadowOf(web).getWebViewClient().onPageFinished(web, formUrl);
        assertNotEquals(100, shadowOf(write).getResultCode());

        String saveUrl = base + "MobileService/Web/Estimate/EstimateEvaluateQuestionSave.aspx";
        // The shadow WebView does not submit the form, so the save is posted directly with OkHttp
        // and the answer page supplies the time the server recorded.
        String page = new OkHttpClient().newCall(new Request.Builder().url(saveUrl).post(new FormBody.Builder()
                .add("Emp_ID", EMPNO).add("smoke", "0").add("sport", "2").build()).build()).execute().body().string();
        // Group 1 is a yyyy-MM-dd HH:mm time between full-width parentheses, the form the label on
        // the assessment screen uses.
        Matcher date = Pattern.compile("（(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d)）").matcher(page);
        assertTrue(page, date.find());
        shadowOf(web).getWebViewClient().onPageFinished(web, saveUrl);
        assertEquals(100, shadowOf(write).getResultCode());
        // The form intent is passed as the request, so the assessment screen gets result 100 as if
        // the form screen had finished.
        shadowOf(assess).receiveResult(form, shadowOf(write).getResultCode(), null);
        waitFor(() -> time.getText().toString().equals("最近一次评估报告(" + date.group(1) + ")"));
    }
}
