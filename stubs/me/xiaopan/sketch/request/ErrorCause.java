// Stand-in for Sketch's ErrorCause (not served by any registry): why a picture could not be shown.
package me.xiaopan.sketch.request;

public enum ErrorCause {
    DOWNLOAD_FAILED,
    DECODE_FAILED
}
