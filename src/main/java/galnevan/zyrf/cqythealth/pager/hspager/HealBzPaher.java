/*
 * Shows the signed-in user's recorded conditions as a list grouped by year, fetched from a web
 * service or, when there is no network, from a response cached per employee number. initView must
 * run before initData, because initData drives lyLoading and llContent. Both load paths parse the
 * same JSON into list. bindListView then flattens it into bzBeanList, where year header rows are
 * followed by their condition rows, and hands that to MyAdapter. Tapping a condition row opens
 * BzKwActivity with that row's id, while header rows do nothing.
 */
package galnevan.zyrf.cqythealth.pager.hspager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.healthstate.BzKwActivity;
import galnevan.zyrf.cqythealth.model.ResBz;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.pager.BaseDetailPager;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * 标题:  健康管家----健康评估----病症
 */

public class HealBzPaher extends BaseDetailPager implements AdapterView.OnItemClickListener{

    private LoadingLayout lyLoading;
    private LinearLayout llContent;
    private ListView listView;
    /**
     * Raw per-year records from the last parsed response, replaced on each successful load.
     */
    private List<ResBz> list;
    /**
     * Read by position from both MyAdapter and onItemClick, so both see the same flattened rows.
     */
    private List<BzBean> bzBeanList;//适配器数据

    SharedPreferences sp;

