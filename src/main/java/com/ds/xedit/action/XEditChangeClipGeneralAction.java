/*
 * Adds and removes general effects on the selected clip within one engine action session.
 * beginChange opens the session. add and remove each apply one effect template, keep the clip's
 * list of general ids in step with the engine, count the successes and preview the result near the
 * playhead. endChange records the apply-all choice and then either closes the session, when
 * nothing succeeded, or hands the action to XEditActionManager. onDo closes the session and
 * reports true.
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

import java.util.ArrayList;

public class XEditChangeClipGeneralAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private int doSuccessCount = 0;
    private boolean endByApplyAll = false;

    public XEditChangeClipGeneralAction(Context context, XEditTimeLineView timeLineView) {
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
        return "修改特效失败";
    }

    public boolean isEndByApplyAll() {
        return this.endByApplyAll;
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void add(XEditFilterTemplate filterTemplate) {
        // Choosing the empty template removes every general effect from the clip rather than
        // adding one, and replaces the id list with an empty one.
        if (filterTemplate.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            if (XEditEngine.getInstance().removeClipAllGenerals(this.changeClipSource)) {
                this.doSuccessCount++;
                this.changeClipSource.setGeneralIds(new ArrayList<>());
                this.timeLineView.updateClipGeneralUI();
                this.timeLineView.updateCurrentTimeFrame();
                return;
            }
            this.timeLineView.updateClipGeneralUI();
            XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
        } else if (XEditEngine.getInstance().addClipGeneral(this.changeClipSource, filterTemplate)) {
            this.doSuccessCount++;
            // The id is appended to the clip's existing list, so adding the same template twice
            // leaves it listed twice.
            this.changeClipSource.getGeneralIds().add(filterTemplate.getFxId());
            this.timeLineView.updateClipGeneralUI();
            // Preview a short span, kept inside the clip's end
            long start = XEditEngine.getInstance().getCurrentPosition();
            // The preview spans 25 from the playhead and is pulled back so it ends at the clip's
            // end. For offset 100, length 60 and playhead 150, the check gives 50 + 25 = 75 > 60,
            // so start becomes 135 and the span from 135 to 160 plays.
            if ((start - this.changeClipSource.getOffsetOnTrack()) + 25 > this.changeClipSource.getDuration()) {
                start = (this.changeClipSource.getOffsetOnTrack() + this.changeClipSource.getDuration()) - 25;
            }
            this.timeLineView.autoPlay(start, 25 + start, true);
        } else {
            this.timeLineView.updateClipGeneralUI();
            XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
        }
    }

    public void remove(XEditFilterTemplate filterTemplate) {
        if (XEditEngine.getInstance().removeClipGeneral(this.changeClipSource, filterTemplate)) {
            this.doSuccessCount++;
            // Removes the first matching id from the list; if no ids are left, only the frame is
            // redrawn instead of playing a preview.
            this.changeClipSource.getGeneralIds().remove(filterTemplate.getFxId());
            this.timeLineView.updateClipGeneralUI();
            if (this.changeClipSource.getGeneralIds().size() <= 0) {
                this.timeLineView.updateCurrentTimeFrame();
                return;
            }
            // Same clamped preview of length 25 as in add.
            long start = XEditEngine.getInstance().getCurrentPosition();
            if ((start - this.changeClipSource.getOffsetOnTrack()) + 25 > this.changeClipSource.getDuration()) {
                start = (this.changeClipSource.getOffsetOnTrack() + this.changeClipSource.getDuration()) - 25;
            }
            this.timeLineView.autoPlay(start, 25 + start, true);
            return;
        }
        // On an engine failure the general UI is redrawn and the error toast is shown; the counter
        // stays unchanged.
        this.timeLineView.updateClipGeneralUI();
        XEditToastHelper.getInstance().showError(this.context, getErrorDescription());
    }

    public void endChange(boolean isApplyAll) {
        // Stored before the branch so that isEndByApplyAll reports the choice even when no change
        // succeeded.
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
