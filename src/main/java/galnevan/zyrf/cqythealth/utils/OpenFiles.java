/*
 * Builds an ACTION_VIEW Intent for a file by mapping its extension to a MIME type. Extensions not
 * in the table produce null instead of an Intent.
 */
package galnevan.zyrf.cqythealth.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文件后缀选择打开方式
 */
public class OpenFiles {

    /**
     * @param suffix 不带点的后缀，如 pdf
     * @return 打开文件的Intent，未知后缀返回null
     */
    public static Intent selectFileOpenType(File file, String suffix) {
        // Lower-cases the suffix first, so "PDF" and "pdf" map the same way; the suffix must not
        // be null.
        String type = getMimeType(suffix.toLowerCase());
        if (type == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the Intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    private static String getMimeType(String suffix) {
        switch (suffix) {
            case "pdf":
                return "application/pdf";
            case "doc":
            case "docx":
                // The new and old Office extensions share one type: docx with doc, and likewise
                // xlsx and pptx with xls and ppt.
                return "application/msword";
            case "xls":
            case "xlsx":
                return "application/vnd.ms-excel";
            case "ppt":
            case "pptx":
                return "application/vnd.ms-powerpoint";
            case "txt":
                return "text/plain";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                // Images get a wildcard subtype, so any image viewer can match.
                return "image/*";
            default:
                return null;
        }
    }
}
