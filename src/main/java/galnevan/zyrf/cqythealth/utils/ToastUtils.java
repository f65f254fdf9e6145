/*
 * Shows short toasts through the application context and keeps the last one in a static field, so
 * a new message cancels the one still showing.
 */
package galnevan.zyrf.cqythealth.utils;

import android.widget.Toast;

import galnevan.zyrf.cqythealth.AppContext;

public class ToastUtils {
    private static Toast toast;

    public static void showMessage(String message) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.cancel();// 关闭toast
            toast = Toast.makeText(AppContext.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
