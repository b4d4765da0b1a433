/*
 * Sets, swaps or removes the transition at the end of a given clip, or changes its length, inside
 * one engine action session recorded as a single undoable step. beginChange takes the clip and
 * opens the session. Each change overload edits the engine, redraws the track's transition UI and
 * previews the transition span. endChange closes an unused session or hands the action to
 * XEditActionManager. endByApplyAll records how the session ended, for callers that read
 * isEndByApplyAll.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class XEditChangeClipTransitionAction extends XEditBaseAction {
    private int doSuccessCount = 0;
    private XEditClipSource changeClipSource;
    /**
     * Set only by endChange; false until then.
     */
    private boolean endByApplyAll = false;

    public boolean isEndByApplyAll() {
        return this.endByApplyAll;
    }

    public XEditChangeClipTransitionAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }

    /**
     * Must precede either change overload, because it sets changeClipSource and trackId, which
     * both of them read.
     */
    public void beginChange(XEditClipSource clipSource) {
        this.changeClipSource = clipSource;
        this.trackId = changeClipSource.getTrackId();
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(XEditFilterTemplate template, long duration) {
        boolean isSuccess = XEditEngine.getInstance().changeClipTransition(changeClipSource, template, duration);
        // Redrawn before the result is checked, so the UI matches engine state on success and
        // failure alike; getClipItems also refreshes changeClipSource for the timing read below.
        timeLineView.updateClipTransitionUI(trackId, getClipItems(), changeClipSource);

        if (isSuccess) {
            doSuccessCount++;
            // The empty template leaves no transition to preview, so only the current frame is
            // redrawn.
            if (template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
                timeLineView.updateCurrentTimeFrame();
            } else {
                // The preview plays the final stretch of the clip, with the transition length read
                // back from the engine after the edit. Example: offset 100, duration 50,
                // transition 10 plays 140 to 150.
                long fragmentEndTime = changeClipSource.getOffsetOnTrack() + changeClipSource.getDuration();
                long transitionDuration = XEditEngine.getInstance().getClipTransitionDuration(changeClipSource);
                long fragmentStartTime = fragmentEndTime - transitionDuration;
                timeLineView.autoPlay(fragmentStartTime, fragmentEndTime, true);
            }
        } else {
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
        }
    }

    /**
     * Changes only the length of the existing transition and keeps its template; redraw and
     * preview follow the same steps as above.
     */
    public void change(long duration) {
        boolean isSuccess = XEditEngine.getInstance().changeClipTransitionDuration(changeClipSource, duration);
        timeLineView.updateClipTransitionUI(trackId, getClipItems(), changeClipSource);
        if (isSuccess) {
            doSuccessCount++;
            long fragmentEndTime = changeClipSource.getOffsetOnTrack() + changeClipSource.getDuration();
            long transitionDuration = XEditEngine.getInstance().getClipTransitionDuration(changeClipSource);
            long fragmentStartTime = fragmentEndTime - transitionDuration;
            timeLineView.autoPlay(fragmentStartTime, fragmentEndTime, true);
        } else {
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
        }
    }

    public void endChange(boolean byApplyAll) {
        this.endByApplyAll = byApplyAll;
        // With no successful edit the session is closed directly and nothing is recorded.
        if (doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        // Closes the session opened in beginChange; the result callback only fires when an edit
        // succeeded.
        XEditEngine.getInstance().endActionSession();

        if (doSuccessCount != 0) {
            resultCall(result, true);
        }
    }

    /**
     * Always reads the track in trackId, placing an empty gap before each clip from the previous
     * clip's end, or from 0 for the first clip.
     */
    private List<XEditITrackItem> getClipItems() {
        List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);
        if (clipSources == null) clipSources = new ArrayList<>();

        List<XEditITrackItem> trackItems = new ArrayList<>();
        for (int i = 0; i < clipSources.size(); i++) {
            XEditClipSource currentClipSource = clipSources.get(i);
            // Keeps changeClipSource pointing at the engine's current instance, so later offset
            // and duration reads are fresh.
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
        return "修改转场失败";
    }
}
