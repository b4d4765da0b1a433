// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.common.model.BaseResp (not served):
// a result the DouYin app sends back; errorCode 0 is success.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;

    public abstract int getType();
}
