/*
 * Copies the timeline's selected clip through the engine and refreshes the track UI. The
 * constructor captures the selected clip and whether it sits on the main track. onDo asks the
 * engine for a copy, stores the copy's track id, then runs onUIDo, which refreshes the track and
 * reports true. A null copy reports false. If the selected item is missing or not a clip, the
 * exception is printed and the fields keep their defaults.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 复制
 */
public class XEditCopyClipAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private boolean clipIsInMainTrack;

    public XEditCopyClipAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) xEditTimeLineView.getSelectedTrackItem();
            clipIsInMainTrack = changeClipSource.getTrackId() == XEditEngine.getInstance().getMainTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        updateTrack();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        XEditClipSource newClipSource = XEditEngine.getInstance().copyClip(changeClipSource, clipIsInMainTrack);
        if (newClipSource != null) {
            // trackId is only ever set here, from the copy, since the constructor leaves it
            // unassigned.
            trackId = newClipSource.getTrackId();
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "复制失败";
    }
}
