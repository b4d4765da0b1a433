// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.share.Share (not served).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    /**
     * The type of a share result, the value the callers compare getType() with.
     */
    public static final int TYPE_SHARE_RESPONSE = 4;

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
    }

    public static class Response extends BaseResp {
        public int subErrorCode;

        @Override
        public int getType() {
            return TYPE_SHARE_RESPONSE;
        }
    }
}
