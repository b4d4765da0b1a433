/*
 * Shows an audio clip's beat marks over its waveform in a horizontally scrolling strip, where the
 * frame under the screen centre is the one being edited. setClipSource builds a container of two
 * half-screen spacers around an XEditClipBeatView, loads the clip's beat marks and, after the
 * first layout, scrolls to the engine's play position. Every scroll change re-finds the beat near
 * the centre and reports ADD or DELETE to the listener; changeBeatFrame then adds or removes a
 * beat there, and getBeatMarks returns the edited list. A two-finger pinch changes the static
 * per-frame width, which the beat view follows through an RxBus event, and a 50 ms poll after
 * touch up or cancel reports when scrolling stops.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.rxevent.XEditClipBeatFrameWidthUpdateEvent;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 剪辑声音节拍预览，节拍滚动视图
 */
public class XEditClipBeatScrollView extends HorizontalScrollView {

    /**
     * 默认的每帧宽度
     */
    public static final int CLIP_BEAT_DEFAULT_PER_FRAME_WIDTH = (int) (XEditServiceManager.getInstance().getService().getApplication().getResources().getDimension(R.dimen.timeline_default_per_frame_width) + 0.5f);

    /**
     * 当前的每帧宽度
     */
    public static float CLIP_BEAT_PER_FRAME_WIDTH;

    /**
     * 节拍滚动状态变更回调
     */
    public interface OnClipBeatScrollViewListener {

        /**
         * 滚动位置变更回调
         *
         * @param scrollX X轴的滚动距离
         */
        void onClipBeatScrollViewScrolled(int scrollX);

        /**
         * 滚动类型变更回调
         *
         * @param scrollType 滚动类型
         */
        void onClipBeatScrollViewScrollTypeChanged(ScrollType scrollType);

        /**
         * 节拍操作状态变更回调
         *
         * @param beatState 节拍操作状态
         */
        void onClipBeatScrollViewBeatStateChanged(BeatState beatState);

        /**
         * 获取当前播放位置
         *
         * @return 当前播放位置
         */
        long onClipBeatScrollViewGetCurrentPosition();

    }

    /**
     * 节拍滚动类型
     */
    public enum ScrollType {

        /**
         * 空闲
         */
        IDLE,

        /**
         * 触摸滚动
         */
        TOUCH_SCROLL,

        /**
         * 惯性滚动
         */
        FLING,

    }

    /**
     * 节拍操作状态
     */
    public enum BeatState {

        /**
         * 添加
         */
        ADD,

        /**
         * 删除
         */
        DELETE,

    }

    /**
     * All three constructors run init, which resets the static per-frame width to the default, so
     * creating a new instance undoes any zoom left in that shared field.
     */
    public XEditClipBeatScrollView(Context context) {
        super(context);
        init();
    }

    public XEditClipBeatScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XEditClipBeatScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 节拍滚动回调
     */
    private OnClipBeatScrollViewListener onClipBeatScrollViewListener;

    /**
     * 音频片段资源对象
     */
    private XEditClipSource clipSource;

    /**
     * 容纳节拍网格视图的线性布局容器
     */
    private LinearLayout beatContainer;

    /**
     * 节拍网格视图
     */
    private XEditClipBeatView beatView;

    /**
     * 滚动是否已经加载就绪
     */
    private boolean scrollReady = false;

    /**
     * 滚动停止判定Handler
     */
    private Handler scrollHandler = new Handler();

    /**
     * 滚动类型
     */
    private ScrollType scrollType = ScrollType.IDLE;

    /**
     * 当前的滚动距离
     */
    private int currentScrollX;

    /**
     * 滚动停止判定切入Handler门闸任务对象
     */
    private Runnable scrollRunnable = new Runnable() {

        // Posted on touch up or cancel; it polls every 50 ms and compares the scroll offset with
        // the value saved by the previous poll, so scrolling counts as stopped only once the
        // offset holds still between two checks.
        @Override
        public void run() {
            // Equal offsets end the loop: the type goes back to IDLE, pending posts of this task
            // are dropped and performClick runs once scrolling has settled.
            if (getScrollX() == currentScrollX) {
                scrollType = ScrollType.IDLE;
                if (onClipBeatScrollViewListener != null) {
                    onClipBeatScrollViewListener.onClipBeatScrollViewScrollTypeChanged(scrollType);
                }
                scrollHandler.removeCallbacks(this);
                performClick();
            } else {
                // A changed offset means the view is still flinging after the finger lifted; the
                // new offset is saved for the next comparison and another check is queued.
                scrollType = ScrollType.FLING;
                if (onClipBeatScrollViewListener != null) {
                    onClipBeatScrollViewListener.onClipBeatScrollViewScrollTypeChanged(scrollType);
                }
                currentScrollX = getScrollX();
                scrollHandler.postDelayed(this, 50);
            }
        }

    };

