// Stand-in for AgentWeb's com.just.agentweb.AgentWebConfig (not served): the web cache folders and
// cookies.
package com.just.agentweb;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.File;

public class AgentWebConfig {
    static final String AGENTWEB_CACHE_PATCH = "/agentweb-cache";

    /**
     * The folder the pages' databases and geolocation data go to.
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + AGENTWEB_CACHE_PATCH;
    }

    /**
     * The folder for files the pages download; the internal cache when there is no external one.
     */
    public static String getExternalCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath() + AGENTWEB_CACHE_PATCH;
    }

    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * Empties both cache folders above and the WebView's HTTP cache.
     */
    public static void clearDiskCache(Context context) {
        clearFolder(new File(getCachePath(context)));
        clearFolder(new File(getExternalCachePath(context)));
        clearFolder(new File(context.getCacheDir(), "WebView"));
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
