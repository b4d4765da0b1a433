/*
 * Adds a keyframe to the clip selected in the timeline and reports whether the engine accepted it.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 添加片段关键帧事务
 */

public class XEditAddClipKeyframeAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;

    public XEditAddClipKeyframeAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
        // If the selection is not a clip source, or nothing is selected, the exception is caught
        // here and changeClipSource and trackId stay unset.
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getErrorDescription() {
        return "添加关键帧失败";
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        // The UI step redraws nothing and always reports success.
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        // onUIDo() runs only when the engine added the keyframe.
        if (XEditEngine.getInstance().addClipKeyframe(changeClipSource)) {
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }
}
