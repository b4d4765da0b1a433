/*
 * Sends each message to logcat under a fixed tag and also appends it to ai.log in the log
 * directory, with a millisecond timestamp in front.
 */
package com.ds.xedit.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: LogUtil
 * @Description: 日志
 **/
public class LogUtil {

    private static final String TAG = "XEditAI";

    /**
     * 记录 AI 处理日志：写入logcat，并带时间追加到日志目录的ai.log
     */
    public static synchronized void writeAiLog(String msg) {
        Log.i(TAG, msg);
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        // The true argument opens the file in append mode, so earlier entries stay; the
        // synchronized method keeps lines from threads in this process from interleaving.
        try (FileWriter writer = new FileWriter(new File(XEditPathConstants.getLogDir(), "ai.log"), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            // A failed open or write is only logged; the IOException never reaches the caller.
            Log.e(TAG, "writeAiLog failed", e);
        }
    }
}
