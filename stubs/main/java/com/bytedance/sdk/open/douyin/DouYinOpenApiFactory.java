// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.douyin.DouYinOpenApiFactory (not served).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static volatile DouYinOpenConfig config;

    /**
     * Keeps the client key that every share request carries.
     */
    public static void init(DouYinOpenConfig config) {
        DouYinOpenApiFactory.config = config;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity, config.clientKey);
    }
}
