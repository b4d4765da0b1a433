/*
 * Mirrors the selected clip in the direction given by setParams. The constructor records the clip
 * and its track id. onDo passes the clip and direction to the engine. On success, onUIDo redraws
 * the timeline's flip state and reports true; otherwise false is reported.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.EFlipDirection;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 镜像
 */
public class XEditFlipClipAction extends XEditBaseAction {
    private XEditClipSource changeClipSource;
    private EFlipDirection direction;

    public XEditFlipClipAction(Context context, XEditTimeLineView xEditTimeLineView) {
        super(context, xEditTimeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) xEditTimeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before onDo; until then the direction is null and that is what the engine
     * receives.
     */
    public void setParams(EFlipDirection flipDirection) {
        this.direction = flipDirection;
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        timeLineView.updateClipFlipUI();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        if (XEditEngine.getInstance().flipClip(changeClipSource, direction)) {
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "镜像翻转失败";
    }
}
