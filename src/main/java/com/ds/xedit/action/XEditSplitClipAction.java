/*
 * Splits the selected clip at the current playback position. onDo converts that position into an
 * offset inside the clip, rejects offsets too near either end, then asks the engine to split and
 * redraws the track on success.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 分割（片段）
 */
public class XEditSplitClipAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;

    /**
     * Returned by getErrorDescription; onDo replaces it when the position cannot be split.
     */
    private String errorDescription = "拆分失败";

    public XEditSplitClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> callback) {
        // 更新 UI
        updateTrack();
        resultCall(callback, true);
    }

    @Override
    public void onDo(Consumer<Boolean> callback) {
        // 当前播放位置在片段内的偏移，两侧都须留有足够时长
        long splitClipPos = XEditEngine.getInstance().getCurrentPosition() - changeClipSource.getOffsetOnTrack();
        // Both sides must be at least 2 long. For a clip at 1000 with duration 5000, position 1001
        // gives offset 1 and is rejected, while position 3000 gives offset 2000 and leaves 3000 on
        // the right.
        if (splitClipPos < 2 || changeClipSource.getDuration() - splitClipPos < 2) {
            errorDescription = "当前位置不可分割";
            resultCall(callback, false);
        } else {
            //调用拆分函数
            XEditClipSource[] clipSources = XEditEngine.getInstance().splitClip(changeClipSource, splitClipPos);
            // A null or empty result counts as failure and keeps the current error description.
            if (clipSources != null && clipSources.length != 0) {
                onUIDo(callback);
            } else {
                resultCall(callback, false);
            }
        }
    }
}
