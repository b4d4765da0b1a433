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
     * 记录 AI 处理日志: written to logcat and appended, with the time, to ai.log in the log
     * directory (which the cache clearing empties).
     */
    public static synchronized void writeAiLog(String msg) {
        Log.i(TAG, msg);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(new File(XEditPathConstants.getLogDir(), "ai.log"), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "writeAiLog failed", e);
        }
    }
}
