/*
 * Decides whether a video or image must be re-encoded for a project size, and does the work on one
 * background thread. A media item needs work when its edges exceed the size limits by more than
 * 10%, when it is an image with a non-zero orientation, or when all-I-frame output is wanted. Even
 * then it is skipped if XEditMediaManager holds a usable version for the same project edges.
 * Images are scaled, rotated and written as PNG inside the job. Videos are passed to XEditEngine,
 * which reports back through onUpdateProcess and onFinish. Output goes to a temporary path first
 * and is then copied to the final transcode path. The listener receives progress, success and
 * failure, and currentTranscodeMedia is the state that the job, cancelCurrent and the engine
 * callbacks share.
 */
package com.ds.xedit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Size;

import com.ds.xedit.api.XEditITranscodeObserver;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditTranscodeConfig;
import com.ds.xedit.jni.IXEngine;
import com.ds.xedit.jni.SAVMediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XEditMediaTranscodeHelper implements XEditITranscodeObserver {

    /**
     * Used only to read the GPU encode and decode settings for video.
     */
    private Context context;

    private Size projectSize;

    /**
     * Short-edge limit, at least 1080.
     */
    private float transcodeMinLength;

    /**
     * Long-edge limit, at least 1920.
     */
    private float transcodeMaxLength;

    public XEditMediaTranscodeHelper(Context context, Size projectSize) {
        this.context = context;
        this.projectSize = projectSize;
        // A 1280x720 project gives limits 1920 and 1080. A 3840x2160 project gives 3840 and 2160.
        transcodeMaxLength = Math.max(1920, Math.max(projectSize.getWidth(), projectSize.getHeight()));
        transcodeMinLength = Math.max(1080, Math.min(projectSize.getWidth(), projectSize.getHeight()));
    }

    public Size getProjectSize() {
        return projectSize;
    }

    /**
     * Returns false for types other than video and image, and when both output paths are empty.
     * Otherwise a ratio above 1.1 on either edge marks the item for work. For example, 4000x3000
     * against 1920/1080 gives 2.08, so it needs work, while 2048x1152 gives about 1.067 on both
     * edges, so it does not.
     */
    public boolean isMediaNeedTranscode(XEditMedia media, boolean needIFrame) {
        if (media.getType() != XEditMedia.Type.VIDEO && media.getType() != XEditMedia.Type.IMAGE) {
            return false;
        }
        if (TextUtils.isEmpty(media.getTranscodePath(projectSize)) && TextUtils.isEmpty(media.getTranscodeTemporaryPath(projectSize))) {
            return false;
        }
        int longLength = Math.max(media.getWidth(), media.getHeight());
        int shortLength = Math.min(media.getWidth(), media.getHeight());
        boolean needTranscode = (float) longLength / transcodeMaxLength > 1.1f || (float) shortLength / transcodeMinLength > 1.1f;
        if (needTranscode) {
            // A cached version counts only if its project edges match. If its url is under
            // external storage, that file must also exist. Other urls are accepted without a
            // check. A usable version still needs work when needIFrame is set and the version is
            // not all-I-frame.
            XEditMedia cacheMedia = XEditMediaManager.getInstance().search(media.getId());
            if (cacheMedia != null) {
                int maxLength = Math.max(projectSize.getWidth(), projectSize.getHeight());
                int minLength = Math.min(projectSize.getWidth(), projectSize.getHeight());
                for (XEditMedia.Version version : cacheMedia.getVersions()) {
                    if (version.getProjectMaxLength() == maxLength && version.getProjectMinLength() == minLength) {
                        if (version.getUrl().startsWith(XEditPathConstants.EXTERNAL_STORAGE_DIR)) {
                            if (new File(version.getUrl()).exists()) {
                                if (needIFrame) {
                                    return !version.isIFrame();
                                }
                                return false;
                            }
                        } else {
                            if (needIFrame) {
                                return !version.isIFrame();
                            }
                            return false;
                        }
                    }
                }
            }
            // Oversized and no usable version was found.
            return true;
        } else {
            // An image with a non-zero orientation is re-encoded even when small, so the rotation
            // is applied to the pixels.
            boolean isRotated = media.getType() == XEditMedia.Type.IMAGE && media.getOrientation() != 0;
            if (isRotated) {
                XEditMedia cacheMedia = XEditMediaManager.getInstance().search(media.getId());
                if (cacheMedia != null) {
                    int maxLength = Math.max(projectSize.getWidth(), projectSize.getHeight());
                    int minLength = Math.min(projectSize.getWidth(), projectSize.getHeight());
                    for (XEditMedia.Version version : cacheMedia.getVersions()) {
                        if (version.getProjectMaxLength() == maxLength && version.getProjectMinLength() == minLength) {
                            if (version.getUrl().startsWith(XEditPathConstants.EXTERNAL_STORAGE_DIR)) {
                                if (new File(version.getUrl()).exists()) {
                                    if (needIFrame) {
                                        return !version.isIFrame();
                                    }
                                    return false;
                                }
                            } else {
                                if (needIFrame) {
                                    return !version.isIFrame();
                                }
                                return false;
                            }
                        }
                    }
                }
                return true;
            } else {
                // A small, unrotated item needs work only for all-I-frame output, unless a
                // matching version already has it.
                if (needIFrame) {
                    XEditMedia cacheMedia = XEditMediaManager.getInstance().search(media.getId());
                    if (cacheMedia != null) {
                        int maxLength = Math.max(projectSize.getWidth(), projectSize.getHeight());
                        int minLength = Math.min(projectSize.getWidth(), projectSize.getHeight());
                        for (XEditMedia.Version version : cacheMedia.getVersions()) {
                            if (version.getProjectMaxLength() == maxLength && version.getProjectMinLength() == minLength) {
                                if (version.getUrl().startsWith(XEditPathConstants.EXTERNAL_STORAGE_DIR)) {
                                    if (new File(version.getUrl()).exists()) {
                                        return !version.isIFrame();
                                    }
                                } else {
                                    return !version.isIFrame();
                                }
                            }
                        }
                    }
                    return true;
                }
                // Small, unrotated and no I-frame requirement: nothing to do.
                return false;
            }
        }
    }

    /**
     * One thread, so jobs run one at a time in the order they were submitted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    private OnTranscodeListener onTranscodeListener;

    public void setOnTranscodeListener(OnTranscodeListener onTranscodeListener) {
        this.onTranscodeListener = onTranscodeListener;
    }

    /**
     * Written on the executor thread and read by cancelCurrent and the observer callbacks, so
     * volatile makes the latest job visible to them.
     */
    private volatile XEditMedia currentTranscodeMedia;

    /**
     * Invalid type, no output paths, or an executor that was released or shut down are all
     * reported as failure at once on the caller's thread.
     */
    public void transcode(XEditMedia media, boolean isAllIFrame) {
        if (media.getType() != XEditMedia.Type.VIDEO && media.getType() != XEditMedia.Type.IMAGE) {
            callTranscodeFailure();
            return;
        }
        if (TextUtils.isEmpty(media.getTranscodePath(projectSize)) && TextUtils.isEmpty(media.getTranscodeTemporaryPath(projectSize))) {
            callTranscodeFailure();
            return;
        }
        if (executorService == null) {
            callTranscodeFailure();
            return;
        }
        if (executorService.isShutdown()) {
            callTranscodeFailure();
            return;
        }
        // The current media is set when the job starts running. Temp-file cleanup and copying
        // always act on that field.
        executorService.execute(new XEditBaseParamsRunnable(media) {
            @Override
            public void run(Object[] params) {
                XEditMedia media = (XEditMedia) params[0];
                currentTranscodeMedia = media;
                switch (media.getType()) {
                    case IMAGE: {
                        // Image jobs report only progress 0 and 1.
                        callTranscodeProgress(0);
                        if (transcodeImage(media)) {
                            callTranscodeProgress(1);
                            try {
                                // Delays the success report by half a second after progress 1. An
                                // interrupt from shutdownNow is caught here, and success is still
                                // reported.
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callTranscodeSuccess();
                        } else {
                            callTranscodeFailure();
                        }
                        break;
                    }
                    case VIDEO: {
                        // Returns once the job is handed to the engine, and success arrives later
                        // through onFinish. This callback acts only on false, which covers no
                        // engine, no source, or a video that needs no change while I-frames are
                        // not requested.
                        transcodeVideo(media, isAllIFrame, new XEditBaseCallBack<Boolean>() {
                            @Override
                            public void onCallBack(Boolean success) {
                                if (!success) {
                                    callTranscodeFailure();
                                }
                            }
                        });
                        break;
                    }
                    default:
                        callTranscodeFailure();
                        break;
                }

            }
        });
    }

    /**
     * Does nothing, and never invokes call, until a job has started. For video it asks the engine
     * to cancel, and once that is confirmed it removes the temporary file and invokes the call
     * passed in through params. For images call is invoked at once, and an image job already
     * running keeps going.
     */
    public void cancelCurrent(XEditBaseCallBack<Void> call) {
        if (currentTranscodeMedia == null) {
            return;
        }
        if (currentTranscodeMedia.getType() == XEditMedia.Type.VIDEO) {
            XEditEngine.getInstance().cancelTranscode(new XEditBaseCallBack<Void>(call) {
                @Override
                public void onCallBack(Void result) {
                    deleteTranscodeTemporaryFile();
                    ((XEditBaseCallBack) params[0]).onCallBack(null);
                }
            });
        } else {
            call.onCallBack(null);
        }
    }

    /**
     * shutdownNow interrupts the running job and drops queued ones. After this, transcode always
     * reports failure because the executor is null, and with the listener cleared, later events
     * reach no one.
     */
    public void release() {
        try {
            if (executorService != null) {
                executorService.shutdownNow();
                executorService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XEditEngine.getInstance().releaseTranscodeObserver();
        onTranscodeListener = null;
    }

    /**
     * Source order: a matching version's local path if it exists, then a matching version's url
     * (checked for existence only when under external storage), then by source. PUBLIC, CCW and
     * THIRD prefer an existing local path over the url, LOCAL uses the url, and any other source
     * gives null, which callers treat as failure.
     */
    private String getTranscodeSrcUrl(XEditMedia media, int maxLength, int minLength) {
        for (XEditMedia.Version version : media.getVersions()) {
            if (version.getProjectMaxLength() == maxLength && version.getProjectMinLength() == minLength) {
                if (version.getPath() != null && new File(version.getPath()).exists()) {
                    return version.getPath();
                }
                if (version.getUrl().startsWith(XEditPathConstants.EXTERNAL_STORAGE_DIR)) {
                    if (new File(version.getUrl()).exists()) {
                        return version.getUrl();
                    }
                } else {
                    return version.getUrl();
                }
            }
        }
        switch (media.getSource()) {
            case PUBLIC:
            case CCW:
            case THIRD:
                if (new File(media.getPath()).exists()) {
                    return media.getPath();
                }
                return media.getUrl();
            case LOCAL:
                return media.getUrl();
        }
        return null;
    }

    /**
     * call receives false only on early exits. Once the engine takes the job, the result comes
     * through onFinish.
     */
    private void transcodeVideo(XEditMedia media, boolean isAllIFrame, XEditBaseCallBack<Boolean> call) {
        IXEngine engine = IXEngine.getSharedInstance();
        if (engine == null) {
            call.onCallBack(false);
            return;
        }
        String transcodeSrcUrl = getTranscodeSrcUrl(media, Math.max(projectSize.getWidth(), projectSize.getHeight()), Math.min(projectSize.getWidth(), projectSize.getHeight()));
        if (transcodeSrcUrl == null) {
            call.onCallBack(false);
            return;
        }
        SAVMediaInfo info = new SAVMediaInfo();
        engine.getAVMediaInfo(transcodeSrcUrl, info);
        int srcWidth = info.getNWidth();
        int srcHeight = info.getNHeight();
        // All-I-frame output uses 8,000,000 bits per second and a key-frame value of 1. Otherwise
        // it uses 2,000,000 and 50.
        int bitRate = isAllIFrame ? 8000000 : 2000000;
        int iFrameNum = isAllIFrame ? 1 : 50;
        int audioChannel = info.getNAudioChannelCount();
        int audioSampleRate = info.getNAudioSampleRate();
        int audioBitsPerSample = info.getNAudioBitsPerSample();
        int longEdge = Math.max(srcWidth, srcHeight);
        int shortEdge = Math.min(srcWidth, srcHeight);
        // These are int divided by float, so the result is fractional. For example, a 3840x2160
        // source against 1920/1080 gives 2.0 and 2.0, so the output is 1920x1080.
        float zoomScaleLong = longEdge / transcodeMaxLength;
        float zoomScaleShort = shortEdge / transcodeMinLength;
        boolean needTranscode = zoomScaleLong > 1.1f || zoomScaleShort > 1.1f;
        // The size comes from the probed file, not from the media record. A small source is
        // encoded only for I-frames, and then at its own size because scale stays 1.
        if (!needTranscode && !isAllIFrame) {
            call.onCallBack(false);
            return;
        }
        // Clears any leftover temporary output before the engine writes there again.
        deleteTranscodeTemporaryFile();
        float scale = 1f;
        if (needTranscode) {
            scale = Math.max(zoomScaleLong, zoomScaleShort);
        }
        int width = Math.round(srcWidth / scale);
        int height = Math.round(srcHeight / scale);
        XEditTranscodeConfig config = XEditTranscodeConfig.videoConfig(width, height, bitRate, iFrameNum, audioChannel, audioSampleRate, audioBitsPerSample, XEditSettingParamUtil.getUseGpuEncode(context), XEditSettingParamUtil.getUseGpuDecode(context));
        // Passing this as the observer routes engine progress and completion into the listener
        // callbacks.
        XEditEngine.getInstance().transcodeVideo(transcodeSrcUrl, media.getTranscodeTemporaryPath(projectSize), config, this, call);
    }

    /**
     * Returns true only when the PNG is written and copied to the final path. The scale uses the
     * media record's width and height. For example, 4000x3000 gives 2.08 and 2.78, so scale is
     * 2.78 and the output is 1440x1080.
     */
    private boolean transcodeImage(XEditMedia media) {
        try {
            String transcodeSrcUrl = getTranscodeSrcUrl(media, Math.max(projectSize.getWidth(), projectSize.getHeight()), Math.min(projectSize.getWidth(), projectSize.getHeight()));
            if (transcodeSrcUrl == null) {
                return false;
            }
            int imageLongEdge = Math.max(media.getWidth(), media.getHeight());
            int imageShortEdge = Math.min(media.getWidth(), media.getHeight());
            float zoomScaleLong = (float) imageLongEdge / transcodeMaxLength;
            float zoomScaleShort = (float) imageShortEdge / transcodeMinLength;
            boolean needTranscode = zoomScaleLong > 1.1f || zoomScaleShort > 1.1f;
            boolean isRotated = media.getOrientation() != 0;
            // A small, unrotated image returns false, which the job reports as failure.
            if (!needTranscode && !isRotated) {
                return false;
            }
            deleteTranscodeTemporaryFile();
            float scale = 1f;
            if (needTranscode) {
                scale = Math.max(zoomScaleLong, zoomScaleShort);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(transcodeSrcUrl);
            Matrix matrix = new Matrix();
            matrix.setScale(1f / scale, 1f / scale);
            if (media.getOrientation() != 0) {
                // Rotation is applied after scaling. The filter flag in createBitmap smooths the
                // downscale.
                matrix.postRotate(media.getOrientation());
            }
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileOutputStream fos = new FileOutputStream(media.getTranscodeTemporaryPath(projectSize));
            try {
                // PNG is lossless, so the quality value of 100 has no effect, and the temporary
                // file holds PNG data whatever its extension.
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }
            return copyTranscodeFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Failure also deletes the current job's temporary file.
     */
    private void callTranscodeFailure() {
        if (onTranscodeListener != null) {
            onTranscodeListener.onTranscodeFailure();
        }
        deleteTranscodeTemporaryFile();
    }

    private void callTranscodeSuccess() {
        if (onTranscodeListener != null) {
            onTranscodeListener.onTranscodeSuccess();
        }
    }

    private void callTranscodeProgress(double progress) {
        if (onTranscodeListener != null) {
            onTranscodeListener.onTranscodeProgress(progress);
        }
    }

    /**
     * Acts on currentTranscodeMedia rather than on an argument, so it targets whichever job ran
     * last.
     */
    private void deleteTranscodeTemporaryFile() {
        if (currentTranscodeMedia != null) {
            File file = new File(currentTranscodeMedia.getTranscodeTemporaryPath(projectSize));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The temporary file is deleted after copyFile returns, whatever the result. If copyFile
     * throws, the file stays and the result is false.
     */
    private boolean copyTranscodeFile() {
        if (currentTranscodeMedia != null) {
            try {
                boolean success = FileUtil.copyFile(currentTranscodeMedia.getTranscodeTemporaryPath(projectSize), currentTranscodeMedia.getTranscodePath(projectSize));
                deleteTranscodeTemporaryFile();
                return success;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onFinish(int nCode) {
        if (nCode < 0) {
            callTranscodeFailure();
        } else {
            if (copyTranscodeFile()) {
                callTranscodeSuccess();
            } else {
                callTranscodeFailure();
            }
        }
    }

    @Override
    public void onUpdateProcess(double progress) {
        callTranscodeProgress(progress);
    }

    /**
     * Invalid-input failures arrive on the caller's thread, and image-job events arrive on the
     * executor thread.
     */
    public interface OnTranscodeListener {
        void onTranscodeSuccess();

        void onTranscodeProgress(double progress);

        void onTranscodeFailure();
    }
}
