/*
 * Lists the disease kinds of one category in a grid and opens a detail page for the one tapped.
 * Its data comes only from JSON cached in SharedPreferences under "KEY_HS_XZ" plus the employee
 * number. initView calls bindDataAndInitData, which fills the name, id, bound and unit arrays from
 * that cache before the adapter is set. onItemClick later reads those arrays by grid position to
 * build the URL it passes to JbKwActivity.
 */
package galnevan.zyrf.cqythealth.activity.healthstate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class XhbItemActivity extends BaseActivity implements AdapterView.OnItemClickListener{


    private GridView gridView;
    private TextView tvBzTtile;
    private String[] bzNames;
    private String[] bzIds;
    private List<ResXz> list;
    private String[] arrDown;
    private String[] arrUp;
    SharedPreferences sp;
    String empNo;
    private String[] arrDanWei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xhb_item);
        initView();
        initRadioGroup(0);
    }

    @Override
    public void initView() {
        super.initView();
        sp = SharedPreferences.getInstance();
        tvBzTtile = (TextView) findViewById(R.id.tvBzTypeTtile);
        gridView = (GridView) findViewById(R.id.gv_bz_item);
        gridView.setOnItemClickListener(this);
        String title = getIntent().getStringExtra("title");
        showBack(true);
        setHeadTitle("现患病");
        tvBzTtile.setText(title);
        bindDataAndInitData();
    }


    /**
     * Only the third ResXz entry (index 2) of the cached list is used. Names and ids are
     * ';'-separated, while the upper bounds, lower bounds and units are ','-separated.
     */
    private void loadDataByLocal() {
        // empNo is kept in a field because onItemClick sends it in the URL.
        empNo = sp.getString("KEY_USER_EMPNO","");
        String cacheJson = sp.getString("KEY_HS_XZ" + empNo, "");
        Type type = new TypeToken<ResResult<List<ResXz>>>() {
        }.getType();
        Gson gson = new Gson();
        ResResult<List<ResXz>> result = gson.fromJson(cacheJson, type);
        list = result.getResbody();
        String up = list.get(2).getUp();
        String down = list.get(2).getDown();
        String DanWei = list.get(2).getDanwei();
        String bingzhongid = list.get(2).getBingzhongid();
        String bingzhong = list.get(2).getBingzhong();
        if(!StringUtil.isEmpty(bingzhong)){
            bzNames = bingzhong.split(";");
        }
        if(!StringUtil.isEmpty(bingzhongid)){
            bzIds = bingzhongid.split(";");
        }

        // value arrays are sized to the number of diseases; missing entries stay null, extra ones are dropped
        if(!StringUtil.isEmpty(up)){
            String[] arrTemp = up.split(",");
            // With three names, up "5,8" yields {"5","8",null} and up "5,8,9,7" yields
            // {"5","8","9"}.
            if(bzNames.length!=arrTemp.length){
                arrUp = new String[bzNames.length];
                System.arraycopy(arrTemp, 0, arrUp, 0, Math.min(arrTemp.length, arrUp.length));
            }else {
                arrUp = up.split(",");
            }
        }

        if(!StringUtil.isEmpty(down)){
            String[] arrTemp = down.split(",");
            if(bzNames.length!=arrTemp.length){
                arrDown = new String[bzNames.length];
                System.arraycopy(arrTemp, 0, arrDown, 0, Math.min(arrTemp.length, arrDown.length));
            }else {
                arrDown = down.split(",");
            }

        }
        if(!StringUtil.isEmpty(DanWei)){
            String[] arrTemp = DanWei.split(",");
            if(bzNames.length!=arrTemp.length){
                arrDanWei = new String[bzNames.length];
                System.arraycopy(arrTemp, 0, arrDanWei, 0, Math.min(arrTemp.length, arrDanWei.length));
            }else {
                arrDanWei = DanWei.split(",");
            }
        }

    }

    private void bindDataAndInitData() {
        loadDataByLocal();
        // The adapter receives only the names, so each grid position is also the index into every
        // array filled above.
        HSAdapter adapter = new HSAdapter(bzNames,this);
        gridView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String url = ServiceUtil.getInstance().getHSXzInfoUrl(
                bzIds[position],
                empNo,
                arrDown!=null?(arrDown[position]!=null?arrDown[position]:""):"",
                bzNames[position],
                arrUp!=null?(arrUp[position]!=null?arrUp[position]:""):"",
                arrDanWei!=null?(arrDanWei[position]!=null?arrDanWei[position]:""):""
        );
        Log.i("yyq",url);
        // The detail page gets a fixed title and the finished URL.
        Intent intent = new Intent(this, JbKwActivity.class);
        intent.putExtra("title","现患病");
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
