/*
 * Hosts ConentFragment in a single container and asks for confirmation before leaving the app on
 * Back. initFragment adds the fragment under a fixed tag, and getContentFragment finds it by that
 * same tag, so both must keep using FRAG_CONTENT. Confirming the exit finishes every activity
 * tracked by AppManager and deletes three stored values keyed by the current employee number.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.fragment.ConentFragment;
import galnevan.zyrf.cqythealth.utils.AppManager;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;

public class MainActivity extends AppCompatActivity {
    private static final String FRAG_CONTENT="frag_content";
    SharedPreferences sp= SharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFragment();
    }

    private void initFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever is already in the container, so after the commit
        // findFragmentByTag has a single match.
        ft.replace(R.id.fl_main_container,new ConentFragment(),FRAG_CONTENT);
        ft.commit();
    }
    public ConentFragment getContentFragment(){
        // Returns null if the commit from initFragment has not run yet, because commit is carried
        // out asynchronously.
        ConentFragment contentFragment= (ConentFragment) getSupportFragmentManager().findFragmentByTag(FRAG_CONTENT);
        return contentFragment;
    }

    @Override
    public void onBackPressed() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setTitle( "提醒");
        dialog.content("您是否确定退出程序？")
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)
                .btnText("是","否")
                .btnTextSize(16f,16f)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        AppManager.getAppManager().finishAllActivity();
                        // Each key carries the employee number as a suffix, e.g. empNo E7 gives
                        // KEY_HS_BZE7, so only the current user's entries are removed.
                        String empNo = sp.getString("KEY_USER_EMPNO", "");
                        sp.remove("KEY_HS_BZ" + empNo);
                        sp.remove("KEY_HS_XZ" + empNo);
                        sp.remove("KEY_HS_PG" + empNo);
                        finish();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                    }
                }
        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        getIntent().putExtras(intent);
    }
}
