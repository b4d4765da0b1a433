/*
 * Reads and writes the private "share_data" preferences of the Application stored by
 * RxHttpUtils.init, so init has to run before any call. The runtime type of the value (put) or of
 * the default (get) chooses the Boolean or the String accessor. Any non-Boolean is handled as a
 * String.
 */
package com.ds.http.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ds.http.RxHttpUtils;

/**
 * SharedPreferences读写，值为String或Boolean，类型由默认值（get）或值本身（put）决定。
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp() {
        return RxHttpUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background; the in-memory value is visible to get at once.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = getSp();
        // A null default is not a Boolean, so it reads a String and returns null when the key is
        // absent.
        if (defaultValue instanceof Boolean) {
            return (T) (Boolean) sp.getBoolean(key, (Boolean) defaultValue);
        }
        return (T) sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
