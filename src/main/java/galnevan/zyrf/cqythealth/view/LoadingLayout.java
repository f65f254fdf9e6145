/*
 * A status panel that inflates a progress animation, a tip text and a reload button, and switches
 * them through states chosen by setLoadingLayout. Each visible state sets whether the panel is
 * enabled, starts or stops the progress, and sets the tip. It hides the reload button except in
 * RELOAD. mState records the chosen state for getState. getReloadButton hands the button out so
 * callers can react to a retry.
 */
package galnevan.zyrf.cqythealth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmevan.metroloading.MetroLoadingView;

import galnevan.zyrf.cqythealth.R;

/**
 * 应用中共使用的自定义控件 加载进度/刷新/错误/无数据原因提示控件
 */
public class LoadingLayout extends LinearLayout {

    /**
     * These are inputs to setLoadingLayout. HIDE_LAYOUT is never stored in mState, and STATE_NONE
     * is only ever a stored value.
     */
    public final static int NETWORK_ERROR = -1;
    public final static int HIDE_LAYOUT = 0;
    public final static int STATE_NONE = 1;
    public final static int NETWORK_LOADING = 2;
    //暂无数据，可刷新
    public final static int NETWORK_REFRESH = 3;
    //加载数据出错
    public final static int LOADDATA_ERROR = 4;
    //没有数据
    public final static int LOADDATA_NODATA = 5;
    //服务器响应超时
    public final static int LOADDATA_TIMEOUT = 6;
    //重新加载
    public final static int RELOAD = 7;
    private MetroLoadingView mProgress;
    private TextView mTextView;
    private CustomButton reloadButton;

    /**
     * 当前LoadingView所处的状态
     */
    public int mState = STATE_NONE;

    /**
     * 上下文
     */
    private Context mContext;


    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The panel starts disabled, as in NETWORK_LOADING and HIDE_LAYOUT; every other handled
        // state enables it.
        setEnabled(false);
        // attachToRoot is false, so the inflated child itself is returned and then added by
        // addView; the parent argument still supplies its layout params.
        View mLoading = LayoutInflater.from(mContext).inflate(R.layout.layout_loading, this, false);
        mTextView = (TextView) mLoading.findViewById(R.id.tv_tip);
        reloadButton = (CustomButton) mLoading.findViewById(R.id.reload);
        mProgress = (MetroLoadingView) mLoading.findViewById(R.id.m_loading);
        mProgress.start();
        addView(mLoading);
    }

    public int getState() {
        return mState;
    }

    public void setLoadingLayout(int type) {
        // Any value without a case, including STATE_NONE, leaves the view unchanged.
        switch (type) {
            case NETWORK_ERROR:
                setEnabled(true);
                mState = NETWORK_ERROR;
                setVisibility(VISIBLE);
                mProgress.stop();
                mTextView.setText("请连接示例内部网络后使用");
                reloadButton.setVisibility(GONE);
                break;
            // This records STATE_NONE rather than HIDE_LAYOUT and leaves the progress, tip and
            // button as they were. Showing the panel again needs another call with a visible
            // state.
            case HIDE_LAYOUT:
                setEnabled(false);
                mState = STATE_NONE;
                setVisibility(GONE);
                break;
            case NETWORK_LOADING:
                setEnabled(false);
                mState = NETWORK_LOADING;
                setVisibility(VISIBLE);
                mProgress.start();
                // This is the only tip taken from string resources; the others are literal text.
                mTextView.setText(R.string.loading);
                reloadButton.setVisibility(GONE);
                break;
            case NETWORK_REFRESH:
                setEnabled(true);
                mState = NETWORK_REFRESH;
                setVisibility(View.VISIBLE);
                mProgress.stop();
                mTextView.setText("暂无数据,刷新可能会有更新哦");
                reloadButton.setVisibility(GONE);
                break;
            case LOADDATA_ERROR:
                setEnabled(true);
                mState = LOADDATA_ERROR;
                setVisibility(View.VISIBLE);
                mProgress.stop();
                mTextView.setText("暂无最新数据");
                reloadButton.setVisibility(GONE);
                break;
            case LOADDATA_NODATA:
                setEnabled(true);
                mState = LOADDATA_NODATA;
                setVisibility(View.VISIBLE);
                mProgress.stop();
                mTextView.setText("暂无数据");
                reloadButton.setVisibility(GONE);
                break;
            case LOADDATA_TIMEOUT:
                setEnabled(true);
                mState = LOADDATA_TIMEOUT;
                setVisibility(View.VISIBLE);
                mProgress.stop();
                mTextView.setText("服务器响应超时");
                reloadButton.setVisibility(GONE);
                break;
            // This is the only state that shows the reload button; every other visible state hides
            // it.
            case RELOAD:
                setEnabled(true);
                mState = RELOAD;
                setVisibility(View.VISIBLE);
                mProgress.stop();
                mTextView.setText("图片加载失败，请重试！");
                reloadButton.setVisibility(VISIBLE);
                break;

        }
    }

    public CustomButton getReloadButton() {
        return reloadButton;
    }

}
