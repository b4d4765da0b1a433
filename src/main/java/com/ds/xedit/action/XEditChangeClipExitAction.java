/*
 * Changes the selected clip's exit animation within one engine action session. beginChange opens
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

public class XEditChangeClipExitAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private int doSuccessCount = 0;

    public XEditChangeClipExitAction(Context context, XEditTimeLineView timeLineView) {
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
        return "修改出场动画失败";
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(XEditFilterTemplate fowTemplate, long duration) {
        if (XEditEngine.getInstance().changeClipExit(this.changeClipSource, fowTemplate, duration)) {
            this.doSuccessCount++;
            this.changeClipSource.setExitId(fowTemplate.getFxId());
            this.changeClipSource.setExitDuration(duration);
            this.timeLineView.updateClipExitUI();
            // With the empty template, only the current frame is redrawn and no preview is played.
            if (fowTemplate.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
                this.timeLineView.updateCurrentTimeFrame();
                return;
            } else {
                // The preview covers the last duration units of the clip: for offset 1000 and clip
                // length 3000 the end is 4000, so an exit duration of 500 plays from 3500 to 4000.
                long end = this.changeClipSource.getOffsetOnTrack() + this.changeClipSource.getDuration();
                this.timeLineView.autoPlay(end - duration, end, true);
                return;
            }
        }
        // A failed change still redraws the exit UI and shows the toast; doSuccessCount is left as
        // it is.
        this.timeLineView.updateClipExitUI();
        XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
    }

    public void change(long duration) {
        if (XEditEngine.getInstance().changeClipExitDuration(this.changeClipSource, duration)) {
            this.doSuccessCount++;
            this.changeClipSource.setExitDuration(duration);
            this.timeLineView.updateClipExitUI();
            // Same end-anchored preview as the template overload, using the new exit duration.
            long end = this.changeClipSource.getOffsetOnTrack() + this.changeClipSource.getDuration();
            this.timeLineView.autoPlay(end - duration, end, true);
            return;
        }
        this.timeLineView.updateClipExitUI();
        XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
    }

    public void endChange() {
        // Nothing succeeded, so the session is closed without recording an action.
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
