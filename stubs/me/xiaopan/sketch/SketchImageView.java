// Stand-in for Sketch's SketchImageView (not served by any registry): displayImage(url) shows the loading
// picture, fetches the picture through okhttp3 off the main thread and shows it (or the error picture) on the
// main thread, telling the listener. Zooming and large-image tiling are not rebuilt.
package me.xiaopan.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import me.xiaopan.sketch.feature.zoom.ImageZoomer;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.DisplayListener;
import me.xiaopan.sketch.request.DisplayOptions;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SketchImageView extends ImageView {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final ImageZoomer imageZoomer = new ImageZoomer(this);
    private DisplayOptions options = new DisplayOptions();
    private DisplayListener displayListener;
    private String uri;
    // Counts displayImage calls, so that an answer to an older call is dropped.
    private int displayCount;
    private boolean failed;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(DisplayOptions options) {
        this.options = options;
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * Ignored here, so the view never zooms; in Sketch this turns on pinch and double-tap zooming.
     */
    public void setSupportZoom(boolean supportZoom) {
    }

    /**
     * Ignored here; in Sketch this turns on piece-by-piece display of very large pictures.
     */
    public void setSupportLargeImage(boolean supportLargeImage) {
    }

    public ImageZoomer getImageZoomer() {
        return imageZoomer;
    }

    /** With true, a tap on the error picture displays the same uri again. */
    public void setClickRetryOnError(boolean clickRetryOnError) {
        setOnClickListener(clickRetryOnError ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed) {
                    displayImage(uri);
                }
            }
        } : null);
    }

    public void displayImage(String uri) {
        this.uri = uri;
        failed = false;
        final int count = ++displayCount;
        final DisplayListener listener = displayListener;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (options.getLoadingImage() != 0) {
            setImageResource(options.getLoadingImage());
        }
        if (listener != null) {
            listener.onStarted();
        }
        // Always downloads, with no memory or disk cache as Sketch has; and since OkHttp's builder
        // takes only http or https, a file, asset or drawable uri, which Sketch shows, throws
        // here.
        CLIENT.newCall(new Request.Builder().url(uri).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postResult(mainHandler, count, listener, null, null, ErrorCause.DOWNLOAD_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postResult(mainHandler, count, listener, null, null, ErrorCause.DOWNLOAD_FAILED);
                        return;
                    }
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream(), null, decodeOptions);
                    postResult(mainHandler, count, listener, bitmap, decodeOptions.outMimeType,
                            bitmap == null ? ErrorCause.DECODE_FAILED : null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postResult(Handler mainHandler, final int count, final DisplayListener listener,
                            final Bitmap bitmap, final String mimeType, final ErrorCause errorCause) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (count != displayCount) {
                    if (listener != null) {
                        listener.onCanceled(CancelCause.BE_REPLACED);
                    }
                } else if (errorCause != null) {
                    failed = true;
                    if (options.getErrorImage() != 0) {
                        setImageResource(options.getErrorImage());
                    }
                    if (listener != null) {
                        listener.onError(errorCause);
                    }
                } else {
                    setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onCompleted(ImageFrom.NETWORK, mimeType);
                    }
                }
            }
        });
    }
}
