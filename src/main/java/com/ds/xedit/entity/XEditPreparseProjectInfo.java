/*
 * Holds the result of pre-parsing a project: its duration, size, aspect ratio, frame rate and
 * field order, a per-track mute map, and lists of the media file paths and resource ids the
 * project refers to, grouped by kind. All values are set once by the constructor and then only
 * read through getters; nothing is computed or checked here.
 */
package com.ds.xedit.entity;

import com.ds.xedit.jni.EAVFieldOrder;
import com.ds.xedit.jni.Rational;

import java.util.HashMap;
import java.util.List;

public class XEditPreparseProjectInfo {

    /**
     * Stores every argument by reference with no copying or null checks. The getters therefore
     * return the caller's own map and lists, and later changes to them show through.
     */
    public XEditPreparseProjectInfo(HashMap<Long, Boolean> trackMuteInfo, long duration, int width, int height, Rational ratio, Rational frameRate, EAVFieldOrder fieldOrder, List<String> mainTrackMediaPaths, List<String> pipTrackMediaPaths, List<String> otherTracksMediaPaths, List<String> backgroundPaths, List<String> watermarkPaths, List<String> fxIds, List<String> cgFloorIds, List<String> cgFlowerIds, List<String> cgFontIds, List<String> cgAnimationIds, List<String> stickerIds, List<String> musicIds, List<String> backgroundIds, List<String> watermarkIds, List<String> speedIds, List<String> reverseMediaPaths) {
        this.trackMuteInfo = trackMuteInfo;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.ratio = ratio;
        this.frameRate = frameRate;
        this.fieldOrder = fieldOrder;
        this.mainTrackMediaPaths = mainTrackMediaPaths;
        this.pipTrackMediaPaths = pipTrackMediaPaths;
        this.otherTracksMediaPaths = otherTracksMediaPaths;
        this.backgroundPaths = backgroundPaths;
        this.watermarkPaths = watermarkPaths;
        this.fxIds = fxIds;
        this.cgFloorIds = cgFloorIds;
        this.cgFlowerIds = cgFlowerIds;
        this.cgFontIds = cgFontIds;
        this.cgAnimationIds = cgAnimationIds;
        this.stickerIds = stickerIds;
        this.musicIds = musicIds;
        this.backgroundIds = backgroundIds;
        this.watermarkIds = watermarkIds;
        this.speedIds = speedIds;
        this.reverseMediaPaths = reverseMediaPaths;
    }

    /**
     * Keyed by Long with a Boolean per key; get on a missing key gives null rather than false.
     */
    public HashMap<Long, Boolean> getTrackMuteInfo() {
        return trackMuteInfo;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * ratio and frameRate are Rational values from the jni package, and nothing here ties ratio to
     * the integer width and height.
     */
    public Rational getRatio() {
        return ratio;
    }

    public Rational getFrameRate() {
        return frameRate;
    }

    public EAVFieldOrder getFieldOrder() {
        return fieldOrder;
    }

    /**
     * Path lists and id lists are kept apart, and nothing here links a path to an id or removes
     * duplicates within a list.
     */
    public List<String> getMainTrackMediaPaths() {
        return mainTrackMediaPaths;
    }

    public List<String> getPipTrackMediaPaths() {
        return pipTrackMediaPaths;
    }

    public List<String> getOtherTracksMediaPaths() {
        return otherTracksMediaPaths;
    }

    public List<String> getBackgroundPaths() {
        return backgroundPaths;
    }

    public List<String> getWatermarkPaths() {
        return watermarkPaths;
    }

    public List<String> getFxIds() {
        return fxIds;
    }

    public List<String> getCgFloorIds() {
        return cgFloorIds;
    }

    public List<String> getCgFlowerIds() {
        return cgFlowerIds;
    }

    public List<String> getCgFontIds() {
        return cgFontIds;
    }

    public List<String> getCgAnimationIds() {
        return cgAnimationIds;
    }

    public List<String> getStickerIds() {
        return stickerIds;
    }

    public List<String> getMusicIds() {
        return musicIds;
    }

    public List<String> getBackgroundIds() {
        return backgroundIds;
    }

    public List<String> getWatermarkIds() {
        return watermarkIds;
    }

    public List<String> getSpeedIds() {
        return speedIds;
    }

    public List<String> getReverseMediaPaths() {
        return reverseMediaPaths;
    }

    /**
     * Leaves every field null or zero and is private, so the public constructor is the only way to
     * build one from outside.
     */
    private XEditPreparseProjectInfo() {

    }

    private HashMap<Long, Boolean> trackMuteInfo;
    private long duration;
    private int width;
    private int height;
    private Rational ratio;
    private Rational frameRate;
    private EAVFieldOrder fieldOrder;
    private List<String> mainTrackMediaPaths;
    private List<String> pipTrackMediaPaths;
    private List<String> otherTracksMediaPaths;
    private List<String> backgroundPaths;
    private List<String> watermarkPaths;
    private List<String> fxIds;
    private List<String> cgFloorIds;
    private List<String> cgFlowerIds;
    private List<String> cgFontIds;
    private List<String> cgAnimationIds;
    private List<String> stickerIds;
    private List<String> musicIds;
    private List<String> backgroundIds;
    private List<String> watermarkIds;
    private List<String> speedIds;
    private List<String> reverseMediaPaths;
}
