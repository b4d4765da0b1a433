/*
 * Applies the selected clip's canvas settings to every clip through the engine. The constructor
 * takes the selected track item as the source clip along with its track id. onDo reports the
 * engine's result; a success changes nothing in the timeline view.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 用于视频画布应用到全部视频片段的操作管理
 */
public class XEditClipCanvasApplyAllAction extends XEditBaseAction {

    /**
     * 提供画布数据的选中片段
     */
    private XEditClipSource changeClipSource;

    public XEditClipCanvasApplyAllAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);

        // A null or non-clip selection is caught and printed, leaving changeClipSource and trackId
        // unset.
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        boolean isComplete = XEditEngine.getInstance().allClipApplySameCanvas(changeClipSource);
        if (isComplete) {
            onUIDo(result);
        } else {
            resultCall(result, false);
        }
    }


    @Override
    public String getErrorDescription() {
        return "应用到全部片段失败";
    }

}
