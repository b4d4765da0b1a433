/*
 * Moves a clip to another track as a single undoable action. setParams must run first, because it
 * records the clip, its current track and the destination track. onDo asks the engine to move the
 * clip and then redraws both tracks from engine state. On failure it redraws only the origin track
 * and reports false. Undo and redo redraw the origin through updateTrack and the destination
 * directly.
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

public class XEditChangeClipTrackAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    /**
     * Destination track; trackId keeps the origin track.
     */
    private long newTrackId;

    public XEditChangeClipTrackAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }

    /**
     * Must be called before onDo; the clip is read for its current track before any move happens.
     */
    public void setParams(XEditClipSource changeClipSource, long newTrackId) {
        this.changeClipSource = changeClipSource;
        this.trackId = changeClipSource.getTrackId();
        this.newTrackId = newTrackId;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        // The origin track is redrawn with updateClipMovedUI and the destination track with a full
        // track update.
        timeLineView.updateClipMovedUI(trackId, getClipItems(trackId));
        timeLineView.updateTrackUI(newTrackId, getClipItems(newTrackId), true);

        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        boolean success = XEditEngine.getInstance().changeClipTrack(changeClipSource, newTrackId);
        if (success) {
            onUIDo(result);
        }
        else {
            onDoFailureUIDo(result);
        }
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> result) {
        updateTrack();
        timeLineView.updateTrackUI(newTrackId, getClipItems(newTrackId), true);
        resultCall(result, true);
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> result) {
        updateTrack();
        timeLineView.updateTrackUI(newTrackId, getClipItems(newTrackId), true);
        resultCall(result, true);
    }

    /**
     * On failure only the origin track is redrawn, the current frame is refreshed and false is
     * reported.
     */
    private void onDoFailureUIDo(Consumer<Boolean> result) {
        timeLineView.updateClipMovedUI(trackId, getClipItems(trackId));
        timeLineView.updateCurrentTimeFrame();
        resultCall(result, false);
    }

    /**
     * Interleaves an empty gap item before each clip. The first gap runs from 0 and later gaps run
     * from the previous clip's end. A null track gives an empty list.
     */
    private List<XEditITrackItem> getClipItems(long trackId) {
        List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);
        if (clipSources == null) clipSources = new ArrayList<>();

        List<XEditITrackItem> trackItems = new ArrayList<>();
        for (int i = 0; i < clipSources.size(); i++) {
            XEditClipSource currentClipSource = clipSources.get(i);
            // Keeps changeClipSource pointing at the engine's current instance of the moved clip.
            if (currentClipSource.getClipId() == changeClipSource.getClipId()) {
                changeClipSource = currentClipSource;
            }

            XEditEmptySource emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, currentClipSource.getOffsetOnTrack());
            } else {
                XEditITrackItem lastTrackItem = trackItems.get(trackItems.size() - 1);
                long offsetOnTrack = lastTrackItem.getOffsetOnTrack() + lastTrackItem.getDuration();
                long duration = currentClipSource.getOffsetOnTrack() - lastTrackItem.getOffsetOnTrack() - lastTrackItem.getDuration();
                emptySource = new XEditEmptySource(offsetOnTrack, duration);
            }

            trackItems.add(emptySource);
            trackItems.add(currentClipSource);
        }

        return trackItems;
    }

    @Override
    public String getErrorDescription() {
        return "调整位置失败";
    }
}
