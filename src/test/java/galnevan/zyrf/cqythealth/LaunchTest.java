/*
 * Launches the app the way the launcher does and checks where SplashActivity leads. With no step
 * sensor registered it shows a notice dialog and starts no service. Until KEY_PROTOCOL_NOTICE is
 * true it goes to ProtocolActivity, and after that to LoginActivity. The step-counter case
 * registers a shadow sensor and maps StepService to the binder of a real service instance, so the
 * splash can start it, bind it and log the count it reads back. The protocol case walks the
 * checkbox, the quit and back dialogs and the agree dialog, and checks which choices finish the
 * screen and what ends up stored in the preference.
 */
package galnevan.zyrf.cqythealth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.Date;

import galnevan.zyrf.cqythealth.activity.LoginActivity;
import galnevan.zyrf.cqythealth.activity.ProtocolActivity;
import galnevan.zyrf.cqythealth.activity.SplashActivity;
import galnevan.zyrf.cqythealth.step.pojo.StepData;
import galnevan.zyrf.cqythealth.step.service.StepService;
import galnevan.zyrf.cqythealth.step.utils.DbUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /**
     * Resolves the package's launch intent instead of building one, so the assertion also proves
     * that the manifest makes SplashActivity the launcher entry; that same intent then opens the
     * activity.
     */
    private SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return open(SplashActivity.class, intent);
    }

    @Test
    public void launchWithoutStepSensorShowsNoticeThenProtocolThenLogin() {
        SplashActivity splash = launch();
        assertTrue(dialogTexts().contains("该设备不支持计步，部分功能将不可用！"));
        pressDialog("知道了");
        // Without a step sensor the splash starts nothing, so the shadow application's queue of
        // started services stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        click(splash, R.id.startImage);
        assertTrue(splash.isFinishing());
        next(splash, ProtocolActivity.class);

        // Setting the preference is the only change before the second launch, so the switch from
        // ProtocolActivity to LoginActivity comes from this key alone.
        sp.putBoolean("KEY_PROTOCOL_NOTICE", true);
        SplashActivity again = launch();
        click(again, R.id.startImage);
        next(again, LoginActivity.class);
    }

    @Test
    public void launchWithStepCounterBindsAndStartsStepService() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager has no step counter by default; adding one sends the splash
        // down the service path.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        DbUtils.createDb(RuntimeEnvironment.getApplication(), "jingzhi");
        // Seeds today's row, keyed by the date in yyyy-MM-dd form, with 1234 steps so that the log
        // line awaited below can be matched exactly.
        DbUtils.save(new StepData(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "1234"));
        StepService service = Robolectric.buildService(StepService.class).create().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Without this mapping, a bindService call for StepService has no binder to hand back;
        // pairing the component with the service's own onBind result makes the connection carry
        // real data.
        app.setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), StepService.class),
                service.onBind(null));

        launch();
        assertEquals(StepService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Exactly one connection shows that the splash binds to the service once.
        assertEquals(1, app.getBoundServiceConnections().size());
        // the splash logs the steps the service answers with
        waitFor(() -> ShadowLog.getLogsForTag("gg").stream().anyMatch(l -> l.msg.equals("步数：：1234")));
    }

    @Test
    public void protocolBoxAgreeQuitAndBack() {
        SplashActivity splash = launch();
        click(splash, R.id.startImage);
        ProtocolActivity protocol = follow(splash, ProtocolActivity.class);
        WebView page = protocol.findViewById(R.id.wv_protocol);
        // The protocol text is loaded from the app's bundled assets, not from the server.
        assertEquals("file:///android_asset/html/protocol.html", shadowOf(page).getLastLoadedUrl());
        ((CheckBox) protocol.findViewById(R.id.ckNonotice)).performClick();
        // Ticking the box writes the preference at once, before any button or dialog is used.
        assertTrue(sp.getBoolean("KEY_PROTOCOL_NOTICE", false));

        click(protocol, R.id.btnQuite);
        assertTrue(dialogTexts().contains("您是否确定退出程序？"));
        pressDialog("否");
        // Both the "否" answer here and the "取消" answer after the back press must leave the screen
        // open; only the positive answers finish it.
        assertFalse(protocol.isFinishing());
        protocol.onBackPressed();
        pressDialog("取消");
        assertFalse(protocol.isFinishing());
        click(protocol, R.id.btnAgree);
        assertTrue(dialogTexts().contains("您是否同意在此app中获取您的体检信息？"));
        pressDialog("是");
        assertTrue(protocol.isFinishing());
        next(protocol, LoginActivity.class);

        // the box ticked, then quit without agreeing: the protocol shows again next time
        ProtocolActivity quit = open(ProtocolActivity.class);
        // A default of true makes this pass only if false is really stored, so the true written
        // earlier has been overwritten by the time this screen opens.
        assertFalse(sp.getBoolean("KEY_PROTOCOL_NOTICE", true));
        ((CheckBox) quit.findViewById(R.id.ckNonotice)).performClick();
        click(quit, R.id.btnQuite);
        pressDialog("是");
        assertTrue(quit.isFinishing());
        // Ticking the box and then quitting through the dialog still leaves false stored, so the
        // protocol is shown again on the next launch.
        assertFalse(sp.getBoolean("KEY_PROTOCOL_NOTICE", true));
        ProtocolActivity back = open(ProtocolActivity.class);
        ((CheckBox) back.findViewById(R.id.ckNonotice)).performClick();
        back.onBackPressed();
        pressDialog("退出");
        assertTrue(back.isFinishing());
        // Leaving through the back dialog behaves the same way: the ticked box does not survive
        // without an agreement.
        assertFalse(sp.getBoolean("KEY_PROTOCOL_NOTICE", true));
    }
}
