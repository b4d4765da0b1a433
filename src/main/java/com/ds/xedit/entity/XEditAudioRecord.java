/*
 * Serializable record of one audio item, built only through two static factories. Each factory
 * assigns a random UUID id, a record file path and an output audio path. Recorded items get a
 * default name made from the account name plus a per-day counter kept in SharedPreferences.
 * getTitle only reads that counter and updateTitleIndex advances it, so two records created before
 * the counter is advanced get the same name. Uploaded section ids are kept in insertion order
 * without repeats.
 */
package com.ds.xedit.entity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ds.xedit.api.XEditIOutputItem;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditServiceManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * @ClassName: XEditAudioRecord
 * @Description: 录音
 **/
public class XEditAudioRecord implements Serializable, XEditIOutputItem {

    private static final long serialVersionUID = 1L;

    /**
     * The MM-dd format feeds both the default name and the preferences file key for the per-day
     * counter. The second format gives output file names a resolution of one second.
     */
    private static SimpleDateFormat nameDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private static SimpleDateFormat audioPathDateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.CHINA);

    private String id;
    private String name;
    private String path;
    private String audioPath;
    /**
     * Starts empty and grows only through addUploadSectionId, which ignores an id already present.
     */
    private List<Long> uploadedSectionIds = new ArrayList<>();

    private long duration;
    private Date date;
    private Source source;

    private XEditAudioRecord() {

    }

    /**
     * The account name falls back from nickname to username to a fixed default, and the default is
     * also used when there is no current user. Example: nickname A on a day whose counter reads 2
     * gives a name of A, then the MM-dd date, then "-2".
     */
    public static XEditAudioRecord audioRecordFromRecord(Date date) {
        XEditAudioRecord audioRecord = new XEditAudioRecord();
        XEditUser currentUser = XEditServiceManager.getInstance().getService().getCurrentUser();
        String accountName = "用户";
        if (currentUser != null) {
            accountName = currentUser.getNickname();
            if (TextUtils.isEmpty(accountName)) {
                accountName = currentUser.getUsername();
                if (TextUtils.isEmpty(accountName)) {
                    accountName = "用户";
                }
            }
        }
        audioRecord.name = accountName + getTitle(nameDateFormat.format(date));

        audioRecord.id = UUID.randomUUID().toString();
        // The record file is keyed by the random id, but the output wav path is keyed by account
        // name and time. Two recordings by the same account in the same second therefore get the
        // same audioPath.
        audioRecord.path = XEditPathConstants.getAudioRecordDir() + audioRecord.id + ".xear";
        audioRecord.source = Source.RECORD;
        audioRecord.audioPath = XEditPathConstants.getAudioRecordOutputDir() + accountName + audioPathDateFormat.format(date) + ".wav";
        audioRecord.date = date;
        return audioRecord;
    }

    /**
     * The given name is used as is and no per-day counter is involved. The last argument is placed
     * after a dot as the file extension, so name N with argument mp3 yields N, a dash, the
     * yyyy-MM-dd-HHmmss time and ".mp3".
     */
    public static XEditAudioRecord audioRecordFromGenerate(String name, Date date, String audioUrl) {
        XEditAudioRecord audioRecord = new XEditAudioRecord();
        audioRecord.name = name;

        audioRecord.id = UUID.randomUUID().toString();
        audioRecord.path = XEditPathConstants.getAudioRecordDir() + audioRecord.id + ".xear";
        audioRecord.source = Source.GENERATE;
        audioRecord.audioPath = XEditPathConstants.getAudioRecordOutputDir() + name + "-" + audioPathDateFormat.format(date) + "." + audioUrl;
        audioRecord.date = date;
        return audioRecord;
    }

    public enum Source { GENERATE, RECORD }

    @Override
    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    public Source getSource() {
        return source;
    }

    @Override
    public String getResourcePath() {
        return audioPath;
    }

    @Override
    public void addUploadSectionId(long sectionId) {
        // A linear contains check keeps ids unique; each call costs time proportional to the
        // number of ids already stored.
        if (uploadedSectionIds.contains(sectionId)) {
            return;
        }
        uploadedSectionIds.add(sectionId);
    }

    @Override
    public List<Long> getUploadedSectionIds() {
        // Returns the internal list itself, so changes made by a caller change this record.
        return uploadedSectionIds;
    }

    @Override
    public Date getDate() {
        return date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    // Advances the per-day default title index for this record's date
    public void updateTitleIndex() {
        // The key must match the one in getTitle so both use one preferences file per day. A
        // missing index counts as 1, so the first call on a new day stores 2.
        String key = "xedit_audio_record_default_title_" + nameDateFormat.format(date);
        SharedPreferences sharedPreferences = XEditServiceManager.getInstance().getService().getApplication()
                .getSharedPreferences(key, 0);
        int index = sharedPreferences.getInt("index", 1);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("index", index + 1);
        editor.apply();
    }

    /**
     * Reads the counter without changing it; a day with no stored index yields dateStr followed by
     * "-1".
     */
    private static String getTitle(String dateStr) {
        String key = "xedit_audio_record_default_title_" + dateStr;
        int index = XEditServiceManager.getInstance().getService().getApplication()
                .getSharedPreferences(key, 0).getInt("index", 1);
        return dateStr + "-" + index;
    }

}
