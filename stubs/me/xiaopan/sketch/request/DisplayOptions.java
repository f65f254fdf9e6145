// Stand-in for Sketch's DisplayOptions (not served by any registry): the loading and error pictures of a display.
package me.xiaopan.sketch.request;

public class DisplayOptions {
    private int loadingImage;
    private int errorImage;

    /** The stand-in has no cache: every display goes to the network, as NET allows. */
    public DisplayOptions setRequestLevel(RequestLevel requestLevel) {
        return this;
    }

    public DisplayOptions setLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public DisplayOptions setErrorImage(int resId) {
        errorImage = resId;
        return this;
    }

    public int getLoadingImage() {
        return loadingImage;
    }

    public int getErrorImage() {
        return errorImage;
    }
}
