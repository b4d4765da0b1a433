/*
 * Draws one audio, video or image clip on an editing timeline track. The clip is shown as a strip
 * of preview thumbnails. When it is selected, enter and exit animation spans, effect, filter and
 * speed badges, a duration label and keyframe markers are added on top. setClipSource caches the
 * source's path, type, frozen and reverse flags and calls createPreviews when these change. The
 * preview callbacks then copy bitmaps from XEditMediaPreviewManager into previewBitmaps and
 * invalidate, so onDraw only reads that list. Drawing happens in coordinates shifted by
 * leftPadding, and each tile's timeline x is mapped to a media frame and then to a preview index.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditKeyframe;
import com.ds.xedit.entity.XEditMediaPreviewBitmap;
import com.ds.xedit.jni.SpeedRamping;
import com.ds.xedit.ui.adapter.XEditTrackAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditMediaPreviewManager;
import com.ds.xedit.utils.XEditRxBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 音视频片段View
 */
public class XEditAVClipView extends XEditBaseClipView {

    /**
     * Formats seconds with one decimal and a literal "s" suffix, so 2.0 becomes "2.0s"; it is used
     * only for the duration label.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0s");

    /**
     * These are the last source's path, type, frozen and reverse flags, kept so setClipSource can
     * tell whether previews must be rebuilt.
     */
    private String mediaPath;
    private XEditClipSource.ClipType clipType;
    private boolean isFrozen;
    private boolean isReverse;

    private Paint textBackgroundPaint;
    private Paint textPaint;
    private Paint enterPaint;
    private Paint exitPaint;

    /**
     * Holds the previews for the current source and is replaced wholesale by the two preview
     * callbacks. The unfrozen draw path indexes it by offset frame divided by
     * TIMELINE_FRAMES_PER_SECOND; the frozen path searches it for an exact frame.
     */
    private List<XEditMediaPreviewBitmap> previewBitmaps = new ArrayList<>();

    /**
     * These rects are reused and mutated on each draw instead of being allocated in onDraw. The
     * badge icons are decoded once per view instance.
     */
    private Rect generalBackgroundRect = new Rect();
    private Bitmap generalBitmap = BitmapFactory.decodeResource(getResources(),
            R.mipmap.xedit_icon_default_tool_type_general);
    private Rect generalBitmapRect = new Rect();
    private Rect styleBackgroundRect = new Rect();
    private Bitmap styleBitmap = BitmapFactory.decodeResource(getResources(),
            R.mipmap.xedit_icon_track_item_tool_type_style);
    private Rect styleBitmapRect = new Rect();
    private Rect speedBackgroundRect = new Rect();
    private Bitmap speedBitmap = BitmapFactory.decodeResource(getResources(),
            R.mipmap.xedit_icon_track_item_tool_type_speed);
    private Rect speedBitmapRect = new Rect();
    private Rect durationBackgroundRect = new Rect();

    public XEditAVClipView(Context context) {
        super(context, null);
        init();
    }

