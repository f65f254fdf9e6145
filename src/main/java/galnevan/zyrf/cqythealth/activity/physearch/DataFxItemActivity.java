/*
 * Lists the second-level entries of one subject in a grid and opens DataFxDetailActivity for the
 * tapped entry. initView takes subId and subName from the intent and shows the name. It loads over
 * the network when NetWorkUtils.getAPNType is above zero, and otherwise from the SharedPreferences
 * cache, falling back to the network when the cache is empty. A reply whose first head has res
 * equal to 1 is cached, and its body list becomes the list field. Both bindGridView and
 * onItemClick read that field, so grid positions match list indexes.
 */
package galnevan.zyrf.cqythealth.activity.physearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import galnevan.zyrf.cqythealth.model.ResDataFx;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class DataFxItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private LoadingLayout loadingLayout;
    private LinearLayout linearLayout;
    private TextView tvFxTtile;
    /**
     * Null until a load succeeds; onItemClick checks for that before indexing.
     */
    private List<ResDataFx> list;
    SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_fx_item);
        // Set before initView, since initView starts loading and both load paths read sp.
        sp=SharedPreferences.getInstance();
        initView();
        initRadioGroup(1);
    }

    @Override
    public void initView() {
        super.initView();
        gridView = (GridView) findViewById(R.id.gv_twofx_item);
        tvFxTtile = (TextView) findViewById(R.id.tvFxTtile);
        linearLayout=(LinearLayout)findViewById(R.id.ll_fxdata_content);
        loadingLayout=(LoadingLayout)findViewById(R.id.ly_fxdata_loading);
        loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        gridView.setOnItemClickListener(this);
        showBack(true);
        Intent intent=getIntent();
        String subId=intent.getStringExtra("subId");
        String subName=intent.getStringExtra("subName");
        setHeadTitle(subName);
        tvFxTtile.setText(subName);
        if(NetWorkUtils.getAPNType(this)>0){
            loadDataByNet(subId);
        }else {
            LoadDataByLocal(subId);
        }
    }
    /**
     * 本地加载
     */
    private void LoadDataByLocal(String subOneId) {
        String empNo = sp.getString("KEY_USER_EMPNO", "");
        // The key is "fxitem" plus subOneId plus the employee number, with no separator;
        // loadDataByNet writes the same key after a successful reply.
        String response = this.sp.getString("fxitem"+subOneId+empNo, "");
        // Nothing is cached yet, so the network is tried even without a connection.
        if(StringUtil.isEmpty(response)){
            loadDataByNet(subOneId);
        }else {
            Gson gson = new Gson();
            Type type = new TypeToken<ResResult<List<ResDataFx>>>() {
            }.getType();
            ResResult<List<ResDataFx>> result = gson.fromJson(response, type);
            // The body is taken without checking the head, because cached text was stored only for
            // a res value of 1.
            list=result.getResbody();
            bindGridView(list);
            LoadingUtil.getInstance().linearLayoutShow(linearLayout, loadingLayout);
        }
    }
    /**
     * 网络加载
     */
    private void loadDataByNet(final String subOneId) {
        final String empNo = sp.getString("KEY_USER_EMPNO", "");
        // With no stored employee number no request is made and no callback runs, so the overlay
        // keeps the loading state set in initView.
        if(!StringUtil.isEmpty(empNo)){
            String url = ServiceUtil.getInstance().getPhyDataFxTwoUrl(empNo,subOneId);
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    // Content is hidden while the request runs, and stays hidden on an error or a
                    // non-success reply.
                    linearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAfter(int id) {
                    // Runs after onResponse or onError, so LoadingUtil gets the final layout state
                    // on both paths.
                    LoadingUtil.getInstance().linearLayoutShow(linearLayout, loadingLayout);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    linearLayout.setVisibility(View.GONE);
                    loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                }

                @Override
                public void onResponse(String response, int id) {
                    Type type = new TypeToken<ResResult<List<ResDataFx>>>() {
                    }.getType();
                    ResResult<List<ResDataFx>> result = GsonUtil.fromJson(response, type);
                    ResHead resHead = result.getReshead().get(0);
                    // A res of 1 means success, 2 shows the timeout state and any other value the
                    // error state; only success is cached.
                    if (resHead.getRes() == 1) {
                        sp.putString("fxitem" + subOneId + empNo, response);
                        // The field is replaced before binding so that later taps read the same
                        // entries the grid shows.
                        list=result.getResbody();
                        bindGridView(list);
                    } else if(resHead.getRes()==2){
                        linearLayout.setVisibility(View.GONE);
                        loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                    }else{
                        linearLayout.setVisibility(View.GONE);
                        loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                    }
                }
            });
        }
    }

    /**
     * gridview展示
     * @param list
     */
    private void bindGridView(List<ResDataFx>list){
        // Each grid cell shows the entry's Sub_NameTwo in tv_subTwoName.
        CommonAdapter<ResDataFx> adapter=new CommonAdapter<ResDataFx>(list,R.layout.layout_grid_fx_item) {
            @Override
            public void bindView(ViewHolder holder, ResDataFx obj) {
                holder.setText(R.id.tv_subTwoName,obj.getSub_NameTwo());
            }
        };
        gridView.setAdapter(adapter);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored while no data is loaded; otherwise the tapped position indexes the same
        // list the adapter was built from.
        if(list!=null&&list.size()>0){
            ResDataFx dataFx=list.get(position);
            String title=dataFx.getSub_NameTwo();
            // The detail screen reads these extras as subTwoId and title, for its own cache key
            // and heading.
            String subIdTwo=dataFx.getSub_IdTwo();
            Intent intent=new Intent(DataFxItemActivity.this,DataFxDetailActivity.class);
            intent.putExtra("subTwoId",subIdTwo);
            intent.putExtra("title",title);
            startActivity(intent);
        }
    }
}
