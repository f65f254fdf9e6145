package galnevan.zyrf.cqythealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import galnevan.zyrf.cqythealth.activity.LoginActivity;
import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.step.utils.DbUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import mobileservice.MobileService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test of the app shares: the web-service stand-in, a paused choreographer (SpotsDialog
 * animates for ever), bounded waits for OkHttp's callbacks, and ways to find and press what a user
 * sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Employees of stubs/mobileservice/data.json. */
    protected static final String USER = "zhangsan", PASSWORD = "123456", EMPNO = "10001";

    /** An address where nothing listens. */
    protected static final String NOBODY = "http://127.0.0.1:1/";
    private static String failing;

    protected SharedPreferences sp;

    @Before
    public void startServer() {
        MobileService.start();
        ShadowChoreographer.setPaused(true);
        // the step database is held statically; each test starts with a new one
        ReflectionHelpers.setStaticField(DbUtils.class, "liteOrm", null);
        sp = SharedPreferences.getInstance();
    }

    /** Idles the main looper until the condition holds (OkHttp answers on its own threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the app pointed at this address, then points it back at the stand-in. */
    protected static void at(String url, Steps steps) throws Exception {
        String standIn = System.getProperty("mobileservice.url");
        System.setProperty("mobileservice.url", url);
        try {
            ServiceUtil.getInstance().TestIp();
            steps.run();
        } finally {
            System.setProperty("mobileservice.url", standIn);
            ServiceUtil.getInstance().TestIp();
        }
    }

    /** The address of a server that answers every request as the web service does when it fails: res 0, resbody "". */
    protected static synchronized String failing() throws IOException {
        if (failing == null) {
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread answers = new Thread(() -> {
                byte[] body = "{\"reshead\":[{\"res\":0,\"resmsg\":\"服务异常\"}],\"resbody\":\"\"}".getBytes(StandardCharsets.UTF_8);
                while (true) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        int length = 0;
                        for (String h = in.readLine(); !h.isEmpty(); h = in.readLine()) {
                            if (h.toLowerCase().startsWith("content-length:")) {
                                length = Integer.parseInt(h.substring(15).trim());
                            }
                        }
                        in.skip(length);
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        s.getOutputStream().write(body);
                    } catch (IOException e) {
                        // the next request
                    }
                }
            });
            answers.setDaemon(true);
            answers.start();
            failing = "http://127.0.0.1:" + server.getLocalPort() + "/";
        }
        return failing;
    }

    /** Waits until the loading view shows this tip. */
    protected static void showsTip(View loading, String tip) throws Exception {
        waitFor(() -> loading.isShown() && texts(loading).contains(tip));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** The screen the activity asked to start, checked to be the expected one, then opened. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(screen, next(from, screen));
    }

    protected static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The visible texts under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The showing dialog, whose texts a test reads and whose buttons it presses. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        return dialog;
    }

    protected static List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    /** Clicks the visible view that shows this text in the latest dialog. */
    protected static void pressDialog(String text) {
        View button = find(dialog().getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** Logs in through LoginActivity as a user does and returns the MainActivity it opens. */
    protected MainActivity login() throws Exception {
        return loginToMain().get();
    }

    protected ActivityController<MainActivity> loginToMain() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        pressDialog("同意");
        ((TextView) login.findViewById(R.id.et_username)).setText(USER);
        ((TextView) login.findViewById(R.id.et_pw)).setText(PASSWORD);
        click(login, R.id.btnLogin);
        waitFor(() -> login.isFinishing());
        return start(MainActivity.class, next(login, MainActivity.class));
    }
}
