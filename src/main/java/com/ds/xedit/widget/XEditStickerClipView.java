/*
 * Draws a sticker clip on the timeline. After the base drawing it writes the sticker's name near
 * the left edge. While the clip is selected it also overlays enter and exit animation bands and
 * one icon per keyframe. The keyframe under the timeline's centre marker gets the selected bitmap,
 * and its frame offset is stored on the clip source as the current edit keyframe. An event is
 * posted on the bus on every selected draw, so listeners hear about it whenever the view redraws.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditKeyframe;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditRxBus;

import java.util.List;

public class XEditStickerClipView extends XEditBaseClipView {
    private Paint enterPaint;
    private Paint exitPaint;
    private Paint nameTextPaint;

    public XEditStickerClipView(Context context) {
        super(context, null);
        init();
    }

    public XEditStickerClipView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public XEditStickerClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three paints are built once here so onDraw allocates none; the name paint is
     * centre-aligned, so the x passed to drawText is the text's midpoint.
     */
    private void init() {
        enterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        enterPaint.setStyle(Paint.Style.FILL);
        enterPaint.setColor(Color.parseColor("#A6FF0000"));

        exitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        exitPaint.setStyle(Paint.Style.FILL);
        exitPaint.setColor(Color.parseColor("#A60000FF"));

        nameTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nameTextPaint.setStyle(Paint.Style.FILL);
        nameTextPaint.setColor(Color.WHITE);
        nameTextPaint.setTextSize(PixelUtil.sp2px(context, 11));
        nameTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Later coordinates subtract leftPadding again, so x = -leftPadding lands on the view's
        // own left edge.
        canvas.translate(leftPadding, 0);

        int height = getHeight();

        // 绘制贴纸名称
        String stickerName = null;
        // A sticker id takes priority; a path-only clip shows its file name instead, and with
        // neither no name is drawn.
        if (clipSource.getStickerId() != null) {
            stickerName = XEditEngine.getStickerName(clipSource.getStickerId());
        } else if (clipSource.getPath() != null) {
            stickerName = MediaUtil.getFilename(clipSource.getPath(), false);
        }

        if (stickerName != null) {
            // Despite the name this is the full text width plus 8dp on each side; halving it gives
            // a centre that starts the text 8dp from the left edge, e.g. 40px text and 8dp = 16px
            // give 72, centre 36, text spanning 16..56.
            int nameTextHalfWidth = (int) Math.ceil(nameTextPaint.measureText(stickerName)) + PixelUtil.dp2px(context, 8) * 2;
            Paint.FontMetrics fontMetrics = nameTextPaint.getFontMetrics();
            // Offsets the baseline so the font's top-to-bottom box sits centred on half the view
            // height.
            float centerY = height * 0.5f + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
            canvas.drawText(stickerName, (-leftPadding + nameTextHalfWidth - leftPadding) * 0.5f, centerY, nameTextPaint);
        }

        if (clipSource.isSelected()) {
            // Stays -1 when no keyframe icon lies under the marker.
            long currentKeyframeOffsetTime = -1;
            // 绘制入场遮罩
            String enterId = clipSource.getEnterId();
            long enterDuration = clipSource.getEnterDuration();
            // Band width is the enter duration in frames times the per-frame width, starting at
            // the left edge; an empty template id or a zero duration draws nothing.
            if (!enterId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) && enterDuration > 0) {
                canvas.drawRect(
                        -leftPadding, 0,
                        enterDuration * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH - leftPadding, height,
                        enterPaint);
            }
            // 绘制出场遮罩
            String exitId = clipSource.getExitId();
            long exitDuration = clipSource.getExitDuration();
            // The exit band mirrors the enter band but is anchored to the right edge, extending
            // leftwards by exitDuration frames.
            if (!exitId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) && exitDuration > 0) {
                canvas.drawRect(
                        getWidth() - leftPadding - exitDuration * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH, 0,
                        getWidth() - leftPadding, height,
                        exitPaint);
            }

            // The marker position is moved into this view's translated coordinates by subtracting
            // the view's left within its parent.
            int redPointX = -leftPadding + XEditTimeLineView.TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY + XEditTimeLineView.HALF_SCREEN_WIDTH - getLeft();
            List<XEditKeyframe> stickerKeyframes = clipSource.getKeyframes();
            for (XEditKeyframe keyframe : stickerKeyframes) {
                RectF rectF = keyframe.getBitmapRect();
                // Each keyframe's rect is rewritten on every draw: centred vertically, centred
                // horizontally on its frame position, and shifted by currentDragKeyframesChangeDx
                // during a drag.
                rectF.top = (height - keyframeBitmapHeight) / 2f;
                rectF.bottom = (rectF.top + keyframeBitmapHeight);
                rectF.left = -leftPadding + keyframe.getFrameOffset() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH - keyframeBitmapWidth / 2f + currentDragKeyframesChangeDx;
                rectF.right = rectF.left + keyframeBitmapWidth;
                // 绘制红线关键帧图标
                if (redPointX >= rectF.left && redPointX <= Math.max(rectF.right, rectF.left + XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH)) {
                    canvas.drawBitmap(keyframeSelectedBitmap, null, rectF, null);
                    currentKeyframeOffsetTime = keyframe.getFrameOffset();
                } else {
                    canvas.drawBitmap(keyframeUnselectedBitmap, null, rectF, null);
                }
            }
            // 记录当前编辑的关键帧
            clipSource.setCurrentEditKeyframe(currentKeyframeOffsetTime);
            // 通知其它组件
            XEditRxBus.getInstance().post(editKeyframeChangeEvent);
        } else {
            // An unselected clip always clears its current edit keyframe.
            clipSource.setCurrentEditKeyframe(-1);
        }
    }
}
