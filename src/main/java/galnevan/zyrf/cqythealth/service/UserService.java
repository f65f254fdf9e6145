/*
 * Tells the user their login has expired and, after they confirm, closes every activity tracked by
 * AppManager and opens the login screen. The dialog is shown at once; the exit and navigation
 * happen only in the button callback.
 */
package galnevan.zyrf.cqythealth.service;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import galnevan.zyrf.cqythealth.activity.LoginActivity;
import galnevan.zyrf.cqythealth.utils.AppManager;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;

/**
 * Function：login service
 */

public class UserService {

    private Context mContext;
    private SharedPreferences sp;

    public UserService(Context mContext, SharedPreferences sp){
        this.mContext = mContext;
        this.sp = sp;
    }

    /**
     * Function：提示登录已失效，确认后跳转登录页面
     */
    public void checkUserIsLogin(){
        // Declared final because the anonymous click listener below refers to it.
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false)
                .content("登录已失效，请重新登录")
                .btnNum(1)
                .btnText("确定")
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f)
                .show();

        // With btnNum(1) there is one button, and this listener is its only action.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Dismisses the dialog first, then closes all tracked activities, and only
                        // after that starts LoginActivity, so the new login screen is not among
                        // those closed.
                        dialog.superDismiss();
                        //app结束
                        AppManager.getAppManager().finishAllActivity();
                        //跳转登录页面
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                });
    }
}
