/*
 * Adds several media items as picture-in-picture clips in one engine call and then redraws the
 * resulting track.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加画中画
 */

public class XEditAddPipClipAction extends XEditBaseAction {

    private List<XEditMedia> medias;
    /**
     * Empty until onDo() succeeds; it then holds the list the engine stored under the chosen track
     * id.
     */
    private List<Integer> failureIndexes = new ArrayList<>();

    public XEditAddPipClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
    }

    public void setParams(List<XEditMedia> medias) {
        this.medias = medias;
    }

    public List<Integer> getFailureIndexes() {
        return failureIndexes;
    }

    @Override
    public String getErrorDescription() {
        return "添加画中画失败";
    }

    @Override
    protected void onUIDo(Consumer<Boolean> consumer) {
        updateTrack();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(Consumer<Boolean> consumer) {
        // The engine returns a map keyed by track id; null means the whole add failed.
        HashMap<Long, List<Integer>> idAndIndex = XEditEngine.getInstance().addPipClips(medias);
        if (idAndIndex != null) {
            // Only the first key in the HashMap's iteration order is used; with an empty map,
            // trackId keeps its old value.
            for (Long id : idAndIndex.keySet()) {
                trackId = id;
                break;
            }
            failureIndexes = idAndIndex.get(trackId);
            onUIDo(consumer);
        } else {
            resultCall(consumer, false);
        }
    }

}
