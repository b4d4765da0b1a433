/*
 * Draws an audio clip's waveform as a filled, vertically mirrored shape on a background strip,
 * sized from the static per-frame width in XEditClipBeatScrollView and the clip's speed.
 * setClipSource computes the view width and left shift, requests a layout and asks
 * XEditMediaPreviewManager to build the audio preview; an RxBus preview event with the matching
 * media path then loads the gains, and onDraw turns them into a path. A frame-width event re-runs
 * setClipSource, so the owner must call dispose to drop both subscriptions when the view is
 * discarded.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.rxevent.XEditAudioPreviewEvent;
import com.ds.xedit.rxevent.XEditClipBeatFrameWidthUpdateEvent;
import com.ds.xedit.utils.XEditAudioWaveform;
import com.ds.xedit.utils.XEditMediaPreviewManager;
import com.ds.xedit.utils.XEditRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class XEditClipBeatView extends LinearLayout {

    public XEditClipBeatView(Context context) {
        this(context, null);
    }

    public XEditClipBeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditClipBeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 音频片段资源管理对象
     */
    private XEditClipSource clipSource;

    /**
     * 音浪路径
     */
    private Path waveformPath = new Path();

    /**
     * 音浪数据
     */
    private XEditAudioWaveform waveform;

    /**
     * 背景画笔
     */
    private Paint backgroundPaint;

    /**
     * 音浪色彩
     */
    private Paint waveformPaint;

    /**
     * View宽
     */
    private int width;

    /**
     * 最大支持宽
     */
    private int maxWidth;

    /**
     * 左侧填充
     */
    private int leftPadding;

    /**
     * 刷新每帧宽度订阅对象
     */
    private Disposable frameWidthDisposable;

    /**
     * 音频媒体预览文件准备就绪订阅对象
     */
    private Disposable audioPreviewDisposable;

    /**
     * 初始化
     */
    private void init() {

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.parseColor("#212025"));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#26272C"));
        backgroundPaint.setStyle(Paint.Style.FILL);

        waveformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waveformPaint.setColor(Color.parseColor("#2E9CFC"));
        waveformPaint.setStyle(Paint.Style.FILL);

        dispose();

        frameWidthDisposable = XEditRxBus.getInstance().toObserverable(XEditClipBeatFrameWidthUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<XEditClipBeatFrameWidthUpdateEvent>() {

            @Override
            public void accept(XEditClipBeatFrameWidthUpdateEvent update) {
                // Re-running setClipSource with the stored clip recomputes the widths for the new
                // zoom and requests the preview again.
                setClipSource(clipSource);
            }

        });

        audioPreviewDisposable = XEditRxBus.getInstance().toObserverable(XEditAudioPreviewEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<XEditAudioPreviewEvent>() {

            @Override
            public void accept(XEditAudioPreviewEvent event) {
                // Preview events for other media paths are ignored.
                if (event.getMediaPath().equals(clipSource.getPath())) {
                    onAudioMediaPreviewReceived();
                }
            }

        });

    }

    /**
     * 设置片段资源对象
     *
     * @param clipSource 片段资源对象
     */
    public void setClipSource(XEditClipSource clipSource) {

        this.clipSource = clipSource;

        // 获取当前对象的各个时长
        long startFrame = clipSource.getOffsetInMedia();
        long endFrame = clipSource.getMediaDuration();
        long durationFrames = endFrame - startFrame;
        float speedRate = clipSource.getRealSpeedRate();

        // 初始化初始偏移
        leftPadding = Math.round(startFrame * XEditClipBeatScrollView.CLIP_BEAT_PER_FRAME_WIDTH / speedRate);
        // The negative padding shifts drawing left so that the frame at offsetInMedia lands at x
        // 0.
        leftPadding = -leftPadding;

        // 初始化末尾偏移
        int right = Math.round(XEditClipBeatScrollView.CLIP_BEAT_PER_FRAME_WIDTH * (durationFrames / speedRate - clipSource.getDuration()));
        right = -right;

        // 初始化会被消耗的总宽度
        maxWidth = Math.round(endFrame / clipSource.getRealSpeedRate() * XEditClipBeatScrollView.CLIP_BEAT_PER_FRAME_WIDTH);
        // maxWidth spans the whole media at this speed, while width keeps only the clip's part;
        // the rest is drawn outside the view's bounds.
        width = maxWidth + leftPadding + right;
        requestLayout();

        createWaveform();

    }

    /**
     * 会话释放
     */
    public void dispose() {
        // Either subscription may be null; disposing leaves the fields set, so a second call only
        // disposes them again.
        if (frameWidthDisposable != null) {
            frameWidthDisposable.dispose();
        }
        if (audioPreviewDisposable != null) {
            audioPreviewDisposable.dispose();
        }
    }

    /**
     * 音频媒体预览就绪回调
     */
    private void onAudioMediaPreviewReceived() {
        // Clearing the path and storing the new waveform makes the next onDraw rebuild the path
        // from the new gains.
        waveformPath.reset();
        waveform = XEditMediaPreviewManager.getInstance().getAudioPreview(clipSource);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The computed width overrides whatever the parent offers; height follows the parent's
        // spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(leftPadding, 0);

        // 绘制自身
        int frameHeight = getHeight();
        // The background covers the full media width, not only the visible clip span.
        canvas.drawRect(0, 0, maxWidth, frameHeight, backgroundPaint);

        // 绘制音浪
        if (waveform != null) {
            // The path is rebuilt from the gains on every draw.
            calculateWaveformPath(frameHeight);
            canvas.drawPath(waveformPath, waveformPaint);
        }

    }

    /**
     * 创建音浪预览
     */
    private void createWaveform() {
        // Only AUDIO clips request a preview; for other types the waveform stays null unless a
        // preview event for the same path arrives.
        if (clipSource.getClipType() == XEditClipSource.ClipType.AUDIO) {
            XEditMediaPreviewManager.getInstance().createAudioPreview(clipSource);
        }
    }

    /**
     * 绘制音浪
     *
     * @param frameHeight View高度
     */
    private void calculateWaveformPath(int frameHeight) {

        waveformPath.reset();

        // Without gains the path stays empty and nothing is drawn.
        if (waveform.getGains() == null) return;

        int[] mHeightsAtThisZoomLevel = waveform.getGains();

        // Smooth the gains with their neighbours.
        double value;
        double false_max = 255.0;
        int h_max = 255;
        double h_scaled;
        int[] histogram = new int[h_max + 1];
        int frames = mHeightsAtThisZoomLevel.length;
        double[] heights = new double[frames];
        // Each height is averaged with its neighbours, three-point inside and two-point at the
        // ends; one or two gains are used as they are, and no gains leave the arrays empty so the
        // path stays empty.
        if (frames == 1) {
            heights[0] = mHeightsAtThisZoomLevel[0];
        } else if (frames == 2) {
            heights[0] = mHeightsAtThisZoomLevel[0];
            heights[1] = mHeightsAtThisZoomLevel[1];
        } else if (frames > 2) {
            heights[0] = (mHeightsAtThisZoomLevel[0] / 2.0) + (mHeightsAtThisZoomLevel[1] / 2.0);
            for (int i = 1; i < frames - 1; i++) {
                heights[i] = (mHeightsAtThisZoomLevel[i - 1] / 3.0) + (mHeightsAtThisZoomLevel[i] / 3.0) + (mHeightsAtThisZoomLevel[i + 1] / 3.0);
            }
            heights[frames - 1] = (mHeightsAtThisZoomLevel[frames - 2] / 2.0) + (mHeightsAtThisZoomLevel[frames - 1] / 2.0);
        }

        // Make histogram of heights.
        double maxHeight = 1;
        for (int i = 0; i < frames; i++) {
            if (heights[i] > maxHeight) maxHeight = heights[i];
        }
        // yRatio only scales down: it maps the largest smoothed height to 255 when that exceeds
        // 255 and stays 1 otherwise.
        double yRatio = false_max / maxHeight > 1.f ? 1.f : false_max / maxHeight;
        double maxScaledHeight = 0.0;
        for (int i = 0; i < frames; i++) {
            int h = (int) (yRatio * heights[i]);
            if (h < 0) h = 0;
            if (h > 255) h = 255;
            if (h > maxScaledHeight) {
                maxScaledHeight = h;
            }
            histogram[h]++;
        }

        // Quiet height: lowest level covering 5% of the frames.
        double quietHeight = 0.0;
        // quietHeight climbs through the histogram until at least frames/20 frames are counted,
        // ending one past the last bucket added; with fewer than 20 frames it stays 0.
        for (int count = 0; quietHeight < h_max && count < frames / 20; quietHeight += 1.0) {
            count += histogram[(int) quietHeight];
        }

        // Noise height: highest level after skipping the top 1% of the frames.
        double noiseHeight = maxScaledHeight;
        // Likewise noiseHeight steps down from the top until frames/100 frames are skipped, never
        // below 2; with fewer than 100 frames it stays at the maximum.
        for (int count = 0; noiseHeight > 2.0 && count < frames / 100; noiseHeight -= 1.0) {
            count += histogram[(int) noiseHeight];
        }

        // Make display data which is scaled to the screen.
        if (noiseHeight <= 50) {
            // The top of the display range is 80 for quiet audio, 142 for medium levels, otherwise
            // the noise height plus 10.
            h_scaled = 80;
        } else if (noiseHeight > 50 && noiseHeight < 120) {
            h_scaled = 142;
        } else {
            h_scaled = noiseHeight + 10;
        }

        // dp1 is the half-height each edge can use, one pixel short of the centre; each gain takes
        // maxWidth / frames pixels across.
        float dp1 = 0.5f * frameHeight - 1.0f;
        float width = (float) maxWidth / frames;
        double fRange = h_scaled - quietHeight;
        for (int i = 0; i < frames; i++) {
            // Heights are mapped to 0..1 between quietHeight and h_scaled and squared, so quieter
            // parts shrink more; with frameHeight 100, dp1 is 49 and value 0.5 puts the top edge
            // at 49 − 12.25 = 36.75.
            value = Math.min(1.0, Math.max(0.0, ((yRatio * heights[i]) - quietHeight) / fRange));
            if (i == 0) {
                waveformPath.moveTo(width * i, dp1 - (float) (value * value * dp1));
            } else {
                waveformPath.lineTo(width * i, dp1 - (float) (value * value * dp1));
            }

        }

        // The lower edge is traced back from right to left as the mirror of the upper one, one
        // pixel lower, and closing at the first gain makes a single filled shape.
        for (int i = frames - 1; i >= 0; i--) {
            value = Math.min(1.0, Math.max(0.0, ((yRatio * heights[i]) - quietHeight) / fRange));
            waveformPath.lineTo(width * i, dp1 + 1.0f + (float) (value * value * dp1));
            if (i == 0) {
                waveformPath.close();
            }

        }

    }

}
