/*
 * Describes one editing project: its id, display data, and where its serialized object file and
 * its project XML sit on disk. The public constructor builds a fresh project and only computes
 * paths. The three copy factories each assign a new location, copy an existing XML there, and then
 * save the object through XEditProjectManager.saveProjectObj. They return null if either step
 * fails. The private no-arg constructor lets factories fill only the fields they need, and it
 * leaves the rest at default values.
 */
package com.ds.xedit.entity;

import com.ds.xedit.utils.FileUtil;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.widget.XEditTimeLineView;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class XEditProject implements Serializable {

    private static final long serialVersionUID = 1L;

    // 项目序列化后的对象，含有项目基本信息
    public static String OBJECT_PATH_EXTENSION = ".xeprojobj";
    // 项目序列化后的文件
    public static String XML_PATH_EXTENSION = ".xedit";

    /**
     * Used as the file name stem of both path and xmlPath. It is a random UUID for new and copied
     * projects, a fixed string for the media preview, and comes from the media id for CCW
     * projects.
     */
    private String id;
    private String title;
    private Date lastModifyDate;
    private long duration; // 时长（帧数，按 25 fps 计）
    private String coverPath;
    /**
     * While this is true, needSetCoverPathAuto returns false, so an automatic cover should not
     * replace one the user picked.
     */
    private boolean coverPathFromUser;
    private boolean isUploaded;
    private String ratio;
    /**
     * Serialized project object (.xeprojobj); xmlPath is the project XML (.xedit). Both sit in the
     * same directory and are named by id.
     */
    private String path;
    private String xmlPath;

    /**
     * These three ids are set only by copyFromCcwMedia; every other creation path leaves them at
     * 0.
     */
    private long mediaId;
    private long columnId;
    private long folderId;

    /**
     * Nothing is written to disk here; the caller must create the files at path and xmlPath.
     */
    public XEditProject(String title, long duration, String coverPath, String ratio) {
        this.id = UUID.randomUUID().toString();
        this.title = title;
        this.lastModifyDate = new Date(System.currentTimeMillis());
        this.duration = duration;
        this.coverPath = coverPath;
        this.ratio = ratio;
        this.coverPathFromUser = false;
        this.isUploaded = false;
        this.path = XEditPathConstants.getProjectDir() + this.id + OBJECT_PATH_EXTENSION;
        this.xmlPath = XEditPathConstants.getProjectDir() + this.id + XML_PATH_EXTENSION;
    }

    /**
     * The fixed id makes every call point at the same XML under the media preview directory. path
     * and lastModifyDate stay null, duration stays 0, and nothing is saved.
     */
    public static XEditProject mediaPreviewProject() {
        XEditProject project = new XEditProject();
        project.id = "xedit_media_preview";
        project.title = "xedit_media_preview";
        project.xmlPath = XEditPathConstants.getMediaPreviewProject() + project.id + XML_PATH_EXTENSION;
        return project;
    }

    public static XEditProject copyFromProjectTemplate(XEditProjectTemplate projectTemplate) {
        XEditProject project = new XEditProject();
        project.id = UUID.randomUUID().toString();
        project.title = projectTemplate.getName();
        project.lastModifyDate = new Date(System.currentTimeMillis());
        // Template duration is in milliseconds and project duration is in frames. With
        // TIMELINE_FRAMES_PER_SECOND at 25, 2500 ms gives 2.5 * 25 = 62.5, which Math.round turns
        // into 63.
        project.duration = Math.round(projectTemplate.getDuration() / 1000f * XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND);
        project.coverPath = null;
        project.ratio = projectTemplate.getRatio();
        project.coverPathFromUser = false;
        project.isUploaded = false;
        project.path = XEditPathConstants.getProjectDir() + project.id + OBJECT_PATH_EXTENSION;
        project.xmlPath = XEditPathConstants.getProjectDir() + project.id + XML_PATH_EXTENSION;

        // The XML is copied before the object is saved, so saveProjectObj runs only after the copy
        // has succeeded.
        if (!FileUtil.copyFile(projectTemplate.getXmlPath(), project.xmlPath)) {
            return null;
        }

        if (!XEditProjectManager.saveProjectObj(project)) {
            return null;
        }

        return project;
    }

    /**
     * A new UUID gives the copy its own files, so the source's files are not reused. Duration is
     * already in frames and is copied as is. The cover and the upload flag are reset.
     */
    public static XEditProject copyFromProject(XEditProject srcProject) {

        XEditProject project = new XEditProject();
        project.id = UUID.randomUUID().toString();
        project.title = srcProject.getTitle();
        project.lastModifyDate = new Date(System.currentTimeMillis());
        project.duration = srcProject.getDuration();
        project.coverPath = null;
        project.ratio = srcProject.getRatio();
        project.coverPathFromUser = false;
        project.isUploaded = false;
        project.path = XEditPathConstants.getProjectDir() + project.id + OBJECT_PATH_EXTENSION;
        project.xmlPath = XEditPathConstants.getProjectDir() + project.id + XML_PATH_EXTENSION;

        if (!FileUtil.copyFile(srcProject.getXmlPath(), project.xmlPath)) {
            return null;
        }

        if (!XEditProjectManager.saveProjectObj(project)) {
            return null;
        }

        return project;
    }

    /**
     * Accepts only media whose source is CCW and whose type is NLE, and returns null for anything
     * else. Duration is 0 and ratio is null because the media supplies neither.
     */
    public static XEditProject copyFromCcwMedia(XEditMedia media) {
        if (media.getSource() != XEditMedia.Source.CCW) {
            return null;
        }
        if (media.getType() != XEditMedia.Type.NLE) {
            return null;
        }

        XEditProject project = new XEditProject();
        project.id = media.getId().replace("ccw://", "");
        project.title = media.getName();
        project.lastModifyDate = new Date(media.getLastModifyTime());
        project.duration = 0;
        project.coverPath = null;
        project.ratio = null;
        project.coverPathFromUser = false;
        project.isUploaded = false;
        project.path = XEditPathConstants.getCcwProjectDir() + project.id + OBJECT_PATH_EXTENSION;
        project.xmlPath = XEditPathConstants.getCcwProjectDir() + project.id + XML_PATH_EXTENSION;

        project.mediaId = media.getMediaId();
        project.columnId = media.getColumnId();
        project.folderId = media.getFolderId();

        if (!FileUtil.copyFile(media.getPath(), project.xmlPath)) {
            return null;
        }
        if (!XEditProjectManager.saveProjectObj(project)) {
            return null;
        }

        return project;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLastModifyDate(Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public Date getLastModifyDate() {
        return lastModifyDate;
    }

    /**
     * Negative values are clamped, e.g. -5 is stored as 0.
     */
    public void setDuration(long duration) {
        this.duration = Math.max(0, duration);
    }

    public long getDuration() {
        return duration;
    }

    /**
     * True until setCoverPath is called with isFromUser true.
     */
    public boolean needSetCoverPathAuto() {
        return !coverPathFromUser;
    }

    /**
     * Passing isFromUser false turns automatic cover updates back on.
     */
    public void setCoverPath(String coverPath, boolean isFromUser) {
        this.coverPath = coverPath;
        this.coverPathFromUser = isFromUser;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getRatio() {
        return ratio;
    }

    public String getPath() {
        return path;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getColumnId() {
        return columnId;
    }

    public long getFolderId() {
        return folderId;
    }

    /**
     * Used only by the factories; every field starts at its default value.
     */
    private XEditProject() {

    }
}
