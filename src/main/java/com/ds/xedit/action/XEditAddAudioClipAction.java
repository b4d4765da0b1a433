/*
 * Adds audio media through the engine, which returns a map from track id to failure indexes. The
 * first key becomes trackId, its list becomes failureIndexes, and only that track is refreshed. A
 * null map is reported as false.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XEditAddAudioClipAction extends XEditBaseAction {
    private List<XEditMedia> medias;
    private List<Integer> failureIndexes = new ArrayList<>();
    private boolean isDefaultAdd;

    public XEditAddAudioClipAction(Context context, XEditTimeLineView timeLineView) {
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
        // Unlike the audio-video add, only one track is refreshed and no layers are.
        updateTrack();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(final Consumer<Boolean> consumer) {
        HashMap<Long, List<Integer>> invalidIndexs = XEditEngine.getInstance().addAudioClips(medias);
        if (invalidIndexs != null) {
            // Only the first track id is used
            for (long id : invalidIndexs.keySet()) {
                trackId = id;
                break;
            }
            // The failure list comes from the same key chosen as trackId.
            failureIndexes = invalidIndexs.get(trackId);
            // With isDefaultAdd, the engine's actions are cleared before the refresh and the
            // action manager after the result callback has run.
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
