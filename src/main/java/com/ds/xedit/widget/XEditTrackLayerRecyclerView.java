/*
 * RecyclerView for one effect layer that carries the track and layer ids and paints a rounded dark
 * background. updateAllViews asks each laid-out effect, empty and fill-space child to recompute
 * its width after the per-frame width changes, then redraws the decorations. onSizeChanged insets
 * the background by half a screen width on each side, and onDraw paints it over what super.onDraw
 * drew.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.utils.PixelUtil;

public class XEditTrackLayerRecyclerView extends RecyclerView {
    private long trackId;
    /**
     * Compared against the selected effect's layer id when the timeline scroll view looks up the
     * row's top offset.
     */
    private long layerId;
    private Paint backgroundPaint;
    private int backgroundRadius;
    private RectF backgroundRect = new RectF(0, 0, 0, 0);
    public XEditTrackLayerRecyclerView(Context context) {
        super(context);
        init();
    }

    public XEditTrackLayerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XEditTrackLayerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // A 6 dp corner radius converted to pixels.
        backgroundRadius = PixelUtil.dp2px(getContext(),6);
        backgroundPaint.setColor(Color.parseColor("#26272C"));
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setLayerId(long layerId) {
        this.layerId = layerId;
    }

    public long getLayerId() {
        return layerId;
    }

    public void updateAllViews() {
        // Visits only the children currently laid out; other child types are skipped.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof XEditEffectView) {
                ((XEditEffectView) view).onTimeLineFrameWidthChanged();
            } else if (view instanceof XEditEmptyView) {
                ((XEditEmptyView) view).onTimeLineFrameWidthChanged();
            } else if (view instanceof XEditTrackFillSpaceView) {
                ((XEditTrackFillSpaceView) view).onTimeLineFrameWidthChanged();
            }
        }
        // Decorations are redrawn because their positions follow the item widths that just
        // changed.
        invalidateItemDecorations();
    }

    /**
     * Calls dispose on each laid-out effect view and leaves the other children untouched.
     */
    public void allEffectViewDispose() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof XEditEffectView) {
                ((XEditEffectView) view).dispose();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With HALF_SCREEN_WIDTH 540 and w 3080 the rect spans 540 to 2540, leaving the
        // half-screen margins at both ends unpainted.
        backgroundRect = new RectF(XEditTimeLineView.HALF_SCREEN_WIDTH, 0, w - XEditTimeLineView.HALF_SCREEN_WIDTH, h);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        c.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, backgroundPaint);
    }
}
