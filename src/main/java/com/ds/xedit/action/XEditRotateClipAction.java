/*
 * Rotates the selected clip through the engine; on success the rotate UI is redrawn and the
 * callback gets true, otherwise it gets false.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditRotateClipAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;

    /**
     * If the selection is null or not a clip, the exception is printed and changeClipSource stays
     * null.
     */
    public XEditRotateClipAction(Context context, XEditTimeLineView timeLineView) {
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
        timeLineView.updateClipRotateUI();
        resultCall(callback, true);
    }

    @Override
    public void onDo(Consumer<Boolean> callback) {
        // The UI update runs only after the engine reports success.
        if (XEditEngine.getInstance().rotateClip(changeClipSource)) {
            onUIDo(callback);
        } else {
            resultCall(callback, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "旋转失败";
    }
}
