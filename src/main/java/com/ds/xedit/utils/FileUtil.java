/*
 * Copies single files and whole asset trees with 1 KB stream buffers, and prunes a folder by file
 * name. Failures are printed and reported through a false return from copyFile, or not reported at
 * all by the other two methods.
 */
package com.ds.xedit.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Set;

public class FileUtil {
    /**
     * 文件拷贝
     *
     * @param oldPath
     * @param newPath
     */
    public static boolean copyFile(String oldPath, String newPath) {
        // Returns false without opening anything when the source is missing, not a regular file,
        // or unreadable. Any IO exception after that, including a missing parent folder for
        // newPath, is printed and also gives false. An existing file at newPath is overwritten
        // from its start.
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists() || !oldFile.isFile() || !oldFile.canRead()) {
                return false;
            }
            try (FileInputStream fileInputStream = new FileInputStream(oldPath);    //读入原文件
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[1024]; int readCount;
            while ((readCount = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, readCount);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把assets里面的文件复制到sd卡
     *
     * @param assetDir assets目录下的目录
     * @param dir sd卡目录
     */
    public static void writeAssetsFilesToSDCard(Context context, String assetDir, String dir) {
        try {
            // AssetManager.list returns a folder's children and an empty array for a file. The
            // branch below therefore treats an asset with no children as a file to copy. Anything
            // else is a folder, recreated with mkdirs and recursed into, with both paths joined by
            // "/".
            String[] fileNames = context.getAssets().list(assetDir);
            if (fileNames.length > 0) { // 目录
                File file = new File(dir);
                file.mkdirs();
                for (String fileName : fileNames) {
                    writeAssetsFilesToSDCard(context, assetDir + "/" + fileName, dir + "/"
                            + fileName);
                }
            } else { // 如果是文件
                File file = new File(dir);
                // The target is deleted first, then written in full from the asset stream.
                if (file.exists()) { // 文件存在先删除
                    file.delete();
                }
                try (InputStream is = context.getAssets().open(assetDir);
                     FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                }
                fos.flush();// 刷新缓冲区
                is.close();
                fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the files in dir whose names end with suffix and are not among keptNames, so a
     * cache folder holds only what the last full list named.
     */
    public static void deleteFilesExcept(String dir, String suffix, Set<String> keptNames) {
        // listFiles gives null when dir is missing or not a folder, and then nothing happens.
        // Names are matched whole, so keptNames must hold full names including the suffix, such as
        // "a.json" rather than "a".
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(suffix) && !keptNames.contains(file.getName())) {
                    file.delete();
                }
            }
        }
    }
}
