/*
 * Shows the user's latest risk assessment as five bars whose height and background image come from
 * a grade text per item. The data is loaded from a web service or, when offline, from a response
 * cached per employee number. initData chooses the source, both paths parse the JSON into a ResPg,
 * and bindData sizes and colours each bar and sets the caption under them. The network callback
 * caches every response it binds, so the offline path can reuse it.
 */
package galnevan.zyrf.cqythealth.pager.hspager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.model.ResPg;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.pager.BaseDetailPager;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * 标题:  健康管家----健康评估----评估
 */

public class HealPgPaher extends BaseDetailPager{

    private LoadingLayout loadingLayout;
    private PercentRelativeLayout llContent;

    private PercentRelativeLayout plrOne;
    private PercentRelativeLayout plrTwo;
    private PercentRelativeLayout plrThree;
    private PercentRelativeLayout plrFour;
    private PercentRelativeLayout plrFive;
    private TextView tv_pg_times;

    private ResPg pg;
    SharedPreferences sp;

    public HealPgPaher(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_health_pg,null);
        loadingLayout = (LoadingLayout)view.findViewById(R.id.ly_pg_loading);
        llContent = (PercentRelativeLayout)view.findViewById(R.id.llPgContent);

        plrOne = (PercentRelativeLayout)view.findViewById(R.id.plrOne);
        plrTwo = (PercentRelativeLayout)view.findViewById(R.id.plrTwo);
        plrThree = (PercentRelativeLayout)view.findViewById(R.id.plrThree);
        plrFour = (PercentRelativeLayout)view.findViewById(R.id.plrFour);
        plrFive = (PercentRelativeLayout)view.findViewById(R.id.plrFive);

