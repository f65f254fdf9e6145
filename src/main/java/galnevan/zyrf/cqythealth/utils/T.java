/*
 * Shows a short toast with the given message; call it from a thread that has a Looper.
 */
package galnevan.zyrf.cqythealth.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class T {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
