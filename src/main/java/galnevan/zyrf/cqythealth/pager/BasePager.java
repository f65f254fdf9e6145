/*
 * Builds the shared pager shell: a title bar whose back button starts hidden, and a FrameLayout
 * that subclasses fill in their initData. The constructor stores the activity and then inflates
 * the shell through initView, so the title and content views exist before any initData call.
 * gotoDT launches another installed package by its launch intent and falls back to a one-button
 * message dialog when that fails.
 */
package galnevan.zyrf.cqythealth.pager;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;

import galnevan.zyrf.cqythealth.R;

public class BasePager {

    public Activity mActivity;
    public View mRootView;
    public TextView tvTitle;
    public ImageButton btnBackDT;
    public FrameLayout flContent;

    /**
     * initView is public and overridable and runs inside this constructor, so an override executes
     * before any subclass field initializers and can rely only on mActivity, which is assigned
     * just before it.
     */
    public BasePager(Activity activity) {
        this.mActivity = activity;
        this.mRootView = initView();
    }

    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_base_pager, null);
        tvTitle = (TextView) view.findViewById(R.id.textHeadTitle);
        btnBackDT = (ImageButton) view.findViewById(R.id.btnBackDT);

        // The button stays GONE here, so its click listener has no visible effect unless something
        // later makes the button visible.
        btnBackDT.setVisibility(View.GONE);
        initButtonListenner();

        flContent = (FrameLayout) view.findViewById(R.id.fl_pager_content);
        return view;
    }

    public void initData() {

    }

    private void initButtonListenner() {
        btnBackDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // to Home Page
    public void gotoDT()
    {
        try
        {
            Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("galnevan.cqyt.home");
            mActivity.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any exception from looking up or starting the launch intent, including when the
            // target package is not installed, lands here and shows the dialog instead of
            // crashing.
            e.printStackTrace();

            NormalDialog dialog = new NormalDialog(mActivity);
            dialog.isTitleShow(false)
                    .btnNum(1)
                    .btnText("确定")
                    .cornerRadius(5)
                    .contentGravity(Gravity.CENTER)
                    .btnTextSize(15.5f, 15.5f)
                    .widthScale(0.85f);
            dialog.content("未安装大厅！");
            dialog.show();
        }
    }
}
