/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until that has run.
 */
package galnevan.zyrf.cqythealth;

import android.app.Application;

/**
 * 全局Application
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }
}
