/*
 * Shows a contact list of medical points of one of two kinds, chosen by the type extra, and opens
 * TxlDetailActivity for the tapped entry. initView picks the source: with a connection it fetches
 * from the server, otherwise it reads the last successful response cached in SharedPreferences and
 * falls back to the network if nothing is cached. Each successful fetch stores the raw JSON under
 * a key built from the employee number and the type. Both paths fill mList, which the adapter and
 * onItemClick share.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.adapter.MedicalTxlAdaper;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResMedicalTxl;
import galnevan.zyrf.cqythealth.model.ResTxlResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class MedicalTxlListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listview;
    private int type = 0;
    private LoadingLayout ly_medical_loading;
    private LinearLayout ll_medical_content;
    ServiceUtil serviceUtil = new ServiceUtil();
    /**
     * Assigned in onCreate before initView, which reads it on the offline path and in the network
     * callback.
     */
    SharedPreferences sp;
    /**
     * Rows handed to the adapter; onItemClick indexes it by list position.
     */
    private List<ResMedicalTxl> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_txl_list);
        sp = SharedPreferences.getInstance();
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();
        listview = (ListView) findViewById(R.id.lv_txl);
        ll_medical_content = (LinearLayout) findViewById(R.id.ll_medical_content);
        ly_medical_loading = (LoadingLayout) findViewById(R.id.ly_medical_loading);
        ly_medical_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);

        btnBack.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        showBack(true);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setHeadTitle("医疗点通讯录(油田)");
        } else {
            setHeadTitle("医疗点通讯录(地方)");
        }
        // A getAPNType result above 0 counts as a connection; any other value takes the cached
        // path.
        if (NetWorkUtils.getAPNType(this) > 0) {//判断有无网络
            initDataByNet();
        } else {
            LoadDataByLocal();
        }
    }

    private void LoadDataByLocal() {
        String empNo = sp.getString("KEY_USER_EMPNO", "");
        // The cache key joins the prefix, the employee number and the type, e.g. empNo E7 and type
        // 1 give KEY_TXLYT_JSONE71, so each user and list kind has its own entry.
        String txlJson = sp.getString("KEY_TXLYT_JSON" + empNo + type, "");
        if (StringUtil.isEmpty(txlJson)) {
            // With nothing cached the request is tried anyway; if it fails, onError shows the
            // network-error state.
            initDataByNet();

        } else {
            Gson gson = new Gson();
            ResTxlResult result = gson.fromJson(txlJson, ResTxlResult.class);
            mList = result.getResbody();
            // Passing the list through a HashSet drops entries that ResMedicalTxl's equals and
            // hashCode treat as equal; the order afterwards is the set's iteration order, not the
            // server's.
            HashSet<ResMedicalTxl> tempTq = new HashSet<ResMedicalTxl>(mList);
            mList.clear();
            mList.addAll(tempTq);
            MedicalTxlAdaper adaper = new MedicalTxlAdaper(mList, this);
            listview.setAdapter(adaper);
            ly_medical_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            ll_medical_content.setVisibility(View.VISIBLE);
        }
    }

    private void initDataByNet() {
        // A fresh empty list, so a tap that comes before the response finds size 0 and is ignored.
        mList = new ArrayList<ResMedicalTxl>();
        String url = serviceUtil.medicalTxlYt();
        if (type == 1) {
            url = serviceUtil.medicalTxlDf();
        }
        Log.i("gg", url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ly_medical_loading.setLoadingLayout(LoadingLayout.NETWORK_ERROR);

                ll_medical_content.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int i) {
                ResTxlResult result = GsonUtil.fromJson(response, ResTxlResult.class);
                ResHead resHead = result.getReshead().get(0);
                if (resHead.getRes() == 1) {
                    String empNo = sp.getString("KEY_USER_EMPNO", "");
                    // The unfiltered response is cached, so a later offline load gets every record
                    // and removes duplicates only through the HashSet step.
                    sp.putString("KEY_TXLYT_JSON" + empNo + type, response);
                    mList = result.getResbody();
                    // 去掉与前一项所属单位相同的记录
                    String ssdw = null;
                    // Only neighbouring records are compared: for ssDw values A, A, B, A the loop
                    // keeps A, B, A. Removing through the iterator keeps the iteration valid while
                    // entries are dropped.
                    Iterator<ResMedicalTxl> it = mList.iterator();
                    while (it.hasNext()) {
                        ResMedicalTxl txl = it.next();
                        if (ssdw == null) {
                            ssdw = txl.getSsDw();
                            continue;
                        }
                        if (txl.getSsDw().equals(ssdw)) {
                            it.remove();
                        } else {
                            ssdw = txl.getSsDw();
                        }
                    }
                    MedicalTxlAdaper adaper = new MedicalTxlAdaper(mList, MedicalTxlListActivity.this);
                    listview.setAdapter(adaper);
                } else if (resHead.getRes() == 2) {
                    ly_medical_loading.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);

                    ll_medical_content.setVisibility(View.GONE);
                } else {
                    ly_medical_loading.setLoadingLayout(LoadingLayout.LOADDATA_NODATA);
                    ll_medical_content.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBefore(Request request, int i) {
                ll_medical_content.setVisibility(View.GONE);
            }

            @Override
            public void onAfter(int i) {
                // The list is shown unless an error, no-data or timeout state was set; after a
                // success the loading state is replaced with HIDE_LAYOUT.
                if (ly_medical_loading.getState() != LoadingLayout.NETWORK_ERROR && ly_medical_loading.getState() != LoadingLayout.LOADDATA_NODATA && ly_medical_loading.getState() != LoadingLayout.LOADDATA_TIMEOUT) {
                    ly_medical_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);

                    ll_medical_content.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mList != null && mList.size() > 0) {
            ResMedicalTxl txl = mList.get(position);
            Intent intent = new Intent(MedicalTxlListActivity.this, TxlDetailActivity.class);

            // The unit name, not a record id, identifies the entry for the detail screen.
            intent.putExtra("mname", txl.getSsDw());
            // Any type other than 0 is passed on as 1.
            if (type == 0) {
                intent.putExtra("type", 0);
            } else {
                intent.putExtra("type", 1);
            }
            startActivity(intent);
        }
    }
}
