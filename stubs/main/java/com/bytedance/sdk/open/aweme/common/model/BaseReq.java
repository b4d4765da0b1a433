// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.common.model.BaseReq (not served):
// the type of a request handed to the DouYin app.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
