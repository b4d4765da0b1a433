// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.common.model.BaseReq (not served).
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/**
 * A request handed to the DouYin app inside an intent's extras.
 */
public abstract class BaseReq {
    public static final String KEY_TYPE = "_aweme_open_sdk_params_type";
    public static final String KEY_CLIENT_KEY = "_aweme_open_sdk_params_client_key";
    public static final String KEY_CALLER_PACKAGE = "_aweme_open_sdk_params_caller_package";
    public static final String KEY_CALLER_LOCAL_ENTRY = "_aweme_open_sdk_params_caller_local_entry";

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
    }
}
