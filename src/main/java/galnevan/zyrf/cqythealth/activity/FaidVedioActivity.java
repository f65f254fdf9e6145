/*
 * Loads a list of video names from one of two server URLs chosen by the "type" intent extra, shows
 * them in a ListView, and opens PlayActivity for the tapped name. initView calls initData, which
 * sends one asynchronous GET. The StringCallback hides the list in onBefore, sets a LoadingLayout
 * state in onResponse or onError, and onAfter decides from that state whether the list becomes
 * visible. The downloaded array is kept in arr and shared with onItemClick, which passes the same
 * type on to the player.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.adapter.VedioAdaper;
import galnevan.zyrf.cqythealth.model.ResVedioResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class FaidVedioActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    private LoadingLayout ly_vedio_loading;
    ServiceUtil serviceUtil = new ServiceUtil();
    /**
     * Video names from the last successful response; it stays null until then, which is why
     * onItemClick checks it before indexing.
     */
    private String arr[];
    private int type = 0;// 0:急救视频，1：健康视频
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faid_vedio);
        listView = (ListView) findViewById(R.id.lv_vedio);
        ly_vedio_loading = (LoadingLayout) findViewById(R.id.ly_vedio_loading);
        ly_vedio_loading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        initView();
        initRadioGroup(3);

    }

    @Override
    public void initView() {
        super.initView();
        showBack(true);
        initData();

    }

    private void initData() {
        // Any type other than 1, including a missing extra (default 0), uses the first-aid URL and
        // title.
        type = getIntent().getIntExtra("type", 0);

        String url = serviceUtil.faidVedioUrl();
        if (type == 1) {
            url = serviceUtil.JkVedioUrl();
            setHeadTitle("健康视频");
        } else {
            setHeadTitle("急救视频");
        }
        Log.i("yyq",url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ly_vedio_loading.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                listView.setVisibility(View.GONE);
            }
            @Override
            public void onResponse(String response, int i) {
                Log.i("yyq", response);
                ResVedioResult result = GsonUtil.fromJson(response, ResVedioResult.class);
                // Only the first ResHead entry is read: res 1 means success, 2 is shown as a
                // timeout, and any other value is shown as no data.
                if (result.getReshead().get(0).getRes() == 1) {// 获取数据成功
                    arr = result.getResbody();
                    // An empty array sets the no-data state so that onAfter leaves the list
                    // hidden; the adapter is still attached to the empty array.
                    if (arr.length == 0) {
                        ly_vedio_loading.setLoadingLayout(LoadingLayout.LOADDATA_NODATA);
                        listView.setVisibility(View.GONE);
                    }
                    VedioAdaper adapter = new VedioAdaper(arr, FaidVedioActivity.this);
                    listView.setAdapter(adapter);
                } else if (result.getReshead().get(0).getRes() == 2){
                    ly_vedio_loading.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                    listView.setVisibility(View.GONE);
                } else {// 失败
                    ly_vedio_loading.setLoadingLayout(LoadingLayout.LOADDATA_NODATA);
                    listView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBefore(Request request, int i) {
                listView.setVisibility(View.GONE);
            }

            // onAfter runs once the response or error handler has set its state, so only a
            // successful, non-empty load reaches the branch that shows the list.
            @Override
            public void onAfter(int i) {
                // States -1, 4, 5 and 6 are left as they are; any other state is replaced by 0 and
                // the list is shown.
                if(ly_vedio_loading.getState()!=LoadingLayout.NETWORK_ERROR&&ly_vedio_loading.getState()!=LoadingLayout.LOADDATA_ERROR&&ly_vedio_loading.getState()!=LoadingLayout.LOADDATA_NODATA&&ly_vedio_loading.getState()!=LoadingLayout.LOADDATA_TIMEOUT) {
                    ly_vedio_loading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
                    listView.setVisibility(View.VISIBLE);
                }
            }


        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


        // Positions map one-to-one onto arr because the adapter is built from that same array.
        if(arr!=null) {
            Intent intent = new Intent(this, PlayActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("vedioName",arr[position]);
            startActivity(intent);
        }
    }
}
