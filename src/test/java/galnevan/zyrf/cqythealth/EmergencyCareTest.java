/*
 * Follows the emergency-care screens from the message tab. One route opens the hospital pages,
 * which load local HTML assets and turn tel links into call intents once the call permission is
 * granted. Another opens the medical-centre map picture. A third opens the contact lists, whose
 * units open detail lists of their rows with call buttons. contacts() opens every unit of one list
 * type and collects the row names its detail shows, which checks how rows are grouped under units.
 * assertCalls consumes the next started activity and requires it to be a call to the given number.
 */
package galnevan.zyrf.cqythealth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnevan.zyrf.cqythealth.activity.AnxMedicalActivity;
import galnevan.zyrf.cqythealth.activity.JJTDActivity;
import galnevan.zyrf.cqythealth.activity.JJTDInfoActivity;
import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.MedicalCenterActivity;
import galnevan.zyrf.cqythealth.activity.MedicalTxlListActivity;
import galnevan.zyrf.cqythealth.activity.TxlDetailActivity;
import galnevan.zyrf.cqythealth.activity.YldMapActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmergencyCareTest extends AppTestBase {

    @Test
    public void hospitalsMapAndContacts() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.main_footbar_message).performClick();
        click(main, R.id.btnAnxMedical);
        AnxMedicalActivity anx = follow(main, AnxMedicalActivity.class);
        click(anx, R.id.btnJyTd);
        JJTDActivity hospitals = follow(anx, JJTDActivity.class);
        // Each button's intent is recorded as its title and asset page. page keeps the last one,
        // the fifth hospital, which is opened below.
        int[] buttons = {R.id.btnXJYY, R.id.btnTDYY, R.id.btnNXYY, R.id.btnYAYY, R.id.btnCAYY};
        List<String> opened = new ArrayList<>();
        Intent page = null;
        for (int button : buttons) {
            click(hospitals, button);
            page = next(hospitals, JJTDInfoActivity.class);
            opened.add(page.getStringExtra("title") + " " + page.getStringExtra("html"));
        }
        String assets = "file:///android_asset/html/";
        assertEquals(asList("西京医院 " + assets + "xjyy.html", "唐都医院 " + assets + "tdyy.html",
                "宁夏医科大学附属医院 " + assets + "nxykdx.html", "延安大学附属医院 " + assets + "yanandaxue.html",
                "长安医院 " + assets + "changan.html"), opened);
        JJTDInfoActivity info = open(JJTDInfoActivity.class, page);
        assertEquals("长安医院", info.textHeadTitle.getText().toString());
        WebView web = info.findViewById(R.id.webview);
        assertEquals(assets + "changan.html", shadowOf(web).getLastLoadedUrl());
        InputStream html = info.getAssets().open("html/changan.html");
        // The \A delimiter makes Scanner return the whole asset as one token; the first href using
        // the tada:tel scheme is the link tapped below.
        Matcher link = Pattern.compile("href=\"(tada:tel[^\"]*)\"").matcher(new Scanner(html, "UTF-8").useDelimiter("\\A").next());
        assertTrue(link.find());
        // without the call permission the page stays and the permission is asked for; granted, a tap calls
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Returning true means the WebView does not load the link itself; the client handles it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        // what started is the permission request, not a call
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(info).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        // After the grant, the same tap starts a call intent.
        assertCalls(info, "tel:029-00001005");

        click(anx, R.id.btnYld);
        MedicalCenterActivity center = follow(anx, MedicalCenterActivity.class);
        click(center, R.id.btnTxlMap);
        YldMapActivity map = follow(center, YldMapActivity.class);
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) map.findViewById(R.id.intensify_image)).getDrawable();
        assertEquals(320, picture.getBitmap().getWidth());
        // The map's drawable is checked as a bitmap of 320 by 240 pixels.
        assertEquals(240, picture.getBitmap().getHeight());

        click(center, R.id.btnTxlYt);
        MedicalTxlListActivity units = follow(center, MedicalTxlListActivity.class);
        assertEquals("医疗点通讯录(油田)", units.textHeadTitle.getText().toString());
        ListView list = units.findViewById(R.id.lv_txl);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(asList("油田总医院", "采油一厂卫生所", "钻井公司卫生所"), names(list));
        list.performItemClick(null, 0, 0);
        TxlDetailActivity detail = follow(units, TxlDetailActivity.class);
        ListView rows = detail.findViewById(R.id.lv_txl_detail);
        // getChildAt needs the ListView to have laid out its rows, which idling the looper lets
        // happen; elsewhere rows are rendered directly with getView.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = rows.getChildAt(0);
        assertTrue(texts(row).toString(), texts(row).containsAll(asList("机构名称:急诊科", "所属单位:油田总医院",
                "0000-6210001", "120、0000-6210120")));
        // The row's two phone views call different numbers: the emergency view calls the first of
        // the listed numbers, "120".
        rows.performItemClick(row, 0, 0);
        row.findViewById(R.id.tv_txl_jjphone).performClick();
        assertCalls(detail, "tel:120");
        row.findViewById(R.id.tv_txl_phone).performClick();
        assertCalls(detail, "tel:0000-6210001");
    }

    /** Units merged in the list when neighbouring rows share one; the detail lists all of a unit's rows. */
    @Test
    public void contactListMergesRowsOfOneUnit() throws Exception {
        // Logging in is needed before the lists are opened directly, without going through the
        // menus.
        login();
        // Type 0 and type 1 are the two contact lists. A unit whose rows are only itself shows its
        // own name as its single detail row.
        assertEquals(asList("油田总医院: 急诊科, 心内科, 体检中心", "采油一厂卫生所: 采油一厂卫生所", "钻井公司卫生所: 门诊部, 井场医务室"),
                contacts(0));
        assertEquals(asList("市第一人民医院: 急诊科, 神经内科", "市中医院: 市中医院", "市急救中心: 市急救中心"), contacts(1));

        // a failed answer or request shows its state, not an empty list
        at(failing(), () -> showsTip(open(MedicalTxlListActivity.class).findViewById(R.id.ly_medical_loading), "暂无数据"));
        at(NOBODY, () -> showsTip(open(MedicalTxlListActivity.class).findViewById(R.id.ly_medical_loading), "请连接示例内部网络后使用"));
    }

    private static List<String> contacts(int type) throws Exception {
        MedicalTxlListActivity units = open(MedicalTxlListActivity.class, new Intent().putExtra("type", type));
        ListView list = units.findViewById(R.id.lv_txl);
        waitFor(() -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(null, i, i);
            Intent intent = next(units, TxlDetailActivity.class);
            // The default -1 makes a missing type extra fail the comparison.
            assertEquals(type, intent.getIntExtra("type", -1));
            ListView rows = open(TxlDetailActivity.class, intent).findViewById(R.id.lv_txl_detail);
            List<String> names = new ArrayList<>();
            for (int r = 0; r < rows.getAdapter().getCount(); r++) {
                // Only the first text of each detail row is kept, with its label prefix removed.
                names.add(texts(rows.getAdapter().getView(r, null, rows)).get(0).replace("机构名称:", ""));
            }
            // Each entry is "unit: row, row", using the unit name shown at the same list position.
            out.add(names(list).get(i) + ": " + String.join(", ", names));
        }
        return out;
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
    }

    private static void assertCalls(Activity from, String number) {
        // getNextStartedActivity removes the intent, so consecutive calls check consecutive taps.
        Intent call = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }
}
