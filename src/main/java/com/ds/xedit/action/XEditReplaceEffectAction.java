/*
 * Lets the user try effect templates one after another on the selected effect, grouping all engine
 * edits in one action session and recording them as a single action. Callers must use this order:
 * beginChange opens the session, change may run any number of times, and endChange either closes
 * the session when nothing succeeded or hands the action to XEditActionManager. Each change adds,
 * deletes or swaps an effect depending on whether one is held and whether the template is the
 * empty one. After each success the layer's track items are rebuilt with gaps and the effect's
 * range is played.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 替换（特效）
 */
public class XEditReplaceEffectAction extends XEditBaseAction {

    /**
     * Counts engine edits that succeeded across all change calls; endChange and onDo both treat
     * zero as "nothing to record".
     */
    private int doSuccessCount = 0;

    /**
     * Effect that the next change acts on; null means none is held, so the next change adds a new
     * effect instead of replacing one.
     */
    private XEditEffectSource changeEffectSource;

    /**
     * Start of the originally selected effect, reused when adding so that a delete followed by a
     * new template puts the effect back at the same place.
     */
    private long firstReplaceOffsetOnTrack;

    /**
     * If the selection is null or not an effect, the exception is printed and the fields keep
     * their defaults, so the first change adds an effect at offset 0.
     */
    public XEditReplaceEffectAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.LAYER);
        try {
            changeEffectSource = (XEditEffectSource) timeLineView.getSelectedTrackItem();
            layerId = changeEffectSource.getLayerId();
            firstReplaceOffsetOnTrack = changeEffectSource.getOffsetOnTrack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before change so that every edit lands in the same engine session that endChange or
     * onDo later closes.
     */
    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(XEditFilterTemplate template) {
        if (changeEffectSource == null) {
            XEditEffectSource source = XEditEngine.getInstance().addEffect(template, firstReplaceOffsetOnTrack);
            if (source != null) {
                ++doSuccessCount;

                // 修改状态
                layerId = source.getLayerId();
                changeEffectSource = source;
                // Arguments are evaluated left to right, so getEffectItems runs first and may swap
                // changeEffectSource for the engine's matching instance before it is passed on.
                timeLineView.updateMainTrackEffectAddedUI(layerId, getEffectItems(), changeEffectSource);
                long start = changeEffectSource.getOffsetOnTrack();
                // The played range covers exactly the effect, e.g. offset 2000 with duration 500
                // plays 2000 to 2500.
                long end = start + changeEffectSource.getDuration();
                timeLineView.autoPlay(start, end, true);
            } else {
                XEditToastHelper.getInstance().showError(context, getErrorDescription());
            }
        } else {
            // Picking the empty template means "no effect", so the held effect is deleted rather
            // than replaced.
            if (template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
                if (XEditEngine.getInstance().deleteEffect(changeEffectSource)) {
                    ++doSuccessCount;

                    // 修改状态
                    changeEffectSource = null;
                    // layerId still names the deleted effect's layer, so the rebuilt list shows
                    // that layer's remaining effects; the frame is refreshed because nothing is
                    // auto-played.
                    timeLineView.updateMainTrackEffectRemovedUI(layerId, getEffectItems());
                    timeLineView.updateCurrentTimeFrame();
                } else {
                    XEditToastHelper.getInstance().showError(context, "删除特效失败");
                }
            } else {
                // 替换特效模板
                XEditEffectSource source = XEditEngine.getInstance().changeEffectClipTemplate(changeEffectSource, template);
                // A non-null result is the effect now carrying the new template, and it replaces
                // the held reference.
                if (source != null) {
                    ++doSuccessCount;

                    // 修改状态
                    changeEffectSource = source;
                    timeLineView.updateMainTrackEffectAddedUI(layerId, getEffectItems(), changeEffectSource);
                    long start = changeEffectSource.getOffsetOnTrack();
                    long end = start + changeEffectSource.getDuration();
                    timeLineView.autoPlay(start, end, true);
                } else {
                    XEditToastHelper.getInstance().showError(context, getErrorDescription());
                }
            }
        }
    }

    public void endChange() {
        // 同步到引擎
        if (doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> callback) {
        // 提交到引擎
        XEditEngine.getInstance().endActionSession();
        // With zero successes the callback is never invoked.
        if (doSuccessCount != 0) {
            resultCall(callback, true);
        }
    }

    /**
     * Builds the layer's track items as gap and effect pairs. For example, effects at 1000
     * (duration 500) and 3000 (duration 200) give gap(0,1000), effect, gap(1500,1500), effect. A
     * null engine list yields an empty result.
     */
    private List<XEditITrackItem> getEffectItems() {
        List<XEditEffectSource> effects = XEditEngine.getInstance().getMainTrackLayerEffects(layerId);
        if (effects == null) {
            effects = new ArrayList<>();
        }
        List<XEditITrackItem> list = new ArrayList<>();
        for (int i = 0, size = effects.size(); i < size; ++i) {
            XEditEffectSource source = effects.get(i);
            // Matching by effect id keeps changeEffectSource pointing at the engine's current
            // object for that effect.
            if (changeEffectSource != null && source.getEffectId() == changeEffectSource.getEffectId()) {
                changeEffectSource = source;
            }
            XEditEmptySource emptySource;
            if (i == 0) {
                // The first gap runs from 0 to the first effect, so it has length 0 when the
                // effect starts at 0.
                emptySource = new XEditEmptySource(0, source.getOffsetOnTrack());
            } else {
                // Items are added in pairs, so the last entry is always the previous effect, and
                // the gap starts where that effect ends.
                XEditITrackItem lastItem = list.get(list.size() - 1);
                emptySource = new XEditEmptySource(lastItem.getOffsetOnTrack() + lastItem.getDuration(),
                        source.getOffsetOnTrack() - lastItem.getOffsetOnTrack() - lastItem.getDuration());
            }
            list.add(emptySource);
            list.add(source);
        }
        return list;
    }

    @Override
    public String getErrorDescription() {
        return "修改特效失败";
    }
}
