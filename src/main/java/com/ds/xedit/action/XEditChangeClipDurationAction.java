/*
 * Applies a duration change to the selected clip and keeps the timeline in step with the engine.
 * The constructor records whether the clip sits on the main track. That flag is passed to the
 * engine and also decides how much of the UI is rebuilt. After the engine call, the clip's track
 * is redrawn from getClipItems, which re-reads the engine's clips and fills the gaps between them.
 * Main-track changes also refresh every other track and layer, on do, undo and redo alike.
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

public class XEditChangeClipDurationAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private boolean clipIsInMainTrack;

    public XEditChangeClipDurationAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
        try {
            this.changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = this.changeClipSource.getTrackId();
            this.clipIsInMainTrack = this.trackId == XEditEngine.getInstance().getMainTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getErrorDescription() {
        return "调整时长失败";
    }

    @Override
    protected void onUIDo(Consumer<Boolean> resultCall) {
        this.timeLineView.updateClipRangeChangedUI(this.trackId, getClipItems(), this.changeClipSource, true);
        resultCall(resultCall, true);
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> resultCall) {
        // For a main-track clip, undo refreshes every track and layer and reports true instead of
        // deferring to the base class.
        if (this.clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(resultCall, true);
            return;
        }
        super.onUIUndo(resultCall);
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> resultCall) {
        if (this.clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(resultCall, true);
            return;
        }
        super.onUIRedo(resultCall);
    }

    @Override
    public void onDo(Consumer<Boolean> resultCall) {
        if (XEditEngine.getInstance().changeClipDuration(this.changeClipSource, this.clipIsInMainTrack)) {
            if (this.clipIsInMainTrack) {
                // This track is skipped here because onUIDo redraws it next from the gap-filled
                // item list.
                updateAllTrackExcept(this.trackId);
                updateAllLayer();
            }
            onUIDo(resultCall);
            return;
        }
        onDoFailureUIDo(resultCall);
    }

    /**
     * Even when the engine rejects the change, the track is redrawn from the engine's clips and
     * the preview frame is refreshed before false is reported.
     */
    private void onDoFailureUIDo(Consumer<Boolean> resultCall) {
        this.timeLineView.updateClipRangeChangedUI(this.trackId, getClipItems(), this.changeClipSource, true);
        this.timeLineView.updateCurrentTimeFrame();
        resultCall(resultCall, false);
    }

    // Builds the track item list with empty gaps inserted before each clip
    private List<XEditITrackItem> getClipItems() {
        // Example: clips at offset 10 with length 20 and at offset 40 with length 5 give a gap (0,
        // 10), the first clip, a gap (30, 10), then the second clip; adjacent clips produce a
        // zero-length gap. The loop also swaps changeClipSource for the engine's current object
        // with the same clip id, and a null clip list yields an empty result.
        List<XEditClipSource> clips = XEditEngine.getInstance().getTrackClips(this.trackId);
        if (clips == null) {
            clips = new ArrayList<>();
        }
        List<XEditITrackItem> result = new ArrayList<>();
        for (int i = 0; i < clips.size(); i++) {
            XEditClipSource clip = clips.get(i);
            if (clip.getClipId() == this.changeClipSource.getClipId()) {
                this.changeClipSource = clip;
            }
            XEditEmptySource emptySource = i == 0 ? new XEditEmptySource(0L, clip.getOffsetOnTrack()) : new XEditEmptySource(result.get(result.size() - 1).getOffsetOnTrack() + result.get(result.size() - 1).getDuration(), (clip.getOffsetOnTrack() - result.get(result.size() - 1).getOffsetOnTrack()) - result.get(result.size() - 1).getDuration());
            result.add(emptySource);
            result.add(clip);
        }
        return result;
    }
}
