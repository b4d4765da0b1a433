// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.douyin.DouYinOpenConfig (not served).
package com.bytedance.sdk.open.douyin;

/**
 * The app's client key on the DouYin open platform.
 */
public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
