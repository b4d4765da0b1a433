package com.ds.xedit.api;

import com.ds.xedit.jni.ETimeLineStatus;
import com.ds.xedit.jni.IFxEffectLayer;
import com.ds.xedit.jni.ITrack;

/**
 * 时间线观察者接口
 */
public interface XEditITimeLineObserver {

    /**
     * 轨道创建
     */
    void onTrackCreated(ITrack track);

    /**
     * 轨道删除
     */
    void onTrackRemoved(long trackId);

    /**
     * 轨道图层创建
     */
    void onTrackLayerCreated(ITrack track, IFxEffectLayer layer);

    /**
     * 轨道图层删除
     */
    void onTrackLayerRemoved(long trackId, long layerId);

    /**
     * 时间线状态变更
     */
    void onTimeLineStatusChanged(ETimeLineStatus status);

    /**
     * 时间线位置变更
     */
    void onPositionDidChanged(long position);
}
