/*
 * Draws a horizontal strip of preview tiles for one clip. A white stroked rectangle marks the
 * selectable window, and translucent dark fills cover the rest. setClipSource derives the pixels
 * per frame, caps the window at the screen width minus 70dp per side, sizes the view from the full
 * media duration and asks the preview manager for previews. A bus subscription made in init
 * reloads the bitmap list on the main thread when matching previews are announced. setClipSource
 * must run before drawing or any event, since both read clipSource; setOffsetX moves the window,
 * and dispose ends the subscription.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMediaPreviewBitmap;
import com.ds.xedit.rxevent.XEditAVPreviewEvent;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditMediaPreviewManager;
import com.ds.xedit.utils.XEditRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class XEditClipAreaView extends LinearLayout {
    private XEditClipSource clipSource;
    private Paint validAreaPaint, invalidAreaPaint;
    private Disposable avPreviewDisposable;
    private int maxClipDurationWidth;
    private float widthPerFrame = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
    private List<XEditMediaPreviewBitmap> previewBitmaps = new ArrayList<>();
    private int offsetX;
    private int width;
    private int clipDurationWidth;

    public XEditClipAreaView(Context context) {
        super(context, null);
        init();
    }

    public XEditClipAreaView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public XEditClipAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setClipSource(XEditClipSource source) {
        clipSource = source;
        // One less than the frame count the engine reports, so widths span from the first frame to
        // the last one.
        long duration = XEditEngine.getInstance().getClipDurationWithoutSpeedRateAndSpeedRamping(source) - 1;
        widthPerFrame = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
        clipDurationWidth = Math.round(widthPerFrame * duration);
        // When the default scale overflows the cap, the per-frame width shrinks so the window fits
        // exactly: a cap of 800 and a duration of 100 give 8.0 pixels per frame.
        if (clipDurationWidth > maxClipDurationWidth) {
            clipDurationWidth = maxClipDurationWidth;
            widthPerFrame = maxClipDurationWidth * 1.0f / duration;
        }
        // The whole media is laid out at the same scale, so the window is a fixed-width part of a
        // strip that may be wider.
        width = Math.round((source.getMediaDuration() - 1) * widthPerFrame);
        // The window's stroke is one frame wide.
        validAreaPaint.setStrokeWidth(widthPerFrame);
        // Needed because onMeasure forces the width computed above.
        requestLayout();
        // Previews of the previous clip are dropped before new ones are requested.
        previewBitmaps.clear();
        createPreviews();
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        // The width is unchanged, so only a redraw is needed.
        invalidate();
    }

    public int getClipDurationWidth() {
        return clipDurationWidth;
    }

    public float getWidthPerFrame() {
        return widthPerFrame;
    }

    public void dispose() {
        if (avPreviewDisposable != null) {
            avPreviewDisposable.dispose();
        }
    }

    private void init() {
        setOrientation(HORIZONTAL);
        validAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        validAreaPaint.setStyle(Paint.Style.STROKE);
        validAreaPaint.setColor(Color.WHITE);
        validAreaPaint.setStrokeWidth(widthPerFrame);
        invalidAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        invalidAreaPaint.setStyle(Paint.Style.FILL);
        invalidAreaPaint.setColor(Color.parseColor("#80000000"));
        maxClipDurationWidth = getContext().getResources().getDisplayMetrics().widthPixels - 2 * PixelUtil.dp2px(getContext(), 70.0f);
        // The bus subscription is replaced rather than stacked.
        dispose();
        // observeOn moves list updates to the main thread, the same thread onDraw reads the list
        // on.
        avPreviewDisposable = XEditRxBus.getInstance().toObserverable(XEditAVPreviewEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditAVPreviewEvent>() {
                    @Override
                    public void accept(XEditAVPreviewEvent event) throws Exception {
                        // Both the media path and the reverse flag must match, because forward and
                        // reversed clips of one file get separate previews.
                        if (event.getMediaPath().equals(clipSource.getPath())
                                && event.isReverse() == clipSource.isReverse()) {
                            previewBitmaps.clear();
                            previewBitmaps.addAll(XEditMediaPreviewManager.getInstance().getAVPreviews(clipSource));
                            invalidate();
                        }
                    }
                });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always forced to the computed strip width; the height follows the parent's
        // spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // The last tile may extend past the strip: a width of 250 with tiles 100 wide gives 3
        // tiles.
        int pageCount = (int) Math.ceil(width * 1.0f / XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH);
        XEditMediaPreviewBitmap jumpedAVPreview = null;
        for (int i = 0; i < pageCount; i++) {
            int offsetX = i * XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH;
            int left = offsetX;
            int right = (offsetX += XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH);
            // The tile shows the frame at its left edge, mirrored for reversed clips and clamped
            // to the media range.
            long currentFrame = Math.round(left / widthPerFrame);
            if (clipSource.isReverse()) {
                currentFrame = clipSource.getMediaDuration() - 1 - currentFrame;
            }
            currentFrame = Math.max(0, currentFrame);
            currentFrame = Math.min(clipSource.getMediaDuration() - 1, currentFrame);
            // There is one preview per second of frames: at 30 frames per second, frame 65 maps to
            // index 2.
            int avPreviewIndex = (int) Math.floor(currentFrame * 1.0f / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND);
            // Tiles past the loaded previews repeat the fallback once it was taken.
            if (null != jumpedAVPreview && avPreviewIndex >= previewBitmaps.size()) {
                jumpedAVPreview.draw(canvas, left, 0, right, height);
                continue;
            }
            XEditMediaPreviewBitmap source = null;
            if (avPreviewIndex < previewBitmaps.size()) {
                source = previewBitmaps.get(avPreviewIndex);
            } else {
                // No preview for this position yet: fall back to the highest loaded one
                source = jumpedAVPreview = getLastPreviewBitmap();
            }
            // This is null while no previews are loaded, and the tile is left blank.
            if (null != source) {
                source.draw(canvas, left, 0, right, height);
            }
        }
        // This uses the field offsetX; the loop's offsetX is a local that shadows it.
        canvas.drawRect(offsetX, 0, offsetX + clipDurationWidth, getHeight(), validAreaPaint);
        canvas.drawRect(0, 0, offsetX, getHeight(), invalidAreaPaint);
        canvas.drawRect(offsetX + clipDurationWidth, 0, getWidth(), getHeight(), invalidAreaPaint);
    }

    private XEditMediaPreviewBitmap getLastPreviewBitmap() {
        if (previewBitmaps.size() > 0) {
            // The highest loaded preview is the nearest to any index past the loaded previews.
            return previewBitmaps.get(previewBitmaps.size() - 1);
        }
        return null;
    }

    private void createPreviews() {
        // Only video clips request previews; other clips keep an empty list and draw no tiles.
        if (clipSource.getClipType() == XEditClipSource.ClipType.VIDEO) {
            XEditMediaPreviewManager.getInstance().createAVPreviews(clipSource, true);
        }
    }
}
