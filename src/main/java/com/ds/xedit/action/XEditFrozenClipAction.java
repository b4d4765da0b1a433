/*
 * Freezes a frame of the selected clip at the playhead through the engine and keeps a set of the
 * tracks the operation touched. The constructor records the clip, its track and whether that is
 * the main track. onDo snaps the freeze time to the clip edges, calls the engine, adds the
 * returned track id to the set and redraws. Undo and redo refresh everything for a main-track
 * clip. Otherwise they rebuild each recorded track from the engine's clip list through
 * getClipItems.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 定格剪辑
 */
public class XEditFrozenClipAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private boolean clipIsInMainTrack;
    /**
     * Holds the source track and, after a successful do, the engine's returned track. As a set, it
     * keeps an id returned twice only once.
     */
    private Set<Long> trackIds = new HashSet<>();

    public XEditFrozenClipAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) xEditTimeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
            clipIsInMainTrack = trackId == XEditEngine.getInstance().getMainTrackId();
            trackIds.add(trackId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> consumer) {
        if (clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(consumer, true);
        } else {
            for (long id : trackIds) {
                timeLineView.updateTrackUI(id, getClipItems(id), true);
            }
            resultCall(consumer, true);
        }
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> consumer) {
        if (clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(consumer, true);
        } else {
            for (long id : trackIds) {
                timeLineView.updateTrackUI(id, getClipItems(id), true);
            }
            resultCall(consumer, true);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        // The freeze time is relative to the clip start. Values under 2 snap to 0, and values
        // within 2 of the last position (duration - 1) snap to it. For duration 100 and a relative
        // time of 98, 99 - 98 = 1 is under 2, so 99 is used.
        long frozenTime = XEditEngine.getInstance().getCurrentPosition() - changeClipSource.getOffsetOnTrack();
        if (frozenTime < 2) {
            frozenTime = 0;
        } else if ((changeClipSource.getDuration() - 1) - frozenTime < 2) {
            frozenTime = changeClipSource.getDuration() - 1;
        }

        long newTrackId = XEditEngine.getInstance().frozenClip(changeClipSource, frozenTime, clipIsInMainTrack);
        // The engine returns -1 to signal failure.
        if (newTrackId != -1) {
            trackIds.add(newTrackId);
            if (clipIsInMainTrack) {
                updateAllTrackExcept(trackId, true);
                updateAllLayer(true);
            }

            // The original track is refreshed first. If the engine returned another track, trackId
            // is switched to it and refreshed too, so later calls use the new id.
            updateTrack();
            if (newTrackId != trackId) {
                trackId = newTrackId;
                updateTrack();
            }

            resultCall(consumer, true);
        } else {
            resultCall(consumer, false);
        }
    }

    /**
     * Builds a track's items as alternating empty slot and clip, each gap running from the
     * previous clip's end to the next clip's offset. Clips at 0-50 and 80-100 give empty(0,0),
     * clip, empty(50,30), clip. It also replaces changeClipSource with the engine's object of the
     * same clip id.
     */
    private List<XEditITrackItem> getClipItems(long trackId) {
        List<XEditClipSource> trackSource = XEditEngine.getInstance().getTrackClips(trackId);
        if (trackSource == null) {
            trackSource = new ArrayList<>();
        }

        List<XEditITrackItem> clipItems = new ArrayList<>();
        for (int i = 0; i < trackSource.size(); i++) {
            XEditClipSource clipSource = trackSource.get(i);
            if (clipSource.getClipId() == changeClipSource.getClipId()) {
                changeClipSource = clipSource;
            }

            XEditEmptySource emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, clipSource.getOffsetOnTrack());
            } else {
                XEditITrackItem lastItemSource = clipItems.get(clipItems.size() - 1);
                long offsetOnTrack = lastItemSource.getOffsetOnTrack() + lastItemSource.getDuration();
                long duration = clipSource.getOffsetOnTrack() - lastItemSource.getOffsetOnTrack() - lastItemSource.getDuration();
                emptySource = new XEditEmptySource(offsetOnTrack, duration);
            }

            clipItems.add(emptySource);
            clipItems.add(clipSource);
        }

        return clipItems;
    }

    @Override
    public String getErrorDescription() {
        return "定格失败";
    }
}
