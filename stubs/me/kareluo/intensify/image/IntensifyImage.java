// Stand-in for IntensifyImage (not served by any registry): only its scale listener type, which YldMapActivity
// implements.
package me.kareluo.intensify.image;

public interface IntensifyImage {
    interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor);
    }
}
