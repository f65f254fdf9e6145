/*
 * Lists ResMedicalTxl entries, one row each, showing each entry's getSsDw value in a single text
 * view. Rows are reused when the list offers one.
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

/**
 * One row per unit: shows getSsDw, the name TxlDetailActivity opens the unit's contacts by.
 */
public class MedicalTxlAdaper extends BaseAdapter {
    private List<ResMedicalTxl> mList;
    private Context mContext;

    public MedicalTxlAdaper(List<ResMedicalTxl> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the ResMedicalTxl itself, typed as Object, so callers must cast it.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no row to recycle. The text is set on every call, so a
        // reused row never keeps an old name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_txl_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_txl_name);
        textView.setText(mList.get(position).getSsDw());
        return convertView;
    }
}
