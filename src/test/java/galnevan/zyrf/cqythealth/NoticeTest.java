/*
 * Follows notices from the main screen: the blinking notice icon, the list rows and the grey
 * background of a read row, the detail page's HTML, and the attachment download behind the storage
 * permission. It also checks the tip each screen shows when the server answers with a failure.
 * Dates are built by daysAgo relative to now, so the tests do not depend on the day they run.
 * mainWithNewest writes a notice list straight into the preference cache under "tzgglist0" plus
 * the employee number and opens a new MainActivity to see whether the icon blinks.
 */
package galnevan.zyrf.cqythealth;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.NoticeMessageActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.WebViewActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTestBase {
    /**
     * Milliseconds in a day, declared long so that days * DAY in daysAgo is computed in long
     * arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void noticesTurnGreyAndOpenTheirAttachment() throws Exception {
        MainActivity main = login();
        // the newest notice is three days old
        assertEquals(Animation.INFINITE, main.findViewById(R.id.imbtnTzGg).getAnimation().getRepeatCount());
        // An infinite repeat count is what makes the icon blink, since the newest notice is recent
        // enough.
        click(main, R.id.imbtnTzGg);
        // The icon opens the notice list with type 0.
        assertEquals(0, next(main, NoticeMessageActivity.class).getIntExtra("type", -1));
        main.findViewById(R.id.main_footbar_message).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        click(main, R.id.img_info);
        NoticeMessageActivity notices = follow(main, NoticeMessageActivity.class);
        ListView list = notices.findViewById(R.id.lv_notice_message);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("通知公告", ((TextView) notices.findViewById(R.id.textHeadTitle)).getText().toString());
        // A row shows the title and then "时间：" followed by the date with dashes, three days back
        // from now.
        assertEquals(Arrays.asList("关于开展年度职工健康体检的通知", "时间：" + daysAgo(3, "-")), texts(row(list, 0)));
        assertEquals("职工健康小屋开放时间调整的通知", texts(row(list, 2)).get(0));
        // Unread rows are drawn opaque white.
        assertEquals(0xFFFFFFFF, color(row(list, 0)));

        // Clicking a row greys only that row; the next row stays white.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(notices.getColor(R.color.gray), color(row(list, 0)));
        assertEquals(0xFFFFFFFF, color(row(list, 1)));
        WebViewActivity notice = follow(notices, WebViewActivity.class);
        assertEquals("TZ001", notice.getIntent().getStringExtra("id"));
        waitFor(() -> notice.findViewById(R.id.llNewsContent).isShown());
        assertEquals("关于开展年度职工健康体检的通知", ((TextView) notice.findViewById(R.id.tvNewsTitle)).getText().toString());
        WebView web = notice.findViewById(R.id.tvNewsContent);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("体检须知.pdf"));
        // Takes the first double-quoted href in the page's HTML, which is the attachment link.
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        assertTrue(link.find());

        // a tap on the attachment first asks for the storage permission
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        // The first tap returns true, so the web view's client handles the link itself, and it
        // only asks for write access to storage.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(notice).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        // The download finishes off the main thread, so this waits until the next started activity
        // is a view intent; peek does not take it from the queue.
        waitFor(() -> shadowOf(notice).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(notice).peekNextStartedActivity().getAction()));
        Intent open = shadowOf(notice).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        File saved = new File(open.getData().getPath());
        // The file is saved as tjxz.pdf in a cqyhealth directory, and its bytes must equal the
        // stub server's copy.
        assertEquals("cqyhealth", saved.getParentFile().getName());
        assertEquals("tjxz.pdf", saved.getName());
        assertArrayEquals(Files.readAllBytes(new File("stubs/mobileservice/files/tjxz.pdf").toPath()), Files.readAllBytes(saved.toPath()));

        // a failed answer (res 0, resbody "") shows its state
        at(failing(), () -> {
            showsTip(open(NoticeMessageActivity.class).findViewById(R.id.ly_notice_loadding), "暂无最新数据");
            showsTip(open(WebViewActivity.class, new Intent().putExtra("id", "TZ001")).findViewById(R.id.ly_content_loading), "暂无最新数据");
        });
    }

    @Test
    public void iconBlinksForANoticeOfTheLastTenDays() throws Exception {
        login();
        // Dates with either separator are read; a newest notice ten days old still blinks and one
        // eleven days old does not, which fixes the boundary.
        assertNotNull(mainWithNewest(daysAgo(10, "/")).getAnimation());
        assertNull(mainWithNewest(daysAgo(11, "-")).getAnimation());
    }

    private View mainWithNewest(String date) {
        sp.putString("tzgglist0" + EMPNO, "{\"reshead\":[{\"res\":1,\"resmsg\":\"成功\"}],\"resbody\":["
                + "{\"ArticleId\":\"A1\",\"ArticleTitle\":\"旧通知\",\"ArticleAddDate\":\"" + date + "\"},"
                + "{\"ArticleId\":\"A2\",\"ArticleTitle\":\"更旧\",\"ArticleAddDate\":\"" + daysAgo(1, "-") + "\"}]}");
        return open(MainActivity.class).findViewById(R.id.imbtnTzGg);
    }

    /**
     * For example, days 3 and sep "-" give a yyyy-MM-dd string for the date three days before now.
     */
    private static String daysAgo(int days, String sep) {
        return new SimpleDateFormat("yyyy" + sep + "MM" + sep + "dd").format(new Date(System.currentTimeMillis() - days * DAY));
    }

    private static int color(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** The row as the list's adapter draws it now. */
    private static View row(ListView list, int position) {
        // Passing no convertView makes the adapter build a new row, so its background reflects the
        // current data and not a recycled child.
        return list.getAdapter().getView(position, null, list);
    }
}
