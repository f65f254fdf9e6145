/*
 * Shows the latest physical exam as three bars (normal items, abnormal items, current diseases),
 * each sized by its share of all checked items, plus today's step count read from the local step
 * database. initData picks a source: with a connection it fetches from the server, otherwise it
 * uses the JSON cached under the employee number, and falls back to the network when no cache
 * exists. Both paths fill list and call bindData, which works out the counts, ratios, exam year
 * and name arrays. onClick relies on those bindData results to show a dialog or open a detail
 * screen. Only a successful server response is cached.
 */
package galnevan.zyrf.cqythealth.pager.hspager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.healthstate.HealthStateItemActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.XhbItemActivity;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.model.ResXz;
import galnevan.zyrf.cqythealth.pager.BaseDetailPager;
import galnevan.zyrf.cqythealth.step.pojo.StepData;
import galnevan.zyrf.cqythealth.step.utils.DbUtils;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

public class HealXzPaher extends BaseDetailPager implements View.OnClickListener {
    private TextView tv_hs_zc, tv_hs_yc, tv_hs_xh, tv_xz_times, tv_day_bs;
    private PercentRelativeLayout rl_hs_zc, rl_hs_yc, rl_hs_xh, llXzContent;
    private LoadingLayout loadingLayout;
    private TextView tvZcNum, tvYcNum, tvXhNum;
    /**
     * Holds the first non-empty jyear met in getckNums; because it is only assigned while still
     * empty, later loads on the same pager keep the first year found.
     */
    private String ckYear = null;//检查年份
    /**
     * Share of the total item count from 0 to 1, rounded to 4 decimals; it stays 0 for a category
     * the server did not return.
     */
    private float zcRlHeight = 0;
    private float ycRlHeight = 0;
    private float xhRlHeight = 0;
    /**
     * Counts kept as strings; onClick parses them with Integer.parseInt, so they are expected to
     * hold whole numbers.
     */
    private String zcCkNum = "0";//正常数
    private String ycCkNum = "0";//异常数
    private String xhCkNum = "0";//现患病数
    /**
     * Split on commas, while xhBzNames is split on semicolons and xhBzIds on commas; each array
     * goes as an Intent extra to its detail screen.
     */
    private String[] ycBzNames;
    private String[] xhBzNames;
    private String[] xhBzIds;
    private List<ResXz> list;
    SharedPreferences sp;

