/*
 * Runs a multi-step editing session on the selected caption clip. beginChange opens an engine
 * action session and scrolls the timeline to the clip's midpoint. Any number of change calls then
 * apply settings, animations, templates or transforms, and each success raises doSuccessCount.
 * endChange closes the session. It can delete the clip first, and then either ends the session
 * directly when nothing succeeded or hands this action to the action manager. onDo ends the
 * session and reports success only if some change succeeded. Template changes run one at a time,
 * and requests that arrive while one is in progress are queued.
 */
package com.ds.xedit.action;

import android.content.Context;
import android.text.TextUtils;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditTransformFactor;
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改字幕动作
 */
public class XEditChangeCGClipAction extends XEditBaseAction {

    /**
     * Replaced after a template change or a track rebuild, so later calls act on the engine's
     * current copy of the clip.
     */
    private XEditClipSource changeClipSource;

    /**
     * Counts successful engine changes in this session. When it is zero, endChange closes the
     * session without registering the action.
     */
    private int doSuccessCount = 0;

    /**
     * Gate that lets only one template change run at a time. It is cleared while a change is in
     * progress and reopened after success or failure.
     */
    private boolean canChangeTemplate = true;
    /**
     * Holds template requests made while the gate was closed. They are processed first in, first
     * out after each successful change.
     */
    private List<XEditCGFloorTemplate> waitChangeCgFloorTemplates = new ArrayList<>();

    /**
     * Set only by endChangeByApplyAll so that callers can tell how the session ended.
     */
    private boolean endByApplyAll = false;

    public XEditChangeCGClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEndByApplyAll() {
        return endByApplyAll;
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
        // Scrolls to the clip's middle using integer division. For example, offset 1000 and
        // duration 401 give 1200.
        timeLineView.scrollToTimeLinePosition(changeClipSource.getOffsetOnTrack() + (changeClipSource.getDuration() / 2));
    }

    public void change(ICGSettings settings, boolean useCustomStyle, boolean ignoreSelectedStyle) {
        // Passes false to the engine. The animation methods below pass true to the same call.
        if (XEditEngine.getInstance().changeCGClip(changeClipSource, settings, false)) {
            doSuccessCount++;
            timeLineView.updateCGClipUI(true, useCustomStyle, ignoreSelectedStyle);
            timeLineView.updateCurrentTimeFrame();
        } else {
            // On failure the third UI flag is always true, whatever ignoreSelectedStyle was.
            timeLineView.updateCGClipUI(false, useCustomStyle, true);
            XEditToastHelper.getInstance().showError(context, "修改字幕失败");
        }
    }


    public void changeEnterAnimation(ICGSettings settings, int textLayerIndex) {
        if (XEditEngine.getInstance().changeCGClip(changeClipSource, settings, true)) {
            doSuccessCount++;
            timeLineView.updateCGClipUI(true, false, true);

            // The settings are read back from the engine after the change, so the animator ids
            // reflect what was actually applied.
            CGTextLayer cgLayer = XEditEngine.getInstance().getCGClipSettings(changeClipSource).getCGTextLayer(textLayerIndex);

            if (TextUtils.isEmpty(cgLayer.getEnterCGAnimatorId())) {
                timeLineView.updateCurrentTimeFrame();
            } else {
                long startTime = changeClipSource.getOffsetOnTrack();
                // Previews the enter animation from the clip start. For example, offset 1000 with
                // an enter duration of 300 plays 1000 to 1300.
                long endTime = startTime + cgLayer.getNEnterDuration();
                timeLineView.autoPlay(startTime, endTime, true);
            }
        } else {
            timeLineView.updateCGClipUI(false, false, false);
            XEditToastHelper.getInstance().showError(context, "修改字幕入场动画失败");
        }
    }

    public void changeExitAnimation(ICGSettings settings, int textLayerIndex) {
        if (XEditEngine.getInstance().changeCGClip(changeClipSource, settings, true)) {
            doSuccessCount++;
            timeLineView.updateCGClipUI(true, false, true);

            CGTextLayer cgLayer = XEditEngine.getInstance().getCGClipSettings(changeClipSource).getCGTextLayer(textLayerIndex);

            if (TextUtils.isEmpty(cgLayer.getExitCGAnimatorId())) {
                timeLineView.updateCurrentTimeFrame();
            } else {
                // The exit preview ends at the clip end. For example, offset 1000 with duration
                // 2000 ends at 3000, and an exit duration of 500 makes it start at 2500.
                long endTime = changeClipSource.getOffsetOnTrack() + changeClipSource.getDuration();
                long startTime = endTime - cgLayer.getNExitDuration();
                timeLineView.autoPlay(startTime, endTime, true);
            }
        } else {
            timeLineView.updateCGClipUI(false, false, false);
            XEditToastHelper.getInstance().showError(context, "修改字幕出场动画失败");
        }
    }

    public void changeStayAnimation(ICGSettings settings, int textLayerIndex) {
        if (XEditEngine.getInstance().changeCGClip(changeClipSource, settings, true)) {
            doSuccessCount++;
            timeLineView.updateCGClipUI(true, false, true);

            CGTextLayer cgLayer = XEditEngine.getInstance().getCGClipSettings(changeClipSource).getCGTextLayer(textLayerIndex);

            if (TextUtils.isEmpty(cgLayer.getStayCGAnimatorId())) {
                timeLineView.updateCurrentTimeFrame();
            } else {
                // The stay animation is previewed over the whole clip.
                long startTime = changeClipSource.getOffsetOnTrack();
                long endTime = startTime + changeClipSource.getDuration();
                timeLineView.autoPlay(startTime, endTime, true);
            }
        } else {
            timeLineView.updateCGClipUI(false, false, false);
            XEditToastHelper.getInstance().showError(context, "修改字幕循环动画失败");
        }
    }

