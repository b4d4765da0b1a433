/*
 * Groups a run of opacity edits on the selected clip into one engine action session. beginChange
 * opens the session. Each change call applies one opacity value and, on success, counts it and
 * refreshes the preview frame. endChange closes the session itself if nothing succeeded, or
 * otherwise passes the action to the action manager. onDo closes the session and reports success.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 调整片段不透明度操作
 */
public class XEditChangeClipOpacityAction extends XEditBaseAction {

    private XEditClipSource changeClipSource;
    /**
     * Counts successful opacity changes in this session. Zero means endChange registers no action.
     */
    private int doSuccessCount = 0;

    public XEditChangeClipOpacityAction(Context context, XEditTimeLineView timeLineView) {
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
     * 设置不透明度
     *
     * @param opacity opacity参数
     */
    public void change(float opacity) {
        if (XEditEngine.getInstance().changeClipOpacity(changeClipSource, opacity)) {
            doSuccessCount++;
            timeLineView.updateCurrentTimeFrame();
        } else {
            // On failure, the opacity control is refreshed and an error toast is shown; the count
            // does not change.
            timeLineView.updateClipOpacityUI();
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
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
        // With no successful change, the callback is never invoked.
        if (doSuccessCount != 0) {
            resultCall(resultCall, true);
        }
    }

    @Override
    public String getErrorDescription() {
        return "调整不透明度失败";
    }

}
