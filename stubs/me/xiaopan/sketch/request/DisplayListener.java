// Stand-in for Sketch's DisplayListener (not served by any registry): told on the main thread how a display went.
package me.xiaopan.sketch.request;

public interface DisplayListener {
    void onStarted();

    void onCompleted(ImageFrom imageFrom, String mimeType);

    void onError(ErrorCause errorCause);

    void onCanceled(CancelCause cause);
}