    public HealXzPaher(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_health_xz, null);
        tv_hs_zc = (TextView) view.findViewById(R.id.tv_hs_zc);
        tv_hs_yc = (TextView) view.findViewById(R.id.tv_hs_yc);
        tv_hs_xh = (TextView) view.findViewById(R.id.tv_hs_xh);
        tv_xz_times = (TextView) view.findViewById(R.id.tv_xz_times);
        rl_hs_zc = (PercentRelativeLayout) view.findViewById(R.id.rl_hs_zc);
        rl_hs_yc = (PercentRelativeLayout) view.findViewById(R.id.rl_hs_yc);
        rl_hs_xh = (PercentRelativeLayout) view.findViewById(R.id.rl_hs_xh);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.ly_xz_loadding);
        llXzContent = (PercentRelativeLayout) view.findViewById(R.id.llXzContent);
        tvZcNum = (TextView) view.findViewById(R.id.tvZcNum);
        tvYcNum = (TextView) view.findViewById(R.id.tvYcNum);
        tvXhNum = (TextView) view.findViewById(R.id.tvXhNum);
        //当日步数
        tv_day_bs = (TextView) view.findViewById(R.id.tv_day_bs);
        // A missing record and a zero count both read as 0 here, and either one hides the label.
        if (currentDaySport() == 0) {
            tv_day_bs.setVisibility(View.GONE);
        }else {
            //当日步数
            tv_day_bs.setText("今日运动步数:"+currentDaySport());
        }

        rl_hs_xh.setOnClickListener(this);
        rl_hs_yc.setOnClickListener(this);
        rl_hs_zc.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {
        sp = SharedPreferences.getInstance();
        loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        // Any type above 0 counts as connected.
        int index = NetWorkUtils.getAPNType(mActivity);
        if (index > 0) {
            loadDataByNet();
        } else {
            noNetWorkLoad();
        }
    }

    private int currentDaySport() {

        int steps = 0;
        // Opens the step database on first use so that the query below has a handle.
        if (DbUtils.getLiteOrm() == null) {
            DbUtils.createDb(mActivity, "jingzhi");
        }
        // Kept in a static field, so it is shared by every instance; it is rewritten on each call.
        CURRENTDATE = getTodayDate();
        String[] day = {CURRENTDATE};
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", day);
        // Only exactly one row for today is used; zero or several rows leave steps at 0.
        if (list.size() == 1) {
            Log.v("xf", "StepData=" + list.get(0).toString());
            steps = Integer.parseInt(list.get(0).getStep());
        }
        return steps;
    }

    private static String CURRENTDATE = "";

    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        // Gives the yyyy-MM-dd key that the query compares against the today column.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    private void noNetWorkLoad() {
        String empNo = sp.getString("KEY_USER_EMPNO", "");
        String cacheJson = sp.getString("KEY_HS_XZ" + empNo, "");
        Log.i("gg", "健康现状缓存key:KEY_HS_XZ" + empNo + "内容：" + cacheJson);
        // With no cached copy it tries the network anyway, so the loading or error state comes
        // from loadDataByNet.
        if (StringUtil.isEmpty(cacheJson)) {
            loadDataByNet();
        } else {
            loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            llXzContent.setVisibility(View.VISIBLE);
            loadDataByLocal(cacheJson);
        }
    }

    @Override
    public void onClick(View v) {
        // A dialog is built on every click but shown only in the branches that call show().
        final NormalDialog dialog = new NormalDialog(mActivity);
        dialog.style(NormalDialog.STYLE_TWO).title("提示").btnNum(1).btnText("知道了");
        String contents = "本次检查%s项正常,占体检总数%s,请继续保持";
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_hs_zc:
                // Example: zcCkNum "12" and zcRlHeight 0.6 give "本次检查12项正常,占体检总数60.00%,请继续保持".
                contents = String.format(contents, zcCkNum, convertString(zcRlHeight));
                dialog.content(contents);
                dialog.show();
                break;
            case R.id.rl_hs_yc:
                // A zero count shows a message instead of opening an empty list screen.
                if (Integer.parseInt(ycCkNum) == 0) {
                    dialog.content("根据最近一次体检结果，您未存在异常项，请继续保持哟！");
                    dialog.show();
                    break;
                }
                intent.setClass(mActivity, HealthStateItemActivity.class);
                intent.putExtra("bzName", ycBzNames); //异常项没有病种Id
                intent.putExtra("bzIds", "");
                intent.putExtra("title", "异常项(" + ckYear + "年)");
                mActivity.startActivity(intent);
                break;
            case R.id.rl_hs_xh:
                if (Integer.parseInt(xhCkNum) == 0) {
                    dialog.content("根据最近一次体检结果，您未存在现患病，请继续保持哟！");
                    dialog.show();
                    break;
                }
                intent.setClass(mActivity, XhbItemActivity.class);
                intent.putExtra("bzName", xhBzNames); //现患病数组
                intent.putExtra("bzIds", xhBzIds); //现患病ID数组
                Log.i("xhb", xhBzNames.length + "");
                intent.putExtra("title", "现患病(" + ckYear + "年)");
                mActivity.startActivity(intent);
                break;
        }
        // Set after show(); the single button only dismisses the dialog.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取网络请求数据并展示
     */
    private void loadDataByNet() {
        final String empNo = sp.getString("KEY_USER_EMPNO", "");
        // Without an employee number no request is sent, and the error layout appears at once.
        if (!StringUtil.isEmpty(empNo)) {
            String url = ServiceUtil.getInstance().getHSXzUrl(empNo);
            Log.i("xz", url);
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {

                @Override
                public void onBefore(Request request, int id) {
                    llXzContent.setVisibility(View.GONE);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    //请求失败显示错误
                    llXzContent.setVisibility(View.GONE);
                    loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                }

                @Override
                public void onAfter(int id) {
                    // onAfter runs after onResponse or onError, so it sees the state they set; the
                    // loader is hidden only when no error state was chosen, and the content is
                    // made visible unless the network failed.
                    if (loadingLayout.getState() != LoadingLayout.NETWORK_ERROR) {
                        if (loadingLayout.getState() != LoadingLayout.LOADDATA_TIMEOUT && loadingLayout.getState() != LoadingLayout.LOADDATA_ERROR) {
                            loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
                        }
                        llXzContent.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("mk", "返回结果:" + response);
                    Type type = new TypeToken<ResResult<List<ResXz>>>() {
                    }.getType();
                    ResResult<List<ResXz>> result = GsonUtil.fromJson(response, type);
                    // The first header entry's res decides: 1 binds and caches, 2 shows the
                    // timeout state, and any other value shows the data-error state.
                    if (result.getReshead().get(0).getRes() == 1) {
                        list = result.getResbody();
                        // The raw response is stored under the per-employee key that noNetWorkLoad
                        // reads, so the cache holds only successful replies.
                        sp.putString("KEY_HS_XZ" + empNo, response);
                        bindData();
                    } else if (result.getReshead().get(0).getRes() == 2) {
                        llXzContent.setVisibility(View.GONE);
                        loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                    } else {
                        llXzContent.setVisibility(View.GONE);
                        loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                    }
                }
            });
        } else {
            llXzContent.setVisibility(View.GONE);
            loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
        }
    }

    /**
     * 获取本地缓存数据并展示
     */
    private void loadDataByLocal(String string) {
        Type type = new TypeToken<ResResult<List<ResXz>>>() {
        }.getType();
        Gson gson = new Gson();
        // No header check is needed here, since only res == 1 responses were ever cached.
        ResResult<List<ResXz>> result = gson.fromJson(string, type);
        list = result.getResbody();
        bindData();
    }

    /**
     * 组装数据并展示
     */
    private void bindData() {

        // The sum of every item's num; a sum of 0 skips all binding, so the views keep their
        // layout defaults.
        double ckNum = getckNums(); //总数
        if (ckNum != 0) {
            // Items are read by position: index 0 normal, 1 abnormal, 2 current disease; a shorter
            // list fills the missing counts with "0".
            if (list.size() == 3) {//正常，异常，现患
                zcCkNum = num(list.get(0));
                ycCkNum = num(list.get(1));
                xhCkNum = num(list.get(2));
                ycBzNames = list.get(1).getBingzhong().split(",");
                xhBzNames = list.get(2).getBingzhong().split(";");
                xhBzIds = list.get(2).getBingzhongid().split(",");
                //正常百分比
                String zcNum = String.valueOf(Double.parseDouble(zcCkNum) / ckNum);
                zcRlHeight = StringUtil.roundDecimals(4, zcNum);
                ycRlHeight = StringUtil.roundDecimals(4, String.valueOf(Double.parseDouble(ycCkNum) / ckNum));
                xhRlHeight = StringUtil.roundDecimals(4, String.valueOf(Double.parseDouble(xhCkNum) / ckNum));
            } else if (list.size() == 2) {//正常，异常
                zcCkNum = num(list.get(0));
                ycCkNum = num(list.get(1));
                xhCkNum = "0";
                ycBzNames = list.get(1).getBingzhong().split(",");
                String zcNum = String.valueOf(Double.parseDouble(zcCkNum) / ckNum);
                zcRlHeight = StringUtil.roundDecimals(4, zcNum);
                ycRlHeight = StringUtil.roundDecimals(4, String.valueOf(Double.parseDouble(ycCkNum) / ckNum));
            } else {
                zcCkNum = num(list.get(0));
                ycCkNum = "0";
                xhCkNum = "0";
                String zcNum = String.valueOf(Double.parseDouble(zcCkNum) / ckNum);
                zcRlHeight = StringUtil.roundDecimals(4, zcNum);
            }
            Log.i("mk", zcRlHeight + "----" + ycRlHeight + "---" + xhRlHeight);

            setLayoutParam(zcRlHeight, rl_hs_zc);
            // A non-zero abnormal bar is drawn at least 0.35 high so it stays readable; 0.1
            // becomes 0.35, while 0 keeps its real height.
            if (ycRlHeight > 0 && ycRlHeight < 0.35F) {
                setLayoutParam(0.35F, rl_hs_yc);
            } else {
                setLayoutParam(ycRlHeight, rl_hs_yc);
            }
            // The disease bar is never drawn empty: 0 draws at 0.13, up to 0.2 draws at 0.18 (0.1
            // becomes 0.18), and larger values are drawn as they are.
            if (xhRlHeight == 0) {
                setLayoutParam(0.13F, rl_hs_xh);
            } else if (xhRlHeight > 0 && xhRlHeight <= 0.2F) {
                setLayoutParam(0.18F, rl_hs_xh);
            } else {
                setLayoutParam(xhRlHeight, rl_hs_xh);
            }
            // Labels show the true ratios, not the adjusted bar heights set above.
            setHsText(tv_hs_zc, zcRlHeight, "正常项");
            setHsText(tv_hs_yc, ycRlHeight, "异常项");
            setHsText(tv_hs_xh, xhRlHeight, "现患病");
            tvZcNum.setText(zcCkNum);
            tvYcNum.setText(ycCkNum);
            tvXhNum.setText(xhCkNum);
            // ckYear comes from getckNums, which runs at the start of this method.
            tv_xz_times.setText("数据源于最近一次体检(" + ckYear + "年)");
        }
    }

    /**
     * 一项的数目，空的按 0 计，与总数一致
     */
    private String num(ResXz resXz) {
        // The empty-to-"0" rule matches getckNums, which skips empty nums, so the counts and the
        // total agree.
        return StringUtil.isEmpty(resXz.getNum()) ? "0" : resXz.getNum();
    }

    /**
     * 获取体检总项数
     */
    private double getckNums() {
        // Apart from the sum, this also sets ckYear as a side effect, so bindData depends on it
        // running first.
        double cknums = 0;
        if (list != null && list.size() > 0) {
            for (ResXz resXz : list) {
                if (!StringUtil.isEmpty(resXz.getNum())) {
                    cknums += Double.parseDouble(resXz.getNum());
                }
                if (!StringUtil.isEmpty(resXz.getJyear()) && StringUtil.isEmpty(ckYear)) {
                    ckYear = resXz.getJyear();
                }
            }
        }
        return cknums;
    }

    /**
     * 设置图形高度
     */
    private void setLayoutParam(float h, PercentRelativeLayout prl) {
        // Heights of 0.8 or more are drawn at 0.7 so the bar fits its parent; 0.85 becomes 0.7,
        // but 0.75 is kept.
        if (h >= 0.8) {
            h = 0.7F;
        }
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) prl.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal val = new PercentLayoutHelper.PercentLayoutInfo.PercentVal(h,
                PercentLayoutHelper.PercentLayoutInfo.BASEMODE.BASE_HEIGHT);
        // The height is a percent of the parent's height, applied when the params are set again
        // below.
        params.getPercentLayoutInfo().heightPercent = val;
        prl.setLayoutParams(params);
    }

    /**
     * 设置图形文本显示
     *
     * @param tvHead 图形
     * @param num    参数
     */
    private void setHsText(TextView tvHead, float num, String type) {
        // Example: 0.6 becomes 60.0, formatted as "60.00%"; String.format uses the default locale,
        // so the decimal mark follows it.
        double percent = 100 * num;
        String result = String.format("%.2f", percent) + "%";

        // The literal holds a backslash before the newline, and replace removes it, leaving
        // "正常项\n60.00%" on two lines.
        String txt = (type + "\\\n" + result).replace("\\", "");
        tvHead.setText(txt);
    }

    //小数转为百分数
    private String convertString(float num) {
        // Same formatting as setHsText without the label, used in the normal-items dialog text.
        double percent = 100 * num;
        String result = String.format("%.2f", percent) + "%";
        return result;
    }
}
