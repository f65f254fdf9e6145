/*
 * Shows a list of articles, either notices (type 0) or health news (any other type), and opens the
 * tapped one in WebViewActivity. The type comes from the Intent. With a network the activity
 * fetches the matching list; without one it reads the last reply saved under a key built from the
 * type and the employee number, and falls back to the network if that entry is empty. Read
 * articles are tracked as a comma-terminated id string in SharedPreferences: bindView grays rows
 * whose id appears there, and onItemClick adds ids to it.
 */
package galnevan.zyrf.cqythealth.activity.healthstate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import galnevan.zyrf.cqythealth.model.Article;
import galnevan.zyrf.cqythealth.model.ResHead;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.utils.GsonUtil;
import galnevan.zyrf.cqythealth.utils.LoadingUtil;
import galnevan.zyrf.cqythealth.utils.NetWorkUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;
import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * 通知公告
 */
public class NoticeMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private List<Article> list;
    private LoadingLayout loadingLayout;      //封装的加载的动画
    private SharedPreferences sp;
    CommonAdapter<Article> adapter;
    /**
     * Starts at 0 and is overwritten from the Intent in initView; it selects the title, the URL
     * and the cache key.
     */
    private int type=0;
    private LinearLayout llNoticeContent;
    String empNo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_message);
        sp= SharedPreferences.getInstance();
        empNo = sp.getString("KEY_USER_EMPNO","");

        initView();
        // Runs after initView, so the tab index reflects the type read from the Intent rather than
        // the initial 0.
        initRadioGroup(type==0?0:3);
    }

    @Override
    public void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.lv_notice_message);
        loadingLayout = (LoadingLayout) findViewById(R.id.ly_notice_loadding);
        llNoticeContent=(LinearLayout)findViewById(R.id.llNoticeContent);

        loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
        listView.setOnItemClickListener(this);
        showBack(true);

        type=getIntent().getIntExtra("type",0);

        if(type==0){
            setHeadTitle("通知公告");
        }else{
            setHeadTitle("健康资讯"); //type=1
        }

        if(NetWorkUtils.getAPNType(this)>0){                //判断是否有网络
            loadDataByNet(type);
        }else{
            LoadDataByLocal(type);                          //读取本地文件
        }

    }
    /**
     * 根据本地填Listview
     */
    private void LoadDataByLocal(int type) {
        // Holds the whole raw reply as onResponse saved it on success, so it is parsed the same
        // way as a fresh reply.
        String response=sp.getString("tzgglist"+type+empNo,"");
        Log.i("gg","通知公告："+response);
        if(StringUtil.isEmpty(response)){
            loadDataByNet(type);
        }else{
            Type stype=new TypeToken<ResResult<List<Article>>>(){}.getType();
            Gson gson=new Gson();
            ResResult<List<Article>> result= gson.fromJson(response,stype);
            list=result.getResbody();
            bindListView();
            LoadingUtil.getInstance().linearLayoutShow(null, loadingLayout);
        }


    }

    /**
     * 根据网络填listview
     */
    private void loadDataByNet(final int type){
        String url= ServiceUtil.getInstance().getNoticeUrl();
        // Type 0 uses the notice URL and type 1 switches to the health news URL; any other value
        // keeps the notice URL.
        if(type==1){
            url=ServiceUtil.getInstance().getJkZxUrl();
        }

        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                Type stype=new TypeToken<ResResult<List<Article>>>(){}.getType();
                ResResult<List<Article>> result= GsonUtil.fromJson(response,stype);
                // Expects at least one head entry; res 1 replaces the list and caches the raw
                // reply, while 2 and every other code set a failure state on the loading layout.
                List<ResHead> resHead = result.getReshead();
                ResHead head = resHead.get(0);
                int res = head.getRes();
                if(res==1){
                    list=result.getResbody();
                    sp.putString("tzgglist"+type+empNo,response);
                    bindListView();
                }else if(res==2){ //返回2 没有数据
                    loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                }else{      //res =0 表示服务器异常
                    loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_ERROR);
                }

            }

            @Override
            public void onBefore(Request request, int id) {
                Log.i("yyq", "---------onBefore");
            }

            @Override
            public void onAfter(int id) {
                int state=loadingLayout.getState();
                Log.i("state","**********"+state);
                // Runs after the reply or error has been handled and passes the loading layout to
                // LoadingUtil in whatever state it reached.
                LoadingUtil.getInstance().linearLayoutShow(null, loadingLayout);
            }
        });
    }

    private void bindListView() {
        // A null or empty list leaves the previous adapter, or none, in place.
        if (list != null && list.size() > 0) {
            adapter = new CommonAdapter<Article>(list, R.layout.layout_notice_item) {
                @Override
                public void bindView(final ViewHolder holder, Article article) {
                    String ids = sp.getString("KEY_PREF_NOTICE_READ","");
                    // Commas on both sides prevent partial matches: with ids "12,15," the test
                    // string is ",12,15,", which contains ",15," but not ",5,".
                    if ((","+ids).contains(","+article.getArticleId()+",")) {
                        holder.setRelativeLayoutBg(R.id.rlNewsContent, R.color.gray);
                    }
                    holder.setText(R.id.tv_notice_title, article.getArticleTitle());
                    holder.setText(R.id.tv_notice_time, "时间：" + article.getArticleAddDate());
                }
            };
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if(list!=null){
            Article item = list.get(position);
            String ids = sp.getString("KEY_PREF_NOTICE_READ","");

            if (!(","+ids).contains(","+item.getArticleId()+",")) {        //点击后背景颜色变灰
                // Appending the id plus a comma keeps the string comma-terminated, the form the
                // check above relies on; an id already marked as read is not added twice.
                ids += item.getArticleId() + ",";
                sp.putString("KEY_PREF_NOTICE_READ", ids);
            }
            // Rebinds the visible rows so the tapped one turns gray right away.
            adapter.notifyDataSetChanged();

            Intent intent = new Intent(NoticeMessageActivity.this, WebViewActivity.class);
            intent.putExtra("id", item.getArticleId());
            intent.putExtra("title", item.getArticleTitle());
            // The type is forwarded, so WebViewActivity receives the article id together with the
            // list it came from.
            intent.putExtra("type", type);
            startActivity(intent);
        }

    }
}
