/*
 * Commits a change to the selected clip's in-point inside its media, then redraws the timeline.
 * The constructor records the clip, its track and whether that track is the engine's main track.
 * onDo asks the engine to apply the change. For a main-track clip it first repaints every other
 * track and every layer, and then the UI step redraws the clip's own track. getClipItems rebuilds
 * that track from the engine's current data as alternating gaps and clips. The failure path uses
 * the same redraw, so the clip's drawn range returns to what the engine holds.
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
 * 调整片段入点操作
 */
public class XEditChangeClipOffsetInMediaAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;
    private boolean clipIsInMainTrack;

    public XEditChangeClipOffsetInMediaAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
            // This flag selects the wider refresh on do, undo and redo. For a main-track clip, all
            // tracks and layers are repainted, not only this track.
            clipIsInMainTrack = trackId == XEditEngine.getInstance().getMainTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUIDo(Consumer<Boolean> resultCall) {
        timeLineView.updateClipRangeChangedUI(trackId, getClipItems(), changeClipSource, true);
        resultCall(resultCall, true);
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> resultCall) {
        // A main-track clip repaints all tracks and layers on undo instead of using the base
        // class's handling. Redo below does the same.
        if (clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(resultCall, true);
        } else {
            super.onUIUndo(resultCall);
        }
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> resultCall) {
        if (clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(resultCall, true);
        } else {
            super.onUIRedo(resultCall);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> resultCall) {
        if (XEditEngine.getInstance().changeClipOffsetInMedia(changeClipSource, clipIsInMainTrack)) {
            if (clipIsInMainTrack) {
                // The clip's own track is skipped here because onUIDo redraws it right after, with
                // the refreshed clip.
                updateAllTrackExcept(trackId);
                updateAllLayer();
            }
            onUIDo(resultCall);
        } else {
            onDoFailureUIDo(resultCall);
        }
    }

    /**
     * Redraws the track from the engine's unchanged data, so the adjusted range snaps back. It
     * then refreshes the preview frame and reports false.
     */
    private void onDoFailureUIDo(Consumer<Boolean> resultCall) {
        // 还原片段时间调整效果
        timeLineView.updateClipRangeChangedUI(trackId, getClipItems(), changeClipSource, true);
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
        // A null list from the engine counts as an empty track, so the result is an empty list.
        if (clipList == null) {
            clipList = new ArrayList<>();
        }
        List<XEditITrackItem> result = new ArrayList<>();
        for (int i = 0; i < clipList.size(); i++) {
            XEditClipSource clip = clipList.get(i);
            // The held clip is replaced by the engine's instance, so the range-changed redraw uses
            // the engine's current values.
            if (clip.getClipId() == changeClipSource.getClipId()) {
                // 刷新正在调整的片段
                changeClipSource = clip;
            }
            XEditITrackItem emptySource;
            // The first gap runs from time 0 to the first clip. A clip at offset 0 gets a
            // zero-length gap.
            if (i == 0) {
                // 添加一个空镜头
                emptySource = new XEditEmptySource(0, clip.getOffsetOnTrack());
            } else {
                // The last list item is always the previous clip. The gap therefore runs from that
                // clip's end to this clip's start: a clip at 100 lasting 50, followed by one at
                // 200, gives a gap at 150 of length 50.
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
        return "调整入点失败";
    }

}
