/*
 * Persists editor settings in private SharedPreferences files through static get/set pairs, each
 * pair opening the preferences file that groups its setting: cache cleanup, media download, GPU
 * use and warnings. Every getter supplies its own default when the key is absent, so nothing needs
 * to be seeded first. Writes use apply(), which updates the in-memory values at once and saves to
 * disk in the background. Two setters also clear a dependent key, so toggling auto-clear restarts
 * the cleanup clock and toggling downloads resets the size limit to its default.
 */
package com.ds.xedit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class XEditSettingParamUtil {

    /**
     * Names of the preferences files; each holds a separate group of keys, so key strings inside
     * different groups never clash.
     */
    private static final String KEY_CACHE = "com.ds.xedit.cache";

    private static final String KEY_MEDIA_DOWNLOAD = "com.ds.xedit.media_download";

    private static final String KEY_USE_GPU = "com.ds.xedit.engine_use_gpu";

    private static final String KEY_WARNING = "com.ds.xedit.warning";

    /**
     * Keys inside the files above: auto_clear and last_auto_clear_date live in the cache file,
     * decode and encode in the GPU file, the two download keys in the download file.
     */
    private static final String KEY_AUTO_CLEAR = "auto_clear";

    private static final String KEY_LAST_AUTO_CLEAR_DATE = "last_auto_clear_date";

    private static final String KEY_MEDIA_DOWNLOAD_ENABLED = "media_download_enabled";

    private static final String KEY_MEDIA_DOWNLOAD_BYTE_SIZE = "media_download_byte_size";

    private static final String KEY_DECODE = "decode";

    private static final String KEY_ENCODE = "encode";

    private static final String KEY_WARNING_ENABLED = "warning_enabled";

    public static boolean getAutoClearCache(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_CACHE,
                Context.MODE_PRIVATE);
        // Defaults to true, so automatic cache clearing is on until turned off.
        return sharedPreferences.getBoolean(KEY_AUTO_CLEAR, true);
    }


    public static void setAutoClearCache(@NonNull Context context, boolean enable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_CACHE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_AUTO_CLEAR, enable);
        // Dropping the stored timestamp makes the next getLastAutoClearCacheDate call re-seed it
        // with the current time, so the interval counts from this toggle.
        editor.remove(KEY_LAST_AUTO_CLEAR_DATE);
        editor.apply();
    }

    public static long getLastAutoClearCacheDate(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_CACHE,
                Context.MODE_PRIVATE);
        long currentTime = sharedPreferences.getLong(KEY_LAST_AUTO_CLEAR_DATE, 0);
        // Zero means no timestamp is stored yet, on first use or after setAutoClearCache cleared
        // it. The current time is saved and returned, so a caller comparing against it sees zero
        // elapsed time rather than time since the epoch.
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(KEY_LAST_AUTO_CLEAR_DATE, currentTime);
            editor.apply();
        }
        return currentTime;
    }



    public static void refreshLastAutoClearCacheDate(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_CACHE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the timestamp with now, restarting the interval that
        // getLastAutoClearCacheDate reports.
        editor.putLong(KEY_LAST_AUTO_CLEAR_DATE, System.currentTimeMillis());
        editor.apply();
    }


    public static boolean getUseGpuDecode(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_USE_GPU,
                Context.MODE_PRIVATE);
        // GPU decoding defaults to off, while GPU encoding below defaults to on.
        return sharedPreferences.getBoolean(KEY_DECODE, false);
    }

    public static void setUseGpuDecode(@NonNull Context context, boolean use) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_USE_GPU,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_DECODE, use);
        editor.apply();
    }

    public static boolean getUseGpuEncode(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_USE_GPU,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_ENCODE, true);
    }


    public static void setUseGpuEncode(@NonNull Context context, boolean use) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_USE_GPU,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ENCODE, use);
        editor.apply();
    }


    public static boolean getMediaDownloadEnabled(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MEDIA_DOWNLOAD,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_MEDIA_DOWNLOAD_ENABLED, true);
    }

    public static void setMediaDownloadEnabled(@NonNull Context context, boolean enabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MEDIA_DOWNLOAD,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_MEDIA_DOWNLOAD_ENABLED, enabled);
        // Clearing the size makes getMediaDownloadByteSize fall back to its default after every
        // enable or disable.
        editor.remove(KEY_MEDIA_DOWNLOAD_BYTE_SIZE);
        editor.apply();
    }


    public static long getMediaDownloadByteSize(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MEDIA_DOWNLOAD,
                Context.MODE_PRIVATE);
        // The default limit is 20971520 bytes, that is 20 × 1024 × 1024.
        return sharedPreferences.getLong(KEY_MEDIA_DOWNLOAD_BYTE_SIZE, 20971520);
    }

    public static void setMediaDownloadByteSize(@NonNull Context context, long size) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MEDIA_DOWNLOAD,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_MEDIA_DOWNLOAD_BYTE_SIZE, size);
        editor.apply();
    }


    public static boolean getWarningEnabled(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_WARNING,
                Context.MODE_PRIVATE);
        // Warnings are enabled by default until turned off.
        return sharedPreferences.getBoolean(KEY_WARNING_ENABLED, true);
    }


    public static void setWarningEnabled(@NonNull Context context, boolean enable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_WARNING,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_WARNING_ENABLED, enable);
        editor.apply();
    }


}
