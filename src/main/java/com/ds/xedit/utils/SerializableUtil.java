/*
 * Stores and loads objects with Java serialization, one object per file, and loads every object in
 * a directory. Failures are printed and reported as null or false instead of thrown.
 */
package com.ds.xedit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SerializableUtil {

    public static List<Object> getObjects(String path) {
        File dirFile = new File(path);
        File[] files = dirFile.listFiles();
        // listFiles gives null when the path is not a readable directory, so null here differs
        // from an empty list for a directory with nothing loadable.
        if (files == null) return null;
        List<Object> lists = new ArrayList<>();
        for (File file : files) {
            // Subdirectories and files that fail to deserialize come back null and are skipped.
            Object object = SerializableUtil.getObject(file.getAbsolutePath());
            if (object != null) {
                lists.add(object);
            }
        }
        return lists;
    }

    public static Object getObject(String path) {
        try {
            File file = new File(path);
            // Missing paths and directories return null without printing anything.
            if (!file.exists() || file.isDirectory()) return null;
            try (FileInputStream fis = new FileInputStream(file);
                 ObjectInputStream inputStream = new ObjectInputStream(fis)) {
                Object obj = inputStream.readObject();
                return obj;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean saveObject(Object obj, String path) {
        File serFile = new File(path);
        // Any existing file is deleted before writing, so a failed write leaves no old copy
        // behind.
        if (serFile.exists()) {
            serFile.delete();
        }
        boolean result = true;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(serFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        }catch (Exception e) {
            e.printStackTrace();
            result = false;
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
