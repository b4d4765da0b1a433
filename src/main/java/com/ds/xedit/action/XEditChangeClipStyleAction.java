/*
 * Adds and removes filter styles on the selected clip inside one engine action session that
 * becomes a single undoable step. beginChange opens the session. add and remove edit the engine,
 * mirror the change into the clip's local style id list, refresh the style panel and preview a
 * short stretch around the playhead. endChange closes an unused session or hands the action to
 * XEditActionManager, and onDo then closes it. endByApplyAll records how the session ended, for
 * callers that read isEndByApplyAll.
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

public class XEditChangeClipStyleAction extends XEditBaseAction {
    /**
     * Counts successful engine edits; endChange uses it to decide whether an action is recorded.
     */
    private int doSuccessCount = 0;
    private XEditClipSource changeClipSource;
    /**
     * Set only by endChange; false until then.
     */
    private boolean endByApplyAll = false;

    public boolean isEndByApplyAll() {
        return this.endByApplyAll;
    }

    public XEditChangeClipStyleAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);

        // If the selection is missing or is not an XEditClipSource, the call or cast throws, the
        // trace is printed and the fields keep their defaults.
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

    public void add(XEditFilterTemplate template) {
        // The empty template means clear every style rather than add one, and the local id list is
        // reset to match.
        if (template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            boolean remove = XEditEngine.getInstance().removeClipAllStyles(changeClipSource);
            if (remove) {
                doSuccessCount++;
                changeClipSource.setStyleIds(new ArrayList<>());

                timeLineView.updateClipStyleUI();
                timeLineView.updateCurrentTimeFrame();
            } else {
                timeLineView.updateClipStyleUI();
                XEditToastHelper.getInstance().showError(context, getErrorDescription());
            }
        } else {
            boolean add = XEditEngine.getInstance().addClipStyle(changeClipSource, template);
            if (add) {
                doSuccessCount++;
                // Mirrors the engine change so the style panel, redrawn next, shows the new id.
                changeClipSource.getStyleIds().add(template.getFxId());

                timeLineView.updateClipStyleUI();

                // keep the short preview window inside the clip
                long autoPlayStartTime = XEditEngine.getInstance().getCurrentPosition();
                long autoPlayEndTime;
                // If a 25-unit window starting at the playhead would run past the clip end, it is
                // shifted back to end exactly at the clip end. Example: offset 100, duration 50,
                // playhead 140 gives 140 - 100 + 25 = 65 > 50, so 125 to 150 plays; a playhead at
                // 110 plays 110 to 135.
                if (autoPlayStartTime - changeClipSource.getOffsetOnTrack() + 25L > changeClipSource.getDuration()) {
                    autoPlayStartTime = changeClipSource.getOffsetOnTrack() + changeClipSource.getDuration() - 25L;
                    autoPlayEndTime = autoPlayStartTime + 25L;
                } else {
                    autoPlayEndTime = autoPlayStartTime + 25L;
                }

                timeLineView.autoPlay(autoPlayStartTime, autoPlayEndTime, true);
            } else {
                timeLineView.updateClipStyleUI();
                XEditToastHelper.getInstance().showError(context, getErrorDescription());
            }
        }
    }

    public void remove(XEditFilterTemplate template) {
        boolean remove = XEditEngine.getInstance().removeClipStyle(changeClipSource, template);
        if (remove) {
            doSuccessCount++;
            changeClipSource.getStyleIds().remove(template.getFxId());

            timeLineView.updateClipStyleUI();

            // With no styles left there is nothing to preview, so only the current frame is
            // redrawn.
            if (changeClipSource.getStyleIds().size() <= 0) {
                timeLineView.updateCurrentTimeFrame();
            } else {
                // Uses the same 25-unit window clamp as add.
                long autoPlayStartTime = XEditEngine.getInstance().getCurrentPosition();
                long autoPlayEndTime;
                if (autoPlayStartTime - changeClipSource.getOffsetOnTrack() + 25L > changeClipSource.getDuration()) {
                    autoPlayStartTime = changeClipSource.getOffsetOnTrack() + changeClipSource.getDuration() - 25L;
                    autoPlayEndTime = autoPlayStartTime + 25L;
                } else {
                    autoPlayEndTime = autoPlayStartTime + 25L;
                }
                
                timeLineView.autoPlay(autoPlayStartTime, autoPlayEndTime, true);
            }
        } else {
            // On failure the panel is redrawn from the unchanged local list and an error is shown.
            timeLineView.updateClipStyleUI();
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
        }
    }

    public void endChange(boolean byApplyAll) {
        this.endByApplyAll = byApplyAll;
        // With no successful edit the session is closed directly and nothing is recorded.
        if (doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        // Closes the session opened in beginChange; the result callback only fires when an edit
        // succeeded.
        XEditEngine.getInstance().endActionSession();

        if (doSuccessCount != 0) {
            resultCall(result, true);
        }
    }

    @Override
    public String getErrorDescription() {
        return "修改滤镜失败";
    }
}
