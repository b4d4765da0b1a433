/*
 * Extracts the audio of one media item into a new clip and then redraws that clip's track;
 * setParams() must supply the media before onDo() runs.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 音频提取事务
 */

public class XEditAddExtractAudioClipAction extends XEditBaseAction {

    private XEditMedia media;

    public XEditAddExtractAudioClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
    }

    public void setParams(XEditMedia media) {
        this.media = media;
    }

    @Override
    public String getErrorDescription() {
        return "音频提取失败";
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        // trackId is set in onDo() just before this runs.
        updateTrack();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        XEditClipSource clipSource = XEditEngine.getInstance().addExtractAudioClip(media);
        // A null clip means the engine failed; trackId then keeps its previous value and the UI is
        // not touched.
        if (clipSource != null) {
            trackId = clipSource.getTrackId();
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

}
