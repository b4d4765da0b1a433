/*
 * Captures one effect placed on an FX track layer as an editor-side track item. The constructor
 * reads the ids, timing and fx id from the native effect, layer and track once. The effect is
 * classed as STYLE or GENERAL from its fx template type. Its media span is a fixed 15000, and the
 * in-media offset methods from the track-item interface do nothing and report 0.
 */
package com.ds.xedit.entity;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.jni.IFxEffectLayer;
import com.ds.xedit.jni.IFxLayerEffect;
import com.ds.xedit.jni.ITrack;

/**
 * 剪辑轨道中需要的基础素材信息(轨道是FX轨道)
 */
public class XEditEffectSource implements XEditITrackItem {
    public enum EffectType {
        GENERAL,//普通
        STYLE,//风格
    }

    private long effectId;
    private long layerId;
    private long trackId;
    private EffectType effectType;
    private String fxId;
    private long mediaDuration;
    private long offsetOnTrack;
    private long duration;
    private boolean isSelected;

    public XEditEffectSource(IFxLayerEffect iFxLayerEffect, IFxEffectLayer iFxTrackLayer, ITrack iTrack) {
        // On any exception the stack trace is printed and the fields set so far are kept, so
        // effectType may stay null.
        try {
            effectId = iFxLayerEffect.getId();
            layerId = iFxTrackLayer.getId();
            fxId = iFxLayerEffect.getFxId();
            trackId = iTrack.getId();
            offsetOnTrack = iFxLayerEffect.getOffsetOnTrack();
            duration = iFxLayerEffect.getDuration();
            // Effects have no source media, so the span is a fixed 15000 whatever the duration.
            mediaDuration = 15000L;
            // Any template type other than STYLE, including an unrecognised fx id, is treated as
            // GENERAL.
            if (XEditEngine.getFilterType(fxId) == XEditFilterTemplate.Type.STYLE) {
                effectType = EffectType.STYLE;
            } else {
                effectType = EffectType.GENERAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getEffectId() {
        return effectId;
    }

    public long getLayerId() {
        return layerId;
    }

    public long getTrackId() {
        return trackId;
    }

    public EffectType getEffectType() {
        return effectType;
    }

    public String getFxId() {
        return fxId;
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    @Override
    public Type getType() {
        return Type.EFFECT;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setOffsetOnTrack(long offsetOnTrack) {
        this.offsetOnTrack = offsetOnTrack;
    }

    @Override
    public long getOffsetOnTrack() {
        return offsetOnTrack;
    }

    /**
     * Ignored, because effects have no in-media offset; this matches getOffsetInMedia always
     * returning 0.
     */
    @Override
    public void setOffsetInMedia(long offsetInMedia) {

    }

    @Override
    public long getOffsetInMedia() {
        return 0;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

}
