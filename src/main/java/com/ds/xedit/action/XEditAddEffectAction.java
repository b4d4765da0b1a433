/*
 * Adds, swaps or removes one effect on a main-track layer within a single engine action session.
 * beginChange() opens the session and fixes the insert position at the playhead. Each change()
 * then adds the effect, changes its template or deletes it, and redraws the layer. endChange()
 * closes the session directly when nothing succeeded; otherwise it passes the action to the action
 * manager, and onDo() closes the session and reports success.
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
 * 添加特效事务
 */

public class XEditAddEffectAction extends XEditBaseAction {

    /**
     * Counts successful engine edits of any kind; zero means the session changed nothing.
     */
    private int doSuccessCount = 0;
    /**
     * Playhead position taken in beginChange(). Every add uses it, so adding again after a delete
     * puts the effect back at the same place.
     */
    private long firstAddedOffsetOnTrack;
    /**
     * Null before the first add and after a delete; that null selects the add branch in change().
     */
    private XEditEffectSource addedEffectSource;

    public XEditAddEffectAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.LAYER);
    }

    @Override
    public String getErrorDescription() {
        return "添加特效失败";
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
        firstAddedOffsetOnTrack = XEditEngine.getInstance().getCurrentPosition();
    }

    public void change(XEditFilterTemplate filterTemplate) {
        if (addedEffectSource == null) {
            XEditEffectSource effectSource = XEditEngine.getInstance().addEffect(filterTemplate, firstAddedOffsetOnTrack);
            if (effectSource != null) {
                doSuccessCount++;
                // layerId is set here and reused by later deletes, template changes and item
                // lists.
                layerId = effectSource.getLayerId();
                addedEffectSource = effectSource;
                // 添加成功，刷新UI
                timeLineView.updateMainTrackEffectAddedUI(layerId, getEffectItems(), addedEffectSource);
                // 播放视频
                long from = addedEffectSource.getOffsetOnTrack();
                // Plays the new effect's whole span: offset 1000 and duration 2000 play 1000 to
                // 3000.
                long to = from + addedEffectSource.getDuration();
                timeLineView.autoPlay(from, to, true);
            } else {
                // 添加失败，提示用户
                XEditToastHelper.getInstance().showError(context, getErrorDescription());
            }
        } else {
            if (filterTemplate.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) { // 选中“无”
                // After the delete, addedEffectSource is null, so the next template goes back to
                // the add branch.
                if (XEditEngine.getInstance().deleteEffect(addedEffectSource)) {
                    doSuccessCount++;
                    addedEffectSource = null;
                    timeLineView.updateMainTrackEffectRemovedUI(layerId, getEffectItems());
                    timeLineView.updateCurrentTimeFrame();
                } else {
                    XEditToastHelper.getInstance().showError(context, "删除特效失败");
                }
            } else { // 改变特效标签
                XEditEffectSource effectSource = XEditEngine.getInstance()
                        .changeEffectClipTemplate(addedEffectSource, filterTemplate);
                if (effectSource != null) {
                    doSuccessCount++;
                    addedEffectSource = effectSource;
                    // 添加成功，刷新UI
                    timeLineView.updateMainTrackEffectAddedUI(layerId, getEffectItems(), addedEffectSource);
                    // 播放视频
                    long from = addedEffectSource.getOffsetOnTrack();
                    long to = from + addedEffectSource.getDuration();
                    timeLineView.autoPlay(from, to, true);
                } else {
                    // 修改失败，提示用户
                    XEditToastHelper.getInstance().showError(context, "修改特效失败");
                }
            }
        }
    }

    public void endChange() {
        // When nothing succeeded, the session ends here and the action is never passed to the
        // manager.
        if (doSuccessCount == 0) { // 没有任何修改，取消事务
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        XEditEngine.getInstance().endActionSession();
        // With no successful edit, no callback is made at all.
        if (doSuccessCount != 0) { // 如果修改成功，就执行回调
            resultCall(consumer, true);
        }
    }

    /**
     * Builds alternating gap and effect items: effects at 0 (duration 500) and at 800 give
     * gap(0,0), effect, gap(500,300), effect.
     */
    private List<XEditITrackItem> getEffectItems() {
        List<XEditEffectSource> effects = XEditEngine.getInstance().getMainTrackLayerEffects(layerId);
        if (effects == null) {
            effects = new ArrayList<>();
        }
        List<XEditITrackItem> items = new ArrayList<>();
        for (int i = 0; i < effects.size(); i++) {
            XEditEffectSource effect = effects.get(i);
            // The null check matters after a delete, because addedEffectSource is cleared before
            // this list is rebuilt.
            if (addedEffectSource != null && effect.getEffectId() == addedEffectSource.getEffectId()) {
                addedEffectSource = effect;
            }
            XEditITrackItem empty;
            if (i == 0) {
                empty = new XEditEmptySource(0, effect.getOffsetOnTrack());
            } else {
                XEditITrackItem pre = items.get(items.size() - 1); // 前一个item
                empty = new XEditEmptySource(
                        pre.getOffsetOnTrack() + pre.getDuration(),
                        effect.getOffsetOnTrack() - pre.getOffsetOnTrack() - pre.getDuration());
            }
            items.add(empty);
            items.add(effect);
        }
        return items;
    }
}
