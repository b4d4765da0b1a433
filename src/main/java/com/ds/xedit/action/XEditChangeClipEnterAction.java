/*
 * Changes the selected clip's entry animation within one engine action session. beginChange opens
 * the session. One change overload sets the animation template and its duration, and the other
 * sets only the duration. Each success is counted, copied onto the clip object and previewed.
 * endChange closes the session when nothing succeeded or hands the action to XEditActionManager,
 * and onDo closes the session and reports true.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditChangeClipEnterAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private int doSuccessCount = 0;

    public XEditChangeClipEnterAction(Context context, XEditTimeLineView timeLineView) {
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
        return "修改入场动画失败";
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(XEditFilterTemplate enterTemplate, long duration) {
        if (XEditEngine.getInstance().changeClipEnter(this.changeClipSource, enterTemplate, duration)) {
            this.doSuccessCount++;
            this.changeClipSource.setEnterId(enterTemplate.getFxId());
            this.changeClipSource.setEnterDuration(duration);
            this.timeLineView.updateClipEnterUI();
            // With the empty template, the current frame is redrawn instead of playing a preview.
            if (enterTemplate.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
                this.timeLineView.updateCurrentTimeFrame();
                return;
            } else {
                // Plays the opening span of the clip, where the entry animation runs; for offset
                // 1000 and duration 500 it plays from 1000 to 1500.
                long start = this.changeClipSource.getOffsetOnTrack() + 0;
                this.timeLineView.autoPlay(start, start + duration, true);
                return;
            }
        }
        // A failed change still redraws the entry UI and shows the error toast; the counter is not
        // advanced.
        this.timeLineView.updateClipEnterUI();
        XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
    }

    public void change(long duration) {
        if (XEditEngine.getInstance().changeClipEnterDuration(this.changeClipSource, duration)) {
            this.doSuccessCount++;
            this.changeClipSource.setEnterDuration(duration);
            this.timeLineView.updateClipEnterUI();
            // Same preview as the template overload, using the new duration.
            long start = this.changeClipSource.getOffsetOnTrack() + 0;
            this.timeLineView.autoPlay(start, start + duration, true);
            return;
        }
        this.timeLineView.updateClipEnterUI();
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
        XEditEngine.getInstance().endActionSession();
        if (this.doSuccessCount != 0) {
            resultCall(resultCall, true);
        }
    }
}
