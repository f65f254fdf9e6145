/*
 * Lists video names from a String array, one recycled row per name.
 */
package galnevan.zyrf.cqythealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galnevan.zyrf.cqythealth.R;

/**
 * One row per video name.
 */
public class VedioAdaper extends BaseAdapter {
    private String[] mNames;
    private Context mContext;

    public VedioAdaper(String[] names, Context context) {
        mNames = names;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reads the length of the array passed in. Changes to that array's elements show up after
        // the list is refreshed, but the count cannot grow.
        return mNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only without a row to recycle. The name is rewritten on every call, so recycled
        // rows show the right entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_vedio_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_vedio_name);
        textView.setText(mNames[position]);
        return convertView;
    }
}
