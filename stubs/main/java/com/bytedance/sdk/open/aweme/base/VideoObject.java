// Stand-in for the DouYin open SDK's com.bytedance.sdk.open.aweme.base.VideoObject (not served).
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Local video files to share, by path.
 */
public class VideoObject implements IMediaObject {
    private static final String KEY_VIDEO_PATHS = "douyin_share_video_paths";

    public ArrayList<String> mVideoPaths;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putStringArrayList(KEY_VIDEO_PATHS, mVideoPaths);
    }
}
