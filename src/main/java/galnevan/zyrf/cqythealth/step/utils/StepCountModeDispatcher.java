/*
 * Tells whether the device has either step sensor that StepService can use.
 */
package galnevan.zyrf.cqythealth.step.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 判断设备能否计步
 */
public class StepCountModeDispatcher {

    public static boolean isSupportStepCountSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Checks the same counter-then-detector pair that StepService tries, so true means the
        // service will find a sensor to register.
        return sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null
                || sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null;
    }
}
