/*
 * Changes the canvas behind the selected clip to a solid color, a blur level, a template image or
 * a media image, all within one engine action session. beginChange opens the session, and each
 * change overload applies one setting and counts the successes. endChange records whether the user
 * chose apply-all. It then closes the session when nothing succeeded, or otherwise hands this
 * action to XEditActionManager. onDo ends the session and reports true when a change succeeded.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.jni.EBackgroundMode;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditClipCanvasSelectView;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditChangeClipCanvasAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private int doSuccessCount = 0;
    /**
     * Set by endChange and read through isEndByApplyAll; it stays false until endChange runs.
     */
    private boolean endByApplyAll = false;

    public XEditChangeClipCanvasAction(Context context, XEditTimeLineView timeLineView) {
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
        return "修改画布失败";
    }

    public boolean isEndByApplyAll() {
        return this.endByApplyAll;
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(XEditClipCanvasSelectView.CanvasType canvasType, int parameter) {
        boolean isSuccess = false;
        // Adjusting the blur level of an already blurred canvas is not a type change
        boolean isTypeAdjust = (XEditEngine.getInstance().getClipCanvasMode(this.changeClipSource) == EBackgroundMode.EBackgroundMode_Blur && canvasType == XEditClipCanvasSelectView.CanvasType.BLUR) ? false : true;
        // Only COLOR and BLUR are handled; any other canvas type leaves isSuccess false and is
        // treated as a failure.
        switch (canvasType) {
            case COLOR:
                isSuccess = XEditEngine.getInstance().changeClipCanvasColor(this.changeClipSource, parameter);
                break;
            case BLUR:
                isSuccess = XEditEngine.getInstance().changeClipCanvasBlur(this.changeClipSource, parameter);
                break;
        }
        // When isTypeAdjust is false, as when the blur level is dragged on a canvas that is
        // already blurred, a success skips the canvas panel refresh and a failure shows no toast;
        // every success still refreshes the preview frame.
        if (isSuccess) {
            this.doSuccessCount++;
            if (isTypeAdjust) {
                this.timeLineView.updateClipCanvasUI();
            }
            this.timeLineView.updateCurrentTimeFrame();
        } else if (isTypeAdjust) {
            XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
        }
    }

    /**
     * Template and media images follow the same path: a success is counted and refreshes both the
     * canvas panel and the frame, while a failure only shows the toast.
     */
    public void change(XEditBackgroundTemplate template) {
        if (XEditEngine.getInstance().changeClipCanvasImage(this.changeClipSource, template)) {
            this.doSuccessCount++;
            this.timeLineView.updateClipCanvasUI();
            this.timeLineView.updateCurrentTimeFrame();
            return;
        }
        XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
    }

    public void change(XEditMedia media) {
        if (XEditEngine.getInstance().changeClipCanvasImage(this.changeClipSource, media)) {
            this.doSuccessCount++;
            this.timeLineView.updateClipCanvasUI();
            this.timeLineView.updateCurrentTimeFrame();
            return;
        }
        XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
    }

    public void endChange(boolean isApplyAll) {
        // Recorded before the branch so that isEndByApplyAll reflects the user's choice even when
        // no change succeeded.
        this.endByApplyAll = isApplyAll;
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
