// Stand-in for Sketch's CancelCause (not served by any registry): why a display was dropped.
package me.xiaopan.sketch.request;

public enum CancelCause {
    /** A newer displayImage call on the same view took its place. */
    BE_REPLACED
}
