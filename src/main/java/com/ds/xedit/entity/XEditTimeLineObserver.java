/*
 * Adapts native timeline callbacks to an application-supplied XEditITimeLineObserver by forwarding
 * position changes, track and layer creation and removal, and status changes. Each callback first
 * checks the listener for null, so once release() has run, every event is dropped without error.
 */
package com.ds.xedit.entity;

import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.jni.ETimeLineStatus;
import com.ds.xedit.jni.IFxEffectLayer;
import com.ds.xedit.jni.ITimeLineObserver;
import com.ds.xedit.jni.ITrack;

public class XEditTimeLineObserver extends ITimeLineObserver {

    private XEditITimeLineObserver timeLineObserver;

    public XEditTimeLineObserver(XEditITimeLineObserver timeLineObserver) {
        this.timeLineObserver = timeLineObserver;
    }

    public XEditITimeLineObserver getTimeLineObserver() {
        return timeLineObserver;
    }

    /**
     * After this runs, each callback below does nothing, because each one checks for a null
     * listener before forwarding.
     */
    public void release(){
        timeLineObserver = null;
    }

    @Override
    public void onPosDidChanged(long l) {
        if (this.timeLineObserver != null){
            this.timeLineObserver.onPositionDidChanged(l);
        }
    }

    @Override
    public void onTrackCreated(ITrack iTrack) {
        if (this.timeLineObserver != null){
            this.timeLineObserver.onTrackCreated(iTrack);
        }
    }

    @Override
    public void onTrackRemoved(long l) {
        if (this.timeLineObserver != null){
            this.timeLineObserver.onTrackRemoved(l);
        }
    }

    @Override
    public void onTimeLineStatusChanged(ETimeLineStatus eTimeLineStatus) {
        if (this.timeLineObserver != null){
            this.timeLineObserver.onTimeLineStatusChanged(eTimeLineStatus);
        }
    }

    public void onTrackLayerCreated(ITrack track, IFxEffectLayer iFxEffectLayer) {
        if (this.timeLineObserver != null){
            this.timeLineObserver.onTrackLayerCreated(track,iFxEffectLayer);
        }
    }

    /**
     * Removed track and layer arrive as long values rather than objects, and both are passed
     * through unchanged.
     */
    public void onTrackLayerRemoved(long track, long layer) {
        if (this.timeLineObserver != null){
            this.timeLineObserver.onTrackLayerRemoved(track, layer);
        }
    }
}
