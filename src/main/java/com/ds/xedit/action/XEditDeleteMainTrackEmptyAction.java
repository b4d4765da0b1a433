/*
 * Closes the gap that the selected empty slot stands for on the main track. The constructor
 * records the empty slot and targets the main track id. onDo finds the slot in its track adapter's
 * list and takes the item right after it. If that item is a clip, onDo asks the engine to move it
 * to the end of the previous clip. Success refreshes the track, and every other outcome reports
 * false, including a missing adapter.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.ui.adapter.XEditTrackAdapter;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 删除主轨道片段间隙
 */
public class XEditDeleteMainTrackEmptyAction extends XEditBaseAction {
    private XEditEmptySource changeEmptySource;

    public XEditDeleteMainTrackEmptyAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);

        try {
            changeEmptySource = (XEditEmptySource) xEditTimeLineView.getSelectedTrackItem();
            trackId = XEditEngine.getInstance().getMainTrackId();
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
        XEditTrackAdapter trackAdapter = timeLineView.getTrackAdapter(changeEmptySource);
        if (trackAdapter == null) {
            resultCall(consumer, false);
            return;
        }

        // If the slot is missing, indexOf gives -1, so index is 0 and fails the check. A slot at
        // the end gives an index equal to the size. With [empty, clip], the slot at 0 yields index
        // 1, which is the clip.
        int index = trackAdapter.getData().indexOf(changeEmptySource) + 1;
        if (index > 0 && index < trackAdapter.getData().size()) {
            XEditITrackItem trackItem = trackAdapter.getData().get(index);
            if (trackItem instanceof XEditClipSource) {
                XEditClipSource itemClipSource = (XEditClipSource) trackItem;
                if (XEditEngine.getInstance().moveClipToLastClipEnd(itemClipSource)) {
                    onUIDo(consumer);
                } else {
                    resultCall(consumer, false);
                }
            } else {
                resultCall(consumer, false);
            }
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "删除空隙失败";
    }
}
