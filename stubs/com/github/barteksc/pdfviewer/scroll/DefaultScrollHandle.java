// Stand-in for android-pdf-viewer's DefaultScrollHandle (not served here: the served build needs native pdfium
// and AndroidX): the stand-in PDFView renders no pages, so there is nothing for the handle to scroll.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
