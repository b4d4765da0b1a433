/*
 * Measures and empties the app's on-disk data in three groups (cache, templates and other), each
 * with a size getter paired with a clear method over the same folders, plus an automatic weekly
 * purge. Sizes come from the recursive getFolderSize, summed in bytes and formatted by
 * getFormatSize. Clearing goes through deleteFiles, which empties a folder but keeps the folder
 * itself. Paths are looked up on every call from XEditPathConstants and from the service held by
 * XEditServiceManager.
 */
package com.ds.xedit.utils;

import android.app.Application;
import android.webkit.WebStorage;

import com.ds.xedit.entity.XEditEngine;
import com.just.agentweb.AgentWebConfig;

import java.io.File;
import java.text.DecimalFormat;

public class CacheUtil {
    /**
     * 1000*60*60*24*7 = 604,800,000 is computed in int arithmetic, which fits below
     * Integer.MAX_VALUE, and is then widened to long.
     */
    private static final long A_WEEK_MILLISECONDS = 1000 * 60 * 60 * 24 * 7;

    // 计算缓存大小
    public static String getCacheSize() {
        // Sums the same eleven folders that clearCache empties, plus the two AgentWeb cache
        // folders, so the figure shown matches what clearing frees; keep both lists in step when
        // adding a folder.
        long size = 0;
        size += getFolderSize(new File(XEditServiceManager.getInstance().getService().getNetworkCachePath()));
        size += getFolderSize(new File(XEditPathConstants.getLogDir()));
        size += getFolderSize(new File(XEditPathConstants.getPreviewDir()));
        size += getFolderSize(new File(XEditPathConstants.getCcwProjectUploadDir()));
        size += getFolderSize(new File(XEditPathConstants.getTemplateProjectUploadDir()));
        size += getFolderSize(new File(XEditPathConstants.getTranscodeTemporaryDir()));
        size += getFolderSize(new File(XEditPathConstants.getMediaDir()));
        size += getFolderSize(new File(XEditPathConstants.getMediaInfoDir()));
        size += getFolderSize(new File(XEditPathConstants.getCcwProjectDir()));
        size += getFolderSize(new File(XEditPathConstants.getTranscodeDir()));
        size += getFolderSize(new File(XEditPathConstants.getDecodeTemporaryDir()));
        size += getFolderSize(new File(AgentWebConfig.getCachePath(XEditServiceManager.getInstance().getService().getApplication())));
        size += getFolderSize(new File(AgentWebConfig.getExternalCachePath(XEditServiceManager.getInstance().getService().getApplication())));
        return getFormatSize(size);
    }

    // 清除缓存
    public static void clearCache() {
        // Grabbers are destroyed before any media folder is emptied.
        XEditEngine.getInstance().destroyGrabbers();
        deleteFiles(new File(XEditServiceManager.getInstance().getService().getNetworkCachePath()));
        deleteFiles(new File(XEditPathConstants.getLogDir()));
        deleteFiles(new File(XEditPathConstants.getPreviewDir()));
        deleteFiles(new File(XEditPathConstants.getCcwProjectUploadDir()));
        deleteFiles(new File(XEditPathConstants.getTemplateProjectUploadDir()));
        deleteFiles(new File(XEditPathConstants.getTranscodeTemporaryDir()));
        deleteFiles(new File(XEditPathConstants.getMediaDir()));
        deleteFiles(new File(XEditPathConstants.getMediaInfoDir()));
        deleteFiles(new File(XEditPathConstants.getCcwProjectDir()));
        deleteFiles(new File(XEditPathConstants.getTranscodeDir()));
        deleteFiles(new File(XEditPathConstants.getDecodeTemporaryDir()));
        // Web data is cleared through library calls rather than deleteFiles: cookies, the AgentWeb
        // disk cache, and WebView storage through WebStorage.
        AgentWebConfig.removeAllCookies();
        AgentWebConfig.clearDiskCache(XEditServiceManager.getInstance().getService().getApplication());
        WebStorage.getInstance().deleteAllData();
    }

    // 计算模板大小
    public static String getTemplateSize() {
        // Thirteen template and resource folders, the same ones clearTemplate empties, in the same
        // order.
        long size = 0;
        size += getFolderSize(new File(XEditPathConstants.getProjectConfigDir()));
        size += getFolderSize(new File(XEditPathConstants.getProjectTemplateDir()));
        size += getFolderSize(new File(XEditPathConstants.getFxDir()));
        size += getFolderSize(new File(XEditPathConstants.getCgFloorDir()));
        size += getFolderSize(new File(XEditPathConstants.getCgFontDir()));
        size += getFolderSize(new File(XEditPathConstants.getCgAnimationDir()));
        size += getFolderSize(new File(XEditPathConstants.getStickerDir()));
        size += getFolderSize(new File(XEditPathConstants.getFootageDir()));
        size += getFolderSize(new File(XEditPathConstants.getMusicDir()));
        size += getFolderSize(new File(XEditPathConstants.getBackgroundDir()));
        size += getFolderSize(new File(XEditPathConstants.getWatermarkDir()));
        size += getFolderSize(new File(XEditPathConstants.getSpeedDir()));
        size += getFolderSize(new File(XEditPathConstants.getCategoryDir()));
        return getFormatSize(size);
    }

