/*
 * Applies a series of transform changes to the selected clip inside one engine action session and
 * records them as one undoable step. beginChange opens the session. Each change call edits the
 * engine and redraws only the current frame. endChange closes an unused session or passes the
 * action to XEditActionManager.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditTransformFactor;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditChangeClipTransformAction extends XEditBaseAction {
    /**
     * Counts successful transform edits; zero makes endChange close the session without recording.
     */
    private int doSuccessCount = 0;
    private XEditClipSource changeClipSource;

    public XEditChangeClipTransformAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(XEditTransformFactor factor) {
        // A failed edit leaves the counter unchanged and shows no message or redraw.
        if (XEditEngine.getInstance().changeClipTransform(changeClipSource, factor)) {
            doSuccessCount++;
            timeLineView.updateCurrentTimeFrame();
        }
    }

    public void endChange() {
        if (doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        // Closes the session and reports success through onUIDo without checking doSuccessCount.
        XEditEngine.getInstance().endActionSession();
        onUIDo(result);
    }

    @Override
    public String getErrorDescription() {
        return "调整位置失败";
    }
}
