/*
 * Turns frame counts, seconds and milliseconds into zero-padded clock strings; the frame variants
 * assume a fixed 25 frames per second.
 */
package com.ds.xedit.utils;

import java.util.Locale;

public class StringUtil {

    private static final long FRAME_RATE = 25;

    /**
     * Example: 93750 frames is 3750 seconds, giving 01:02:30.
     */
    public static String parseHHMMSSFromFrames(long frames) {
        int hour = (int)(frames / (FRAME_RATE * 3600L));
        int minute = (int)((frames % (FRAME_RATE * 3600L)) / (FRAME_RATE * 60));
        int second = (int)(((frames % (FRAME_RATE * 3600L)) % (FRAME_RATE * 60)) / FRAME_RATE);
        // Locale.CHINA keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Hours are dropped, so 93750 frames gives 02:30.
     */
    public static String parseMMSSFromFrames(long frames) {
        int minute = (int)((frames % (FRAME_RATE * 3600L)) / (FRAME_RATE * 60));
        int second = (int)(((frames % (FRAME_RATE * 3600L)) % (FRAME_RATE * 60)) / FRAME_RATE);
        return String.format(Locale.CHINA,"%02d:%02d", minute, second);
    }

    /**
     * Minutes are not capped at 60: 3750000 ms gives 62:30.
     */
    public static String parseMMSSFromMilliseconds(long milliseconds) {
        long second = milliseconds / 1000;
        int minute = (int)(second / 60);
        int secondRes = (int)((second % 3600L) % 60);
        return String.format(Locale.CHINA,"%02d:%02d", minute, secondRes);
    }

    public static String parseMMSSFromSeconds(long second) {
        int minute = (int)(second / 60);
        int secondRes = (int)((second % 3600L) % 60);
        return String.format(Locale.CHINA,"%02d:%02d", minute, secondRes);
    }

    /**
     * Whole days, truncated: 90000000 ms, which is 25 hours, gives 1.
     */
    public static String parseDDFromMilliseconds(long milliseconds) {
        int day = (int)(milliseconds / 1000 / 3600 / 24);
        return String.format(Locale.CHINA,"%d", day);
    }

    /**
     * Hours are not capped at 24: 90000000 ms gives 25:00:00.
     */
    public static String parseHHMMSSFromMilliseconds(long milliseconds) {
        long second = milliseconds / 1000;
        int hour = (int)(second / 3600);
        int minute = (int)((second % 3600L) / 60);
        int secondRes = (int)((second % 3600L) % 60);
        return String.format(Locale.CHINA,"%02d:%02d:%02d", hour, minute, secondRes);
    }
}
