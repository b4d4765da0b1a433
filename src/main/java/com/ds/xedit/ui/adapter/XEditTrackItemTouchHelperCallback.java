/*
 * Configures ItemTouchHelper for dragging timeline track items, in one of two modes chosen at
 * construction. In main-track mode items move only horizontally. The listener decides whether a
 * hovered target swaps places and limits the horizontal offset. In the other mode items move in
 * any direction and never swap, and the listener clamps both offsets. Long-press drag and swipe
 * are off, so a drag starts only through an explicit startDrag call, and clearView reports the end
 * of the gesture to the listener.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class XEditTrackItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private OnTrackItemTouchHelperListener listener;
    private boolean useForMainTrack;

    public XEditTrackItemTouchHelperCallback(OnTrackItemTouchHelperListener listener, boolean useForMainTrack) {
        this.listener = listener;
        this.useForMainTrack = useForMainTrack;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The main track allows only LEFT and RIGHT; other tracks also allow UP and DOWN. Swipe
        // flags are 0.
        int dragFlags = useForMainTrack ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.LEFT |
                ItemTouchHelper.RIGHT| ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false leaves the list order unchanged, so in free-move mode the item is only
        // translated.
        if(useForMainTrack && listener != null){
            return listener.onTrackItemShouldRearrange(recyclerView,viewHolder,target);
        }
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // do nothing
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when the drag and its settle animation end, and the mode picks which end
        // callback fires.
        if(this.listener == null)return;
        if(useForMainTrack){
            listener.onTrackItemRearrangeEnd(recyclerView,viewHolder);
        }else {
            listener.onTrackItemMoveEnd(recyclerView,viewHolder);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The listener can clamp the offsets before the base class applies them as translation. In
        // main-track mode dY is passed through unchanged.
        float validDx = dX;
        float validDy = dY;
        if(useForMainTrack){
            if(listener!=null){
                validDx = listener.onTrackItemShouldRearrangeDx(recyclerView,viewHolder,validDx);
            }
        }else {
            validDx = getLimitedDx(recyclerView,viewHolder,validDx);
            validDy = getLimitedDy(recyclerView,viewHolder,validDy);
        }
        super.onChildDraw(c, recyclerView, viewHolder, validDx, validDy, actionState, isCurrentlyActive);
    }

    /**
     * Without a listener the offsets pass through unclamped.
     */
    private float getLimitedDx(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,float dx){
        if(listener!=null){
            return listener.onTrackItemShouldMoveDx(recyclerView,viewHolder,dx);
        }
        return dx;
    }

    private float getLimitedDy(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,float dy){
        if(listener!=null){
            return listener.onTrackItemShouldMoveDy(recyclerView,viewHolder,dy);
        }
        return dy;
    }

    public interface OnTrackItemTouchHelperListener {
        boolean onTrackItemShouldRearrange(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        float onTrackItemShouldRearrangeDx(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX);

        float onTrackItemShouldMoveDx(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX);

        float onTrackItemShouldMoveDy(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dY);

        void onTrackItemMoveEnd(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        void onTrackItemRearrangeEnd(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    }
}
