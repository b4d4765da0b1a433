/*
 * Draws one title-text clip on the timeline track: the text of its first text layer as a label
 * near the left edge and, while the clip is selected, a marker for each keyframe. Each draw also
 * works out which keyframe sits under the fixed playhead, stores that frame offset on the clip
 * source (-1 when there is none or the clip is not selected) and posts the change event on the
 * bus, so the edit keyframe follows what is drawn.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditKeyframe;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditRxBus;

/**
 * 标题文本轨道视图
 *
 */

public class XEditCGClipView extends XEditBaseClipView {
    // 文字覆盖图纸的画笔
    private Paint nameTextPaint;

    /**
     * Every constructor ends in init, so the text paint exists before the first draw.
     */
    public XEditCGClipView(Context context) {
        super(context, null);
        init();
    }

    public XEditCGClipView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public XEditCGClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        nameTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nameTextPaint.setStyle(Paint.Style.FILL);
        nameTextPaint.setColor(Color.WHITE);
        nameTextPaint.setTextSize(PixelUtil.sp2px(context, 11));
        nameTextPaint.setTextAlign(Paint.Align.CENTER); // 文字居中对齐, 使用 canvas.drawText(name,cx,cy) 的参数 cx 时需要使用
    }

    /**
     * Runs after the base view has drawn; all that follows is drawn on a canvas shifted right by
     * leftPadding, so x values below are in shifted coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 因为有边距leftPadding, 移动画布
        canvas.translate(leftPadding, 0);

        int bottom = getHeight(); //  根据轨道的实际高度使状态位图垂直居中
        ICGSettings cgSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
        String cgName = null;
        if (cgSettings != null && cgSettings.getCGTextLayerCount() > 0) {
            cgName = cgSettings.getCGTextLayer(0).getText();
        }
        if (cgName != null) {
            int textRightPadding = PixelUtil.dp2px(context, 8); // 文本右边距
            int textLeftPadding = textRightPadding; // 文本左边距
            int textWidth = (int) Math.ceil(nameTextPaint.measureText(cgName)) + textRightPadding + textLeftPadding; // 文本显示宽度
            // Draw Name Text
            Paint.FontMetrics fontMetrics = nameTextPaint.getFontMetrics();
            // Baseline that centres the text vertically on the track: for example with top -30,
            // bottom 8 and a 60 px track, 38 / 2 - 8 + 30 gives 41.
            float textCY = (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom + bottom * 0.5f;
            // Because the canvas is already shifted by leftPadding, half of this value puts the
            // text centre at textWidth / 2 from the view's own left edge, so the label starts 8 dp
            // in.
            float centerX = textWidth + (-leftPadding - leftPadding);
            canvas.drawText(cgName, centerX * 0.5f, textCY, nameTextPaint);
        }

        // Draw Status
        if (clipSource.isSelected()) {
            long editKeyframePosition = -1L; // 关键帧的帧偏移值
            int playheadPos, playheadOffset;
            // 默认可见的关键帧起始位置
            playheadPos = XEditTimeLineView.TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY + XEditTimeLineView.HALF_SCREEN_WIDTH;
            // Playhead position moved into the same shifted coordinates as the keyframe rects, so
            // the two can be compared directly.
            playheadOffset = playheadPos - leftPadding - getLeft();

            for (XEditKeyframe keyframe : clipSource.getKeyframes()) {
                RectF rect = keyframe.getBitmapRect();
                // The rect from getBitmapRect is filled in here: centred vertically on the track,
                // and horizontally on the keyframe's frame, moved by any keyframe drag in
                // progress.
                rect.top = ((float) bottom - (float) keyframeBitmapHeight) / 2;
                rect.bottom = rect.top + keyframeBitmapHeight;
                rect.left = keyframe.getFrameOffset() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH - leftPadding - keyframeBitmapWidth / 2f + currentDragKeyframesChangeDx;
                rect.right = rect.left + keyframeBitmapWidth;

                // The hit range is at least one frame wide even when the bitmap is narrower; if
                // several keyframes match, the last one in the list sets the edit position.
                if (playheadOffset >= rect.left && playheadOffset <= Math.max(rect.right, rect.left + XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH)) {
                    canvas.drawBitmap(keyframeSelectedBitmap, null, rect, null);
                    // 更新当前编辑的关键帧位置
                    editKeyframePosition = keyframe.getFrameOffset();
                } else {
                    canvas.drawBitmap(keyframeUnselectedBitmap, null, rect, null);
                }
            }

            // 更新当前编辑的关键帧
            clipSource.setCurrentEditKeyframe(editKeyframePosition);
            // Posted on every draw while the clip is selected, even when the edit keyframe did not
            // change.
            XEditRxBus.getInstance().post(editKeyframeChangeEvent);
        } else {
            clipSource.setCurrentEditKeyframe(-1);
        }
    }

}
