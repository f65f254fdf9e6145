/*
 * Builds paths under a fixed folder on external storage and creates that folder on demand. The
 * constructor fills the static root and folder-name fields, and every method joins them into the
 * path it uses.
 */
package galnevan.zyrf.cqythealth.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /**
     * Static, so all instances share it, and each constructor call sets it to the same value
     * again.
     */
    private static String SDPATH;

    private static String dirName;

    public FileUtil() {
        //得到当前外部存储设备的目录
        // /SDCARD
        SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/";
        dirName = "cqyhealth";
    }

    /**
     * 在SD卡上创建目录
     *
     * @return
     */
    public File createDir() {
        // mkdir creates only the last path level, and the File is returned either way.
        File dir = new File(SDPATH + dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public String getFilePath() {
        return SDPATH + dirName;
    }

    /**
     * 判断文件是否已经存在
     *
     * @return
     */
    public boolean isExist(String fileUrl) {
        // fileUrl is resolved inside the folder, so "a.pdf" checks the root followed by
        // cqyhealth/a.pdf.
        File file = new File(SDPATH + dirName + "/" + fileUrl);
        return file.exists();
    }

    public String getPdfFilePath(String url) {
        return SDPATH + dirName + "/" + url;
    }

}
