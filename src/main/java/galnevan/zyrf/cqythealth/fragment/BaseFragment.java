/*
 * Splits fragment setup into two steps. Subclasses return their view from initView, called from
 * onCreateView, and load data in initData, which runs after the host activity's creation.
 */
package galnevan.zyrf.cqythealth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: initView gives the fragment's view, initData runs once the activity is created.
 */
public abstract class BaseFragment extends Fragment {

    public Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before onCreateView, so mActivity is available inside
        // initView.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initView, so initData can fill the views built there.
        initData();
    }

    public abstract View initView();

    public abstract void initData();
}
