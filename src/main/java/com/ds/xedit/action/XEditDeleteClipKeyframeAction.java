/*
 * Removes the existing keyframes of the selected clip through the engine. The constructor records
 * the clip and its track id. onDo reports true after a successful engine call and false otherwise.
 * onUIDo does no redrawing and only reports success, so the do step refreshes nothing on the
 * timeline.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 删除剪辑片段中已有的关键帧
 */
public class XEditDeleteClipKeyframeAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;

    public XEditDeleteClipKeyframeAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) xEditTimeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        if (XEditEngine.getInstance().deleteClipKeyframe(changeClipSource)) {
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "删除关键帧失败";
    }
}
