/*
 * Adds a recorded audio clip at a chosen offset, then rebuilds that track's UI from the engine's
 * clip list. An empty item is inserted before every clip to fill the space in front of it.
 * setParams and setOffsetOnTrack supply the inputs, and offsetOnTrack defaults to 0 if never set.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class XEditAddAudioRecordClipAction extends XEditBaseAction {
    private long offsetOnTrack;

    private XEditAudioRecord audioRecord;

    public XEditAddAudioRecordClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }

    public void setParams(XEditAudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void setOffsetOnTrack(long offsetOnTrack) {
        this.offsetOnTrack = offsetOnTrack;
    }

    @Override
    protected void onUIDo(final Consumer<Boolean> consumer) {
        List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);
        // A track with no clips yields an empty item list, and the track UI is updated with that
        // empty list.
        if (clipSources == null) {
            clipSources = new ArrayList<>();
        }

        // Fill the gaps before each clip with empty items
        List<XEditITrackItem> trackItems = new ArrayList<>();
        for (int i = 0; i < clipSources.size(); i++) {
            XEditClipSource clipSource = clipSources.get(i);
            XEditITrackItem emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, clipSource.getOffsetOnTrack());
            } else {
                // The last added item is always the previous clip, since each pass appends an
                // empty item and then a clip.
                XEditITrackItem preItem = trackItems.get(trackItems.size() - 1);
                // The gap starts where the previous clip ends. For example, clips at 100 (length
                // 50) and 300 (length 20) give empty(0,100), clip, empty(150,150), clip. Adjacent
                // clips give a zero-length item, and lengths stay non-negative only if the clips
                // come in offset order without overlap.
                emptySource = new XEditEmptySource(preItem.getOffsetOnTrack() + preItem.getDuration(),
                        clipSource.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
            }
            trackItems.add(emptySource);
            trackItems.add(clipSource);
        }
        timeLineView.updateTrackUI(trackId, trackItems, false);
        resultCall(consumer, true);
    }

    @Override
    public void onDo(final Consumer<Boolean> consumer) {
        // A null clip from the engine is reported as false; otherwise the new clip's track becomes
        // trackId before the refresh.
        XEditClipSource clipSource = XEditEngine.getInstance().addAudioRecordClip(audioRecord, offsetOnTrack);
        if (clipSource != null) {
            trackId = clipSource.getTrackId();
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "添加录音失败";
    }
}
