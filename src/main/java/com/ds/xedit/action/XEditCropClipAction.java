/*
 * Applies a crop to the selected clip. setParams supplies the ClippingFactor before onDo, which
 * hands the clip and factor to the engine. On success, onUIDo refreshes the timeline's crop
 * display and reports true. Otherwise false is reported and the UI is not touched.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 裁剪
 */
public class XEditCropClipAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private ClippingFactor clippingFactor;

    public XEditCropClipAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) xEditTimeLineView.getSelectedTrackItem();
            // trackId is fixed here from the selected clip, and no later step in this class
            // changes it.
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the factor used by the next onDo. If this is never called, null is what reaches the
     * engine.
     */
    public void setParams(ClippingFactor clippingFactor) {
        this.clippingFactor = clippingFactor;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        timeLineView.updateClipCropUI();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        if (XEditEngine.getInstance().cropClip(changeClipSource, clippingFactor)) {
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "裁剪失败";
    }
}
