/*
 * File-system helpers that report success as a boolean instead of throwing: directory creation,
 * file creation with missing parents, and recursive deletion.
 */
package com.torneza.newlink.libbase.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static boolean checkAndMkdirs(String dir) {
        File f = new File(dir);
        return f.exists() || f.mkdirs();
    }

    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Children are deleted depth-first so the directory is empty before its own delete. Failures
     * on children are ignored, so a false result comes only from this file's own delete.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    delete(c);
                }
            }
        }
        return file.delete();
    }
}
