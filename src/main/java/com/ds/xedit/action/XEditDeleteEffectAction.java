/*
 * Deletes the selected effect through the engine. The constructor records the effect and its layer
 * id before deletion, so the id is already held when the effect is removed. On success, onDo runs
 * onUIDo, which refreshes that layer and reports true. On failure it reports false.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 删除效果
 */
public class XEditDeleteEffectAction extends XEditBaseAction {
    private XEditEffectSource changeEffectSource;

    public XEditDeleteEffectAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.LAYER);

        try {
            changeEffectSource = (XEditEffectSource) xEditTimeLineView.getSelectedTrackItem();
            layerId = changeEffectSource.getLayerId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        updateLayer();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        if (XEditEngine.getInstance().deleteEffect(changeEffectSource)) {
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "删除失败";
    }
}
