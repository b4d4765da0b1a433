/*
 * An ItemTouchHelper that also keeps the track id it was built for, exposed through a getter.
 */
package com.ds.xedit.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

public class XEditTrackMoveItemTouchHelper extends ItemTouchHelper {

    private long trackId;

    public XEditTrackMoveItemTouchHelper(@NonNull Callback callback, long trackId) {
        super(callback);
        this.trackId = trackId;
    }

    public long getTrackId() {
        return trackId;
    }
}
