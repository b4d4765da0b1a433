// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.base.IMediaObject (not served).
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public interface IMediaObject {
    void serialize(Bundle bundle);
}
