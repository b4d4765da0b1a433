/*
 * Shows an audio clip's waveform with a selectable trim range, and lets the user drag left and
 * right handles to change which part of the media the clip uses. setClipSource converts the clip's
 * media offset and lengths into speed-adjusted frames and asks the preview manager for a waveform.
 * It then listens on the Rx bus until a preview event for the clip's path arrives; reset drops
 * that subscription. onDraw shifts the canvas right by defaultMargin, turns frames into x
 * positions by multiplying by widthPerFrame, and stores the handle hit areas that the touch code
 * reads. A press on a handle is intercepted, each move edits beginFrame or endFrame and writes the
 * result back into the clip, and the listener hears the start, each change and the end.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import com.ds.xedit.rxevent.XEditAudioPreviewEvent;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditAudioWaveform;
import com.ds.xedit.utils.XEditMediaPreviewManager;
import com.ds.xedit.utils.XEditRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class XEditAudioPreviewRangeView extends LinearLayout {
    private long beginFrame;//音频在总音轨上的开始帧
    private long endFrame;//音频在总音轨上的结束帧

    /**
     * Playhead in the same speed-adjusted frame units as beginFrame and endFrame, kept between 0
     * and maxDuration by updatePosition and drawn as a line at currentPosition * widthPerFrame.
     */
    private long currentPosition;

    /**
     * Pixels per frame; every x position in onDraw and the drag methods is a frame count times
     * this value, measured from the left margin. A new value is only used from the next draw.
     */
    private float widthPerFrame = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;//帧宽

    private Paint waveformPaint;//波形的画笔
    private int defaultMargin;//默认边距
    /**
     * Height in pixels of the band holding the waveform, the dimmed areas, the handles and the
     * playhead; the drag time text is drawn below it, at the bottom of the view.
     */
    private int previewDrawBottom;
    private Paint marginPaint;
    private Paint invalidRangePaint;//无效区域的画笔
    private Paint positionPaint;//进度线的画笔

    private Paint dragTimePaint;
    /**
     * Reused buffer for measuring the drag time text, so onDraw does not allocate one per frame.
     */
    private Rect dragTimeBounds;

    //区域的上下左右矩形
    private RectF leftRect;
    private RectF rightRect;
    private RectF topRect;
    private RectF bottomRect;
    private Paint rectPaint;
    private int dragBitmapWidth;
    private Bitmap leftBitmap;//左边裁剪的图片
    private Bitmap rightBitmap;//右边裁剪的图片
    //拖动状态
    private RectF rightDragRect;
    /**
     * Handle hit areas, filled in by onDraw and read by the touch code, so hit testing uses the
     * geometry of the last draw.
     */
    private RectF leftDragRect;
    /**
     * NONE while idle; LEFT or RIGHT from a handle press until the finger lifts or the gesture is
     * cancelled. Both updatePosition and onDraw read it.
     */
    private XEditDragType dragType = XEditDragType.NONE;
    private int lineWidth;//设置线的宽度
    /**
     * Extra touch margin in pixels added on every side of a handle rectangle.
     */
    private int dragIncrement;

    /**
     * Last touch x in view coordinates; moves are applied as the difference from it, so the margin
     * offset cancels out.
     */
    private int lastX;
    private boolean isDragLeft = false, isDragRight = false;
    /**
     * Non-null while subscribed to audio preview events; created by the first setClipSource after
     * construction or reset, and disposed by reset.
     */
    private Disposable audioPreviewDisposable;


    private Path waveformPath = new Path();
    /**
     * Stays null until a preview event for the current clip's path arrives, so no waveform is
     * drawn before then.
     */
    private XEditAudioWaveform waveform;

    private XEditClipSource clipSource;//当前的音频对象
    /**
     * Stored in speed-adjusted frames as floor(mediaDuration / realSpeedRate), e.g. 1000 media
     * frames at speed 2.0 give 500.
     */
    private long maxDuration;//音频的最大时长（即音频实际时长）

    private OnAudioPreviewRangeViewListener onAudioPreviewRangeViewListener;

    public XEditAudioPreviewRangeView(Context context) {
        super(context,null);
        init();
    }

    public XEditAudioPreviewRangeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public XEditAudioPreviewRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnAudioPreviewRangeViewListener(OnAudioPreviewRangeViewListener onAudioPreviewRangeViewListener) {
        this.onAudioPreviewRangeViewListener = onAudioPreviewRangeViewListener;
    }

    public void setWidthPerFrame(float widthPerFrame) {
        this.widthPerFrame = widthPerFrame;
    }

    /**
     * 更新帧
     *
     * @param globalPosition
     */
    public void updatePosition(long globalPosition) {
        // Playback updates are ignored while a handle is held, so the playhead stays put under the
        // finger, and also when no clip is set.
        if (dragType != XEditDragType.NONE) {
            return;
        }
        if (null == clipSource) {
            return;
        }
        // Maps the track position into the clip's media, e.g. globalPosition 300, clip placed at
        // 100 on the track and beginFrame 50 give 250, then clamped to 0..maxDuration.
        currentPosition = globalPosition - clipSource.getOffsetOnTrack() + beginFrame;
        currentPosition = Math.max(0, currentPosition);
        currentPosition = Math.min(maxDuration, currentPosition);
        invalidate();
    }

    public void setClipSource(XEditClipSource clipSource) {
        // Subscribes only once; later calls reuse the subscription, whose callback compares each
        // event's path with whichever clip is current when the event arrives.
        if (null == audioPreviewDisposable) {
            audioPreviewDisposable = XEditRxBus.getInstance()
                    .toObserverable(XEditAudioPreviewEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<XEditAudioPreviewEvent>() {
                        @Override
                        public void accept(XEditAudioPreviewEvent videoPreviewEvent) {
                            if (null != XEditAudioPreviewRangeView.this.clipSource &&
                                    videoPreviewEvent.getMediaPath().equals(XEditAudioPreviewRangeView.this.clipSource.getPath())) {
                                XEditAudioPreviewRangeView.this.onAudioMediaPreviewReceived();
                            }
                        }
                    });
        }
        // clipSource must be non-null, since its getters are called right away.
        this.clipSource = clipSource;
        long offsetInMedia = clipSource.getOffsetInMedia();
        long mediaDuration = clipSource.getMediaDuration();
        float realSpeedRate = clipSource.getRealSpeedRate();
        // Converts media frames to speed-adjusted frames: offsetInMedia 200, mediaDuration 1000,
        // speed 2.0 and duration 300 give currentPosition and beginFrame 100, maxDuration 500 and
        // endFrame 400, which is below the cap of 500.
        currentPosition = Math.round(offsetInMedia / realSpeedRate);
        maxDuration = (long) Math.floor(mediaDuration / realSpeedRate);
        beginFrame = currentPosition;
        endFrame = beginFrame + clipSource.getDuration();
        endFrame = Math.min(maxDuration, endFrame);
        waveformPath.reset();
        createPreviews();
    }

    /**
     * Stops listening and clears the clip and waveform; a later setClipSource subscribes again.
     * While clipSource is null, touches get the default LinearLayout handling.
     */
    public void reset() {
        if (null != audioPreviewDisposable) {
            audioPreviewDisposable.dispose();
            audioPreviewDisposable = null;
        }
        clipSource = null;
        waveformPath.reset();
        waveform = null;
        invalidate();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        //设置背景颜色
        setBackgroundColor(Color.parseColor("#212025"));
        waveformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waveformPaint.setColor(Color.parseColor("#2E9CFC"));
        waveformPaint.setStyle(Paint.Style.FILL);
        // Horizontal inset on each side; onDraw shifts the canvas by it and the touch code
        // subtracts it, so frame 0 lines up with the end of the left margin.
        defaultMargin = PixelUtil.dp2px(getContext(), 25);
        previewDrawBottom = PixelUtil.dp2px(getContext(), 50);

        marginPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marginPaint.setStyle(Paint.Style.FILL);
        marginPaint.setColor(Color.parseColor("#212025"));

        invalidRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        invalidRangePaint.setStyle(Paint.Style.FILL);
        // Same colour as the background but semi-transparent, so the waveform outside the chosen
        // range shows dimmed.
        invalidRangePaint.setColor(Color.parseColor("#80212025"));

        positionPaint = new Paint();
        positionPaint.setAntiAlias(true);
        positionPaint.setStrokeWidth(PixelUtil.dp2px(getContext(), 2));
        positionPaint.setColor(Color.parseColor("#F3F7FA"));
        positionPaint.setStyle(Paint.Style.STROKE);

        dragTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dragTimePaint.setTextSize(PixelUtil.sp2px(getContext(), 8));
        dragTimePaint.setTypeface(Typeface.DEFAULT);
        dragTimePaint.setTextAlign(Paint.Align.CENTER);
        dragTimePaint.setColor(Color.parseColor("#FFFFFF"));
        dragTimeBounds = new Rect();

        //初始化左右矩形及绘图
        leftRect = new RectF();
        rightRect = new RectF();
        topRect = new RectF();
        bottomRect = new RectF();
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.parseColor("#FFFFFF"));
        dragBitmapWidth = PixelUtil.dp2px(getContext(), 20);
        lineWidth = PixelUtil.dp2px(getContext(), 2);
        dragIncrement = PixelUtil.dp2px(getContext(), 10);
        leftDragRect = new RectF();
        rightDragRect = new RectF();
        leftBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.xedit_icon_av_clip_drag_left);
        rightBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.xedit_icon_av_clip_drag_right);

    }

    /**
     * Runs on the main thread because of observeOn; fetches the waveform built for the current
     * clip and redraws.
     */
    private void onAudioMediaPreviewReceived() {
        waveformPath.reset();
        waveform = XEditMediaPreviewManager.getInstance()
                .getAudioPreview(clipSource);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // From here on, x = 0 is frame 0.
        canvas.translate(defaultMargin, 0);
        if (null != waveform) {
            // The outline is rebuilt from the waveform on every draw because its horizontal
            // spacing depends on the current view width.
            calculateWaveformPath(previewDrawBottom);
            canvas.drawPath(waveformPath, waveformPaint);
        }

        //绘制两边的边距
        canvas.drawRect(-defaultMargin, 0, 0, getHeight(), marginPaint);
        canvas.drawRect(getWidth() - defaultMargin * 2, 0, getWidth() - defaultMargin, getHeight(), marginPaint);

        float beginLeftX = beginFrame * widthPerFrame;
        //计算右边位置，以截断的最后一个位置为区域右侧坐标
        float beginRightX = endFrame * widthPerFrame;
        // Everything left of the in-point and right of the out-point is dimmed, e.g. beginFrame 5
        // and endFrame 8 at 10 px per frame dim x < 50 and x >= 80.
        canvas.drawRect(0, 0, beginLeftX, previewDrawBottom, invalidRangePaint);
        canvas.drawRect(beginRightX, 0, getWidth(), previewDrawBottom, invalidRangePaint);

        //绘制左右拖动边框矩形
        leftRect.set(beginLeftX - dragBitmapWidth, 0, beginLeftX, previewDrawBottom);
        rightRect.set(beginRightX, 0, beginRightX + dragBitmapWidth, previewDrawBottom);

        //绘制选中所夹区域
        topRect.set(beginLeftX, 0, beginRightX, lineWidth);
        bottomRect.set(beginLeftX, previewDrawBottom-lineWidth, beginRightX, previewDrawBottom);

        //实际拖动的区域
        leftDragRect.set(leftRect.left - dragIncrement, leftRect.top - dragIncrement,
                leftRect.right + dragIncrement, leftRect.bottom + dragIncrement);
        rightDragRect.set(rightRect.left - dragIncrement, rightRect.top - dragIncrement,
                rightRect.right + dragIncrement, rightRect.bottom + dragIncrement);
        //绘图左右两侧拖动图标
        canvas.drawBitmap(leftBitmap, null, leftRect, null);
        canvas.drawBitmap(rightBitmap, null, rightRect, null);

        //绘制选中所夹区域
        canvas.drawRect(topRect, rectPaint);
        canvas.drawRect(bottomRect, rectPaint);

        //绘制进度位置
        canvas.drawLine(widthPerFrame * currentPosition, 0, widthPerFrame * currentPosition, previewDrawBottom, positionPaint);

        //绘制拖动位置的时间
        if (dragType != XEditDragType.NONE){
            String duration;
            float centerX;
            if (dragType == XEditDragType.LEFT){
                // Shows the in-point while the left handle is dragged and the out-point while the
                // right one is, both formatted from frames.
                duration = StringUtil.parseMMSSFromFrames(beginFrame);
                centerX = leftRect.left;
            } else {
                duration = StringUtil.parseMMSSFromFrames(endFrame);
                centerX = rightRect.left;
            }
            // 获取文本宽高
            dragTimePaint.getTextBounds(duration, 0, duration.length(), dragTimeBounds);
            // With centred alignment, shifting by half the text width puts the text's left edge on
            // the handle's left edge; the baseline is the bottom of the view, below the waveform
            // band.
            centerX += dragTimeBounds.width()/2f;
            canvas.drawText(duration,centerX,getHeight(),dragTimePaint);
        }
    }

    //按下、抬起的状态，返回和子控件的拖动事件冲突
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a clip, the view behaves as a plain LinearLayout.
        if (null == clipSource) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                lastX = x;
                // The view x is shifted by defaultMargin to match the translated drawing
                // coordinates. The left handle is tested first, so it wins where the two hit areas
                // overlap.
                isDragLeft = isInLeftDragRect(x - defaultMargin, y);
                if (isDragLeft) {
                    dragType = XEditDragType.LEFT;
                    if (null != onAudioPreviewRangeViewListener) {
                        onAudioPreviewRangeViewListener.onAudioRangeDragStart(clipSource, dragType);
                    }
                    // Returning true takes the gesture from child views, so the following move and
                    // up events reach onTouchEvent.
                    return true;
                }
                isDragRight = isInRightDragRect(x - defaultMargin, y);
                if (isDragRight) {
                    dragType = XEditDragType.RIGHT;
                    if (null != onAudioPreviewRangeViewListener) {
                        onAudioPreviewRangeViewListener.onAudioRangeDragStart(clipSource, dragType);
                    }
                    return true;
                }
            }
            // A press outside both handles leaves both flags false, and the default code handles
            // the touch.
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    //只有父控件返回false， 移动和抬起才会起作用
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null == clipSource) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (isDragLeft) {
                    int x = (int) ev.getX();
                    // Passes the pixel change since the last event and then advances lastX, so
                    // each move applies only its own delta.
                    leftDrag(x - lastX);
                    lastX = x;
                    return true;
                }
                if (isDragRight) {
                    int x = (int) ev.getX();
                    rightDrag(x - lastX);
                    lastX = x;
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isDragLeft || isDragRight) {
                    if (null != onAudioPreviewRangeViewListener) {
                        // The listener is told before dragType goes back to NONE, so it still sees
                        // which handle was released.
                        onAudioPreviewRangeViewListener.onAudioRangeDragEnd(clipSource, dragType);
                    }
                    dragType = XEditDragType.NONE;
                    // performClick clears isDragLeft and isDragRight, which ends the drag.
                    performClick();
                    invalidate();
                    return true;
                }
            }
            break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        isDragLeft = false;
        isDragRight = false;
        return super.performClick();
    }

    /**
     * Expects x already shifted into drawing coordinates; RectF.contains counts the left and top
     * edges as inside and the right and bottom edges as outside.
     */
    public boolean isInLeftDragRect(int x, int y) {
        RectF rectF = new RectF(leftDragRect.left, leftDragRect.top, leftDragRect.right, leftDragRect.bottom);
        return rectF.contains(x, y);
    }

    public boolean isInRightDragRect(int x, int y) {
        RectF rectF = new RectF(rightDragRect.left, rightDragRect.top, rightDragRect.right, rightDragRect.bottom);
        return rectF.contains(x, y);
    }


    /**
     * Moves the in-point by slide pixels, keeps it at 0 or more and at least two frames before the
     * out-point, then rounds it to a whole frame. E.g. at 10 px per frame with beginFrame 5,
     * endFrame 8 and slide +20, 70 is within 20 px of 80, so it becomes 60: beginFrame 6, duration
     * 2.
     */
    private void leftDrag(int slide) {
        //计算右侧的中线坐标，用于判断是否越界
        float beginRightX = endFrame * widthPerFrame;
        float beginLeftX = beginFrame * widthPerFrame;

        float newLeftPosition = beginLeftX + slide;
        if (newLeftPosition < 0) {
            newLeftPosition = 0;
        } else if (beginRightX - newLeftPosition < 2 * widthPerFrame) {
            newLeftPosition = beginRightX - 2 * widthPerFrame;
        }
        beginFrame = Math.round(newLeftPosition / widthPerFrame);
        // Converts back to media frames by multiplying by the speed rate. The end stays, so the
        // duration shrinks or grows by what the in-point moved.
        clipSource.setOffsetInMedia(Math.round(beginFrame * clipSource.getRealSpeedRate()));
        clipSource.setDuration(endFrame - beginFrame);
        invalidate();
        if (null != onAudioPreviewRangeViewListener) {
            onAudioPreviewRangeViewListener.onAudioRangeDragChange(clipSource, dragType);
        }
    }

    /**
     * Moves the out-point by slide pixels, capped at the view width and kept at least two frames
     * after the in-point, then rounds it and caps it at maxDuration; the media offset does not
     * change. E.g. at 10 px per frame with beginFrame 5, endFrame 8 and slide -25, 55 is within 20
     * px of 50, so it becomes 70: endFrame 7.
     */
    private void rightDrag(int slide) {
        float beginLeftX = beginFrame * widthPerFrame;//区域的左侧，此移动过程左侧不变
        float beginRightX = endFrame * widthPerFrame;//区域的右侧位置
        float newRightPosition = beginRightX + slide;
        if (newRightPosition > getWidth()) {
            newRightPosition = getWidth();
        } else if (newRightPosition - beginLeftX < 2 * widthPerFrame) {
            newRightPosition = beginLeftX + 2 * widthPerFrame;
        }
        endFrame = Math.round(newRightPosition / widthPerFrame);
        endFrame = Math.min(maxDuration, endFrame);
        clipSource.setDuration(endFrame - beginFrame);
        invalidate();
        if (null != onAudioPreviewRangeViewListener) {
            onAudioPreviewRangeViewListener.onAudioRangeDragChange(clipSource, dragType);
        }
    }

    /**
     * Only AUDIO clips request a waveform; the result comes back as an audio preview event,
     * handled by the subscription set up in setClipSource.
     */
    private void createPreviews() {
        if (clipSource.getClipType() == XEditClipSource.ClipType.AUDIO) {
            XEditMediaPreviewManager.getInstance().createAudioPreview(clipSource);
        }
    }

    /**
     * Builds a filled outline, mirrored about the middle of a band of the given height, from the
     * waveform's gains spread evenly over the width between the margins. The gains are smoothed,
     * scaled into 0..255 and cut at low and high percentiles. Each is then mapped to 0..1, squared
     * and used as the distance from the centre line.
     */
    private void calculateWaveformPath(int height) {
        waveformPath.reset();
        // With no gains the path stays empty, so nothing is drawn.
        if (waveform.getGains() == null) {
            return;
        }
        int[] heights = waveform.getGains();
        int count = waveform.getGains().length;
        double[] smoothHeights = new double[count];
        // Three-point moving average, where each end averages only itself and its neighbour: gains
        // 3, 6, 9 become 4.5, 6, 7.5. One or two gains are copied unchanged.
        if (count == 1) {
            smoothHeights[0] = heights[0];
        } else if (count == 2) {
            smoothHeights[0] = heights[0];
            smoothHeights[1] = heights[1];
        } else if (count > 2) {
            smoothHeights[0] = (double) (heights[0] / 2.0 + heights[1] / 2.0);
            for (int i = 1; i < count - 1; i++) {
                smoothHeights[i] = (double) (heights[i - 1] / 3.0 + heights[i] / 3.0 + heights[i + 1] / 3.0);
            }
            smoothHeights[count - 1] = (double) (heights[count - 2] / 2.0 + heights[count - 1] / 2.0);
        }

        // Find the maximum valued sample
        double samplesMax = 1;
        for (int i = 0; i < count; i++) {
            if (smoothHeights[i] > samplesMax) {
                samplesMax = smoothHeights[i];
            }
        }
        // Normalize the peak value to max allowed sample value
        double scaleFactor = 1;
        if (samplesMax > 255) {
            scaleFactor = 255.0 / samplesMax;
        }

        // Build histogram of 256 bins and figure out the new scaled max
        samplesMax = 0;
        // Counts the smoothed values per integer level 0..255 and records the highest level
        // actually used.
        int[] histogram = new int[256];
        for (int i = 0; i < count; i++) {
            int smoothedNormalizedSampleValue = (int) (smoothHeights[i] * scaleFactor);
            if (smoothedNormalizedSampleValue < 0) {
                smoothedNormalizedSampleValue = 0;
            }
            if (smoothedNormalizedSampleValue > 255) {
                smoothedNormalizedSampleValue = 255;
            }
            if (smoothedNormalizedSampleValue > samplesMax) {
                samplesMax = smoothedNormalizedSampleValue;
            }
            histogram[smoothedNormalizedSampleValue]++;
        }

        // Lower bound: the value below which about 5 percent of the samples lie
        double histogramTotal = 0;
        for (int i = 0; histogramTotal < 255 && i < count / 20; i += histogram[(int) histogramTotal], histogramTotal++)
            ;

        // Upper bound: skip the top 1 percent of the samples
        for (int i = 0; samplesMax > 2 && i < count / 100; i += histogram[(int) samplesMax], samplesMax--)
            ;

        // Chooses the level mapped to full height. A top level of at most 50 uses 80, and a top
        // level up to 119 uses 142. Louder audio uses its top level plus 10.
        int lowestAllowedValue = 80;
        if (samplesMax <= 50) {
            lowestAllowedValue = 80;
        } else if (samplesMax > 50 && samplesMax < 120) {
            lowestAllowedValue = 142;
        } else {
            lowestAllowedValue = (int) samplesMax + 10;
        }

        // Half the band height minus one. The lower edge starts one pixel below it, so silent
        // parts still leave a thin line.
        float half = height * 0.5f - 1;
        // Horizontal step between values, e.g. a 700 px view with 25 px margins and 130 values
        // gives 5 px.
        float waveformItemWidth = (getWidth() - defaultMargin * 2) / (float)count;

        // Each value becomes (scaled value - lower bound) / (full level - lower bound), clamped to
        // 0..1 and squared, so quiet parts shrink more than loud ones; e.g. 0.5 becomes 0.25 of
        // half the height.
        double scaleChange = lowestAllowedValue - histogramTotal;
        // Top edge, drawn left to right above the centre line.
        for (int i = 0; i < count; i++) {
            double valueBetweenZeroAndOne = Math.min(1.0, Math.max(0.0, ((scaleFactor * smoothHeights[i]) - histogramTotal) / scaleChange));
            if (i == 0) {
                waveformPath.moveTo(i * waveformItemWidth, half - (float) (valueBetweenZeroAndOne * valueBetweenZeroAndOne * half));
            } else {
                waveformPath.lineTo(i * waveformItemWidth, half - (float) (valueBetweenZeroAndOne * valueBetweenZeroAndOne * half));
            }
        }

        // Bottom edge, traced back from right to left below the centre line and closed at the
        // first point, giving one filled shape.
        for (int i = count - 1; i >= 0; i--) {
            double valueBetweenZeroAndOne = Math.min(1.0, Math.max(0.0, ((scaleFactor * smoothHeights[i]) - histogramTotal) / scaleChange));
            waveformPath.lineTo(i * waveformItemWidth, half + 1 + (float) (valueBetweenZeroAndOne * valueBetweenZeroAndOne * half));
            if (i == 0) {
                waveformPath.close();
            }
        }
    }

    /**
     * Callbacks for a handle drag. Start comes on the press, change after every move once the
     * clip's offset and duration are updated, and end on release or cancel. Each receives the clip
     * object the view edits.
     */
    public interface OnAudioPreviewRangeViewListener {
        void onAudioRangeDragStart(XEditClipSource audioAsset, XEditDragType dragType);

        void onAudioRangeDragChange(XEditClipSource audioAsset, XEditDragType dragType);

        void onAudioRangeDragEnd(XEditClipSource audioAsset, XEditDragType dragType);
    }
}
