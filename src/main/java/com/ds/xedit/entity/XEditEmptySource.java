package com.ds.xedit.entity;

import com.ds.xedit.api.XEditITrackItem;

/**
 * @ClassName: XEditEmptySource
 * @Description: 轨道空白
 * <p>
 * The gap before a clip or effect on a track, from offsetOnTrack for duration frames. It has no
 * media, so its offset in media is always 0.
 **/
public class XEditEmptySource implements XEditITrackItem {

    private long offsetOnTrack;
    private long duration;
    private boolean selected;

    public XEditEmptySource(long offsetOnTrack, long duration) {
        this.offsetOnTrack = offsetOnTrack;
        this.duration = duration;
    }

    @Override
    public Type getType() {
        return Type.EMPTY;
    }

    @Override
    public long getOffsetOnTrack() {
        return offsetOnTrack;
    }

    @Override
    public void setOffsetOnTrack(long offsetOnTrack) {
        this.offsetOnTrack = offsetOnTrack;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getOffsetInMedia() {
        return 0;
    }

    @Override
    public void setOffsetInMedia(long offsetInMedia) {

    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
