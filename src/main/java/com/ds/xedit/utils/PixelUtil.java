package com.ds.xedit.utils;

import android.content.Context;

/**
 * @ClassName: PixelUtil
 * @Description: 尺寸换算
 **/
public class PixelUtil {

    /**
     * dp 转 px, rounded to the nearest pixel
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * sp 转 px, rounded to the nearest pixel
     */
    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
