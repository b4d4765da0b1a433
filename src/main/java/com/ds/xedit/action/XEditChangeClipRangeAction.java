/*
 * Trims the selected clip's in-point or duration within one engine action session, and the clip
 * may end up on another track. beginChange opens the session. Each changeOffsetInMedia or
 * changeDuration call asks rangeClip which track the clip is now on, redraws the affected tracks,
 * moves trackId to that track and auto-plays the clip's new span. endChange closes the session if
 * nothing succeeded, or passes the action on. Undo and redo redraw every track collected in
 * trackIds.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 调整片段出入点操作
 */
public class XEditChangeClipRangeAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;
    private int doSuccessCount = 0;
    /**
     * Holds every track the clip has been on in this session, starting with its original track.
     * Being a set, each track is stored once, and undo and redo redraw them all.
     */
    private Set<Long> trackIds = new HashSet<>();

    public XEditChangeClipRangeAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
            trackIds.add(trackId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginChange() {
        // 开始一个操作会话
        XEditEngine.getInstance().beginActionSession();
    }

    /**
     * 设置片段出入点
     */
    public void changeOffsetInMedia() {
        // A result of -1 is treated as failure. Any other value is the id of the track the clip is
        // now on.
        long result = XEditEngine.getInstance().rangeClip(changeClipSource);
        if (result != -1) {
            doSuccessCount++;
            trackIds.add(result);
            if (result == trackId) {
                timeLineView.updateClipRangeChangedUI(trackId, getClipItems(trackId), changeClipSource, false);
            } else {
                // When the clip changed track, the old track is redrawn without it and the new
                // track is drawn with the clip's range. trackId then follows the clip, so later
                // calls and the failure path use the new track.
                timeLineView.updateTrackUI(trackId, getClipItems(trackId), false);
                timeLineView.updateClipRangeChangedUI(result, getClipItems(result), changeClipSource, false);
                trackId = result;
            }
            // Read after getClipItems has swapped in the engine's clip, so playback uses the new
            // values: offset 1000 and duration 500 play from 1000 to 1500.
            long offsetOnTrack = changeClipSource.getOffsetOnTrack();
            long endOnTrack = offsetOnTrack + changeClipSource.getDuration();
            // 自动播放
            timeLineView.autoPlay(offsetOnTrack, endOnTrack, false);
        } else {
            // The current track is redrawn from the engine's data, so the drawn range returns to
            // what the engine holds, and an error toast is shown.
            timeLineView.updateClipRangeChangedUI(trackId, getClipItems(trackId), changeClipSource, false);
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
        }
    }

    /**
     * 设置片段出入点
     */
    public void changeDuration() {
        // Same steps as changeOffsetInMedia: both send the clip to rangeClip and handle the result
        // identically.
        long result = XEditEngine.getInstance().rangeClip(changeClipSource);
        if (result != -1) {
            doSuccessCount++;
            trackIds.add(result);
            if (result == trackId) {
                timeLineView.updateClipRangeChangedUI(trackId, getClipItems(trackId), changeClipSource, false);
            } else {
                timeLineView.updateTrackUI(trackId, getClipItems(trackId), false);
                timeLineView.updateClipRangeChangedUI(result, getClipItems(result), changeClipSource, false);
                trackId = result;
            }
            long offsetOnTrack = changeClipSource.getOffsetOnTrack();
            long endOnTrack = offsetOnTrack + changeClipSource.getDuration();
            // 自动播放
            timeLineView.autoPlay(offsetOnTrack, endOnTrack, false);
        } else {
            timeLineView.updateClipRangeChangedUI(trackId, getClipItems(trackId), changeClipSource, false);
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
        }
    }

    public void endChange() {
        // Without a successful change, the session is only closed and no undoable action is
        // registered.
        if (doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> resultCall) {
        // The loop variable shadows the field, so every collected track is redrawn, not just the
        // clip's current one.
        for (long trackId : trackIds) {
            timeLineView.updateTrackUI(trackId, getClipItems(trackId), true);
        }
        resultCall(resultCall, true);
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> resultCall) {
        for (long trackId : trackIds) {
            timeLineView.updateTrackUI(trackId, getClipItems(trackId), true);
        }
        resultCall(resultCall, true);
    }

    @Override
    public void onDo(Consumer<Boolean> resultCall) {
        // Closes the session opened by beginChange. The callback fires only when at least one
        // change succeeded.
        XEditEngine.getInstance().endActionSession();
        if (doSuccessCount != 0) {
            resultCall(resultCall, true);
        }
    }

    /**
     * 获取要显示的轨道节点数据集合
     *
     * @return 要显示的轨道节点数据集合
     */
    private List<XEditITrackItem> getClipItems(long trackId) {
        // Builds the list for whichever track is passed in, not only the field's track. A null
        // engine list gives an empty result.
        List<XEditClipSource> clipList = XEditEngine.getInstance().getTrackClips(trackId);
        if (clipList == null) {
            clipList = new ArrayList<>();
        }
        List<XEditITrackItem> result = new ArrayList<>();
        for (int i = 0; i < clipList.size(); i++) {
            XEditClipSource clip = clipList.get(i);
            // The held clip is refreshed only when the requested track contains it. Redrawing the
            // old track after a move therefore leaves the held clip as it was.
            if (clip.getClipId() == changeClipSource.getClipId()) {
                // 刷新正在调整的片段
                changeClipSource = clip;
            }
            XEditITrackItem emptySource;
            if (i == 0) {
                // 添加一个空镜头
                emptySource = new XEditEmptySource(0, clip.getOffsetOnTrack());
            } else {
                // Each gap runs from the previous clip's end to this clip's start, and the first
                // gap starts at 0. Touching clips get a zero-length gap.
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
        return "调整起始点失败";
    }

}
