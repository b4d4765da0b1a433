/*
 * Renders one effect clip as a rounded card on a timeline track and turns touches and edge drags
 * into listener callbacks. setEffectSource converts the source's frame offsets into a pixel width
 * and two paddings, and onMeasure forces exactly that width. Taps and long presses reach the
 * listener through a GestureDetector. Resizing runs as dragStart, then repeated leftDrag or
 * rightDrag calls, then onDragEnd, and those calls share dragPos, willWidth, currentDragMaxWidth
 * and the snap positions. A scroll-event subscription on the RxBus, held from attach to detach,
 * keeps isVisible current.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.rxevent.XEditTimeLineScrollEvent;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.VibratorUtil;
import com.ds.xedit.utils.XEditRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

public class XEditEffectView extends CardView implements View.OnTouchListener {
    protected Context context;
    /**
     * 当前拖拽的位置
     */
    protected XEditDragType dragPos = XEditDragType.NONE;
    /**
     * 特效源
     */
    protected XEditEffectSource effectSource;
    /**
     * 是否在屏幕可视区域内
     */
    protected boolean isVisible;
    /**
     * 手势探测器
     */
    private GestureDetector gestureDetector;
    /**
     * 实际宽度
     */
    protected int width;
    /**
     * 最大宽度
     */
    protected int maxWidth;
    /**
     * 最小宽度
     */
    protected int minWidth;
    /**
     * 左边距
     */
    protected int leftPadding;
    /**
     * 右边距
     */
    protected int rightPadding;
    /**
     * 特效事件监听器
     */
    protected OnEffectEventListener onEffectEventListener;
    /**
     * 长按拖动特效辅助类
     */
    protected OnEffectDragHelper onEffectDragHelper;
    /**
     * 当前拖动的最大宽度
     */
    private int currentDragMaxWidth;
    /**
     * 当前拖动修改宽度距离
     */
    private int currentDragChangeDx;
    /**
     * 画笔
     */
    private Paint textPaint;
    /**
     * 时间线滑动事件订阅
     */
    private Disposable scrollDisposable;
    /**
     * 预期宽度
     */
    private int willWidth;
    /**
     * 吸附边距
     */
    private Set<Integer> adsorbMargins = new HashSet<>();

    public XEditEffectView(Context context) {
        this(context, null);
    }

    public XEditEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(leftPadding, 0);
        int height = getHeight();
        // effectSource is read without a null check, so setEffectSource must run before the first
        // draw; a source with the empty filter template id gets no label.
        String fxId = effectSource.getFxId();
        if (!fxId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            String desc = XEditEngine.getFilterName(fxId);
            if (desc == null || desc.equals("")) {
                desc = "未知特效";
            }
            // Label box width is the measured text plus 8 dp on each side; this local shadows the
            // field and only serves to centre the text.
            int width = (int) Math.ceil(textPaint.measureText(desc)) + PixelUtil.dp2px(context, 8) * 2;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Moves the baseline from the vertical middle by half the font's top-to-bottom span
            // minus its bottom, so the glyphs sit centred on height / 2.
            float baseLineY = height * 0.5F + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
            // The canvas was shifted by leftPadding (zero or negative), and this x undoes that
            // shift and adds half the box, so on screen the label centre lands at half the box
            // width. Example: leftPadding -20 and a 60 px box give x 50 here, which is 30 on
            // screen.
            canvas.drawText(desc, (-leftPadding + width - leftPadding) * 0.5f, baseLineY, textPaint);
        }
    }

    private void init() {
        setRadius(PixelUtil.dp2px(context, 6));
        setOnTouchListener(this);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(PixelUtil.sp2px(context, 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false makes onTouch return false for the down event, so the view drops
                // the rest of the gesture and taps or long presses only fire inside an
                // XEditTrackLayerRecyclerView.
                return getParent() instanceof XEditTrackLayerRecyclerView;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onEffectEventListener != null) {
                    if (effectSource != null) {
                        onEffectEventListener.onEffectClick(effectSource);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onEffectEventListener != null) {
                    if (effectSource != null) {
                        int dx = (int) e.getX();
                        onEffectEventListener.onEffectLongClick(XEditEffectView.this, dx);
                    }
                }
            }
        });
        // register skips when a subscription already exists, so this call and the one in
        // onAttachedToWindow leave a single subscription.
        register();
    }

    public void setEffectSource(XEditEffectSource effectSource) {
        this.effectSource = effectSource;
        // Example with TIMELINE_PER_FRAME_WIDTH 2, media 100 frames, offset 10, duration 50:
        // leftPadding -20, rightPadding -80, maxWidth 200, width 100, which is the 50 visible
        // frames. Paddings are stored negative, so callers take Math.abs.
        long start = effectSource.getOffsetInMedia(), duration = effectSource.getMediaDuration();
        leftPadding = -(Math.round(XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH * start));
        rightPadding = -(Math.round(XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH * (duration - start - effectSource.getDuration())));
        maxWidth = Math.round(effectSource.getMediaDuration() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
        minWidth = Math.round(XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH * 2);
        width = maxWidth + leftPadding + rightPadding;
        requestLayout();
    }

    public void onTimeLineFrameWidthChanged() {
        // Rebuilds every pixel value from the unchanged source after the per-frame width changes.
        setEffectSource(this.effectSource);
    }

    public XEditEffectSource getEffectSource() {
        return effectSource;
    }

    public int getDragMaxWidth() {
        return currentDragMaxWidth;
    }

    public int getDragMinWidth() {
        return minWidth;
    }

    /**
     * 设置特效事件监听器
     */
    public void setOnEffectEventListener(OnEffectEventListener onEffectEventListener) {
        this.onEffectEventListener = onEffectEventListener;
    }

    public void setOnEffectDragHelper(OnEffectDragHelper onEffectDragHelper) {
        this.onEffectDragHelper = onEffectDragHelper;
    }

    /*
     * 注册时间线滑动事件
     * */
    public void register() {
        if (scrollDisposable == null) {
            scrollDisposable = XEditRxBus.getInstance()
                    .toObserverable(XEditTimeLineScrollEvent.class)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<XEditTimeLineScrollEvent>() {
                        @Override
                        public void accept(XEditTimeLineScrollEvent event) {
                            // The event's content is not read; each scroll only triggers a
                            // recompute on the main thread.
                            checkIsVisible();
                        }
                    });
        }
    }

    public void dispose() {
        if (scrollDisposable != null) {
            scrollDisposable.dispose();
            scrollDisposable = null;
        }
    }

    private void checkIsVisible() {
        // The view counts as off-screen when its left edge minus the verify offset lies past
        // SCREEN_WIDTH, or when its right edge is below that offset; both tests use the position
        // inside the parent.
        boolean b1 = getLeft() - XEditTimeLineView.TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY >
                XEditTimeLineView.SCREEN_WIDTH;
        boolean b2 = XEditTimeLineView.TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY -
                getRight() > 0;
        isVisible = !(b1 || b2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with register in onAttachedToWindow, and dispose nulls the handle so that a
        // reattached view subscribes again.
        dispose();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        register();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        checkIsVisible();
    }

    /*
     * 触摸事件交给手势探测器处理
     * */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public interface OnEffectEventListener {

        void onEffectClick(XEditEffectSource effect);

        void onEffectLongClick(XEditEffectView effectView, int dx);

        /*
         * 移动开始
         * return 需要吸附的位置
         * */
        Set<Integer> onEffectMoveStart(XEditEffectView effectView);

        void onEffectMoveChange(XEditEffectView effectView, int dx);

        void onEffectMoveEnd(XEditEffectView effectView, long toLayerId);

        Set<Integer> onEffectDragStart(XEditEffectView effectView, XEditDragType dragPos);

        void onEffectDragChange(XEditEffectView effectView, XEditDragType dragPos, int width, int dragChangeDx, int leftPadding, int rightPadding);

        void onEffectDragEnd(XEditEffectView effectView, XEditDragType dragPos);
    }

    public interface OnEffectDragHelper {

        /**
         * Extra pixels the dragged edge may grow by; -1 leaves only the media bounds as the limit.
         */
        int onEffectDragMaxDistance(XEditEffectView effectView, XEditDragType dragPos);

        long onEffectDragCurrentPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is ignored and the width field always wins, so any change to
        // width needs requestLayout.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * 拖拽开始
     */
    public void dragStart(XEditDragType dragPos) {
        this.dragPos = dragPos;
        // Reset so that onEffectDragChange reports the total width change since this call.
        currentDragChangeDx = 0;
        // Stays 0 without a helper, and 0 is not -1, so both sides then cap at the current width
        // and the edge can only shrink.
        int dragMaxWidth = 0;
        /* 获取吸附边距 */
        if (onEffectEventListener != null) {
            // The returned positions replace the previous set and are the snap targets for the
            // whole drag.
            adsorbMargins = onEffectEventListener.onEffectDragStart(this, dragPos);
        }
        if (onEffectDragHelper != null) {
            dragMaxWidth = onEffectDragHelper.onEffectDragMaxDistance(this, dragPos);
        }
        switch (dragPos) {
            case LEFT:
                // By default the left edge may grow back to the media start, which equals width +
                // |leftPadding|; a helper limit replaces this outright rather than through min as
                // on the right.
                currentDragMaxWidth = maxWidth - Math.abs(rightPadding);
                if (dragMaxWidth != -1) {
                    currentDragMaxWidth = width + dragMaxWidth;
                }
                // willWidth follows the finger unclamped, so snapping or clamping width never
                // loses the accumulated movement.
                willWidth = width;
                break;
            case RIGHT:
                currentDragMaxWidth = maxWidth - Math.abs(leftPadding);
                if (dragMaxWidth != -1) {
                    currentDragMaxWidth = Math.min(width + dragMaxWidth, currentDragMaxWidth);
                }
                willWidth = width;
                break;
        }
    }

    /**
     * 左边拖拽
     */
    public void leftDrag(int dx) {
        int oldWidth = width;
        // The right edge stays fixed, so a negative dx widens the clip, and the candidate left
        // edge is getRight() - willWidth.
        willWidth -= dx;
        boolean changed = false;
        /* 判断是否吸附 - 播放指针 */
        if (onEffectDragHelper != null) {
            long position = onEffectDragHelper.onEffectDragCurrentPosition();
            // Playhead x is half a screen plus position scaled to pixels; the edge snaps when it
            // comes within 10 px of it.
            int x = Math.round(XEditTimeLineView.HALF_SCREEN_WIDTH + position * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
            if (Math.abs((getRight() - willWidth) - x) < 10) {
                if (width != getRight() - x) {
                    // Vibrates only when the snap changes width, giving one buzz on entering a
                    // snap rather than one per move.
                    VibratorUtil.vibrationFeedback(this);
                }
                width = getRight() - x;
                changed = true;
            }
        }
        /* 判断是否吸附 - 其余特效时间线 */
        if (!changed) {
            // Other clips' edges are tried only if the playhead gave no snap, and the first one
            // within 10 px wins.
            for (int i : adsorbMargins) {
                if (Math.abs((getRight() - willWidth) - i) < 10) {
                    if (width != getRight() - i) {
                        VibratorUtil.vibrationFeedback(this);
                    }
                    width = getRight() - i;
                    changed = true;
                    break;
                }
            }
        }
        /* 判断是否吸附 - 特效最大边距 */
        if (Math.abs(willWidth - currentDragMaxWidth) < 10 &&
                currentDragMaxWidth != maxWidth - Math.abs(rightPadding)) {
            // Snaps to the drag limit only when a helper narrowed it below the media bound; this
            // can override an earlier snap.
            if (width != currentDragMaxWidth) {
                VibratorUtil.vibrationFeedback(this);
            }
            width = currentDragMaxWidth;
            changed = true;
        }
        if (!changed) {
            width = willWidth;
        }
        /* 限制最大、最小宽度 */
        if (width > currentDragMaxWidth) {
            // Clamping comes last, so a snap target outside minWidth..currentDragMaxWidth is
            // pulled back in.
            width = currentDragMaxWidth;
        } else if (width < minWidth) {
            width = minWidth;
        }
        if (width != getWidth()) {
            // Example: width 100 grown to 120 and then to 130 reports dx 20 and then 30. The check
            // against the laid-out width skips callbacks when nothing would move.
            currentDragChangeDx += width - oldWidth;
            requestLayout();
            if (onEffectEventListener != null) {
                onEffectEventListener.onEffectDragChange(this, dragPos, width, currentDragChangeDx, Math.abs(leftPadding), Math.abs(rightPadding));
            }
        }
    }

    /**
     * 右侧拖拽
     */
    public void rightDrag(int dx) {
        int oldWidth = width;
        // The left edge stays fixed, so a positive dx widens the clip, and the candidate right
        // edge is getLeft() + willWidth.
        willWidth += dx;
        /* 判断是否吸附 - 播放指针 */
        boolean changed = false;
        if (onEffectDragHelper != null) {
            long position = onEffectDragHelper.onEffectDragCurrentPosition();
            int x = Math.round(XEditTimeLineView.HALF_SCREEN_WIDTH + position * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
            if (Math.abs((willWidth + getLeft()) - x) < 10) {
                if (width != x - getLeft()) {
                    VibratorUtil.vibrationFeedback(this);
                }
                width = x - getLeft();
                changed = true;
            }
        }
        /* 判断是否吸附 - 其余特效时间线 */
        if (!changed) {
            for (int i : adsorbMargins) {
                if (Math.abs((willWidth + getLeft()) - i) < 10) {
                    if (width != i - getLeft()) {
                        VibratorUtil.vibrationFeedback(this);
                    }
                    width = i - getLeft();
                    changed = true;
                    break;
                }
            }
        }
        /* 判断是否吸附 - 特效最大边距 */
        if (Math.abs(willWidth - currentDragMaxWidth) < 10 &&
                currentDragMaxWidth != maxWidth - Math.abs(leftPadding)) {
            if (width != currentDragMaxWidth) {
                VibratorUtil.vibrationFeedback(this);
            }
            width = currentDragMaxWidth;
            changed = true;
        }
        if (!changed) {
            width = willWidth;
        }
        /* 限制最大、最小宽度 - 修改右边距 */
        if (width > currentDragMaxWidth) {
            width = currentDragMaxWidth;
        } else if (width < minWidth) {
            width = minWidth;
        }
        // Keeps |leftPadding| + width + |rightPadding| equal to maxWidth. Example: maxWidth 200,
        // leftPadding -20 and width 120 give rightPadding -60.
        rightPadding = -(maxWidth - width - Math.abs(leftPadding));
        if (width != getWidth()) {
            currentDragChangeDx += width - oldWidth;
            requestLayout();
            if (onEffectEventListener != null) {
                onEffectEventListener.onEffectDragChange(this, dragPos, width, currentDragChangeDx, Math.abs(leftPadding), Math.abs(rightPadding));
            }
        }
    }

    public void onDragEnd() {
        if (onEffectEventListener != null) {
            onEffectEventListener.onEffectDragEnd(this, dragPos);
        }
        // Reset only after the listener has read which side was dragged.
        dragPos = XEditDragType.NONE;
    }
}
