/*
 * Calls the engine's allCGClipApplySame with the flag set to true for the selected caption clip
 * and a chosen text layer index. On success it redraws the current frame. The selected clip also
 * decides which error text is shown, through its auto-generation flag.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * CGClip 同类应用到所有范围
 */
public class XEditCGClipSameGenerationApplyAllAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;
    private int textLayerIndex;

    public XEditCGClipSameGenerationApplyAllAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            // A failed cast or a null selection is printed and leaves changeClipSource null, which
            // isAutoGeneration guards against.
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParams(int textLayerIndex) {
        this.textLayerIndex = textLayerIndex;
    }

    public boolean isAutoGeneration() {
        // Returns false when the constructor could not capture a clip.
        if (changeClipSource == null) {
            return false;
        }
        return changeClipSource.isAutoGeneration();
    }

    @Override
    public String getErrorDescription() {
        // The message depends on the clip's auto-generation flag, which is read again at the time
        // the error is shown.
        return isAutoGeneration() ? "应用到所有识别字幕失败" : "应用到所有手动字幕失败";
    }

    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        timeLineView.updateCurrentTimeFrame();
        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        // True selects the same-generation variant. XEditCGClipApplyAllAction passes false.
        if (XEditEngine.getInstance().allCGClipApplySame(changeClipSource, textLayerIndex, true)) {
            onUIDo(result);
        } else {
            resultCall(result, false);
        }
    }
}
