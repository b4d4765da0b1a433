/*
 * Moves a clip to a new position on its track through the engine, then redraws that track. Nothing
 * is read from the selection. setParams must run before the action does, because it supplies the
 * clip, two flags and the track id. onDo passes the clip and moveFirst to the engine. On success
 * it redraws through the move path or the range-change path, chosen by
 * clearSelectedWhenDidSuccess. getClipItems rebuilds the track as gaps interleaved with the
 * engine's clips, and every redraw here uses it.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 调整片段位置操作
 */
public class XEditChangeClipOffsetOnTrackAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;
    private boolean clearSelectedWhenDidSuccess;
    private boolean moveFirst;

    public XEditChangeClipOffsetOnTrackAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }

    /**
     * 设置参数
     */
    public void setParams(XEditClipSource changeClipSource, boolean clearSelectedWhenDidSuccess, boolean moveFirst) {
        this.changeClipSource = changeClipSource;
        this.clearSelectedWhenDidSuccess = clearSelectedWhenDidSuccess;
        this.moveFirst = moveFirst;
        // trackId is taken from the clip passed in, so a null clip throws here.
        trackId = changeClipSource.getTrackId();
    }

    @Override
    protected void onUIDo(Consumer<Boolean> resultCall) {
        // With the flag set, the track is redrawn through the move path, which takes no clip
        // argument. Otherwise the range-change path receives the refreshed clip.
        if (clearSelectedWhenDidSuccess) {
            timeLineView.updateClipMovedUI(trackId, getClipItems());
        } else {
            timeLineView.updateClipRangeChangedUI(trackId, getClipItems(), changeClipSource, true);
        }
        resultCall(resultCall, true);
    }

    @Override
    public void onDo(Consumer<Boolean> resultCall) {
        if (XEditEngine.getInstance().changeClipOffsetOnTrack(changeClipSource, moveFirst)) {
            onUIDo(resultCall);
        } else {
            onDoFailureUIDo(resultCall);
        }
    }

    /**
     * Redraws the track from the engine's data, so the clip is drawn back at the position the
     * engine kept. It then refreshes the preview frame and reports false.
     */
    private void onDoFailureUIDo(Consumer<Boolean> resultCall) {
        // 还原片段位置
        timeLineView.updateClipMovedUI(trackId, getClipItems());
        timeLineView.updateCurrentTimeFrame();
        resultCall(resultCall, false);
    }

    /**
     * 获取要显示的轨道节点数据集合
     *
     * @return 要显示的轨道节点数据集合
     */
    private List<XEditITrackItem> getClipItems() {
        List<XEditClipSource> clipList = XEditEngine.getInstance().getTrackClips(trackId);
        if (clipList == null) {
            clipList = new ArrayList<>();
        }
        List<XEditITrackItem> result = new ArrayList<>();
        for (int i = 0; i < clipList.size(); i++) {
            XEditClipSource clip = clipList.get(i);
            // The engine's instance of the moved clip is swapped in, so the range-change redraw
            // shows its new offset.
            if (clip.getClipId() == changeClipSource.getClipId()) {
                // 刷新正在调整的片段
                changeClipSource = clip;
            }
            XEditITrackItem emptySource;
            // The first gap spans from 0 to the first clip. Each later gap spans from the previous
            // clip's end to this clip's start: an end of 300 and a start of 420 give a gap of 120.
            if (i == 0) {
                // 添加一个空镜头
                emptySource = new XEditEmptySource(0, clip.getOffsetOnTrack());
            } else {
                XEditITrackItem preItem = result.get(result.size() - 1);
                // 添加一个空镜头，占据片段间隙
                emptySource = new XEditEmptySource(
                        preItem.getOffsetOnTrack() + preItem.getDuration(),
                        clip.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
            }
            result.add(emptySource);
            result.add(clip);
        }
        return result;
    }

    @Override
    public String getErrorDescription() {
        return "调整位置失败";
    }

}
