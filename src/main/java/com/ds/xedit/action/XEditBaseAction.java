/*
 * Holds the shared state and flow for timeline edit actions. Each action wraps an engine change
 * and then redraws the timeline. Subclasses override onDo to call the engine and then onUIDo to
 * update the view. Undo and redo are shared: the engine's unDo or reDo runs first, then the view
 * is refreshed according to the action's Type. A TRACK action rebuilds the track named by trackId,
 * and a LAYER action rebuilds the main track layer named by layerId. The refresh helpers all turn
 * the engine's ordered items into a timeline list that alternates gap entries with real items.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础动作抽象
 */
public abstract class XEditBaseAction {

    protected Context context;
    protected XEditTimeLineView timeLineView;

    /**
     * Set by subclasses, usually from the selected clip or a newly created one. Undo and redo of a
     * TRACK action redraw this track, so it must be valid before they run.
     */
    protected long trackId;
    /**
     * Read by undo and redo of LAYER actions. No subclass shown here assigns it.
     */
    protected long layerId;

    /**
     * Chooses whether undo and redo rebuild a track or a layer. It is fixed at construction.
     */
    private Type type;

    public XEditBaseAction(Context context, XEditTimeLineView timeLineView, Type type) {
        this.context = context;
        this.timeLineView = timeLineView;
        this.type = type;
    }

    /**
     * Every outcome goes through here so that an exception thrown by the callback is printed
     * instead of propagating into the engine or UI code.
     */
    protected void resultCall(Consumer<Boolean> result, boolean doSuccess) {
        try {
            result.accept(doSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getTrackId() {
        return trackId;
    }

    public long getLayerId() {
        return layerId;
    }

    public String getErrorDescription() {
        return "执行动作失败";
    }

    /**
     * The default does nothing and never invokes result. Subclasses that run through the action
     * flow override it.
     */
    public void onDo(Consumer<Boolean> result) {

    }

    /**
     * 撤消动作
     *
     * @param result
     */
    public void onUndo(Consumer<Boolean> result) {
        // The view is refreshed only after the engine reports that the undo succeeded. Otherwise
        // the callback receives false.
        if (XEditEngine.getInstance().unDo()) {
            onUIUndo(result);
        } else {
            resultCall(result, false);
        }
    }

    /**
     * 重做动作
     *
     * @param result
     */
    public void onRedo(Consumer<Boolean> result) {
        // Mirrors onUndo: the view is refreshed only when the engine's reDo succeeds.
        if (XEditEngine.getInstance().reDo()) {
            onUIRedo(result);
        } else {
            resultCall(result, false);
        }
    }

    protected void onUIDo(Consumer<Boolean> result) {

    }

    protected void onUIUndo(Consumer<Boolean> result) {
        // Both cases report true after redrawing. Redo below repeats the same refresh, since the
        // engine has already restored the state.
        switch (type) {
            case TRACK:
                updateTrack();
                resultCall(result, true);
                break;

            case LAYER:
                updateLayer();
                resultCall(result, true);
                break;
        }
    }

    protected void onUIRedo(Consumer<Boolean> result) {
        switch (type) {
            case TRACK:
                updateTrack();
                resultCall(result, true);
                break;

            case LAYER:
                updateLayer();
                resultCall(result, true);
                break;
        }
    }


    protected void updateTrack() {
        updateTrack(true);
    }


    /**
     * Builds the item list for one track. A gap is always inserted before each clip, even a
     * zero-length one. For example, clips A(offset 0, duration 30) and B(offset 50, duration 20)
     * give gap(0,0), A, gap(30,20), B. preItem is always the previous clip, because each loop pass
     * appends a gap and then its clip.
     */
    protected void updateTrack(boolean refresh) {
        List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);

        clipSources = clipSources == null ? new ArrayList<XEditClipSource>() : clipSources;

        List<XEditITrackItem> itemSources = new ArrayList<>();
        for (int i = 0; i < clipSources.size(); i++) {
            XEditClipSource clipSource = clipSources.get(i);
            XEditEmptySource emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, clipSource.getOffsetOnTrack());
            } else {
                XEditITrackItem preItem = itemSources.get(itemSources.size() - 1);
                emptySource = new XEditEmptySource(preItem.getOffsetOnTrack() + preItem.getDuration(),
                        clipSource.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
            }
            itemSources.add(emptySource);
            itemSources.add(clipSource);

        }

        timeLineView.updateTrackUI(trackId,itemSources, refresh);
    }

    /**
     * Package-private helper that redraws every track the engine reports, with refresh set to
     * true.
     */
    void updateAllTrack() {
        updateAllTrack(true);
    }

    void updateAllTrack(boolean refresh) {
        // The loop variable shadows the trackId field, so this action's own trackId is left
        // unchanged.
        for (long trackId : XEditEngine.getInstance().getAllTrackIds()) {
            List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);

            clipSources = clipSources == null ? new ArrayList<XEditClipSource>() : clipSources;

            List<XEditITrackItem> itemSources = new ArrayList<>();
            for (int i = 0; i < clipSources.size(); i++) {
                XEditClipSource clipSource = clipSources.get(i);
                XEditEmptySource emptySource;
                if (i == 0) {
                    emptySource = new XEditEmptySource(0, clipSource.getOffsetOnTrack());
                } else {
                    XEditITrackItem preItem = itemSources.get(itemSources.size() - 1);
                    emptySource = new XEditEmptySource(preItem.getOffsetOnTrack() + preItem.getDuration(),
                            clipSource.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
                }
                itemSources.add(emptySource);
                itemSources.add(clipSource);

            }

            timeLineView.updateTrackUI(trackId, itemSources, refresh);
        }
    }

    void updateAllTrackExcept(long exceptTrackId) {
        updateAllTrackExcept(exceptTrackId, true);
    }

    /**
     * Same rebuild as updateAllTrack, but the track matching exceptTrackId is left untouched in
     * the view.
     */
    void updateAllTrackExcept(long exceptTrackId, boolean refresh) {
        for (long trackId : XEditEngine.getInstance().getAllTrackIds()) {

            if (trackId == exceptTrackId) continue;

            List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);

            clipSources = clipSources == null ? new ArrayList<XEditClipSource>() : clipSources;

            List<XEditITrackItem> itemSources = new ArrayList<>();
            for (int i = 0; i < clipSources.size(); i++) {
                XEditClipSource clipSource = clipSources.get(i);
                XEditEmptySource emptySource;
                if (i == 0) {
                    emptySource = new XEditEmptySource(0, clipSource.getOffsetOnTrack());
                } else {
                    XEditITrackItem preItem = itemSources.get(itemSources.size() - 1);
                    emptySource = new XEditEmptySource(preItem.getOffsetOnTrack() + preItem.getDuration(),
                            clipSource.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
                }
                itemSources.add(emptySource);
                itemSources.add(clipSource);

            }
            timeLineView.updateTrackUI(trackId, itemSources, refresh);
        }
    }


    void updateLayer() {
        updateLayer(true);
    }

    /**
     * Uses the same gap-building rule as updateTrack, applied to the effects of one main track
     * layer.
     */
    void updateLayer(boolean refresh) {
        List<XEditEffectSource> effectSources = XEditEngine.getInstance().getMainTrackLayerEffects(layerId);

        effectSources = effectSources == null ? new ArrayList<XEditEffectSource>() : effectSources;

        List<XEditITrackItem> itemSources = new ArrayList<>();
        for (int i = 0; i < effectSources.size(); i++) {
            XEditEffectSource effectSource = effectSources.get(i);
            XEditEmptySource emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, effectSource.getOffsetOnTrack());
            } else {
                XEditITrackItem preItem = itemSources.get(itemSources.size() - 1);
                emptySource = new XEditEmptySource(preItem.getOffsetOnTrack() + preItem.getDuration(),
                        effectSource.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
            }
            itemSources.add(emptySource);
            itemSources.add(effectSource);

        }

        timeLineView.updateMainTrackLayerUI(layerId, itemSources, refresh);
    }

