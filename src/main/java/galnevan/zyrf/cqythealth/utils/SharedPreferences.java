package galnevan.zyrf.cqythealth.utils;

import android.content.Context;

import galnevan.zyrf.cqythealth.AppContext;

/**
 * 全局配置存储
 */
public class SharedPreferences {
    private static final String PREF_NAME = "cqyt_health";
    private static SharedPreferences instance;

    public static synchronized SharedPreferences getInstance() {
        if (instance == null) {
            instance = new SharedPreferences();
        }
        return instance;
    }

    // Resolved on each call, from the Application of the moment.
    private android.content.SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key stored with another type gives the default: KEY_PREF_NOTICE_READ is written both as a
     * boolean (privacy box) and as a String (read notice ids).
     */
    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public String getString(String key, String defValue) {
        try {
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
