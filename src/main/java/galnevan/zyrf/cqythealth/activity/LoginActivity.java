/*
 * Runs the login screen: it gates login on a privacy-agreement checkbox, logs in online against
 * the service or offline against the cached account, and then makes sure notices are loaded before
 * opening MainActivity. onCreate wires views, listeners and saved values in a fixed order. When a
 * remembered account is cached, it logs in automatically with the stored credentials. The three
 * online login paths parse the same ResResult<User> shape, store the user JSON and employee number
 * in the SharedPreferences singleton, and hand off to loadDataByNet, which caches the notice list
 * per employee number. Preference keys link the calls: KEY_ISREMEMBER_PWD, KEY_USER_PWD and
 * KEY_USER_INFO_JSON feed auto and offline login, and KEY_PREF_NOTICE_READ gates the login button.
 */
package galnevan.zyrf.cqythealth.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.model.Article;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.model.User;
import galnevan.zyrf.cqythealth.utils.BeanUtil;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.utils.T;

/**
 * Holds no login state of its own beyond view references; everything that must survive a restart
 * goes through sp.
 */
public class LoginActivity extends AppCompatActivity {


    /**
     * One request code shared by every permission request in checkPermission; this class does not
     * override onRequestPermissionsResult, so the answers are not read back here.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    /**
     * App-wide preferences singleton, fetched at the start of onCreate; every listener and network
     * callback below reads or writes through it.
     */
    private SharedPreferences sp;
    private Button btnLogin;
    /**
     * Privacy-agreement box: its checked state gates UserLogin, and once initCheckBoxListenner has
     * run each change is mirrored to KEY_PREF_NOTICE_READ.
     */
    private CheckBox checkBox;
    /**
     * Remember-password box; read on login success to decide whether the typed password is stored.
     */
    private CheckBox ckRememberPwd;
    private EditText etUserNamae;
    private EditText etUserPwd;
    private TextView tvPrivacy;
    public Button ckbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be set before initData and the listeners, which all use sp.
        this.sp = SharedPreferences.getInstance();
        // Read once, before any listener can change it, so the branch below follows the choice
        // saved in an earlier session.
        boolean isRememberPwd = this.sp.getBoolean("KEY_ISREMEMBER_PWD", false);
        this.initView();
        // Before initData fills the account field, so UserLoginByCardId finds it empty and sends nothing.
        this.initButtonListenner();
        // Fills the account and password fields from the cached user and stored password when
        // remembering is on; UserLoginRemembered below reads exactly those fields.
        this.initData();
        if (isRememberPwd) {
            // The remember box's change listener is not attached yet, so this call writes nothing
            // to sp.
            this.ckRememberPwd.setChecked(true);
            String json = this.sp.getString("KEY_USER_INFO_JSON", "");
            if (!StringUtil.isEmpty(json)) {
                // getAPNType above 0 counts as having a network; otherwise the cached credentials
                // are checked offline.
                if (NetWorkUtils.getAPNType(this) > 0) {
                    // Ticked on the user's behalf for a remembered account; the check-change
                    // listener is attached only at the end of onCreate, so this call does not
                    // write KEY_PREF_NOTICE_READ.
                    checkBox.setChecked(true);
                    if (checkBox.isChecked()) {
                        UserLoginRemembered();
                    } else {
                        Toast.makeText(this.getApplicationContext(), getString(R.string.string_toast_privacy_service), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Offline path: succeeds only if the pre-filled fields equal the cached
                    // account number and stored password.
                    this.noNetWorkLogin();
                }
            }
        } else {
            // Non-remembered launch: shows the agreement dialog, whose agree button ticks the box
            // and requests permissions.
            xy();
            // A click listener, separate from the check-change listener added later; ticking the
            // box by hand triggers the permission requests, unticking shows the privacy toast.
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean check = checkBox.isChecked();
                    if (check)
                        checkPermission();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.string_toast_privacy_service), Toast.LENGTH_SHORT).show();

                }
            });
        }
        // Set on both paths, so that after a failed remembered login the user can log in by hand.
        this.initCheckBoxListenner();
    }

    /**
     * Pre-fills credentials and builds the clickable privacy link. The account number comes from
     * the cached user JSON and the password from KEY_USER_PWD, which is blank unless a remembered
     * login saved it.
     */
    private void initData() {
        boolean isRememberPwd = this.sp.getBoolean("KEY_ISREMEMBER_PWD", false);
        if (isRememberPwd) {
            String json = this.sp.getString("KEY_USER_INFO_JSON", "");
            if (!StringUtil.isEmpty(json)) {
                User user = BeanUtil.fromJsonToUser(json);
                this.etUserNamae.setText(user.getuNo());
                this.etUserPwd
                        .setText(this.sp.getString("KEY_USER_PWD", ""));
                // Puts the cursor after the account number, e.g. at position 4 for a
                // four-character number.
                this.etUserNamae.setSelection(user.getuNo().length());
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.string_privacy1));
        ClickableSpan clickSpanPrivacy = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, TermsActivity.class);
                startActivity(intent);
            }
        };
        // Only the first 14 characters of the privacy text are clickable, and tapping them opens
        // TermsActivity; setSpan requires the text to be at least 14 characters long.
        builder.setSpan(clickSpanPrivacy, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivacy.setText(builder);
        // Without LinkMovementMethod, taps on the TextView do not reach the ClickableSpan.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Shows the agreement dialog with two buttons: the left one only dismisses, leaving login
     * blocked; the right one dismisses, ticks the privacy box and requests permissions.
     */
    public void xy() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("用户协议及隐私政策")
                .content("请您务必审慎阅读，充分理解“用户协议，法律声明及隐私政策”各条款，APP程序为您提供个人的体检相关结果入口。如您同意，请点击“同意”后，点击登陆页下方“用户协议，法律声明及隐私政策”了解详细信息！")
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)
                .btnText("暂不使用", "同意")
                .btnTextSize(16, 16)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // Runs after onCreate has attached the check-change listener, so this tick
                        // writes KEY_PREF_NOTICE_READ as true, which the login button requires.
                        checkBox.setChecked(true);
                        checkPermission();
                    }
                });
    }

    /**
     * Looks up the views; every later method assumes these fields are set, so onCreate calls it
     * first.
     */
    private void initView() {
        this.btnLogin = (Button) findViewById(R.id.btnLogin);
        this.ckRememberPwd = (CheckBox) findViewById(R.id.ckRememberPwd);
        this.etUserNamae = (EditText) findViewById(R.id.et_username);
        this.etUserPwd = (EditText) findViewById(R.id.et_pw);
        this.ckbutton = (Button) findViewById(R.id.ckbutton);
        this.checkBox = (CheckBox) findViewById(R.id.checkBox);
        this.tvPrivacy = (TextView) findViewById(R.id.tv_privacy);

        // Both fields stay empty until initData runs.
        etUserNamae.setText("");
        etUserPwd.setText("");
    }

    /**
     * Mirrors the two boxes into sp on every change. Unticking remember also blanks the stored
     * password at once, so a later launch neither auto-logs in nor pre-fills it.
     */
    private void initCheckBoxListenner() {

        this.ckRememberPwd
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            LoginActivity.this.sp.putBoolean(
                                    "KEY_ISREMEMBER_PWD", true);
                        } else {
                            LoginActivity.this.sp.putBoolean(
                                    "KEY_ISREMEMBER_PWD", false);
                            LoginActivity.this.sp.putString(
                                    "KEY_USER_PWD", "");
                        }
                    }
                });
        // Keeps KEY_PREF_NOTICE_READ in step with the privacy box; the login button checks this
        // saved key as well as the box itself.
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    LoginActivity.this.sp.putBoolean(
                            "KEY_PREF_NOTICE_READ", true);
                } else {
                    LoginActivity.this.sp.putBoolean(
                            "KEY_PREF_NOTICE_READ", false);
                    LoginActivity.this.sp.putString(
                            "KEY_PREF_NOTICE_READ", "");
                }
            }
        });

    }


    /**
     * Attempts a card-id login with the current account field, then wires the login button.
     */
    private void initButtonListenner() {

        UserLoginByCardId();
        // Checks in order: the saved KEY_PREF_NOTICE_READ flag, a network, then the ticked box.
        // Without a network the offline check runs even when the box is unticked; for example flag
        // true, no network, box unticked leads to noNetWorkLogin.
        this.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isys = sp.getBoolean("KEY_PREF_NOTICE_READ", false);
                if (isys) {
                    if (NetWorkUtils.getAPNType(LoginActivity.this) > 0) {
                        if (checkBox.isChecked()) {
                            UserLogin();
                        } else {
                            Toast.makeText(LoginActivity.this.getApplicationContext(), getString(R.string.string_toast_privacy_service), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        noNetWorkLogin();
                    }
                } else
                    Toast.makeText(LoginActivity.this.getApplicationContext(), getString(R.string.string_toast_privacy_service), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Opens SchPwActivity without finishing, so Back returns to this screen; the View parameter
     * matches the signature Android uses for click handlers.
     */
    public void onClick(View view) {
        Intent intent = new Intent(this, SchPwActivity.class);
        startActivity(intent);
    }


    /**
     * Offline login against the cache: needs cached user JSON, then the trimmed cached account
     * number must equal the typed account and the stored password must equal the typed password.
     * Typed values are not trimmed, so a cached A01 matches A01 but not "A01 ". Success opens
     * MainActivity and finishes; anything else shows the no-network toast.
     */
    private void noNetWorkLogin() {
        String json = this.sp.getString("KEY_USER_INFO_JSON", "");
        Log.i("gg", "缓存:" + json);
        if (!TextUtils.isEmpty(json)) {
            User user = BeanUtil.fromJsonToUser(json);

            Log.i("gg", "缓存用户:" + user.getUchname());
            Log.i("gg", "实际用户:" + this.etUserNamae.getText().toString());
            String pwd = sp.getString("KEY_USER_PWD", "");
            String uname = user.getuNo().trim();
            String uname2 = this.etUserNamae.getText().toString();

            if (uname.equals(uname2) && pwd.equals(etUserPwd.getText().toString())) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                T.showShort(this, "无网络链接");
                Log.i("gg", "缓存:xxxxx");
            }
        } else {
            T.showShort(this, "无网络链接");
        }
    }

    /**
     * Online login from the typed fields. One NormalDialog is built up front and reused for every
     * message (empty-field prompts, timeouts, server messages, parse failures) and is passed to
     * loadDataByNet for its errors too. The POST goes to the service URL with
     * LoginOrLogoutParams(8, name, password); the spinner opens in onBefore and closes in onAfter.
     */
    private void UserLogin() {

        final NormalDialog dialog = new NormalDialog(this);
        dialog
                .isTitleShow(false)
                .btnNum(1)
                .btnText("确定")
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f);
        // Both values are trimmed, so the password saved on success is the trimmed one.
        String userName = this.etUserNamae
                .getText().toString().trim();
        String userPwd = this.etUserPwd
                .getText().toString().trim();
        if (StringUtil.isEmpty(userName)) {
            dialog
                    .isTitleShow(false)
                    .content("请输入密码")
                    .show();
        }
        if (StringUtil.isEmpty(userPwd)) {
            dialog
                    .isTitleShow(false)
                    .content("请输入密码")
                    .show();
        }



        // The request goes out only when both trimmed fields are non-empty; the prompts above do
        // not return early.
        if (!StringUtil.isEmpty(userName) && !StringUtil.isEmpty(userPwd)) {
            SpotsDialog spotsDialog = new SpotsDialog(this, "正在登录，请稍候...");

            String url = ServiceUtil.getInstance().getServiceUrl();
            OkHttpUtils.post().url(url)
                    .params(ServiceUtil.getInstance().LoginOrLogoutParams(8, userName, userPwd))
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("yyq", "onError~~~~~~~~~~~~~~~~~~~~~");
                    dialog.content("登录超时，请重试！");
                    dialog.show();

                }

                @Override
                public void onResponse(String response, int id) {
                    ResHead head;
                    ResResult<User> resResult = null;
                    try {
                        Gson gson = new Gson();
                        // Two parse routes chosen by GsonUtil.isBodyEmpty; either way the first
                        // ResHead decides the outcome.
                        if (GsonUtil.isBodyEmpty(response)) {
                            GsonUtil<User> gsonUtil = new GsonUtil<>();
                            ResResult<User> result = gsonUtil.fromJsonToBean(response);
                            head = result.getReshead().get(0);
                        } else {
                            Type userType = new TypeToken<ResResult<User>>() {
                            }.getType();
                            resResult = gson.fromJson(response, userType);
                            head = resResult.getReshead().get(0);
                        }


                        // res equal to 1 means success; any other value shows the server's resmsg
                        // in the dialog.
                        if (head.getRes() == 1) {
                            User user = resResult.getResbody();
                            String Json = gson.toJson(user);

                            // The remember choice is written again at login time so the stored
                            // password is the one that just succeeded; with the box unticked the
                            // stored password is blanked.
                            if (LoginActivity.this.ckRememberPwd
                                    .isChecked()) {
                                LoginActivity.this.sp
                                        .putBoolean("KEY_ISREMEMBER_PWD", true);
                                LoginActivity.this.sp
                                        .putString("KEY_USER_PWD", userPwd);

                            } else {
                                LoginActivity.this.sp
                                        .putBoolean("KEY_ISREMEMBER_PWD", false);
                                LoginActivity.this.sp
                                        .putString("KEY_USER_PWD", "");

                            }

                            // KEY_USER_INFO_JSON feeds initData, auto-login and noNetWorkLogin on
                            // later launches; KEY_USER_EMPNO is the same number loadDataByNet uses
                            // in its cache key.
                            LoginActivity.this.sp
                                    .putString("KEY_USER_INFO_JSON", Json);
                            LoginActivity.this.sp
                                    .putString("KEY_USER_EMPNO", user.getEmpno());
                            loadDataByNet(user.getEmpno(), dialog);

                        } else {
                            dialog.content(head.getResmsg());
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


    /**
     * Same request, parsing and storing as UserLogin, run automatically from onCreate on the
     * fields initData filled; the visible difference is the spinner's empty message.
     */
    private void UserLoginRemembered() {

        final NormalDialog dialog = new NormalDialog(this);
        dialog
                .isTitleShow(false)
                .btnNum(1)
                .btnText("确定")
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f);
        String userName = this.etUserNamae
                .getText().toString().trim();
        String userPwd = this.etUserPwd
                .getText().toString().trim();
        if (StringUtil.isEmpty(userName)) {
            dialog
                    .isTitleShow(false)
                    .content("请输入密码")
                    .show();
        }
        if (StringUtil.isEmpty(userPwd)) {
            dialog
                    .isTitleShow(false)
                    .content("请输入密码")
                    .show();
        }


        if (!StringUtil.isEmpty(userName) && !StringUtil.isEmpty(userPwd)) {
            SpotsDialog spotsDialog = new SpotsDialog(this, "");

            String url = ServiceUtil.getInstance().getServiceUrl();
            OkHttpUtils.post().url(url)
                    .params(ServiceUtil.getInstance().LoginOrLogoutParams(8, userName, userPwd))
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("yyq", "onError~~~~~~~~~~~~~~~~~~~~~");
                    dialog.content("登录超时，请重试！");
                    dialog.show();

                }

                @Override
                public void onResponse(String response, int id) {

                    ResHead head;
                    ResResult<User> resResult = null;
                    User user = null;
                    try {
                        Gson gson = new Gson();
                        if (GsonUtil.isBodyEmpty(response)) {
                            GsonUtil<User> gsonUtil = new GsonUtil<>();
                            ResResult<User> result = gsonUtil.fromJsonToBean(response);
                            head = result.getReshead().get(0);
                        } else {
                            Type userType = new TypeToken<ResResult<User>>() {
                            }.getType();
                            resResult = gson.fromJson(response, userType);
                            head = resResult.getReshead().get(0);
                        }


                        if (head.getRes() == 1) {
                            user = resResult.getResbody();
                            String Json = gson.toJson(user);

                            if (LoginActivity.this.ckRememberPwd
                                    .isChecked()) {
                                LoginActivity.this.sp
                                        .putBoolean("KEY_ISREMEMBER_PWD", true);
                                LoginActivity.this.sp
                                        .putString("KEY_USER_PWD", userPwd);

                            } else {
                                LoginActivity.this.sp
                                        .putBoolean("KEY_ISREMEMBER_PWD", false);
                                LoginActivity.this.sp
                                        .putString("KEY_USER_PWD", "");

                            }

                            LoginActivity.this.sp
                                    .putString("KEY_USER_INFO_JSON", Json);
                            LoginActivity.this.sp
                                    .putString("KEY_USER_EMPNO", user.getEmpno());

                            loadDataByNet(user.getEmpno(), dialog);

                        } else {
                            dialog.content(head.getResmsg());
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


    /**
     * Login by card id: the trimmed account field is sent with a GET to the URL from
     * LoginOrLogoutUrl1(6, cardid). On success it stores the user JSON and employee number but
     * leaves the remember flag and password untouched, then continues to loadDataByNet. With an
     * empty field it sends nothing and shows nothing.
     */
    private void UserLoginByCardId() {

        final NormalDialog dialog = new NormalDialog(this);
        dialog
                .isTitleShow(false)
                .btnNum(1)
                .btnText("确定")
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f);
        String cardid = this.etUserNamae
                .getText().toString().trim();

        if (!StringUtil.isEmpty(cardid)) {
            SpotsDialog spotsDialog = new SpotsDialog(this, "正在登录，请稍候...");

            String url = ServiceUtil.getInstance().LoginOrLogoutUrl1(6,
                    cardid);
            // Logs the full request URL, card id included.
            Log.i("xx", url);
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("yyq", "onError~~~~~~~~~~~~~~~~~~~~~");
                    dialog.content("登录超时，请重试！");
                    dialog.show();

                }

                @Override
                public void onResponse(String response, int id) {

                    ResHead head;
                    ResResult<User> resResult = null;
                    User user = null;
                    try {
                        Gson gson = new Gson();
                        if (GsonUtil.isBodyEmpty(response)) {
                            GsonUtil<User> gsonUtil = new GsonUtil<>();
                            ResResult<User> result = gsonUtil.fromJsonToBean(response);
                            head = result.getReshead().get(0);
                        } else {
                            Type userType = new TypeToken<ResResult<User>>() {
                            }.getType();
                            resResult = gson.fromJson(response, userType);
                            head = resResult.getReshead().get(0);
                        }


                        if (head.getRes() == 1) {
                            user = resResult.getResbody();
                            String Json = gson.toJson(user);

                            LoginActivity.this.sp
                                    .putString("KEY_USER_INFO_JSON", Json);
                            LoginActivity.this.sp
                                    .putString("KEY_USER_EMPNO", user.getEmpno());

                            loadDataByNet(user.getEmpno(), dialog);

                        } else {
                            dialog.content(head.getResmsg());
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


    // 监听Back键按下事件
    @Override
    public void onBackPressed() {
        // 创建退出对话框
        final NormalDialog dialog = new NormalDialog(this);
        // The left button finishes this activity and the right one only closes the dialog;
        // super.onBackPressed is not called, so Back alone never leaves the screen.
        dialog.setTitle("提醒");
        dialog.content("您是否确定退出程序？")
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)
                .btnText("是", "否")
                .btnTextSize(16, 16)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        finish();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });

    }



    /**
     * Makes sure a notice list is cached for this employee before opening MainActivity. The cache
     * key is "tzgglist" + type + empNo with type fixed at 0, so for empNo E12 the key is
     * tzgglist0E12. A cached value skips the network entirely; otherwise the notice URL is POSTed
     * with no parameters.
     */
    private void loadDataByNet(String empNo, NormalDialog dialog) {
        int type = 0;

        String tzggdata = this.sp.getString(("tzgglist" + type + empNo), "");
        Log.i("gg", "通知公告：" + tzggdata);
        if (!StringUtil.isEmpty(tzggdata)) {
            Intent intent = new Intent(
                    LoginActivity.this,
                    MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            String url = ServiceUtil.getInstance().getNoticeUrl();
            OkHttpUtils
                    .post()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onBefore(Request request, int id) {
                        }

                        @Override
                        public void onAfter(int id) {

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // A failed notice request shows the timeout text in the caller's
                            // dialog and stays on this screen, leaving the login itself already
                            // stored in sp.
                            dialog.content("登录超时，请重试！");
                            dialog.show();

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Type stype = new TypeToken<ResResult<List<Article>>>() {
                            }.getType();
                            ResResult<List<Article>> result = GsonUtil.fromJson(response, stype);


                            ResHead head = result.getReshead().get(0);
                            int res = head.getRes();
                            // The raw response text is cached only when res is 1, but MainActivity
                            // opens either way, so an unsuccessful notice reply is fetched again
                            // on the next login.
                            if (res == 1) {
                                LoginActivity.this.sp
                                        .putString(
                                                "tzgglist" + type
                                                        + empNo, response);
                            }
                            Log.i("tag", "通知公告加载成功!::::" + response);
                            Intent intent = new Intent(
                                    LoginActivity.this,
                                    MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    }

    /**
     * Requests each missing permission in its own call with the same request code.
     * requestPermissions returns before the user answers, so initX5WebView runs right away
     * whatever the outcome.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSION_REQUEST_CODE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSION_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_SETTINGS},
                    MY_PERMISSION_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_NETWORK_STATE},
                    MY_PERMISSION_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSION_REQUEST_CODE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSION_REQUEST_CODE);
        }
        initX5WebView();

    }


    /**
     * Starts the X5 web core environment on the application context; the init, download and
     * install callbacks are empty, so nothing here waits for or reacts to them.
     */
    private void initX5WebView() {
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),
                new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                    }

                    @Override
                    public void onViewInitFinished(boolean b) {
                    }
                });

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadProgress(int i) {
            }

            @Override
            public void onInstallFinish(int i) {
            }

            @Override
            public void onDownloadFinish(int i) {
            }
        });
    }
}
