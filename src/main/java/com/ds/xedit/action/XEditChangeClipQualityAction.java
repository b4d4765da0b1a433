/*
 * Groups a run of image-quality edits on the selected clip into one engine action session.
 * beginChange opens the session. change applies each quality value: preview calls only refresh the
 * frame on success, while committed calls either count a success or restore the control and show
 * an error. endChange closes the session if nothing was committed, or passes the action to the
 * action manager. onDo closes the session and reports success when the count is non-zero.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ImageQuality;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 调整画质参数操作
 */
public class XEditChangeClipQualityAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;
    /**
     * Counts only committed, successful quality changes. Preview calls never add to it.
     */
    private int doSuccessCount = 0;

    public XEditChangeClipQualityAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginChange() {
        // 开始一个操作会话
        XEditEngine.getInstance().beginActionSession();
    }

    /**
     * 设置画质参数
     *
     * @param quality quality参数
     */
    public void change(ImageQuality quality, boolean isPreview) {
        // The engine's flag is the inverse of isPreview. Preview values go in with false and
        // committed values with true.
        boolean applied = XEditEngine.getInstance().changeClipQuality(changeClipSource, quality, !isPreview);
        // A session made only of preview calls leaves doSuccessCount at 0. endChange then just
        // closes the session and registers no action.
        if (isPreview) {
            if (applied) {
                timeLineView.updateCurrentTimeFrame();
            }
        } else {
            if (applied) {
                doSuccessCount++;
                timeLineView.updateCurrentTimeFrame();
            } else {
                // A failed committed change refreshes the quality controls and shows the error
                // toast.
                timeLineView.updateClipQualityUI();
                XEditToastHelper.getInstance().showError(context, getErrorDescription());
            }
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
    public void onDo(Consumer<Boolean> resultCall) {
        XEditEngine.getInstance().endActionSession();
        // The callback fires only if at least one committed change succeeded.
        if (doSuccessCount != 0) {
            resultCall(resultCall, true);
        }
    }

    @Override
    public String getErrorDescription() {
        return "调整调色失败";
    }

}
