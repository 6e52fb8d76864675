// Stand-in for the maker's com.cydetec.common.utils.io.FileUtil: plain java.io file helpers.
package com.cydetec.common.utils.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /** Makes the directory (and its parents) when it is missing; true when it exists afterwards. */
    public static boolean checkAndMkdirs(String path) {
        if (path == null) return false;
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyFile(InputStream in, File dest) {
        if (in == null || dest == null) return false;
        File parent = dest.getParentFile();
        if (parent != null) checkAndMkdirs(parent.getPath());
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean copyFile(String src, String dest) {
        if (src == null || dest == null) return false;
        try {
            return copyFile(new java.io.FileInputStream(src), new File(dest));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) for (File c : children) delete(c);
        }
        return file.delete();
    }

    /** Deletes a file or a directory with its content; throws when something stays. */
    public static void forceDelete(File file) throws IOException {
        if (file == null || !file.exists()) {
            throw new java.io.FileNotFoundException("File does not exist: " + file);
        }
        if (!delete(file)) {
            throw new IOException("Unable to delete file: " + file);
        }
    }

    /** Deletes a directory with its content (nothing when it is missing); throws when it stays. */
    public static void deleteDirectory(File directory) throws IOException {
        if (directory != null && directory.exists() && !delete(directory)) {
            throw new IOException("Unable to delete directory: " + directory);
        }
    }

    /** Copies src over dest (parents made as needed); an IOException when reading or writing fails. */
    public static void copy(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) checkAndMkdirs(parent.getPath());
        try (InputStream in = new java.io.FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }
}
