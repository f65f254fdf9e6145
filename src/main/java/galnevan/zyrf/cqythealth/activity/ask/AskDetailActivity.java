/*
 * Shows one question together with its answers. initView reads the question ID, title, time and
 * answer count from the launching Intent. It then loads the detail from the server when a network
 * is reported, or else from a per-user cache, falling back to the server when that cache is empty.
 * A successful server reply is stored under the same key the cache read uses, so a later offline
 * visit can show it. Both paths end in bindListView, which fills the header fields and, when
 * answers exist, the list.
 */
package galnevan.zyrf.cqythealth.activity.ask;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.adapter.CommonAdapter;
import galnevan.zyrf.cqythealth.model.QuestionDetailBean;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * 反馈详细
 */
public class AskDetailActivity extends BaseActivity {


    CommonAdapter<QuestionDetailBean> adapter;
    private TextView tv_question_title;
    private TextView tv_question_time;
    private TextView tvDescript;
    private ListView listView;
    /**
     * The first element supplies the question text, and every element, including the first,
     * becomes a list row.
     */
    private List<QuestionDetailBean> list;
    private  LoadingLayout loadingLayout;
    private LinearLayout ll_question_content;
    private SharedPreferences sp;
    private LinearLayout llask;
    private String time;
    private String title;
    private String count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_detail);
        sp=SharedPreferences.getInstance();
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
       super.initView();
        tv_question_title = (TextView) findViewById(R.id.tv_question_title);
        tv_question_time= (TextView) findViewById(R.id.tv_question_time);
        tvDescript = (TextView) findViewById(R.id.tvDescript);
        listView = (ListView) findViewById(R.id.lv_question_detail);
        loadingLayout= (LoadingLayout) findViewById(R.id.ly_questiondetail_loadding);
        // The screen starts in the loading state. The request callbacks switch it to an error or
        // timeout state, or it is handed to LoadingUtil with the content layout once data is
        // shown.
        loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        ll_question_content= (LinearLayout) findViewById(R.id.ll_question_content);
        llask= (LinearLayout) findViewById(R.id.llask);
        Intent intent = this.getIntent();
        String mpino=intent.getStringExtra("mpiNo");
        time=intent.getStringExtra("time");
        title=intent.getStringExtra("title");
        count=intent.getStringExtra("count");
        showBack(true);
        setHeadTitle("详细信息");
        // A getAPNType result above 0 is taken as having a network; otherwise the cached copy is
        // tried first.
        if(NetWorkUtils.getAPNType(AskDetailActivity.this)>0){
            loadDataByNet(mpino);
        }else {
            LoadDataByLocal(mpino);
        }

    }

    private void LoadDataByLocal(final String mpino) {
        String empNo=sp.getString("KEY_USER_EMPNO","");
        // The key is "askdetail" + question ID + employee number, so ID "88" and employee "123"
        // give "askdetail88123". It matches the key written in onResponse.
        String json = sp.getString("askdetail"+mpino+empNo, "");
        if (StringUtil.isEmpty(json)) {
            loadDataByNet(mpino);
        } else {
            Type ResType = new TypeToken<ResResult<List<QuestionDetailBean>>>() {}.getType();
            Gson gson = new Gson();
            final ResResult<List<QuestionDetailBean>> resAskdetail = gson.fromJson(json, ResType);
            list = resAskdetail.getResbody();
            bindListView();
           // This path calls LoadingUtil itself, since no request callback runs here to do it.
           LoadingUtil.getInstance().linearLayoutShow(ll_question_content,loadingLayout);
        }
    }

    /**
     * 请求网络数据
     */

    private void loadDataByNet(final String mpino) {
        String url = ServiceUtil.getInstance().getQuestionDetailUrl(mpino);
        OkHttpUtils.post().url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // When the request fails, the loading view shows a network error and the
                        // content layout is hidden.
                        loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                        ll_question_content.setVisibility(View.GONE);
                        Log.i("yyq","---------onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("yyq","---------response---"+response);
                        Type ResType = new TypeToken<ResResult<List<QuestionDetailBean>>>() {}.getType();
                        final ResResult<List<QuestionDetailBean>> resquesdetail = GsonUtil.fromJson(response, ResType);
                        // Only the first ResHead entry is read. A value of 1 means success: the
                        // raw response is cached and bound. A value of 2 shows a timeout, and any
                        // other value shows a load error.
                        int res = resquesdetail.getReshead().get(0).getRes();
                        if (res == 1) {
                            String empNo=sp.getString("KEY_USER_EMPNO","");
                            sp.putString("askdetail"+mpino+empNo, response);
                            list = resquesdetail.getResbody();
                            bindListView();
                        }else if(res==2){
                            loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                        } else {
                            loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        Log.i("yyq","---------onBefore");
                    }

                    @Override
                    public void onAfter(int id) {
                        // onAfter runs after the success or failure callback, so both layouts
                        // reach LoadingUtil whatever the outcome.
                        LoadingUtil.getInstance().linearLayoutShow(ll_question_content,loadingLayout);
                    }
                });
    }
    private void bindListView() {
        // A null or empty list leaves the header fields unset.
        if (list != null && list.size() > 0) {
            QuestionDetailBean item = list.get(0);
            tv_question_title.setText(title);
            tv_question_time.setText(time);
            tvDescript.setText(item.getMpi_Content());
            // count is the answer count passed as a string by the list screen. When it is "0",
            // only the header is filled and no adapter is set.
            if (!count.equals("0"))
            {
                adapter = new CommonAdapter<QuestionDetailBean>(list, R.layout.layout_qestiondetail_item) {
                    @Override
                    public void bindView(ViewHolder holder, QuestionDetailBean item) {
                        holder.setText(R.id.tv_questiond, item.getCreatedBy());
                        holder.setText(R.id.tv_d_time, item.getCreatedOn());
                        holder.setText(R.id.tvZdyij, item.getMai_Content());
                    }
                };
                listView.setAdapter(adapter);
            }
        }
    }
}
