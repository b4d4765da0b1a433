/*
 * Track item that stands in for a recording: it reports the RECORDING type and keeps only a name,
 * a track offset and a duration. Selection and media offset are ignored. reset sets position and
 * length in one call, and the constructor uses it to set them.
 */
package com.ds.xedit.entity;

import com.ds.xedit.api.XEditITrackItem;

/**
 * @ClassName: XEditAudioRecordingSource
 * @Description: 录音占位
 **/
public class XEditAudioRecordingSource implements XEditITrackItem {

    /**
     * Set from the constructor's audioRecordId argument and has no setter.
     */
    private String audioName;
    private long duration;
    private long offsetOnTrack;

    public XEditAudioRecordingSource(String audioRecordId, long offsetInTrack, long duration) {
        this.audioName = audioRecordId;
        reset(offsetInTrack, duration);
    }

    public void reset(long offsetInTrack, long duration) {
        this.offsetOnTrack = offsetInTrack;
        this.duration = duration;
    }

    public String getAudioName() {
        return audioName;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public Type getType() {
        return Type.RECORDING;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setOffsetInMedia(long offsetInMedia) {

    }

    @Override
    public void setOffsetOnTrack(long offsetOnTrack) {
        this.offsetOnTrack = offsetOnTrack;
    }

    @Override
    public long getOffsetOnTrack() {
        return offsetOnTrack;
    }

    /**
     * Always 0, and setOffsetInMedia does nothing, so this item always maps to the start of its
     * media whatever a caller sets.
     */
    @Override
    public long getOffsetInMedia() {
        return 0;
    }

}
