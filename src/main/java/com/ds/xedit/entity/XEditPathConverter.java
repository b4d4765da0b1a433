/*
 * Maps a media path used in a project to the file or URL that should actually be loaded for the
 * current project size. convert looks the path up in XEditMediaManager and prefers a version made
 * for the same long and short edge as the project. Otherwise it falls back on the media's own path
 * or URL, depending on its source. setProjectSize must be called first; until then both lengths
 * are zero. Returned paths inside the media or transcode directories get their modification time
 * set to now.
 */
package com.ds.xedit.entity;

import android.text.TextUtils;
import android.util.Size;

import com.ds.xedit.jni.IPathConverter;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditPathConstants;

import java.io.File;

public class XEditPathConverter extends IPathConverter {

    private int projectMaxLength;
    private int projectMinLength;

    public void setProjectSize(Size size) {
        // 去除横竖屏影响，按最大边和最小边判断
        projectMaxLength = Math.max(size.getWidth(), size.getHeight());
        // For example, 1080x1920 and 1920x1080 both give max 1920 and min 1080.
        projectMinLength = Math.min(size.getWidth(), size.getHeight());
    }

    @Override
    public String convert(String src) {
        String dst = src;

        // Paths the manager does not know come back unchanged.
        XEditMedia media = XEditMediaManager.getInstance().search(src);
        if (media == null) {
            return dst;
        }

        for (XEditMedia.Version version : media.getVersions()) {
            // 如果尺寸一致，返回找到的媒体路径
            if (version.getProjectMaxLength() == projectMaxLength && version.getProjectMinLength() == projectMinLength) {
                // 该尺寸文件已存在，返回本地路径
                if (version.getPath() != null && new File(version.getPath()).exists()) {
                    dst = version.getPath();
                    updateFileLastModifiedIfNeeded(dst);
                } else {
                    dst = version.getUrl();
                    updateFileLastModifiedIfNeeded(dst);
                }
                return dst;
            }
        }

        // 当前项目尺寸没有对应版本，按媒体来源返回原始路径
        switch (media.getSource()) {
            // 在线素材
            case PUBLIC:
            case CCW:
            case THIRD:
                // 原始文件已下载，返回原始文件路径
                if (new File(media.getPath()).exists()) {
                    dst = media.getPath();
                    updateFileLastModifiedIfNeeded(dst);
                    break;
                }
                // 网络链接
                dst = media.getUrl();
                updateFileLastModifiedIfNeeded(dst);
                break;
            // 本地URI
            case LOCAL:
                dst = media.getUrl();
                updateFileLastModifiedIfNeeded(dst);
                break;
        }

        // Sources other than the four handled above leave dst equal to src.
        return dst;
    }

    /**
     * Null or empty paths, and paths outside the two directories such as network links or URIs,
     * are left alone. Any exception from setting the time is only printed.
     */
    private void updateFileLastModifiedIfNeeded(String path) {
        if (TextUtils.isEmpty(path)){
            return;
        }
        if (path.startsWith(XEditPathConstants.getMediaDir()) ||
                path.startsWith(XEditPathConstants.getTranscodeDir())) {
            File file = new File(path);
            try {
                file.setLastModified(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