    public XEditAVClipView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public XEditAVClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Paints shared by every draw: a translucent dark fill behind labels, centred white 8sp text,
     * and translucent fills for the enter and exit spans. Because the text is centred, the
     * drawText x values below are the text's horizontal midpoint.
     */
    private void init() {
        textBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBackgroundPaint.setStyle(Paint.Style.FILL);
        textBackgroundPaint.setColor(Color.parseColor("#59000000"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(PixelUtil.sp2px(context, 8));
        textPaint.setTextAlign(Paint.Align.CENTER);

        enterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        enterPaint.setStyle(Paint.Style.FILL);
        enterPaint.setColor(Color.parseColor("#59FF0000"));

        exitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        exitPaint.setStyle(Paint.Style.FILL);
        exitPaint.setColor(Color.parseColor("#590000FF"));
    }

    @Override
    public void setClipSource(XEditClipSource source) {
        super.setClipSource(source);

        // Previews are kept only when path, clip type and reverse flag match the cached ones and
        // the new source is not frozen. A frozen source always triggers createPreviews(false), and
        // so does the first call, since mediaPath starts null and equals fails.
        boolean needRecreate = true;
        if (source.getPath().equals(mediaPath)
                && source.getClipType() == clipType
                && !source.isFrozen()
                && source.isReverse() == isReverse) {
            needRecreate = false;
        }
        // The cached flags are updated on every call, so onDraw reads the new source's frozen and
        // reverse state from here on.
        mediaPath = source.getPath();
        clipType = source.getClipType();
        isFrozen = source.isFrozen();
        isReverse = source.isReverse();
        if (needRecreate) {
            createPreviews(false);
        }
    }

    @Override
    protected void onAVMediaPreviewReceived() {
        // The list is replaced rather than appended to, so a rebuilt preview set never mixes with
        // bitmaps from a previous source; invalidate then redraws with the new list.
        previewBitmaps.clear();
        previewBitmaps.addAll(XEditMediaPreviewManager.getInstance().getAVPreviews(clipSource));
        invalidate();
    }

    @Override
    protected void onImageMediaPreviewReceived() {
        // Image clips get a single preview, so any tile index past 0 falls back to it through
        // getLastPreviewBitmap.
        previewBitmaps.clear();
        previewBitmaps.add(XEditMediaPreviewManager.getInstance().getImagePreview(clipSource));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While the track is being rearranged, the clip is drawn as one preview squeezed into
        // CLIP_VIEW_REARRANGE_WIDTH, and no badges or keyframes are drawn.
        if (isRearranging) {
            if (isFrozen) {
                XEditMediaPreviewBitmap mediaPreviewBitmap = getFrozenPreviewBitmap();
                if (mediaPreviewBitmap != null) {
                    mediaPreviewBitmap.draw(canvas, 0, 0, XEditTrackAdapter.CLIP_VIEW_REARRANGE_WIDTH, getHeight());
                }
            } else {
                // Reverse mirrors the offset across the media: with a media duration of 100 frames
                // and an offset of 10, realOffset is 89. That value is clamped to the last frame
                // and integer-divided by TIMELINE_FRAMES_PER_SECOND, which at 25 frames per second
                // gives preview index 3.
                long offsetInMedia = clipSource.getOffsetInMedia();
                long realOffset = Math.max(0, isReverse ? clipSource.getMediaDuration() - 1 - offsetInMedia : offsetInMedia);
                int offsetIndex = (int) Math.min(clipSource.getMediaDuration() - 1, realOffset) / XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND;
                // An index past the loaded previews falls back to the highest loaded one.
                XEditMediaPreviewBitmap mediaPreviewBitmap = offsetIndex < previewBitmaps.size() ? previewBitmaps.get(offsetIndex) : getLastPreviewBitmap();
                if (mediaPreviewBitmap != null) {
                    mediaPreviewBitmap.draw(canvas, 0, 0, XEditTrackAdapter.CLIP_VIEW_REARRANGE_WIDTH, getHeight());
                }
            }
            return;
        }

        // From here on, all x positions are in shifted coordinates: x = -leftPadding is the view's
        // left edge and getWidth() - leftPadding is its right edge.
        canvas.translate(leftPadding, 0);
        int bottom = getHeight();
        if (isFrozen) {
            XEditMediaPreviewBitmap mediaPreviewBitmap = getFrozenPreviewBitmap();

            if (mediaPreviewBitmap != null) {
                // A frozen clip repeats one still image. Tiles start at Math.abs(leftPadding),
                // which for a negative leftPadding is the view's left edge, and the count covers
                // the view width plus the right padding; tiles whose left edge passes maxX are
                // skipped.
                int maxX = getWidth() + Math.abs(leftPadding);
                int count = (int) Math.ceil((getWidth() + Math.abs(rightPadding)) / (float) XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH);
                for (int i = 0; i < count; i++) {
                    int leftX = Math.abs(leftPadding) + i * XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH;
                    int rightX = Math.abs(leftPadding) + (i + 1) * XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH;
                    if (leftX <= maxX) {
                        mediaPreviewBitmap.draw(canvas, leftX, 0, rightX, bottom);
                    }
                }
            }
        } else {
            // A tile is drawn only if its left edge lies between one tile width before the visible
            // start and the visible end, so a tile partly scrolled off the left still appears.
            // maxWidth sets how many tiles are considered.
            int minX = Math.abs(leftPadding) - XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH;
            int maxX = getWidth() + Math.abs(leftPadding);

            int count = (int) Math.ceil(maxWidth / (float) XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH);
            // Holds the fallback preview, cached the first time a tile's index lies past the
            // loaded list.
            XEditMediaPreviewBitmap lastPreviewBitmap = null;
            for (int i = 0; i < count; i++) {
                int leftX = i * XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH;
                int rightX = (i + 1) * XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH;
                if (leftX >= minX && leftX <= maxX) {
                    // Dividing by TIMELINE_PER_FRAME_WIDTH over the real speed rate turns timeline
                    // pixels into media frames. With 10 px per frame and a 2x rate, a tile at x =
                    // 100 maps to frame 20; for reversed clips that frame is then mirrored from
                    // the media's last frame.
                    long frame = Math.round(leftX / (XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH / clipSource.getRealSpeedRate()));
                    if (isReverse) {
                        frame = clipSource.getMediaDuration() - 1 - frame;
                    }
                    long realOffset = Math.max(0, frame);
                    // The frame is clamped into the media and floored to a whole-second preview
                    // index; indexes not loaded yet are handled just below.
                    int offsetIndex = (int) Math.floor(Math.min(clipSource.getMediaDuration() - 1, realOffset) / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND);

                    // Tiles past the loaded previews reuse the cached fallback without another
                    // lookup.
                    if (lastPreviewBitmap != null && offsetIndex >= previewBitmaps.size()) {
                        lastPreviewBitmap.draw(canvas, leftX, 0, rightX, bottom);
                    } else {
                        XEditMediaPreviewBitmap mediaPreviewBitmap;
                        if (offsetIndex < previewBitmaps.size()) {
                            mediaPreviewBitmap = previewBitmaps.get(offsetIndex);
                        } else {
                            // 超出预览范围后一直沿用最后一张预览图
                            lastPreviewBitmap = getLastPreviewBitmap();
                            mediaPreviewBitmap = lastPreviewBitmap;
                        }
                        if (mediaPreviewBitmap != null) {
                            mediaPreviewBitmap.draw(canvas, leftX, 0, rightX, bottom);
                        }
                    }
                }
            }
        }

        // Selection decorations are drawn over the previews in the same shifted coordinates.
        if (clipSource.isSelected()) {  // 被选中的片段
            // 绘制入场动画
            String enterId = clipSource.getEnterId();
            long enterDuration = clipSource.getEnterDuration();
            // A span is drawn only for a non-empty template id and a positive duration. Its width
            // is the duration in frames times TIMELINE_PER_FRAME_WIDTH, anchored to the left edge
            // for the enter span and the right edge for the exit span.
            if (!enterId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)
                    && enterDuration > 0) {
                canvas.drawRect(-leftPadding, 0, enterDuration * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH - leftPadding, bottom, enterPaint);
            }

            // 绘制出场动画
            String exitId = clipSource.getExitId();
            long exitDuration = clipSource.getExitDuration();
            if (!exitId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)
                    && exitDuration > 0) {
                canvas.drawRect(getWidth() - leftPadding - exitDuration * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH, 0, getWidth() - leftPadding, bottom, exitPaint);
            }

            // Badge metrics in dp: 14 high, inset 5 in the main track and 4 elsewhere, 3 padding
            // and 8 for icons. A badge's width is padding, icon, padding, text and padding.
            int bgHeight = PixelUtil.dp2px(context, 14);
            int offsetY = PixelUtil.dp2px(context, (isInMainTrack ? 2 : 1) + 3);
            int bgSpace = PixelUtil.dp2px(context, 3);

            int iconSize = PixelUtil.dp2px(context, 8);
            // The width measured for "特效" is reused for the "滤镜" badge, so the two badges come out
            // the same width.
            int textWidth = (int) Math.ceil(textPaint.measureText("特效"));
            int textBgWidth = bgSpace * 3 + iconSize + textWidth;

            // Badges run left to right as effect, filter, speed. Each starts one padding after the
            // right edge of the last badge drawn, or at the inset from the view's left edge if
            // none was drawn.
            boolean hasGeneral = clipSource.getGeneralIds().size() > 0;
            if (hasGeneral) {
                generalBackgroundRect.left = offsetY - leftPadding;
                generalBackgroundRect.top = offsetY;
                generalBackgroundRect.right = generalBackgroundRect.left + textBgWidth;
                generalBackgroundRect.bottom = generalBackgroundRect.top + bgHeight;
                canvas.drawRect(generalBackgroundRect, textBackgroundPaint);

                generalBitmapRect.left = generalBackgroundRect.left + bgSpace;
                generalBitmapRect.top = generalBackgroundRect.top + bgSpace;
                generalBitmapRect.right = generalBitmapRect.left + iconSize;
                generalBitmapRect.bottom = generalBitmapRect.top + iconSize;
                canvas.drawBitmap(generalBitmap, null, generalBitmapRect, null);

                // Adding half the font box height minus fm.bottom to the rect's centre gives a
                // baseline that centres the glyphs vertically.
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                canvas.drawText("特效",
                        generalBackgroundRect.left + bgSpace * 2 + iconSize + textWidth * 0.5f,
                        generalBackgroundRect.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom,
                        textPaint);
            }

            boolean hasStyle = clipSource.getStyleIds().size() > 0;
            if (hasStyle) {
                styleBackgroundRect.left = hasGeneral ? generalBackgroundRect.right + bgSpace : offsetY - leftPadding;
                styleBackgroundRect.top = offsetY;
                styleBackgroundRect.right = styleBackgroundRect.left + textBgWidth;
                styleBackgroundRect.bottom = styleBackgroundRect.top + bgHeight;
                canvas.drawRect(styleBackgroundRect, textBackgroundPaint);

                styleBitmapRect.left = styleBackgroundRect.left + bgSpace;
                styleBitmapRect.top = styleBackgroundRect.top + bgSpace;
                styleBitmapRect.right = styleBitmapRect.left + iconSize;
                styleBitmapRect.bottom = styleBitmapRect.top + iconSize;
                canvas.drawBitmap(styleBitmap, null, styleBitmapRect, null);

                Paint.FontMetrics fm = textPaint.getFontMetrics();
                canvas.drawText("滤镜",
                        styleBackgroundRect.left + bgSpace * 2 + iconSize + textWidth * 0.5f,
                        styleBackgroundRect.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom,
                        textPaint);
            }

            if (XEditEngine.getInstance().clipIsSpeedChanged(clipSource)) {
                String speedText;
                // A speed ramp with a template id shows the template's name, or "自定义" when no name
                // is found. A constant rate shows one decimal plus X, so 1.5 becomes "1.5X", and
                // Locale.CHINA keeps the decimal separator a dot.
                SpeedRamping speedRamping = XEditEngine.getInstance().getClipSpeedRamping(clipSource);
                if (speedRamping != null && !TextUtils.isEmpty(speedRamping.getTemplateId())) {
                    String name = XEditEngine.getSpeedTemplateName(speedRamping.getTemplateId());
                    speedText = TextUtils.isEmpty(name) ? "自定义" : name;
                } else {
                    speedText = String.format(Locale.CHINA, "%.1f", clipSource.getSpeedRate()) + "X";
                }

                if (speedText == null) {
                    return;
                }

                int speedTextWidth = (int) Math.ceil(textPaint.measureText(speedText));
                int speedBgWidth = bgSpace * 3 + iconSize + speedTextWidth;

                if (hasStyle) {
                    speedBackgroundRect.left = styleBackgroundRect.right + bgSpace;
                } else if (hasGeneral) {
                    speedBackgroundRect.left = generalBackgroundRect.right + bgSpace;
                } else {
                    speedBackgroundRect.left = offsetY - leftPadding;
                }
                speedBackgroundRect.top = offsetY;
                speedBackgroundRect.right = speedBackgroundRect.left + speedBgWidth;
                speedBackgroundRect.bottom = speedBackgroundRect.top + bgHeight;
                canvas.drawRect(speedBackgroundRect, textBackgroundPaint);

                speedBitmapRect.left = speedBackgroundRect.left + bgSpace;
                speedBitmapRect.top = speedBackgroundRect.top + bgSpace;
                speedBitmapRect.right = speedBitmapRect.left + iconSize;
                speedBitmapRect.bottom = speedBitmapRect.top + iconSize;
                canvas.drawBitmap(speedBitmap, null, speedBitmapRect, null);

                Paint.FontMetrics fm = textPaint.getFontMetrics();
                canvas.drawText(speedText,
                        speedBackgroundRect.left + bgSpace * 2 + iconSize + speedTextWidth * 0.5f,
                        speedBackgroundRect.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom,
                        textPaint);
            }

            // The duration label is drawn only when the parent is an XEditTrackRecyclerView. The
            // duration in frames is divided by 25, so 50 frames reads "2.0s", and the label sits
            // at the bottom left, inset by offsetY.
            if (getParent() instanceof XEditTrackRecyclerView) {
                // 绘制时长
                String durationText = decimalFormat.format(clipSource.getDuration() / 25f);
                int durationTextWidth = (int) Math.ceil(textPaint.measureText(durationText));
                this.durationBackgroundRect.left = offsetY - leftPadding;
                this.durationBackgroundRect.top = getHeight() - offsetY - bgHeight;
                this.durationBackgroundRect.right = durationBackgroundRect.left + durationTextWidth + bgSpace * 2;
                this.durationBackgroundRect.bottom = durationBackgroundRect.top + bgHeight;
                canvas.drawRect(durationBackgroundRect, textBackgroundPaint);

                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float baseLineY = (fm.bottom - fm.top) / 2 - fm.bottom;
                canvas.drawText(durationText,
                        durationBackgroundRect.centerX(),
                        durationBackgroundRect.centerY() + baseLineY,
                        textPaint);
            }

            // centerX converts the timeline's centre line into this view's shifted coordinates by
            // subtracting the view's own left position; a keyframe under that line is drawn as
            // selected.
            int centerX = -leftPadding + XEditTimeLineView.TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY + XEditTimeLineView.HALF_SCREEN_WIDTH - getLeft();
            long editKeyframe = -1;
            // 绘制关键帧
            for (XEditKeyframe keyframe : clipSource.getKeyframes()) {
                RectF keyframeRect = keyframe.getBitmapRect();
                keyframeRect.top = (bottom - keyframeBitmapHeight) / 2f;
                keyframeRect.bottom = keyframeRect.top + keyframeBitmapHeight;
                // Each keyframe's rect is written in place on the keyframe itself, centred on its
                // frame offset and moved by the current drag delta, so the position computed here
                // stays with the keyframe after drawing.
                keyframeRect.left = -leftPadding + keyframe.getFrameOffset() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH - keyframeBitmapWidth / 2f + currentDragKeyframesChangeDx;
                keyframeRect.right = keyframeRect.left + keyframeBitmapWidth;
                // The hit zone is at least one frame wide even when the icon is narrower. If
                // several keyframes match, the last one in the list wins.
                if (centerX >= keyframeRect.left && centerX <= Math.max(keyframeRect.right, keyframeRect.left + XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH)) {
                    canvas.drawBitmap(keyframeSelectedBitmap, null, keyframeRect, null);
                    editKeyframe = keyframe.getFrameOffset();
                } else {
                    canvas.drawBitmap(keyframeUnselectedBitmap, null, keyframeRect, null);
                }
            }
            // On every draw of a selected clip, the edit keyframe (or -1 when none is under the
            // centre line) is stored and an event is posted.
            clipSource.setCurrentEditKeyframe(editKeyframe);
            XEditRxBus.getInstance().post(editKeyframeChangeEvent);
        } else {
            // An unselected clip always reports no edit keyframe.
            clipSource.setCurrentEditKeyframe(-1);
        }

        // drawRightCircle runs only for unselected clips laid out with a non-zero width.
        if (!clipSource.isSelected() && getWidth() > 0) {
            drawRightCircle(canvas);
        }
    }

    /**
     * Returns null when no previews have arrived yet, and callers then skip drawing that tile.
     */
    private XEditMediaPreviewBitmap getLastPreviewBitmap() {
        if (previewBitmaps.size() > 0) {
            // The highest loaded preview is the nearest to any index past the loaded previews.
            return previewBitmaps.get(previewBitmaps.size() - 1);
        }
        return null;
    }

    /**
     * Picks the preview whose frame equals the clamped, possibly reversed offset, measured against
     * getRealMediaDuration rather than getMediaDuration. The list is scanned in order, and null is
     * returned when no preview has that exact frame, so nothing is drawn.
     */
    private XEditMediaPreviewBitmap getFrozenPreviewBitmap() {
        long offsetInMedia = clipSource.getOffsetInMedia();
        long realOffset = Math.max(0, isReverse ? clipSource.getRealMediaDuration() - 1 - offsetInMedia : offsetInMedia);
        long offsetFrame = Math.min(clipSource.getRealMediaDuration() - 1, realOffset);

        for (XEditMediaPreviewBitmap bitmap : previewBitmaps) {
            if (bitmap.getFrame() == offsetFrame) {
                return bitmap;
            }
        }
        return null;
    }
}
