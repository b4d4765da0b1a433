// Stand-in for AgentWeb's com.just.agentweb.AgentWebConfig (not served): the WebView's cache folders
// and cookies.
package com.just.agentweb;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.File;

public class AgentWebConfig {

    /**
     * The folder the WebView keeps its disk cache in.
     */
    public static String getCachePath(Context context) {
        return new File(context.getCacheDir(), "WebView").getAbsolutePath();
    }

    /**
     * The external cache folder for web files; the internal cache when there is no external one.
     */
    public static String getExternalCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), "web").getAbsolutePath();
    }

    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * Empties both cache folders above.
     */
    public static void clearDiskCache(Context context) {
        clearFolder(new File(getCachePath(context)));
        clearFolder(new File(getExternalCachePath(context)));
    }

    private static void clearFolder(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearFolder(file);
            }
            file.delete();
        }
    }
}
