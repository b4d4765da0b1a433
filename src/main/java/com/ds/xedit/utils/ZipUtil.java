/*
 * Packs the contents of a directory into a zip archive and extracts a zip archive into a folder,
 * using the Apache Ant zip classes. Zipping walks the directory's children with the array overload
 * of compress. That overload hands subdirectories to the recursive overload, so entry names are
 * built as paths relative to the source. Extraction reads every entry, normalizes backslashes and
 * runs each resulting path through checkEntryPath before creating directories or writing files.
 * Both directions copy data through 1024-byte buffers.
 */
package com.ds.xedit.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {

    public static void zipFile(String source, String target) throws IOException {
        File srcFile = new File(source);
        File targetFile = new File(target);
        // An existing target is removed first, so if the source is empty or not a directory the
        // method returns with no archive at all.
        if(targetFile.exists()){
            targetFile.delete();
        }
        File[] sourceFilelist = srcFile.listFiles();
        if (sourceFilelist==null || sourceFilelist.length < 1) {
            return;
        }
        FileOutputStream out = new FileOutputStream(new File(target));
        ZipOutputStream zipOutputStream = new ZipOutputStream(out);
        compress(sourceFilelist, zipOutputStream);
        zipOutputStream.close();
    }

    private static void compress(File file, ZipOutputStream zipOutputStream, String name) throws IOException {
        byte[] buf = new byte[1024];
        if (file.isFile()) {
            zipOutputStream.putNextEntry(new ZipEntry(name));
            int len;
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buf)) != -1) {
                zipOutputStream.write(buf, 0, len);
            }
            zipOutputStream.closeEntry();
            in.close();
        } else {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                zipOutputStream.putNextEntry(new ZipEntry(name + "/"));
                zipOutputStream.closeEntry();
            } else {
                for (File child : listFiles) {
                    // Child names are appended after '/', so nesting is kept: directory c holding
                    // d.txt yields entry c/d.txt.
                    compress(child, zipOutputStream, name + "/" + child.getName());
                }
            }
        }
    }

    private static void compress(File[] filelist, ZipOutputStream zipOutputStream) throws IOException {
        byte[] buf = new byte[1024];
        // Top-level items are named by their bare file name, so the source directory itself does
        // not appear in the archive. A source holding b.txt and folder c with d.txt gives entries
        // b.txt and c/d.txt.
        for (File file : filelist) {
            String name = file.getName();
            if (file.isFile()) {
                zipOutputStream.putNextEntry(new ZipEntry(name));
                int len;
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buf)) != -1) {
                    zipOutputStream.write(buf, 0, len);
                }
                zipOutputStream.closeEntry();
                in.close();
            } else {
                File[] listFiles = file.listFiles();
                if (listFiles == null || listFiles.length == 0) {
                    zipOutputStream.putNextEntry(new ZipEntry(name + "/"));
                    zipOutputStream.closeEntry();
                } else {
                    for (File child : listFiles) {
                        compress(child, zipOutputStream, name + "/" + child.getName());
                    }
                }
            }
        }
    }

    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        // Entry names are decoded as GBK, so archives whose names were written in that charset
        // extract with correct names.
        ZipFile zfile = new ZipFile(zipFile,"GBK");
        Enumeration zList = zfile.getEntries();
        ZipEntry ze;
        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            String name = ze.getName();
            if (ze.isDirectory()) {
                // Backslash separators are turned into '/' before the path is checked and used, so
                // archives that use backslashes still produce nested folders.
                String dirPath = folderPath + "/" + ze.getName().replaceAll("\\\\", "/");
                checkEntryPath(folderPath, dirPath, ze.getName());
                File f = new File(dirPath);
                if (!f.exists()) {
                    f.mkdirs();
                    continue;
                } else {
                    continue;
                }
            }
            name = name.replaceAll("\\\\", "/");
            String path = folderPath + "/" + name;
            checkEntryPath(folderPath, path, ze.getName());
            // The path always contains '/' because folderPath is joined with one, so lastIndexOf
            // never returns -1 here.
            String parent = path.substring(0, path.lastIndexOf("/"));
            File parentFile = new File(parent);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(folderPath + "/" + name));
            BufferedInputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int len;
            byte[] buffer = new byte[1024];
            len = is.read(buffer);
            while (len != -1) {
                os.write(buffer, 0, len);
                len = is.read(buffer);
            }
            is.close();
            os.close();
        }
        zfile.close();
    }

    private static void checkEntryPath(String folderPath, String path, String entryName) throws IOException {
        // Canonical paths resolve '..' and symbolic links, and the added trailing separator stops
        // a sibling such as /out2 from passing as a child of /out. For example, folderPath /out
        // with entry ../z gives /z, which fails the prefix test and throws before that entry is
        // written, leaving entries already extracted in place.
        File base = new File(folderPath + "/").getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
    }
}
