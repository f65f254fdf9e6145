/*
 * Lists the employee's illness records, one row per record, each showing six text fields. When the
 * screen opens, a network check picks either a GET request or the copy cached under "illness" plus
 * the employee number. On result code 1 the request caches the raw response, replaces list with
 * the body and rebuilds the adapter. Code 2 and any other code each set their own state on the
 * loading view.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.adapter.CommonAdapter;
import galnevan.zyrf.cqythealth.model.IllnessBean;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class IllnessManageActivity extends BaseActivity {

    private ListView listView;
    /**
     * Each load replaces this list rather than adding to it, so bindList must run again afterwards
     * to show the new contents.
     */
    private List<IllnessBean> list;
    private LoadingLayout llPgBg;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness_manage);
        // The list starts empty so that it is non-null before the first load assigns it.
        list = new ArrayList<>();
        // This is set before initView, which may read it at once through either load path.
        sp = SharedPreferences.getInstance();
        initView();
        initRadioGroup(2);
    }

    @Override
    public void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.lv_illness);
        llPgBg = (LoadingLayout) findViewById(R.id.llPgBg);
        llPgBg.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        setHeadTitle("疾病管理");
        showBack(true);


        // A positive value from the network check means a network is present, and zero or below
        // falls back to the cache.
        if(NetWorkUtils.getAPNType(this) >0){
            //有网络,请求网络数据
            loadDataByNet();
        }else{
            //无网络,获取本地列表
            LoadDataByLocal();
        }
    }

    private void LoadDataByLocal() {
        String empNo = sp.getString("KEY_USER_EMPNO", "");
        String json = this.sp.getString("illness"+empNo,"");
        // With no cached copy the request is still sent, so an offline failure ends in onError's
        // network-error state.
        if(StringUtil.isEmpty(json)){
            //如果本地没数据,那么就执行请求网络数据.
            loadDataByNet();
        }else{
            //本地有数据,那么就直接获取并做处理
            Type type = new TypeToken<ResResult<List<IllnessBean>>>() {
            }.getType();
            Gson gson = new Gson();
            // The cached text is a raw response that was saved only after passing the code-1
            // check, so its head is not read again here.
            ResResult<List<IllnessBean>> res = gson.fromJson(json, type);
            list = res.getResbody();
            bindList();
            // The loading view is hidden here directly, because no request callback runs on this
            // path.
            llPgBg.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
        }
    }

    private void loadDataByNet() {
        String empNo =
                sp.getString("KEY_USER_EMPNO", "");
        // The URL is built from the stored employee number, which is also part of the cache key.
        String url =
                ServiceUtil.getInstance().getIllnessUrl(empNo);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // onAfter follows this and keeps the error state.
                        llPgBg.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("gx", "onResponse~~~~~~~~~~~~~~~~~~~~~");
                        Type type = new TypeToken<ResResult<List<IllnessBean>>>() {
                        }.getType();
                        ResResult<List<IllnessBean>> res = GsonUtil.fromJson(response, type);
                        List<ResHead> reshead = res.getReshead();
                        // Only the first head entry's res field decides which branch runs.
                        ResHead head = reshead.get(0);
                        int resCode = head.getRes();
                        if(resCode ==1){
                            //成功
                            IllnessManageActivity.this.sp.putString
                                    ("illness"+empNo,response);
                            list = res.getResbody();
                            Log.i("gx", "疾病管理："+list.size());
                            bindList();
                        }else if(resCode == 2){
                            //服务访问成功,但是没有最新数据
                            llPgBg.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                        }else{
                            //未连接服务器
                            llPgBg.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // This runs after onResponse and onError; it keeps the error and no-data
                        // states they set and otherwise hides the loading view.
                        LoadingUtil.getInstance().listviewShow(listView, llPgBg);
                    }
                });
    }

    /**
     * A new CommonAdapter is built over the current list on every call, because each load swaps in
     * a new list object.
     */
    private void bindList() {
        CommonAdapter<IllnessBean> adapter = new CommonAdapter<IllnessBean>
                (list, R.layout.layout_illness_item) {

            // Each row of layout_illness_item is filled with six texts taken from one IllnessBean.
            @Override
            public void bindView(ViewHolder holder, IllnessBean obj) {
                holder.setText(R.id.tvHeading, obj.getHeading());
                holder.setText(R.id.tvExistingDisease, obj.getExistingDisease());
                holder.setText(R.id.tvHealthProblem, obj.getHealthProblem());
                holder.setText(R.id.tvDoctorAdvice, obj.getDoctorAdvice());
                holder.setText(R.id.tvHospital, obj.getHospital());
                holder.setText(R.id.tvCheckDate, obj.getCheckDate());
            }
        };
        listView.setAdapter(adapter);
    }

}
