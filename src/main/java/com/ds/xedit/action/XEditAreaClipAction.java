/*
 * Applies an area selection to the clip currently selected on the timeline. The constructor
 * captures that clip and its track. setParams supplies the offset within the media and the
 * clipping factor. onDo passes these to the engine's areaClip and, on success, redraws the clip
 * crop UI. Undo and redo refresh the track through the base class.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 选区动作
 */
public class XEditAreaClipAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;

    private long offsetInMedia;
    private ClippingFactor clippingFactor;

    public XEditAreaClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        // If the selection is null or is not a clip, the exception is caught and printed.
        // changeClipSource then stays null and trackId stays 0.
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParams(long offsetInMedia, ClippingFactor clippingFactor) {
        this.offsetInMedia = offsetInMedia;
        this.clippingFactor = clippingFactor;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        timeLineView.updateClipCropUI();
        resultCall(result, true);
    }


    @Override
    public void onDo(Consumer<Boolean> result) {
        // Only the crop view is redrawn on success. The track item list is not rebuilt here.
        if (XEditEngine.getInstance().areaClip(changeClipSource, offsetInMedia, clippingFactor)) {
            onUIDo(result);
        } else {
            resultCall(result, false);
        }
    }


    @Override
    public String getErrorDescription() {
        return "选区失败";
    }
}
