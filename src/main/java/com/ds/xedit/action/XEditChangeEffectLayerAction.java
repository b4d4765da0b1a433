/*
 * Moves an effect from its current main-track layer to another layer through the engine and
 * redraws both layers. setParams must run before onDo: it stores the effect, records the effect's
 * current layer as layerId and stores the target as newLayerId. On success, onUIDo redraws the
 * source layer as an effect move and the target layer as a layer update. On failure only the
 * source layer is redrawn, the current frame is refreshed and false is reported. Undo and redo
 * call updateLayer and then redraw the target layer.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改特效层级
 */
public class XEditChangeEffectLayerAction extends XEditBaseAction {


    /**
     * 修改层级的特效数据
     */
    private XEditEffectSource changeEffectSource;

    /**
     * 新图层
     */
    private long newLayerId;

    public XEditChangeEffectLayerAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.LAYER);
    }


    /**
     * 设置参数
     */
    public void setParams(XEditEffectSource changeEffectSource, long newLayerIndex) {
        this.changeEffectSource = changeEffectSource;
        // layerId is read from the effect as passed in, so it is the layer the effect leaves, not
        // the one it goes to.
        layerId = changeEffectSource.getLayerId();
        newLayerId = newLayerIndex;
    }


    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        //更新原有轴
        timeLineView.updateMainTrackEffectMovedUI(layerId, getEffectItems(layerId));
        //更新新轴
        timeLineView.updateMainTrackLayerUI(newLayerId, getEffectItems(newLayerId), true);
        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        boolean isComplete = XEditEngine.getInstance().changeEffectLayer(changeEffectSource, newLayerId);
        if (isComplete) {
            onUIDo(result);
        } else {
            onDoFailureUIDo(result);
        }
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> result) {
        updateLayer();
        //更新新轴
        timeLineView.updateMainTrackLayerUI(newLayerId, getEffectItems(newLayerId), true);

        resultCall(result, true);
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> result) {
        updateLayer();
        //更新新轴
        timeLineView.updateMainTrackLayerUI(newLayerId, getEffectItems(newLayerId), true);
        resultCall(result, true);
    }

    /**
     * 因失败回退到位置更新
     */
    private void onDoFailureUIDo(Consumer<Boolean> result) {
        //更新原有轴
        timeLineView.updateMainTrackEffectMovedUI(layerId, getEffectItems(layerId));
        timeLineView.updateCurrentTimeFrame();

        resultCall(result, false);
    }


    /**
     * 创建新数据
     */
    private List<XEditITrackItem> getEffectItems(long destLayerId) {
        // The same lookup serves the source layer and the target layer, chosen by destLayerId; a
        // null result from the engine yields an empty list.
        List<XEditEffectSource> sources = XEditEngine.getInstance().getMainTrackLayerEffects(destLayerId);
        if (sources == null) {
            sources = new ArrayList<>();
        }
        List<XEditITrackItem> items = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            XEditEffectSource itemSource = sources.get(i);
            // changeEffectSource is replaced by the engine's instance with the same effect id only
            // when the effect is found in the layer being listed.
            if (itemSource.getEffectId() == changeEffectSource.getEffectId()) {
                changeEffectSource = itemSource;
            }
            XEditEmptySource emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, itemSource.getOffsetOnTrack());
            } else {
                XEditITrackItem lastSource = items.get(items.size() - 1);
                // A gap starts at the previous effect's offset plus its duration, and its length
                // is the next offset minus that end: an effect at 0 with duration 40 followed by
                // one at 90 gives a gap at 40 of length 50.
                emptySource = new XEditEmptySource(lastSource.getOffsetOnTrack() + lastSource.getDuration(), itemSource.getOffsetOnTrack() - lastSource.getOffsetOnTrack() - lastSource.getDuration());
            }
            items.add(emptySource);
            items.add(itemSource);
        }

        return items;
    }

    @Override
    public String getErrorDescription() {
        return "调整位置失败";
    }

}
