/*
 * Draws a speed ruler behind a seek bar whose progress maps to speed as (progress + getMinValue())
 * / 10, so progress 0 to 49 covers 0.1X to 5.0X. setMax and setMin pin the range to 0..49 whatever
 * value callers pass. onDraw paints one tick per progress value, then labels, then lets the stock
 * bar draw on top. The bar is its own OnSeekBarChangeListener: start and stop of a drag turn a
 * live speed label on and off and are passed to onClipSpeedSeekBarChangeListener, while progress
 * changes are not passed on.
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
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ds.xedit.utils.PixelUtil;

import java.util.Locale;

/**
 * 裁剪编辑变速进度条
 * <p>
 * 变速范围：0.1X~5X
 */
public class XEditClipSpeedSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * 边界
     */
    private Rect bounds = new Rect();
    /**
     * 可以绘制当前变速
     */
    private boolean canDrawCurrentText = false;

    /**
     * 刻度画笔
     */
    private Paint rulerPaint = new Paint();
    /**
     * 文本画笔
     */
    private TextPaint textPaint;

    /**
     * 刻度数量
     */
    private int rulerCount;
    /**
     * 刻度宽度
     */
    private int rulerWidth;

    /**
     * Only onStartTrackingTouch and onStopTrackingTouch reach this listener; when it is null the
     * drag still toggles the live label but nobody is told.
     */
    private OnClipSpeedSeekBarChangeListener onClipSpeedSeekBarChangeListener;

    /**
     * 设置变速进度条改变监听器
     *
     * @param onClipSpeedSeekBarChangeListener 变速进度条改变监听器
     */
    public void setOnClipSpeedSeekBarChangeListener(OnClipSpeedSeekBarChangeListener onClipSpeedSeekBarChangeListener) {
        this.onClipSpeedSeekBarChangeListener = onClipSpeedSeekBarChangeListener;
    }

    public XEditClipSpeedSeekBar(Context context) {
        this(context, null);
    }

    public XEditClipSpeedSeekBar(Context context, AttributeSet attrs) {
        // Uses the platform seek bar style attribute, so a bar inflated without its own style
        // looks like a stock SeekBar.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public XEditClipSpeedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rulerPaint.setAntiAlias(true);
        // Keeps the track drawn as one piece under the thumb instead of leaving a gap around it.
        setSplitTrack(false);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(PixelUtil.sp2px(getContext(), 11.0f));
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Read once here: with max pinned to 49 by setMax this gives 50 ticks, one for each
        // progress value 0..49.
        rulerCount = getMax() + 1;
        rulerWidth = PixelUtil.dp2px(getContext(), 1.0f);

        // The bar listens to itself; callers must use setOnClipSpeedSeekBarChangeListener, because
        // calling setOnSeekBarChangeListener would replace this and the live speed label would
        // stop toggling.
        setOnSeekBarChangeListener(this);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (getWidth() > 0) {
            // Free width after all tick widths, shared among the 49 gaps; e.g. width 1000, padding
            // 20 on each side and 3px ticks give (960 - 150) / 49 ≈ 16.53.
            float spacing = (float) Math.round(getWidth() - getPaddingLeft() - getPaddingRight() - rulerCount * rulerWidth) / (float) (rulerCount - 1);
            for (int i = 0; i < rulerCount; i++) {
                // With the numbers above, tick 49 starts at 49 * 19.53 + 20 ≈ 977 and ends at 980,
                // exactly at the right padding.
                float left = i * (rulerWidth + spacing) + getPaddingLeft();
                float right = left + rulerWidth;
                // Full-height ticks are vertically centred, with the bar's minimum height as their
                // height.
                float top = getHeight() / 2.0f - getMinimumHeight() / 2.0f;
                float bottom = top + getMinimumHeight();

                // Major ticks are i = 0 and i = 9, 19, 29, 39, 49; i = 19 is labelled (19 + 1) /
                // 10 = 2 by integer division, giving "2X", which matches speed (19 + 1) / 10 =
                // 2.0.
                if (i == 0 || i % 10 == 9) {
                    rulerPaint.setColor(Color.parseColor("#F3F7FA"));
                    textPaint.setColor(Color.parseColor("#4DFFFFFF"));
                    // 绘制刻度线上文本
                    String title = (i == 0 ? "0.1" : ((i + 1) / 10)) + "X";
                    textPaint.getTextBounds(title, 0, title.length(), bounds);
                    // Label centred on the tick and placed near the bottom edge of the view, half
                    // its text height above it.
                    canvas.drawText(title, left + rulerWidth / 2.0f, getHeight() - bounds.height() / 2.0f, textPaint);
                } else {
                    rulerPaint.setColor(Color.parseColor("#797979"));
                    // Minor ticks move down by a sixth of the minimum height and are two thirds
                    // tall, so they stay centred on the same line as the major ticks.
                    top = top + getMinimumHeight() / 3.0f / 2.0f;
                    bottom = top + getMinimumHeight() / 3.0f * 2.0f;
                }

                canvas.drawRect(left, top, right, bottom, rulerPaint);
            }
            // 绘制当前选中变速文本显示
            if (canDrawCurrentText) {
                // Same x formula as the ticks, so the live label sits over the tick of the current
                // progress.
                float left = getProgress() * (spacing + rulerWidth) + getPaddingLeft();
                textPaint.setColor(Color.parseColor("#FFFFFF"));
                // E.g. progress 14 gives (14 + 1) / 10 = 1.5, shown as "1.5X"; the fixed locale
                // keeps '.' as the decimal mark.
                String title = String.format(Locale.CHINA, "%.1f", (getProgress() + getMinValue()) / 10.0f) + "X";
                textPaint.getTextBounds(title, 0, title.length(), bounds);
                // Baseline at the text height puts the live label at the top edge, above the
                // ruler.
                canvas.drawText(title, left + rulerWidth / 2.0f, bounds.height(), textPaint);
            }
        }

        // Called last so the track and thumb are painted over the ticks.
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setMax(int max) {
        // The argument is ignored and max is always 49, keeping the 0.1X to 5.0X range.
        super.setMax(49);
    }

    @Override
    public synchronized void setMin(int min) {
        // The argument is ignored and min is always 0.
        super.setMin(0);
    }

    /**
     * 获取最小变速
     *
     * @return 最小变速，单位：0.1X
     */
    public int getMinValue() {
        // Offset added to progress, in 0.1X units: progress 0 means 0.1X.
        return 1;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shows the live speed label only while a drag is in progress.
        canDrawCurrentText = true;

        if (onClipSpeedSeekBarChangeListener != null) {
            onClipSpeedSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hides the live speed label again when the drag ends.
        canDrawCurrentText = false;

        if (onClipSpeedSeekBarChangeListener != null) {
            onClipSpeedSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * {@link com.ds.xedit.widget.XEditClipSpeedSeekBar} 变速进度条改变监听器
     */
    public interface OnClipSpeedSeekBarChangeListener {

        /**
         * 需要通知进度发生改变
         *
         * @param seek        当前进度条
         * @param progress    当前进度
         * @param fromUser    由用户主动触发
         */
        void onProgressChanged(XEditClipSpeedSeekBar seek, int progress, boolean fromUser);

        /**
         * 需要通知用户正在拖动滑块调整变速
         *
         * @param seek 当前进度条
         */
        void onStartTrackingTouch(XEditClipSpeedSeekBar seek);

        /**
         * 需要通知用户已经结束拖动滑块调整变速
         *
         * @param seek 当前进度条
         */
        void onStopTrackingTouch(XEditClipSpeedSeekBar seek);
    }
}
