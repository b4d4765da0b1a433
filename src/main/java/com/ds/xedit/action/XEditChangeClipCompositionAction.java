/*
 * Adjusts the selected clip's opacity and blend mode inside one engine action session. beginChange
 * opens the session. Both change overloads apply a value, share one success counter and refresh
 * the preview frame on success. endChange closes the session if nothing succeeded and otherwise
 * passes the action to XEditActionManager; onDo closes the session and reports true.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ECompositionMode;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditChangeClipCompositionAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private int doSuccessCount = 0;

    public XEditChangeClipCompositionAction(Context context, XEditTimeLineView timeLineView) {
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
        return "调整混合模式失败";
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(float opacity) {
        if (XEditEngine.getInstance().changeClipOpacity(this.changeClipSource, opacity)) {
            this.doSuccessCount++;
            this.timeLineView.updateCurrentTimeFrame();
            return;
        }
        // On failure the composition UI is redrawn, and the toast uses an opacity-specific message
        // instead of getErrorDescription.
        this.timeLineView.updateClipCompositionUI();
        XEditToastHelper.getInstance().showError(this.context, "调整不透明度失败");
    }

    public void change(ECompositionMode mode) {
        if (XEditEngine.getInstance().changeClipCompositionMode(this.changeClipSource, mode)) {
            this.doSuccessCount++;
            this.timeLineView.updateCurrentTimeFrame();
            return;
        }
        // Same failure handling as for opacity, but with the blend-mode message from
        // getErrorDescription.
        this.timeLineView.updateClipCompositionUI();
        XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
    }

    public void endChange() {
        // With no successful change there is nothing to record, so the session is closed directly
        // and the action is not handed over.
        if (this.doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> resultCall) {
        XEditEngine.getInstance().endActionSession();
        if (this.doSuccessCount != 0) {
            resultCall(resultCall, true);
        }
    }
}
