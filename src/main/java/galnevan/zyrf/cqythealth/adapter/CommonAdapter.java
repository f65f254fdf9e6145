package galnevan.zyrf.cqythealth.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List and grid adapter over one row layout; subclasses fill each row in bindView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private List<T> mData;
    private int mLayoutId;

    public CommonAdapter(List<T> data, int layoutId) {
        mData = data;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row on every call: callers only colour read rows, so a recycled row would carry
        // that background over to an unread one.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        bindView(new ViewHolder(view), getItem(position));
        return view;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    public static class ViewHolder {
        private View mConvertView;

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public void setText(int viewId, String text) {
            ((TextView) mConvertView.findViewById(viewId)).setText(text);
        }

        public void setRelativeLayoutBg(int viewId, int colorRes) {
            mConvertView.findViewById(viewId).setBackgroundColor(
                    ContextCompat.getColor(mConvertView.getContext(), colorRes));
        }
    }
}
