/*
 * Lists the diseases for one abnormal item in a grid and opens a disease's detail page when it is
 * tapped. All data comes from a JSON reply cached under "KEY_HS_XZ" plus the employee number; the
 * second element of its body holds comma-separated names, ids, upper limits, lower limits and
 * units. loadDataByLocal splits these into parallel arrays indexed by grid position, and the
 * adapter shows the names. onItemClick reads every array at the tapped position to build the
 * request URL for JbKwActivity.
 */
package galnevan.zyrf.cqythealth.activity.healthstate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.adapter.HSAdapter;
import galnevan.zyrf.cqythealth.model.ResResult;
import galnevan.zyrf.cqythealth.model.ResXz;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;

public class HealthStateItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<ResXz> list;                                  //异常项信息
    private GridView gridView;                                 //显示所有病种
    private TextView tvBzTtile;                                //title

    SharedPreferences sp;
    /**
     * Parallel arrays split from comma-separated strings; index i in each array belongs to the
     * i-th grid cell.
     */
    private String[] bzNames, bzIds;                           //接收成员数组病种、病种ID
    /**
     * Padded or trimmed to the length of bzNames when the counts differ; each stays null when its
     * source string is empty.
     */
    private String[] arrUp,arrDown,arrDanWei;
    /**
     * Set in loadDataByLocal and reused by onItemClick, so loading must happen before any click.
     */
    String empNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_state_item);
        initView();

        initRadioGroup(0);
    }

    @Override
    public void initView() {
        super.initView();
        sp = SharedPreferences.getInstance();
        //病种类别标题
        tvBzTtile = (TextView) findViewById(R.id.tvBzTypeTtile);
        //gridview表格
        gridView = (GridView) findViewById(R.id.gv_bz_item);
        gridView.setOnItemClickListener(this);

        String title = getIntent().getStringExtra("title");
        // 设置标题
        showBack(true);
        setHeadTitle("异常项");
        tvBzTtile.setText(title);


        bindDataAndInitData();
    }

    /**
     * 根据本地数据填数据
     */
    private void loadDataByLocal(){
        // Expects the cache to exist and its body to have at least two elements; only index 1 is
        // read.
        empNo=sp.getString("KEY_USER_EMPNO","");
        String cacheJson=sp.getString("KEY_HS_XZ"+empNo,"");
        Type type = new TypeToken<ResResult<List<ResXz>>>() {}.getType();
        Gson gson = new Gson();
        ResResult<List<ResXz>> result = gson.fromJson(cacheJson, type);
        list = result.getResbody();
        String up =  list.get(1).getUp();
        String down =  list.get(1).getDown();
        String DanWei =  list.get(1).getDanwei();
        String bingzhongid=list.get(1).getBingzhongid();
        String bingzhong =  list.get(1).getBingzhong();
        if(!StringUtil.isEmpty(bingzhong))
            bzNames=bingzhong.split(",");
        if(!StringUtil.isEmpty(bingzhongid))
            bzIds = bingzhongid.split(",");

        // The padding below uses bzNames.length, so it needs a non-empty name string.
        if(!StringUtil.isEmpty(up)){
            String[] arrTemp=up.split(",");
            // Sized to bzNames.length, so unmatched slots stay null and
            // values past the last name are dropped. For example, 4 names with up "1,2" give
            // {"1","2",null,null}.
            if(bzNames.length !=arrTemp.length){
                arrUp=new String[bzNames.length];
                System.arraycopy(arrTemp,0,arrUp,0,Math.min(arrTemp.length, arrUp.length));
            }else{
                arrUp=up.split(",");
            }
        }

        // Same padding as the upper limits: extra values are dropped and missing ones are left
        // null.
        if(!StringUtil.isEmpty(down)){
            String[] arrTemp=down.split(",");
            if(bzNames.length !=arrTemp.length){
                arrDown=new String[bzNames.length];
                System.arraycopy(arrTemp,0,arrDown,0,Math.min(arrTemp.length, arrDown.length));
            }else{
                arrDown=down.split(",");
            }
        }
        // Units follow the same rule, which keeps them aligned with bzNames.
        if(!StringUtil.isEmpty(DanWei)){
            String[] arrTemp=DanWei.split(",");
            if(bzNames.length !=arrTemp.length){
                arrDanWei=new String[bzNames.length];
                System.arraycopy(arrTemp,0,arrDanWei,0,Math.min(arrTemp.length, arrDanWei.length));
            }else{
                arrDanWei=DanWei.split(",");
            }
        }
    }

    private void bindDataAndInitData() {
        //本地数据
        loadDataByLocal();

        HSAdapter adapter = new HSAdapter(bzNames, this);
            gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null array or a null padded slot becomes "", so a disease without limits or a unit
        // still gets a URL; bzIds must have at least as many entries as bzNames.
        String url = ServiceUtil.getInstance().getHSXzInfoUrl(
                bzIds[position],
                empNo,
                arrDown!=null?(arrDown[position]==null?"":arrDown[position]):"",
                bzNames[position],
                arrUp!=null?(arrUp[position]==null?"":arrUp[position]):"",
                arrDanWei!=null?(arrDanWei[position]==null?"":arrDanWei[position]):"");

        Intent intent = new Intent(HealthStateItemActivity.this, JbKwActivity.class);
        intent.putExtra("title", "异常项");
        // The finished URL goes to JbKwActivity, which loads it as given.
        intent.putExtra("url", url);
        startActivity(intent);
    }

}