    /**
     * 节拍画笔
     */
    private Paint beatPaint;

    /**
     * 节拍位置集合
     */
    private List<Long> beatFrames = new ArrayList<>();

    /**
     * 当前聚焦的节拍帧
     */
    private long focusBeatFrame = -1;

    /**
     * 当前的节拍操作状态
     */
    private BeatState beatState;

    /**
     * 节拍点半径
     */
    private int beatRadius;

    /**
     * 节拍点圆心Y坐标
     */
    private int beatCircleY;

    /**
     * 是否缩放中
     */
    private boolean isScale = false;

    /**
     * 间距
     */
    private float scaleSpacing;

    /**
     * 节拍缩放值
     */
    private float clipBeatScale = 1.0f;

    /**
     * 初始化
     */
    private void init() {

        // The field is static, so this also resets the width that XEditClipBeatView reads when it
        // sizes itself.
        CLIP_BEAT_PER_FRAME_WIDTH = CLIP_BEAT_DEFAULT_PER_FRAME_WIDTH;

        // 线性布局容器
        beatContainer = new LinearLayout(getContext());
        beatContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container holds left spacer, beat view (inserted later at index 1 by setClipSource)
        // and right spacer; it wraps its content, so its width and the scroll range follow the
        // beat view.
        addView(beatContainer, ViewGroup.LayoutParams.WRAP_CONTENT, PixelUtil.dp2px(getContext(), 54f));

        // 左侧间距
        View seperator = new View(getContext());
        // Half-screen spacers on both sides let scroll offset 0 put the clip's first frame at the
        // screen centre and let the last frame reach the centre too, so scrollX is the pixel
        // distance from the clip start to the centre line.
        beatContainer.addView(seperator, new LinearLayout.LayoutParams(XEditTimeLineView.HALF_SCREEN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));

        // 右侧间距
        View seperator2 = new View(getContext());
        beatContainer.addView(seperator2, new LinearLayout.LayoutParams(XEditTimeLineView.HALF_SCREEN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));

        beatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        beatPaint.setColor(Color.parseColor("#FEE76A"));
        beatPaint.setStyle(Paint.Style.FILL);

        // Beat dots use this radius, doubled for the focused one; twice the radius is also the
        // pixel tolerance used by findFocusBeatFrame.
        beatRadius = PixelUtil.dp2px(getContext(), 2f);

        beatCircleY = PixelUtil.dp2px(getContext(), 64f);

    }

    /**
     * 设置视图回调监听
     *
     * @param onClipBeatScrollViewListener 节拍视图回调
     */
    public void setOnClipBeatScrollViewListener(OnClipBeatScrollViewListener onClipBeatScrollViewListener) {
        this.onClipBeatScrollViewListener = onClipBeatScrollViewListener;
    }

