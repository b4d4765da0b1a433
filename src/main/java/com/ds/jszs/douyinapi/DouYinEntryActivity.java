/*
 * Receives the outcome of a share that comes back to the app through an Intent. onCreate builds an
 * API object from the Douyin open SDK and hands it the launching Intent. The SDK then reports back
 * through onResp, onReq or onErrorIntent on this activity. A failed share response or an unusable
 * Intent shows an error toast, and the activity finishes itself after either one. No content view
 * is set here.
 */
package com.ds.jszs.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ds.xedit.utils.XEditToastHelper;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    /**
     * Set once in onCreate; no other method in this class reads it.
     */
    DouYinOpenApi douYinOpenApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // The field must be set first; the SDK parses the Intent and reports back through one of
        // the handler methods below.
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // 4 is the share response type
        if (resp.getType() == 4) {
            // The cast relies on the type check above, which only passes for share responses.
            Share.Response response = (Share.Response) resp;
            // A zero errorCode means success, so only failures show a toast; the activity finishes
            // either way.
            if(response.errorCode != 0){
                // The message is built from subErrorCode rather than errorCode, because
                // subErrorCode is the value getDescription maps.
                int errCode = response.subErrorCode;
                XEditToastHelper.getInstance().showError(this, "分享失败，" + getDescription(errCode));
            }
            finish();
        }
    }

    /**
     * Incoming requests are ignored; only responses and bad Intents are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onErrorIntent(Intent intent) {
        // No sub-error code is available here, so a fixed message is shown.
        XEditToastHelper.getInstance().showError(this, "分享失败，Intent出错");
        finish();
    }

    /**
     * Returns a fixed message for each listed code. Any other code, say 12345, falls through to
     * default, which appends the number so the toast still shows it.
     */
    private String getDescription(int subErrorCode) {
        String desc;
        switch (subErrorCode) {
            case 20002:
                desc = "无效请求参数";
                break;
            case 20003:
                desc = "授权失败，无权限，或者应用包名与官网填写不对应";
                break;
            case 20004:
                desc = "用户取消登录";
                break;
            case 20005:
                desc = "用户未授权使用相册";
                break;
            case 20006:
                desc = "请求授权时网络出错";
                break;
            case 20007:
                desc = "视频时长不支持";
                break;
            case 20008:
                desc = "分享图文不支持";
                break;
            case 20010:
                desc = "解析媒体资源失败，或者正在进行另一次分享";
                break;
            case 20011:
                desc = "视频尺寸或比例不支持";
                break;
            case 20012:
                desc = "视频格式不支持";
                break;
            case 20013:
                desc = "用户取消发布";
                break;
            case 20015:
                desc = "用户存为草稿";
                break;
            case 22001:
                desc = "不支持的分辨率";
                break;
            default:
                desc = "未知错误，错误代码：" + subErrorCode;
        }
        return desc;
    }
}
