/*
 * Stores cover images for a project or draft as PNG files in its cover directory. Custom covers
 * get a timestamped name ending in _user.png, and getCovers lists exactly those; a non-custom save
 * always overwrites the single Cover_Temporary.png, which getCovers leaves out.
 */
package com.ds.xedit.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工程/草稿封面管理器类，用于工程/草稿封面的序列化缓存
 */
public class XEditCoverManager {
    /**
     * 获取用户自定义封面
     * @param projectId 工程/草稿 id，本地生成 id
     * @return 自定义封面图片路径列表
     */
    public static List<String> getCovers(String projectId) {
        List<String> covers = new ArrayList<>();

        String dir = XEditPathConstants.getCoverDir(projectId);

        // listFiles gives null when the directory is missing, which returns an empty list; result
        // order is whatever the file system returns.
        File[] files = new File(dir).listFiles();
        if (files == null) return covers;

        for (File file : files) {
            if (file.getAbsolutePath().endsWith("_user.png")) {
                covers.add(file.getAbsolutePath());
            }
        }

        return covers;
    }

    /**
     * 保存封面
     * @param projectId 工程/草稿 id，本地生成 id
     * @param cover 封面图片
     * @param custom true：（用户自定义）按时间命名保存，false：保存为临时封面
     * @return 封面图片路径，保存失败时为 null
     */
    public static String saveCover(String projectId, Bitmap cover, boolean custom) {
        File file;
        try {
            if (custom) {
                // Names have one-second resolution, so two custom saves in the same second share a
                // file and the second replaces the first.
                file = new File(XEditPathConstants.getCoverDir(projectId) + "Cover_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis())) + "_user.png");
            } else {
                file = new File(XEditPathConstants.getCoverDir(projectId) + "Cover_Temporary.png");
            }
            // The delete result is unchecked; opening the stream below truncates an existing file
            // anyway.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                cover.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, such as a missing cover directory, is printed and the method returns
            // null.
            e.printStackTrace();
        }

        return null;
    }
}
