/*
 * Sends log lines to LogCat under one fixed tag and appends the same lines to a file in an
 * external cache directory, rotating that file into timestamped backups. Each public level method
 * checks a flag computed once from Config.IS_LOG_ENABLE, prefixes the caller's tag with the
 * current thread's name, logs to LogCat and then calls write. write opens the shared logStream
 * lazily through init on first use. commit and commitByFileSize rename the active file and reopen
 * logStream; they and write and init are static synchronized, so all four take the class lock and
 * never interleave on the stream. The debug toast and alert helpers are gated by a separate flag,
 * LibConfig.sIsLogEnable.
 */
package com.torneza.newlink.libcore.util;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.com.homelink.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.ui.utils.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

    /**
     * Resolves to "LogUtil"; used as the prefix in the private helpers' own messages.
     */
    final static String TAG = LogUtil.class.getSimpleName();

    /**
     * Every LogCat line uses this single tag; the caller's tag goes into the message text instead.
     */
    private static final String LOG_TAG_STRING = "homelink_im";
    /**
     * A fixed directory name under Android/data; it is not read from the running app's context.
     */
    private static final String PACKAGE_NAME = "com.android.toplist";
    /**
     * The active log file; rotation renames it to a backup named from LOG_TAG_STRING plus a
     * yyyyMMdd-HHmmss stamp.
     */
    private static final String LOG_FILE_NAME = ".homelink_im.log";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; commitByFileSize rotates only when the file is strictly
     * larger.
     */
    private static final long LOG_SIZE = 5 * 1024 * 1024;

    /**
     * on/off LogCat output
     */
    private static final boolean IS_DEBUGING = Config.IS_LOG_ENABLE;

    public static boolean isDebug() {
        return IS_DEBUGING;
    }

    /**
     * Log level
     */
    static final int LOG_LEVEL_VERBOSE = 0x00;
    /**
     * Levels rise from verbose to error and are compared with <=. A message passes when the output
     * threshold is at or below its level.
     */
    static final int LOG_LEVEL_DEBUG = 0x02;
    static final int LOG_LEVEL_INFO = 0x04;
    static final int LOG_LEVEL_WARN = 0x08;
    static final int LOG_LEVEL_ERROR = 0x10;

    /**
     * LogCat output level
     */
    private static int LOGCAT_LEVEL = IS_DEBUGING ? LOG_LEVEL_DEBUG
            : 0x20;

    /**
     * File log output level
     */
    private static int FILE_LOG_LEVEL = IS_DEBUGING ? LOG_LEVEL_DEBUG
            : 0x20;

    /**
     * Computed once at class load from LOGCAT_LEVEL. With logging on (threshold 0x02), VERBOSE is
     * false (2 <= 0 fails) while DEBUG through ERROR are true. With logging off (0x20), all five
     * are false. Changing the threshold later does not update these flags.
     */
    private static boolean VERBOSE = LOGCAT_LEVEL <= LOG_LEVEL_VERBOSE;
    private static boolean DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
    private static boolean INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
    private static boolean WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
    private static boolean ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;

    /**
     * Each %t conversion consumes its own argument, which is why write passes the date twice. A
     * line reads like "[<date> <time>][D][main:MyTag] : hello".
     */
    private static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";

    /**
     * LogCat only: init calls this before setting initialized. Writing to the file here would
     * re-enter init.
     */
    private static void d(File logFile) {
        if (DEBUG)
            Log.d(LOG_TAG_STRING, TAG + " : Log to file : " + logFile);
    }

    /**
     * The thread name is joined to the tag, so a call from the main thread with tag "Feed" logs
     * "main:Feed : message".
     */
    public static void d(String tag, String string) {
        if (DEBUG) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.d(LOG_TAG_STRING, tag + " : " + string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG)
                write("D", tag, string, null);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (DEBUG) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.d(LOG_TAG_STRING, tag + " : " + msg, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG)
                write("D", tag, msg, throwable);
        }
    }

    /**
     * LogCat only, like d(File); it reports the backup name during rotation.
     */
    private static void v(File backFile) {
        if (VERBOSE)
            Log.v(LOG_TAG_STRING, TAG + " : Create back log file : " + backFile.getName());
    }

    /**
     * Gated by DEBUG and by the debug file threshold, so verbose lines are emitted exactly when
     * debug lines are, marked "V" in the file.
     */
    public static void v(String tag, String string) {
        if (DEBUG) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(LOG_TAG_STRING, tag + " : " + string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG)
                write("V", tag, string, null);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (DEBUG) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(LOG_TAG_STRING, tag + " : " + msg, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG)
                write("V", tag, msg, throwable);
        }
    }

    public static void i(String tag, String string) {
        if (INFO) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.i(LOG_TAG_STRING, tag + " : " + string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO)
                write("I", tag, string, null);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (INFO) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.i(LOG_TAG_STRING, tag + " : " + msg, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO)
                write("I", tag, msg, throwable);
        }
    }

    /**
     * LogCat only; getSDCacheFile calls it when the cache directory cannot be created.
     */
    private static void w() {
        if (WARN)
            Log.w(LOG_TAG_STRING, "Unable to create external cache directory");
    }

    public static void w(String tag, String string) {
        if (WARN) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.w(LOG_TAG_STRING, tag + " : " + string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN)
                write("W", tag, string, null);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (WARN) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.w(LOG_TAG_STRING, tag + " : " + msg, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN)
                write("W", tag, msg, throwable);
        }
    }

    /**
     * LogCat only, with no thread prefix. The failure paths in init and rotation use it so their
     * errors do not call write.
     */
    private static void e(String string, Exception e) {
        if (ERROR) {
            Log.e(LOG_TAG_STRING, string, e);
        }
    }

    public static void e(String tag, String string) {
        if (ERROR) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.e(LOG_TAG_STRING, tag + " : " + string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR)
                write("E", tag, string, null);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (ERROR) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.e(LOG_TAG_STRING, tag + " : " + msg, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR)
                write("E", tag, msg, throwable);
        }
    }

    /**
     * Uses Log.wtf for LogCat, but the file entry is marked "E", the same as e.
     */
    public static void wtf(String tag, String string) {
        if (ERROR) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.wtf(LOG_TAG_STRING, tag + " : " + string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR)
                write("E", tag, string, null);
        }
    }

    public static void wtf(String tag, String msg, Throwable throwable) {
        if (ERROR) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.wtf(LOG_TAG_STRING, tag + " : " + msg, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR)
                write("E", tag, msg, throwable);
        }
    }

    /**
     * Opens the stream on first use, then writes one formatted line, followed by the stack trace
     * and a blank line when a throwable is given.
     */
    private static synchronized void write(String logLevel, String tag, String string, Throwable throwable) {
        if (!initialized)
            init();
        // checkError flushes and reports any earlier output failure. A missing or failed stream
        // takes the else branch.
        if (logStream != null && !logStream.checkError()) {
            Date date = new Date();
            logStream.printf(LOG_ENTRY_FORMAT, date, date, logLevel, tag, " : " + string);
            logStream.println();
            if (throwable != null) {
                throwable.printStackTrace(logStream);
                logStream.println();
            }
        } else {
            // The current entry is dropped; clearing the flag makes the next write call init again
            // to reopen the file.
            initialized = false;
        }
    }

    /**
     * Read and set only inside the synchronized write and init, under the class lock.
     */
    static boolean initialized = false;

    /**
     * Shared by all callers and replaced by init, commit and commitByFileSize. It is created with
     * autoflush, so each println reaches the file.
     */
    static PrintStream logStream;

    /**
     * Synchronized and rechecked, so the flag is read again under the lock. With no mounted
     * storage the flag stays false, so every write retries. Any older stream is closed before the
     * new one replaces it.
     */
    private static synchronized void init() {
        if (!initialized) {
            try {
                File root = getSDCacheFile();
                if (root != null) {
                    File logFile = new File(root, LOG_FILE_NAME);
                    // Returns false when the file exists, which is fine: the stream below opens in
                    // append mode and keeps earlier entries.
                    logFile.createNewFile();
                    d(logFile);
                    closeSilently(logStream);
                    logStream = new PrintStream(new FileOutputStream(logFile, true), true);
                    initialized = true;
                }
            } catch (Exception e) {
                // Any failure is logged to LogCat only; initialized stays false, so the next write
                // tries again.
                e("catch root error", e);
            }
        }
    }

    /**
     * close the closeable object quietly
     *
     * @param closeable closeable to close
     */
    public static void closeSilently(Closeable closeable) {
        // Does nothing for null and swallows any Throwable from close. The failure is reported
        // through d only when DEBUG is on.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable tr) {
                if (DEBUG)
                    d(TAG, tr.toString());
            }
        }
    }

    /**
     * check sd card
     */
    private static boolean isSdCardAvailable() {
        // Needs both the mounted state and an existing storage directory.
        File externalStorage = Environment.getExternalStorageDirectory();
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && externalStorage != null
                && externalStorage.exists();
    }

    /**
     * get cache file
     */
    private static File getSDCacheFile() {
        // Builds <external storage>/Android/data/PACKAGE_NAME/cache. It returns null when storage
        // is not mounted or the directory cannot be made, and callers then skip file logging.
        File root = null;
        if (isSdCardAvailable()) {
            File external = new File(new File(
                    new File(Environment.getExternalStorageDirectory(),
                            "Android"), "data"), PACKAGE_NAME);
            root = new File(external, "cache");
            // mkdirs also creates missing parent directories; it is tried only when the directory
            // is absent.
            if (!root.exists() && !root.mkdirs()) {
                w();
                return null;
            }
        }
        return root;
    }

    /**
     * Closes the shared static stream when a LogUtil instance is finalized, which affects every
     * caller.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        closeSilently(logStream);
    }

    /**
     * Rotates unconditionally and returns the backup's absolute path. It returns null when there
     * is no usable storage or an IOException occurs.
     */
    public synchronized static String commit() {
        String path = null;
        try {
            File root = getSDCacheFile();
            if (root != null) {
                File logFile = new File(root, LOG_FILE_NAME);
                File backFile = new File(root, LOG_TAG_STRING + "_"
                        + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".log");
                // Renaming first keeps the old entries in the backup. The delete and create leave
                // an empty file at the active path.
                logFile.renameTo(backFile);
                logFile.delete();
                logFile.createNewFile();
                v(backFile);
                // The old stream is still bound to the renamed file, so it is closed and replaced
                // to send new entries to the fresh file.
                closeSilently(logStream);
                // initialized is not set here. If init had not yet run, the next write still calls
                // init, which closes this stream and reopens the same file.
                logStream = new PrintStream(new FileOutputStream(logFile, true), true);
                path = backFile.getAbsolutePath();
            }
        } catch (IOException e) {
            e("Create back log file & init log stream failed", e);
        }
        return path;
    }

    public synchronized static void commitByFileSize() {
        try {
            File root = getSDCacheFile();
            if (root != null) {
                File logFile = new File(root, LOG_FILE_NAME);
                // File.length() is 0 for a missing file, so no rotation happens. A file of exactly
                // 5,242,880 bytes is not rotated either.
                if (logFile.length() > LOG_SIZE) {
                    File backFile = new File(root, LOG_TAG_STRING
                            + "_"
                            + new SimpleDateFormat("yyyyMMdd-HHmmss")
                            .format(new Date()) + ".log");
                    logFile.renameTo(backFile);
                    logFile.delete();
                    logFile.createNewFile();
                    v(backFile);
                    closeSilently(logStream);
                    logStream = new PrintStream(new FileOutputStream(logFile,
                            true), true);
                }
            }
        } catch (IOException e) {
            e("Create back log file & init log stream failed", e);
        }
    }

    /**
     * toast, for debug
     */
    public static void debugToast(String hint) {
        // Uses LibConfig.sIsLogEnable, not the Config flag that gates the level methods.
        if (LibConfig.sIsLogEnable) {
            ToastUtil.toast(LibConfig.getContext(), hint);
        }
    }

    /**
     * dialog, for debug
     */
    public static void debugAlert(Activity context, String hint) {
        // Needs an Activity because it shows a dialog; like debugToast, it does nothing unless
        // LibConfig.sIsLogEnable is set.
        if (LibConfig.sIsLogEnable) {
            new MyAlertDialog(context).setIcon(R.drawable.icon_alert_prompt)
                    .setMessage(hint).show();
        }
    }
}
