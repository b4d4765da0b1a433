/*
 * Edits the selected clip's border as a batch of live changes that end up as one action.
 * beginChange opens an engine action session, and each change call applies one Border inside that
 * session and counts the successes. endChange decides the outcome: with no success it just closes
 * the session, otherwise it passes this action to XEditActionManager. onDo closes the session and
 * reports true when at least one change went through.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.Border;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditChangeClipBorderAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private int doSuccessCount = 0;

    public XEditChangeClipBorderAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
        try {
            this.changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = this.changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getErrorDescription() {
        return "调整描边失败";
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(Border border) {
        if (XEditEngine.getInstance().changeClipBorder(this.changeClipSource, border)) {
            this.doSuccessCount++;
            this.timeLineView.updateCurrentTimeFrame();
            return;
        }
        // A rejected border leaves doSuccessCount unchanged; the border UI is redrawn and the
        // error toast is shown.
        this.timeLineView.updateClipBorderUI();
        XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
    }

    public void endChange() {
        if (this.doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> resultCall) {
        // The session is closed before the count check, so it ends even when the result callback
        // is skipped.
        XEditEngine.getInstance().endActionSession();
        if (this.doSuccessCount != 0) {
            resultCall(resultCall, true);
        }
    }
}
