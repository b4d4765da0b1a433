package com.ds.xedit.jni;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the platform's media reader (MediaMetadataRetriever, native under the host), as a
 * Robolectric shadow: it reads an audio or video file's MIME type, frame size and duration
 * (milliseconds) from its header through the engine stand-in's StandInMediaReader. Pictures and
 * other tags (title, ...) give nothing.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {
    private static final int AV = 1;
    private static final int AUDIO = 2;
    private static final int IMAGE = 3;

    private StandInModel.Media media;
    private String ext;

    @Implementation
    protected void setDataSource(String path) {
        media = new StandInModel.Media();
        StandInMediaReader.probe(media, path, AV, AUDIO, IMAGE);
        ext = StandInMediaReader.ext(path);
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (media == null || media.type == IMAGE || media.duration <= 0) {
            return null;
        }
        boolean video = media.type == AV && media.width > 0;
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                return (video ? "video/" : "audio/") + ext;
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(media.duration * 1000 / StandInMediaReader.UNITS_PER_SECOND);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return video ? String.valueOf(media.width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return video ? String.valueOf(media.height) : null;
            default:
                return null;
        }
    }
}
