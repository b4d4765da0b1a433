/*
 * Horizontal timeline scroller that decides for each touch whether it drags the left or right edge
 * of the selected track item, taps a transition button on the main track, or scrolls the timeline.
 * onInterceptTouchEvent finds the selected item's row by walking a fixed child hierarchy to get
 * the row's top offset. It then asks the selection decoration whether the touch hits a drag
 * handle, and claims the gesture if so, after which onTouchEvent feeds horizontal deltas to the
 * decoration until up or cancel. Scrolling moves through TOUCH_SCROLL and FLING back to IDLE, with
 * a runnable that samples scrollX every 50 ms to detect the stop. performClick reports a deselect
 * on a plain tap and resets the drag, transition and scrolled flags the methods share, and
 * setSelectedDecoration has to be called before touches arrive because a down event reads it.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.ui.adapter.XEditClipItemTransitionDecoration;
import com.ds.xedit.ui.adapter.XEditTrackItemSelectedDecoration;

public class XEditTimeLineScrollView extends HorizontalScrollView {

    /**
     * When false, both touch handlers return false at once, so the view neither scrolls nor
     * intercepts.
     */
    private boolean canScroll = true;
    /**
     * Scroll offset captured at down or up and added to event x to get content coordinates; moves
     * reuse this value rather than the live scroll offset.
     */
    private int lastScrollX;
    /**
     * Content x of the last accepted drag event; each move sends x minus this as the delta and
     * then stores the new x.
     */
    private int lastX;
    /**
     * Top of the selected item's row in the coordinates the drag-rect hit tests use; if no row
     * matches a lookup, the value from an earlier touch is kept.
     */
    private int trackViewTopMarginInSelf = 0;
    private XEditTrackItemSelectedDecoration selectedDecoration;
    /**
     * Set at down when a handle is hit, read by onTouchEvent, and cleared only in performClick.
     */
    private boolean isDragLeft = false;
    private boolean isDragRight = false;
    /**
     * Set from outside through setAutoScrolling; while true, drag moves toward the handle's outer
     * side are dropped.
     */
    private boolean isAutoScrolling;

    /**
     * Action of the last event passed to super.onTouchEvent; performClick reports a deselect only
     * when this is an up.
     */
    private int currentEventAction;
    /**
     * Set when an up lands on a transition button, so the performClick that follows does not also
     * report a deselect.
     */
    private boolean isAddTransition = false;

    private XEditClipItemTransitionDecoration mainTrackTransitionDecoration = null;

    private OnTimeLineScrollViewListener onTimeLineScrollViewListener;
    /**
     * Set by any scroll change and cleared in performClick, so a touch that moved the timeline is
     * not treated as a tap.
     */
    private boolean isScrolled = false;

    enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler scrollHandler = new Handler();
    private ScrollType scrollType = ScrollType.IDLE;

    /**
     * scrollX recorded by the previous run of scrollRunnable, compared on the next run to tell
     * whether scrolling has stopped.
     */
    private int currentScrollX;

    /**
     * Posted on a non-drag up. If scrollX has not changed since the last sample it reports IDLE
     * and calls performClick; otherwise it reports FLING, samples again and reposts after 50 ms.
     * Example: up at 300 with a stored 0 gives FLING, then 340 gives FLING again, then 340 gives
     * IDLE.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (XEditTimeLineScrollView.this.getScrollX() == currentScrollX) {
                scrollType = ScrollType.IDLE;
                if (onTimeLineScrollViewListener != null) {
                    onTimeLineScrollViewListener.onTimeLineScrollViewScrollTypeChanged(scrollType);
                }
                // Drops any extra queued copy so that only one poll keeps running.
                scrollHandler.removeCallbacks(this);
                // Lets a tap that ended without scrolling report a deselect, and resets the
                // gesture flags.
                performClick();
            } else {
                scrollType = ScrollType.FLING;
                if (onTimeLineScrollViewListener != null) {
                    onTimeLineScrollViewListener.onTimeLineScrollViewScrollTypeChanged(scrollType);
                }
                currentScrollX = getScrollX();
                scrollHandler.postDelayed(this, 50);
            }
        }
    };


    public XEditTimeLineScrollView(Context context) {
        super(context);
    }

    public XEditTimeLineScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditTimeLineScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the new left offset to the listener and marks the gesture as scrolled.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onTimeLineScrollViewListener != null) {
            onTimeLineScrollViewListener.onTimeLineScrollViewScrolled(l);
        }
        if (!isScrolled) {
            isScrolled = true;
        }
    }

    /**
     * Claims the gesture only when a down hits a drag handle of the selected item or an up hits a
     * main-track transition; every other event goes to super's normal interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) return false;
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Only a selected item can be dragged; with nothing selected the down goes
                // straight to super.
                if (selectedDecoration.getSelectedTrackItem() != null) {
                    lastScrollX = getScrollX();
                    // x is in content coordinates, so a touch at 120 with scrollX 800 gives 920; y
                    // stays in view coordinates until it is translated below.
                    int x = (int) ev.getX() + lastScrollX;
                    int y = (int) ev.getY();
                    if (selectedDecoration.getSelectedTrackItem() instanceof XEditClipSource) {
                        XEditClipSource selectedClip = (XEditClipSource) selectedDecoration.getSelectedTrackItem();
                        if (selectedClip.getTrackId() != XEditEngine.getInstance().getMainTrackId()) {
                            // 计算选中delegate的top-margin
                            boolean isChild = false;
                            // Relies on a fixed hierarchy: child 4 of the content layout is a
                            // vertical ScrollView whose LinearLayout holds groups of rows at
                            // indices 1, 2 and 3, and each row is a RelativeLayout whose first
                            // child is an XEditTrackRecyclerView. Reordering that layout breaks
                            // these casts.
                            ScrollView scrollViewContainer = (ScrollView) ((LinearLayout) this.getChildAt(0)).getChildAt(4);
                            LinearLayout scrollViewChild = (LinearLayout) scrollViewContainer.getChildAt(0);
                            // Moves y into the inner ScrollView's content, so touch y 500 with top
                            // 300 and scroll 40 gives 240.
                            y = y - scrollViewContainer.getTop() + scrollViewContainer.getScrollY();
                            LinearLayout childLayout = (LinearLayout) scrollViewChild.getChildAt(1);
                            childLoop:
                            for (int i = 0, count = childLayout.getChildCount(); i < count; ++i) {
                                if (childLayout.getChildAt(i) instanceof RelativeLayout) {
                                    RelativeLayout subLayout = (RelativeLayout) childLayout.getChildAt(i);
                                    if (subLayout.getChildCount() > 0 && subLayout.getChildAt(0) instanceof XEditTrackRecyclerView) {
                                        if (((XEditTrackRecyclerView) subLayout.getChildAt(0)).getTrackId() == selectedClip.getTrackId()) {
                                            isChild = true;
                                            // Row top plus group top is the row's offset in the
                                            // same space as the translated y.
                                            trackViewTopMarginInSelf = subLayout.getTop() + childLayout.getTop();
                                            break childLoop;
                                        }
                                    }
                                }
                            }
                            // The groups at indices 2 and 3 are searched in turn, each only if the
                            // earlier group did not hold the track.
                            if (!isChild) {
                                childLayout = (LinearLayout) scrollViewChild.getChildAt(2);
                                childLoop:
                                for (int j = 0, subCount = childLayout.getChildCount(); j < subCount; ++j) {
                                    if (childLayout.getChildAt(j) instanceof RelativeLayout) {
                                        RelativeLayout subLayout = (RelativeLayout) childLayout.getChildAt(j);
                                        if (subLayout.getChildCount() > 0 && subLayout.getChildAt(0) instanceof XEditTrackRecyclerView) {
                                            if (((XEditTrackRecyclerView) subLayout.getChildAt(0)).getTrackId() == selectedClip.getTrackId()) {
                                                isChild = true;
                                                trackViewTopMarginInSelf = subLayout.getTop() + childLayout.getTop();
                                                break childLoop;
                                            }
                                        }
                                    }
                                }
                            }
                            if (!isChild) {
                                childLayout = (LinearLayout) scrollViewChild.getChildAt(3);
                                childLoop:
                                for (int j = 0, subCount = childLayout.getChildCount(); j < subCount; ++j) {
                                    if (childLayout.getChildAt(j) instanceof RelativeLayout) {
                                        RelativeLayout subLayout = (RelativeLayout) childLayout.getChildAt(j);
                                        if (subLayout.getChildCount() > 0 && subLayout.getChildAt(0) instanceof XEditTrackRecyclerView) {
                                            if (((XEditTrackRecyclerView) subLayout.getChildAt(0)).getTrackId() == selectedClip.getTrackId()) {
                                                trackViewTopMarginInSelf = subLayout.getTop() + childLayout.getTop();
                                                break childLoop;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // The main track row is child 3 of the content layout and lies outside
                            // the inner ScrollView, so y is left untranslated.
                            RelativeLayout mainTrackContainer = (RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(3);
                            trackViewTopMarginInSelf = mainTrackContainer.getTop();
                        }
                        lastX = x;
                        // The left handle is tested before the right one; a hit starts the drag
                        // and returns true, so the moves that follow reach onTouchEvent.
                        isDragLeft = selectedDecoration.isDragEnabled() && selectedDecoration.isInLeftDragRect(x, y, trackViewTopMarginInSelf);
                        if (isDragLeft) {
                            selectedDecoration.onDragStart(XEditDragType.LEFT);
                            return true;
                        }
                        isDragRight = selectedDecoration.isDragEnabled() && selectedDecoration.isInRightDragRect(x, y, trackViewTopMarginInSelf);
                        if (isDragRight) {
                            selectedDecoration.onDragStart(XEditDragType.RIGHT);
                            return true;
                        }
                    } else if (selectedDecoration.getSelectedTrackItem() instanceof XEditEffectSource) {
                        // Effect rows sit in the group at index 0 and are matched by layer id on
                        // XEditTrackLayerRecyclerView, not by track id.
                        XEditEffectSource selectedEffect = (XEditEffectSource) selectedDecoration.getSelectedTrackItem();
                        ScrollView scrollViewContainer = (ScrollView) ((LinearLayout) this.getChildAt(0)).getChildAt(4);
                        LinearLayout scrollViewChild = (LinearLayout) scrollViewContainer.getChildAt(0);
                        y = y - scrollViewContainer.getTop() + scrollViewContainer.getScrollY();
                        LinearLayout childLayout = (LinearLayout) scrollViewChild.getChildAt(0);
                        childLoop:
                        for (int i = 0, count = childLayout.getChildCount(); i < count; ++i) {
                            if (childLayout.getChildAt(i) instanceof RelativeLayout) {
                                RelativeLayout subLayout = (RelativeLayout) childLayout.getChildAt(i);
                                if (subLayout.getChildCount() > 0 && subLayout.getChildAt(0) instanceof XEditTrackLayerRecyclerView) {
                                    if (((XEditTrackLayerRecyclerView) subLayout.getChildAt(0)).getLayerId() == selectedEffect.getLayerId()) {
                                        trackViewTopMarginInSelf = subLayout.getTop() + childLayout.getTop();
                                        break childLoop;
                                    }
                                }
                            }
                        }
                        lastX = x;
                        isDragLeft = selectedDecoration.isDragEnabled() && selectedDecoration.isInLeftDragRect(x, y, trackViewTopMarginInSelf);
                        if (isDragLeft) {
                            selectedDecoration.onDragStart(XEditDragType.LEFT);
                            return true;
                        }
                        isDragRight = selectedDecoration.isDragEnabled() && selectedDecoration.isInRightDragRect(x, y, trackViewTopMarginInSelf);
                        if (isDragRight) {
                            selectedDecoration.onDragStart(XEditDragType.RIGHT);
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP: {
                // An up that ends a drag is left to onTouchEvent.
                if (isDragLeft || isDragRight) break;
                // On a plain up, checks whether the touch landed on a main-track transition
                // button; the decoration returns -1 when none is hit.
                RelativeLayout mainTrackContainer = (RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(3);
                lastScrollX = getScrollX();
                int x = lastScrollX + (int) ev.getX();
                int y = (int) ev.getY();
                lastX = x;
                if (mainTrackTransitionDecoration != null) {
                    int transitionIndex = mainTrackTransitionDecoration.touchedTransition(x, y, mainTrackContainer.getTop());
                    if (transitionIndex != -1) {
                        if (onTimeLineScrollViewListener != null) {
                            onTimeLineScrollViewListener.onTimeLineScrollViewTransitionAddClick(transitionIndex);
                        }
                        isAddTransition = true;
                        // With isAddTransition set, performClick skips the deselect and clears the
                        // flags; returning true takes the gesture from the children, which then
                        // get a cancel.
                        performClick();
                        return true;
                    }
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * During a drag each move hands its horizontal delta to the decoration and consumes the event;
     * otherwise the first move switches to TOUCH_SCROLL and the up starts the stop-detection poll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) return false;
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: {
                if (isDragLeft) {
                    // Uses lastScrollX from the down, so events at 100 and then 130 give a delta
                    // of 30.
                    int x = lastScrollX + (int) ev.getX();
                    int deltaX = x - lastX;
                    // Dropped moves leave lastX unchanged, so the next accepted move carries the
                    // whole distance: with lastX 500, a move to 480 is dropped and then 510 gives
                    // +10.
                    if (isAutoScrolling && deltaX < 0) {
                        return true;
                    }
                    selectedDecoration.onLeftDrag(deltaX);
                    lastX = x;
                    return true;
                } else if (isDragRight) {
                    int x = lastScrollX + (int) ev.getX();
                    int deltaX = x - lastX;
                    if (isAutoScrolling && deltaX > 0) {
                        return true;
                    }
                    selectedDecoration.onRightDrag(deltaX);
                    lastX = x;
                    return true;
                } else if (scrollType != ScrollType.TOUCH_SCROLL) {
                    scrollType = ScrollType.TOUCH_SCROLL;
                    if (onTimeLineScrollViewListener != null) {
                        onTimeLineScrollViewListener.onTimeLineScrollViewScrollTypeChanged(scrollType);
                    }
                    scrollHandler.removeCallbacks(scrollRunnable);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Ends the drag in the decoration, then performClick clears the drag flags; super
                // never sees this up.
                if (isDragLeft || isDragRight) {
                    selectedDecoration.onDragEnd();
                    performClick();
                    return true;
                } else {
                    // Polls until scrollX settles, which covers any fling super starts.
                    scrollHandler.post(scrollRunnable);
                }
                break;
            }
            default:
                break;
        }
        // Kept for performClick, which counts only an up as a tap.
        currentEventAction = ev.getAction();
        return super.onTouchEvent(ev);
    }

    /**
     * Reports a deselect only if the last event was an up and the gesture neither dragged, hit a
     * transition nor scrolled; every call clears those four flags, which makes it the reset point
     * for a gesture.
     */
    @Override
    public boolean performClick() {
        if (!isAddTransition && !isDragLeft && !isDragRight && !isScrolled) {
            final int action = currentEventAction;
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    if (onTimeLineScrollViewListener != null) {
                        onTimeLineScrollViewListener.onTimeLineScrollViewCancelSelected();
                    }
                    break;
                default:
                    break;
            }
        }

        isDragLeft = false;
        isDragRight = false;
        isAddTransition = false;
        isScrolled = false;
        return super.performClick();
    }

    /**
     * After each layout, reports the width of the child at index 0, the timeline content.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (onTimeLineScrollViewListener != null) {
            onTimeLineScrollViewListener.onTimeLineScrollViewContentWidthChanged(getChildAt(0).getWidth());
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setSelectedDecoration(XEditTrackItemSelectedDecoration selectedDecoration) {
        this.selectedDecoration = selectedDecoration;
    }

    public void setMainTrackTransitionDecoration(XEditClipItemTransitionDecoration mainTrackTransitionDecoration) {
        this.mainTrackTransitionDecoration = mainTrackTransitionDecoration;
    }

    public void setOnTimeLineScrollViewListener(OnTimeLineScrollViewListener onTimeLineScrollViewListener) {
        this.onTimeLineScrollViewListener = onTimeLineScrollViewListener;
    }

    public boolean isDragLeft() {
        return isDragLeft;
    }

    public boolean isDragRight() {
        return isDragRight;
    }

    /**
     * Turns on or off the filter on outward drag moves in onTouchEvent.
     */
    public void setAutoScrolling(boolean autoScrolling) {
        isAutoScrolling = autoScrolling;
    }

    /**
     * 监听器
     */
    public interface OnTimeLineScrollViewListener {
        /**
         * 时间轴ScrollView滚动事件
         * @param scrollX 滚动距离
         */
        void onTimeLineScrollViewScrolled(int scrollX);

        /**
         * 时间轴ScrollView宽度变化
         */
        void onTimeLineScrollViewContentWidthChanged(int newWidth);

        /**
         * 转场按钮点击
         * @param transitionIndex 转场的index
         */
        void onTimeLineScrollViewTransitionAddClick(int transitionIndex);

        /**
         * 滚动状态
         */
        void onTimeLineScrollViewScrollTypeChanged(ScrollType scrollType);

        /**
         * 非时间轴区域点击
         */
        void onTimeLineScrollViewCancelSelected();
    }


}
