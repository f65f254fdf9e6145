/*
 * Lazily creates one shared instance that keeps every Activity passed to addActivity, so
 * finishAllActivity can finish them all and empty the stack.
 */
package galnevan.zyrf.cqythealth.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity管理：记录打开的页面，退出时统一关闭
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Activities stay referenced until finishAllActivity; nothing removes an activity that
     * finishes on its own.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            // Skips activities already finishing, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
