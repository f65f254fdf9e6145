/*
 * Reads string values by key from the private step_data preferences file.
 */
package galnevan.zyrf.cqythealth.step.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 计步相关的配置存储，按键读取
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "step_data";
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public Object getParam(String key, Object defaultObject) {
        // defaultObject must be a String or null, or the cast throws. A key stored with a
        // non-String value also throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
