/*
 * A CardView base for one clip on an editing timeline. It sizes itself from an XEditClipSource's
 * frame counts and speed rate, and lets the user trim either edge by dragging, snapping to the
 * playhead, to listener-supplied margins and to the drag limit. It turns taps and long presses
 * into listener callbacks, hit-testing keyframe icons when the clip is selected. While attached it
 * listens on XEditRxBus for preview, scroll and keyframe events, creating previews when it scrolls
 * into view and redrawing keyframes. Callers set the clip source before layout or events arrive,
 * and run a drag as dragStart, then leftDrag or rightDrag calls, then onDragEnd.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditKeyframe;
import com.ds.xedit.rxevent.XEditAVPreviewEvent;
import com.ds.xedit.rxevent.XEditAudioPreviewEvent;
import com.ds.xedit.rxevent.XEditClipEditKeyframeChangeEvent;
import com.ds.xedit.rxevent.XEditClipKeyframeCountChangeEvent;
import com.ds.xedit.rxevent.XEditImagePreviewEvent;
import com.ds.xedit.rxevent.XEditTimeLineScrollEvent;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.VibratorUtil;
import com.ds.xedit.utils.XEditMediaPreviewManager;
import com.ds.xedit.utils.XEditRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

/**
 * 片段View的基类
 */
public class XEditBaseClipView extends CardView implements View.OnTouchListener {

    protected Context context;
    // 片段数据对象
    protected XEditClipSource clipSource;
    // 当前拖拽的位置(左边/右边)
    protected XEditDragType dragPos = XEditDragType.NONE;


    /**
     * Snap positions in the parent's x coordinates, returned by the listener at each dragStart; an
     * edge landing within 10 px of one snaps onto it.
     */
    private Set<Integer> adsorbMargins = new HashSet<>();
    /**
     * SRC_OUT keeps the new pixels only where the layer is still empty, so the corner squares
     * survive only outside the quarter discs drawn first.
     */
    private PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    /**
     * Shared by the corner drawing; its xfermode is switched on and off around the square pass in
     * drawRightCircle.
     */
    private Paint circlePaint;
    // true表示在主轨道
    protected boolean isInMainTrack;
    // view圆角值
    private int circleRadius;
    // 当前宽度
    protected int width;
    // 最大长度
    protected int maxWidth;
    // 最小长度
    protected int minWidth;
    // 左侧padding
    protected int leftPadding;
    // 右侧padding
    protected int rightPadding;
    // 手势监听器
    private GestureDetector gestureDetector;
    // 是否长按操作
    private boolean isLongClicking;

    // 关键帧选中状态bitmap
    protected Bitmap keyframeSelectedBitmap;
    // 关键帧未选中状态bitmap
    protected Bitmap keyframeUnselectedBitmap;
    // 关键帧bitmap宽度
    protected int keyframeBitmapWidth;
    // 关键帧bitmap高度
    protected int keyframeBitmapHeight;


    // 本次拖拽可达到的最大宽度
    private int currentDragMaxWidth;
    // 拖拽中的目标宽度，拖拽开始时赋值为当前width
    private int willWidth;
    // 表示视图是否处于时间线可见范围
    protected boolean isVisible;
    // 视图拖动过程中，宽度变化值
    private int currentDragChangeDx;

    // 左侧拖拽过程中，关键帧位置的变化值
    protected int currentDragKeyframesChangeDx;

    // 是否绘制右侧区域的圆角效果
    private boolean drawRightCircle;
    // 是否处于重排序中
    protected boolean isRearranging;

    /**
     * Bus subscriptions; a non-null value means that subscription is live, which lets register be
     * called repeatedly without subscribing twice.
     */
    private Disposable avPreviewDisposable;
    private Disposable imagePreviewDisposable;
    private Disposable audioPreviewDisposable;
    private Disposable scrollDisposable;
    private Disposable keyframeDisposable;

    /**
     * Optional collaborators; every use is null-checked, so with none set, drags still resize the
     * view but nothing is notified, clamped or snapped to the playhead.
     */
    protected OnClipEventListener onClipEventListener;
    protected OnClipDragHelper onClipDragHelper;

