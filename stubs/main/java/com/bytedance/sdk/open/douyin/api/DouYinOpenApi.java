// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.douyin.api.DouYinOpenApi (not served): it
// hands a share request to the DouYin app by an intent addressed to that app, and reads the result
// intent sent back to the caller's douyinapi.DouYinEntryActivity. The extras' names are its own.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.share.Share;

public class DouYinOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private static final String LOCAL_ENTRY = "douyinapi.DouYinEntryActivity";

    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return false when the DouYin app isn't installed or would not start
     */
    public boolean share(Share.Request request) {
        if (request == null || !isAppInstalled()) {
            return false;
        }
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        bundle.putString(BaseReq.KEY_CLIENT_KEY, clientKey);
        bundle.putString(BaseReq.KEY_CALLER_PACKAGE, activity.getPackageName());
        bundle.putString(BaseReq.KEY_CALLER_LOCAL_ENTRY, activity.getPackageName() + "." + LOCAL_ENTRY);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(DOUYIN_PACKAGE);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes a share result in intent to handler.onResp; an intent that carries none goes to
     * handler.onErrorIntent.
     *
     * @return true when a result was passed on
     */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getInt(BaseReq.KEY_TYPE) == Share.TYPE_SHARE_RESPONSE) {
            Share.Response response = new Share.Response();
            response.fromBundle(bundle);
            handler.onResp(response);
            return true;
        }
        handler.onErrorIntent(intent);
        return false;
    }
}