        tv_pg_times = (TextView)view.findViewById(R.id.tv_pg_times);
        return view;
    }

    @Override
    public void initData() {
        sp = SharedPreferences.getInstance();
        // Content stays hidden until a load path decides what to show.
        llContent.setVisibility(View.GONE);
        loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        if (NetWorkUtils.getAPNType(mActivity)>0)//有网络
        {
            loadDataByNet();
        }else {
            String empNo = sp.getString("KEY_USER_EMPNO","");
            String response = sp.getString("KEY_HS_PG"+empNo,"");
            // With nothing cached, it still calls the network path.
            if(StringUtil.isEmpty(response)){
                loadDataByNet();
            }else {
                loadDataByLocal(response);
            }
        }
    }
    private void loadDataByLocal(String response){
        // Cached responses are shown at once, and no response code is checked, because only bodies
        // that were bound before are ever stored.
        loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
        llContent.setVisibility(View.VISIBLE);
        java.lang.reflect.Type type = new TypeToken<ResResult<ResPg>>(){}.getType();
        Gson gson = new Gson();
        ResResult<ResPg> resResult = gson.fromJson(response,type);
        pg = resResult.getResbody();
        // The first header message is passed along so bindData can show it when the body has
        // neither a year nor an employee number.
        String resmsg = resResult.getReshead().get(0).getResmsg();
        bindData(pg,resmsg);
    }

    private void loadDataByNet(){
        // Declared final so the callback can reuse it for the cache key.
        final String empNo = sp.getString("KEY_USER_EMPNO","");
        if(!StringUtil.isEmpty(empNo)){
            String pgUrl = ServiceUtil.getInstance().getFxPgUrl(empNo);
            Log.i("yyq",pgUrl);
            OkHttpUtils.get().url(pgUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    llContent.setVisibility(View.GONE);
                    loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                }
                @Override
                public void onResponse(String response, int id) {
                    Log.i("yyq",response);
                    java.lang.reflect.Type type = new TypeToken<ResResult<ResPg>>(){}.getType();
                    ResResult<ResPg> resResult = GsonUtil.fromJson(response,type);
                    String resmsg = resResult.getReshead().get(0).getResmsg();
                    // res 1 binds and caches, res 2 shows a timeout, and other codes are still
                    // bound unless the body is empty.
                    if(resResult.getReshead().get(0).getRes() == 1){
                        pg = resResult.getResbody();
                        sp.putString("KEY_HS_PG"+empNo,response);//缓存用户的评估数据
                        bindData(pg,resmsg);
                    }else if(resResult.getReshead().get(0).getRes() == 2){
                        llContent.setVisibility(View.GONE);
                        loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                    } else {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject json = jsonParser.parse(response).getAsJsonObject();
                        //这里添加容错处理
                        if(json.get("resbody").toString().equals("\"\"")){
                            llContent.setVisibility(View.GONE);
                            loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                        }else{
                            pg = resResult.getResbody();
                            sp.putString("KEY_HS_PG"+empNo,response);//缓存用户的评估数据
                            bindData(pg,resmsg);
                        }
                    }
                }
                @Override
                public void onBefore(Request request, int id) {
                    llContent.setVisibility(View.GONE);
                }

                @Override
                public void onAfter(int id) {
                    // After every request, the final visibility of llContent and loadingLayout is
                    // left to LoadingUtil.
                    LoadingUtil.getInstance().relativeLayoutShow(llContent,loadingLayout);
                }
            });
        } else {
            // Without an employee number no request is made and the network error state is shown.
            llContent.setVisibility(View.GONE);
            loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
        }
    }

    private void bindData(ResPg pg,String resMessage){
        // For each bar, getGradeBg and getGradeNum get the same grade text and pick the same
        // branch, so image and height always match.
        plrOne.setBackgroundResource(getGradeBg(pg.getCIV()));
        setLayoutParam(getGradeNum(pg.getCIV()),plrOne);

        plrTwo.setBackgroundResource(getGradeBg(pg.getDiab()));
        setLayoutParam(getGradeNum(pg.getDiab()),plrTwo);

        plrThree.setBackgroundResource(getGradeBg(pg.getLung()));
        setLayoutParam(getGradeNum(pg.getLung()),plrThree);

        plrFour.setBackgroundResource(getGradeBg(pg.getHBP()));
        setLayoutParam(getGradeNum(pg.getHBP()),plrFour);

        plrFive.setBackgroundResource(getGradeBg(pg.getDaixie()));
        setLayoutParam(getGradeNum(pg.getDaixie()),plrFive);

        // A year gives a caption with the year. With no year and no employee number, the header
        // message becomes the caption and also appears in a one-button dialog. Otherwise the
        // caption has no year.
        if(!StringUtil.isEmpty(pg.getYear())){
            tv_pg_times.setText("数据源于最近一次评估("+pg.getYear()+"年)");
        }else if(StringUtil.isEmpty(pg.getYear()) && StringUtil.isEmpty(pg.getEmp_No())){
            tv_pg_times.setText(resMessage);
            NormalDialog dialog = new NormalDialog(mActivity);
            dialog.style(NormalDialog.STYLE_TWO)
                    .title("提示")
                    .btnNum(1)
                    .btnText("确定")
                    .content(resMessage)
                    .show();
        }else{
            tv_pg_times.setText("数据源于最近一次评估");
        }
    }

    private float getGradeNum(String item){
        // Checks run in order, so text containing 低 wins over 中, while 高 and 高危 must match
        // exactly. Null or unmatched text falls back to 0.2. For example, "中" gives 0.4, "高危"
        // gives 0.8 and "较高" gives 0.2.
        float gradeNum = 0.2f;
        if(item!=null && item.contains("低")){
            gradeNum = 0.2f;
        }else if(item!=null && item.contains("中")){
            gradeNum = 0.4f;
        }else if(item!=null && item.equals("高")){
            gradeNum = 0.6f;
        }else if(item!=null && item.equals("高危")){
            gradeNum = 0.8f;
        }
        return gradeNum;
    }
    private int getGradeBg(String item){
        // Uses the same checks in the same order as getGradeNum, so 0.4 always comes with m_pg_z
        // and the default image goes with the default 0.2.
        int gradeBg = R.mipmap.m_pg_d;
        if(item!=null && item.contains("低")){
            gradeBg = R.mipmap.m_pg_d;
        }else if(item!=null && item.contains("中")){
            gradeBg = R.mipmap.m_pg_z;
        }else if(item!=null && item.equals("高")){
            gradeBg = R.mipmap.m_pg_g;
        }else if(item!=null && item.equals("高危")){
            gradeBg = R.mipmap.m_pg_gw;
        }
        return gradeBg;
    }
    private void setLayoutParam(float h,PercentRelativeLayout prl){
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) prl.getLayoutParams();
        // h is a fraction of the parent's height, so 0.6 makes the bar 60 percent as tall as its
        // PercentRelativeLayout parent.
        PercentLayoutHelper.PercentLayoutInfo.PercentVal h1 = new PercentLayoutHelper.PercentLayoutInfo
                .PercentVal(h, PercentLayoutHelper.PercentLayoutInfo.BASEMODE.BASE_HEIGHT);
        params.getPercentLayoutInfo().heightPercent = h1;
        // Setting the params back makes the view request a new layout, so the changed percent
        // takes effect.
        prl.setLayoutParams(params);
    }
}
