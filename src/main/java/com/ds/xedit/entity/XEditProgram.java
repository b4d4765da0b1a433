/*
 * A saved output program holds an id, a name, the locations of its serialized record, rendered
 * video and cover image, share text, the section ids it has been uploaded to, and its date and
 * duration. The constructor derives all file paths once from a fresh UUID plus the name and date.
 * Record id and duration are filled in later through setters. It implements XEditIOutputItem, so
 * the id, name, path, resource path, upload-section, date and duration methods serve that
 * interface.
 */
package com.ds.xedit.entity;

import com.ds.xedit.api.XEditIOutputItem;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProgramManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 短视频编辑器-节目实体
 */
public class XEditProgram implements Serializable, XEditIOutputItem {

    private static final long serialVersionUID = 1;
    /**
     * Shared by all instances; it formats the date into the video file name as year-month-day
     * followed by hour, minute and second.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.CHINA);

    /**
     * path and coverPath use the same UUID under the program dir, so they pair up. videoPath is
     * the output dir plus name, "-", the formatted date and ".mp4"; a name of "trip" gives
     * trip-<formatted date>.mp4.
     */
    public XEditProgram(String name, Date date) {
        this.name = name;
        this.id = UUID.randomUUID().toString();
        this.path = XEditPathConstants.getProgramDir() + id + ".xeprogram";
        this.videoPath = XEditPathConstants.getOutputDir() + name + "-" + dateFormat.format(date) + ".mp4";
        this.date = date;
        this.coverPath = XEditPathConstants.getProgramDir() + id + ".png";
    }

    @Override
    public String getId() {
        // When id is null, a new UUID is assigned and the program is saved through
        // XEditProgramManager so the id persists. path and coverPath are not recomputed from it.
        if (id == null) {
            id = UUID.randomUUID().toString();
            XEditProgramManager.saveProgram(this);
        }
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getResourcePath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    @Override
    public void addUploadSectionId(long sectionId) {
        // Skips ids already present, so each section id appears at most once; contains compares
        // the boxed Long values by equals.
        if (uploadedSectionIds.contains(sectionId)) {
            return;
        }
        uploadedSectionIds.add(sectionId);
    }

    @Override
    public List<Long> getUploadedSectionIds() {
        // Returns the live list, not a copy.
        return uploadedSectionIds;
    }

    @Override
    public Date getDate() {
        return date;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public long getRecordId() {
        return recordId;
    }

    private String id;
    private String name;
    private String path;
    private String videoPath;
    private String coverPath;
    private String shareTitle;
    private String shareUrl;
    private String shareDescription = "";
    private List<Long> uploadedSectionIds = new ArrayList<>();
    private Date date;
    private long recordId;
    private long duration;
}
