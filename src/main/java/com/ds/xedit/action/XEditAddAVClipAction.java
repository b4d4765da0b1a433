/*
 * Adds a list of media to the engine and refreshes every track and layer on the timeline. The
 * engine returns either the indexes of media it could not add, exposed through getFailureIndexes,
 * or null on outright failure. Do, undo and redo all end in the same full refresh and report true.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class XEditAddAVClipAction extends XEditBaseAction {
    private List<XEditMedia> medias;
    /**
     * Stays an empty list until onDo succeeds, then is replaced by the engine's list.
     */
    private List<Integer> failureIndexes = new ArrayList<>();
    private boolean isDefaultAdd;

    public XEditAddAVClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }

    public void setParams(List<XEditMedia> medias, boolean isDefaultAdd) {
        this.medias = medias;
        this.isDefaultAdd = isDefaultAdd;
    }

    public List<Integer> getFailureIndexes() {
        return failureIndexes;
    }

    @Override
    protected void onUIDo(final Consumer<Boolean> consumer) {
        updateAllTrack();
        updateAllLayer();
        resultCall(consumer, true);
    }

    @Override
    protected void onUIUndo(final Consumer<Boolean> consumer) {
        updateAllTrack();
        updateAllLayer();
        resultCall(consumer, true);
    }

    @Override
    protected void onUIRedo(final Consumer<Boolean> consumer) {
        updateAllTrack();
        updateAllLayer();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(final Consumer<Boolean> consumer) {
        List<Integer> invalidIndexs = XEditEngine.getInstance().addAVClips(medias);
        // A non-null list counts as success even if it has entries; only null reports false.
        if (invalidIndexs != null) {
            failureIndexes = invalidIndexs;
            // trackId is taken from the engine's main track.
            trackId = XEditEngine.getInstance().getMainTrackId();
            // For a default add, the engine's actions are cleared before the refresh and the
            // action manager is cleared after the refresh and its result callback have run.
            if (isDefaultAdd) {
                XEditEngine.getInstance().clearActions();
                onUIDo(consumer);
                XEditActionManager.getInstance().clear();
            } else {
                onUIDo(consumer);
            }
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "添加素材失败";
    }
}
