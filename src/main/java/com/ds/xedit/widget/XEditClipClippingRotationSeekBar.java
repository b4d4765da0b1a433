/*
 * A rotation slider whose range is always 0 to 90, starting at the middle value 45. It draws the
 * signed angle (progress minus 45, so -45° to 45°) as white text that tracks the thumb. A drag
 * only starts when the finger goes down on the thumb itself.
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
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ds.xedit.utils.PixelUtil;

/**
 * 裁剪 旋转 滑动条
 */
public class XEditClipClippingRotationSeekBar extends AppCompatSeekBar {

    private int midValue = 45;
    private Rect bounds = new Rect();
    private int mThumbSize;
    private TextPaint mTextPaint;

    public XEditClipClippingRotationSeekBar(Context context) {
        this(context, null);
    }

    public XEditClipClippingRotationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public XEditClipClippingRotationSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mThumbSize = PixelUtil.dp2px(getContext(), 20.0f);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(PixelUtil.sp2px(getContext(), 9.0f));
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        setProgress(midValue);
    }

    public int getMidValue() {
        return midValue;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //只有按在滑块上时才处理滑动事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float left = getThumb().getBounds().left;
            float right = getThumb().getBounds().right;
            //按下位置不在滑块上，则不处理滑动事件
            int X = (int) ev.getX();
            if (X <= left || X >= right) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = (getProgress() - getMidValue()) + "°";

        mTextPaint.getTextBounds(text, 0, text.length(), bounds);

        final int left = getPaddingLeft() - getThumbOffset();
        final int right = getPaddingRight() - getThumbOffset();

        final int width = getWidth() - left - right;

        // Progress is mapped across the track width, then shifted by thumb size times (0.5 -
        // ratio) so the text follows the thumb's center. For example, progress 45 of 90 gives
        // ratio 0.5 and no shift, while progress 0 shifts the text right by half the thumb, 10dp.
        float ratio = (float) getProgress() / getMax();

        float offset = ratio * width + left;

        offset += mThumbSize * (0.5f - ratio);
        // The baseline sits half the text height below the view's middle, so the glyphs are
        // centered vertically on the thumb.
        canvas.drawText(text, offset, getHeight() / 2f + bounds.height() / 2f, mTextPaint);
    }

    @Override
    public synchronized void setMax(int max) {
        // Any requested max is replaced by 90, which keeps 45 as the zero-degree center.
        super.setMax(90);
    }

    @Override
    public synchronized void setMin(int min) {
        // Any requested min is replaced by 0, so the displayed angle stays between -45° and 45°.
        super.setMin(0);
    }

}
