// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.share.Share (not served).
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static final int TYPE_SHARE_REQUEST = 3;
    public static final int TYPE_SHARE_RESPONSE = 4;

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;

        @Override
        public int getType() {
            return TYPE_SHARE_REQUEST;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (mMediaContent != null) {
                mMediaContent.serialize(bundle);
            }
        }
    }

    public static class Response extends BaseResp {
        public static final String KEY_SUB_ERROR_CODE = "douyin_share_sub_error_code";
        public static final String KEY_STATE = "douyin_share_state";

        public int subErrorCode;
        public String state;

        @Override
        public int getType() {
            return TYPE_SHARE_RESPONSE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            subErrorCode = bundle.getInt(KEY_SUB_ERROR_CODE);
            state = bundle.getString(KEY_STATE);
        }
    }
}
