/*
 * Shows one editing overlay at a time over a video preview: an AV, CG, sticker or watermark
 * transform view, or a colour-picker view. Each add method first clears the current child, then
 * reads the clip's transform and clipping from the engine at the playhead, scales project-pixel
 * sizes by the container width over projectWidth, places the new view, routes its callbacks to the
 * single OnClipTransformListener and stores it in currentView. Touches go to a GestureDetector
 * first: single and double taps are hit-tested against rectangles from
 * getClipSourceTransformedRect, and other events go to the current child. setProjectSize must be
 * called, and the container laid out, before any add method, since every size depends on
 * getWidth() and projectWidth.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditTransformFactor;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.jni.TransformFactor;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.RectUtil;

import java.util.List;

public class XEditClipTransformViewContainerView extends RelativeLayout implements View.OnTouchListener {

    private Context context;
    private GestureDetector detector;
    /**
     * The one child created by the add methods, or null after clear(); onTouch, the gesture
     * handlers and updateCurrentClipTransformView all branch on its runtime type.
     */
    private RelativeLayout currentView;
    /**
     * Project size in project pixels; projectWidth is the divisor of every view-per-project ratio,
     * and both bound the crop fitting in calculateAVTrackClipSourceAfterClippingSize.
     */
    private int projectWidth;
    private int projectHeight;
    private OnClipTransformListener onClipTransformListener;


    /**
     * Extra pixels (10dp) added on every side of CG, sticker and watermark views; their margins
     * are moved back by the same amount, so the content keeps its position and the padding lies
     * around it.
     */
    private int cgTrackClipMargin;

    public XEditClipTransformViewContainerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipTransformViewContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipTransformViewContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * May be null; every forwarded callback and both tap handlers check it before use.
     */
    public void setOnClipTransformListener(OnClipTransformListener onClipTransformListener) {
        this.onClipTransformListener = onClipTransformListener;
    }

    /**
     * Call this before any add method: a zero projectWidth would make each float ratio infinite or
     * NaN.
     */
    public void setProjectSize(Size projectSize) {
        projectWidth = projectSize.getWidth();
        projectHeight = projectSize.getHeight();
    }

    private void init() {
        // The inflated layout stays for the container's lifetime; clear() removes only
        // currentView.
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_transform_view_container_layout, this);
        setClickable(true);
        // Children are not clipped to their bounds, so a padded view whose margins go negative
        // near an edge can still draw outside its box.
        setClipChildren(false);
        // The container is its own touch listener, so every event it gets runs through onTouch,
        // which feeds the gesture detector before any forwarding.
        setOnTouchListener(this);

        cgTrackClipMargin = PixelUtil.dp2px(context, 10);

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // While the colour picker is showing, taps are not consumed and onTouch hands the
                // event to super.onTouchEvent instead.
                if (currentView instanceof XEditFrameTakeColorView) {
                    return false;
                }
                if (onClipTransformListener != null) {
                    List<XEditClipSource> clipSources = null;
                    // AV clips win: once onCanResponseAVTrackClips() is true, CG clips are not
                    // consulted, even if the AV list comes back null.
                    if (onClipTransformListener.onCanResponseAVTrackClips()) {
                        clipSources = onClipTransformListener.onGetCurrentPositionTotalShowingAVTrackClips();
                    } else if (onClipTransformListener.onCanResponseCGTrackClips()) {
                        clipSources = onClipTransformListener.onGetCurrentPositionTotalShowingCGTrackClips();
                    }
                    if (clipSources != null) {
                        // The first clip in list order whose rectangle holds the tap is reported
                        // and ends the search, so the listener's ordering decides overlaps.
                        for (XEditClipSource clipSource : clipSources) {
                            PointF[] rect = getClipSourceTransformedRect(clipSource);
                            // A null rectangle, returned for clip types other than sticker, CG,
                            // image and video, is skipped.
                            if (rect != null && rect.length == 4) {
                                if (RectUtil.isPointInRect(new PointF(e.getX(), e.getY()), rect[0], rect[1], rect[2], rect[3])) {
                                    onClipTransformListener.onClipSourceClicked(clipSource);
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentView instanceof XEditFrameTakeColorView) {
                    return false;
                }
                if (onClipTransformListener != null) {
                    List<XEditClipSource> clipSources = null;
                    // A double tap only looks at CG clips; unlike the single tap, the AV list is
                    // never asked for.
                    if (onClipTransformListener.onCanResponseCGTrackClips()) {
                        clipSources = onClipTransformListener.onGetCurrentPositionTotalShowingCGTrackClips();
                    }
                    if (clipSources != null) {
                        for (XEditClipSource clipSource : clipSources) {
                            // Non-CG entries in the returned list are skipped, so only CG clips
                            // can trigger onCGClipSourceEditClicked.
                            if (clipSource.getClipType() != XEditClipSource.ClipType.CG) {
                                continue;
                            }
                            PointF[] rect = getClipSourceTransformedRect(clipSource);
                            if (rect != null && rect.length == 4) {
                                if (RectUtil.isPointInRect(new PointF(e.getX(), e.getY()), rect[0], rect[1], rect[2], rect[3])) {
                                    onClipTransformListener.onCGClipSourceEditClicked(clipSource);
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A gesture the detector reports as handled stops here and is not forwarded to the current
        // child.
        if (detector.onTouchEvent(event)) {
            return true;
        }
        if (currentView instanceof XEditAVClipTransformView) {
            return ((XEditAVClipTransformView) currentView).onTouchEventFromParent(event);
        } else if (currentView instanceof XEditCGClipTransformView) {
            return ((XEditCGClipTransformView) currentView).onTouchEventFromParent(event);
        } else if (currentView instanceof XEditStickerClipTransformView) {
            return ((XEditStickerClipTransformView) currentView).onTouchEventFromParent(event);
        } else if (currentView instanceof XEditWatermarkTransformView) {
            return ((XEditWatermarkTransformView) currentView).onTouchEventFromParent(event);
        } else {
            // With no child, or with the colour picker, the event goes to the RelativeLayout's own
            // handling.
            return super.onTouchEvent(event);
        }
    }

    /**
     * Removes only the tracked child; the inflated layout is left as it is.
     */
    public void clear() {
        if (currentView != null) {
            removeView(currentView);
            currentView = null;
        }
    }

    /**
     * Passes the playhead to AV, CG and sticker views only; watermark and colour-picker views are
     * left unchanged.
     */
    public void updateCurrentClipTransformView(long curPos) {
        if (currentView instanceof XEditAVClipTransformView) {
            ((XEditAVClipTransformView) currentView).update(curPos);
        } else if (currentView instanceof XEditCGClipTransformView) {
            ((XEditCGClipTransformView) currentView).update(curPos);
        } else if (currentView instanceof XEditStickerClipTransformView) {
            ((XEditStickerClipTransformView) currentView).update(curPos);
        }
    }

    /**
     * A clip of any other type changes nothing, because clear() runs only inside the three add
     * helpers.
     */
    public void addClip(XEditClipSource clipSource) {
        if (clipSource.getClipType() == XEditClipSource.ClipType.VIDEO || clipSource.getClipType() == XEditClipSource.ClipType.IMAGE) {
            addAV(clipSource);
        } else if (clipSource.getClipType() == XEditClipSource.ClipType.CG) {
            addCG(clipSource);
        } else if (clipSource.getClipType() == XEditClipSource.ClipType.STICKER) {
            addSticker(clipSource);
        }
    }

    private void addAV(XEditClipSource clipSource) {
        // Clearing comes before the rollback check, so a rollback clip removes the previous
        // overlay and adds none.
        clear();
        if (clipSource.isRollback()) {
            return;
        }
        // The transform is read at the clip's local time, the playhead minus the clip's offset on
        // its track; getClipSourceTransformedRect uses the same time, so its hit rectangles line
        // up with this overlay.
        XEditTransformFactor transformFactor = XEditEngine.getInstance().getClipTransform(clipSource, XEditEngine.getInstance().getCurrentPosition() - clipSource.getOffsetOnTrack());
        ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(clipSource);
        XEditAVClipTransformView avClipTransformView = new XEditAVClipTransformView(context);
        avClipTransformView.setProjectWidth(projectWidth);
        avClipTransformView.setProjectHeight(projectHeight);
        avClipTransformView.setSurfaceWidthAndHeight(getWidth(), getHeight());
        // Converts project pixels to view pixels. Example: a 1080-pixel-wide container over a
        // 1920-wide project gives 0.5625, and a 1920x1080 clip becomes 1080x608 (607.5 rounded).
        float ratio = (float) getWidth() / projectWidth;
        int avClipWidth = Math.round(clipSource.getWidth() * ratio);
        int avClipHeight = Math.round(clipSource.getHeight() * ratio);
        try {
            // If reading the clipping throws, the catch leaves the unclipped size in place.
            if (clippingFactor.getEnabled()) {
                Rect rect = clippingFactor.getRect();
                // For AV clips the crop size is first fitted to the project frame and then scaled;
                // CG and sticker clips scale the crop size directly.
                Size newSize = calculateAVTrackClipSourceAfterClippingSize(rect.getNRight() - rect.getNLeft(), rect.getNBottom() - rect.getNTop());
                avClipWidth = Math.round(newSize.getWidth() * ratio);
                avClipHeight = Math.round(newSize.getHeight() * ratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view is clamped to the container and centred. Example: a 1200x608 result in a
        // 1080x608 container becomes 1080x608 with both margins 0.
        int viewWidth = Math.min(getWidth(), avClipWidth);
        int viewHeight = Math.min(getHeight(), avClipHeight);
        int leftMargin = Math.round((getWidth() - viewWidth) / 2f);
        int topMargin = Math.round((getHeight() - viewHeight) / 2f);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        // -1 is RelativeLayout.TRUE; aligning to the parent's left and top makes the margins
        // absolute offsets from the container's top-left corner.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        avClipTransformView.setViewWidthAndHeight(viewWidth, viewHeight);
        avClipTransformView.setOnAVClipTransformListener(new XEditAVClipTransformView.OnAVClipTransformListener() {
            @Override
            public void onTransformChangeStart(XEditAVClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onAVTransformChangeStart(v);
                }
            }

            @Override
            public void onTransformChange(XEditAVClipTransformView v, boolean rotating) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onAVTransformChange(v, rotating);
                }
            }

            @Override
            public void onTransformChangeEnd(XEditAVClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onAVTransformChangeEnd(v);
                }
            }
        });
        // The clip data is handed over before the view is attached, and currentView is set only
        // after addView.
        avClipTransformView.setClipSource(clipSource, transformFactor, clippingFactor);
        addView(avClipTransformView, layoutParams);
        this.currentView = avClipTransformView;
    }

    private void addCG(XEditClipSource clipSource) {
        clear();
        if (clipSource.isRollback()) {
            return;
        }
        // Same clip-local time sampling as addAV.
        XEditTransformFactor transformFactor = XEditEngine.getInstance().getClipTransform(clipSource, XEditEngine.getInstance().getCurrentPosition() - clipSource.getOffsetOnTrack());
        ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(clipSource);
        XEditCGClipTransformView cgClipTransformView = new XEditCGClipTransformView(context);
        cgClipTransformView.setProjectWidth(projectWidth);
        cgClipTransformView.setSurfaceWidthAndHeight(getWidth(), getHeight());
        float ratio = (float) getWidth() / projectWidth;
        int avClipWidth = Math.round(clipSource.getWidth() * ratio);
        int avClipHeight = Math.round(clipSource.getHeight() * ratio);
        try {
            if (clippingFactor.getEnabled()) {
                Rect rect = clippingFactor.getRect();
                // The crop rectangle's size is scaled directly, with no fitting to the project
                // frame.
                avClipWidth = Math.round((rect.getNRight() - rect.getNLeft()) * ratio);
                avClipHeight = Math.round((rect.getNBottom() - rect.getNTop()) * ratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike AV and sticker views, a CG view is neither centred nor clamped; it sits at the
        // clip's own x and y in project pixels, scaled.
        int leftMargin = Math.round(clipSource.getX() * ratio);
        int topMargin = Math.round(clipSource.getY() * ratio);

        // Padding is added on both sides and the margins move back by it. Example: a 30-pixel
        // margin with 200x100 content at (50, 40) gives a 260x160 view at (20, 10).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avClipWidth + cgTrackClipMargin * 2, avClipHeight + cgTrackClipMargin * 2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.setMargins(leftMargin - cgTrackClipMargin, topMargin - cgTrackClipMargin, 0, 0);
        // The view is told its padded size, the same as its layout params.
        cgClipTransformView.setViewWidthAndHeight(avClipWidth + cgTrackClipMargin * 2, avClipHeight + cgTrackClipMargin * 2);
        cgClipTransformView.setOnCGClipTransformListener(new XEditCGClipTransformView.OnCGClipTransformListener() {
            @Override
            public void onDeleteClicked(XEditCGClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onCGRemoveClicked(v);
                }
            }

            @Override
            public void onEditClicked(XEditCGClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onCGEditClicked(v);
                }
            }

            @Override
            public void onTransformChangeStart(XEditCGClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onCGTransformChangeStart(v);
                }
            }

            @Override
            public void onTransformChange(XEditCGClipTransformView v, boolean rotating) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onCGTransformChange(v, rotating);
                }
            }

            @Override
            public void onTransformChangeEnd(XEditCGClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onCGTransformChangeEnd(v);
                }
            }
        });
        cgClipTransformView.setClipSource(clipSource, transformFactor, clippingFactor);
        addView(cgClipTransformView, layoutParams);
        this.currentView = cgClipTransformView;
    }

    private void addSticker(XEditClipSource clipSource) {
        clear();
        if (clipSource.isRollback()) {
            return;
        }
        // Same clip-local time sampling as addAV.
        XEditTransformFactor transformFactor = XEditEngine.getInstance().getClipTransform(clipSource, XEditEngine.getInstance().getCurrentPosition() - clipSource.getOffsetOnTrack());
        ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(clipSource);
        XEditStickerClipTransformView stickerClipTransformView = new XEditStickerClipTransformView(context);
        stickerClipTransformView.setProjectWidth(projectWidth);
        stickerClipTransformView.setSurfaceWidthAndHeight(getWidth(), getHeight());
        float ratio = (float) getWidth() / projectWidth;
        int avClipWidth = Math.round(clipSource.getWidth() * ratio);
        int avClipHeight = Math.round(clipSource.getHeight() * ratio);
        try {
            if (clippingFactor.getEnabled()) {
                Rect rect = clippingFactor.getRect();
                // As in addCG, the crop size is used without fitting to the project frame.
                avClipWidth = Math.round((rect.getNRight() - rect.getNLeft()) * ratio);
                avClipHeight = Math.round((rect.getNBottom() - rect.getNTop()) * ratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Like AV views, the sticker is clamped and centred; the padding is added afterwards, so
        // the padded view can be up to twice the margin larger than the container.
        int viewWidth = Math.min(getWidth(), avClipWidth);
        int viewHeight = Math.min(getHeight(), avClipHeight);
        int leftMargin = Math.round((getWidth() - viewWidth) / 2f);
        int topMargin = Math.round((getHeight() - viewHeight) / 2f);

        // Padded size and shifted margins, as in addCG, around the centred content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth + cgTrackClipMargin * 2, viewHeight + cgTrackClipMargin * 2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.setMargins(leftMargin - cgTrackClipMargin, topMargin - cgTrackClipMargin, 0, 0);
        stickerClipTransformView.setViewWidthAndHeight(viewWidth + cgTrackClipMargin * 2, viewHeight + cgTrackClipMargin * 2);
        stickerClipTransformView.setOnStickerClipTransformListener(new XEditStickerClipTransformView.OnStickerClipTransformListener() {
            @Override
            public void onDeleteClicked(XEditStickerClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onStickerRemoveClicked(v);
                }
            }

            @Override
            public void onTransformChangeStart(XEditStickerClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onStickerTransformChangeStart(v);
                }
            }

            @Override
            public void onTransformChange(XEditStickerClipTransformView v, boolean rotating) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onStickerTransformChange(v, rotating);
                }
            }

            @Override
            public void onTransformChangeEnd(XEditStickerClipTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onStickerTransformChangeEnd(v);
                }
            }
        });
        stickerClipTransformView.setClipSource(clipSource, transformFactor, clippingFactor);
        addView(stickerClipTransformView, layoutParams);
        this.currentView = stickerClipTransformView;
    }

    public void addWatermark(XEditWatermarkSource watermarkSource) {
        // Unlike the clip helpers, there is no rollback check and no clipping; the size comes
        // straight from the watermark's own dimensions.
        clear();
        // The watermark transform is not sampled at a playhead position.
        TransformFactor transformFactor = XEditEngine.getInstance().getWatermarkTransform(watermarkSource);
        XEditWatermarkTransformView watermarkTransformView = new XEditWatermarkTransformView(context);
        watermarkTransformView.setProjectWidth(projectWidth);
        watermarkTransformView.setSurfaceWidthAndHeight(getWidth(), getHeight());
        float ratio = (float) getWidth() / projectWidth;
        int avClipWidth = Math.round(watermarkSource.getWidth() * ratio);
        int avClipHeight = Math.round(watermarkSource.getHeight() * ratio);
        // Clamped and centred like a sticker, then padded by cgTrackClipMargin on every side.
        int viewWidth = Math.min(getWidth(), avClipWidth);
        int viewHeight = Math.min(getHeight(), avClipHeight);
        int leftMargin = Math.round((getWidth() - viewWidth) / 2f);
        int topMargin = Math.round((getHeight() - viewHeight) / 2f);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth + cgTrackClipMargin * 2, viewHeight + cgTrackClipMargin * 2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.setMargins(leftMargin - cgTrackClipMargin, topMargin - cgTrackClipMargin, 0, 0);
        watermarkTransformView.setViewWidthAndHeight(viewWidth + cgTrackClipMargin * 2, viewHeight + cgTrackClipMargin * 2);
        watermarkTransformView.setOnWatermarkTransformListener(new XEditWatermarkTransformView.OnWatermarkTransformListener() {
            @Override
            public void onDeleteClicked(XEditWatermarkTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onWatermarkRemoveClicked(v);
                }
            }

            @Override
            public void onTransformChangeStart(XEditWatermarkTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onWatermarkTransformChangeStart(v);
                }
            }

            @Override
            public void onTransformChange(XEditWatermarkTransformView v, boolean rotating) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onWatermarkTransformChange(v, rotating);
                }
            }

            @Override
            public void onTransformChangeEnd(XEditWatermarkTransformView v) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onWatermarkTransformChangeEnd(v);
                }
            }
        });
        watermarkTransformView.setWatermarkSource(watermarkSource, transformFactor);
        addView(watermarkTransformView, layoutParams);
        this.currentView = watermarkTransformView;
    }

    public void addTakeColor() {
        clear();
        // A fixed 66dp square, centred in the container; project size and ratio play no part.
        int takeColorViewWidth = PixelUtil.dp2px(context, 66);
        XEditFrameTakeColorView takeColorView = new XEditFrameTakeColorView(context);
        takeColorView.setViewSide(takeColorViewWidth);
        takeColorView.setSurfaceWidthAndHeight(getWidth(), getHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(takeColorViewWidth, takeColorViewWidth);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.setMargins(Math.round((getWidth() - takeColorViewWidth) / 2f), Math.round((getHeight() - takeColorViewWidth) / 2f), 0, 0);
        // Only the colour change is forwarded; taps on the container are ignored while this view
        // is current.
        takeColorView.setOnFrameTakeColorListener(new XEditFrameTakeColorView.OnFrameTakeColorListener() {
            @Override
            public void onColorChanged(int color) {
                if (onClipTransformListener != null) {
                    onClipTransformListener.onFrameTakeColorChange(color);
                }
            }
        });
        addView(takeColorView, layoutParams);
        this.currentView = takeColorView;
    }

    /**
     * Fits a crop size to the project frame while keeping its aspect ratio. If the width differs
     * from projectWidth it scales to that width, and if the height then overflows it fits to
     * projectHeight instead. If only the height differs it works the other way round, and an exact
     * match is returned unchanged. Example: project 1920x1080 with an 800x800 crop gives height
     * 1920, which overflows, so the result is 1080x1080. The int casts truncate.
     */
    private Size calculateAVTrackClipSourceAfterClippingSize(int clipSourceWidth, int clipSourceHeight) {
        int newWidth = clipSourceWidth;
        int newHeight = clipSourceHeight;
        float scale = (float) clipSourceWidth / (float) clipSourceHeight;
        if (newWidth != projectWidth) {
            newHeight = (int) (projectWidth / scale);
            newWidth = projectWidth;
            if (newHeight > projectHeight) {
                newWidth = (int) (projectHeight * scale);
                newHeight = projectHeight;
            }
        } else if (newHeight != projectHeight) {
            newWidth = (int) (projectHeight * scale);
            newHeight = projectHeight;
            if (newWidth > projectWidth) {
                newHeight = (int) (projectWidth / scale);
                newWidth = projectWidth;
            }
        }
        return new Size(newWidth, newHeight);
    }

    /**
     * Returns the corners (left-top, right-top, left-bottom, right-bottom) of the clip's
     * transformed rect in view coordinates, or null for unsupported clip types.
     */
    private PointF[] getClipSourceTransformedRect(XEditClipSource clipSource) {
        // Only these four types get a rectangle; for any other type the method returns null, which
        // the tap handlers skip.
        switch (clipSource.getClipType()) {
            case STICKER:
            case CG:
            case IMAGE:
            case VIDEO:
                break;
            default:
                return null;
        }
        // Uses the same clip-local time as the add helpers, so the hit area matches the overlay on
        // screen.
        XEditTransformFactor transformFactor = XEditEngine.getInstance().getClipTransform(clipSource, XEditEngine.getInstance().getCurrentPosition() - clipSource.getOffsetOnTrack());
        ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(clipSource);
        float ratio = (float) getWidth() / projectWidth;
        int clipWidth = Math.round(clipSource.getWidth() * ratio);
        int clipHeight = Math.round(clipSource.getHeight() * ratio);
        try {
            if (clippingFactor.getEnabled()) {
                Rect rect = clippingFactor.getRect();
                // Repeats the per-type sizing of addAV, addCG and addSticker: AV crops are fitted
                // to the project, while CG and sticker crops are scaled raw.
                switch (clipSource.getClipType()) {
                    case IMAGE:
                    case VIDEO:
                        Size newSize = calculateAVTrackClipSourceAfterClippingSize(rect.getNRight() - rect.getNLeft(), rect.getNBottom() - rect.getNTop());
                        clipWidth = Math.round(newSize.getWidth() * ratio);
                        clipHeight = Math.round(newSize.getHeight() * ratio);
                        break;
                    case STICKER:
                    case CG:
                        clipWidth = Math.round((rect.getNRight() - rect.getNLeft()) * ratio);
                        clipHeight = Math.round((rect.getNBottom() - rect.getNTop()) * ratio);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-CG clips are clamped to the container like their overlays; CG clips are not, matching
        // addCG. No cgTrackClipMargin is added, so the hit area covers only the content and not the
        // padding around it.
        if (clipSource.getClipType() != XEditClipSource.ClipType.CG) {
            clipWidth = Math.min(getWidth(), clipWidth);
            clipHeight = Math.min(getHeight(), clipHeight);
        }
        int leftMargin;
        int topMargin;
        // The placement also follows the overlays: CG content at its own scaled x and y, other
        // types centred in the container.
        if (clipSource.getClipType() == XEditClipSource.ClipType.CG) {
            leftMargin = Math.round(clipSource.getX() * ratio);
            topMargin = Math.round(clipSource.getY() * ratio);
        } else {
            leftMargin = Math.round((getWidth() - clipWidth) / 2f);
            topMargin = Math.round((getHeight() - clipHeight) / 2f);
        }

        // The corners are packed as x,y pairs in the order left-top, right-top, left-bottom,
        // right-bottom, the order in which they are returned and passed to RectUtil.isPointInRect.
        float l = leftMargin;
        float t = topMargin;
        float r = clipWidth + leftMargin;
        float b = clipHeight + topMargin;
        float[] points = new float[8];
        points[0] = l;
        points[1] = t;
        points[2] = r;
        points[3] = t;
        points[4] = l;
        points[5] = b;
        points[6] = r;
        points[7] = b;

        // Identity defaults, so if reading the transform throws, the untransformed rectangle is
        // used.
        float scaleX = 1;
        float scaleY = 1;
        float rotate = 0;
        float translateX = 0;
        float translateY = 0;
        try {
            scaleX = transformFactor.getScaleX();
            scaleY = transformFactor.getScaleY();
            rotate = transformFactor.getRotate();
            translateX = transformFactor.getTranslateX();
            translateY = transformFactor.getTranslateY();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Matrix matrix = new Matrix();
        // Scaling is about the container centre, not the clip centre. setScale followed by
        // postRotate and postTranslate applies scale, then rotation, then translation.
        matrix.setScale(scaleX, scaleY, (float) getWidth() / 2f, (float) getHeight() / 2f);
        // For non-CG clips the engine angle is negated, so a video with rotate 90 turns -90
        // degrees (anticlockwise on screen); CG angles are used as given.
        matrix.postRotate(clipSource.getClipType() != XEditClipSource.ClipType.CG ? -rotate : rotate, (float) getWidth() / 2f, (float) getHeight() / 2f);
        // Translation is in project pixels and scaled to view pixels; non-CG clips also flip Y.
        // Example: ratio 0.5625 and translateY 100 move a video's rectangle up 56.25 pixels but a
        // CG rectangle down 56.25.
        matrix.postTranslate(translateX * ratio, (clipSource.getClipType() != XEditClipSource.ClipType.CG ? -translateY : translateY) * ratio);
        matrix.mapPoints(points);
        PointF lt, rt, lb, rb;
        lt = new PointF(points[0], points[1]);
        rt = new PointF(points[2], points[3]);
        lb = new PointF(points[4], points[5]);
        rb = new PointF(points[6], points[7]);
        return new PointF[]{lt, rt, lb, rb};
    }

    /**
     * Single callback sink for the container: the two onCanResponse gates and two list getters
     * drive tap hit-testing, and the remaining methods are relayed from whichever child view is
     * current.
     */
    public interface OnClipTransformListener {

        /**
         * Checked first on every single tap; true selects the AV list and skips the CG check.
         */
        boolean onCanResponseAVTrackClips();

        List<XEditClipSource> onGetCurrentPositionTotalShowingAVTrackClips();

        /**
         * Called with the first clip, in list order, whose transformed rectangle contains a
         * confirmed single tap.
         */
        void onClipSourceClicked(XEditClipSource clipSource);

        void onAVTransformChangeStart(XEditAVClipTransformView v);

        void onAVTransformChange(XEditAVClipTransformView v, boolean rotating);

        void onAVTransformChangeEnd(XEditAVClipTransformView v);

        /**
         * On a single tap this is asked only when the AV gate is false; on a double tap it is the
         * only gate.
         */
        boolean onCanResponseCGTrackClips();

        List<XEditClipSource> onGetCurrentPositionTotalShowingCGTrackClips();

        /**
         * Called for a double tap that lands inside a CG clip's rectangle.
         */
        void onCGClipSourceEditClicked(XEditClipSource clipSource);

        void onCGRemoveClicked(XEditCGClipTransformView v);

        void onCGEditClicked(XEditCGClipTransformView v);

        void onCGTransformChangeStart(XEditCGClipTransformView v);

        void onCGTransformChange(XEditCGClipTransformView v, boolean rotating);

        void onCGTransformChangeEnd(XEditCGClipTransformView v);

        void onStickerRemoveClicked(XEditStickerClipTransformView v);

        void onStickerTransformChangeStart(XEditStickerClipTransformView v);

        void onStickerTransformChange(XEditStickerClipTransformView v, boolean rotating);

        void onStickerTransformChangeEnd(XEditStickerClipTransformView v);

        void onWatermarkRemoveClicked(XEditWatermarkTransformView v);

        void onWatermarkTransformChangeStart(XEditWatermarkTransformView v);

        void onWatermarkTransformChange(XEditWatermarkTransformView v, boolean rotating);

        void onWatermarkTransformChangeEnd(XEditWatermarkTransformView v);

        /**
         * Relays the colour reported by the colour-picker view, as an int.
         */
        void onFrameTakeColorChange(int color);
    }
}
