/*
 * Restores the selected clip through the engine and, on success, clears the clip's split flag and
 * redraws the audio split state. Undo sets the flag back and redo clears it again, each redrawing
 * the UI and reporting success.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditRestoreClipAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;

    /**
     * If the selection is null or not a clip, the exception is printed and changeClipSource stays
     * null.
     */
    public XEditRestoreClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUIDo(Consumer<Boolean> callback) {
        // 更新 UI
        changeClipSource.setSplit(false);
        timeLineView.updateClipAudioSplitUI();
        resultCall(callback, true);
    }

    /**
     * Only the UI flag is flipped back here; no engine call is made.
     */
    @Override
    protected void onUIUndo(Consumer<Boolean> callback) {
        // 更新 UI
        changeClipSource.setSplit(true);
        timeLineView.updateClipAudioSplitUI();
        resultCall(callback, true);
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> callback) {
        // 更新 UI
        changeClipSource.setSplit(false);
        timeLineView.updateClipAudioSplitUI();
        resultCall(callback, true);
    }

    @Override
    public void onDo(Consumer<Boolean> callback) {
        // 还原
        if (XEditEngine.getInstance().restoreClip(changeClipSource)) {
            onUIDo(callback);
        } else {
            resultCall(callback, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "还原声音失败";
    }
}
