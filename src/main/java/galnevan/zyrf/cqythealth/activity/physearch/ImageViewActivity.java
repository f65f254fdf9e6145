/*
 * Shows the image at the intent's url in a zoomable SketchImageView and mirrors its display events
 * onto a LoadingLayout overlay. initView reads url, title and pageType, wires the overlay's reload
 * button to call loadImage again with the same url, then starts the first load. loadImageFromNet
 * is a separate OkHttp path that fetches a Bitmap and keeps it in mBitmap, which onDestroy
 * recycles.
 */
package galnevan.zyrf.cqythealth.activity.physearch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.feature.zoom.ImageZoomer;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.DisplayListener;
import me.xiaopan.sketch.request.DisplayOptions;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;
import me.xiaopan.sketch.request.RequestLevel;

import okhttp3.Call;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.BaseActivity;
import galnevan.zyrf.cqythealth.view.LoadingLayout;
import galnevan.zyrf.cqythealth.view.gestureimageview.GestureImageView;

public class ImageViewActivity extends BaseActivity {
    private GestureImageView imageView;
    private LoadingLayout loadingLayout;
    /**
     * Overwritten from the intent in initView, which onCreate calls before passing this value to
     * initRadioGroup.
     */
    private int pageType = 1;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        initView();
        initRadioGroup(pageType);
    }

    @Override
    public void initView() {
        super.initView();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        Intent intent = getIntent();
        // Final so the reload listener can capture it and retry the same address.
        final String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        pageType = intent.getIntExtra("pageType", 1);
        showBack(true);
        setHeadTitle(title);
        loadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage(url);
            }
        });
        loadImage(url);
    }


    private void loadImageFromNet(String url) {
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                // A null bitmap that arrives without an error is shown as the timeout state.
                if (response != null) {
                    mBitmap = response;
                    imageView.setImageBitmap(mBitmap);
                } else {
                    loadingLayout.setLoadingLayout(LoadingLayout.LOADDATA_TIMEOUT);
                }
            }

            @Override
            public void onAfter(int id) {
                // Hides the overlay unless onError or onResponse has just set the error or timeout
                // state, which must stay visible.
                if (loadingLayout.getState() != LoadingLayout.NETWORK_ERROR && loadingLayout.getState() != LoadingLayout.LOADDATA_TIMEOUT) {
                    loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixels of a bitmap fetched by loadImageFromNet; nulling the field prevents a
        // second recycle.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }


    /**
     * Reconfigures the view on every call, including retries from the reload button, and then
     * starts the display.
     */
    private void loadImage(String url) {
        SketchImageView ivKHImage = (SketchImageView) findViewById(R.id.ivKWImage);
        DisplayOptions options = new DisplayOptions();
        // Lets the request go as far as the network instead of stopping at local caches.
        options.setRequestLevel(RequestLevel.NET);
        options.setLoadingImage(R.mipmap.image_loading);
        options.setErrorImage(R.mipmap.image_error);
        ivKHImage.setOptions(options);
        ivKHImage.setSupportZoom(true);
        // Tapping the image after a failed display retries it.
        ivKHImage.setClickRetryOnError(true);
        ImageZoomer imageZoomer = ivKHImage.getImageZoomer();
        imageZoomer.setReadMode(true);
        imageZoomer.setScaleType(ImageView.ScaleType.FIT_START);
        imageZoomer.zoom(3.0f, true);
        ivKHImage.setScaleType(ImageView.ScaleType.FIT_START);
        ivKHImage.setSupportLargeImage(true);
        // A start shows the loading state, completion or cancel hides the overlay, and an error
        // shows the reload state, whose button was wired in initView.
        ivKHImage.setDisplayListener(new DisplayListener() {
            @Override
            public void onCompleted(ImageFrom imageFrom, String mimeType) {
                Log.i("onCompleted", "完成");
                loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            }

            @Override
            public void onStarted() {
                Log.i("onStarted", "开始");
                loadingLayout.setLoadingLayout(LoadingLayout.NETWORK_LOADING);
            }

            @Override
            public void onError(ErrorCause errorCause) {
                loadingLayout.setLoadingLayout(LoadingLayout.RELOAD);
            }

            @Override
            public void onCanceled(CancelCause cause) {
                Log.i("onCanceled", "取消");
                loadingLayout.setLoadingLayout(LoadingLayout.HIDE_LAYOUT);
            }
        });

        ivKHImage.displayImage(url);
    }
}
