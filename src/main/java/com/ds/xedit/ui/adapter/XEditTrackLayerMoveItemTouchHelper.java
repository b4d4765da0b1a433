/*
 * An ItemTouchHelper that also keeps the track id and layer id it was built for, so code holding
 * it can tell which layer row it drives.
 */
package com.ds.xedit.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

public class XEditTrackLayerMoveItemTouchHelper extends ItemTouchHelper {

    private long trackId;
    private long layerId;

    public XEditTrackLayerMoveItemTouchHelper(@NonNull Callback callback, long trackId, long layerId) {
        super(callback);
        this.trackId = trackId;
        this.layerId = layerId;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getLayerId() {
        return layerId;
    }
}
