/*
 * Shows a full-screen dialog where the user fits a clip's picture under a crop box and, for video
 * clips, picks the start frame, then reports the result as a ClippingFactor and a media offset.
 * onStart reads the clip from the arguments and calls initView, which wires the views and then
 * calls customSubviews. Layout callbacks then size the preview to the clip's aspect ratio, run
 * applyClipping to restore crop state the engine already holds, and call moveCompleted to enlarge
 * that box. Drag and pinch gestures move textureContainer, and calculateValidTranslation and
 * calculateValidScale reject steps that would push tested box corners outside the picture. The
 * confirm button converts the view transform into source-pixel factors, compares them with
 * defaultClippingFactor, and notifies OnAreaListener.
 */
package com.ds.xedit.ui.fragment;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.jni.RotateFactor;
import com.ds.xedit.jni.ScaleFactor;
import com.ds.xedit.jni.TransformFactor;
import com.ds.xedit.jni.TranslateFactor;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.ds.xedit.widget.XEditClipAreaView;

import java.io.Serializable;

/**
 * 裁剪片段
 */
public class XEditClipAreaFragment extends XEditBaseFullDialogFragment implements View.OnTouchListener {


    /**
     * 切片源
     */
    public static final String KEY_CLIP_AREA_CLIP_SOURCE = "com.ds.xedit.CLIP_AREA_CLIP_SOURCE";

    /**
     * 预览切片源
     */
    public static final String KEY_CLIP_AREA_PREVIEW_CLIP_SOURCE = "com.ds.xedit.CLIP_AREA_PREVIEW_CLIP_SOURCE";

    /**
     * Called from the confirm button and the back key; null is allowed and simply skips the
     * callback.
     */
    private OnAreaListener onAreaListener;

    private RelativeLayout topContainer;
    /**
     * Holds the preview; its rotation, scale and translation are the user's edit state, and the
     * confirm button reads them back.
     */
    private AspectRatioFrameLayout textureContainer;
    /**
     * Its surface becomes the engine's display window once available.
     */
    private TextureView textureView;
    /**
     * The crop box, positioned by its RelativeLayout margins; its size at confirm time sets the
     * output rect.
     */
    private RelativeLayout moveContainer;
    /**
     * scrollX divided by areaView.getWidthPerFrame() gives the selected start frame in the media.
     */
    private HorizontalScrollView areaScrollView;
    private LinearLayout areaScrollViewContainer;
    private XEditClipAreaView areaView;
    private TextView currentTimeTextView;
    private SeekBar progressSeekBar;
    private TextView totalTimeTextView;

