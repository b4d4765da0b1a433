/*
 * Adds a sticker clip from a local media item and then redraws its track, passing the new clip to
 * the timeline. onDo() asks the engine for the clip and stores its track and the clip. Only on
 * success does it run onUIDo(), which lays out the track as gap and clip items. setParams() must
 * be called before onDo().
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加"本地"贴纸片段
 */

public class XEditAddLocalStickerClipAction extends XEditBaseAction {

    private XEditMedia media;

    /**
     * Set by onDo() before onUIDo() reads it; onUIDo() swaps in the engine's object with the same
     * clip id.
     */
    private XEditClipSource addedClipSource;

    public XEditAddLocalStickerClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
    }

    public void setParams(XEditMedia media) {
        this.media = media;
    }

    @Override
    public String getErrorDescription() {
        return "添加贴纸失败";
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        // A null list from the engine is treated as an empty track, which gives an empty item
        // list.
        List<XEditClipSource> stickerList = XEditEngine.getInstance().getTrackClips(trackId);
        if (stickerList == null) {
            stickerList = new ArrayList<>();
        }
        List<XEditITrackItem> items = new ArrayList<>();
        for (int i = 0; i < stickerList.size(); i++) {
            XEditClipSource clip = stickerList.get(i);
            if (clip.getClipId() == addedClipSource.getClipId()) {
                addedClipSource = clip;
            }
            XEditITrackItem empty;
            if (i == 0) {
                // The first gap runs from 0 to the first clip; each later gap runs from the end of
                // the previous clip to the next one. For example, a clip at 200 with duration 300
                // followed by a clip at 900 gives a gap of length 400 starting at 500.
                empty = new XEditEmptySource(0, clip.getOffsetOnTrack());
            } else {
                XEditITrackItem pre = items.get(items.size() - 1); // 前一个item
                empty = new XEditEmptySource(
                        pre.getOffsetOnTrack() + pre.getDuration(),
                        clip.getOffsetOnTrack() - pre.getOffsetOnTrack() - pre.getDuration());
            }
            items.add(empty);
            items.add(clip);
        }
        timeLineView.updateStickerClipAddedUI(trackId,
                items,
                addedClipSource);
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        XEditClipSource clipSource = XEditEngine.getInstance().addLocalStickerClip(media);
        if (clipSource != null) {
            trackId = clipSource.getTrackId();
            addedClipSource = clipSource;
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

}
