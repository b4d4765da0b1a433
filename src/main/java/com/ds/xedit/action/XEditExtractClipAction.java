/*
 * Extracts a new clip from the selected clip through the engine and marks the source clip as
 * split. onDo stores the new clip's track id and refreshes that track. Undo clears the split mark
 * and redo sets it again, each before deferring to the base class, so the flag follows the action
 * through the history. A null engine result reports false and leaves the flag unchanged.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 提取音频
 */
public class XEditExtractClipAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;

    public XEditExtractClipAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) xEditTimeLineView.getSelectedTrackItem();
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
        changeClipSource.setSplit(false);
        super.onUIUndo(consumer);
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> consumer) {
        changeClipSource.setSplit(true);
        super.onUIRedo(consumer);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        XEditClipSource newClipSource = XEditEngine.getInstance().extractClip(changeClipSource);
        if (newClipSource != null) {
            changeClipSource.setSplit(true);
            // trackId comes from the extracted clip, so onUIDo refreshes the track holding the new
            // clip rather than the source.
            trackId = newClipSource.getTrackId();
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "提取声音失败";
    }
}
