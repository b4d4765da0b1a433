/*
 * Plays a long-press haptic pulse through a view, with a flag asking the system to ignore the
 * user's global haptic setting.
 */
package com.ds.xedit.utils;

import android.view.HapticFeedbackConstants;
import android.view.View;

public class VibratorUtil {
    /**
     * 通过view震动手机
     *
     * @param view
     */
    public static void vibrationFeedback(View view) {
        if (view == null) return;
        view.performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }
}
