/*
 * Decides when to replace a loading overlay with the loaded content. A lazily created shared
 * instance offers one method for each kind of content view. Each method reads the LoadingLayout's
 * current state. Unless that state is network error, timeout, load error or no data, it hides the
 * overlay and makes the view visible. When one of those four states is active, nothing changes, so
 * the error or empty screen stays in front.
 */
package galnevan.zyrf.cqythealth.utils;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import galnevan.zyrf.cqythealth.view.LoadingLayout;

/**
 * 页面加载辅助类
 */
public class LoadingUtil {
    /**
     * Created on first use, then reused by every later getInstance call.
     */
    private static LoadingUtil loadingUtil ;

    /**
     * synchronized so that two concurrent first calls cannot create two instances.
     */
    public static synchronized LoadingUtil getInstance(){
        if(loadingUtil==null){
            loadingUtil=new LoadingUtil();
        }
        return loadingUtil;
    }

    /**
     * 加载状态为 -1、6、4、5 时不显示布局
     */
    public void linearLayoutShow(LinearLayout linearLayout,LoadingLayout loadingLayout) {
        // loadingLayout must be non-null because getState is read first. For example, with state
        // LOADDATA_NODATA the condition fails, so the no-data screen stays and linearLayout keeps
        // its current visibility.
        if (   loadingLayout.getState()!=LoadingLayout.NETWORK_ERROR
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_TIMEOUT
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_ERROR
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_NODATA) {
            loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            // A null layout still hides the overlay, and only the visibility change is skipped.
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same state rule as linearLayoutShow, applied to a RelativeLayout.
     */
    public void relativeLayoutShow(RelativeLayout relativeLayout, LoadingLayout loadingLayout) {
        if (   loadingLayout.getState()!=LoadingLayout.NETWORK_ERROR
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_TIMEOUT
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_ERROR
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_NODATA) {
            loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same state rule, applied to a ListView, which may be null.
     */
    public void listviewShow(ListView listView, LoadingLayout loadingLayout) {
        if ( loadingLayout.getState()!=LoadingLayout.NETWORK_ERROR
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_TIMEOUT
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_ERROR
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_NODATA) {
            loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void webviewShow(WebView webView,LoadingLayout loadingLayout) {
        if (   loadingLayout.getState()!=LoadingLayout.NETWORK_ERROR
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_TIMEOUT
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_ERROR
                &&loadingLayout.getState()!=LoadingLayout.LOADDATA_NODATA) {
            loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            // Unlike the other methods, webView is not null-checked here, so callers must pass a
            // real view.
            webView.setVisibility(View.VISIBLE);
        }
    }



}
