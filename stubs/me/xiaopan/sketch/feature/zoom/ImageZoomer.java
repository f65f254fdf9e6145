// Stand-in for Sketch's ImageZoomer (not served by any registry): zoom gestures and read mode are not rebuilt;
// the picture is shown with the view's scale type.
package me.xiaopan.sketch.feature.zoom;

import android.widget.ImageView;

public class ImageZoomer {
    private final ImageView imageView;

    public ImageZoomer(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setReadMode(boolean readMode) {
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void zoom(float scale, boolean animate) {
    }
}
