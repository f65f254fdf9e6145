/*
 * Checks MainActivity after login: the four bottom tabs and their pager pages, the bottom bar on
 * another screen that leads back to a chosen page, the exit dialog and what it clears, and the
 * CALL_PHONE permission flow in JJTDInfoActivity's web view. tab clicks a radio button and then
 * runs 100 ms of main looper time, so the page switch and its content settle before anything is
 * checked. Because MainActivity is singleTask, the return to it is delivered as a new intent
 * through the existing controller rather than by opening a second instance.
 */
package galnevan.zyrf.cqythealth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import galnevan.zyrf.cqythealth.activity.AnxMedicalActivity;
import galnevan.zyrf.cqythealth.activity.EditPasswordActivity;
import galnevan.zyrf.cqythealth.activity.JJTDActivity;
import galnevan.zyrf.cqythealth.activity.JJTDInfoActivity;
import galnevan.zyrf.cqythealth.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private static void tab(Activity screen, int id) {
        ((RadioButton) screen.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void fourTabsBottomBarOfOtherScreensAndBack() throws Exception {
        ActivityController<MainActivity> controller = loginToMain();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.vp_content_pager);
        int[] tabs = {R.id.foot_bar_healthstate, R.id.foot_bar_phy, R.id.foot_bar_hm, R.id.main_footbar_message};
        String[] titles = {"健康状态", "体检查询", "健康管理", "信息服务"};
        assertTrue(texts(main).contains(titles[0]));
        // Visits pages 1, 2 and 3 and then 0, so each tab is both entered and left; each step
        // checks that the pager index equals the tab index and that the page title is on screen.
        for (int i : new int[]{1, 2, 3, 0}) {
            tab(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(titles[i], texts(main).contains(titles[i]));
        }

        tab(main, tabs[3]);
        click(main, R.id.imgEditPasw);
        EditPasswordActivity edit = follow(main, EditPasswordActivity.class);
        click(main, R.id.btnAnxMedical);
        // Pausing and stopping the main screen puts it in the background, as it would be behind
        // AnxMedicalActivity, so the later restart follows a real lifecycle.
        controller.pause().stop();
        AnxMedicalActivity care = follow(main, AnxMedicalActivity.class);
        tab(care, R.id.foot_bar_phy);
        assertTrue(care.isFinishing());
        // The exam tab on AnxMedicalActivity's bar finishes that screen and asks for MainActivity
        // with pageType 1, which is the pager index of the exam tab.
        Intent toMain = next(care, MainActivity.class);
        assertEquals(1, toMain.getIntExtra("pageType", -1));
        // MainActivity is singleTask: Android hands the intent to the main screen already there
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
        // Delivers the intent to the existing instance and brings it back to the front; the pager
        // must then show page 1.
        controller.newIntent(toMain).restart().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());

        // Waits for the health state cache to be filled, so that the exit below can be seen
        // emptying it.
        waitFor(() -> !sp.getString("KEY_HS_XZ" + EMPNO, "").isEmpty());
        main.onBackPressed();
        assertTrue(dialogTexts().contains("您是否确定退出程序？"));
        pressDialog("否");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        pressDialog("是");
        assertTrue(main.isFinishing());
        // Confirming the exit finishes both the main screen and the EditPasswordActivity opened
        // from it, and clears this employee's KEY_HS_XZ cache.
        assertTrue(edit.isFinishing());
        assertEquals("", sp.getString("KEY_HS_XZ" + EMPNO, ""));
    }

    @Test
    public void grantedPermissionReachesPremissionUtils() {
        JJTDActivity hospitals = open(JJTDActivity.class);
        click(hospitals, R.id.btnXJYY);
        JJTDInfoActivity info = follow(hospitals, JJTDInfoActivity.class);
        WebView page = info.findViewById(R.id.webview);
        // The page's web client turns a link with this tada:tel/ prefix into a phone call once
        // CALL_PHONE is granted; before that it only requests the permission.
        String tel = "tada:tel/029-00001001";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tel);
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);

        // an interrupted request hands empty arrays
        info.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        // Granting in the shadow application before the second result lets the retried link start
        // the call instead of asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("权限申请成功", ShadowToast.getTextOfLatestToast());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tel);
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries tel: followed by the part of the link after the prefix.
        assertEquals("tel:029-00001001", call.getDataString());
    }
}
