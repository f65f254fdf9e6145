/*
 * Lets a signed-in user change their password. The form is read when the submit button is tapped.
 * If the two new-password fields match, editPassword takes the employee and user numbers from the
 * stored user JSON and posts them with the three passwords to the service. The reply is parsed
 * into a result head whose message is shown in a dialog. A message containing the success text
 * also clears the remembered password and opens the login screen.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.model.User;
import galnevan.zyrf.cqythealth.utils.BeanUtil;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.utils.T;

public class EditPasswordActivity extends BaseActivity {
    private EditText etOldPassword, etNewPassword, etDoubPassword;
    /**
     * Hides the TextView of the same name in BaseActivity; this one is the form's image button
     * with id imgButton.
     */
    private ImageButton btnSubmit;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        sp = SharedPreferences.getInstance();
        initView();
        initRadioGroup(3);
        // Must run after initView: it replaces the listener initView set on the submit button, so
        // taps go to the match check instead of onClick.
        initButtonListenner();
    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit = (ImageButton) findViewById(R.id.imgButton);
        etOldPassword = (EditText) findViewById(R.id.etxOldPassword);
        etNewPassword = (EditText) findViewById(R.id.etxNewPassword);
        etDoubPassword = (EditText) findViewById(R.id.etxDoubPassword);
        btnSubmit.setOnClickListener(this);
        showBack(true);
        setHeadTitle("修改密码");
    }


    private void initButtonListenner() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (etNewPassword.getText().toString().equals(etDoubPassword.getText().toString())) {
                    editPassword();
                } else {
                    T.showShort(EditPasswordActivity.this, "新密码与重复密码不一致！");
                }
            }
        });
    }

    private void editPassword() {

        // Built once and reused by every outcome below; only its content text changes before it is
        // shown.
        final NormalDialog dialog=new NormalDialog(this);
        dialog.isTitleShow(false)
                .btnNum(1)
                .btnText("确定")
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f)
        ;

        final String oldPassword = etOldPassword.getText().toString().trim();
        final String newPassword = etNewPassword.getText().toString().trim();
        final String doubPassword = etDoubPassword.getText().toString().trim();
        // Both stay empty strings when no user JSON is stored, and are sent that way.
        String mEmpno = "";
        String mUno = "";
        String user_info = sp.getString("KEY_USER_INFO_JSON", "");
        if (!StringUtil.isEmpty(user_info)) {
            User user = BeanUtil.fromJsonToUser(user_info);
            mUno = user.getuNo();
            mEmpno = user.getEmpno();
        }

        // With an empty old or new password, no request is made and no message is shown.
        if (!StringUtil.isEmpty(oldPassword) && !StringUtil.isEmpty(newPassword)) {
            final SpotsDialog spotsDialog = new SpotsDialog(this,"正在修改，请稍候...");
            String URL = ServiceUtil.getInstance().getEditPasswordUrl();
            OkHttpUtils.post().url(URL)
                    .params(ServiceUtil.getInstance().getEditPasswordParams(mEmpno, mUno, oldPassword, newPassword, doubPassword))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("yyq", "onError~~~~~~~~~~~~~~~~~~~~~");
                    dialog.content("修改密码失败，请重试！");
                    dialog.show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Gson gson = new Gson();
                        ResResult<User> mResResult;
                        ResHead mResHead;
                        // Both branches end with the first head entry. An empty head list or a
                        // null message throws and falls to the catch below, which reports 账号异常.
                        if (GsonUtil.isBodyEmpty(response)) {
                            //无body
                            GsonUtil<User> mGsonUtil = new GsonUtil<User>();
                            mResResult = mGsonUtil.fromJsonToBean(response);
                            mResHead = mResResult.getReshead().get(0);
                        } else {
                            //有body
                            Type mType = new TypeToken<ResResult<User>>() {}.getType();
                            mResResult = gson.fromJson(response, mType);
                            mResHead = mResResult.getReshead().get(0);
                        }
                        dialog.content(mResHead.getResmsg());
                        // Success is recognised only by this text inside the server message, not
                        // by a status code.
                        if (mResHead.getResmsg().contains("密码修改成功")) {
                            dialog.show();
                            sp.remove("KEY_ISREMEMBER_PWD");
                            // This activity is not finished, so it stays below the login screen in
                            // the back stack.
                            Intent mIntent = new Intent(EditPasswordActivity.this, LoginActivity.class);
                            EditPasswordActivity.this.startActivity(mIntent);
                        } else {
                            dialog.show();
                        }
                    } catch (Exception e) {
                        dialog.content("账号异常");
                        dialog.show();
                    }

                }

                @Override
                public void onBefore(Request request, int id) {
                    Log.i("yyq", "onBefore~~~~~~~~~~~~~~~~~~~~~");
                    // onBefore and onAfter bracket the request, so the progress dialog is
                    // dismissed after both success and error.
                    spotsDialog.show();
                }

                @Override
                public void onAfter(int id) {
                    spotsDialog.dismiss();
                    Log.i("yyq", "onAfter~~~~~~~~~~~~~~~~~~~~~");
                }
            });
        }
    }
}
