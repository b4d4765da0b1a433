/*
 * Applies a mosaic change to the clip selected on the timeline. The constructor captures the
 * selected clip and its track, setParams stores the mosaic factor, and onDo passes both to the
 * engine. On success the UI step only refreshes the current preview frame; on failure the callback
 * gets false. setParams has to run before onDo, or the engine receives the field's default null
 * factor.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.MosaicFactor;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 修改马赛克操作
 */
public class XEditChangeClipMosaicAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;
    private MosaicFactor mosaicFactor;

    public XEditChangeClipMosaicAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            // If the selection is not a clip source, the cast throws and is caught here.
            // changeClipSource and trackId then keep their defaults.
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置参数
     *
     * @param mosaicFactor 马赛克参数
     */
    public void setParams(MosaicFactor mosaicFactor) {
        this.mosaicFactor = mosaicFactor;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> resultCall) {
        timeLineView.updateCurrentTimeFrame();
        resultCall(resultCall, true);
    }

    @Override
    public void onDo(Consumer<Boolean> resultCall) {
        if (XEditEngine.getInstance().changeClipMosaic(changeClipSource, mosaicFactor)) {
            onUIDo(resultCall);
        } else {
            resultCall(resultCall, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "修改马赛克失败";
    }

}