    /**
     * 设置音频片段资源对象
     *
     * @param clipSource 音频片段资源对象
     */
    public void setClipSource(XEditClipSource clipSource) {

        this.clipSource = clipSource;

        // 监听视图布局结束事件，布局完成后再定位到当前播放位置
        beatContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener removes itself, so the scroll below runs only once, after the first
                // layout that follows this call.
                beatContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Until this flag is set, onScrollChanged does not forward offsets to the
                // listener, so scrolls before the first layout are not reported.
                scrollReady = true;

                long currentPosition = XEditEngine.getInstance().getCurrentPosition();
                long position = currentPosition - XEditClipBeatScrollView.this.clipSource.getOffsetOnTrack();
                // Example: play position 500, clip offset on track 200 and width 10 px give frame
                // 300 and scrollX 3000.
                int currentX = (int) Math.ceil(position * CLIP_BEAT_PER_FRAME_WIDTH);

                int scrollX = getScrollX();
                scrollTo(currentX, 0);
                // scrollTo reports nothing when the view is already there (at or before the clip's
                // start), so the state is then set in place as a scroll would set it.
                if (getScrollX() == scrollX) {
                    onScrollChanged(scrollX, 0, scrollX, 0);
                }

            }

        });

        // 移除旧的节拍预览视图
        if (beatView != null) {
            // Disposing the old beat view drops its RxBus subscriptions before it leaves the
            // container.
            beatView.dispose();
            beatContainer.removeView(beatView);
            beatView = null;
        }

        beatView = new XEditClipBeatView(getContext());
        // Width 0 is only a placeholder; XEditClipBeatView.onMeasure forces its own computed
        // width.
        beatContainer.addView(beatView, 1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        beatView.setClipSource(clipSource);

        // 接收节拍数据
        beatFrames.clear();
        long[] beatMarks = clipSource.getBeatMarks();
        // Finding the focus here also sets beatState, which changeBeatFrame switches on; until
        // this or a scroll change runs, beatState is still null.
        if (beatMarks != null && beatMarks.length > 0) {
            for (long beatMark : beatMarks) {
                beatFrames.add(beatMark);
            }
            // 查找当前聚焦的节拍点
            findFocusBeatFrame();
            invalidate();
        }

    }

    /**
     * 切换节拍打点状态
     */
    public void changeBeatFrame() {

        // The action follows beatState as last set by findFocusBeatFrame: with no beat near the
        // centre it adds one, otherwise it removes the focused one, and either way the focus is
        // searched again and the view redrawn.
        long position;

        switch (beatState) {
            case ADD:
                // The centre frame is offsetInMedia plus scrollX divided by the frame width,
                // rounded, then clamped to 0..mediaDuration - 1; for example offset 100, scrollX
                // 505 and width 10 give 100 + round(50.5) = 151.
                position = Math.max(0, clipSource.getOffsetInMedia() + Math.round(getScrollX() / CLIP_BEAT_PER_FRAME_WIDTH));
                position = Math.min(clipSource.getMediaDuration() - 1, position);
                // New beats are appended, so the list keeps insertion order rather than being
                // sorted.
                beatFrames.add(position);
                findFocusBeatFrame();
                invalidate();
                break;

            case DELETE:
                // The long is boxed, so this removes the first entry equal to the focused frame,
                // not the element at that index.
                beatFrames.remove(focusBeatFrame);
                findFocusBeatFrame();
                invalidate();
                break;

        }

    }

    /**
     * 重置视图状态
     */
    public void reset() {
        // Restores what a fresh view has: unit zoom, default shared width, no beat view, no beats,
        // and scroll reports muted until the next setClipSource layout.
        isScale = false;
        scaleSpacing = 0f;
        clipBeatScale = 1.0f;
        CLIP_BEAT_PER_FRAME_WIDTH = CLIP_BEAT_DEFAULT_PER_FRAME_WIDTH;
        if (beatView != null) {
            beatView.dispose();
            beatContainer.removeView(beatView);
            beatView = null;
        }
        beatFrames.clear();
        scrollReady = false;
    }

    /**
     * 获取当前片段的节拍帧集合
     *
     * @return 节拍帧集合
     */
    public long[] getBeatMarks() {
        // Unboxes the list in its current order, with edited beats where they were added; an empty
        // list gives an empty array.
        long[] beatMarks = new long[beatFrames.size()];
        for (int i = 0; i < beatFrames.size(); i++) {
            beatMarks[i] = beatFrames.get(i);
        }
        return beatMarks;
    }

    /**
     * 寻找聚焦当前屏幕中心的节拍帧
     */
    private void findFocusBeatFrame() {
        // Clearing first means the listener hears ADD on every call, followed by DELETE when a
        // beat is found.
        clearFocusBeatFrame();
        for (long beatFrame : beatFrames) {
            // A beat's x in the strip is its distance from offsetInMedia in frames times the
            // width; scrollX measures the centre line the same way, so the two compare directly.
            float beatX = (float) (beatFrame - clipSource.getOffsetInMedia()) * CLIP_BEAT_PER_FRAME_WIDTH;
            // Only the first beat within twice the radius on either side is focused; with radius 4
            // px, a beat at x 500 is focused for scrollX 492 to 508.
            if (getScrollX() >= beatX - beatRadius * 2 && getScrollX() <= beatX + beatRadius * 2) {
                setFocusBeatFrame(beatFrame);
                break;
            }
        }
    }

    /**
     * 清除聚焦当前帧状态，进入添加模式
     */
    private void clearFocusBeatFrame() {
        focusBeatFrame = -1;
        beatState = BeatState.ADD;
        if (onClipBeatScrollViewListener != null) {
            onClipBeatScrollViewListener.onClipBeatScrollViewBeatStateChanged(beatState);
        }
    }

    /**
     * 设置聚焦当前帧状态，进入删除模式
     *
     * @param focusBeatFrame 聚焦节拍帧
     */
    private void setFocusBeatFrame(long focusBeatFrame) {
        this.focusBeatFrame = focusBeatFrame;
        beatState = BeatState.DELETE;
        if (onClipBeatScrollViewListener != null) {
            onClipBeatScrollViewListener.onClipBeatScrollViewBeatStateChanged(beatState);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (long beatFrame : beatFrames) {
            // Only beats inside the clip's span in the media, offsetInMedia to offsetInMedia plus
            // duration inclusive, are drawn.
            if (beatFrame >= clipSource.getOffsetInMedia() && beatFrame <= clipSource.getOffsetInMedia() + clipSource.getDuration()) {
                // HALF_SCREEN_WIDTH is added because the left spacer shifts the clip start that
                // far into the content.
                canvas.drawCircle((beatFrame - clipSource.getOffsetInMedia()) * CLIP_BEAT_PER_FRAME_WIDTH + XEditTimeLineView.HALF_SCREEN_WIDTH, beatCircleY, beatRadius * (beatFrame == focusBeatFrame ? 2 : 1), beatPaint);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Focus is recomputed on every offset change, so the ADD or DELETE state tracks the centre
        // during drags and flings alike.
        findFocusBeatFrame();
        if (onClipBeatScrollViewListener != null && scrollReady) {
            onClipBeatScrollViewListener.onClipBeatScrollViewScrolled(l);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return super.onInterceptTouchEvent(ev);
            // 多点触屏
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch; returning true takes the gesture from child
                // views so the following moves reach onTouchEvent.
                isScale = true;
                scaleSpacing = distance(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_UP:
                // 多点触屏拦截事件
                if (isScale) {
                    return true;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // 滚动中
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() >= 2 && isScale) {
                    float totalSpacing = distance(ev);
                    float currentClipBeatScale = totalSpacing / scaleSpacing;
                    // The new width is the default times the scale committed at the last pinch end
                    // times the current finger-spacing ratio, clamped to 1..8 × default; e.g.
                    // default 10, committed scale 1, spacing from 100 to 200 px gives 20.
                    float targetClipBeatScale = CLIP_BEAT_DEFAULT_PER_FRAME_WIDTH * clipBeatScale * currentClipBeatScale;
                    targetClipBeatScale = Math.max(1f, targetClipBeatScale);
                    targetClipBeatScale = Math.min(CLIP_BEAT_DEFAULT_PER_FRAME_WIDTH * 8, targetClipBeatScale);
                    // An unchanged width skips the re-centring scroll and the update event.
                    if (targetClipBeatScale == CLIP_BEAT_PER_FRAME_WIDTH) {
                        return true;
                    }
                    CLIP_BEAT_PER_FRAME_WIDTH = targetClipBeatScale;
                    if (onClipBeatScrollViewListener != null) {
                        long currentPosition = onClipBeatScrollViewListener.onClipBeatScrollViewGetCurrentPosition();
                        // The play position is kept at the centre with the new width.
                        int relativeX = (int) Math.ceil(currentPosition * CLIP_BEAT_PER_FRAME_WIDTH);
                        scrollTo(relativeX, 0);
                    }
                    // The event makes each XEditClipBeatView re-run setClipSource and resize to
                    // the new width.
                    XEditRxBus.getInstance().post(new XEditClipBeatFrameWidthUpdateEvent());
                    return true;
                }
                // The first move of a plain drag reports TOUCH_SCROLL and cancels any stop poll
                // still pending from an earlier fling.
                if (scrollType != ScrollType.TOUCH_SCROLL) {
                    scrollType = ScrollType.TOUCH_SCROLL;
                    if (onClipBeatScrollViewListener != null) {
                        onClipBeatScrollViewListener.onClipBeatScrollViewScrollTypeChanged(scrollType);
                    }
                    scrollHandler.removeCallbacks(scrollRunnable);
                }
                break;
            // 抬起
            case MotionEvent.ACTION_UP:
                // The poll starts on both up and cancel, so IDLE is eventually reported however
                // the touch ends.
                scrollHandler.post(scrollRunnable);
                break;
            // 取消
            case MotionEvent.ACTION_CANCEL:
                scrollHandler.post(scrollRunnable);
                break;
            // 多点触屏
            case MotionEvent.ACTION_POINTER_DOWN:
                isScale = true;
                scaleSpacing = distance(ev);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer is still counted by getPointerCount, so one is subtracted.
                int pointCount = ev.getPointerCount() - 1;
                if (pointCount < 2 && isScale) {
                    // Committing the ratio lets the next pinch start from the current zoom: width
                    // 20 over default 10 stores 2. With two or more fingers left, the event falls
                    // through to the default handling.
                    clipBeatScale = CLIP_BEAT_PER_FRAME_WIDTH / CLIP_BEAT_DEFAULT_PER_FRAME_WIDTH;
                    isScale = false;
                    return true;
                }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 获取两指之间的间距
     *
     * @param ev 触摸事件对象
     * @return 间距
     */
    private float distance(MotionEvent ev) {
        // Only pointers 0 and 1 are measured, so this needs at least two pointers and ignores any
        // further fingers.
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
