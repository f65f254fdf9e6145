/*
 * Feeds a list of ResMedicalTxl records to a list view, one row per record. getView inflates
 * layout_txldetail_item only when no recycled row is passed in. It caches that row's TextViews in
 * a viewHolder kept as the row's tag, then refills the six shown fields from the record at that
 * position.
 */
package galnevan.zyrf.cqythealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.model.ResMedicalTxl;

public class TxlDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<ResMedicalTxl> mList;

    public TxlDetailAdapter(List<ResMedicalTxl> list, Context mContext) {
        mList = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder ;
        // A recycled row already carries its holder in the tag, so inflation and lookups are
        // skipped. Every field is rewritten below, so no text from the row's earlier position
        // survives.
        if (convertView == null){
            viewHolder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_txldetail_item, parent, false);
            viewHolder.tv_txl_jgName = (TextView)convertView.findViewById(R.id.tv_txl_jgName);
            viewHolder.tv_txl_ssjg = (TextView)convertView.findViewById(R.id.tv_txl_ssjg);
            viewHolder.tv_txl_jb = (TextView)convertView.findViewById(R.id.tv_txl_jb);
            viewHolder.tv_txl_address = (TextView)convertView.findViewById(R.id.tv_txl_address);
            viewHolder.tv_txl_phone = (TextView)convertView.findViewById(R.id.tv_txl_phone);
            viewHolder.tv_txl_jjphone = (TextView)convertView.findViewById(R.id.tv_txl_jjphone);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (viewHolder)convertView.getTag();
        }
        ResMedicalTxl medicalTxl = mList.get(position);
        // Each text is a fixed label prefix plus the record value; Java string concatenation turns
        // a null value into the word null, so a null level shows the label followed by null.
        viewHolder.tv_txl_jgName.setText("机构名称:"+medicalTxl.getYwsMc());
        viewHolder.tv_txl_ssjg.setText("所属单位:"+medicalTxl.getSsDw());
        viewHolder.tv_txl_jb.setText("级别:"+medicalTxl.getYwsJb());
        viewHolder.tv_txl_address.setText("地址:"+medicalTxl.getYwsDz());
        // Both phone fields get the bare value with no label prefix.
        viewHolder.tv_txl_phone.setText(medicalTxl.getYwsDh());

        viewHolder.tv_txl_jjphone.setText(medicalTxl.getJjJzDh());

        return convertView;
    }

    /**
     * Holds a row's views once they are found; getView assigns only six of these fields.
     */
    static class viewHolder {
        public TextView tv_txl_jgName;
        public TextView tv_txl_ssjg;
        public  TextView tv_txl_jb;
        public  TextView tv_txl_address;
        public TextView tv_txl_phone;
        public TextView tv_txl_phone1;
        public TextView tv_txl_phone2;
        public TextView tv_txl_jjphone;
        public TextView tv_txl_jjphone1;
        public TextView tv_txl_jjphone2;
    }
}
