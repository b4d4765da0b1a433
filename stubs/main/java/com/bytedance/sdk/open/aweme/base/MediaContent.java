// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.base.MediaContent (not served).
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public class MediaContent {
    public IMediaObject mMediaObject;

    public void serialize(Bundle bundle) {
        if (mMediaObject != null) {
            mMediaObject.serialize(bundle);
        }
    }
}
