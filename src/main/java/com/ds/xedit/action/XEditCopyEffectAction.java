/*
 * Copies the selected effect through the engine and refreshes the layer UI. The constructor
 * captures the selected item as an effect. onDo asks the engine for a copy and, when one comes
 * back, stores the copy's layer id before onUIDo refreshes the layer and reports true. A null copy
 * reports false.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 复制效果
 */
public class XEditCopyEffectAction extends XEditBaseAction {
    private XEditEffectSource changeEffectSource;

    public XEditCopyEffectAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.LAYER);

        try {
            changeEffectSource = (XEditEffectSource) xEditTimeLineView.getSelectedTrackItem();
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
        XEditEffectSource newEffectSource = XEditEngine.getInstance().copyEffect(changeEffectSource);
        if (newEffectSource != null) {
            // layerId is set only here, from the copy, because the constructor leaves it
            // unassigned.
            layerId = newEffectSource.getLayerId();
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "复制失败";
    }
}
