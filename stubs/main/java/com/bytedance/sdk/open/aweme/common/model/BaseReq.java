// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.common.model.BaseReq (not served).
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/**
 * A request handed to the DouYin app inside an intent's extras.
 */
public abstract class BaseReq {
    public static final String KEY_TYPE = "douyin_share_type";
    public static final String KEY_CLIENT_KEY = "douyin_share_client_key";
    public static final String KEY_CALLER_PACKAGE = "douyin_share_caller_package";
    public static final String KEY_CALLER_LOCAL_ENTRY = "douyin_share_caller_local_entry";

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
    }
}
