/*
 * Keeps recorded audio results as serialized objects on disk. getAudioRecords reads every object
 * in the record cache directory, keeps only XEditAudioRecord instances and returns them newest
 * first. saveAudioRecord writes one record to its own cache path, and deleteAudioRecords removes
 * each record's audio file and then its cache file.
 */
package com.ds.xedit.utils;

import com.ds.xedit.entity.XEditAudioRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 音频录制结果管理器类，用于音频录制资源的序列化缓存
 */
public class XEditAudioRecordManager {
    /**
     * 获取音频录制结果
     * @return 录制结果列表
     */
    public static ArrayList<XEditAudioRecord> getAudioRecords() {
        ArrayList<XEditAudioRecord> records = new ArrayList<>();

        // A null result from the loader yields an empty list, and objects of other types in the
        // directory are skipped.
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getAudioRecordDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditAudioRecord) {
                    records.add((XEditAudioRecord) object);
                }
            }
        }

        sort(records);

        return records;
    }

    /**
     * 保存音频录制结果
     * @param record 录制结果
     * @return true：成功，false：失败
     */
    public static boolean saveAudioRecord(XEditAudioRecord record) {
        // The record's getPath() value is its cache file, the same file deleteAudioRecords later
        // removes.
        return SerializableUtil.saveObject(record, record.getPath());
    }

    /**
     * 删除音频录制结果
     * @param records 需要删除的录制结果列表
     * @return true：成功，false：失败
     */
    public static boolean deleteAudioRecords(List<XEditAudioRecord> records) {
        // Stops at the first file that exists but cannot be deleted and returns false, so earlier
        // records stay deleted and later ones are untouched; files already missing count as
        // success.
        for (XEditAudioRecord record : records) {
            File resource = new File(record.getResourcePath());
            if (resource.exists()) {
                if (!resource.delete()) {
                    return false;
                }
            }

            File cache = new File(record.getPath());
            if (cache.exists()) {
                if (!cache.delete()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 根据时间排序
     * @param records 待排序列表
     */
    private static void sort(ArrayList<XEditAudioRecord> records) {
        Collections.sort(records, new Comparator<XEditAudioRecord>() {
            @Override
            public int compare(XEditAudioRecord o1, XEditAudioRecord o2) {
                try {
                    // Integer.compare(0, c) flips the date order: if o1 is later, c is positive
                    // and the result is -1, so later dates sort first.
                    return Integer.compare(0, o1.getDate().compareTo(o2.getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only after an exception, such as a null date; the pair then counts as
                // equal and the sort still completes.
                return 0;
            }
        });
    }
}
