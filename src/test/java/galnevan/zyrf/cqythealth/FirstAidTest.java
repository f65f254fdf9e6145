/*
 * Exercises the first-aid and health media screens. Opening a handbook document downloads it to
 * external storage before PdfViewActivity opens. The video lists build player URLs under the
 * service's media folders; the test checks each URL's encoding and that the server answers it. The
 * handbook and encyclopedia lists mix part headers, which open nothing, with document rows. The
 * assessment list passes each item's name and report code to its detail screen. rows() marks a
 * header row with "# " so headers and documents can be told apart in one list of strings.
 */
package galnevan.zyrf.cqythealth;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import galnevan.zyrf.cqythealth.activity.FaidBookActivity;
import galnevan.zyrf.cqythealth.activity.FaidKwdActivity;
import galnevan.zyrf.cqythealth.activity.FaidVedioActivity;
import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.PdfViewActivity;
import galnevan.zyrf.cqythealth.activity.PlayActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthAssessActivity;
import galnevan.zyrf.cqythealth.activity.healthmanage.HealthAssessDetailActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstAidTest extends AppTestBase {

    @Test
    public void handbookVideosAndMessageTabMedia() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.main_footbar_message).performClick();
        click(main, R.id.btnJjzs);
        FaidKwdActivity kwd = follow(main, FaidKwdActivity.class);
        click(kwd, R.id.btnFAidBook);
        FaidBookActivity book = follow(kwd, FaidBookActivity.class);
        assertEquals("急救手册", book.textHeadTitle.getText().toString());
        // Granted so the downloaded document can be written to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // login's permission requests stay queued as started activities
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a document that the stand-in makes (files/ holds only a few)
        ((ListView) book.findViewById(R.id.lv_pdf)).performItemClick(null, 3, 3);
        // The download runs off the main thread, so the test polls until an activity is requested.
        // peek does not consume it, so follow can still read it.
        waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        PdfViewActivity pdf = follow(book, PdfViewActivity.class);
        String name = "三、现场外伤急救技术.pdf";
        // The document must exist as a file under the cqyhealth folder of external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cqyhealth/" + name).isFile());
        assertEquals("三、现场外伤急救技术", pdf.textHeadTitle.getText().toString());
        // The view shows the loaded file's name and its page count, here one page.
        assertEquals("已加载：" + name + "\n共1页", ((TextView) pdf.findViewById(R.id.pdfView)).getText().toString());

        // The media URLs are expected to start at the same base address the app uses for the
        // service.
        String base = System.getProperty("mobileservice.url");
        click(kwd, R.id.btnFAidVedio);
        // Row 3 in this list opens the fourth video; play checks its title, URL and that the
        // server serves it.
        play(follow(kwd, FaidVedioActivity.class), "急救视频", asList("心肺复苏.mp4", "止血包扎.mp4", "骨折固定.mp4", "海姆立克急救法.mp4"),
                3, base + "MobileService/JJMedia/");
        click(main, R.id.btnJkVedio);
        play(follow(main, FaidVedioActivity.class), "健康视频", asList("高血压的预防.mp4", "健康饮食.mp4", "办公室健身操.mp4",
                "太极拳 入门.mp4"), 3, base + "MobileService/JKMedia/");
        // a name with a folder part: the title is the file's name
        Intent foldered = new Intent().putExtra("type", 1).putExtra("vedioName", "太极/太极拳 入门.mp4");
        assertEquals("太极拳 入门", open(PlayActivity.class, foldered).textHeadTitle.getText().toString());

        click(main, R.id.btnYsBk);
        FaidBookActivity encyclopedia = follow(main, FaidBookActivity.class);
        assertEquals("养生百科", encyclopedia.textHeadTitle.getText().toString());
        // Only the first two rows are checked: the first volume's header and its first chapter.
        assertEquals(asList("# 家庭养生百科全书(上卷)养身·养生", "第一章 长寿与养生"), rows(encyclopedia.findViewById(R.id.lv_pdf)).subList(0, 2));

        // a failed answer or request shows its state
        at(failing(), () -> showsTip(open(FaidVedioActivity.class).findViewById(R.id.ly_vedio_loading), "暂无数据"));
        at(NOBODY, () -> showsTip(open(FaidVedioActivity.class).findViewById(R.id.ly_vedio_loading), "暂无最新数据"));
    }

    private static void play(FaidVedioActivity videos, String title, List<String> names, int row, String dir) throws Exception {
        assertEquals(title, videos.textHeadTitle.getText().toString());
        ListView list = videos.findViewById(R.id.lv_vedio);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(names, rows(list));
        list.performItemClick(null, row, row);
        PlayActivity play = follow(videos, PlayActivity.class);
        String name = names.get(row);
        // Dropping the last four characters removes ".mp4". For example, "骨折固定.mp4" becomes
        // "骨折固定".
        assertEquals(name.substring(0, name.length() - 4), play.textHeadTitle.getText().toString());
        String url = ((JCVideoPlayerStandard) play.findViewById(R.id.videoplayer)).url;
        // URLEncoder encodes for forms and turns a space into "+", so "+" is replaced with "%20"
        // to get the path form the player URL must use.
        assertEquals(dir + URLEncoder.encode(name, "UTF-8").replace("+", "%20"), url);
        // the server has the file under that name (a space is %20 in a path, not "+")
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, answer.code());
        }
    }

    /** Handbook parts as headers with their documents under them, assessment items with their report codes. */
    @Test
    public void handbookAndAssessmentListsAsShown() throws Exception {
        login();
        FaidBookActivity book = open(FaidBookActivity.class);
        List<String> rows = rows(book.findViewById(R.id.lv_pdf));
        List<String> headers = new ArrayList<>();
        for (String row : rows) {
            if (row.startsWith("# ")) {
                headers.add(row);
            }
        }
        assertEquals(asList("# 第一部分 急救的基本原则和技能", "# 第二部分 常见疾病的急救", "# 第三部分 常见急救术",
                "# 第四部分 意外事件急救", "# 第五部分 汽油工作中毒事件的急救", "# 第六部分 自然灾害的急救",
                "# 第七部分 常见急救物品及药物"), headers);
        // 57 rows, 7 of them part headers, leaves 50 documents.
        assertEquals(57, rows.size());
        assertEquals(asList("# 第七部分 常见急救物品及药物", "一、常见急救物品", "二、常见急救药品"), rows.subList(54, 57));
        assertEquals(asList("# 第一部分 急救的基本原则和技能", "一、急救的基本原则", "二、心肺复苏术", "三、现场外伤急救技术",
                "# 第二部分 常见疾病的急救", "一、急性心肌梗死"), rows.subList(0, 6));
        // a part header opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((ListView) book.findViewById(R.id.lv_pdf)).performItemClick(null, 4, 4);
        assertNull(shadowOf(book).getNextStartedActivity());

        Intent intent = new Intent().putExtra("type", 1).putExtra("title", "养生百科");
        List<String> encyclopedia = rows(open(FaidBookActivity.class, intent).findViewById(R.id.lv_pdf));
        // The encyclopedia has 17 rows, with the middle and last volumes' headers at positions 6
        // and 10.
        assertEquals(17, encyclopedia.size());
        assertEquals("# 家庭养生百科全书(中卷)食养·药养", encyclopedia.get(6));
        assertEquals("# 家庭养生百科全书(下卷)养性·养神", encyclopedia.get(10));

        HealthAssessActivity assess = open(HealthAssessActivity.class);
        ListView items = assess.findViewById(R.id.lv_assess_item);
        waitFor(() -> items.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each item's click is checked through the intent it starts, which carries the item's
            // name and its report code.
            items.performItemClick(null, i, i);
            Intent report = next(assess, HealthAssessDetailActivity.class);
            shown.add(report.getStringExtra("itemName") + " " + report.getStringExtra("itemFlag"));
        }
        assertEquals(asList("缺血性心血管病 XXGB", "糖尿病 TNB", "肺癌 FA", "高血压 GXY", "代谢综合征 DXZHZ", "信息汇总 XXHZ",
                "生活方式 SHFS", "重点提示 ZDTS"), shown);
        assertEquals(asList("缺血性心血管病", "糖尿病", "肺癌", "高血压", "代谢综合征", "信息汇总", "生活方式", "重点提示"),
                rows(items));
    }

    /** The rows an adapter shows: a row's first text, "# " before a header row's. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // A row counts as a header when it contains the tv_pdf_header view. Only its first
            // visible text is kept, with surrounding spaces trimmed.
            out.add((row.findViewById(R.id.tv_pdf_header) != null ? "# " : "") + texts(row).get(0).trim());
        }
        return out;
    }
}
