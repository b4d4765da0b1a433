/*
 * Changes the duration of the selected effect on a main-track layer through the engine, then
 * redraws that layer. The constructor takes the selected track item and its layer id. onDo asks
 * the engine to apply the change. Whether it succeeds or fails, it rebuilds the layer's item list
 * with getEffectItems and passes that list to the timeline view. The success path reports true.
 * The failure path also refreshes the current frame and reports false.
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
 * 修改特效时长
 */
public class XEditChangeEffectDurationAction extends XEditBaseAction {

    /**
     * 修改时长后的特效数据
     */
    private XEditEffectSource changeEffectSource;

    public XEditChangeEffectDurationAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.LAYER);

        // If the selection is null or is not an XEditEffectSource, the exception is printed and
        // changeEffectSource and layerId keep their default values.
        try {
            changeEffectSource = (XEditEffectSource) timeLineView.getSelectedTrackItem();
            layerId = changeEffectSource.getLayerId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        // Java evaluates arguments left to right, so getEffectItems has already refreshed
        // changeEffectSource by the time it is passed here.
        timeLineView.updateMainTrackEffectRangeChangedUI(layerId, getEffectItems(), changeEffectSource);
        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        boolean isComplete = XEditEngine.getInstance().changeEffecetDuration(changeEffectSource);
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
        // The failure path redraws from the engine's layer data as it stands after the failed
        // change, so the view shows whatever effects and ranges the engine still holds.
        timeLineView.updateMainTrackEffectRangeChangedUI(layerId, getEffectItems(), changeEffectSource);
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
            // Swaps in the engine's instance that has the same effect id, so the item passed to
            // the view as the changed one is the one in the new list.
            if (itemSource.getEffectId() == changeEffectSource.getEffectId()) {
                changeEffectSource = itemSource;
            }
            XEditEmptySource emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, itemSource.getOffsetOnTrack());
            } else {
                XEditITrackItem lastSource = items.get(items.size() - 1);
                // Each gap starts where the previous effect ends and runs to the next offset:
                // effects at 100 (duration 50) and at 300 give a gap at 150 of length 150.
                emptySource = new XEditEmptySource(lastSource.getOffsetOnTrack() + lastSource.getDuration(), itemSource.getOffsetOnTrack() - lastSource.getOffsetOnTrack() - lastSource.getDuration());
            }
            items.add(emptySource);
            items.add(itemSource);
        }

        return items;
    }

    @Override
    public String getErrorDescription() {
        return "调整时长失败";
    }

}
