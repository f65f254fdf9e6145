/*
 * Runs screens with no network and a server URL on a closed port, so the notice list and the
 * health state counts can only come from preferences cached by the earlier login. serverAt sets
 * the mobileservice.url property and calls TestIp on the ServiceUtil singleton; each test points
 * it back at MobileService.start() in finally so later tests reach the stub server again. The
 * health state test then deletes the cache with the network back and checks that the screen
 * fetches the data again and rewrites it.
 */
package galnevan.zyrf.cqythealth;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.NoticeMessageActivity;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import mobileservice.MobileService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** No network and no server: what a screen shows then can only come from its cache. */
public class OfflineTest extends AppTestBase {
    private static final String XZ = "KEY_HS_XZ" + EMPNO;
    private String deadServer;

    @Before
    public void closedPort() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            deadServer = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    private static void serverAt(String url) {
        System.setProperty("mobileservice.url", url);
        ServiceUtil.getInstance().TestIp();
    }

    private static void networkOff() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesShowTheCachedListWithoutNetwork() throws Exception {
        MainActivity main = login();
        ((RadioButton) main.findViewById(R.id.main_footbar_message)).performClick();
        // The message tab is selected while still online, because img_info is clicked from that
        // page.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        networkOff();
        serverAt(deadServer);
        try {
            click(main, R.id.img_info);
            NoticeMessageActivity notices = follow(main, NoticeMessageActivity.class);
            // Three rows, the same list that the login cached.
            assertEquals(3, ((ListView) notices.findViewById(R.id.lv_notice_message)).getAdapter().getCount());
            assertTrue(texts(notices).contains("关于开展年度职工健康体检的通知"));
        } finally {
            serverAt(MobileService.start());
        }
    }

    @Test
    public void healthStateReadsTheCacheAndFallsBackToTheNetworkWhenEmpty() throws Exception {
        login();
        // Waits for the KEY_HS_XZ cache so that the offline main screen has something to read.
        waitFor(() -> !sp.getString(XZ, "").isEmpty());
        networkOff();
        serverAt(deadServer);
        try {
            MainActivity cached = open(MainActivity.class);
            assertEquals("10", text(cached, R.id.tvZcNum));
            assertEquals("11", text(cached, R.id.tvYcNum));
            assertEquals("3", text(cached, R.id.tvXhNum));
        } finally {
            serverAt(MobileService.start());
        }

        // Without the cache the new main screen must ask the restored server, and the reply is
        // written back under the same key.
        sp.remove(XZ);
        MainActivity fetched = open(MainActivity.class);
        waitFor(() -> "10".equals(text(fetched, R.id.tvZcNum)));
        assertTrue(sp.getString(XZ, "").contains("高血压;高脂血症;脂肪肝"));
    }
}
