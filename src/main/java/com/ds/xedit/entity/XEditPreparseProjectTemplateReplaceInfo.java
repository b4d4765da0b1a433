/*
 * Carries the shape of a project template: its size, a ratio string, and clip durations and clip
 * media types for the main and picture-in-picture tracks. Each track's durations and types arrive
 * as separate lists. Values are stored as given and only read back.
 */
package com.ds.xedit.entity;

import android.util.Size;

import java.util.List;

public class XEditPreparseProjectTemplateReplaceInfo {

    /**
     * Nothing here checks that a track's duration list and type list have the same length or line
     * up by index.
     */
    public XEditPreparseProjectTemplateReplaceInfo(Size projectSize, String ratio, List<Long> mainTrackClipDurations, List<XEditMedia.Type> mainTrackClipTypes, List<Long> pipTrackClipDurations, List<XEditMedia.Type> pipTrackClipTypes) {
        this.projectSize = projectSize;
        this.ratio = ratio;
        this.mainTrackClipDurations = mainTrackClipDurations;
        this.mainTrackClipTypes = mainTrackClipTypes;
        this.pipTrackClipDurations = pipTrackClipDurations;
        this.pipTrackClipTypes = pipTrackClipTypes;
    }

    public Size getProjectSize() {
        return projectSize;
    }

    public String getRatio() {
        return ratio;
    }

    public List<Long> getMainTrackClipDurations() {
        return mainTrackClipDurations;
    }

    public List<XEditMedia.Type> getMainTrackClipTypes() {
        return mainTrackClipTypes;
    }

    public List<Long> getPipTrackClipDurations() {
        return pipTrackClipDurations;
    }

    public List<XEditMedia.Type> getPipTrackClipTypes() {
        return pipTrackClipTypes;
    }

    private Size projectSize;
    private String ratio;
    private List<Long> mainTrackClipDurations;
    private List<XEditMedia.Type> mainTrackClipTypes;
    private List<Long> pipTrackClipDurations;
    private List<XEditMedia.Type> pipTrackClipTypes;
}
