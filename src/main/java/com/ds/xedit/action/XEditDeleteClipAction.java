/*
 * Deletes the selected clip through the engine and redraws what the deletion touched. The
 * constructor records the clip, its track id and whether that track is the main track. For a
 * main-track clip, do, undo and redo each refresh every track and every layer. For any other clip,
 * do refreshes only its track through onUIDo, and undo and redo fall back to the base class. A
 * failed engine delete reports false and leaves the UI alone.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 删除剪辑片段
 */
public class XEditDeleteClipAction extends XEditBaseAction {
    private boolean clipIsInMainTrack;
    private XEditClipSource changeClipSource;

    public XEditDeleteClipAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) xEditTimeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
            // This comparison, made once here, decides the branch taken by every later do, undo
            // and redo call, and is also passed to the engine.
            clipIsInMainTrack = trackId == XEditEngine.getInstance().getMainTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        updateTrack();
        resultCall(consumer, true);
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
        if (XEditEngine.getInstance().deleteClip(changeClipSource, clipIsInMainTrack)) {
            // The main-track case repeats the full refresh inline instead of calling onUIDo, which
            // only refreshes one track.
            if (clipIsInMainTrack) {
                updateAllTrack();
                updateAllLayer();
                resultCall(consumer, true);
            } else {
                onUIDo(consumer);
            }
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "删除失败";
    }
}
