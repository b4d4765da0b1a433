/*
 * Draws one timeline track as a horizontal RecyclerView with a filled, rounded background behind
 * its clip children. setTrackId chooses the background colour and corner radius by whether the id
 * matches the engine's main track. onSizeChanged sizes that background between two half-screen
 * insets, and onDraw paints it. updateAllViews and allClipViewDispose pass a call on to each
 * attached child of a known type.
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

import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.PixelUtil;

/**
 * 轨道的recyclerview
 */
public class XEditTrackRecyclerView extends RecyclerView {
    private long trackId;
    private Paint backgroundPaint;
    /**
     * Stays all zeros until the first size change, so nothing visible is drawn before layout.
     */
    private RectF backgroundRect = new RectF(0, 0, 0, 0);
    private int backgroundRadius;

    public XEditTrackRecyclerView(Context context) {
        super(context);
        init();
    }

    public XEditTrackRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XEditTrackRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
        // The main track gets black with a 3 dp radius; every other track gets the second colour
        // with a 6 dp radius.
        backgroundPaint.setColor(trackId == XEditEngine.getInstance().getMainTrackId() ?
                Color.BLACK :
                Color.parseColor("#26272C")
        );
        backgroundRadius = PixelUtil.dp2px(getContext(), trackId == XEditEngine.getInstance().getMainTrackId() ? 3 : 6);
    }

    public long getTrackId() {
        return trackId;
    }

    public void updateAllViews() {
        // getChildCount covers only attached children, so views held in the recycler's caches are
        // not reached here.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof XEditBaseClipView) {
                ((XEditBaseClipView) child).onTimeLineFrameWidthChanged();
            } else if (child instanceof XEditEmptyView) {
                ((XEditEmptyView) child).onTimeLineFrameWidthChanged();
            } else if (child instanceof XEditTrackFillSpaceView) {
                ((XEditTrackFillSpaceView) child).onTimeLineFrameWidthChanged();
            }
        }
        // Marks the item decorations dirty so their offsets are worked out again for the new frame
        // width on the next layout.
        invalidateItemDecorations();
    }

    public void allClipViewDispose() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof XEditBaseClipView) {
                ((XEditBaseClipView) child).dispose();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a width of 2000 and a half-screen width of 540 give a background from x 540 to
        // 1460, the span between the two insets.
        backgroundRect = new RectF(XEditTimeLineView.HALF_SCREEN_WIDTH, 0, w - XEditTimeLineView.HALF_SCREEN_WIDTH, h);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // Painted in onDraw, which runs before the children are drawn, so the background sits
        // under the clip views.
        c.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, backgroundPaint);
    }
}
