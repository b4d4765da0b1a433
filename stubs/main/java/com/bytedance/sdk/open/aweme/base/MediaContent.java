// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.base.MediaContent (not served).
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public IMediaObject mMediaObject;
}
