package com.torneza.newlink.libcore.util;

import android.os.Environment;

import java.io.File;

/** Picture files under the DCIM folder. */
public class PicFileUtil {

    public static final String PATH_PHOTOGRAPH = "NewLink";

    public static File getDCIMFile(String folder, String fileName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
