/*
 * Receives callbacks from the WeChat SDK: onCreate hands the launching intent to the API, which
 * calls back onReq or onResp. For responses of type 2, a nonzero error code shows an error toast
 * and the activity then finishes; other responses leave it open.
 */
package com.ds.jszs.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ds.xedit.utils.XEditToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    IWXAPI wxApi;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 2) {
            // An errCode of 0 finishes silently; for example -2 shows 分享失败，用户取消分享.
            if (baseResp.errCode != 0) {
                XEditToastHelper.getInstance().showError(this, "分享失败，" + getDescription(baseResp.errCode));
            }
            finish();
        }
    }

    private String getDescription(int wxErrorCode) {
        // Codes -4 and -2 get fixed texts, and any other code gets a generic message carrying the
        // number, e.g. -5 gives 未知错误，错误代码：-5.
        switch (wxErrorCode) {
            case -4:
                return "授权失败";
            case -2:
                return "用户取消分享";
            default:
                return "未知错误，错误代码：" + wxErrorCode;
        }
    }
}