    // 关键帧编辑变化事件，避免多次创建
    protected XEditClipEditKeyframeChangeEvent editKeyframeChangeEvent = new XEditClipEditKeyframeChangeEvent();

    public XEditBaseClipView(Context context) {
        this(context, null);
    }

    public XEditBaseClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so init runs exactly once per instance whichever one inflates
     * the view.
     */
    public XEditBaseClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        init();
    }

    /**
     * Installs this view as its own touch listener so raw events reach the GestureDetector, then
     * loads keyframe icons and subscribes to the bus.
     */
    private void init() {
        setOnTouchListener(this);

        circlePaint = new Paint();
        circlePaint.setFilterBitmap(false);
        circlePaint.setStyle(Paint.Style.FILL);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector only tracks a gesture if the down is consumed; returning false
                // outside an XEditTrackRecyclerView means taps and long presses are not reported
                // there.
                return getParent() instanceof XEditTrackRecyclerView;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // An unselected clip only reports a clip click; a selected one first checks
                // whether the tap hit a keyframe icon.
                if (onClipEventListener != null && clipSource != null) {
                    if (!clipSource.isSelected()) {
                        onClipEventListener.onClipClick(clipSource);
                    } else {
                        // -1 serves as the "no keyframe hit" marker, so a miss falls back to a
                        // plain clip click.
                        long clickFrameOffset = clickedKeyframe(e.getX(), e.getY());
                        if (clickFrameOffset == -1) {
                            onClipEventListener.onClipClick(clipSource);
                        } else {
                            onClipEventListener.onClipKeyframeClick(clipSource, clickFrameOffset);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Stays true until the matching ACTION_UP is seen in onTouch.
                isLongClicking = true;
                if (onClipEventListener != null && clipSource != null) {
                    // Passed in view-local pixels, measured from this view's left edge.
                    int longPressDx = (int) e.getX();
                    onClipEventListener.onClipLongClick(XEditBaseClipView.this, longPressDx);
                }
            }
        });

        // Icons are decoded once per view; their drawn size comes from the fixed 21 x 23 dp values
        // below, not from the bitmaps.
        keyframeSelectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_keyframe_selected);
        keyframeUnselectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_keyframe_unselected);
        keyframeBitmapWidth = PixelUtil.dp2px(context, 21);
        keyframeBitmapHeight = PixelUtil.dp2px(context, 23);

        register();
    }

    /**
     * 给Clip设置数据对象，并且更新视图长度
     *
     * @param clipSource 轨道数据对象
     */
    public void setClipSource(XEditClipSource clipSource) {
        this.clipSource = clipSource;

        long clipOffsetInMedia = clipSource.getOffsetInMedia();
        long clipMediaDuration = clipSource.getMediaDuration();
        float realSpeedRate = clipSource.getRealSpeedRate();

        // Paddings are zero or negative pixel widths of media trimmed off each end. Example with
        // 10 px per frame, speed 1, media 100 frames, offset 20, duration 50: leftPadding = -200,
        // rightPadding = -10 * (80 - 50) = -300, maxWidth = 1000.
        leftPadding = -Math.round(clipOffsetInMedia * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH / realSpeedRate);
        rightPadding = -Math.round(XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH * ((clipMediaDuration - clipOffsetInMedia) / realSpeedRate - clipSource.getDuration()));
        maxWidth = Math.round(clipMediaDuration / realSpeedRate * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
        // A clip cannot be trimmed below two frames' width.
        minWidth = Math.round(XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH * 2);
        // Keeps width = maxWidth + leftPadding + rightPadding; in the example 1000 - 200 - 300 =
        // 500, the 50 frames of duration.
        width = maxWidth + leftPadding + rightPadding;
        requestLayout();
    }

    /**
     * 按片段类型创建预览缩略图
     *
     * @param isShow 创建视频预览时传入
     */
    protected void createPreviews(final boolean isShow) {
        // Types other than the three listed create no preview.
        switch (clipSource.getClipType()) {
            case VIDEO:
                XEditMediaPreviewManager.getInstance().createAVPreviews(clipSource, isShow);
                break;
            case IMAGE:
                XEditMediaPreviewManager.getInstance().createImagePreview(clipSource);
                break;
            case AUDIO:
                XEditMediaPreviewManager.getInstance().createAudioPreview(clipSource);
                break;
        }
    }

    /**
     * 时间线帧宽度发生变化，重新计算左右padding和宽度
     */
    public void onTimeLineFrameWidthChanged() {
        // Reruns the full computation with the new per-frame width, so a clip source must already
        // be set.
        setClipSource(clipSource);
    }

    /**
     * 重置宽度
     *
     * @param width 新的宽度值
     */
    public void resetWidth(int width) {
        // Changes only the measured width; paddings and maxWidth keep their old values.
        this.width = width;
        requestLayout();
    }

    /**
     * 设置是否为主轨
     *
     * @param isInMainTrack false为非主轨
     */
    public void setInMainTrack(boolean isInMainTrack) {
        this.isInMainTrack = isInMainTrack;
        // The main track uses 3 dp corners, other tracks 6 dp; circleRadius mirrors it so the
        // drawn right corner matches the card's radius.
        int radius = PixelUtil.dp2px(context, this.isInMainTrack ? 3 : 6);
        setRadius(radius);
        circleRadius = radius;
    }

    public void setRearranging(boolean rearranging) {
        isRearranging = rearranging;
    }

    public XEditClipSource getClipSource() {
        return clipSource;
    }

    /**
     * Only meaningful after dragStart has computed it for the current drag.
     */
    public int getDragMaxWidth() {
        return currentDragMaxWidth;
    }

    public int getDragMinWidth() {
        return minWidth;
    }

    public void setDrawRightCircle(boolean drawRightCircle) {
        this.drawRightCircle = drawRightCircle;
    }

    public void setOnClipEventListener(OnClipEventListener onClipEventListener) {
        this.onClipEventListener = onClipEventListener;
    }

    public void setOnClipDragHelper(OnClipDragHelper onClipDragHelper) {
        this.onClipDragHelper = onClipDragHelper;
    }

    /**
     * Called from init and again on every attach; each null check keeps an existing subscription
     * instead of adding a second one.
     */
    public void register() {
        if (avPreviewDisposable == null) {
            avPreviewDisposable = XEditRxBus.getInstance().toObserverable(XEditAVPreviewEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<XEditAVPreviewEvent>() {
                        @Override
                        public void accept(XEditAVPreviewEvent xEditAVPreviewEvent) throws Exception {
                            // A clip only reacts to video previews made for the same path with the
                            // same frozen and reverse flags, since those variants are separate
                            // preview sets.
                            if (xEditAVPreviewEvent.getMediaPath().equals(clipSource.getPath())
                                    && (xEditAVPreviewEvent.isFrozen() == clipSource.isFrozen())
                                    && (xEditAVPreviewEvent.isReverse() == clipSource.isReverse())) {
                                onAVMediaPreviewReceived();
                            }
                        }
                    });
        }

        if (imagePreviewDisposable == null) {
            imagePreviewDisposable = XEditRxBus.getInstance().toObserverable(XEditImagePreviewEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<XEditImagePreviewEvent>() {
                        @Override
                        public void accept(XEditImagePreviewEvent xEditImagePreviewEvent) throws Exception {
                            // Image and audio previews match on media path alone.
                            if (xEditImagePreviewEvent.getMediaPath().equals(clipSource.getPath())) {
                                onImageMediaPreviewReceived();
                            }
                        }
                    });
        }

        if (audioPreviewDisposable == null) {
            audioPreviewDisposable = XEditRxBus.getInstance().toObserverable(XEditAudioPreviewEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<XEditAudioPreviewEvent>() {
                        @Override
                        public void accept(XEditAudioPreviewEvent xEditAudioPreviewEvent) throws Exception {
                            if (xEditAudioPreviewEvent.getMediaPath().equals(clipSource.getPath())) {
                                onAudioMediaPreviewReceived();
                            }
                        }
                    });
        }

        if (scrollDisposable == null) {
            scrollDisposable = XEditRxBus.getInstance().toObserverable(XEditTimeLineScrollEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<XEditTimeLineScrollEvent>() {
                        @Override
                        public void accept(XEditTimeLineScrollEvent xEditTimeLineScrollEvent) throws Exception {
                            // Scrolling moves the view relative to the visible window, so
                            // visibility is rechecked before anything is redrawn.
                            checkIsVisible();
                            // Redraw is limited to selected clips that have keyframes.
                            if (clipSource.isSelected() && clipSource.getKeyframes().size() > 0) {
                                invalidate();
                            }
                        }
                    });
        }

        if (keyframeDisposable == null) {
            keyframeDisposable = XEditRxBus.getInstance().toObserverable(XEditClipKeyframeCountChangeEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<XEditClipKeyframeCountChangeEvent>() {
                        @Override
                        public void accept(XEditClipKeyframeCountChangeEvent xEditClipKeyframeCountChangeEvent) throws Exception {
                            // Only a selected clip with the same id redraws when its keyframe
                            // count changes.
                            if (xEditClipKeyframeCountChangeEvent.getClipId() == clipSource.getClipId() && clipSource.isSelected()) {
                                invalidate();
                            }
                        }
                    });
        }
    }

    /**
     * Cancels every live subscription and nulls it so a later register creates fresh ones.
     */
    public void dispose() {
        if (avPreviewDisposable != null) {
            avPreviewDisposable.dispose();
            avPreviewDisposable = null;
        }

        if (imagePreviewDisposable != null) {
            imagePreviewDisposable.dispose();
            imagePreviewDisposable = null;
        }

        if (audioPreviewDisposable != null) {
            audioPreviewDisposable.dispose();
            audioPreviewDisposable = null;
        }

        if (scrollDisposable != null) {
            scrollDisposable.dispose();
            scrollDisposable = null;
        }

        if (keyframeDisposable != null) {
            keyframeDisposable.dispose();
            keyframeDisposable = null;
        }
    }

    public boolean isLongClicking() {
        return isLongClicking;
    }

    // 判断用户是不是点击了当前片段上某个关键帧位置，clickX,clickY为Clip内坐标系下的点击位置
    private long clickedKeyframe(float clickX, float clickY) {
        // Returns the frame offset of the first keyframe whose icon rectangle contains the point,
        // or -1 when none does.
        for (XEditKeyframe keyframe : clipSource.getKeyframes()) {
            RectF rectF = keyframe.getBitmapRect();
            // Subtracting the negative leftPadding shifts the tap right by the trimmed width, into
            // the coordinates the icon rectangles are kept in; with leftPadding -200 a tap at x 50
            // is tested at 250.
            if (rectF.contains(clickX - leftPadding, clickY)) {
                return keyframe.getFrameOffset();
            }
        }
        return -1;
    }

    private void checkIsVisible() {
        // The view counts as visible when its left edge is at most SCREEN_WIDTH past the scroll
        // offset and its right edge is at or past it; with offset 1000 and screen 1080, left 1500
        // and right 2500 gives 500 <= 1080 and 2500 >= 1000, so it is visible.
        boolean isLeftVisible = ((getLeft()) - XEditTimeLineView.TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY) <= XEditTimeLineView.SCREEN_WIDTH;
        boolean isRightVisible = (XEditTimeLineView.TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY - getRight()) <= 0;
        boolean newVisible = isLeftVisible && isRightVisible;
        // 刚变为可见时才创建预览
        if (newVisible && !isVisible) {
            createPreviews(true);
        }
        isVisible = newVisible;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag makes the next layout after reattaching count as newly visible and
        // create previews again.
        isVisible = false;
        dispose();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resubscribes whatever dispose released on detach.
        register();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // New bounds may bring the view into or out of range, so visibility is rechecked after
        // every layout.
        checkIsVisible();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking drops the pointer index bits so only the action is compared; the long-press flag
        // is cleared before the event reaches the detector.
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                && isLongClicking) {
            isLongClicking = false;
        }
        // The detector's answer decides whether this listener consumes the event.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always taken from the field, exactly, whatever the parent offers; height
        // follows the parent's spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    // 绘制右侧圆角
    protected void drawRightCircle(Canvas canvas) {
        if (!drawRightCircle) {
            return;
        }

        // The offscreen layer spans the view's width shifted by the trimmed left part, the same
        // shift used when placing the corner bitmaps, and is composited back at restoreToCount.
        int count = canvas.saveLayer(-leftPadding, 0, getWidth() - leftPadding, getHeight(), null);
        drawRightSector(canvas);
        // Order matters: the sectors must be in the layer before the squares are drawn with
        // SRC_OUT, and the xfermode is cleared after so later draws with this paint are
        // unaffected.
        circlePaint.setXfermode(porterDuffXfermode);
        drawRightRect(canvas);
        circlePaint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    // 绘制右侧上下两个扇形
    private void drawRightSector(Canvas canvas) {
        // Corners are inset from the right edge by one default frame width.
        int itemPadding = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
        Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sectorPaint.setColor(Color.BLACK);
        // circleRadius is zero until setInMainTrack runs, and a zero-sized bitmap cannot be
        // created, so that call must come before any corner is drawn.
        Bitmap bitmap = Bitmap.createBitmap(circleRadius * 2, circleRadius * 2, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // 顶部
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // 270 to 360 degrees fills the top-right quarter of the 2r by 2r bitmap, which is the r by
        // r square drawn later at the same right-aligned spot.
        bitmapCanvas.drawArc(rectF, 270, 90, true, sectorPaint);
        canvas.drawBitmap(bitmap, -leftPadding + getWidth() - bitmap.getWidth() - itemPadding, 0, circlePaint);
        // 底部
        bitmap = Bitmap.createBitmap(circleRadius * 2, circleRadius * 2, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // 0 to 90 degrees fills the bottom-right quarter, lining up with the bottom square.
        bitmapCanvas.drawArc(rectF, 0, 90, true, sectorPaint);
        canvas.drawBitmap(bitmap, -leftPadding + getWidth() - bitmap.getWidth() - itemPadding,
                getHeight() - bitmap.getHeight(), circlePaint);
    }

    private void drawRightRect(Canvas canvas) {
        int itemPadding = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
        Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sectorPaint.setColor(Color.BLACK);
        // 顶部
        Bitmap bitmap = Bitmap.createBitmap(circleRadius, circleRadius, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmapCanvas.drawRect(rectF, sectorPaint);
        canvas.drawBitmap(bitmap, -leftPadding + getWidth() - bitmap.getWidth() - itemPadding, 0, circlePaint);
        // 底部
        bitmap = Bitmap.createBitmap(circleRadius, circleRadius, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmapCanvas.drawRect(rectF, sectorPaint);
        canvas.drawBitmap(bitmap, -leftPadding + getWidth() - bitmap.getWidth() - itemPadding,
                getHeight() - bitmap.getHeight(), circlePaint);
    }

    // 拖拽开始
    public void dragStart(XEditDragType dragPos) {
        // Resets the running change totals so each drag reports its change from this start.
        this.dragPos = dragPos;
        currentDragKeyframesChangeDx = 0;
        currentDragChangeDx = 0;

        // 0 until the helper answers; the helper's -1 means no extra limit.
        int maxDragDistance = 0;
        if (onClipEventListener != null) {
            adsorbMargins = onClipEventListener.onClipDragStart(this, dragPos);
        }
        if (onClipDragHelper != null) {
            maxDragDistance = onClipDragHelper.onClipDragMaxDistance(this, dragPos);
        }
        switch (dragPos) {
            case LEFT:
                // Dragging the left edge can grow the clip up to the media start, so the limit is
                // the full media width minus the trim still hidden on the right.
                int rightPaddingWidthAbs = Math.abs(rightPadding);
                currentDragMaxWidth = maxWidth - rightPaddingWidthAbs;
                // The main track ignores the helper's distance on the left; elsewhere the helper
                // limit applies, capped by the media only when dragging left changes the media
                // offset.
                if (!isInMainTrack && maxDragDistance != -1) {
                    if (clipSource.needChangeOffsetInMediaWhenDragLeft()) {
                        // 可拖拽的最大宽度不超过当前宽度加上最大拖拽距离
                        currentDragMaxWidth = Math.min(maxDragDistance + width, currentDragMaxWidth);
                    } else {
                        currentDragMaxWidth = maxDragDistance + width;
                    }
                }
                // willWidth follows the finger without snapping, while width takes snapped and
                // clamped values.
                willWidth = width;
                break;
            case RIGHT:
                int leftPaddingWidthAbs = Math.abs(leftPadding);
                currentDragMaxWidth = maxWidth - leftPaddingWidthAbs;
                if (maxDragDistance != -1) {
                    currentDragMaxWidth = Math.min(maxDragDistance + width, currentDragMaxWidth);
                }
                willWidth = width;
                break;
            default:
                break;
        }
    }

    // 左侧拖动
    public void leftDrag(int dx) {
        // dx is the finger's horizontal move; moving right shrinks the clip, since the right edge
        // stays put and the left edge follows.
        boolean align = false;
        int oldWidth = width;
        willWidth -= dx;
        if (onClipDragHelper != null) {
            long onDragPosition = onClipDragHelper.onClipDragCurrentPosition();
            // Converts the playhead frame to a parent x position; example with 10 px per frame and
            // half screen 540: frame 30 gives 840.
            int onDragOffset = Math.round(onDragPosition * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH + XEditTimeLineView.HALF_SCREEN_WIDTH);
            // getRight() - willWidth is where the left edge would land; with right 800 and
            // willWidth 500 it lands at 300, and a playhead at 305 is within 10 px, so width
            // becomes 495.
            align = Math.abs(getRight() - willWidth - onDragOffset) < 10;
            if (align) {
                if (width != (getRight() - onDragOffset)) {
                    // Vibrates only when width first moves onto the snap point, not on every move
                    // while held there.
                    VibratorUtil.vibrationFeedback(this);
                }
                width = getRight() - onDragOffset;
            }
        }
        if (!align) {
            // Margins are only tried when the playhead did not snap; the first match wins.
            for (int offset : adsorbMargins) {
                align = Math.abs(getRight() - willWidth - offset) < 10;
                if (align) {
                    if (width != (getRight() - offset)) {
                        VibratorUtil.vibrationFeedback(this);
                    }
                    width = getRight() - offset;
                    break;
                }
            }
        }
        // Snapping to the limit is skipped when the limit is just the media bound, and when it
        // applies it overrides any earlier snap.
        if (Math.abs(willWidth - currentDragMaxWidth) < 10 && currentDragMaxWidth != maxWidth - Math.abs(rightPadding)) {
            align = true;
            if (width != currentDragMaxWidth) {
                VibratorUtil.vibrationFeedback(this);
            }
            width = currentDragMaxWidth;
        }
        if (!align) {
            width = willWidth;
        }
        // Clamping runs last, so no snap can push width past the drag limit or under two frames.
        if (width > currentDragMaxWidth) {
            width = currentDragMaxWidth;
        } else if (width < minWidth) {
            width = minWidth;
        }
        if (clipSource.needChangeOffsetInMediaWhenDragLeft()) {
            // Keeps width = maxWidth + leftPadding + rightPadding by moving the hidden left part;
            // clips whose offset does not change keep their left padding.
            leftPadding = -(maxWidth - width - Math.abs(rightPadding));
        }
        // Compares with the last laid-out width, so callbacks only fire while the width differs
        // from what is on screen.
        if (width != getWidth()) {
            currentDragChangeDx += (width - oldWidth);
            // Subclasses read this to shift keyframe icons while the left edge moves.
            currentDragKeyframesChangeDx = currentDragChangeDx;
            requestLayout();
            if (onClipEventListener != null) {
                onClipEventListener.onClipDragChange(this, dragPos, width,
                        currentDragChangeDx,
                        Math.abs(leftPadding),
                        Math.abs(rightPadding));
            }
        }
    }

    // 右侧拖动
    public void rightDrag(int dx) {
        boolean align = false;
        int oldWidth = width;
        // Moving right grows the clip; the left edge stays fixed.
        willWidth += dx;
        if (onClipDragHelper != null) {
            long onDragPosition = onClipDragHelper.onClipDragCurrentPosition();
            int onDragOffset = Math.round(onDragPosition * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH + XEditTimeLineView.HALF_SCREEN_WIDTH);
            // willWidth + getLeft() is where the right edge would land, checked against the
            // playhead first and then the margins.
            align = Math.abs(willWidth + getLeft() - onDragOffset) < 10;
            if (align) {
                if (width != (onDragOffset - getLeft())) {
                    VibratorUtil.vibrationFeedback(this);
                }
                width = onDragOffset - getLeft();
            }
        }
        if (!align) {
            for (int offset : adsorbMargins) {
                align = Math.abs(willWidth + getLeft() - offset) < 10;
                if (align) {
                    if (width != (offset - getLeft())) {
                        VibratorUtil.vibrationFeedback(this);
                    }
                    width = offset - getLeft();
                    break;
                }
            }
        }
        // As on the left, only a helper-imposed limit narrower than the media bound attracts a
        // snap.
        if (Math.abs(willWidth - currentDragMaxWidth) < 10 && currentDragMaxWidth != maxWidth - Math.abs(leftPadding)) {
            align = true;
            if (width != currentDragMaxWidth) {
                VibratorUtil.vibrationFeedback(this);
            }
            width = currentDragMaxWidth;
        }
        if (!align) {
            width = willWidth;
        }
        if (width > currentDragMaxWidth) {
            width = currentDragMaxWidth;
        } else if (width < minWidth) {
            width = minWidth;
        }
        // Always recomputed so the hidden right part absorbs the width change and the width
        // invariant holds.
        rightPadding = -(maxWidth - width - Math.abs(leftPadding));
        // Unlike leftDrag, the keyframe change value is left untouched here.
        if (width != getWidth()) {
            int widthChange = width - oldWidth;
            currentDragChangeDx += widthChange;
            requestLayout();
            if (onClipEventListener != null) {
                onClipEventListener.onClipDragChange(this, dragPos, width,
                        currentDragChangeDx,
                        Math.abs(leftPadding),
                        Math.abs(rightPadding));
            }
        }
    }

    // 拖拽结束
    public void onDragEnd() {
        // The keyframe shift goes back to zero before the listener runs, while the accumulated
        // width change stays until the next dragStart.
        currentDragKeyframesChangeDx = 0;
        if (onClipEventListener != null) {
            onClipEventListener.onClipDragEnd(this, dragPos);
        }
        // Cleared after the callback so the listener still sees which edge was dragged.
        dragPos = XEditDragType.NONE;
    }

    /**
     * Empty hooks called on the main thread when a matching preview event arrives; subclasses
     * override them to draw the new previews.
     */
    protected void onAVMediaPreviewReceived() {

    }

    protected void onAudioMediaPreviewReceived() {

    }

    protected void onImageMediaPreviewReceived() {

    }

    public interface OnClipEventListener {
        /**
         * Returns the snap positions, in the parent's x coordinates, used for the whole drag.
         */
        Set<Integer> onClipDragStart(XEditBaseClipView clipView, XEditDragType dragPos);

        /**
         * Receives the new width, the total width change since dragStart, and both paddings as
         * positive pixel values.
         */
        void onClipDragChange(XEditBaseClipView clipView, XEditDragType dragPos,
                              int width, int dragChangeDx,
                              int leftPadding, int rightPadding);

        void onClipDragEnd(XEditBaseClipView clipView, XEditDragType dragPos);

        /**
         * longClickDx is the press position in view-local pixels.
         */
        void onClipLongClick(XEditBaseClipView clipView, int longClickDx);

        void onClipClick(XEditClipSource clipSource);

        void onClipKeyframeClick(XEditClipSource clipSource, long frameOffset);

        void onClipRearrangeStart(XEditBaseClipView clipView, int longClickOffsetFromScreenLeft);

        int onClipRearrangeChange(XEditBaseClipView clipView, int movingDx);

        void onClipRearrangeEnd(XEditBaseClipView clipView, boolean rearranged, long previousClipId);

        Set<Integer> onClipMoveStart(XEditBaseClipView clipView);

        void onClipMoveChange(XEditBaseClipView clipView, int movingDx);

        void onClipMoveEnd(XEditBaseClipView clipView, long toTrackId);
    }

    public interface OnClipDragHelper {
        /**
         * A pixel distance the edge may move beyond the current width, or -1 for no limit.
         */
        int onClipDragMaxDistance(XEditBaseClipView clipView, XEditDragType dragPos);

        /**
         * The playhead position in frames, which the drag code converts to parent x by multiplying
         * by the per-frame width and adding half the screen width.
         */
        long onClipDragCurrentPosition();
    }
}
