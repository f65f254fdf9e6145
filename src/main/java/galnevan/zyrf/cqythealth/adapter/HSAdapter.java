/*
 * Supplies grid cells from a string array: the count and items come straight from the array, each
 * item's id is its position, and every cell is a new layout_grid_fx_item view whose tv_subTwoName
 * text shows that string.
 */
package galnevan.zyrf.cqythealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galnevan.zyrf.cqythealth.R;

public class HSAdapter extends BaseAdapter {
    /**
     * Must be non-null with non-null elements, since getCount reads its length and getView calls
     * toString on each element.
     */
    private String[] mArrs;
    private Context mContext;

    public HSAdapter(String[] arrs, Context context) {
        mArrs = arrs;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mArrs.length;
    }

    @Override
    public Object getItem(int position) {
        return mArrs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_grid_fx_item,parent,false);
        TextView textView = (TextView)view.findViewById(R.id.tv_subTwoName);
        textView.setText(mArrs[position].toString());
        return view;
    }
}