    /**
     * Finger spacing at ACTION_POINTER_DOWN and after each pinch move, the base for pinch scaling.
     */
    private float spacing;
    /**
     * Raw screen coordinates of the previous drag event; raw values are used so the view's own
     * translation does not shift the reference point.
     */
    private int lastX;
    private int lastY;
    /**
     * Touch mode: 0 idle, 1 one-finger drag, 2 pinch scale.
     */
    private int moveType;
    /**
     * The clip being cropped; its width and height are the source pixel size that view pixels are
     * converted into.
     */
    private XEditClipSource clipSource;
    /**
     * Required alongside clipSource; if either argument is missing the fragment shows an error and
     * closes.
     */
    private XEditClipSource previewClipSource;
    /**
     * Baseline built by applyClipping from the engine's existing clipping, with scale folded out
     * to 1.0 so it can be compared with the factor built on confirm; stays null while the engine's
     * clipping is disabled.
     */
    private ClippingFactor defaultClippingFactor;
    /**
     * Frame offset in the media at the start of the chosen window; the preview seeks to minFrame
     * plus the seek bar progress.
     */
    private long minFrame;
    /**
     * Set after the first successful initView so later onStart calls only rebind the display
     * surface instead of rebuilding views and listeners.
     */
    private boolean dataInitialized = false;

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_clip_area_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a restart the views already exist; the engine gets a new display window on the
        // still-available texture, and seeking to the current position redraws the frame.
        if (dataInitialized) {
            if (textureView != null && textureView.isAvailable()) {
                XEditEngine.getInstance().createDisplayWindow(new Surface(textureView.getSurfaceTexture()));
                XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress() + minFrame);
            }
            return;
        }
        // Both sources arrive as Serializable; a value of the wrong type is treated like a missing
        // one.
        if (getArguments() != null) {
            Serializable clipSourceSerializable = getArguments().getSerializable(KEY_CLIP_AREA_CLIP_SOURCE);
            if (clipSourceSerializable instanceof XEditClipSource) {
                clipSource = (XEditClipSource) clipSourceSerializable;
            }
            Serializable previewClipSourceSerializable = getArguments().getSerializable(KEY_CLIP_AREA_PREVIEW_CLIP_SOURCE);
            if (previewClipSourceSerializable instanceof XEditClipSource) {
                previewClipSource = (XEditClipSource) previewClipSourceSerializable;
            }
        }
        // Without both sources nothing can be shown, so an error dialog is raised and closing it
        // dismisses this fragment; views stay unbound, which is why dismiss checks areaView for
        // null.
        if (clipSource == null || previewClipSource == null) {
            XEditBaseResultDialog.showError(context, "无效的切片", new XEditBaseResultDialog.OnItemClickListener() {

                @Override
                public void onCloseClick() {
                    XEditClipAreaFragment.this.dismiss();
                }
            });
            return;
        }
        initView(getView());
        dataInitialized = true;
    }

    /**
     * Binds views and installs the touch, seek bar and confirm handlers, then calls customSubviews
     * for the setup that needs measured sizes; it needs the fragment's view to exist, which is why
     * onStart calls it.
     */
    private void initView(View view) {
        topContainer = (RelativeLayout) view.findViewById(R.id.xedit_clip_area_top_container);
        textureContainer = (AspectRatioFrameLayout) view.findViewById(R.id.xedit_clip_area_texture_container);
        textureContainer.setOnTouchListener(this);
        textureView = (TextureView) view.findViewById(R.id.xedit_clip_area_texture_tv);
        moveContainer = (RelativeLayout) view.findViewById(R.id.xedit_clip_area_move_container);
        areaScrollView = (HorizontalScrollView) view.findViewById(R.id.xedit_clip_area_sv);
        areaScrollViewContainer = (LinearLayout) view.findViewById(R.id.xedit_clip_area_scroll_container_ll);
        areaView = (XEditClipAreaView) view.findViewById(R.id.xedit_clip_area_view);
        currentTimeTextView = (TextView) view.findViewById(R.id.xedit_clip_area_current_time_tv);
        progressSeekBar = (SeekBar) view.findViewById(R.id.xedit_clip_area_progress_sb);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress call in the surface callback does not
                // reach this branch. Progress counts frames from minFrame, so progress 25 with
                // minFrame 100 seeks frame 125 and shows the time of 25 frames.
                if (fromUser) {
                    XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(minFrame + progress);
                    currentTimeTextView.setText(StringUtil.parseMMSSFromFrames(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        totalTimeTextView = (TextView) view.findViewById(R.id.xedit_clip_area_total_time_tv);
        view.findViewById(R.id.xedit_clip_area_sure_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Builds the output factor from the current view state; the aspect ratio is copied
                // unchanged from the engine's current clipping.
                ClippingFactor clippingFactor = new ClippingFactor();

                ClippingFactor currentFactor = XEditEngine.getInstance().getClipClipping(clipSource);
                clippingFactor.setAspectRatio(currentFactor.getAspectRatio());

                // Mapping the origin through scale about the centre plus translation, then back
                // through the inverse scale about the centre, reduces to (translationX / scaleX,
                // translationY / scaleY): the pan in unscaled view pixels. A translation of 40 at
                // scale 2 gives 20.
                float[] centerPoint = new float[] {0.0f, 0.0f};
                Matrix matrix = new Matrix();
                matrix.setRotate(0.0f, textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
                matrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
                matrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
                matrix.mapPoints(centerPoint);
                Matrix inverseMatrix = new Matrix();
                inverseMatrix.setRotate(0.0f, textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
                inverseMatrix.postScale(1.0f / textureContainer.getScaleX(), 1.0f / textureContainer.getScaleY(), textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
                inverseMatrix.mapPoints(centerPoint);

                // Converts view pixels to source pixels; a 1920-wide clip in a 960-wide container
                // gives 2.
                float ratio = clipSource.getWidth() / (float) textureContainer.getWidth();
                TransformFactor transformFactor = new TransformFactor();
                RotateFactor rotateFactor = new RotateFactor();
                // The engine's angle and Y axis run opposite to the view's, so rotation and Y
                // translation are negated here, matching the negation applyClipping applies when
                // reading them back.
                rotateFactor.setFAngle(-textureContainer.getRotation());
                transformFactor.setRotateFactor(rotateFactor);
                ScaleFactor scaleFactor = new ScaleFactor();
                // Scale is folded into the rect size below, so the factor always carries scale 1.
                scaleFactor.setFX(1.0f);
                scaleFactor.setFY(1.0f);
                transformFactor.setScaleFactor(scaleFactor);
                TranslateFactor translateFactor = new TranslateFactor();
                translateFactor.setFX(centerPoint[0] * ratio);
                translateFactor.setFY(-centerPoint[1] * ratio);
                transformFactor.setTranslateFactor(translateFactor);
                clippingFactor.setTransformFactor(transformFactor);

                // Crop size in source pixels is the box size divided by the view scale, times
                // ratio. If a side exceeds the clip, it is clamped and the other side is
                // recomputed from the box's aspect ratio. Example: a 960x540 box at scale 0.9 with
                // ratio 2 gives 2133x1200, then width clamps to 1920 and height becomes 1080 for a
                // 1920x1080 clip.
                int newWidth = Math.round(moveContainer.getWidth() / textureContainer.getScaleX() * ratio);
                int newHeight = Math.round(moveContainer.getHeight() / textureContainer.getScaleY() * ratio);
                if (newWidth > clipSource.getWidth()) {
                    newWidth = clipSource.getWidth();
                    newHeight = Math.round((float) newWidth / moveContainer.getWidth() * moveContainer.getHeight());
                }
                if (newHeight > clipSource.getHeight()) {
                    newHeight = clipSource.getHeight();
                    newWidth = Math.round((float) newHeight / moveContainer.getHeight() * moveContainer.getWidth());
                }
                // The rect is centred on the origin; integer division drops an odd pixel, so a
                // width of 1921 yields left -960 and right 960.
                int left = -newWidth / 2;
                int top = -newHeight / 2;
                int right = newWidth / 2;
                int bottom = newHeight / 2;
                Rect rect = new Rect();
                rect.setNLeft(left);
                rect.setNTop(top);
                rect.setNRight(right);
                rect.setNBottom(bottom);
                clippingFactor.setRect(rect);

                // Same conversion as the scroll listener: scrollX 100 at 2.5 px per frame gives
                // frame 40.
                long selectedOffset = Math.round(areaScrollView.getScrollX() / areaView.getWidthPerFrame());
                if (onAreaListener != null) {
                    // A change is reported only if the crop differs from the baseline or the start
                    // frame differs from the clip's current offset; otherwise the listener
                    // receives (false, 0, null).
                    if (checkIfAnyFactorChanged(clippingFactor) || selectedOffset != clipSource.getOffsetInMedia()) {
                        onAreaListener.onAreaCompleted(true, selectedOffset, clippingFactor);
                    } else {
                        onAreaListener.onAreaCompleted(false, 0, null);
                    }
                }
                dismiss();
            }
        });
        customSubviews();
    }

    /**
     * Decides whether confirm counts as a change. With engine clipping enabled, the new factor is
     * compared with defaultClippingFactor: rect edges must match exactly, while angle, scale and
     * translation may each differ by less than 0.1. With clipping disabled, the check is against
     * zero box margins and an identity preview transform. Any exception, such as a null
     * defaultClippingFactor, makes it return true, so the result is reported.
     */
    private boolean checkIfAnyFactorChanged(ClippingFactor clippingFactor) {
        try {
            boolean enabled = XEditEngine.getInstance().getClipClipping(clipSource).getEnabled();
            if (enabled) {
                Rect rect = clippingFactor.getRect();
                Rect oldRect = defaultClippingFactor.getRect();
                if (rect.getNLeft() != oldRect.getNLeft() || rect.getNTop() != oldRect.getNTop() || rect.getNRight() != oldRect.getNRight() || rect.getNBottom() != oldRect.getNBottom()) {
                    return true;
                }
                RotateFactor rotateFactor = clippingFactor.getTransformFactor().getRotateFactor();
                RotateFactor oldRotateFactor = defaultClippingFactor.getTransformFactor().getRotateFactor();
                if (Math.abs(rotateFactor.getFAngle() - oldRotateFactor.getFAngle()) >= 0.1f) {
                    return true;
                }
                ScaleFactor scaleFactor = clippingFactor.getTransformFactor().getScaleFactor();
                ScaleFactor oldScaleFactor = defaultClippingFactor.getTransformFactor().getScaleFactor();
                if (Math.abs(scaleFactor.getFX() - oldScaleFactor.getFX()) >= 0.1f || Math.abs(scaleFactor.getFY() - oldScaleFactor.getFY()) >= 0.1f) {
                    return true;
                }
                TranslateFactor translateFactor = clippingFactor.getTransformFactor().getTranslateFactor();
                TranslateFactor oldTranslateFactor = defaultClippingFactor.getTransformFactor().getTranslateFactor();
                if (Math.abs(translateFactor.getFX() - oldTranslateFactor.getFX()) >= 0.1f || Math.abs(translateFactor.getFY() - oldTranslateFactor.getFY()) >= 0.1f) {
                    return true;
                }
                return false;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
            if (!(lp.leftMargin == 0 && lp.topMargin == 0 && lp.rightMargin == 0 && lp.bottomMargin == 0)) {
                return true;
            }
            float rotation = textureContainer.getRotation();
            if (rotation != 0.0f) {
                return true;
            }
            if (!(textureContainer.getScaleX() == 1.0f && textureContainer.getScaleY() == 1.0f && textureContainer.getTranslationX() == 0.0f && textureContainer.getTranslationY() == 0.0f)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // 容错处理
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Runs the size-dependent steps from layout callbacks, each listener removing itself so it
     * fires once; for video clips it also sets up the frame strip, scroll-driven seeking and the
     * display surface.
     */
    private void customSubviews() {
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Registered before the layout params change below, so applyClipping sees
                // textureContainer at its aspect-fitted size.
                textureContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        textureContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        applyClipping();
                    }
                });

                // Fits the preview to the clip's aspect ratio inside topContainer. If matching the
                // width would overflow the height, it matches height (width 0, resize mode 2);
                // otherwise it matches width (height 0, mode 1). A 1920x1080 clip in a 1080x720
                // area needs height 608, which fits, so width is matched.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureContainer.getLayoutParams();
                float aspectRatio = clipSource.getWidth() / (float) clipSource.getHeight();
                if (aspectRatio >= 1.0f) {
                    int adjustHeight = Math.round(topContainer.getWidth() / aspectRatio);
                    if (adjustHeight > topContainer.getHeight()) {
                        layoutParams.width = 0;
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        textureContainer.setAspectRatio(clipSource.getWidth() / (float) clipSource.getHeight());
                        textureContainer.setResizeMode(2);
                    } else {
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = 0;
                        textureContainer.setAspectRatio(clipSource.getWidth() / (float) clipSource.getHeight());
                        textureContainer.setResizeMode(1);
                    }
                } else {
                    // Portrait clips test width instead: 1080x1920 in a 1080x720 area needs width
                    // 405, which fits, so height is matched.
                    int adjustWidth = Math.round(topContainer.getHeight() * aspectRatio);
                    if (adjustWidth > topContainer.getWidth()) {
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = 0;
                        textureContainer.setAspectRatio(clipSource.getWidth() / (float) clipSource.getHeight());
                        textureContainer.setResizeMode(1);
                    } else {
                        layoutParams.width = 0;
                        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        textureContainer.setAspectRatio(clipSource.getWidth() / (float) clipSource.getHeight());
                        textureContainer.setResizeMode(2);
                    }
                }
                textureContainer.setLayoutParams(layoutParams);

                // The crop box is shown only once the preview has been sized.
                moveContainer.setVisibility(View.VISIBLE);
            }
        });
        // Timeline, seeking and the surface listener are set up only for video clips.
        if (clipSource.getClipType() == XEditClipSource.ClipType.VIDEO) {
            totalTimeTextView.setText(StringUtil.parseMMSSFromFrames(clipSource.getDuration()));
            areaScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    areaScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Starts the strip at the clip's current offset, converting frames to pixels
                    // with widthPerFrame; it waits until after layout, when the scroll range is
                    // known.
                    areaScrollView.scrollTo(Math.round(clipSource.getOffsetInMedia() * areaView.getWidthPerFrame()), 0);
                }
            });
            areaScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Each scroll passes scrollX to areaView, recomputes minFrame as scrollX /
                    // widthPerFrame rounded, and reseeks at the same seek bar progress from the
                    // new start.
                    areaView.setOffsetX(scrollX);
                    minFrame = Math.round(scrollX / areaView.getWidthPerFrame());
                    XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress() + minFrame);
                }
            });
            areaView.setClipSource(clipSource);
            // The left margin centres a strip of clipDurationWidth on the screen, and a spacer of
            // screenWidth minus margin minus clipDurationWidth is appended after it. With a 1080
            // px screen and 600 px duration width, margin and spacer are both 240.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            LinearLayout.LayoutParams lpNeedVals = (LinearLayout.LayoutParams) areaView.getLayoutParams();
            int width = Math.round((displayMetrics.widthPixels - areaView.getClipDurationWidth()) / 2.0f);
            lpNeedVals.leftMargin = width;
            areaView.setLayoutParams(lpNeedVals);
            View newAddView = new View(context);
            areaScrollViewContainer.addView(newAddView, new LinearLayout.LayoutParams(displayMetrics.widthPixels - width - areaView.getClipDurationWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Each new surface gets a fresh engine display window.
                    XEditEngine.getInstance().createDisplayWindow(new Surface(surface));
                    // Resets to the clip's stored offset and progress 0. The seek bar spans frames
                    // 0 to duration − 1 of the clip without speed changes, so 250 frames give
                    // 0..249.
                    minFrame = clipSource.getOffsetInMedia();
                    long progressMax = XEditEngine.getInstance().getClipDurationWithoutSpeedRateAndSpeedRamping(clipSource);
                    progressSeekBar.setMax((int) progressMax - 1);
                    XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(minFrame);
                    progressSeekBar.setProgress(0);
                    currentTimeTextView.setText(StringUtil.parseMMSSFromMilliseconds(0L));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
    }

    /**
     * Restores crop state already stored in the engine onto the views, and records the same state
     * as defaultClippingFactor for later comparison. Does nothing when the engine's clipping is
     * disabled; an exception is printed and leaves whatever was applied so far.
     */
    private void applyClipping() {
        final ClippingFactor currentFactor = XEditEngine.getInstance().getClipClipping(clipSource);
        try {
            if (currentFactor.getEnabled()) {
                TransformFactor transformFactor = currentFactor.getTransformFactor();
                // Rotation is applied with its sign flipped, mirroring the negation on confirm;
                // scale and translation restart from identity, and moveCompleted later animates
                // new values.
                textureContainer.setRotation(-transformFactor.getRotateFactor().getFAngle());
                textureContainer.setScaleX(1.0f);
                textureContainer.setScaleY(1.0f);
                textureContainer.setTranslationX(0.0f);
                textureContainer.setTranslationY(0.0f);
                // As on confirm, this mapping reduces the stored translation to (fx / scaleX, −fy
                // / scaleY): the pan at unit scale. Negating Y converts the engine axis to the
                // view's direction.
                float[] centerPoint = new float[] {0.0f, 0.0f};
                float[] rightPoint = new float[] {textureContainer.getWidth(), 0.0f};
                float[] bottomPoint = new float[] {0.0f, textureContainer.getHeight()};
                Matrix matrix = new Matrix();
                matrix.setRotate(0.0f, textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
                matrix.postScale(transformFactor.getScaleFactor().getFX(), transformFactor.getScaleFactor().getFY(), textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
                matrix.postTranslate(transformFactor.getTranslateFactor().getFX(), -transformFactor.getTranslateFactor().getFY());
                matrix.mapPoints(centerPoint);
                matrix.mapPoints(rightPoint);
                matrix.mapPoints(bottomPoint);
                Matrix inverseMatrix = new Matrix();
                inverseMatrix.setRotate(0.0f, textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
                inverseMatrix.postScale(1.0f / transformFactor.getScaleFactor().getFX(), 1.0f / transformFactor.getScaleFactor().getFY(), textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
                inverseMatrix.mapPoints(centerPoint);
                inverseMatrix.mapPoints(rightPoint);
                inverseMatrix.mapPoints(bottomPoint);
                // The baseline keeps the stored angle, unit scale and the unscaled translation,
                // with FY negated back to engine direction.
                defaultClippingFactor = new ClippingFactor();
                TransformFactor newTransformFactor = new TransformFactor();
                RotateFactor rotateFactor = new RotateFactor();
                rotateFactor.setFAngle(transformFactor.getRotateFactor().getFAngle());
                newTransformFactor.setRotateFactor(rotateFactor);
                ScaleFactor scaleFactor = new ScaleFactor();
                scaleFactor.setFX(1.0f);
                scaleFactor.setFY(1.0f);
                newTransformFactor.setScaleFactor(scaleFactor);
                TranslateFactor translateFactor = new TranslateFactor();
                translateFactor.setFX(centerPoint[0]);
                translateFactor.setFY(-centerPoint[1]);
                newTransformFactor.setTranslateFactor(translateFactor);
                defaultClippingFactor.setTransformFactor(newTransformFactor);

                // The stored rect is in source pixels; the division by the view scale divides by 1
                // here because the scale was just reset. Clamping keeps the rect within the clip
                // using the crop box's current aspect ratio, and the result is centred on the
                // origin the same way as on confirm.
                Rect rect = currentFactor.getRect();
                int newWidth = Math.round((rect.getNRight() - rect.getNLeft()) / textureContainer.getScaleX());
                int newHeight = Math.round((rect.getNBottom() - rect.getNTop()) / textureContainer.getScaleY());
                if (newWidth > clipSource.getWidth()) {
                    newWidth = clipSource.getWidth();
                    newHeight = Math.round(newWidth / (float) moveContainer.getWidth() * moveContainer.getHeight());
                }
                if (newHeight > clipSource.getHeight()) {
                    newHeight = clipSource.getHeight();
                    newWidth = Math.round(newHeight / (float) moveContainer.getHeight() * moveContainer.getWidth());
                }
                int left = -newWidth / 2;
                int top = -newHeight / 2;
                int right = newWidth / 2;
                int bottom = newHeight / 2;
                Rect newRect = new Rect();
                newRect.setNLeft(left);
                newRect.setNTop(top);
                newRect.setNRight(right);
                newRect.setNBottom(bottom);
                defaultClippingFactor.setRect(newRect);

                // 小窗口换算大窗口
                float ratio = clipSource.getWidth() / (float) textureContainer.getWidth();
                // Converts the stored crop size back to view pixels, capped at the preview size;
                // for a 1920x1080 clip shown 960 wide (ratio 2), a 960x540 crop becomes a 480x270
                // box.
                int adjustWidth = Math.min(textureContainer.getWidth(), Math.round((rect.getNRight() - rect.getNLeft()) / ratio));
                int adjustHeight = Math.min(textureContainer.getHeight(), Math.round((rect.getNBottom() - rect.getNTop()) / ratio));

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                // Margins centre the box in the preview, shifted against the stored pan in view
                // pixels. Margins never go negative, and the right and bottom margins take the
                // remaining space. In the example above with no pan they are 240 horizontally and
                // 135 vertically.
                layoutParams.leftMargin = Math.max(0, Math.round((textureContainer.getWidth() - adjustWidth) / 2.0f - centerPoint[0] / ratio));
                layoutParams.rightMargin = Math.max(0, textureContainer.getWidth() - adjustWidth - layoutParams.leftMargin);
                layoutParams.topMargin = Math.max(0, Math.round((textureContainer.getHeight() - adjustHeight) / 2.0f - centerPoint[1] / ratio));
                layoutParams.bottomMargin = Math.max(0, textureContainer.getHeight() - adjustHeight - layoutParams.topMargin);

                // Added before setLayoutParams so it catches the layout at the new margins, after
                // which moveCompleted enlarges the box and zooms the preview to match.
                moveContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        moveContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    }
                });
                moveContainer.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            // 容错处理
            e.printStackTrace();
        }
    }

    /**
     * Grows the crop box to the largest size with its aspect ratio that fits topContainer, centres
     * it in textureContainer, and multiplies the preview scale by the same factor. It then solves
     * the translation that puts the content under the old box corner under the new one, and
     * animates margins, scale and translation from their current values to the new ones.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void moveCompleted(int boxWidth, int boxHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();

        int oldLeftMargin = layoutParams.leftMargin;
        int oldTopMargin = layoutParams.topMargin;
        int oldRightMargin = layoutParams.rightMargin;
        int oldBottomMargin = layoutParams.bottomMargin;

        float scaleX = textureContainer.getScaleX();
        float scaleY = textureContainer.getScaleY();

        float translationX = textureContainer.getTranslationX();
        float translationY = textureContainer.getTranslationY();

        float scale;
        // A 480x270 box in a 1080x720 area has ratio ≈1.78, giving 1080x608, which fits, so scale
        // = 1080 / 480 = 2.25. Taller boxes are fitted by height first and scaled by the height
        // ratio.
        float newBoxRatio = boxWidth / (float) boxHeight;
        if (newBoxRatio >= 1.0f) {
            int newWidth = topContainer.getWidth();
            int newHeight = Math.round(topContainer.getWidth() / newBoxRatio);
            if (newHeight > topContainer.getHeight()) {
                newHeight = topContainer.getHeight();
                newWidth = Math.round(topContainer.getHeight() * newBoxRatio);
            }
            int marginHorizontal = Math.round((textureContainer.getWidth() - newWidth) / 2.0f);
            int marginVertical = Math.round((textureContainer.getHeight() - newHeight) / 2.0f);
            layoutParams.leftMargin = marginHorizontal;
            layoutParams.rightMargin = marginHorizontal;
            layoutParams.topMargin = marginVertical;
            layoutParams.bottomMargin = marginVertical;
            scale = newWidth / (float) boxWidth;
        } else {
            int newWidth = Math.round(topContainer.getHeight() * newBoxRatio);
            int newHeight = topContainer.getHeight();
            if (newWidth > topContainer.getWidth()) {
                newWidth = topContainer.getWidth();
                newHeight = Math.round(topContainer.getWidth() / newBoxRatio);
            }
            int marginHorizontal = Math.round((textureContainer.getWidth() - newWidth) / 2.0f);
            int marginVertical = Math.round((textureContainer.getHeight() - newHeight) / 2.0f);
            layoutParams.leftMargin = marginHorizontal;
            layoutParams.rightMargin = marginHorizontal;
            layoutParams.topMargin = marginVertical;
            layoutParams.bottomMargin = marginVertical;
            scale = newHeight / (float) boxHeight;
        }

        // These points are the preview's top-left, top-right and bottom-left corners under its
        // current rotation, scale and translation, so the pairs trace its top and left edges.
        float[] centerPoint = new float[] {0.0f, 0.0f};
        float[] rightPoint = new float[] {textureContainer.getWidth(), 0.0f};
        float[] bottomPoint = new float[] {0.0f, textureContainer.getHeight()};
        Matrix matrix = new Matrix();
        matrix.setRotate(textureContainer.getRotation(), textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
        matrix.postScale(scaleX, scaleY, textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
        matrix.postTranslate(translationX, translationY);
        matrix.mapPoints(centerPoint);
        matrix.mapPoints(rightPoint);
        matrix.mapPoints(bottomPoint);
        // Distances from the old box's top-left corner to the preview's left and top edges,
        // divided by the current scale, locate that corner in unscaled preview coordinates.
        float horizontalDistance = pointToLine(centerPoint[0], centerPoint[1], bottomPoint[0], bottomPoint[1], oldLeftMargin, oldTopMargin) / scaleX;
        float verticalDistance = pointToLine(centerPoint[0], centerPoint[1], rightPoint[0], rightPoint[1], oldLeftMargin, oldTopMargin) / scaleY;
        float[] movePoint = new float[] {horizontalDistance, verticalDistance};
        // Rotating and scaling that point by the new total scale about the centre gives where it
        // lands without translation; subtracting it from the new top-left margin yields the
        // translation that puts it at the new box corner.
        Matrix inverseMatrix = new Matrix();
        inverseMatrix.setRotate(textureContainer.getRotation(), textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
        inverseMatrix.postScale(scale * scaleX, scale * scaleY, textureContainer.getWidth() / 2.0f, textureContainer.getHeight() / 2.0f);
        inverseMatrix.mapPoints(movePoint);

        PropertyValuesHolder leftMarginHolder = PropertyValuesHolder.ofInt("move_container_left_margin", oldLeftMargin, layoutParams.leftMargin);
        PropertyValuesHolder topMarginHolder = PropertyValuesHolder.ofInt("move_container_top_margin", oldTopMargin, layoutParams.topMargin);
        PropertyValuesHolder rightMarginHolder = PropertyValuesHolder.ofInt("move_container_right_margin", oldRightMargin, layoutParams.rightMargin);
        PropertyValuesHolder bottomMarginHolder = PropertyValuesHolder.ofInt("move_container_bottom_margin", oldBottomMargin, layoutParams.bottomMargin);
        // Rotation is animated from its value to itself, so it stays fixed while the update
        // listener rewrites it each frame.
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("texture_container_rotation", textureContainer.getRotation(), textureContainer.getRotation());

        PropertyValuesHolder translateXHolder = PropertyValuesHolder.ofFloat("texture_container_translation_x", translationX, layoutParams.leftMargin - movePoint[0]);
        PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat("texture_container_translation_y", translationY, layoutParams.topMargin - movePoint[1]);

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("texture_container_scale_x", scaleX, scale * scaleX);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("texture_container_scale_y", scaleY, scale * scaleY);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(leftMarginHolder, topMarginHolder, rightMarginHolder, bottomMarginHolder, rotationHolder, scaleXHolder, scaleYHolder, translateXHolder, translateYHolder);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated margins and transform back onto both views;
                // requestLayout is needed because edited margins take effect only on the next
                // layout.
                int leftMargin = (int) animation.getAnimatedValue("move_container_left_margin");
                int topMargin = (int) animation.getAnimatedValue("move_container_top_margin");
                int rightMargin = (int) animation.getAnimatedValue("move_container_right_margin");
                int bottomMargin = (int) animation.getAnimatedValue("move_container_bottom_margin");

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                layoutParams.rightMargin = rightMargin;
                layoutParams.bottomMargin = bottomMargin;

                float rotation = (float) animation.getAnimatedValue("texture_container_rotation");
                float scaleX = (float) animation.getAnimatedValue("texture_container_scale_x");
                float scaleY = (float) animation.getAnimatedValue("texture_container_scale_y");
                float translateX = (float) animation.getAnimatedValue("texture_container_translation_x");
                float translateY = (float) animation.getAnimatedValue("texture_container_translation_y");

                textureContainer.setRotation(rotation);
                textureContainer.setScaleX(scaleX);
                textureContainer.setScaleY(scaleY);
                textureContainer.setTranslationX(translateX);
                textureContainer.setTranslationY(translateY);

                moveContainer.requestLayout();
                textureContainer.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Consumes every event it receives, and views other than textureContainer are otherwise
     * ignored. One finger drags, a second finger switches to pinch scaling, and lifting any finger
     * ends the gesture; after a pointer goes up, the remaining finger does nothing until a new
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != textureContainer) {
            return true;
        }
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 进入多点触控模式
                moveType = 2;
                // Recorded here because every pinch move scales relative to the previous spacing.
                spacing = distance(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                moveType = 0;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // 进入拖拽模式
                moveType = 1;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
                // 退出多点触控模式和拖拽模式
                moveType = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (moveType == 1) { // 拖拽模式
                    // 添加边界控制
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Delta since the last event; calculateValidTranslation may keep either axis
                    // at its current value if moving it would push a tested crop-box corner
                    // outside the picture.
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;
                    float currentTranslationX = v.getTranslationX();
                    float currentTranslationY = v.getTranslationY();
                    float newTranslationX = currentTranslationX + dx;
                    float newTranslationY = currentTranslationY + dy;
                    float[] validTranslation = calculateValidTranslation(newTranslationX, newTranslationY, currentTranslationX, currentTranslationY);
                    newTranslationX = validTranslation[0];
                    newTranslationY = validTranslation[1];
                    v.setTranslationX(newTranslationX);
                    v.setTranslationY(newTranslationY);
                    // The reference point advances even when an axis was rejected, so rejected
                    // movement is discarded, not accumulated.
                    lastX = rawX;
                    lastY = rawY;
                    // 已处理 ACTION_MOVE
                    return true;
                } else if (moveType == 2) { // 缩放模式
                    // 添加边界控制
                    float currentScale = v.getScaleX();
                    // Scale follows the ratio of finger distances since the last event: 200 px
                    // after 100 px at scale 1.5 asks for 3.0. Both axes receive the X scale,
                    // keeping the scaling uniform.
                    float newScale = distance(event) * currentScale / spacing;
                    newScale = calculateValidScale(newScale, currentScale)[0];
                    v.setScaleX(newScale);
                    v.setScaleY(newScale);
                    // Re-basing spacing makes each move incremental; it is updated even when the
                    // scale was rejected.
                    spacing = distance(event);
                    // 已处理 ACTION_MOVE
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Distance between the first two pointers; it is called only on a pointer-down or in pinch
     * mode, when a second pointer is down.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Tests a proposed translation against the crop box and returns it with each axis reset to
     * originalX or originalY where a tested box corner would leave the picture. The picture's
     * centre lines are mapped with the current rotation and scale about its centre plus the
     * proposed translation; a corner passes when twice its distance to a centre line is at most
     * the scaled width or height.
     */
    private float[] calculateValidTranslation(float translationX, float translationY, float originalX, float originalY) {
        float[] newTranslationAwry = {translationX, translationY};
        float width = textureContainer.getWidth() * textureContainer.getScaleX();
        float height = textureContainer.getHeight() * textureContainer.getScaleY();
        // 移动前
        float[] originalP1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2.0f, textureContainer.getTop() + textureContainer.getHeight() / 2.0f};
        float[] originalP2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2.0f, textureContainer.getTop()};
        float[] originalP3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2.0f, textureContainer.getTop() + textureContainer.getHeight()};
        float[] originalP4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2.0f};
        float[] originalP5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2.0f};
        // 移动后
        Matrix newMatrix = new Matrix();
        newMatrix.setRotate(textureContainer.getRotation(), originalP1[0], originalP1[1]);
        newMatrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), originalP1[0], originalP1[1]);
        newMatrix.postTranslate(translationX, translationY);
        newMatrix.mapPoints(originalP2);
        newMatrix.mapPoints(originalP3);
        newMatrix.mapPoints(originalP4);
        newMatrix.mapPoints(originalP5);
        RectF rect = new RectF(moveContainer.getLeft(), moveContainer.getTop(), moveContainer.getRight(), moveContainer.getBottom());
        // Two corners are tested per axis. For rotation ≥ 0: top-left and bottom-right against the
        // vertical line, bottom-left and top-right against the horizontal line; negative rotation
        // swaps the pairs. At rotation 0, scale 1, width 960 with box and preview left edges
        // aligned, the corner is 480 from the line and passes; shifting right by 10 gives 980 >
        // 960, so X is reset.
        if (textureContainer.getRotation() >= 0) {
            if (2 * pointToLine(originalP2[0], originalP2[1], originalP3[0], originalP3[1], rect.left, rect.top) > width) {
                newTranslationAwry[0] = originalX;
            }
            if (2 * pointToLine(originalP2[0], originalP2[1], originalP3[0], originalP3[1], rect.right, rect.bottom) > width) {
                newTranslationAwry[0] = originalX;
            }
            if (2 * pointToLine(originalP4[0], originalP4[1], originalP5[0], originalP5[1], rect.left, rect.bottom) > height) {
                newTranslationAwry[1] = originalY;
            }
            if (2 * pointToLine(originalP4[0], originalP4[1], originalP5[0], originalP5[1], rect.right, rect.top) > height) {
                newTranslationAwry[1] = originalY;
            }
        } else {
            if (2 * pointToLine(originalP2[0], originalP2[1], originalP3[0], originalP3[1], rect.right, rect.top) > width) {
                newTranslationAwry[0] = originalX;
            }
            if (2 * pointToLine(originalP2[0], originalP2[1], originalP3[0], originalP3[1], rect.left, rect.bottom) > width) {
                newTranslationAwry[0] = originalX;
            }
            if (2 * pointToLine(originalP4[0], originalP4[1], originalP5[0], originalP5[1], rect.left, rect.top) > height) {
                newTranslationAwry[1] = originalY;
            }
            if (2 * pointToLine(originalP4[0], originalP4[1], originalP5[0], originalP5[1], rect.right, rect.bottom) > height) {
                newTranslationAwry[1] = originalY;
            }
        }
        return newTranslationAwry;
    }

    /**
     * Same corner test as calculateValidTranslation, but with a proposed uniform scale and the
     * current translation; if any tested corner fails, the whole step is rejected and
     * originalScale is returned in the single-element array.
     */
    private float[] calculateValidScale(float scale, float originalScale) {
        float[] newScaleAwry = {scale};
        float width = textureContainer.getWidth() * scale;
        float height = textureContainer.getHeight() * scale;
        // 移动前
        float[] originalP1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2.0f, textureContainer.getTop() + textureContainer.getHeight() / 2.0f};
        float[] originalP2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2.0f, textureContainer.getTop()};
        float[] originalP3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2.0f, textureContainer.getTop() + textureContainer.getHeight()};
        float[] originalP4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2.0f};
        float[] originalP5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2.0f};
        // 移动后
        Matrix newMatrix = new Matrix();
        newMatrix.setRotate(textureContainer.getRotation(), originalP1[0], originalP1[1]);
        newMatrix.postScale(scale, scale, originalP1[0], originalP1[1]);
        newMatrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
        newMatrix.mapPoints(originalP2);
        newMatrix.mapPoints(originalP3);
        newMatrix.mapPoints(originalP4);
        newMatrix.mapPoints(originalP5);
        RectF rect = new RectF(moveContainer.getLeft(), moveContainer.getTop(), moveContainer.getRight(), moveContainer.getBottom());
        if (textureContainer.getRotation() >= 0) {
            if (2 * pointToLine(originalP2[0], originalP2[1], originalP3[0], originalP3[1], rect.left, rect.top) > width) {
                newScaleAwry[0] = originalScale;
            }
            if (2 * pointToLine(originalP2[0], originalP2[1], originalP3[0], originalP3[1], rect.right, rect.bottom) > width) {
                newScaleAwry[0] = originalScale;
            }
            if (2 * pointToLine(originalP4[0], originalP4[1], originalP5[0], originalP5[1], rect.left, rect.bottom) > height) {
                newScaleAwry[0] = originalScale;
            }
            if (2 * pointToLine(originalP4[0], originalP4[1], originalP5[0], originalP5[1], rect.right, rect.top) > height) {
                newScaleAwry[0] = originalScale;
            }
        } else {
            if (2 * pointToLine(originalP2[0], originalP2[1], originalP3[0], originalP3[1], rect.right, rect.top) > width) {
                newScaleAwry[0] = originalScale;
            }
            if (2 * pointToLine(originalP2[0], originalP2[1], originalP3[0], originalP3[1], rect.left, rect.bottom) > width) {
                newScaleAwry[0] = originalScale;
            }
            if (2 * pointToLine(originalP4[0], originalP4[1], originalP5[0], originalP5[1], rect.left, rect.top) > height) {
                newScaleAwry[0] = originalScale;
            }
            if (2 * pointToLine(originalP4[0], originalP4[1], originalP5[0], originalP5[1], rect.right, rect.bottom) > height) {
                newScaleAwry[0] = originalScale;
            }
        }
        return newScaleAwry;
    }

    /**
     * Distance from (x0, y0) to the segment (x1, y1)–(x2, y2), not to the infinite line. A point
     * within 1e-6 of either end gives 0, and a degenerate segment gives the distance to its end.
     * If the perpendicular foot falls beyond an end, that nearer end's distance is returned.
     * Otherwise height = 2·area / base via Heron's formula: segment (0,0)–(4,0) and point (2,3)
     * give sides 4, 3.606, 3.606, area 6, distance 3.
     */
    private float pointToLine(float x1, float y1, float x2, float y2, float x0, float y0) {
        float distance;
        float a, b, c;
        a = pointDistance(x1, y1, x2, y2); // 线段的长度
        b = pointDistance(x1, y1, x0, y0); // (x1,y1)到点的距离
        c = pointDistance(x2, y2, x0, y0); // (x2,y2)到点的距离
        if (c <= 1e-6 || b <= 1e-6) {
            return 0;
        }
        if (a <= 1e-6) {
            return b;
        }
        if (c * c >= a * a + b * b) {
            return b;
        }
        if (b * b >= a * a + c * c) {
            return c;
        }
        float p = (a + b + c) / 2;
        float s = (float) Math.sqrt((p - a) * p * (p - b) * (p - c));
        distance = s * 2 / a;
        return distance;
    }

    private float pointDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public void setOnAreaListener(OnAreaListener onAreaListener) {
        this.onAreaListener = onAreaListener;
    }

    /**
     * areaView.dispose runs after super.dismiss on every dismiss path, including confirm and back.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 参数无效时视图未初始化
        if (areaView != null) {
            areaView.dispose();
        }
    }

    /**
     * Back cancels: the listener is told nothing changed, and returning true consumes the key.
     */
    @Override
    protected boolean onBackPressed() {
        if (onAreaListener != null) {
            onAreaListener.onAreaCompleted(false, 0, null);
        }
        dismiss();
        return true;
    }

    /**
     * needClipping true carries the selected start frame and the new factor; false always comes
     * with 0 and null.
     */
    public interface OnAreaListener {
        void onAreaCompleted(boolean needClipping, long offsetInMedia, ClippingFactor clippingFactor);
    }
}
