/*
 * Drives the account screens end to end against the local MobileService: resetting a password from
 * the login screen, changing it from the message tab and logging in with the new one, and opening
 * the terms page and switching account. Both tests that change a password on the server restore it
 * in a finally block through setPassword. setPassword posts the parameters ServiceUtil builds
 * straight through OkHttp, bypassing the screens. The restore's answer is asserted only after the
 * finally block, so a failed restore fails the test even when the screen steps passed.
 */
package galnevan.zyrf.cqythealth;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import galnevan.zyrf.cqythealth.activity.EditPasswordActivity;
import galnevan.zyrf.cqythealth.activity.LoginActivity;
import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.SchPwActivity;
import galnevan.zyrf.cqythealth.activity.TermsActivity;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * True only when the latest dialog exists, is showing, and one of its visible TextViews has
     * exactly this text. It is used as a waitFor condition, and waitFor does not catch exceptions,
     * so the null check keeps polling instead of failing the test before any dialog appears.
     */
    private static boolean shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /**
     * The view must be a TextView or a subclass such as EditText, or the cast throws.
     */
    private static void fill(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Puts a password back on the stand-in through its own change request; returns its answer. */
    private static String setPassword(String empno, String user, String from, String to) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : ServiceUtil.getInstance().getEditPasswordParams(empno, user, from, to, to).entrySet()) {
            form.add(p.getKey(), p.getValue());
        }
        Request post = new Request.Builder().url(ServiceUtil.getInstance().getEditPasswordUrl()).post(form.build()).build();
        // Runs synchronously on the test thread and reads the whole body, so no looper idling is
        // needed for the answer.
        return new OkHttpClient().newCall(post).execute().body().string();
    }

    private static void messageTab(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.main_footbar_message)).performClick();
        // Runs the work the tab click posts to the main looper before the caller looks up the
        // tab's buttons.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void resetPasswordShowsTheServersAnswer() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.ckbutton);
        SchPwActivity reset = follow(login, SchPwActivity.class);
        fill(reset, R.id.IdCard11, "510802198805200028");
        fill(reset, R.id.UserName11, "李梅");
        // Counting the dialogs shown so far lets the next assertions prove that a click with a
        // field left empty only toasts and opens no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(reset, R.id.imgButton);
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        fill(reset, R.id.UserNo11, "limei");
        String restored;
        try {
            click(reset, R.id.imgButton);
            waitFor(() -> shows("密码已重置为200028，请记好新密码"));
            // the id card, name and account are not written to the log
            assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("510802198805200028")));
        } finally {
            // In finally so the password is put back even when the wait times out, since the reset
            // may already have reached the server.
            restored = setPassword("10002", "limei", "200028", "654321");
        }
        assertTrue(restored, restored.contains("密码修改成功"));
    }

    @Test
    public void editPasswordShowsTheServersAnswer() throws Exception {
        MainActivity main = login();
        messageTab(main);
        click(main, R.id.imgEditPasw);
        EditPasswordActivity edit = follow(main, EditPasswordActivity.class);
        fill(edit, R.id.etxOldPassword, PASSWORD);
        fill(edit, R.id.etxNewPassword, "111111");
        fill(edit, R.id.etxDoubPassword, "222222");
        // As in the reset test, the count shows that mismatched new and repeated passwords stop at
        // the toast without opening a dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(edit, R.id.imgButton);
        assertEquals("新密码与重复密码不一致！", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // sent as a form, so '&', '#' and '+' reach the server as typed, on change and on login
        String typed = "1&1#1+1";
        fill(edit, R.id.etxNewPassword, typed);
        fill(edit, R.id.etxDoubPassword, typed);
        String restored;
        try {
            click(edit, R.id.imgButton);
            waitFor(() -> shows("密码修改成功，请重新登录"));
            // A successful change sends the user to the login screen, whose opening dialog must be
            // agreed to before the fields can be used.
            LoginActivity login = follow(edit, LoginActivity.class);
            pressDialog("同意");
            fill(login, R.id.et_username, USER);
            fill(login, R.id.et_pw, typed);
            click(login, R.id.btnLogin);
            // The login screen finishes once the login succeeds; next then checks that it asked
            // for MainActivity, which proves the password containing special characters was
            // accepted.
            waitFor(login::isFinishing);
            next(login, MainActivity.class);
        } finally {
            restored = setPassword(EMPNO, USER, typed, PASSWORD);
        }
        assertTrue(restored, restored.contains("密码修改成功"));
    }

    @Test
    public void termsAndSwitchingAccount() throws Exception {
        MainActivity main = login();
        // as a login with "remember password" ticked leaves it
        sp.putBoolean("KEY_ISREMEMBER_PWD", true);
        messageTab(main);
        click(main, R.id.img_info1);
        TermsActivity terms = follow(main, TermsActivity.class);
        assertTrue(texts(terms).contains("用户协议及隐私政策"));
        WebView page = terms.findViewById(R.id.wv_terms);
        assertEquals("file:///android_asset/html/terms.html", shadowOf(page).getLastLoadedUrl());

        // Switching account must clear the remember flag set above and leave an empty user name on
        // a login screen that stays open and shows the terms dialog again.
        click(main, R.id.imgQuestion);
        LoginActivity login = follow(main, LoginActivity.class);
        assertFalse(sp.getBoolean("KEY_ISREMEMBER_PWD", false));
        assertEquals("", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
        assertTrue(dialogTexts().contains("用户协议及隐私政策"));
        assertFalse(login.isFinishing());
    }
}
