/*
 * Lets the user write a question with a title and optional content, then send it to the server in
 * a GET request that also carries the stored employee number. onCreate loads the preferences
 * singleton and then calls initView, which finds both fields, focuses the title and pops the
 * keyboard 200 ms later. A click on the submit button reaches subMit through onClick. subMit
 * checks the title, shows a spinner for the request's lifetime and parses the reply. On success it
 * returns result code 100 to the caller and closes.
 */
package galnevan.zyrf.cqythealth.activity.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dmax.dialog.SpotsDialog;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;

public class AskQuestionctivity extends BaseActivity {

	/**
	 * Only etTitle is required; etContent is sent even when empty.
	 */
	private EditText etTitle,etContent;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_question);
		// sp must be set here, because subMit reads the employee number from it on every submit.
		sp = SharedPreferences.getInstance();
		initView();
		initRadioGroup(3);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, so clicks this switch ignores are still
		// handled by BaseActivity.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnSubmit:
			subMit();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		super.initView();
		etTitle=(EditText)this.findViewById(R.id.etTitle);
		etContent=(EditText)this.findViewById(R.id.etContent);
		
		setHeadTitle("新建问题");
		showBack(true);
		showSubmit(true);
		
		// Focus is requested first so that the keyboard shown by the timer types into the title
		// field.
		etTitle.setFocusable(true);  
		etTitle.setFocusableInTouchMode(true);  
		etTitle.requestFocus(); 
		// Show the soft keyboard shortly after the view is laid out
		final Timer timer = new Timer();  
        timer.schedule(new TimerTask() {  
            public void run() {  
                // toggleSoftInput flips the keyboard's current state, so it shows the keyboard
                // only if the keyboard is hidden when the task runs.
                InputMethodManager inputManager = (InputMethodManager) AskQuestionctivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);  
                inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);  
                // the one task is done: the Timer's thread ends
                timer.cancel();
            }  
        }, 200);
	}

	private void subMit() {
		// One dialog is styled once here and then reused for the empty-title message, the network
		// error, the success notice and the server's own message, each time by replacing its
		// content.
		final NormalDialog dialog = new NormalDialog(this);
		
		dialog.isTitleShow(false)//
				.btnNum(1)//
				.btnText("知道了")//
				.cornerRadius(5)//
				.contentGravity(Gravity.CENTER)//
				.btnTextSize(15.5f, 15.5f)//
			    .widthScale(0.85f);//
		
		// Both values are trimmed, so a title of only spaces counts as empty.
		String title=etTitle.getText().toString().trim();
		String content=etContent.getText().toString().trim();
		if (StringUtil.isEmpty(title)) {
			dialog.isTitleShow(false)//
			.content("请填写问题标题")//
			.show();
		}

		if (!StringUtil.isEmpty(title)) {
			final SpotsDialog spotsDialog = new SpotsDialog(AskQuestionctivity.this, "正在提交，请稍候...");
			String empNo =sp.getString("KEY_USER_EMPNO", "");
			String url=ServiceUtil.getInstance().getAskQuestionUrl(empNo,title,content);
			Log.i("xx",url);
			// OkHttpUtils calls onBefore before sending and onAfter once the request ends, so the
			// spinner covers both the onResponse and the onError path.
			OkHttpUtils.get().url(url).build().execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					// Any failure, not only a timeout, lands here and shows the retry message in
					// the shared dialog.
					dialog.content("提交超时，请重试！");
					dialog.show();
				}

				@Override
				public void onResponse(String response, int id) {
					Log.i("gx", response);
					GsonUtil<String> gsonUtil = new GsonUtil<>();
					ResResult<String> result = gsonUtil.fromJsonToBean(response);
					// Only the first response head is checked, and res == 1 counts as success;
					// otherwise the server's message is shown.
					ResHead resHead = result.getReshead().get(0);
					if (resHead.getRes() == 1) {
						dialog.content("发送成功");
						dialog.show();
						// The listener is attached only on success, so only this dialog's button
						// closes the screen.
						dialog.setOnBtnClickL(new OnBtnClickL() {
							
							@Override
							public void onBtnClick() {
								dialog.dismiss();
			 
								Intent i = new Intent(AskQuestionctivity.this, AskListActivity.class);
								
								// The caller receives result code 100 in onActivityResult; the
								// Intent is only the data carrier.
								AskQuestionctivity.this.setResult(100, i);
								AskQuestionctivity.this.finish();
							}
						});
					} else {
						dialog.content(resHead.getResmsg());
						dialog.show();
					}
				}

				@Override
				public void onBefore(Request request, int id) {
					spotsDialog.show();
				}

				@Override
				public void onAfter(int id) {
					spotsDialog.dismiss();
				}
			});
		}
	}
}
