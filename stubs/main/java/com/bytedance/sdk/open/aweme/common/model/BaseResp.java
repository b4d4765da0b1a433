// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.common.model.BaseResp (not served).
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/**
 * A result the DouYin app sends back in the extras of the intent that starts the caller's entry
 * activity. errorCode 0 is success.
 */
public abstract class BaseResp {
    public static final String KEY_ERROR_CODE = "douyin_share_error_code";
    public static final String KEY_ERROR_MSG = "douyin_share_error_msg";

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }
}
