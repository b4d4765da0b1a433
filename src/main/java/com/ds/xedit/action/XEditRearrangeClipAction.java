/*
 * Rearranges a clip relative to the clip id leftClipId through the engine. setParams must run
 * before onDo, because it sets the clip, that id, the track id and whether the track is the main
 * track. onDo refreshes the other tracks and all layers only after a successful main-track move.
 * It always passes the items rebuilt from trackId to updateMainTrackTrackClipRearrangedUI and
 * reports the engine's result. Undo and redo refresh everything for a main-track clip and defer to
 * the base class otherwise.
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
import java.util.List;

/**
 * 调整位置
 */
public class XEditRearrangeClipAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private boolean clipIsInMainTrack;
    private long leftClipId;

    public XEditRearrangeClipAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);
    }

    /**
     * The constructor captures nothing, so without this call changeClipSource is null when onDo
     * runs.
     */
    public void setParams(XEditClipSource moveClipSource, long leftClipId) {
        this.changeClipSource = moveClipSource;
        this.leftClipId = leftClipId;
        trackId = changeClipSource.getTrackId();
        clipIsInMainTrack = trackId == XEditEngine.getInstance().getMainTrackId();
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> consumer) {
        if (clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(consumer, true);
        } else {
            super.onUIUndo(consumer);
        }
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> consumer) {
        if (clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(consumer, true);
        } else {
            super.onUIRedo(consumer);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        boolean result = XEditEngine.getInstance().rearrangeClip(changeClipSource, leftClipId, clipIsInMainTrack);
        if (result && clipIsInMainTrack) {
            updateAllTrackExcept(trackId);
            updateAllLayer();
        }
        // This redraw runs even when the engine call fails, so the view is rebuilt from the
        // engine's current list either way.
        timeLineView.updateMainTrackTrackClipRearrangedUI(getClipItems());
        resultCall(consumer, result);
    }

    /**
     * Builds alternating empty slot and clip items for trackId. The first gap starts at 0, and
     * each later gap spans from the previous clip's end to the next clip's offset. It also
     * replaces changeClipSource with the engine's object of the same clip id.
     */
    private List<XEditITrackItem> getClipItems() {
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
        return "调整位置失败";
    }
}
