/*
 * Lists the years for which exam reports exist and opens the chosen year's report. The year list
 * comes from PhyService.getPhyYearInfo and is kept in a field. A CommonAdapter shows each entry's
 * item name. On a tap, the entry at that position supplies its item flag as the "year" extra for
 * PhyInfoActivity.
 */
package galnevan.zyrf.cqythealth.activity.physearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.adapter.CommonAdapter;
import galnevan.zyrf.cqythealth.model.AssessBean;
import galnevan.zyrf.cqythealth.service.PhyService;

/**
 * @Description:体检报告查询
 */
public class PhyReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * The same list backs the adapter and onItemClick, so a tapped position always indexes the row
     * that was shown.
     */
    private List<AssessBean> list; //年份列表信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phy_report);
        initView();
        initRadioGroup(1);

    }

    public void initView(){
        super.initView();
        listView = (ListView) findViewById(R.id.lv_phyreport_item);
        showBack(true);
        setHeadTitle("体检报告查询");
        listView.setOnItemClickListener(this);
        // The list is loaded synchronously, before the adapter is built.
        list = PhyService.getPhyYearInfo();
        CommonAdapter<AssessBean> adapter = new CommonAdapter<AssessBean>(list, R.layout.layout_assess_item) {
            @Override
            public void bindView(ViewHolder holder, AssessBean obj) {
                holder.setText(R.id.tv_assess_itemName,obj.getItemName());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This guards against a null year list.
        if(list != null){
            AssessBean assessBean = list.get(position);
            Intent intent = new Intent(this,PhyInfoActivity.class);
            // The item flag, not the shown name, becomes the "year" that PhyInfoActivity uses for
            // its title, URL and cache key.
            intent.putExtra("year",assessBean.getItemFlag());
            startActivity(intent);
        }
    }
}
