/*
 * Draws a white "已下载N%" label centred over a progress bar whose range is pinned to 0..100. Both
 * setProgress overloads rebuild the label before delegating, setText replaces it and schedules a
 * redraw through postInvalidate, and onDraw paints it after the bar itself.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ds.xedit.utils.PixelUtil;

public class XEditProjectTemplateDownloadProgressBar extends ProgressBar {
    private TextPaint mTextPaint;
    private Rect bounds;
    private String text;

    public XEditProjectTemplateDownloadProgressBar(Context context) {
        super(context);
        bounds = new Rect();
        init();
    }

    public XEditProjectTemplateDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
        init();
    }

    public XEditProjectTemplateDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bounds = new Rect();
        init();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    private void init() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(PixelUtil.sp2px(this.getContext(), 17));
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The label is built from the argument as passed.
        this.text = "已下载" + progress + "%";
        super.setProgress(progress);
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        this.text = "已下载" + progress + "%";
        super.setProgress(progress, animate);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Text bounds are measured relative to the baseline, so centerY is negative for glyphs
        // above it. Example: height 60 with bounds top -12 and bottom 0 gives centerY -6 and a
        // baseline at 36, which centres the glyphs vertically. Align.CENTER makes xPos the
        // horizontal middle.
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        int xPos = (getWidth() / 2);
        int yPos = (int) ((getHeight() / 2) - bounds.centerY());

        canvas.drawText(text, xPos, yPos, mTextPaint);
    }

    @Override
    public synchronized void setMax(int max) {
        // The argument is ignored, so the maximum stays 100 and progress reads directly as a
        // percentage.
        super.setMax(100);
    }

    @Override
    public synchronized void setMin(int min) {
        // The argument is ignored, so the minimum stays 0.
        super.setMin(0);
    }

}
