/*
 * Robolectric tests of StepService and the step row it keeps for each day. startService adds a
 * shadow step-counter sensor, starts the service and checks that it listens. walk feeds cumulative
 * counter values to the listeners, and todaysRows reads the rows whose today column matches the
 * current date. The first event only sets the baseline, so later events add their difference on
 * top of what today's row already held.
 */
package galnevan.zyrf.cqythealth;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import galnevan.zyrf.cqythealth.activity.healthmanage.SportMonitorActivity;
import galnevan.zyrf.cqythealth.step.config.Constant;
import galnevan.zyrf.cqythealth.step.pojo.StepData;
import galnevan.zyrf.cqythealth.step.service.StepService;
import galnevan.zyrf.cqythealth.step.utils.DbUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StepCountingTest extends AppTestBase {
    /**
     * Uses the same yyyy-MM-dd form that the today column is queried with. It is fixed when the
     * test instance is created, so a run that crosses midnight compares against the earlier date.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private ShadowSensorManager sensors;
    private Sensor counter;

    /**
     * The sensor is added before the service is created, so the service finds a step counter to
     * register with and the hasListener check can pass. startCommand(0, 1) passes flags 0 and
     * start id 1.
     */
    private StepService startService() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        StepService service = Robolectric.buildService(StepService.class).create().startCommand(0, 1).get();
        assertTrue(sensors.hasListener(service, counter));
        return service;
    }

    /**
     * A step counter reports the total since boot, so each call passes the running total, not the
     * steps of that one event.
     */
    private void walk(float count) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{count}).build());
    }

    private List<StepData> todaysRows() {
        return DbUtils.getQueryByWhere(StepData.class, "today", new String[]{today});
    }

    @Test
    public void stepsCountedIntoTodaysRowShowOnHealthStateAndSportMonitor() throws Exception {
        startService();
        // The baseline is 5000 and the next value is 5042, so today's row holds 5042 - 5000 = 42.
        walk(5000);
        walk(5042);
        assertEquals("42", todaysRows().get(0).getStep());

        // The same count shows on the screen returned by login and on SportMonitorActivity, each
        // with its own label format.
        assertTrue(texts(login()).contains("今日运动步数:42"));
        assertTrue(texts(open(SportMonitorActivity.class)).contains("今日运动步数：42步"));
    }

    @Test
    public void serviceAnswersClientsAndKeepsOneRowPerDay() throws Exception {
        // The database is created and today's row saved before the service starts. The service
        // then adds to the existing 100 instead of starting a new row.
        DbUtils.createDb(RuntimeEnvironment.getApplication(), "jingzhi");
        DbUtils.save(new StepData(today, "100"));
        StepService service = startService();
        // the counter counts since boot: its first value is only the baseline
        walk(5000);
        assertEquals("100", todaysRows().get(0).getStep());
        // 5030 - 5000 = 30, added to the saved 100, gives 130. It is written into the same row, so
        // today still has one row.
        walk(5030);
        assertEquals(1, todaysRows().size());
        assertEquals("130", todaysRows().get(0).getStep());

        List<Message> replies = new ArrayList<>();
        // Message.obtain(m) copies the reply, because the looper recycles the original message
        // once the handler returns.
        Messenger client = new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(Message.obtain(m))));
        Message ask = Message.obtain(null, Constant.MSG_FROM_CLIENT);
        ask.replyTo = client;
        // onBind gives the service's binder. Wrapping it in a Messenger sends MSG_FROM_CLIENT with
        // replyTo set, so the service can answer through the client Messenger.
        new Messenger(service.onBind(null)).send(ask);
        waitFor(() -> !replies.isEmpty());
        assertEquals(Constant.MSG_FROM_SERVER, replies.get(0).what);
        // The reply's data bundle holds the current count as an int under "step".
        assertEquals(130, replies.get(0).getData().getInt("step"));
    }
}
