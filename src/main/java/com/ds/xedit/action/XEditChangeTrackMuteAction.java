/*
 * Toggles the mute state of one track. setParams reads the current state from
 * XEditProjectTrackMuteManager and stores the opposite as the target, and onDo asks the engine to
 * switch mute for that track. The target is written to the manager and the track's mute UI
 * refreshed only when the engine succeeds. Undo writes the opposite value and redo writes the
 * target again.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.XEditProjectTrackMuteManager;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditChangeTrackMuteAction extends XEditBaseAction {

    private String errorDescription;

    /**
     * 是否禁音
     */
    private boolean mute;

    public XEditChangeTrackMuteAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }

    public void setParams(long trackId) {
        this.trackId = trackId;
        // The target is the inverse of the stored state, so the error text names the direction
        // being attempted, turning sound off or on.
        mute = !XEditProjectTrackMuteManager.getInstance().isMute(this.trackId);
        if (mute) {
            errorDescription = "关闭原声失败";
        } else {
            errorDescription = "开启原声失败";
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        XEditProjectTrackMuteManager.getInstance().put(trackId, mute);
        timeLineView.updateTrackMuteChangeUI(trackId);
        resultCall(result, true);
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> result) {
        XEditProjectTrackMuteManager.getInstance().put(trackId, !mute);
        timeLineView.updateTrackMuteChangeUI(trackId);
        resultCall(result, true);
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> result) {
        XEditProjectTrackMuteManager.getInstance().put(trackId, mute);
        timeLineView.updateTrackMuteChangeUI(trackId);
        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        boolean isComplete = XEditEngine.getInstance().switchMute(trackId);
        if (isComplete) {
            onUIDo(result);
        } else {
            // On failure the manager and the UI are left unchanged.
            resultCall(result, false);
        }
    }

}