    public HealBzPaher(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_health_bz,null);
        lyLoading = (LoadingLayout)view.findViewById(R.id.ly_bz_loading);
        llContent = (LinearLayout)view.findViewById(R.id.ll_bz_content);
        listView = (ListView)view.findViewById(R.id.lv_bz_item);
        // The pager itself handles row clicks, see onItemClick.
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        sp = SharedPreferences.getInstance();
        // The loading indicator is shown first, and each load path later replaces it with the
        // content, an error or an empty state.
        lyLoading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        if (NetWorkUtils.getAPNType(mActivity)>0)//有网络
        {
            loadDataByNet();
        }else {
            noNetWorkLoad();
        }
    }
    //没有网络加载数据
    private void noNetWorkLoad(){
        // The cache key is KEY_HS_BZ plus the employee number, so each user on the device has a
        // separate saved list. With nothing saved, it still tries the network.
        String empNo = sp.getString("KEY_USER_EMPNO","");
        String response = sp.getString("KEY_HS_BZ"+empNo,"");
        if(StringUtil.isEmpty(response)){
            loadDataByNet();
        }else {
            lyLoading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            loadDataByLocal(response);
            llContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses a cached body with the same ResResult shape as the network path but checks no
     * response code, because only responses whose code was 1 are ever cached.
     */
    private void loadDataByLocal(String response){
        java.lang.reflect.Type type = new TypeToken<ResResult<List<ResBz>>>(){}.getType();
        Gson gson = new Gson();
        ResResult<List<ResBz>> resResult = gson.fromJson(response,type);
        list = resResult.getResbody();
        bindListView();
    }

    private void loadDataByNet(){
        // When no employee number is stored, nothing is requested and the loading indicator set by
        // initData stays on screen.
        String empNo = sp.getString("KEY_USER_EMPNO","");
        if(!StringUtil.isEmpty(empNo)){
            String bzUrl = ServiceUtil.getInstance().getHSBzUrl(empNo);
            // The callbacks run as onBefore, then onResponse or onError, then onAfter, so onAfter
            // decides the final visibility from the state the earlier callbacks left.
            OkHttpUtils.get().url(bzUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    lyLoading.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
                }
                @Override
                public void onResponse(String response, int id) {
                    java.lang.reflect.Type type = new TypeToken<ResResult<List<ResBz>>>(){}.getType();
                    ResResult<List<ResBz>> resResult = GsonUtil.fromJson(response,type);
                    // Only the first header entry's res code is read: 1 means data, 2 is shown as
                    // a timeout, and anything else is shown as no data.
                    if(resResult.getReshead().get(0).getRes() == 1){
                        list = resResult.getResbody();
                        String empNo = sp.getString("KEY_USER_EMPNO","");
                        // The raw response text is stored rather than the parsed list, so
                        // loadDataByLocal can parse it again later.
                        sp.putString("KEY_HS_BZ"+empNo,response);//缓存用户的病症
                        bindListView();
                    }else if(resResult.getReshead().get(0).getRes() == 2){
                        lyLoading.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                        llContent.setVisibility(View.GONE);
                    }else {
                        lyLoading.setLoadingLayout(LoadingLayout.LOADDATA_NODATA);
                        llContent.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onBefore(Request request, int id) {
                    lyLoading.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
                    llContent.setVisibility(View.GONE);
                }
                @Override
                public void onAfter(int id) {
                    // Leaves the error screen alone after onError. In every other case llContent
                    // is made visible, and the loading layout is hidden unless a timeout or
                    // no-data state was set.
                    if(lyLoading.getState() != LoadingLayout.NETWORK_ERROR){
                        if(lyLoading.getState() != LoadingLayout.LOADDATA_TIMEOUT && lyLoading.getState() != LoadingLayout.LOADDATA_NODATA){
                            lyLoading.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
                        }
                        llContent.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    private void bindListView(){
        // Rebuilds bzBeanList before creating the adapter, because MyAdapter reads that field
        // directly instead of holding its own copy.
        getBzList(list);
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }
    private void getBzList(List<ResBz> list){
        bzBeanList = new ArrayList<>();
        // Records with an empty year are skipped entirely, including their conditions. Each kept
        // record yields one header row with the year followed by 年, then one row per condition.
        for(ResBz bz: list){
            if(!StringUtil.isEmpty(bz.getJyear())){
                String year = bz.getJyear() + "年";
                bzBeanList.add(new BzBean(0,year,"",0));
                // Names and ids are semicolon-separated and matched by position. For names "A;B;C"
                // and ids "1;2;3" the rows are the header, then (A,1), (B,2) and (C,3).
                String[] bzNames = bz.getBingzhong().split(";");
                String[] bzIds = bz.getBingzhongid().split(";");
                for(int i =0;i<bzNames.length;i++){
                    // Only the first condition of a year keeps its left marker (isHideLeft 0).
                    // Later ones get 1, which the adapter turns into INVISIBLE.
                    if(i == 0){
                        bzBeanList.add(new BzBean(1,bzNames[i], bzIds[i],0));
                    }else {
                        bzBeanList.add(new BzBean(1,bzNames[i],bzIds[i],1));
                    }
                }
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Covers clicks before any data was bound, when bzBeanList is still null.
        if(bzBeanList!=null && bzBeanList.size()>0){
            BzBean bzBean = bzBeanList.get(position);
            // Header rows have isParent 0 and open nothing.
            if(bzBean.getIsParent()!=0){
                Intent intent = new Intent(mActivity, BzKwActivity.class);
                // Passes the single id of this condition under the key bzId.
                intent.putExtra("bzId",bzBean.getBzIds());
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Renders bzBeanList with two row layouts, chosen by isParent.
     */
    public class MyAdapter extends BaseAdapter{

        final int TYPE_1 = 0;//head
        final int TYPE_2 = 1;//bz

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType returns, so ListView only recycles a row into
            // a position of the same type and the holder fields it needs are set.
            return 2;
        }

        @Override
        public int getCount() {
            return bzBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return bzBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            final viewHolder holder;
            if (convertView == null) {//如果convertView为空时去实例化当前item的view
                holder = new viewHolder();
                // Only the views of the chosen layout are looked up, so a holder has either
                // tv_year or the two condition fields set, never both.
                switch (type){
                    case TYPE_1:
                        convertView = View.inflate(mActivity, R.layout.layout_bz_head_item,null);
                        holder.tv_year = (TextView)convertView.findViewById(R.id.tv_year);
                        break;
                    case TYPE_2:
                        convertView = View.inflate(mActivity, R.layout.layout_bz_item,null);
                        holder.tv_bzItem = (TextView)convertView.findViewById(R.id.tv_bzItem);
                        holder.tv_bz_left = (TextView)convertView.findViewById(R.id.tv_bz_left);
                        break;
                }
                convertView.setTag(holder);
            } else {//复用时取出存好的holder
                holder = (viewHolder) convertView.getTag();
            }
            switch (type){
                case TYPE_1:
                    holder.tv_year.setText(bzBeanList.get(position).getBzName());
                    break;
                case TYPE_2:
                    holder.tv_bzItem.setText(bzBeanList.get(position).getBzName());
                    if(bzBeanList.get(position).getIsHideLeft() == 1){
                        // INVISIBLE keeps the marker's space in the row, unlike GONE.
                        holder.tv_bz_left.setVisibility(View.INVISIBLE);
                    }else {
                        holder.tv_bz_left.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            int isParent = bzBeanList.get(position).getIsParent();
            if (isParent == 0) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }
        }
    }
    /**
     * Cached view references for one row; which fields are non-null depends on the row type.
     */
    static class viewHolder {
            public TextView tv_bzItem;
            public TextView tv_bz_left;
            public TextView tv_year;
    }
    private class BzBean{//重新组装病症的数据
        /**
         * 0 for a year header, 1 for a condition row.
         */
        private int isParent;
        private String bzName;
        /**
         * Empty for header rows, one condition id for condition rows.
         */
        private String bzIds;
        /**
         * 1 for every condition after the first in its year, which hides the left marker.
         */
        private int isHideLeft;

        public BzBean(int isParent, String bzName, String bzIds,int isHideLeft) {
            this.isParent = isParent;
            this.bzName = bzName;
            this.bzIds = bzIds;
            this.isHideLeft= isHideLeft;
        }

        public int getIsParent() {
            return isParent;
        }

        public void setIsParent(int isParent) {
            this.isParent = isParent;
        }

        public String getBzIds() {
            return bzIds;
        }

        public void setBzIds(String bzIds) {
            this.bzIds = bzIds;
        }

        public String getBzName() {
            return bzName;
        }

        public void setBzName(String bzName) {
            this.bzName = bzName;
        }

        public int getIsHideLeft() {
            return isHideLeft;
        }

        public void setIsHideLeft(int isHideLeft) {
            this.isHideLeft = isHideLeft;
        }
    }
}
