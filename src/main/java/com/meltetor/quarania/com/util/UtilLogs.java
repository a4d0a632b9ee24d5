/*
 * Routes log messages to android.util.Log only when a marker line is found in a config file on
 * external storage, and can also dump the system log buffer to a file there. A lazily built
 * LogManager reads the config once, so the on/off decision is fixed from then on and later edits
 * to the file have no effect while the manager lives. Every i, d, w, e and v overload asks that
 * manager first, then logs under one tag; the subTag variants join the two parts with an arrow.
 */
package com.meltetor.quarania.com.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Wraps android.util.Log under the fixed tag "QuaraNia". Each call first checks the flag held by
 * LogManager, which is created on first use.
 */
public class UtilLogs {
    /**
     * Resolved once, when the class loads, from the external storage root at that moment.
     */
    private static final String CONFIG_FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/config.dat";
    private static final String FILE_NAME = "QuaraNia.log";
    private static final String TAG = "QuaraNia";
    private static UtilLogs.LogManager instance;

    /**
     * The first call builds the manager, which reads the config file in its constructor. Later
     * calls return that same manager.
     */
    private static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }

        return instance;
    }

    /**
     * A subTag is joined to the content as "subTag->content", so i("Net", "ok") logs "Net->ok"
     * under QuaraNia.
     */
    public static void i(String subTag, String content) {
        if (getInstance().isShowLog()) {
            Log.i(TAG, subTag + "->" + content);
        }
    }

    public static void i(String content) {
        if (getInstance().isShowLog()) {
            Log.i(TAG, content);
        }
    }

    public static void d(String subTag, String content) {
        if (getInstance().isShowLog()) {
            Log.d(TAG, subTag + "->" + content);
        }
    }

    public static void d(String content) {
        if (getInstance().isShowLog()) {
            Log.d(TAG, content);
        }
    }

    public static void w(String subTag, String content) {
        if (getInstance().isShowLog()) {
            Log.w(TAG, subTag + "->" + content);
        }
    }

    /**
     * Log.w appends the throwable's stack trace after the joined message.
     */
    public static void w(String subTag, String content, Throwable tr) {
        if (getInstance().isShowLog()) {
            Log.w(TAG, subTag + "->" + content, tr);
        }
    }

    public static void w(String content) {
        if (getInstance().isShowLog()) {
            Log.w(TAG, content);
        }
    }

    public static void w(String content, Throwable tr) {
        if (getInstance().isShowLog()) {
            Log.w(TAG, content, tr);
        }
    }

    public static void e(String subTag, String content) {
        if (getInstance().isShowLog()) {
            Log.e(TAG, subTag + "->" + content);
        }
    }

    public static void e(String subTag, String content, Throwable tr) {
        if (getInstance().isShowLog()) {
            Log.e(TAG, subTag + "->" + content, tr);
        }
    }

    public static void e(String content) {
        if (getInstance().isShowLog()) {
            Log.e(TAG, content);
        }
    }

    public static void e(String content, Throwable tr) {
        if (getInstance().isShowLog()) {
            Log.e(TAG, content, tr);
        }
    }

    public static void v(String subTag, String content) {
        if (getInstance().isShowLog()) {
            Log.v(TAG, subTag + "->" + content);
        }
    }

    public static void v(String content) {
        if (getInstance().isShowLog()) {
            Log.v(TAG, content);
        }
    }
    /**
     * 信息写入本地文件
     */
    public static void Save() {
        File filename = null;

        try {
            filename = new File(Environment.getExternalStorageDirectory()
                    + "/" + FILE_NAME);
            // createNewFile returns false and leaves the file untouched when it already exists.
            // logcat then writes into that path.
            filename.createNewFile();

            // -d makes logcat dump the current buffer and exit instead of following new entries,
            // and -f names the output file.
            String cmd = "logcat -d -f " + filename.getAbsolutePath();

            // exec starts the process and returns without waiting for it, so the file may still be
            // incomplete when Save returns. Errors inside logcat are not reported here.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class LogManager {
        /**
         * Defaults to off, so a missing or unreadable config file leaves all logging disabled.
         */
        private boolean isShow = false;

        public LogManager() {
            readConfig();
        }

        public boolean isShowLog() {
            return isShow;
        }

        private void readConfig() {
            File file = new File(CONFIG_FILE_PATH);

            if (file.exists()) {
                BufferedReader input = null;

                try {
                    input = new BufferedReader(new FileReader(file));

                    String tempString = null;

                    // Every line is scanned, and one exact match is enough. Once the flag is set,
                    // nothing resets it to false.
                    while ((tempString = input.readLine()) != null) {
                        if ((tempString != null)
                                && ("*1001#".equals(tempString))) {
                            isShow = true;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            // Close runs even after a read error, and isShow keeps whatever value
                            // it had before the error.
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
