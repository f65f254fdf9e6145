/*
 * Counts steps in the background. On creation it loads today's saved total, then listens to the
 * step counter sensor, or to the step detector if there is no counter. Each event updates
 * currentStep and saves it under today's date. Clients bind through the Messenger, send
 * MSG_FROM_CLIENT with replyTo set, and get the count back under the "step" key. The handler and
 * the sensor callbacks both run on the main thread, so they share the fields without locking.
 */
package galnevan.zyrf.cqythealth.step.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import galnevan.zyrf.cqythealth.step.config.Constant;
import galnevan.zyrf.cqythealth.step.pojo.StepData;
import galnevan.zyrf.cqythealth.step.utils.DbUtils;

/**
 * 计步服务：把传感器的步数记到当天的 StepData 记录里，并回答客户端的查询
 */
public class StepService extends Service implements SensorEventListener, Handler.Callback {
    private static final String TAG = "StepService";
    /**
     * Created with the service on the main thread, so client messages run on the same thread as
     * the sensor callbacks.
     */
    private final Messenger messenger = new Messenger(new Handler(this));
    private SensorManager sensorManager;
    private String currentDate;
    private int currentStep;
    // 计步器（TYPE_STEP_COUNTER）本次启动后的第一个值，及那时的当天步数
    private int firstCount = -1;
    private int baseStep;

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads the stored total before registering the sensor, so the first event builds on it
        // rather than on 0.
        initTodayData();
        startStepSensor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed; onCreate then
        // reloads today's total from the database.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == Constant.MSG_FROM_CLIENT) {
            try {
                Message reply = Message.obtain(null, Constant.MSG_FROM_SERVER);
                Bundle bundle = new Bundle();
                bundle.putInt("step", currentStep);
                reply.setData(bundle);
                // The client must set replyTo; the current count is sent back there.
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Reports every message as handled, so other codes are dropped without a reply.
        return true;
    }

    /**
     * 读取当天已记录的步数
     */
    private void initTodayData() {
        currentDate = getTodayDate();
        // Opens the database only when no helper exists yet; after that the static helper is
        // reused.
        if (DbUtils.getLiteOrm() == null) {
            DbUtils.createDb(this, "jingzhi");
        }
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{currentDate});
        // Exactly one row for today supplies the start value; zero rows, or more than one, start
        // from 0.
        currentStep = list.size() == 1 ? Integer.parseInt(list.get(0).getStep()) : 0;
    }

    private void startStepSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The counter gives a running total since boot, so one event can cover many steps; the
        // detector only signals single steps.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Log.i(TAG, "没有计步传感器");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 新的一天从0开始
        if (!getTodayDate().equals(currentDate)) {
            // A new day is noticed only when an event arrives, so a query made before the first
            // step of a new day still returns the previous day's count.
            currentDate = getTodayDate();
            currentStep = 0;
            // Clearing firstCount makes the next counter event the new base, so the new day starts
            // at 0.
            firstCount = -1;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int count = (int) event.values[0];
            if (firstCount < 0) {
                firstCount = count;
                baseStep = currentStep;
            }
            // Example: 500 steps stored today and a first event of 10000 give firstCount 10000 and
            // baseStep 500, so the count stays 500. A later event of 10030 gives 500 + 10030 -
            // 10000 = 530.
            currentStep = baseStep + count - firstCount;
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            // The detector fires once per step, so each event adds one.
            currentStep++;
        }
        // Saves on every event; save updates today's row, or inserts it if there is none yet.
        DbUtils.save(new StepData(currentDate, String.valueOf(currentStep)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private String getTodayDate() {
        // Formats in the default time zone, so the day rolls over at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
