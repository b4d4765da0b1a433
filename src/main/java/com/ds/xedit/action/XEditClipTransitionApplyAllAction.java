/*
 * Applies one clip's transition to all clips through the engine, then rebuilds the track's item
 * list for the timeline. setParams stores the source clip and its track id, and must run before
 * onDo. getChangeClipSource returns the current source, which onUIDo may replace with the engine's
 * instance. onUIDo lists the track's clips with a gap before each one and passes the list and the
 * source clip to updateClipTransitionUI.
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
 * 转场应用到全部片段
 */
public class XEditClipTransitionApplyAllAction extends XEditBaseAction {


    /**
     * 提供转场数据的片段
     */
    private XEditClipSource changeClipSource;


    public XEditClipTransitionApplyAllAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }


    public void setParams(XEditClipSource clipSource) {
        this.changeClipSource = clipSource;
        // A null clip throws here; the exception is printed and trackId keeps its previous value.
        try {
            trackId = this.changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public XEditClipSource getChangeClipSource() {
        return changeClipSource;
    }


    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        List<XEditClipSource> sources = XEditEngine.getInstance().getTrackClips(trackId);
        if (sources == null) {
            sources = new ArrayList<>();
        }
        List<XEditITrackItem> items = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            XEditClipSource itemSource = sources.get(i);
            // Matching by clip id points changeClipSource at the engine's current object, which
            // the view then receives as the changed clip.
            if (itemSource.getClipId() == changeClipSource.getClipId()) {
                changeClipSource = itemSource;
            }
            XEditEmptySource emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, itemSource.getOffsetOnTrack());
            } else {
                XEditITrackItem lastSource = items.get(items.size() - 1);
                // Gaps fill the space between clips: a clip ending at 200 followed by one at 260
                // gives a gap at 200 of length 60, and back-to-back clips give a zero-length gap.
                emptySource = new XEditEmptySource(lastSource.getOffsetOnTrack() + lastSource.getDuration(), itemSource.getOffsetOnTrack() - lastSource.getOffsetOnTrack() - lastSource.getDuration());
            }
            items.add(emptySource);
            items.add(itemSource);
        }

        timeLineView.updateClipTransitionUI(trackId, items, changeClipSource);
        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        boolean isComplete = XEditEngine.getInstance().allClipsApplySameTransition(changeClipSource);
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
