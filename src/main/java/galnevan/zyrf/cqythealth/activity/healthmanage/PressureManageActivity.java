/*
 * Lists the employee's stress assessments by date, loading them either with a GET request or from
 * the copy cached under "pressure" plus the employee number. The report button opens
 * WriteReportActivity for a result, and a result code of 100 shows the loading view again and
 * refetches. Tapping a row opens HealthAssessDetailActivity with that row's date and report. list
 * is shared by the loaders, the adapter and the item click.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import galnevan.zyrf.cqythealth.model.PressPgBean;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class PressureManageActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    private ImageButton btnReportPress;
    private ListView listView;
    /**
     * Both loaders assign this list before calling bindList, so adapter positions and list indices
     * match.
     */
    private List<PressPgBean> list;
    private LoadingLayout llPgBg;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressure_manage);
        sp = SharedPreferences.getInstance();
        // The list starts empty so it is non-null before the first load assigns it.
        list = new ArrayList<>();
        initView();
        initRadioGroup(2);
        Log.i("gx", "=========onCreate");

    }

    @Override
    public void initView() {
        super.initView();
        btnReportPress = (ImageButton) findViewById(R.id.btnReportPress);
        listView = (ListView) findViewById(R.id.lv_process_item);
        llPgBg = (LoadingLayout) findViewById(R.id.llPgBg);
        llPgBg.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        // The activity handles both the button's clicks and the list's item clicks.
        btnReportPress.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        setHeadTitle("压力管理");
        showBack(true);

        // A positive value from the network check means a network is present, and zero or below
        // reads the cache.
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
        String json = this.sp.getString("pressure" + empNo, "");
        // With no cached copy the request is still sent, so an offline failure ends in onError's
        // network-error state.
        if(StringUtil.isEmpty(json)){
            //如果本地没数据,那么就执行请求网络数据.
            loadDataByNet();
        }else{
            //本地有数据,那么就直接获取并做处理
            Type type = new TypeToken<ResResult<List<PressPgBean>>>() {
            }.getType();
            Gson gson = new Gson();
            ResResult<List<PressPgBean>> res = gson.fromJson(json, type);
            List<ResHead> reshead = res.getReshead();
            ResHead head = reshead.get(0);
            int resCode = head.getRes();
            // The body replaces list, and the adapter is rebuilt over it.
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
        String url = ServiceUtil.getInstance().getYlUrl(empNo);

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
                        Type type = new TypeToken<ResResult<List<PressPgBean>>>() {
                        }.getType();
                        ResResult<List<PressPgBean>> res = GsonUtil.fromJson(response, type);

                        List<ResHead> reshead = res.getReshead();
                        // Only the first head entry's res field decides the branch.
                        ResHead head = reshead.get(0);
                        int resCode = head.getRes();
                        if(resCode ==1){
                            //成功
                            sp.putString
                                    ("pressure"+empNo,response);
                            list = res.getResbody();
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
     * A new adapter is built on each call, and each row of layout_assess_item shows only the
     * assessment date.
     */
    private void bindList() {
        CommonAdapter<PressPgBean> adapter = new CommonAdapter<PressPgBean>
                (list, R.layout.layout_assess_item) {
            @Override
            public void bindView(ViewHolder holder, final PressPgBean obj) {
                holder.setText(R.id.tv_assess_itemName, obj.getPingGuDate());
            }
        };
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnReportPress:
                //上报压力
                Intent intent = new Intent(PressureManageActivity.this,
                        WriteReportActivity.class);

                String empNo =
                        sp.getString("KEY_USER_EMPNO", "");
                // The report URL is built from the same employee number that the list request
                // uses.
                String url = ServiceUtil.getInstance().getReportPressUrl(empNo);
                intent.putExtra("url", url);
                intent.putExtra("wtype", "press");
                // Starting for a result lets onActivityResult reload the list after a report is
                // sent. The request code 0 is never checked.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 triggers a reload, so any other code, such as the 0 returned when
        // the report screen is closed without a result, leaves the list unchanged.
        if (resultCode == 100) {
            // The loading state is reset before the request, so the callbacks act on a fresh
            // state.
            llPgBg.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
            loadDataByNet();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list != null) {
            // The position indexes the same list that the current adapter was built from.
            PressPgBean pressPgBean = list.get(position);
            Intent intent = new Intent(PressureManageActivity.this,
                    HealthAssessDetailActivity.class);
            intent.putExtra("itemName", pressPgBean.getPingGuDate());
            intent.putExtra("itemFlag", pressPgBean.getPingGuReport());
            // The extra "type" is 1 here, alongside the row's date as itemName and its report as
            // itemFlag.
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

}
