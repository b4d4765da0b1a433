/*
 * Draws a horizontal strip of video thumbnails with a selectable frame range, two drag handles, a
 * playback position line and, while a handle is dragged, the time at the dragged edge. Frames map
 * to pixels by multiplying by widthPerFrame, and all drawing happens after the canvas is shifted
 * right by defaultMargin. onDraw recomputes the handle and hit rectangles on every pass, and the
 * touch handlers rely on them. onInterceptTouchEvent picks a handle on ACTION_DOWN, onTouchEvent
 * moves beginFrame or endFrame on ACTION_MOVE, and it reports the final range on ACTION_UP or
 * ACTION_CANCEL. Thumbnails are requested when a clip is set and arrive through the RxBus
 * subscription made in init, which dispose() ends.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditMediaPreviewBitmap;
import com.ds.xedit.rxevent.XEditAVPreviewEvent;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditMediaPreviewManager;
import com.ds.xedit.utils.XEditRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 视频预览时间范围控制
 * </pre>
 */
public class XEditVideoPreviewRangeView extends LinearLayout {

    /**
     * Horizontal pixels per frame; every frame-to-pixel conversion in drawing and dragging
     * multiplies or divides by it, so it must be nonzero before a drag starts.
     */
    private float widthPerFrame = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
    /**
     * Frame drawn as the position line; it stays fixed during a drag because updatePosition
     * ignores calls while dragType is not NONE.
     */
    private long currentPosition;
    /**
     * Range start in frames; leftDrag clamps it at 0 and keeps it at least two frame widths left
     * of endFrame.
     */
    private long beginFrame;
    /**
     * Range end in frames; rightDrag limits it by the view width and by the clip duration, and
     * keeps it at least two frame widths right of beginFrame.
     */
    private long endFrame;
    private XEditClipSource clipSource;
    private Paint invalidRangePaint; // 不可用时间画笔
    /**
     * Handle bitmap areas rebuilt in onDraw: the left handle ends at beginFrame's x and the right
     * handle starts at endFrame's x, so both sit outside the range.
     */
    private RectF leftRect, rightRect;
    private RectF topRect,  bottomRect;

    /**
     * Touch hit areas, which are the handle rectangles grown by dragIncrement on every side; until
     * the first onDraw they are empty and contain no point, so no drag can start.
     */
    private RectF leftDragRect,rightDragRect;
    private int dragIncrement;

    private Paint positionPaint;  // 位置画笔
    private Bitmap leftBitmap, rightBitmap; // 左右拖拽按钮
    private Paint rectPaint; // 上下边框画笔
    private int dragBitmapWidth; // 拖拽按钮的宽度
    private int lineWidth;  // 上下边框线宽
    private Paint dragTimePaint; // 拖拽时间画笔
    private Rect  dragTimeBounds;

    /**
     * Set on ACTION_DOWN by the hit test; performClick clears both after the gesture ends.
     */
    private boolean isDragLeft = false, isDragRight = false;
    /**
     * Raw view x of the previous event; subtracting it from the next move's x gives the pixel
     * offset passed to leftDrag or rightDrag.
     */
    private int lastX;  // 拦截后是否开始拖拽,上一个点的位置
    private Paint marginPaint; // 不可用外边距画笔
    private int defaultMargin; // 默认的外边距

    /**
     * NONE except between a handle press and its ACTION_UP or ACTION_CANCEL; while set, onDraw
     * draws the time label and updatePosition is ignored.
     */
    private XEditDragType dragType = XEditDragType.NONE;
    private OnVideoPreviewRangeViewListener onVideoPreviewRangeViewListener;

    /**
     * Height in pixels of the thumbnails, handles and range frame; the strip below it only holds
     * the drag time text.
     */
    private int previewDrawBottom;

