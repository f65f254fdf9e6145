// Stand-in for IntensifyImageView (not served by any registry): an ImageView that decodes and shows the picture
// from a stream; zooming and tiling of large pictures are not rebuilt.
package me.kareluo.intensify.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class IntensifyImageView extends ImageView {
    public IntensifyImageView(Context context) {
        super(context);
    }

    public IntensifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes and shows the picture, then closes the stream. */
    public void setImage(InputStream inputStream) {
        try {
            setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
