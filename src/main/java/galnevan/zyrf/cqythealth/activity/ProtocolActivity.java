/*
 * Shows the bundled user protocol page and asks the user to agree before logging in. The
 * "KEY_PROTOCOL_NOTICE" preference ties this screen to SplashActivity, which opens it whenever the
 * flag is false. onCreate clears the flag, the checkbox sets it to its checked state, and both
 * quit paths clear it before finishing. Agreeing goes through a yes/no dialog to LoginActivity and
 * leaves the flag as the checkbox set it. One NormalDialog instance serves agree, quit and back,
 * so each path resets its text, labels and both button handlers before showing it.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;

public class ProtocolActivity extends AppCompatActivity{
    /**
     * Ticking it stores true, so SplashActivity goes straight to the login screen on later
     * launches.
     */
    private CheckBox checkBox;
    private Button btnAgree;
    private Button btnQuite;
    private WebView wvProtocol;
    /**
     * Created once in onCreate and shared by the three prompts; each prompt's handlers replace
     * whatever the previous prompt set.
     */
    private NormalDialog dialog;
    /**
     * Uses the same getInstance call that SplashActivity uses to read the flag this screen writes.
     */
    SharedPreferences sp=SharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        checkBox=(CheckBox)findViewById(R.id.ckNonotice);
        btnAgree=(Button)findViewById(R.id.btnAgree);
        btnQuite=(Button)findViewById(R.id.btnQuite);
        wvProtocol=(WebView)findViewById(R.id.wv_protocol);
        wvProtocol.setBackgroundColor(Color.TRANSPARENT);
        // The protocol text is an asset packaged with the app, so it loads without a network.
        wvProtocol.loadUrl("file:///android_asset/html/protocol.html");
        // The flag is cleared on every visit, so the screen returns on the next launch unless the
        // box is ticked during this visit and the user does not quit.
        sp.putBoolean("KEY_PROTOCOL_NOTICE", false);
        dialog=new NormalDialog(this);
        initListenner();
    }

    public void initListenner(){
        // The checkbox writes the flag as soon as it changes; quitting, by the button or by back,
        // clears it again.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.putBoolean("KEY_PROTOCOL_NOTICE", isChecked);
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setTitle("提醒");
                dialog.content("您是否同意在此app中获取您的体检信息？")//
                        .style(NormalDialog.STYLE_TWO)//
                        .titleTextSize(23)//
                        .btnText("是", "否")//
                        .btnTextSize(16f, 16f)//
                        .show();

                // Setting the handlers after show() is enough, because they only run on a later
                // tap. The first handler belongs to the "是" button.
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Only the "是" answer moves on. Finishing here removes this screen
                                // from the back stack, so pressing back from the login screen does
                                // not return to it.
                                dialog.superDismiss();
                                Intent intent = new Intent(ProtocolActivity.this, LoginActivity.class);
                                startActivity(intent);
                                ProtocolActivity.this.finish();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                            }
                        });
            }
        });

        btnQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.setTitle("提醒");
                dialog.content("您是否确定退出程序？")//
                        .style(NormalDialog.STYLE_TWO)//
                        .titleTextSize(23)//
                        .btnText("是", "否")//
                        .btnTextSize(16f, 16f)//
                        .show();

                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // Clearing the flag here overrides a ticked box, so quitting
                                // brings the protocol back on the next launch.
                                sp.putBoolean("KEY_PROTOCOL_NOTICE", false);
                                ProtocolActivity.this.finish();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        });

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone cannot close the screen. Only the
        // dialog's "退出" button finishes it, clearing the flag just as the quit button does.
        dialog.setTitle("提醒");
        dialog.content("您是否确定退出程序？")//
                .style(NormalDialog.STYLE_TWO)//
                .titleTextSize(23)//
                .btnText("退出", "取消")//
                .btnTextSize(16f, 16f)
        .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        sp.putBoolean("KEY_PROTOCOL_NOTICE", false);
                        ProtocolActivity.this.finish();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }
}