    // region    =============== 视频预览图逻辑 ===================
    private List<Long> previewFrames; // 缩略图需要的帧数
    /**
     * Thumbnails delivered for the current clip; each matching preview event replaces the whole
     * list.
     */
    private List<XEditMediaPreviewBitmap> previewBitmaps;
    private Disposable avPreviewDisposable;
    // endregion =============== 视频预览图逻辑 ===================

    public XEditVideoPreviewRangeView(Context context) {
        this(context, null);
    }

    public XEditVideoPreviewRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditVideoPreviewRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previewFrames = new ArrayList<>();
        previewBitmaps = new ArrayList<>();
        dragTimeBounds = new Rect();
        init();
    }

    /**
     * Left and right drag callbacks receive the moved edge frame and the range length endFrame -
     * beginFrame; the end callback receives both bounds.
     */
    public interface OnVideoPreviewRangeViewListener {
        void onVideoRangeLeftDrag(long currentFrame, long effectDuration);
        void onVideoRangeRightDrag(long currentFrame, long effectDuration);
        void onVideoRangeDragEnd(long beginFrame, long endFrame);
        void onVideoRangeDragStart(XEditDragType dragType);
    }

    public void setOnVideoPreviewRangeViewListener(OnVideoPreviewRangeViewListener onVideoPreviewRangeViewListener) {
        this.onVideoPreviewRangeViewListener = onVideoPreviewRangeViewListener;
    }

    public void setWidthPerFrame(float widthPerFrame) {
        this.widthPerFrame = widthPerFrame;
    }

    public void setBeginFrame(long beginFrame) {
        this.beginFrame = beginFrame;
    }

    public long getBeginFrame() {
        return beginFrame;
    }

    public void setEndFrame(long endFrame) {
        this.endFrame = endFrame;
    }

    public long getEndFrame() {
        return endFrame;
    }

    /**
     * Skipping updates during a drag keeps playback from moving the position line under the user's
     * finger.
     */
    public void updatePosition(long currentFrame) {
        // 是否在拖拽的状态
        if (dragType != XEditDragType.NONE) {
            return;
        }
        this.currentPosition = currentFrame;
        invalidate();
    }

    /**
     * The clip must be non-null because createPreviews reads its type; it uses the current
     * widthPerFrame, so call setWidthPerFrame first.
     */
    public void setClipSource(XEditClipSource clipSource) {
        this.clipSource = clipSource;
        // 重置预览图逻辑
        previewFrames.clear();
        previewBitmaps.clear();
        createPreviews();
    }

    /**
     * Ends the RxBus subscription; afterwards new thumbnails are no longer received.
     */
    public void dispose() {
        if (avPreviewDisposable != null) avPreviewDisposable.dispose();
    }

    /**
     * Sets up paints and sizes in pixels, decodes the handle bitmaps and subscribes to preview
     * events on the main thread.
     */
    private void init() {
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);

        defaultMargin = PixelUtil.dp2px(getContext(), 25);
        previewDrawBottom = PixelUtil.dp2px(getContext(), 50);

        marginPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marginPaint.setStyle(Paint.Style.FILL);
        marginPaint.setColor(Color.parseColor("#1B1A1E"));

        invalidRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        invalidRangePaint.setStyle(Paint.Style.FILL);
        invalidRangePaint.setColor(Color.parseColor("#801B1A1E"));

        positionPaint = new Paint();
        positionPaint.setAntiAlias(true);
        positionPaint.setStrokeWidth(PixelUtil.dp2px(getContext(),2));
        positionPaint.setColor(Color.parseColor("#F3F7FA"));
        positionPaint.setStyle(Paint.Style.STROKE);

        dragTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dragTimePaint.setTextSize(PixelUtil.sp2px(getContext(), 8));
        dragTimePaint.setTypeface(Typeface.DEFAULT);
        dragTimePaint.setTextAlign(Paint.Align.CENTER);
        dragTimePaint.setColor(Color.parseColor("#FFFFFF"));

        leftRect = new RectF();
        rightRect = new RectF();

        topRect = new RectF();
        bottomRect = new RectF();
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.parseColor("#FFFFFF"));

        dragBitmapWidth = PixelUtil.dp2px(getContext(), 20);
        lineWidth = PixelUtil.dp2px(getContext(), 2);
        // 拖拽延长
        dragIncrement = PixelUtil.dp2px(getContext(), 10);
        leftDragRect = new RectF();
        rightDragRect = new RectF();

        leftBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.xedit_icon_av_clip_drag_left);
        rightBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.xedit_icon_av_clip_drag_right);

        // 取消已有订阅
        dispose();
        // 监听视频预览事件
        avPreviewDisposable = XEditRxBus.getInstance()
                .toObserverable(XEditAVPreviewEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditAVPreviewEvent>() {
                    // Handles preview events only when they match the current clip's path and
                    // reverse flag, then reloads all thumbnails for that clip from the manager.
                    @Override
                    public void accept(XEditAVPreviewEvent xEditAVPreviewEvent) {
                        if (clipSource == null || !xEditAVPreviewEvent.getMediaPath().equals(clipSource.getPath()) || xEditAVPreviewEvent.isReverse() != clipSource.isReverse()) {
                            // 不是同一个路径返回不用预览
                            return;
                        }
                        // 更新预览图
                        previewBitmaps.clear();
                        previewBitmaps.addAll(XEditMediaPreviewManager.getInstance().getAVPreviews(clipSource));
                        invalidate();
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After this shift x = 0 is defaultMargin pixels into the view; frame x values, hit
        // rectangles and touch coordinates all use this shifted space.
        canvas.translate(defaultMargin, 0);
        // 绘制预览时间
        for (int index = 0; index < previewFrames.size(); index++) {
            Long previewFrame = previewFrames.get(index);
            XEditMediaPreviewBitmap mediaPreviewBitmap = getNearestPreviewBitmap(previewFrame);
            if (mediaPreviewBitmap != null) {
                // Thumbnail index fills the slot from index * TIMELINE_CLIP_PREVIEW_WIDTH to the
                // next slot, using the nearest delivered bitmap for that slot's frame.
                mediaPreviewBitmap.draw(canvas, index * XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH, 0, (index + 1) * XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH, previewDrawBottom);
            }
        }

        // 绘制左右margin
        canvas.drawRect(-defaultMargin, 0, 0, getHeight(), marginPaint);
        // In shifted space this covers view x from getWidth() - defaultMargin to getWidth(), which
        // is the right margin; the drawRect before it covers the left margin.
        canvas.drawRect(getWidth() - defaultMargin * 2, 0, getWidth() - defaultMargin, getHeight(), marginPaint);
        float leftX = beginFrame * widthPerFrame;
        float rightX = endFrame * widthPerFrame;

        // 绘制不可用帧数
        canvas.drawRect(0, 0, leftX, previewDrawBottom, invalidRangePaint);
        // Dims everything outside the range, from 0 to leftX and from rightX to the right edge,
        // over the thumbnail height only.
        canvas.drawRect(rightX, 0, getWidth(), previewDrawBottom, invalidRangePaint);

        leftRect.set(leftX - dragBitmapWidth, 0, leftX, previewDrawBottom);
        rightRect.set(rightX, 0, rightX + dragBitmapWidth, previewDrawBottom);

        topRect.set(leftX, 0, rightX, lineWidth);
        bottomRect.set(leftX, previewDrawBottom - lineWidth, rightX, previewDrawBottom);

        // Each hit area reaches dragIncrement beyond its handle on every side; for example, with a
        // 10 px increment a 20 px wide handle is 40 px wide for touches.
        leftDragRect.set(leftRect.left - dragIncrement, leftRect.top - dragIncrement, leftRect.right + dragIncrement, leftRect.bottom + dragIncrement);
        rightDragRect.set(rightRect.left - dragIncrement, rightRect.top - dragIncrement, rightRect.right + dragIncrement, rightRect.bottom + dragIncrement);

        canvas.drawBitmap(leftBitmap, null, leftRect, null);
        canvas.drawBitmap(rightBitmap, null, rightRect, null);
        canvas.drawRect(topRect, rectPaint);
        canvas.drawRect(bottomRect,rectPaint);

        // 绘制当前位置
        canvas.drawLine(widthPerFrame * currentPosition, 0, widthPerFrame * currentPosition, previewDrawBottom, positionPaint);

        if (dragType != XEditDragType.NONE) {
            // 绘制拖拽时间段
            String mmssString;
            float textX;
            if (dragType == XEditDragType.LEFT) {
                mmssString = StringUtil.parseMMSSFromFrames(beginFrame);
                textX = leftRect.left;
            } else {
                mmssString = StringUtil.parseMMSSFromFrames(endFrame);
                textX = rightRect.left;
            }
            dragTimePaint.getTextBounds(mmssString, 0, mmssString.length(), dragTimeBounds);
            // With centered alignment, adding half the text width puts the label's left edge at
            // the handle's left edge; for example, a 30 px label with the handle at 100 is
            // centered at 115 and spans 100 to 130.
            textX += dragTimeBounds.width() / 2f;
            // The baseline is the view's bottom edge, below the thumbnail strip.
            canvas.drawText(mmssString, textX, getHeight(), dragTimePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, subtracting defaultMargin converts view x into the shifted space of the
        // hit areas; the left handle is tested first, so it wins where the two areas overlap.
        // Returning true takes the gesture from child views, so later moves reach onTouchEvent.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int evX = (int) event.getX();
                int evY = (int) event.getY();
                lastX = evX;
                isDragLeft = isInLeftDragRect(evX - defaultMargin, evY);
                if (isDragLeft) {
                    dragType = XEditDragType.LEFT;
                    if (onVideoPreviewRangeViewListener != null) {
                        onVideoPreviewRangeViewListener.onVideoRangeDragStart(dragType);
                    }
                    return true;
                }
                isDragRight = isInRightDragRect(evX - defaultMargin, evY);
                if (isDragRight) {
                    dragType = XEditDragType.RIGHT;
                    if (onVideoPreviewRangeViewListener != null) {
                        onVideoPreviewRangeViewListener.onVideoRangeDragStart(dragType);
                    }
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Moves only the handle chosen on ACTION_DOWN; lastX is updated after each step, so
            // offsets do not add up twice.
            case MotionEvent.ACTION_MOVE:
                if (isDragLeft) {
                    int evX = (int) event.getX();
                    leftDrag(evX - lastX);
                    lastX = evX;
                    return true;
                }

                if (isDragRight) {
                    int evX = (int) event.getX();
                    rightDrag(evX - lastX);
                    lastX = evX;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cleared before the check, so the time label disappears on the next draw even
                // when no handle was held.
                dragType = XEditDragType.NONE;
                if (isDragLeft || isDragRight) {
                    if (onVideoPreviewRangeViewListener != null) {
                        onVideoPreviewRangeViewListener.onVideoRangeDragEnd(beginFrame, endFrame);
                    }
                    // performClick clears the handle flags; the range is reported before this
                    // point.
                    performClick();
                    // 更新UI
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        isDragLeft = false;
        isDragRight = false;
        return super.performClick();
    }

    /**
     * Takes x and y in shifted space, so callers subtract defaultMargin from view x first.
     */
    public boolean isInLeftDragRect(int x, int y) {
        return new RectF(leftDragRect.left, leftDragRect.top, leftDragRect.right, leftDragRect.bottom).contains(x, y);
    }

    public boolean isInRightDragRect(int x, int y) {
        return new RectF(rightDragRect.left, rightDragRect.top, rightDragRect.right, rightDragRect.bottom).contains(x, y);
    }


    /**
     * Example with widthPerFrame 4, beginFrame 10 and endFrame 30 (x 120): offset -50 gives newSx
     * -10, clamped to 0, so beginFrame is 0; offset +100 gives 140, which is closer than 8 px to
     * 120, so newSx becomes 112 and beginFrame becomes 28.
     */
    private void leftDrag(int offsetX) {
        float rightX = endFrame * widthPerFrame;
        float SX = beginFrame * widthPerFrame;
        float newSx = SX + offsetX;
        if (newSx < 0) {
            newSx = 0;
        } else if (rightX - newSx < widthPerFrame * 2) {
            // 至少要有两帧的距离
            newSx = rightX - widthPerFrame * 2;
        }
        // Rounding snaps the handle to whole frames, so small offsets below half a frame width can
        // leave beginFrame unchanged.
        beginFrame = Math.round(newSx / widthPerFrame);
        // 更新UI
        invalidate();
        if (onVideoPreviewRangeViewListener != null) {
            onVideoPreviewRangeViewListener.onVideoRangeLeftDrag(beginFrame, endFrame - beginFrame);
        }
    }

    /**
     * Example with widthPerFrame 4, beginFrame 10 (x 40) and endFrame 30: offset -90 gives newEx
     * 30, which is closer than 8 px to 40, so newEx becomes 48 and endFrame becomes 12. The upper
     * clamp compares against getWidth().
     */
    private void rightDrag(int offsetX) {
        float leftX = beginFrame * widthPerFrame;
        float EX = endFrame * widthPerFrame;
        float newEx = EX + offsetX;
        if (newEx > getWidth()) {
            newEx = getWidth();
        } else if (newEx - leftX < widthPerFrame * 2) {
            // 至少要有两帧的距离
            newEx = leftX + widthPerFrame * 2;
        }
        endFrame = Math.round(newEx / widthPerFrame);
        // 不超过片段时长
        endFrame = Math.min(clipSource.getDuration(), endFrame);
        // 更新UI
        invalidate();
        if (onVideoPreviewRangeViewListener != null) {
            onVideoPreviewRangeViewListener.onVideoRangeRightDrag(endFrame, endFrame - beginFrame);
        }
    }

    /**
     * For video clips, it covers the media's pixel width with ceil(width /
     * TIMELINE_CLIP_PREVIEW_WIDTH) slots and gives each slot's left edge a frame, dividing by
     * widthPerFrame / speed rate. Example: a 60 px slot width, widthPerFrame 2 and 100 frames give
     * 200 px, so 4 slots at frames 0, 30, 60 and 90 at speed 1. Other clip types get no slots and
     * draw no thumbnails.
     */
    private void createPreviews() {
        if (clipSource.getClipType() == XEditClipSource.ClipType.VIDEO) {
            // 视频时间多宽, 显示多少个预览图
            int previewWidth = Math.round(widthPerFrame * clipSource.getMediaDuration());
            int needCount = (int) Math.ceil((float) previewWidth / XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH);
            for (int index = 0; index < needCount; index++) {
                long frame = Math.round(index * XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH / (widthPerFrame / clipSource.getRealSpeedRate()));
                previewFrames.add(frame);
            }
            // 创建完毕,生成预览图
            XEditMediaPreviewManager.getInstance().createAVPreviews(clipSource, previewFrames, true);
        }
    }

    /**
     * Collects bitmaps whose frame is at or before the target and takes the last one, or the first
     * one for reversed clips, in list order. It returns null when none qualify, and onDraw then
     * leaves that slot blank.
     */
    private XEditMediaPreviewBitmap getNearestPreviewBitmap(long currentFrame) {
        List<XEditMediaPreviewBitmap> matchedPreviews = new ArrayList<>();

        for (XEditMediaPreviewBitmap mediaPreviewBitmap : previewBitmaps) {
            if (mediaPreviewBitmap.getFrame() <= currentFrame) {
                matchedPreviews.add(mediaPreviewBitmap);
            }
        }

        if (matchedPreviews.size() > 0) {
            return clipSource.isReverse() ? matchedPreviews.get(0) : matchedPreviews.get(matchedPreviews.size() - 1);
        } else {
            return null;
        }
    }
}
