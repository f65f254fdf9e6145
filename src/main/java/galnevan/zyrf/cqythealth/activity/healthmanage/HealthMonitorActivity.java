/*
 * Shows the signed-in employee's health-monitoring figures. When the screen opens, a network check
 * picks either a POST request or a cached copy of an earlier response, and both paths pass the
 * first record of the response body to bindData. The network path saves the raw response under
 * "jkjc" plus the stored employee number when the result code is 1, and the local path reads that
 * same key. The loading view is put in its loading state in initView, and the request callbacks or
 * the local path then replace that state.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.os.Bundle;
import android.util.Log;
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
import galnevan.zyrf.cqythealth.model.HealthMonitor;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class HealthMonitorActivity extends BaseActivity {

    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvBMI;
    private TextView tvBloodPressure;
    private TextView tvBloodSugar;
    private TextView tvBloodFat;
    /**
     * These three views take the second, third and fourth ';'-separated parts of the blood-fat
     * value, while tvBloodFat takes the first.
     */
    private TextView tvBloodFatOne;
    private TextView tvBloodFatTwo;
    private TextView tvBloodFatThree;
    private LoadingLayout ly_health_loadding;
    /**
     * The project's preferences wrapper, which supplies the employee number and the cached
     * response. It is assigned in onCreate before initView runs.
     */
    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_monitor);
        // This must come before initView, because initView may at once call loadDataByNet or
        // LoadDataByLocal, and both of them read sp.
        sp = SharedPreferences.getInstance();
        initView();
        initRadioGroup(2);
    }

    @Override
    public void initView() {
        super.initView();
        setHeadTitle("健康监测");
        showBack(true);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvBMI = (TextView) findViewById(R.id.tvBMI);
        tvBloodPressure = (TextView) findViewById(R.id.tvBloodPressure);
        tvBloodSugar = (TextView) findViewById(R.id.tvBloodSugar);
        tvBloodFat = (TextView) findViewById(R.id.tvBloodFat);
        tvBloodFatOne = (TextView) findViewById(R.id.tvBloodFatOne);
        tvBloodFatTwo = (TextView) findViewById(R.id.tvBloodFatTwo);
        tvBloodFatThree = (TextView) findViewById(R.id.tvBloodFatThree);

        this.ly_health_loadding = (LoadingLayout) findViewById(R.id.ly_health_loadding);
        // The loading state stays on screen until a callback or the local path changes it.
        ly_health_loadding.setLoadingLayout(LoadingLayout.NETWORK_LOADING);

        // A positive value from the network check takes the network path, and zero or below uses
        // the cache.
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
        // This is the same key that onResponse writes, so the cache always holds the last response
        // that came back with result code 1.
        String json = this.sp.getString("jkjc"+empNo,"");
        // With no cached copy the request is sent even when offline, and its failure then reaches
        // onError, which shows the network-error state.
        if(StringUtil.isEmpty(json)){
            //如果本地没数据,那么就执行请求网络数据.
            loadDataByNet();
        }else{
            //本地有数据,那么就直接获取并做处理
            Type type = new TypeToken<ResResult<List<HealthMonitor>>>() {
            }.getType();
            Gson gson = new Gson();
            // The result code in the head is not checked here, because the shown code stores a
            // response only after it has passed the code-1 check.
            ResResult<List<HealthMonitor>> res = gson.fromJson(json, type);
            List<HealthMonitor> healthMonitorList = res.getResbody();
            // A null or empty body binds nothing, so the views keep their layout text, but the
            // loading view is still hidden.
            if (healthMonitorList != null && healthMonitorList.size() > 0) {
                bindData(healthMonitorList.get(0));
            }
            ly_health_loadding.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
        }
    }

    private void loadDataByNet() {
        String empNo =
                sp.getString("KEY_USER_EMPNO", "");
        // The URL is built from the stored employee number, which is also part of the cache key.
        String url = ServiceUtil.getInstance().getJkJcUrl(empNo);
        Log.i("gx", "---------健康检测---" + url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // onAfter runs after onError as well and keeps this state.
                        ly_health_loadding.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("gx", "---------健康检测---" + response);
                        Type type = new TypeToken<ResResult<List<HealthMonitor>>>() {
                        }.getType();
                        ResResult<List<HealthMonitor>> res = GsonUtil.fromJson(response, type);
                        List<ResHead> reshead = res.getReshead();
                        // Only the first head entry is read, and its res field decides success.
                        ResHead head = reshead.get(0);
                        int resCode = head.getRes();
                        // Only code 1 counts as success here. Every other code, including 2, which
                        // the illness and pressure screens treat separately, shows the
                        // network-error state.
                        if(resCode ==1){
                            //成功
                            HealthMonitorActivity.this.sp.putString
                                    ("jkjc"+empNo, response);
                            List<HealthMonitor> healthMonitorList = res.getResbody();
                            if (healthMonitorList != null && healthMonitorList.size() > 0) {
                                bindData(healthMonitorList.get(0));
                            }
                        }else{
                            //失败,连上服务器,但没获取到数据
                            ly_health_loadding.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                        }
                    }

                    // Nothing is done before the request, because initView has already shown the
                    // loading state.
                    @Override
                    public void onBefore(Request request, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        // This runs after both onError and onResponse; it keeps the error state
                        // and otherwise hides the loading view.
                        LoadingUtil.getInstance().linearLayoutShow(null, ly_health_loadding);
                    }
                });
    }

    /**
     * A null monitor changes nothing. Each field overwrites its view only when it is non-empty, so
     * a missing value keeps the earlier text. Each value gets a "◆" prefix, so a height of "170"
     * shows as "◆170".
     */
    private void bindData(HealthMonitor monitor) {
        if (monitor != null) {
            if(!StringUtil.isEmpty(monitor.getHeight())){
                tvHeight.setText("◆"+monitor.getHeight());
            }
            if(!StringUtil.isEmpty(monitor.getWeight())){
                tvWeight.setText("◆"+monitor.getWeight());
            }
            if(!StringUtil.isEmpty(monitor.getBMI())){
                tvBMI.setText("◆"+monitor.getBMI());
            }
            if(!StringUtil.isEmpty(monitor.getBloodPressure())){
                tvBloodPressure.setText("◆"+monitor.getBloodPressure());
            }
            if(!StringUtil.isEmpty(monitor.getBloodSugar())){
                tvBloodSugar.setText("◆"+monitor.getBloodSugar());
            }
            if(!StringUtil.isEmpty(monitor.getBloodFat())){
                String  bloodFatStr = monitor.getBloodFat();
                // The blood-fat value is split on ";" and fills up to four views in monitor. For
                // example, "a;b;c" gives three parts and fills tvBloodFat, tvBloodFatOne and
                // tvBloodFatTwo. String.split drops trailing empty parts, so "a;b;;" counts as
                // two. With five or more parts, none of the blood-fat views are set.
                String[] arrBloodFat =bloodFatStr.split(";");
                // The four length checks exclude one another, so at most one branch runs, and each
                // branch fills the views in order starting from tvBloodFat.
                if(arrBloodFat.length==4){
                    tvBloodFat.setText("◆"+arrBloodFat[0]);
                    tvBloodFatOne.setText("◆"+arrBloodFat[1]);
                    tvBloodFatTwo.setText("◆"+arrBloodFat[2]);
                    tvBloodFatThree.setText("◆"+arrBloodFat[3]);
                }

                if(arrBloodFat.length==3){
                    tvBloodFat.setText("◆"+arrBloodFat[0]);
                    tvBloodFatOne.setText("◆"+arrBloodFat[1]);
                    tvBloodFatTwo.setText("◆"+arrBloodFat[2]);
                }
                if(arrBloodFat.length==2){
                    tvBloodFat.setText("◆"+arrBloodFat[0]);
                    tvBloodFatOne.setText("◆"+arrBloodFat[1]);
                }
                // A value with no ';' gives one part, the whole string. A value made only of
                // separators, such as ";;", splits to zero parts and sets no blood-fat view.
                if(arrBloodFat.length==1){
                    tvBloodFat.setText("◆"+arrBloodFat[0]);
                }

            }

        }
    }

}