    // 清除模板
    public static void clearTemplate() {
        // Only the contents of each folder are removed; each folder itself remains.
        deleteFiles(new File(XEditPathConstants.getProjectConfigDir()));
        deleteFiles(new File(XEditPathConstants.getProjectTemplateDir()));
        deleteFiles(new File(XEditPathConstants.getFxDir()));
        deleteFiles(new File(XEditPathConstants.getCgFloorDir()));
        deleteFiles(new File(XEditPathConstants.getCgFontDir()));
        deleteFiles(new File(XEditPathConstants.getCgAnimationDir()));
        deleteFiles(new File(XEditPathConstants.getStickerDir()));
        deleteFiles(new File(XEditPathConstants.getFootageDir()));
        deleteFiles(new File(XEditPathConstants.getMusicDir()));
        deleteFiles(new File(XEditPathConstants.getBackgroundDir()));
        deleteFiles(new File(XEditPathConstants.getWatermarkDir()));
        deleteFiles(new File(XEditPathConstants.getSpeedDir()));
        deleteFiles(new File(XEditPathConstants.getCategoryDir()));
    }

    // 计算其他大小
    public static String getOtherSize() {
        // The three folders here are the same ones clearOther empties.
        long size = 0;
        size += getFolderSize(new File(XEditPathConstants.getMediaUploadInfoDir()));
        size += getFolderSize(new File(XEditPathConstants.getMaterialMediaSectionDir()));
        size += getFolderSize(new File(XEditPathConstants.getProgramMediaSectionDir()));
        return getFormatSize(size);
    }

    // 清除其他
    public static void clearOther() {
        deleteFiles(new File(XEditPathConstants.getMediaUploadInfoDir()));
        deleteFiles(new File(XEditPathConstants.getMaterialMediaSectionDir()));
        deleteFiles(new File(XEditPathConstants.getProgramMediaSectionDir()));
    }

    // 自动清除缓存
    public static void autoClearCacheIfNeeded() {
        // Does nothing unless the auto-clear setting is on. The first six folders are emptied at
        // most once per seven days, measured from the stored last-run time. The four media and
        // project folders are pruned by file age on every call, whether or not the weekly wipe
        // ran.
        Application application = XEditServiceManager.getInstance().getService().getApplication();
        if (XEditSettingParamUtil.getAutoClearCache(application)) {
            long lastAutoClearCacheDate = XEditSettingParamUtil.getLastAutoClearCacheDate(application);
            // A last run eight days ago gives a gap above 604,800,000 ms, so the wipe runs; a last
            // run six days ago skips it.
            if (System.currentTimeMillis() - lastAutoClearCacheDate >= A_WEEK_MILLISECONDS) {
                deleteFiles(new File(XEditServiceManager.getInstance().getService().getNetworkCachePath()));
                deleteFiles(new File(XEditPathConstants.getLogDir()));
                deleteFiles(new File(XEditPathConstants.getPreviewDir()));
                deleteFiles(new File(XEditPathConstants.getCcwProjectUploadDir()));
                deleteFiles(new File(XEditPathConstants.getTemplateProjectUploadDir()));
                deleteFiles(new File(XEditPathConstants.getTranscodeTemporaryDir()));
                // The date is refreshed only after a wipe, so a skipped run leaves the week
                // counting from the last real wipe.
                XEditSettingParamUtil.refreshLastAutoClearCacheDate(application);
            }
            deleteFilesIfNeeded(new File(XEditPathConstants.getMediaDir()));
            deleteFilesIfNeeded(new File(XEditPathConstants.getCcwProjectDir()));
            deleteFilesIfNeeded(new File(XEditPathConstants.getTranscodeDir()));
            deleteFilesIfNeeded(new File(XEditPathConstants.getDecodeTemporaryDir()));
        }
    }

    /**
     * Lighter than clearCache: it clears only cookies and the AgentWeb disk cache, and leaves
     * WebStorage data and local folders untouched.
     */
    public static void clearWebCache() {
        AgentWebConfig.removeAllCookies();
        AgentWebConfig.clearDiskCache(XEditServiceManager.getInstance().getService().getApplication());
    }

    // 循环取得文件夹大小
    private static long getFolderSize(File file) {
        // Returns the total bytes of all regular files below file, recursing into subfolders. A
        // missing path or a plain file gives 0, because listFiles then returns null and the
        // resulting exception in the loop is caught.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    size += getFolderSize(f);
                } else {
                    size += f.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 按照修改时间删除超过一周的文件
    private static void deleteFilesIfNeeded(File file) {
        // Only regular files are ever deleted; folders are walked but kept, even when they end up
        // empty.
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteFilesIfNeeded(child);
            }
        } else {
            if (System.currentTimeMillis() - file.lastModified() >= A_WEEK_MILLISECONDS) {
                file.delete();
            }
        }
    }

    // 格式化单位
    public static String getFormatSize(double size) {
        // Uses binary units: 1,048,576 bytes or more prints in MB, anything less in KB. For
        // example, 1536 gives "1.50KB" and 3,145,728 gives "3.00MB". The pattern "#.00" drops a
        // zero integer part, so 512 gives ".50KB"; zero or negative sizes give "0KB".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size > 0) {
            double megabyte = (size / (1024 * 1024));
            if (megabyte >= 1) {
                fileSizeString = decimalFormat.format(megabyte) + "MB";
            } else {
                double kilobyte = (size / 1024);
                fileSizeString = decimalFormat.format(kilobyte) + "KB";
            }
        } else {
            fileSizeString = "0KB";
        }
        return fileSizeString;
    }

    /**
     * Empties a folder depth first: each subfolder is cleared before its own delete call, because
     * File.delete removes only empty folders. The folder f itself is never deleted, and a plain
     * file passed as f is left as is.
     */
    public static void deleteFiles(File f) {
        if (f != null && f.exists()) { //判断是否存在
            if (f.isDirectory()) {//判断是否是目录
                File[] files = f.listFiles(); //列出目录下的所文件
                for (File fs : files) {
                    if (fs.isDirectory()) { //如果是目录继续递归
                        deleteFiles(fs);
                    }
                    fs.delete(); //最后删除。
                }
            }
        }
    }
}
