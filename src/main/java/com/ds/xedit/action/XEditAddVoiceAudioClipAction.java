/*
 * Adds a voice audio clip to the engine at a chosen track offset and then redraws the track that
 * received it. Callers set the media with setParams and the start position with setOffsetOnTrack
 * before onDo runs. onDo asks the engine to create the clip and takes the track id from the
 * returned clip. onUIDo then rebuilds that track's item list with a gap entry before each clip.
 * Undo and redo use the base class track refresh because the action is typed TRACK.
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
 * 添加朗读动作
 */
public class XEditAddVoiceAudioClipAction extends XEditBaseAction {

    private XEditMedia media;
    /**
     * Defaults to 0, so the clip is placed at the start of the track unless setOffsetOnTrack is
     * called first.
     */
    private long offsetOnTrack;

    public XEditAddVoiceAudioClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }

    public void setParams(XEditMedia media) {
        this.media = media;
    }

    /**
     * 设置起始位置
     *
     * @param offsetOnTrack
     */
    public void setOffsetOnTrack(long offsetOnTrack) {
        this.offsetOnTrack = offsetOnTrack;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        // A null result is treated as an empty track, which leaves an empty item list for the
        // timeline.
        List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);

        clipSources = clipSources == null ? new ArrayList<XEditClipSource>() : clipSources;

        List<XEditITrackItem> itemSources = new ArrayList<>();
        for (int i = 0; i < clipSources.size(); i++) {
            XEditClipSource clipSource = clipSources.get(i);
            XEditEmptySource emptySource;
            // The gap before clip i runs from the end of the previous clip to the start of this
            // one. For example, clips at (offset 100, duration 50) and (offset 200, duration 30)
            // give the items gap(0,100), clip, gap(150,50), clip.
            if (i == 0) {
                emptySource = new XEditEmptySource(0, clipSource.getOffsetOnTrack());
            } else {
                XEditITrackItem preItem = itemSources.get(itemSources.size() - 1);
                emptySource = new XEditEmptySource(preItem.getOffsetOnTrack() + preItem.getDuration(),
                        clipSource.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
            }
            itemSources.add(emptySource);
            itemSources.add(clipSource);
        }

        // Passes false for the refresh flag, while the inherited updateTrack passes true.
        timeLineView.updateTrackUI(trackId,  itemSources, false);

        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
       // The engine returns null on failure. trackId is only known from the new clip, so it must
       // be assigned before onUIDo reads it.
       XEditClipSource clipSource = XEditEngine.getInstance().addVoiceAudioClip(media, offsetOnTrack);
        if (clipSource != null) {
            this.trackId = clipSource.getTrackId();
            onUIDo(result);
        } else {
            resultCall(result, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "添加朗读音频失败";
    }
}
