/*
 * Hands the selected caption clip and one of its text layer indices to the engine's
 * allCGClipApplySame with the flag set to false, then redraws the current frame. The constructor
 * captures the selected clip and its track, and setParams sets the layer index before onDo.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * CGClip 应用到所有范围
 */
public class XEditCGClipApplyAllAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;
    private int textLayerIndex;

    public XEditCGClipApplyAllAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            // On a null or non-clip selection the exception is printed, and changeClipSource stays
            // null.
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setParams(int textLayerIndex) {
        this.textLayerIndex = textLayerIndex;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        // Only the current frame is redrawn, with no track rebuild. Undo and redo still rebuild
        // trackId through the base TRACK path.
        timeLineView.updateCurrentTimeFrame();
        resultCall(result, true);
    }


    @Override
    public void onDo(Consumer<Boolean> result) {
        // False is the only difference from XEditCGClipSameGenerationApplyAllAction, which passes
        // true to the same engine call.
        if (XEditEngine.getInstance().allCGClipApplySame(changeClipSource, textLayerIndex, false)) {
            onUIDo(result);
        } else {
            resultCall(result, false);
        }
    }


    @Override
    public String getErrorDescription() {
        return "应用到所有字幕失败";
    }
}
