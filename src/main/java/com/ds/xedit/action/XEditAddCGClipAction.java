/*
 * Adds one animated caption clip inside an engine action session and then edits that same clip.
 * add() opens the session and inserts the clip. The change methods then edit the clip through the
 * engine; each one redraws the timeline, and the animation variants also preview the affected
 * span. endChange() either aborts the session and redraws the track, or passes the action to the
 * action manager. onDo() ends the session and reports whether the add worked. add() must come
 * first, because addedClipSource and trackId are set there and every later call uses them.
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
 * 动态字幕事务
 */

public class XEditAddCGClipAction extends XEditBaseAction {

    /**
     * Set by add(); onDo() reports this value as the action's result.
     */
    private boolean addSuccess;
    /**
     * The clip being edited. It is replaced by the engine's object after a template change, and
     * whenever getClipItems() finds the clip with the same id.
     */
    private XEditClipSource addedClipSource;
    /**
     * Gate for template changes: false while one is running, so later requests go into the queue
     * below.
     */
    private boolean canChangeTemplate = true;
    /**
     * Templates waiting to be applied, in request order; endChange() clears them.
     */
    private List<XEditCGFloorTemplate> waitChangeCgFloorTemplates = new ArrayList<>();
    private boolean endByApplyAll = false;

    public XEditAddCGClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
    }

    public boolean isEndByApplyAll() {
        return endByApplyAll;
    }

    @Override
    public String getErrorDescription() {
        return "添加字幕失败";
    }

    public void add(XEditCGFloorTemplate cgTemplate) {
        // The session stays open across all later changes. It is closed by abortActionSession() in
        // endChange(true) or by endActionSession() in onDo().
        XEditEngine.getInstance().beginActionSession();
        XEditClipSource cgClipSource = XEditEngine.getInstance().addCGClip(cgTemplate);
        addSuccess = cgClipSource != null;
        if (addSuccess) {
            trackId = cgClipSource.getTrackId();
            addedClipSource = cgClipSource;
            updateClipAddedUI();
        } else {
            // On failure the action is still passed to the action manager; its onDo() ends the
            // session opened above and reports addSuccess, which is false here.
            XEditActionManager.getInstance().doAction(this);
        }
    }

    /**
     * Applies caption settings to the added clip. On success the two flags go straight to the
     * timeline, and the preview frame is refreshed after the clip UI.
     */
    public void change(ICGSettings settings, boolean isTemplateChanged, boolean isAllChanged) {
        if (XEditEngine.getInstance().changeCGClip(addedClipSource, settings, false)) {
            timeLineView.updateCGClipUI(true, isTemplateChanged, isAllChanged);
            timeLineView.updateCurrentTimeFrame();
        } else {
            timeLineView.updateCGClipUI(false, isTemplateChanged, true); // 修改失败时，刷新ui
            XEditToastHelper.getInstance().showError(context, "修改字幕失败");
        }
    }

    /**
     * After a successful edit the preview plays the enter span from the clip's start: an offset of
     * 2000 and an enter duration of 500 play 2000 to 2500. With no enter animator id, only the
     * current frame is refreshed.
     */
    public void changeEnterAnimation(ICGSettings settings, int layerIndex) {
        if (XEditEngine.getInstance().changeCGClip(addedClipSource, settings, true)) {
            timeLineView.updateCGClipUI(true, false, true);
            CGTextLayer cgTextLayer = XEditEngine.getInstance()
                    .getCGClipSettings(addedClipSource).getCGTextLayer(layerIndex);
            if (TextUtils.isEmpty(cgTextLayer.getEnterCGAnimatorId())) {
                timeLineView.updateCurrentTimeFrame();
            } else {
                long from = addedClipSource.getOffsetOnTrack();
                long to = from + cgTextLayer.getNEnterDuration();
                timeLineView.autoPlay(from, to, true);
            }
        } else {
            timeLineView.updateCGClipUI(false, false, false);
            XEditToastHelper.getInstance().showError(context, "修改字幕入场动画失败");
        }
    }

    /**
     * The exit span ends at the clip's end: offset 1000 and duration 4000 give to = 5000, and an
     * exit duration of 800 gives from = 4200. With no exit animator id, only the current frame is
     * refreshed.
     */
    public void changeExitAnimation(ICGSettings settings, int layerIndex) {
        if (XEditEngine.getInstance().changeCGClip(addedClipSource, settings, true)) {
            timeLineView.updateCGClipUI(true, false, true);
            CGTextLayer cgTextLayer = XEditEngine.getInstance()
                    .getCGClipSettings(addedClipSource).getCGTextLayer(layerIndex);
            if (TextUtils.isEmpty(cgTextLayer.getExitCGAnimatorId())) {
                timeLineView.updateCurrentTimeFrame();
            } else {
                final long to = addedClipSource.getOffsetOnTrack() + addedClipSource.getDuration();
                long from = to - cgTextLayer.getNExitDuration();
                timeLineView.autoPlay(from, to, true);
            }
        } else {
            timeLineView.updateCGClipUI(false, false, false);
            XEditToastHelper.getInstance().showError(context, "修改字幕出场动画失败");
        }
    }

    /**
     * The stay animation covers the whole clip, so the preview plays from the offset to the offset
     * plus the duration; with no stay animator id, only the current frame is refreshed.
     */
    public void changeStayAnimation(ICGSettings settings, int layerIndex) {
        if (XEditEngine.getInstance().changeCGClip(addedClipSource, settings, true)) {
            timeLineView.updateCGClipUI(true, false, true);
            CGTextLayer cgTextLayer = XEditEngine.getInstance()
                    .getCGClipSettings(addedClipSource).getCGTextLayer(layerIndex);
            if (TextUtils.isEmpty(cgTextLayer.getStayCGAnimatorId())) {
                timeLineView.updateCurrentTimeFrame();
            } else {
                long from = addedClipSource.getOffsetOnTrack();
                long to = from + addedClipSource.getDuration();
                timeLineView.autoPlay(from, to, true);
            }
        } else {
            timeLineView.updateCGClipUI(false, false, false);
            XEditToastHelper.getInstance().showError(context, "修改字幕循环动画失败");
        }
    }

    /**
     * Only one template change runs at a time. While the flag is false, new templates are queued,
     * and the end of each change, applied or failed, starts the next queued one.
     */
    public void change(XEditCGFloorTemplate cgTemplate) {
        if (canChangeTemplate) {
            canChangeTemplate = false;
            XEditClipSource clipSource = XEditEngine.getInstance()
                    .changeCGClipTemplate(addedClipSource, cgTemplate);
            if (clipSource != null) {
                addedClipSource = clipSource;
                updateClipTemplateChangedUI(cgTemplate);
            } else {
                XEditToastHelper.getInstance().showError(context, "修改字幕标签失败");
                changeNextTemplate(cgTemplate);
            }
        } else {
            waitChangeCgFloorTemplates.add(cgTemplate);
        }
    }

    /**
     * The timeline refreshes the current frame only when the engine accepts the transform; a
     * failure gives no message.
     */
    public void change(XEditTransformFactor transformFactor) {
        if (XEditEngine.getInstance().changeClipTransform(addedClipSource, transformFactor)) {
            // 需更新UI
            timeLineView.updateCurrentTimeFrame();
        }
    }

    /**
     * Pending template requests are dropped either way. With abort, abortActionSession() is called
     * on the session opened in add(), and the track is redrawn from the engine's clips.
     */
    public void endChange(boolean abort) {
        waitChangeCgFloorTemplates.clear();
        if (abort) {
            XEditEngine.getInstance().abortActionSession();
            updateClipRemovedUI();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    public void endChangeByApplyAll() {
        endByApplyAll = true;
        endChange(false);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        XEditEngine.getInstance().endActionSession();
        resultCall(consumer, addSuccess);
    }

    // 更新字幕添加的UI
    private void updateClipAddedUI() {
        timeLineView.updateCgClipAddedUI(trackId, getClipItems(), addedClipSource);
        // The timeline scrolls to the clip's midpoint: offset 1000 and duration 3000 give 1000 +
        // 1500 = 2500, and integer division drops the half for odd durations.
        long offsetOnTimeLine = addedClipSource.getOffsetOnTrack() + addedClipSource.getDuration() / 2;
        timeLineView.scrollToTimeLinePosition(offsetOnTimeLine);
    }

    // 更新字幕标签更改的UI
    private void updateClipTemplateChangedUI(XEditCGFloorTemplate cgTemplate) {
        // Runs only after a successful template change, so the queue moves on once the redraw is
        // done.
        timeLineView.updateCGClipTemplateChangedUI(trackId, getClipItems(), addedClipSource);
        timeLineView.updateCurrentTimeFrame();
        changeNextTemplate(cgTemplate);
    }

    /**
     * The finished template leaves the queue and the gate reopens before the next one starts.
     * With the gate still closed, change() would just queue that template again.
     */
    private void changeNextTemplate(XEditCGFloorTemplate finishedTemplate) {
        // remove() drops one matching entry; a first, direct request was never queued, so nothing
        // is removed for it.
        waitChangeCgFloorTemplates.remove(finishedTemplate);
        canChangeTemplate = true;
        if (waitChangeCgFloorTemplates.size() > 0) {
            change(waitChangeCgFloorTemplates.get(0));
        }
    }

    // 更新字幕移除的UI
    private void updateClipRemovedUI() {
        timeLineView.updateTrackUI(trackId, getClipItems(), true);
        timeLineView.updateCurrentTimeFrame();
    }

    /**
     * Lists the track as alternating gap and clip items, gap first: clips at 100 (duration 50) and
     * at 300 give gap(0,100), clip, gap(150,150), clip. It needs trackId and a non-null
     * addedClipSource.
     */
    private List<XEditITrackItem> getClipItems() {
        List<XEditClipSource> cgs = XEditEngine.getInstance().getTrackClips(trackId);
        if (cgs == null) {
            cgs = new ArrayList<>();
        }
        List<XEditITrackItem> items = new ArrayList<>();
        for (int i = 0; i < cgs.size(); i++) {
            XEditClipSource clip = cgs.get(i);
            // Keeps addedClipSource pointing at the engine's current object for the same clip id.
            if (clip.getClipId() == addedClipSource.getClipId()) {
                addedClipSource = clip;
            }
            XEditITrackItem empty;
            if (i == 0) {
                empty = new XEditEmptySource(0, clip.getOffsetOnTrack());
            } else {
                // Each pass appends a gap and then a clip, so the last item here is always the
                // previous clip.
                XEditITrackItem pre = items.get(items.size() - 1); // 前一个item
                empty = new XEditEmptySource(
                        pre.getOffsetOnTrack() + pre.getDuration(),
                        clip.getOffsetOnTrack() - pre.getOffsetOnTrack() - pre.getDuration());
            }
            items.add(empty);
            items.add(clip);
        }
        return items;
    }

}
