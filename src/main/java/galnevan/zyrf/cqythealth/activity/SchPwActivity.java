/*
 * Resets a forgotten password. The user enters an ID card number, a user name and a user number,
 * and tapping submit sends them in one GET request to the URL built by ServiceUtil. A spinner
 * covers the request. Afterwards a one-button dialog shows the message from the server's first
 * response head, or a fixed error text. initView must run before initButtonListenner, because the
 * second call replaces the click listener the first one set on the same button.
 */
package galnevan.zyrf.cqythealth.activity;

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
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.utils.T;

/**
 * 找回密码
 */
public class SchPwActivity extends BaseActivity {

    private ImageButton btnSubmit;
    SharedPreferences sp;
    private EditText etIdCard;
    private EditText etUserName;
    private EditText etUserNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schpw);
        sp=SharedPreferences.getInstance();
        initView();
        initButtonListenner();
    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit=(ImageButton)findViewById(R.id.imgButton);
        etIdCard=(EditText)findViewById(R.id.IdCard11);
        etUserName=(EditText)findViewById(R.id.UserName11);
        etUserNo=(EditText)findViewById(R.id.UserNo11);
        // Replaced straight away by the listener from initButtonListenner, because a view keeps
        // only its last click listener.
        btnSubmit.setOnClickListener(this);
        showBack(true);
        setHeadTitle("重置密码");
    }


    private void initButtonListenner() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty after trimming; if any is blank, a toast
                // appears and nothing is sent.
                if (StringUtil.isEmpty(etIdCard.getText().toString().trim())||
                        StringUtil.isEmpty(etUserName.getText().toString().trim())||StringUtil.isEmpty(etUserNo.getText().toString().trim())) {
                    T.showShort(SchPwActivity.this,"请填写信息");
                } else {
                    editPassword();
                }
            }
        });
    }
    private void editPassword( ){
        // Built for each request with a single "确定" button and no title; its content is set only
        // after the request ends.
        final NormalDialog dialog=new NormalDialog(this);
        dialog.isTitleShow(false)//
                .btnNum(1)
                .btnText("确定")
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f);

        final String IdCard=etIdCard.getText().toString().trim();
        String UserName=etUserName.getText().toString().trim();
        String UserNo=etUserNo.getText().toString().trim();
        // Only the ID card and user name are checked again here; the user number is checked only
        // in the click handler.
        if(StringUtil.isEmpty(IdCard)||StringUtil.isEmpty(UserName)){
            return;
        }
        final SpotsDialog spotsDialog=new SpotsDialog(this, "正在重置，请稍候...");
        String url= ServiceUtil.getInstance().getEditPasswordUrl1(IdCard,UserName,UserNo);

        // The callbacks run in the order onBefore, then onResponse or onError, then onAfter. So
        // the spinner appears when the request starts and closes whether it succeeds or fails.
        OkHttpUtils.get()//
                .url(url)//

                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("yyq", "onError~~~~~~~~~~~~~~~~~~~~~");
                        dialog.content("密码重置失败，请重试！");
                        dialog.show();
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        try {
                            Gson gson = new Gson();
                            ResHead head;
                            // GsonUtil.isBodyEmpty chooses the parser. When it returns true, the
                            // response goes through GsonUtil.fromJsonToBean; otherwise Gson parses
                            // it with the full ResResult<User> type.
                            if(GsonUtil.isBodyEmpty(response)){
                                GsonUtil<User> gsonUtil = new GsonUtil<>();
                                ResResult<User> result = gsonUtil.fromJsonToBean(response);
                                head = result.getReshead().get(0);

                            }else {
                                // The anonymous TypeToken subclass keeps the generic type
                                // ResResult<User>, which erasure would drop from a plain class
                                // literal.
                                Type userType = new TypeToken<ResResult<User>>() {
                                }.getType();
                                ResResult<User> resResult = gson.fromJson(response, userType);
                                head = resResult.getReshead().get(0);

                            }
                            // Either branch keeps only the first ResHead, and its message becomes
                            // the dialog text as sent by the server.
                            dialog.content(head.getResmsg());
                            String result=head.getResmsg();

                            if(result.contains("请记好新密码"))
                            {
                                dialog.show();
                            }
                            else
                            {
                                dialog.show();
                            }


                        } catch (Exception e) {
                            // Any failure while parsing ends here with the fixed account error
                            // text. That includes an empty reshead list, where get(0) throws, and
                            // a null message, where contains throws.
                            dialog.content("账号异常");
                            dialog.show();
                        }


                    }

                    @Override
                    public void onBefore(Request request,int id) {
                        Log.i("yyq", "onBefore~~~~~~~~~~~~~~~~~~~~~");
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