    @Override
    public String getErrorDescription() {
        return "修改字幕失败";
    }

    public void change(XEditCGFloorTemplate cgFloorTemplate) {
        // While a template change is in progress, the request is queued instead of being applied.
        if (canChangeTemplate) {
            canChangeTemplate = false;

            // The engine returns a new clip object for the new template. It replaces
            // changeClipSource so that later edits target it.
            XEditClipSource newClipSource = XEditEngine.getInstance().changeCGClipTemplate(changeClipSource, cgFloorTemplate);
            if (newClipSource != null) {
                doSuccessCount++;
                changeClipSource = newClipSource;
                updateClipTemplateChangedUI(cgFloorTemplate);
            } else {
                XEditToastHelper.getInstance().showError(context, "修改字幕标签失败");
                // The failed template is dropped from the queue and the gate reopens. Remaining
                // queued templates are not started from this path.
                waitChangeCgFloorTemplates.remove(cgFloorTemplate);
                canChangeTemplate = true;
            }
        } else {
            waitChangeCgFloorTemplates.add(cgFloorTemplate);
        }
    }

    public void change(XEditTransformFactor transformFactor) {
        // A failed transform is ignored without a message, and doSuccessCount stays unchanged.
        if (XEditEngine.getInstance().changeClipTransform(changeClipSource, transformFactor)) {
            doSuccessCount++;
            timeLineView.updateCurrentTimeFrame();
        }
    }

    public void endChange(boolean delete) {
        // Pending template requests are discarded so that none runs after the session closes.
        waitChangeCgFloorTemplates.clear();

        if (delete) {
            // A successful delete counts as a change, so the action is always registered in that
            // case.
            if (XEditEngine.getInstance().deleteCGClip(changeClipSource)) {
                doSuccessCount++;
                updateClipRemovedUI();
                XEditActionManager.getInstance().doAction(this);
            } else {
                XEditToastHelper.getInstance().showError(context, "删除字幕失败");
                // With no earlier success there is nothing to record, so the session is closed
                // directly.
                if (doSuccessCount == 0) {
                    XEditEngine.getInstance().endActionSession();
                } else {
                    XEditActionManager.getInstance().doAction(this);
                }
            }
        } else {
            if (doSuccessCount == 0) {
                XEditEngine.getInstance().endActionSession();
            } else {
                XEditActionManager.getInstance().doAction(this);
            }
        }
    }

    /**
     * Marks the flag before ending without deletion, so it is already set when the action manager
     * receives this action.
     */
    public void endChangeByApplyAll() {
        endByApplyAll = true;
        endChange(false);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        // The session is always closed here. When doSuccessCount is 0, result is never invoked.
        XEditEngine.getInstance().endActionSession();
        if (doSuccessCount != 0) {
            resultCall(result, true);
        }
    }


    private void updateClipTemplateChangedUI(XEditCGFloorTemplate cgFloorTemplate) {

        // getClipItems also re-points changeClipSource to the engine's copy, and that copy is
        // passed to the UI.
        timeLineView.updateCGClipTemplateChangedUI(trackId, getClipItems(), changeClipSource);

        timeLineView.updateCurrentTimeFrame();

        waitChangeCgFloorTemplates.remove(cgFloorTemplate);
        // The gate reopens before the next queued template is taken, so the recursive change call
        // runs immediately instead of re-queuing itself.
        canChangeTemplate = true;
        if (waitChangeCgFloorTemplates.size() > 0) {
            change(waitChangeCgFloorTemplates.get(0));
        }
    }

    private void updateClipRemovedUI() {

        // Passes true for the refresh flag, matching the base updateTrack.
        timeLineView.updateTrackUI(trackId, getClipItems(), true);

        timeLineView.updateCurrentTimeFrame();
    }

    private List<XEditITrackItem> getClipItems() {

        List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);

        clipSources = clipSources == null ? new ArrayList<XEditClipSource>() : clipSources;

        List<XEditITrackItem> itemSources = new ArrayList<>();
        for (int i = 0; i < clipSources.size(); i++) {
            XEditClipSource clipSource = clipSources.get(i);

            // Clip ids are compared so the held clip is swapped for the engine's current object
            // with the same id.
            if (clipSource.getClipId() == changeClipSource.getClipId()) {
                changeClipSource = clipSource;
            }

            XEditEmptySource emptySource;
            // Uses the same gap rule as the base class: a gap entry, possibly zero-length, is
            // inserted before every clip.
            if (i == 0) {
                emptySource = new XEditEmptySource(0, clipSource.getOffsetOnTrack());
            } else {
                XEditITrackItem preItem = itemSources.get(itemSources.size() - 1);
                emptySource = new XEditEmptySource(preItem.getOffsetOnTrack() + preItem.getDuration(),
                        clipSource.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
            }
            itemSources.add(emptySource);
            itemSources.add(clipSource);

        }

        return itemSources;
    }

}
