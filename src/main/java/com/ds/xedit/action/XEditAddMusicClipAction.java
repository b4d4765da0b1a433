/*
 * Adds a music clip from a template and redraws the track it lands on; the template comes from
 * setParams() and must be set before onDo().
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 添加音乐事务
 */

public class XEditAddMusicClipAction extends XEditBaseAction {

    private XEditMusicTemplate musicTemplate;

    public XEditAddMusicClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
    }

    public void setParams(XEditMusicTemplate musicTemplate) {
        this.musicTemplate = musicTemplate;
    }

    @Override
    public String getErrorDescription() {
        return "添加音乐失败";
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        // trackId has just been set by onDo() from the added clip.
        updateTrack();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        XEditClipSource musicClipSource = XEditEngine.getInstance().addMusicClip(musicTemplate);
        // A null clip means the engine failed; the callback then gets false and the UI is not
        // touched.
        if (musicClipSource != null) {
            trackId = musicClipSource.getTrackId();
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }
}