    void updateAllLayer() {
        updateAllLayer(true);
    }

    void updateAllLayer(boolean refresh) {
        // Rebuilds every main track layer the engine reports. The loop variable shadows the
        // layerId field, so the field is left unchanged.
        for (long layerId : XEditEngine.getInstance().getMainTrackLayerIds()) {
            List<XEditEffectSource> effectSources = XEditEngine.getInstance().getMainTrackLayerEffects(layerId);

            effectSources = effectSources == null ? new ArrayList<XEditEffectSource>() : effectSources;

            List<XEditITrackItem> itemSources = new ArrayList<>();
            for (int i = 0; i < effectSources.size(); i++) {
                XEditEffectSource effectSource = effectSources.get(i);
                XEditEmptySource emptySource;
                if (i == 0) {
                    emptySource = new XEditEmptySource(0, effectSource.getOffsetOnTrack());
                } else {
                    XEditITrackItem preItem = itemSources.get(itemSources.size() - 1);
                    emptySource = new XEditEmptySource(preItem.getOffsetOnTrack() + preItem.getDuration(),
                            effectSource.getOffsetOnTrack() - preItem.getOffsetOnTrack() - preItem.getDuration());
                }
                itemSources.add(emptySource);
                itemSources.add(effectSource);
            }

            timeLineView.updateMainTrackLayerUI(layerId, itemSources, refresh);
        }

    }

    /**
     * Selects which refresh the shared undo and redo paths perform.
     */
    protected enum Type {
        TRACK,
        LAYER
    }


}
