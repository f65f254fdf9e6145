/*
 * Lists health questions for the current employee and tracks which ones the user has opened.
 * initView picks the server or the per-user cache, the same way as the detail screen. bindListView
 * builds a CommonAdapter whose rows turn gray when their ID is in the read list stored in
 * SharedPreferences. Tapping a row records its ID as read and opens AskDetailActivity with the
 * question's ID, title, time and answer count. The add button opens AskQuestionctivity for a
 * result, and a result code of 100 reloads the list from the server.
 */
package galnevan.zyrf.cqythealth.activity.ask;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import galnevan.zyrf.cqythealth.model.QuestionBean;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.model.User;
import galnevan.zyrf.cqythealth.utils.BeanUtil;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * 健康问吧主界面
 */

public class AskListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    CommonAdapter<QuestionBean> adapter;
    private List<QuestionBean> list;
    private SharedPreferences sp;
    private  LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_list);
        sp=SharedPreferences.getInstance();
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
       super.initView();
        listView=(ListView)findViewById(R.id.lv_question_message);
        loadingLayout= (LoadingLayout) findViewById(R.id.ly_question_loadding);
        loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        listView.setOnItemClickListener(this);
        setHeadTitle("健康问吧");
        showBack(true);
        showAdd(true);
        // With a network the list is fetched fresh. Otherwise the cache under "asklist" + employee
        // number is used, or the list is fetched when that cache is empty.
        if(NetWorkUtils.getAPNType(AskListActivity.this)>0){
            loadDataByNet();
        }else {
            LoadDataByLocal();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnAdd:
                Intent intent=new Intent(this,AskQuestionctivity.class);
                // Request code 0 is not checked in onActivityResult; only the result code decides
                // whether to reload.
                startActivityForResult(intent, 0);
                break;
        }
    }
    private void LoadDataByLocal() {
        String empNo = sp.getString("KEY_USER_EMPNO", "");
        String json = sp.getString("asklist" + empNo, "");
        if (StringUtil.isEmpty(json)) {
            loadDataByNet();
        } else {
            Type listType = new TypeToken<ResResult<List<QuestionBean>>>() {}.getType();
            Gson gson = new Gson();
            final ResResult<List<QuestionBean>> res = gson.fromJson(json, listType);
            list = res.getResbody();
            bindListView();
            // null is passed for the content layout. The cache path makes this call itself because
            // no request callbacks run on it.
            LoadingUtil.getInstance().linearLayoutShow(null, loadingLayout);
        }
    }
    private void loadDataByNet() {
        String empNo = sp.getString("KEY_USER_EMPNO", "");
        String url = ServiceUtil.getInstance().getQuestionListUrl(empNo);
        Log.i("ask", url);
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("ask", response);
                        Type listType = new TypeToken<ResResult<List<QuestionBean>>>() {}.getType();
                        final ResResult<List<QuestionBean>> res = GsonUtil.fromJson(response, listType);
                        // Result code 1 caches the raw response and binds it, 0 shows the no-data
                        // state, 2 the timeout state, and anything else a load error. Only code 1
                        // writes the cache, so an empty or failed reply leaves the earlier copy
                        // for offline use.
                        int resCode = res.getReshead().get(0).getRes();
                        if (resCode == 1) {
                            sp.putString("asklist" + empNo, response);
                            list = res.getResbody();
                            bindListView();
                        } else if (resCode == 0) {
                            loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_NODATA);
                        }else if(resCode==2){
                            loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                        }
                        else {
                            loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {}

                    @Override
                    public void onAfter(int id) {
                        // onAfter runs after either outcome of the request.
                        LoadingUtil.getInstance().linearLayoutShow(null, loadingLayout);
                    }
                });
    }
    private void bindListView() {
        // A null or empty list sets no adapter, so any adapter already set stays in place.
        if (list != null && list.size() > 0) {
            adapter = new CommonAdapter<QuestionBean>(list, R.layout.layout_question_item) {
                @Override
                public void bindView(ViewHolder holder, QuestionBean item) {
                      // Read IDs are stored as one comma-terminated string; a whole ID between
                      // commas matches. Matching rows get a gray background.
                      String readIds=sp.getString("KEY_PREF_QUESTION_READ","");
                          if((","+readIds).contains(","+item.getMpi_No()+",")){
                              holder.setRelativeLayoutBg(R.id.rlQuestionContent,R.color.gray);
                          }
                    holder.setText(R.id.tv_question_title, item.getMpi_title());
                    holder.setText(R.id.tv_notice_time, "时间： " + item.getCreateOn());
                    holder.setText(R.id.tv_question_count, "回答数： " + item.getMpi_Count());
                }
            };
            listView.setAdapter(adapter);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list != null) {
            // position indexes list directly, which lines up with the rows because the adapter was
            // built from this same list.
            QuestionBean v = list.get(position);
            String readIds=sp.getString("KEY_PREF_QUESTION_READ","");
            // The ID is appended with a trailing comma only when absent, so repeated clicks add no
            // duplicates. Example: with "12,5," stored and ID "2", ",12,5," does not contain
            // ",2,", so the value becomes "12,5,2,". A later click on 12 finds ",12," and leaves
            // the value unchanged.
            if(!(","+readIds).contains(","+v.getMpi_No()+",")){
                readIds=readIds+v.getMpi_No()+",";
                sp.putString("KEY_PREF_QUESTION_READ",readIds);
            }
            String userJson=sp.getString("KEY_USER_INFO_JSON","");
            User user= BeanUtil.fromJsonToUser(userJson);
            ServiceUtil.getInstance().getQuestionListUrl(user.getEmpno());
            // These four extras are the ones AskDetailActivity reads, and count must be non-null
            // because the detail screen calls equals on it.
            Intent intent = new Intent(this, AskDetailActivity.class);
            intent.putExtra("mpiNo",v.getMpi_No());
            intent.putExtra("title", v.getMpi_title());
            intent.putExtra("time", v.getCreateOn());
            intent.putExtra("count", v.getMpi_Count());
            startActivity(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the refetch the loading state is shown again, and the request's onAfter later
        // hands it to LoadingUtil.
        if(resultCode==100){
            loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
            loadDataByNet();
        }
    }
}
