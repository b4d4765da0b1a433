/*
 * Turns one effect layer's item list (empty gaps and effects) into a horizontal RecyclerView row.
 * The row is framed by a head placeholder at position 0 and, at the end, a fill-space view and a
 * tail placeholder. Effect views report trims and long-press moves to this adapter, which updates
 * the effect source's frame offset and duration, resizes neighbouring gaps, and forwards each
 * event to the external listeners. During a move, the touch-helper callback asks for horizontal
 * and vertical deltas; these are snapped to the playhead, to other effects' edges and to track
 * rows in the parent LinearLayout. Move state is set in onEffectLongClick and cleared in
 * onTrackItemMoveEnd, and deltas are only passed through while isMoving is true.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.VibratorUtil;
import com.ds.xedit.widget.XEditEffectView;
import com.ds.xedit.widget.XEditEmptyView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.ds.xedit.widget.XEditTrackFillSpaceView;
import com.ds.xedit.widget.XEditTrackHeadView;
import com.ds.xedit.widget.XEditTrackLayerRecyclerView;
import com.ds.xedit.widget.XEditTrackTailView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditTrackLayerAdapter extends XEditBaseRecyclerViewDataAdapter<XEditITrackItem> implements
        XEditEmptyView.OnEmptyEventListener,
        XEditEffectView.OnEffectEventListener, XEditEffectView.OnEffectDragHelper,
        XEditTrackItemTouchHelperCallback.OnTrackItemTouchHelperListener {

    /**
     * Supplies the current playhead position in frames, which is used for snapping and drag
     * limits, and receives taps on blank track areas so the selection can be cleared.
     */
    public interface OnTrackLayerListener {
        long onCurrentPositionGet();

        void onClearSelectedClick();
    }

    /**
     * View types for the placeholders and the two item classes; any other item class maps to view
     * type 0, which builds a holder with layout id 0.
     */
    private static final int HEAD_PLACEHOLDER_TYPE = 10001;
    private static final int TAIL_PLACEHOLDER_TYPE = 10002;
    private static final int FILL_SPACE_TYPE = 10003;
    private static final int EMPTY_TYPE = 10004;
    private static final int EFFECT_TYPE = 10005;
    protected Context context;
    protected long trackId;
    protected long layerId;
    private OnTrackLayerListener onTrackLayerListener;
    private XEditEmptyView.OnEmptyEventListener onEmptyEventListener;
    private XEditEffectView.OnEffectEventListener onEffectEventListener;
    /**
     * Effect being moved by long press; set in onEffectLongClick and set back to null in
     * onTrackItemMoveEnd.
     */
    private XEditEffectView moveEffectView;
    /**
     * Pixel x positions a moving effect snaps to: the set returned by onEffectMoveStart plus the
     * left and right edges of the other effect views in this row.
     */
    private Set<Integer> moveAdsorbMargins = new HashSet<>();
    /**
     * Effect offset on the track when a trim drag starts; a left-edge trim computes the new offset
     * relative to this value.
     */
    private long dragBeginOffsetOnTrack;
    /**
     * Effect offset on the track when a move starts; every horizontal move delta is applied
     * relative to this value.
     */
    private long moveBeginOffsetOnTrack;
    /**
     * Last horizontal delta actually applied; snapping vibrates only when the new snapped delta
     * differs from this, so feedback fires once on entering a snap.
     */
    private int moveOffsetX;
    private boolean isMoving;
    private int willMoveOffsetX;
    private int willMoveOffsetY;
    /**
     * Index in the parent LinearLayout of the row the moving effect would drop into; starts at the
     * effect's own row and is updated by vertical snapping.
     */
    private int willMoveTrackIndex;

    public XEditTrackLayerAdapter(Context context, long trackId, long layerId) {
        this.context = context;
        this.trackId = trackId;
        this.layerId = layerId;
    }

    public void setOnTrackLayerListener(OnTrackLayerListener onTrackLayerListener) {
        this.onTrackLayerListener = onTrackLayerListener;
    }

    public void setOnEmptyEventListener(XEditEmptyView.OnEmptyEventListener onEmptyEventListener) {
        this.onEmptyEventListener = onEmptyEventListener;
    }

    public void setOnEffectEventListener(XEditEffectView.OnEffectEventListener onEffectEventListener) {
        this.onEffectEventListener = onEffectEventListener;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getLayerId() {
        return layerId;
    }

    /**
     * Rebinds only the fill-space item, which sits second to last, so that its width is recomputed
     * from the engine duration and the current last item.
     */
    public void trackLayerFill() {
        notifyItemChanged(getItemCount() - 2);
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        XEditBaseRecyclerViewHolder holder;
        switch (viewType) {
            case HEAD_PLACEHOLDER_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_track_head_item_layout, parent, viewType);
                break;
            case TAIL_PLACEHOLDER_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_track_tail_item_layout, parent, viewType);
                break;
            case FILL_SPACE_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_track_fill_space_item_layout, parent, viewType);
                break;
            case EMPTY_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_empty_item_layout, parent, viewType);
                break;
            case EFFECT_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_effect_item_layout, parent, viewType);
                break;
            default:
                holder = new XEditBaseRecyclerViewHolder(0, parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Data items plus head, fill-space and tail; with 2 items the count is 5 (0 head, 1–2
        // items, 3 fill-space, 4 tail).
        return super.getItemCount() + 1 + 1 + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        // The placeholder positions are checked first; data items are then found by subtracting
        // the head count, so list index = position - 1.
        if (position == 0) {
            setupTrackHeadView(holder);
            return;
        }

        if (position == getItemCount() - 1) {
            setupTrackTailView(holder);
            return;
        }

        if (position == getItemCount() - 2) {
            setupTrackFillSpaceView(holder);
            return;
        }

        int index = position - getHeadViewCount();
        XEditITrackItem xEditITrackItem = list.get(index);
        if (xEditITrackItem instanceof XEditEmptySource) {
            setupEmptyView(holder, (XEditEmptySource) xEditITrackItem);
        } else if (xEditITrackItem instanceof XEditEffectSource) {
            setupEffectView(holder, (XEditEffectSource) xEditITrackItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A first payload of "isUpdateSelectedUI" skips rebinding entirely; any other payload
        // falls through to the default handling.
        if (!payloads.isEmpty()) {
            if (payloads.get(0).equals("isUpdateSelectedUI")) {
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // Must mirror the position mapping in onBindViewHolder so each holder gets the view type
        // its setup method casts to.
        if (position == 0) {
            return HEAD_PLACEHOLDER_TYPE;
        }

        if (position == getItemCount() - 1) {
            return TAIL_PLACEHOLDER_TYPE;
        }

        if (position == getItemCount() - 2) {
            return FILL_SPACE_TYPE;
        }

        int index = position - getHeadViewCount();
        XEditITrackItem xEditITrackItem = list.get(index);
        if (xEditITrackItem instanceof XEditEmptySource) {
            return EMPTY_TYPE;
        } else if (xEditITrackItem instanceof XEditEffectSource) {
            return EFFECT_TYPE;
        } else {
            return 0;
        }
    }

    /**
     * The head is HALF_SCREEN_WIDTH wide, which places time zero at x = HALF_SCREEN_WIDTH; the
     * move snapping relies on this. The mute button is hidden on effect layers.
     */
    private void setupTrackHeadView(XEditBaseRecyclerViewHolder xEditMainTrackHeadViewHolder) {
        XEditTrackHeadView view = (XEditTrackHeadView) xEditMainTrackHeadViewHolder.getView(R.id.xedit_track_head_view);
        view.setUp(XEditTimeLineView.HALF_SCREEN_WIDTH);
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClearSelectedClick();
            }
        });

        RadioButton muteRb = (RadioButton) xEditMainTrackHeadViewHolder.getView(R.id.xedit_track_head_mute_rb);
        muteRb.setVisibility(View.GONE);
    }

    private void setupTrackTailView(XEditBaseRecyclerViewHolder xEditMainTrackTailViewHolder) {
        XEditTrackTailView view = (XEditTrackTailView) xEditMainTrackTailViewHolder.getView(R.id.xedit_track_tail_view);
        view.setUp(XEditTimeLineView.HALF_SCREEN_WIDTH);
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClearSelectedClick();
            }
        });
    }

    /**
     * Width covers the time left after the last item ends, e.g. engine duration 300, last offset
     * 200 and duration 50 give 50; an empty list gets the full engine duration.
     */
    private void setupTrackFillSpaceView(XEditBaseRecyclerViewHolder xEditMainTrackFillSpaceViewHolder) {
        XEditTrackFillSpaceView view = (XEditTrackFillSpaceView) xEditMainTrackFillSpaceViewHolder.getView(R.id.xedit_track_fill_space_view);
        if (list.size() > 0) {
            XEditITrackItem xEditITrackItem = list.get(list.size() - 1);
            view.setUp(XEditEngine.getInstance().getDuration() - xEditITrackItem.getOffsetOnTrack() - xEditITrackItem.getDuration());
        } else {
            view.setUp(XEditEngine.getInstance().getDuration());
        }
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClearSelectedClick();
            }
        });
    }

    /**
     * The click reads the source back from the tapped view and forwards it only if non-null; any
     * exception from the cast or the listener is printed and swallowed.
     */
    private void setupEmptyView(XEditBaseRecyclerViewHolder xEditEmptyViewHolder, XEditEmptySource xEditEmptySource) {
        XEditEmptyView emptyView = (XEditEmptyView) xEditEmptyViewHolder.getView(R.id.xedit_empty_view);
        emptyView.setInMainTrack(false);
        emptyView.setUp(xEditEmptySource);
        emptyView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditEmptySource source = ((XEditEmptyView) v).getEmptySource();
                    if (source != null) {
                        onEmptyClick(source);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The colour depends on the effect type (STYLE or other). The adapter registers itself as both
     * event listener and drag helper, so all trim and move events pass through the overrides
     * below.
     */
    private void setupEffectView(XEditBaseRecyclerViewHolder xEditEffectViewHolder, XEditEffectSource xEditEffectSource) {
        XEditEffectView styleView = (XEditEffectView) xEditEffectViewHolder.getView(R.id.xedit_effect_view);
        styleView.setCardBackgroundColor(Color.parseColor(xEditEffectSource.getEffectType() == XEditEffectSource.EffectType.STYLE ? "#6F6AC8" : "#A075C5"));
        styleView.setEffectSource(xEditEffectSource);
        styleView.setOnEffectEventListener(this);
        styleView.setOnEffectDragHelper(this);
    }

    private void onClearSelectedClick() {
        if (onTrackLayerListener != null) {
            onTrackLayerListener.onClearSelectedClick();
        }
    }

    @Override
    public void onEmptyClick(@Nullable XEditEmptySource xEditEmptySource) {
        if (onEmptyEventListener != null) {
            onEmptyEventListener.onEmptyClick(xEditEmptySource);
        }
    }

    @Override
    public void onEffectClick(@Nullable XEditEffectSource xEditEffectSource) {
        if (onEffectEventListener != null) {
            onEffectEventListener.onEffectClick(xEditEffectSource);
        }
    }

    @Override
    public void onEffectLongClick(@Nullable XEditEffectView xEditEffectView, int offsetOnScreen) {
        // Assumes the hierarchy effect view → XEditTrackLayerRecyclerView → RelativeLayout row →
        // LinearLayout of rows. The row's elevation is raised so the lifted effect draws above
        // other rows, and it is reset in onTrackItemMoveEnd.
        XEditTrackLayerRecyclerView xEditTrackLayerRecyclerView = (XEditTrackLayerRecyclerView) xEditEffectView.getParent();
        if (onEffectEventListener != null) {
            onEffectEventListener.onEffectLongClick(xEditEffectView, offsetOnScreen);
        }

        ((RelativeLayout) xEditTrackLayerRecyclerView.getParent()).setElevation(10);

        isMoving = true;
        moveEffectView = xEditEffectView;
        moveBeginOffsetOnTrack = moveEffectView.getEffectSource().getOffsetOnTrack();
        willMoveOffsetX = 0;
        moveOffsetX = 0;
        willMoveOffsetY = 0;

        LinearLayout linearLayout = (LinearLayout) xEditTrackLayerRecyclerView.getParent().getParent();

        // Each row's first child is its RecyclerView; the matching row's index becomes the
        // starting drop target.
        int lc = linearLayout.getChildCount();
        for (int i = 0; i < lc; i++) {
            View inRvView = ((RelativeLayout) linearLayout.getChildAt(i)).getChildAt(0);
            if (inRvView == xEditTrackLayerRecyclerView) {
                willMoveTrackIndex = i;
                break;
            }
        }

        // The set from onEffectMoveStart (a new HashSet when no listener is set) is extended in
        // place. Only children that still have an adapter position count, and the moving view is
        // excluded.
        moveAdsorbMargins = onEffectMoveStart(moveEffectView);
        int c = xEditTrackLayerRecyclerView.getChildCount();
        for (int i = 0; i < c; i++) {
            View childAt = xEditTrackLayerRecyclerView.getChildAt(i);
            if (xEditTrackLayerRecyclerView.getChildAdapterPosition(childAt) != RecyclerView.NO_POSITION) {
                if (childAt instanceof XEditEffectView && childAt != moveEffectView) {
                    moveAdsorbMargins.add(childAt.getLeft());
                    moveAdsorbMargins.add(childAt.getRight());
                }
            }
        }
    }

    @Override
    @NonNull
    public Set<Integer> onEffectDragStart(@Nullable XEditEffectView xEditEffectView,
                                          @Nullable XEditDragType xEditDragType) {
        // Stores the start offset before the listener runs, because onEffectDragChange for a LEFT
        // trim derives the new offset from it.
        dragBeginOffsetOnTrack = xEditEffectView.getEffectSource().getOffsetOnTrack();
        if (onEffectEventListener != null) {
            return onEffectEventListener.onEffectDragStart(xEditEffectView, xEditDragType);
        }
        return new HashSet<>();
    }

    @Override
    public void onEffectDragChange(@Nullable XEditEffectView xEditEffectView,
                                   @Nullable XEditDragType xEditDragType,
                                   int xEditEffectViewWidth, int xEditEffectViewOffsetX,
                                   int leftPadding, int rightPadding) {

        // 拖拽左侧单独处理何时的拖拽偏移
        if (xEditDragType == XEditDragType.LEFT) {
            // A positive offset X extends the effect leftward and moves its start earlier; e.g. a
            // start of 100 frames, a 30 px offset and a per-frame width of 3 give 90.
            xEditEffectView.getEffectSource().setOffsetOnTrack(dragBeginOffsetOnTrack - Math.round(xEditEffectViewOffsetX / XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH));
        }

        // Duration follows the view width, e.g. 150 px at 3 px per frame gives 50 frames.
        xEditEffectView.getEffectSource().setDuration(Math.round(xEditEffectViewWidth / XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH));

        try {
            XEditTrackLayerRecyclerView xEditTrackLayerRecyclerView = (XEditTrackLayerRecyclerView) xEditEffectView.getParent();
            int i = xEditTrackLayerRecyclerView.getChildLayoutPosition(xEditEffectView);
            // The adjacent empty gap shrinks by the same offset and is clamped at 0. If the
            // neighbour is not bound, is not an empty view, or the drag type is null, the
            // exception is printed and the listener is still notified below.
            switch (xEditDragType) {
                case LEFT:
                    XEditEmptyView leftEmptyView = (XEditEmptyView) xEditTrackLayerRecyclerView.findViewHolderForLayoutPosition(i - 1).itemView;
                    int leftTargetW = leftEmptyView.getDefaultWidth() - xEditEffectViewOffsetX;
                    leftEmptyView.resetWidth(leftTargetW < 0 ? 0 : leftTargetW);
                    break;
                case RIGHT:
                    XEditEmptyView rightEmptyView = (XEditEmptyView) xEditTrackLayerRecyclerView.findViewHolderForLayoutPosition(i + 1).itemView;
                    int rightTargetW = rightEmptyView.getDefaultWidth() - xEditEffectViewOffsetX;
                    rightEmptyView.resetWidth(rightTargetW < 0 ? 0 : rightTargetW);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (onEffectEventListener != null) {
            onEffectEventListener.onEffectDragChange(xEditEffectView, xEditDragType, xEditEffectViewWidth, xEditEffectViewOffsetX, leftPadding, rightPadding);
        }
    }

    @Override
    public void onEffectDragEnd(@Nullable XEditEffectView xEditEffectView,
                                @Nullable XEditDragType xEditDragType) {
        // Reset so a later drag cannot reuse a stale start offset.
        dragBeginOffsetOnTrack = 0;
        if (onEffectEventListener != null) {
            onEffectEventListener.onEffectDragEnd(xEditEffectView, xEditDragType);
        }
    }

    @Override
    @NonNull
    public Set<Integer> onEffectMoveStart(@Nullable XEditEffectView xEditEffectView) {
        // Half transparency marks the moving effect; onEffectMoveEnd restores full opacity.
        xEditEffectView.setAlpha(0.5f);
        if (onEffectEventListener != null) {
            return onEffectEventListener.onEffectMoveStart(xEditEffectView);
        }
        return new HashSet<>();
    }

    @Override
    public void onEffectMoveChange(@Nullable XEditEffectView xEditEffectView, int offsetXOnParent) {
        // The offset is the move-start offset plus the pixel delta in frames, e.g. 100 + 45 px / 3
        // = 115.
        xEditEffectView.getEffectSource().setOffsetOnTrack(moveBeginOffsetOnTrack + Math.round(offsetXOnParent / XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH));
        if (onEffectEventListener != null) {
            onEffectEventListener.onEffectMoveChange(xEditEffectView, offsetXOnParent);
        }
    }

    @Override
    public void onEffectMoveEnd(@Nullable XEditEffectView xEditEffectView, long toLayerId) {
        xEditEffectView.setAlpha(1f);
        if (onEffectEventListener != null) {
            onEffectEventListener.onEffectMoveEnd(xEditEffectView, toLayerId);
        }
    }

    /**
     * Returns the default width of the neighbouring empty gap on the dragged side, so a trim
     * cannot eat past the gap. Returns -1 when the lookup throws or the drag type matches neither
     * side.
     */
    @Override
    public int onEffectDragMaxDistance(@Nullable XEditEffectView xEditEffectView,
                                       @Nullable XEditDragType xEditDragType) {
        int distance = -1;
        try {
            XEditTrackLayerRecyclerView xEditTrackLayerRecyclerView = (XEditTrackLayerRecyclerView) xEditEffectView.getParent();
            int i = xEditTrackLayerRecyclerView.getChildLayoutPosition(xEditEffectView);
            switch (xEditDragType) {
                case LEFT:
                    distance = ((XEditEmptyView) xEditTrackLayerRecyclerView.findViewHolderForLayoutPosition(i - 1).itemView).getDefaultWidth();
                    break;
                case RIGHT:
                    distance = ((XEditEmptyView) xEditTrackLayerRecyclerView.findViewHolderForLayoutPosition(i + 1).itemView).getDefaultWidth();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distance;
    }

    @Override
    public long onEffectDragCurrentPosition() {
        // With no listener the playhead is treated as frame 0.
        if (onTrackLayerListener != null) {
            return onTrackLayerListener.onCurrentPositionGet();
        } else {
            return 0;
        }
    }

    @Override
    public boolean onTrackItemShouldRearrange(@Nullable RecyclerView recyclerView,
                                              @Nullable RecyclerView.ViewHolder from,
                                              @Nullable RecyclerView.ViewHolder target) {
        // effect重拍切换轨道，暂时不予处理
        return false;
    }

    @Override
    public float onTrackItemShouldRearrangeDx(@Nullable RecyclerView recyclerView,
                                              @Nullable RecyclerView.ViewHolder from, float dx) {
        // Passes the delta through unchanged, since rearranging is always refused above.
        return dx;
    }

    @Override
    public float onTrackItemShouldMoveDx(@Nullable RecyclerView recyclerView,
                                         @Nullable RecyclerView.ViewHolder current, float dx) {
        // Clamps so the left edge cannot pass time zero at HALF_SCREEN_WIDTH; e.g. left 600, half
        // width 540 and dx -100 give -60.
        willMoveOffsetX = Math.round(dx);
        if (current.itemView.getLeft() + willMoveOffsetX < XEditTimeLineView.HALF_SCREEN_WIDTH) {
            willMoveOffsetX = XEditTimeLineView.HALF_SCREEN_WIDTH - current.itemView.getLeft();
        }
        dx = willMoveOffsetX;
        if (onTrackLayerListener != null) {
            // Playhead x in the row is frame × per-frame width + HALF_SCREEN_WIDTH. If either edge
            // lands within 10 px, dx snaps that edge onto it; e.g. playhead 840, left 800, dx 35 →
            // 835, so dx becomes 40.
            int absPositionX = Math.round(onTrackLayerListener.onCurrentPositionGet() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH + XEditTimeLineView.HALF_SCREEN_WIDTH);
            if (Math.abs(current.itemView.getLeft() + willMoveOffsetX - absPositionX) < 10) {
                if (moveOffsetX != absPositionX - current.itemView.getLeft()) {
                    VibratorUtil.vibrationFeedback(moveEffectView);
                }
                dx = absPositionX - current.itemView.getLeft();

            } else if (Math.abs(current.itemView.getRight() + willMoveOffsetX - absPositionX) < 10) {
                if (moveOffsetX != absPositionX - current.itemView.getRight()) {
                    VibratorUtil.vibrationFeedback(moveEffectView);
                }
                dx = absPositionX - current.itemView.getRight();
            }
        }

        // Edge snapping runs after playhead snapping and overrides it. The raw willMoveOffsetX is
        // tested, and the first margin found in HashSet order wins.
        for (int mMargin : moveAdsorbMargins) {
            if (Math.abs(current.itemView.getLeft() + willMoveOffsetX - mMargin) < 10) {
                if (moveOffsetX != mMargin - current.itemView.getLeft()) {
                    VibratorUtil.vibrationFeedback(moveEffectView);
                }
                dx = mMargin - current.itemView.getLeft();
                break;
            } else if (Math.abs(current.itemView.getRight() + willMoveOffsetX - mMargin) < 10) {
                if (moveOffsetX != mMargin - current.itemView.getRight()) {
                    VibratorUtil.vibrationFeedback(moveEffectView);
                }
                dx = mMargin - current.itemView.getRight();
                break;
            }
        }
        // The applied delta also moves the effect source's offset. When not moving, 0 keeps the
        // item still.
        if (isMoving) {
            moveOffsetX = Math.round(dx);
            onEffectMoveChange(moveEffectView, moveOffsetX);
            return dx;
        } else {
            return 0;
        }
    }

    @Override
    public float onTrackItemShouldMoveDy(@Nullable RecyclerView recyclerView,
                                         @Nullable RecyclerView.ViewHolder current, float dy) {
        // 垂直移动时吸附到轨道位置
        willMoveOffsetY = Math.round(dy);
        // A dy of 0 leaves the item where it is. Rows are spaced by the RecyclerView height plus a
        // 15 dp gap (hTest), and the target row is found by which band the moved top or bottom
        // edge falls in.
        dy = willMoveOffsetY;
        int spaceHeight = PixelUtil.dp2px(context, 15);
        if (willMoveOffsetY < 0) {

            // Upward: the target top is clamped at 0, and rows 0 up to the current row are
            // searched. E.g. hTest 150, top 300, dy -170 → target 130, which is row 0, so dy
            // becomes -300.
            int hTest = recyclerView.getHeight() + spaceHeight;

            int viewTopOnLayerAxisY = ((RelativeLayout) recyclerView.getParent()).getTop();
            int targetTopOnLayerAxisY = viewTopOnLayerAxisY + willMoveOffsetY;
            targetTopOnLayerAxisY = targetTopOnLayerAxisY < 0 ? 0 : targetTopOnLayerAxisY;

            int count = viewTopOnLayerAxisY / hTest + 1;

            for (int i = 0; i < count; i++) {
                if (targetTopOnLayerAxisY >= i * hTest && targetTopOnLayerAxisY < (i + 1) * hTest) {
                    dy = i * hTest - viewTopOnLayerAxisY;
                    if (willMoveTrackIndex != i) {
                        ScrollView scrollView = (ScrollView) recyclerView.getParent().getParent().getParent().getParent();
                        // Scrolls only when the target row changes, to row index × RecyclerView
                        // height.
                        scrollView.smoothScrollTo(scrollView.getScrollX(), i * recyclerView.getHeight());
                    }
                    willMoveTrackIndex = i;
                    break;
                }
            }

        } else if (willMoveOffsetY > 0) {
            // Downward: the target bottom is clamped to the LinearLayout height. E.g. RecyclerView
            // height 120, gap 30, hTest 150, bottom 120, dy 100 → target 220, which lies in (180,
            // 330] for row 1, so dy becomes 150.
            int hClip = ((LinearLayout) ((RelativeLayout) recyclerView.getParent()).getParent()).getHeight();
            int hTest = recyclerView.getHeight() + spaceHeight;
            int viewBottomOnLayerAxisY = ((RelativeLayout) recyclerView.getParent()).getBottom();

            int targetBottomOnLayerAxisY = viewBottomOnLayerAxisY + willMoveOffsetY;
            targetBottomOnLayerAxisY = targetBottomOnLayerAxisY > hClip ? hClip : targetBottomOnLayerAxisY;

            int count = hClip / hTest;

            // The search starts one row above the current one, so at row 0 it begins at -1; bands
            // are offset by the gap so a bottom edge must clear it to change rows.
            for (int i = viewBottomOnLayerAxisY / hTest - 1; i < count; i++) {
                if (targetBottomOnLayerAxisY <= (i + 1) * hTest + spaceHeight && targetBottomOnLayerAxisY > i * hTest + spaceHeight) {
                    dy = (i + 1) * hTest - spaceHeight - viewBottomOnLayerAxisY;
                    if (willMoveTrackIndex != i) {
                        ScrollView scrollView = (ScrollView) recyclerView.getParent().getParent().getParent().getParent();
                        scrollView.smoothScrollTo(scrollView.getScrollX(), i * recyclerView.getHeight());
                    }
                    willMoveTrackIndex = i;
                    break;
                }
            }

        }
        if (isMoving) {
            return dy;
        } else {
            return 0;
        }
    }

    @Override
    public void onTrackItemRearrangeEnd(@Nullable RecyclerView recyclerView,
                                        @Nullable RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onTrackItemMoveEnd(@Nullable RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder vhRace) {
        // Clears isMoving first, so any further delta request returns 0.
        isMoving = false;
        LinearLayout linearLayout = (LinearLayout) recyclerView.getParent().getParent();
        // The drop track is the row chosen by the last vertical snap. Its layer id is reported as
        // toLayerId.
        RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(willMoveTrackIndex);
        XEditTrackLayerRecyclerView xEditTrackLayerRecyclerView = (XEditTrackLayerRecyclerView) relativeLayout.getChildAt(0);

        // The listener receives the drop row's layer id, then the moved view reference is dropped
        // and the original row's elevation is reset.
        onEffectMoveEnd(moveEffectView, xEditTrackLayerRecyclerView.getLayerId());
        moveEffectView = null;

        ((RelativeLayout) recyclerView.getParent()).setElevation(0);
    }

    /**
     * One head placeholder precedes the data, so adapter position 1 is list index 0.
     */
    public int getHeadViewCount() {
        return 1;
    }
}
