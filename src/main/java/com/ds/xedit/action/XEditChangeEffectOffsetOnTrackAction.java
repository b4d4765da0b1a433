/*
 * Moves the selected effect to a new position on its main-track layer through the engine, then
 * redraws that layer from the engine's data. setParams must run before onDo. It supplies the
 * changed effect and whether the selection should be dropped after success, and takes the layer id
 * from that effect. On failure the layer is redrawn as a plain move, the current frame is
 * refreshed and false is reported.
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
 * 修改特效位置
 */
public class XEditChangeEffectOffsetOnTrackAction extends XEditBaseAction {


    /**
     * 修改位置后的特效数据
     */
    private XEditEffectSource changeEffectSource;


    /**
     * When true, a successful move redraws the layer through the moved-effect update, which gets
     * no selected item; when false, the range-changed update gets the refreshed
     * changeEffectSource.
     */
    private boolean clearSelectedWhenDidSuccess;

    public XEditChangeEffectOffsetOnTrackAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.LAYER);
    }


    public void setParams(XEditEffectSource effectSource, boolean clearSelectedWhenDidSuccess) {
        this.changeEffectSource = effectSource;
        this.clearSelectedWhenDidSuccess = clearSelectedWhenDidSuccess;
        layerId = changeEffectSource.getLayerId();
    }


    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        if (clearSelectedWhenDidSuccess) {
            timeLineView.updateMainTrackEffectMovedUI(layerId, getEffectItems());
        } else {
            // Arguments are evaluated left to right, so getEffectItems has already refreshed
            // changeEffectSource when it is passed here.
            timeLineView.updateMainTrackEffectRangeChangedUI(layerId, getEffectItems(), changeEffectSource);
        }

        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        boolean isComplete = XEditEngine.getInstance().changeEffectOffsetOnTrack(changeEffectSource);
        if (isComplete) {
            onUIDo(result);
        } else {
            onDoFailureUIDo(result);
        }
    }


    /**
     * 因失败回退到位置更新
     */
    private void onDoFailureUIDo(Consumer<Boolean> result) {
        //更新原有轴
        timeLineView.updateMainTrackEffectMovedUI(layerId, getEffectItems());
        timeLineView.updateCurrentTimeFrame();

        resultCall(result, false);
    }

    /**
     * 创建新数据
     */
    private List<XEditITrackItem> getEffectItems() {
        List<XEditEffectSource> sources = XEditEngine.getInstance().getMainTrackLayerEffects(layerId);
        if (sources == null) {
            sources = new ArrayList<>();
        }
        List<XEditITrackItem> items = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            XEditEffectSource itemSource = sources.get(i);
            if (itemSource.getEffectId() == changeEffectSource.getEffectId()) {
                // Keeps changeEffectSource pointing at the engine's instance with the same effect
                // id; if no item matches, the earlier object stays.
                changeEffectSource = itemSource;
            }
            XEditEmptySource emptySource;
            if (i == 0) {
                // The first gap runs from 0 to the first effect's offset, so an effect that starts
                // at 0 gives a zero-length gap.
                emptySource = new XEditEmptySource(0, itemSource.getOffsetOnTrack());
            } else {
                XEditITrackItem lastSource = items.get(items.size() - 1);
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
