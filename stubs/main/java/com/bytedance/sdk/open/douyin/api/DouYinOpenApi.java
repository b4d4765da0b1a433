// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.douyin.api.DouYinOpenApi (not served): it
// hands a share request to the DouYin app by an intent addressed to that app, and reads the result
// intent sent back to the caller's douyinapi.DouYinEntryActivity. The extras' names are its own.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public class DouYinOpenApi {
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private static final String KEY_CLIENT_KEY = "douyin_share_client_key";
    private static final String KEY_CALLER_PACKAGE = "douyin_share_caller_package";
    private static final String KEY_CALLER_LOCAL_ENTRY = "douyin_share_caller_local_entry";
    private static final String KEY_TYPE = "douyin_share_type";
    private static final String KEY_ERROR_CODE = "douyin_share_error_code";
    private static final String KEY_SUB_ERROR_CODE = "douyin_share_sub_error_code";

    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    /**
     * The callers offer the share only when the DouYin app is installed.
     */
    public void share(Share.Request request) {
        Bundle bundle = new Bundle();
        request.mMediaContent.mMediaObject.serialize(bundle);
        bundle.putString(KEY_CLIENT_KEY, clientKey);
        bundle.putString(KEY_CALLER_PACKAGE, activity.getPackageName());
        bundle.putString(KEY_CALLER_LOCAL_ENTRY, activity.getPackageName() + ".douyinapi.DouYinEntryActivity");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(DOUYIN_PACKAGE);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a share result in intent to handler.onResp; an intent that carries none goes to
     * handler.onErrorIntent.
     */
    public void handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getInt(KEY_TYPE) == Share.TYPE_SHARE_RESPONSE) {
            Share.Response response = new Share.Response();
            response.errorCode = bundle.getInt(KEY_ERROR_CODE);
            response.subErrorCode = bundle.getInt(KEY_SUB_ERROR_CODE);
            handler.onResp(response);
        } else {
            handler.onErrorIntent(intent);
        }
    }
}
