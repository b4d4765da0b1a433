/*
 * Holds an in-memory mute flag per track id in a process-wide singleton. A track that was never
 * put reads as unmuted, and clear resets every track. Nothing is persisted.
 */
package com.ds.xedit.utils;

import java.util.HashMap;

public class XEditProjectTrackMuteManager {
    private static XEditProjectTrackMuteManager instance;
    private static final Object object = new Object();
    /**
     * Only getInstance is synchronized. put, isMute and clear use this HashMap without locking.
     */
    private HashMap<Long, Boolean> muteInfo = new HashMap<>();

    public static XEditProjectTrackMuteManager getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new XEditProjectTrackMuteManager();
            }
        }
        return instance;
    }

    /**
     * A second put for the same track id replaces the earlier flag.
     */
    public void put(long trackId, boolean mute) {
        muteInfo.put(trackId, mute);
    }

    public boolean isMute(long trackId) {
        Boolean mute  = muteInfo.get(trackId);
        if (mute == null) {
            return false;
        }
        return mute;
    }

    public void clear() {
        muteInfo.clear();
    }
}
