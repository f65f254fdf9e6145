/*
 * Drives LoginActivity against the test server. It covers the consent dialog and the privacy
 * checkbox, the empty-field check, wrong passwords, an unreachable server, automatic login with a
 * remembered password, and offline login from cached data. Server replies arrive asynchronously,
 * so every check on them polls a condition with waitFor. One test points the mobileservice.url
 * system property at a closed port and restores it in finally, so a failed wait cannot leave later
 * tests aimed at that port.
 */
package galnevan.zyrf.cqythealth;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import galnevan.zyrf.cqythealth.activity.LoginActivity;
import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.SchPwActivity;
import galnevan.zyrf.cqythealth.activity.TermsActivity;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private static void type(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.et_username)).setText(user);
        ((TextView) login.findViewById(R.id.et_pw)).setText(password);
    }

    /**
     * Looks only at the most recent dialog and returns false when there is none or it is no longer
     * showing, so polling it in waitFor keeps waiting until the error dialog appears.
     */
    private static boolean shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /** Logs in with "remember password" ticked and returns the finished LoginActivity. */
    private LoginActivity loginRemembering() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        assertTrue(dialogTexts().contains("用户协议及隐私政策"));
        // Agreeing in the consent dialog is what ticks the privacy checkbox;
        // privacyBoxLinksAndBack shows that without it login ends at a toast.
        pressDialog("同意");
        assertTrue(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
        type(login, USER, PASSWORD);
        ((CheckBox) login.findViewById(R.id.ckRememberPwd)).performClick();
        // The ckRememberPwd tick above makes later opens of LoginActivity log in without a tap.
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void logInRemembersAndCachesNoticesThenLogsInByItself() throws Exception {
        follow(loginRemembering(), MainActivity.class);
        // A successful login stores the employee number and the password, and caches the notice
        // list under "tzgglist0" plus the employee number.
        assertEquals(EMPNO, sp.getString("KEY_USER_EMPNO", ""));
        assertEquals(PASSWORD, sp.getString("KEY_USER_PWD", ""));
        assertTrue(sp.getString("tzgglist0" + EMPNO, "").contains("关于开展年度职工健康体检的通知"));

        // The reopened screen fills in the stored user name and finishes by itself, because the
        // remembered password is sent without any input.
        LoginActivity again = open(LoginActivity.class);
        assertEquals(USER, ((TextView) again.findViewById(R.id.et_username)).getText().toString());
        waitFor(again::isFinishing);
        next(again, MainActivity.class);

        // a remembered password the server refuses: the user logs in by hand
        sp.putString("KEY_USER_PWD", "000000");
        // The stored password is now wrong, so the automatic attempt shows the error dialog and
        // the user logs in by hand with the right one.
        LoginActivity refused = open(LoginActivity.class);
        waitFor(() -> shows("用户名或密码错误"));
        pressDialog("确定");
        type(refused, USER, PASSWORD);
        click(refused, R.id.btnLogin);
        waitFor(refused::isFinishing);
        next(refused, MainActivity.class);
    }

    @Test
    public void privacyBoxLinksAndBack() {
        LoginActivity login = open(LoginActivity.class);
        pressDialog("暂不使用");
        type(login, USER, PASSWORD);
        click(login, R.id.btnLogin);
        // Declining consent leaves the privacy box unticked, so the login button stops at a toast
        // before any request is made and the screen stays open.
        assertEquals("请先阅读并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        TextView privacy = login.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) privacy.getText();
        // The privacy line holds clickable spans; the first one opens TermsActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(privacy);
        // reached before login: no bottom bar leads into the app
        assertNull(follow(login, TermsActivity.class).findViewById(R.id.rg_bar_group));
        // ckbutton opens SchPwActivity while the login screen stays underneath.
        click(login, R.id.ckbutton);
        next(login, SchPwActivity.class);

        login.onBackPressed();
        assertTrue(dialogTexts().contains("您是否确定退出程序？"));
        pressDialog("否");
        assertFalse(login.isFinishing());
        login.onBackPressed();
        pressDialog("是");
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldWrongPasswordAndUnreachableServer() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        pressDialog("同意");
        // With both fields empty the click only shows a prompt dialog and sends no request.
        click(login, R.id.btnLogin);
        assertTrue(dialogTexts().contains("请输入密码"));
        pressDialog("确定");

        type(login, USER, "000000");
        click(login, R.id.btnLogin);
        waitFor(() -> shows("用户名或密码错误"));
        pressDialog("确定");

        String url = System.getProperty("mobileservice.url");
        int port;
        // Binding port 0 takes a free local port, and closing the socket at once leaves that port
        // with almost surely no listener, so the login attempt below times out.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("mobileservice.url", "http://127.0.0.1:" + port + "/");
        try {
            type(login, USER, PASSWORD);
            click(login, R.id.btnLogin);
            waitFor(() -> shows("登录超时，请重试！"));
        } finally {
            System.setProperty("mobileservice.url", url);
            // Restores the original address in finally, followed by TestIp as at every change of
            // this property in these tests.
            ServiceUtil.getInstance().TestIp();
        }
        assertFalse(login.isFinishing());
        // A timed-out login leaves the screen open and stores no user info JSON.
        assertEquals("", sp.getString("KEY_USER_INFO_JSON", ""));
    }

    @Test
    public void offlineLoginUsesTheCachedAccountAndRefusesAWrongPassword() throws Exception {
        loginRemembering();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; since loginRemembering stored the
        // account, the new login screen finishes at once and goes to MainActivity without a
        // server.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity offline = open(LoginActivity.class);
        assertTrue(offline.isFinishing());
        next(offline, MainActivity.class);

        // after switching account the flag is gone and the password is typed
        sp.remove("KEY_ISREMEMBER_PWD");
        // With the remember flag removed, the typed path runs; offline it ends at the no-network
        // toast and the screen stays open.
        LoginActivity refused = open(LoginActivity.class);
        pressDialog("同意");
        type(refused, USER, "000000");
        click(refused, R.id.btnLogin);
        assertEquals("无网络链接", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
    }
}
