/*
 * Edits the mosaic of one clip in a full-screen dialog: none, block or vertical-line, with a live
 * preview drawn on a SurfaceView and a draggable box that sets the mosaic area. onStart reads the
 * clip, the preview clip and the preview geometry from the arguments once, then initView binds the
 * views and customSubviews sizes the preview container. After the first layout pass,
 * updateMosaicState places the box from the engine's preview mosaic, and defaultRect is computed.
 * Touch, slider and mode-button handlers convert between the box's margins in screen pixels and
 * rectangles in project pixels, using container width divided by project width. They send each
 * change to the engine's preview clip and seek again to the slider position. Confirming compares
 * the committed mosaic with the preview mosaic and passes the preview one to OnMosaicListener only
 * when they differ; back always passes null.
 */
package com.ds.xedit.ui.fragment;

import android.graphics.Color;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.EMosaicMode;
import com.ds.xedit.jni.MosaicFactor;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.AspectRatioFrameLayout;

import java.io.Serializable;

/**
 * Acts as its own touch listener for nine drag targets: the box body and its four edge handles and
 * four corner handles. All of them share the lastX, lastY and currentTouchView state.
 */
public class XEditClipMosaicFragment extends XEditBaseFullDialogFragment implements View.OnTouchListener {

    /**
     * Set only after a successful setup at the end of onStart, so later onStart calls, such as
     * when the dialog becomes visible again, do not rebind views or reset the preview.
     */
    private boolean dataInitialized = false;

    private AspectRatioFrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    /**
     * Its four RelativeLayout margins, measured against surfaceContainer's width and height, are
     * the on-screen form of the mosaic rectangle: left = leftMargin, right = width - rightMargin,
     * and likewise for top and bottom.
     */
    private RelativeLayout moveContainer;
    /**
     * Each edge handle changes one margin of moveContainer and each corner handle changes two; see
     * the matching *Move methods.
     */
    private RelativeLayout topMoveView;
    private RelativeLayout leftMoveView;
    private RelativeLayout rightMoveView;
    private RelativeLayout bottomMoveView;
    private RelativeLayout topLeftMoveView;
    private RelativeLayout topRightMoveView;
    private RelativeLayout bottomLeftMoveView;
    private RelativeLayout bottomRightMoveView;
    private LinearLayout progressContainer;
    private TextView currentTimeTextView;
    private SeekBar progressSeekBar;
    private TextView totalTimeTextView;
    private RelativeLayout noneTypeRelativeLayout;
    private RelativeLayout gridTypeRelativeLayout;
    private RelativeLayout lineTypeRelativeLayout;
    private LinearLayout valueContainer;
    private SeekBar valueSeekBar;
    private TextView valueTextView;
    private ImageButton sureImageButton;

    /**
     * The clip whose mosaic is already committed; it is only read, to compare against the preview
     * when the user confirms.
     */
    private XEditClipSource clipSource;
    /**
     * The preview clip; the engine's changePreviewClip* calls edit it, and its mosaic is read back
     * through getClipMosaic(previewClipSource).
     */
    private XEditClipSource previewClipSource;
    /**
     * Project resolution in pixels; its width is the denominator of every screen-to-project ratio
     * in this class.
     */
    private Size projectSize;
    /**
     * Pixel size that customSubviews gives surfaceContainer; if the argument is missing it stays
     * 0.
     */
    private int surfaceLayoutWidth;
    private int surfaceLayoutHeight;
    /**
     * Passed unchanged with aspectRatio to AspectRatioFrameLayout, so the preview box can be laid
     * out the same way as the caller's.
     */
    private int resizeMode;
    private float aspectRatio;
    /**
     * Smallest width and height of the box on screen, 90dp each converted to pixels in initView.
     * The edge and corner clamps keep the box at least this large unless the container itself is
     * smaller.
     */
    private int minWidth;
    private int minHeight;
    /**
     * Rectangle in project pixels used when a mode is chosen from the none state. It is null until
     * the first global layout callback in customSubviews has run.
     */
    private Rect defaultRect;
    /**
     * Raw screen coordinates of the previous touch event. Each MOVE uses the difference from them
     * and then overwrites them, so the deltas add up step by step.
     */
    private int lastX;
    private int lastY;
    /**
     * The view that owns the current gesture. Only the view that receives DOWN while this is null
     * reacts to later events, until its own UP or CANCEL clears it, so a second finger on another
     * handle is ignored.
     */
    private View currentTouchView;
    private OnMosaicListener onMosaicListener;

    /**
     * Argument keys. onStart reads each value with getSerializable, so the caller must store the
     * width, height and mode as Integer and the aspect ratio as Float, or they are silently
     * ignored.
     */
    public static final String KEY_CLIP_MOSAIC_CLIP_SOURCE = "com.ds.xedit.CLIP_MOSAIC_CLIP_SOURCE";
    public static final String KEY_CLIP_MOSAIC_PREVIEW_CLIP_SOURCE = "com.ds.xedit.CLIP_MOSAIC_PREVIEW_CLIP_SOURCE";
    public static final String KEY_CLIP_MOSAIC_SURFACE_LAYOUT_WIDTH = "com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_WIDTH";
    public static final String KEY_CLIP_MOSAIC_SURFACE_LAYOUT_HEIGHT = "com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_HEIGHT";
    public static final String KEY_CLIP_MOSAIC_SURFACE_LAYOUT_RESIZE_MODE = "com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_RESIZE_MODE";
    public static final String KEY_CLIP_MOSAIC_SURFACE_LAYOUT_ASPECT_RATIO = "com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_ASPECT_RATIO";

    public void setOnMosaicListener(OnMosaicListener onMosaicListener) {
        this.onMosaicListener = onMosaicListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_clip_mosaic_layout;
    }

    /**
     * Loads arguments and project size, then builds the UI. Any failure shows an error dialog
     * whose close button dismisses this fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Stops the whole setup from running a second time.
        if (dataInitialized) {
            return;
        }
        // Each value is taken only if it has the expected type. Otherwise the field keeps its
        // default, null for the clip sources and 0 for the numbers.
        if (getArguments() != null) {
            Object clipSourceObject = getArguments().getSerializable(KEY_CLIP_MOSAIC_CLIP_SOURCE);
            if (clipSourceObject instanceof XEditClipSource) {
                this.clipSource = (XEditClipSource) clipSourceObject;
            }
            Object previewClipSourceObject = getArguments().getSerializable(KEY_CLIP_MOSAIC_PREVIEW_CLIP_SOURCE);
            if (previewClipSourceObject instanceof XEditClipSource) {
                this.previewClipSource = (XEditClipSource) previewClipSourceObject;
            }
            Object surfaceLayoutWidthObject = getArguments().getSerializable(KEY_CLIP_MOSAIC_SURFACE_LAYOUT_WIDTH);
            if (surfaceLayoutWidthObject instanceof Integer) {
                this.surfaceLayoutWidth = (Integer) surfaceLayoutWidthObject;
            }
            Object surfaceLayoutHeightObject = getArguments().getSerializable(KEY_CLIP_MOSAIC_SURFACE_LAYOUT_HEIGHT);
            if (surfaceLayoutHeightObject instanceof Integer) {
                this.surfaceLayoutHeight = (Integer) surfaceLayoutHeightObject;
            }
            Object resizeModeObject = getArguments().getSerializable(KEY_CLIP_MOSAIC_SURFACE_LAYOUT_RESIZE_MODE);
            if (resizeModeObject instanceof Integer) {
                this.resizeMode = (Integer) resizeModeObject;
            }
            Object aspectRatioObject = getArguments().getSerializable(KEY_CLIP_MOSAIC_SURFACE_LAYOUT_ASPECT_RATIO);
            if (aspectRatioObject instanceof Float) {
                this.aspectRatio = (Float) aspectRatioObject;
            }
        }
        // Both clips are required; the message means "invalid clip". Returning here leaves
        // dataInitialized false, so the next onStart tries again.
        if (this.clipSource == null || this.previewClipSource == null) {
            XEditBaseResultDialog.showError(context, "无效的切片", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    dismiss();
                }
            });
            return;
        }
        // The project size must be known before any view work, because every ratio divides by its
        // width; the message means "failed to get current project width and height".
        Size projectSize = XEditEngine.getInstance().getCurrentProjectSize();
        if (projectSize == null) {
            XEditBaseResultDialog.showError(context, "获取当前工程宽高失败", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    dismiss();
                }
            });
            return;
        }
        this.projectSize = projectSize;
        // initView needs the inflated root from getView(), which exists by onStart.
        initView(getView());
        dataInitialized = true;
    }

    /**
     * Binds views and handlers in a set order: valueSeekBar's listener is attached before
     * valueTextView is looked up. Then sets the minimum box size and calls customSubviews, which
     * needs minWidth and minHeight.
     */
    private void initView(View rootView) {
        surfaceContainer = rootView.findViewById(R.id.xedit_clip_mosaic_surface_container);
        surfaceView = rootView.findViewById(R.id.xedit_clip_mosaic_surface_view);
        // Only surfaceCreated does work. It attaches the engine's output to the new Surface, then
        // seeks to the engine's current position so a frame is drawn at once.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                XEditEngine.getInstance().createDisplayWindow(holder.getSurface());
                XEditEngine.getInstance().seekTo(XEditEngine.getInstance().getCurrentPosition());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        moveContainer = rootView.findViewById(R.id.xedit_clip_mosaic_move_container);
        topMoveView = rootView.findViewById(R.id.xedit_clip_mosaic_top_move_rl);
        leftMoveView = rootView.findViewById(R.id.xedit_clip_mosaic_left_move_rl);
        rightMoveView = rootView.findViewById(R.id.xedit_clip_mosaic_right_move_rl);
        bottomMoveView = rootView.findViewById(R.id.xedit_clip_mosaic_bottom_move_rl);
        topLeftMoveView = rootView.findViewById(R.id.xedit_clip_mosaic_top_left_move_rl);
        topRightMoveView = rootView.findViewById(R.id.xedit_clip_mosaic_top_right_move_rl);
        bottomLeftMoveView = rootView.findViewById(R.id.xedit_clip_mosaic_bottom_left_move_rl);
        bottomRightMoveView = rootView.findViewById(R.id.xedit_clip_mosaic_bottom_right_move_rl);
        moveContainer.setOnTouchListener(this);
        topMoveView.setOnTouchListener(this);
        leftMoveView.setOnTouchListener(this);
        rightMoveView.setOnTouchListener(this);
        bottomMoveView.setOnTouchListener(this);
        topLeftMoveView.setOnTouchListener(this);
        topRightMoveView.setOnTouchListener(this);
        bottomLeftMoveView.setOnTouchListener(this);
        bottomRightMoveView.setOnTouchListener(this);
        progressContainer = rootView.findViewById(R.id.xedit_clip_mosaic_progress_container_ll);
        currentTimeTextView = rootView.findViewById(R.id.xedit_clip_mosaic_current_time_tv);
        progressSeekBar = rootView.findViewById(R.id.xedit_clip_mosaic_progress_sb);
        // Progress is a frame offset in the preview clip, with the maximum set to the clip
        // duration in customSubviews.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the engine and update the time label. The programmatic
                // setProgress(0) in customSubviews does not trigger a seek.
                if (fromUser) {
                    XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progress);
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
        totalTimeTextView = rootView.findViewById(R.id.xedit_clip_mosaic_total_time_tv);
        noneTypeRelativeLayout = rootView.findViewById(R.id.xedit_clip_mosaic_type_none_rl);
        // Removes the mosaic. This does nothing if the preview mosaic cannot be read or is already
        // in the Invalid mode.
        noneTypeRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                MosaicFactor mosaicFactor = XEditEngine.getInstance().getClipMosaic(previewClipSource);
                if (mosaicFactor == null) {
                    return;
                }
                if (mosaicFactor.getMode() == EMosaicMode.EMosaicMode_Invalid) {
                    return;
                }
                // An all-zero rectangle with amount 0 goes with the Invalid mode; the box position
                // is not kept.
                Rect rect = new Rect();
                rect.setNLeft(0);
                rect.setNTop(0);
                rect.setNRight(0);
                rect.setNBottom(0);
                // On success, seeking again to the slider frame shows the change, and
                // updateMosaicState hides the box and value slider. On failure a toast says
                // "failed to modify mosaic".
                if (XEditEngine.getInstance().changePreviewClipMosaic(EMosaicMode.EMosaicMode_Invalid, 0, rect)) {
                    XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
                    updateMosaicState();
                } else {
                    XEditToastHelper.getInstance().showError(context, "修改马赛克失败");
                }
            }
        });
        gridTypeRelativeLayout = rootView.findViewById(R.id.xedit_clip_mosaic_type_grid_rl);
        // Switches to block mosaic; does nothing if the mode is unknown or already Block.
        gridTypeRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                MosaicFactor mosaicFactor = XEditEngine.getInstance().getClipMosaic(previewClipSource);
                if (mosaicFactor == null) {
                    return;
                }
                if (mosaicFactor.getMode() == EMosaicMode.EMosaicMode_Block) {
                    return;
                }
                boolean result;
                // Coming from none, there is no box on screen to read, so the default rectangle
                // and an amount of 50 are used.
                if (mosaicFactor.getMode() == EMosaicMode.EMosaicMode_Invalid) {
                    result = XEditEngine.getInstance().changePreviewClipMosaic(EMosaicMode.EMosaicMode_Block, 50, defaultRect);
                } else {
                    // Switching from another mosaic mode keeps the current box and strength.
                    // Margins are converted to project pixels by dividing by the ratio; for
                    // example, container 960 and project 1920 give ratio 0.5, so leftMargin 100
                    // becomes left 200 and rightMargin 160 becomes right (960 - 160) / 0.5 = 1600.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                    float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
                    Rect rect = new Rect();
                    rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
                    rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
                    rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
                    // Vertical values are scaled by the same width-based ratio.
                    rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
                    result = XEditEngine.getInstance().changePreviewClipMosaic(EMosaicMode.EMosaicMode_Block, valueSeekBar.getProgress(), rect);
                }
                // Updates the button highlights, the slider and the box from the engine's new
                // state instead of from the values just sent.
                if (result) {
                    XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
                    updateMosaicState();
                } else {
                    XEditToastHelper.getInstance().showError(context, "修改马赛克失败");
                }
            }
        });
        lineTypeRelativeLayout = rootView.findViewById(R.id.xedit_clip_mosaic_type_line_rl);
        // Same flow as the grid button, with VLine as the target mode.
        lineTypeRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                MosaicFactor mosaicFactor = XEditEngine.getInstance().getClipMosaic(previewClipSource);
                if (mosaicFactor == null) {
                    return;
                }
                if (mosaicFactor.getMode() == EMosaicMode.EMosaicMode_VLine) {
                    return;
                }
                boolean result;
                if (mosaicFactor.getMode() == EMosaicMode.EMosaicMode_Invalid) {
                    result = XEditEngine.getInstance().changePreviewClipMosaic(EMosaicMode.EMosaicMode_VLine, 50, defaultRect);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                    float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
                    Rect rect = new Rect();
                    rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
                    rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
                    rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
                    rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
                    result = XEditEngine.getInstance().changePreviewClipMosaic(EMosaicMode.EMosaicMode_VLine, valueSeekBar.getProgress(), rect);
                }
                if (result) {
                    XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
                    updateMosaicState();
                } else {
                    XEditToastHelper.getInstance().showError(context, "修改马赛克失败");
                }
            }
        });
        valueContainer = rootView.findViewById(R.id.xedit_clip_mosaic_value_container_ll);
        valueSeekBar = rootView.findViewById(R.id.xedit_clip_mosaic_value_sb);
        // Slider for mosaic strength. It sends only the amount to the engine, leaving the mode and
        // rectangle unchanged.
        valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, including setProgress calls from
                // updateMosaicState, so the label always follows the slider; the engine is changed
                // only on user drags.
                valueTextView.setText(progress + "%");
                if (fromUser) {
                    if (XEditEngine.getInstance().changePreviewClipMosaic(progress)) {
                        // The preview is only refreshed when the engine accepts the new amount; a
                        // rejected change is dropped silently.
                        XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Bound just after the value slider's listener that uses it; the listener fires only on
        // later progress changes.
        valueTextView = rootView.findViewById(R.id.xedit_clip_mosaic_value_tv);
        sureImageButton = rootView.findViewById(R.id.xedit_clip_mosaic_sure_ib);
        // Confirms. The listener receives the preview mosaic only when both mosaics can be read
        // and differ; otherwise it receives null, which means no change. The dialog closes in
        // either case.
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                MosaicFactor clipMosaic = XEditEngine.getInstance().getClipMosaic(clipSource);
                MosaicFactor previewMosaic = XEditEngine.getInstance().getClipMosaic(previewClipSource);
                if (onMosaicListener != null) {
                    // 比较两个马赛克因子的各个因子是否发生变化
                    if (clipMosaic != null && previewMosaic != null && checkIfAnyFactorChanged(clipMosaic, previewMosaic)) {
                        onMosaicListener.onMosaicCompleted(previewMosaic);
                    } else {
                        onMosaicListener.onMosaicCompleted(null);
                    }
                }
                dismiss();
            }
        });
        // Converts the minimum box size once from dp, so the clamps in the *Move methods work in
        // screen pixels like the margins.
        minWidth = PixelUtil.dp2px(context, 90);
        minHeight = PixelUtil.dp2px(context, 90);
        // Must run after minWidth and minHeight are set, because its layout callback uses them to
        // build defaultRect.
        customSubviews();
    }

    // 比较两个马赛克因子的各个因子是否发生变化
    private boolean checkIfAnyFactorChanged(MosaicFactor mosaicFactor, MosaicFactor previewMosaic) {
        // Checks mode first, then amount, then the four corners of the rectangle; the first
        // difference found returns true.
        if (mosaicFactor.getMode() != previewMosaic.getMode()) {
            return true;
        }
        // The amounts are floats compared exactly, so any change in value counts as a difference.
        if (mosaicFactor.getFAmount() != previewMosaic.getFAmount()) {
            return true;
        }
        Rect rect = mosaicFactor.getRect();
        Rect previewRect = previewMosaic.getRect();
        return rect.getNLeft() != previewRect.getNLeft()
                || rect.getNTop() != previewRect.getNTop()
                || rect.getNRight() != previewRect.getNRight()
                || rect.getNBottom() != previewRect.getNBottom();
    }

    /**
     * Sizes the preview container from the arguments and resets the progress UI. It also registers
     * a one-time layout callback, because the box placement and defaultRect both need the
     * container's measured width.
     */
    private void customSubviews() {
        surfaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the setup run on the first layout pass only;
                // without this, every later layout would reset the box to the engine's rectangle.
                surfaceContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateMosaicState();
                // Starts from the preview clip's full size; if clipping is enabled, the clipping
                // rectangle's size is used instead. For example, a clipping rect from 100 to 740
                // gives width 640.
                int sourceWidth = previewClipSource.getWidth();
                int sourceHeight = previewClipSource.getHeight();
                // Any failure while reading clipping, including a null factor, is caught and
                // logged, and the full clip size is kept.
                try {
                    ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(previewClipSource);
                    if (clippingFactor.getEnabled()) {
                        Rect rect = clippingFactor.getRect();
                        sourceWidth = rect.getNRight() - rect.getNLeft();
                        sourceHeight = rect.getNBottom() - rect.getNTop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The visible content cannot be larger than the project, so each side is capped at
                // the project size before centring.
                int maxWidth = Math.min(projectSize.getWidth(), sourceWidth);
                int maxHeight = Math.min(projectSize.getHeight(), sourceHeight);
                // Centres that area in the project. For example, project 1920x1080 with source
                // 1280x720 gives left (1920 - 1280) / 2 = 320 and top 180.
                int left = Math.round((projectSize.getWidth() - maxWidth) / 2f);
                int top = Math.round((projectSize.getHeight() - maxHeight) / 2f);
                defaultRect = new Rect();
                defaultRect.setNLeft(left);
                defaultRect.setNTop(top);
                // The default box is minWidth by minHeight on screen, converted back to project
                // pixels. With ratio 0.5 and minWidth 270px, right = 320 + 540 = 860, so it sits
                // at the top-left corner of the centred area.
                float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
                defaultRect.setNRight(left + Math.round(minWidth / ratio));
                defaultRect.setNBottom(top + Math.round(minHeight / ratio));
            }
        });
        // These sizes are applied now, and the layout callback above runs only after the container
        // has been measured with them.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
        layoutParams.width = this.surfaceLayoutWidth;
        layoutParams.height = this.surfaceLayoutHeight;
        surfaceContainer.setLayoutParams(layoutParams);
        surfaceContainer.setAspectRatio(this.aspectRatio);
        surfaceContainer.setResizeMode(this.resizeMode);
        totalTimeTextView.setText(StringUtil.parseMMSSFromFrames(previewClipSource.getDuration()));
        progressContainer.setVisibility(View.VISIBLE);
        // The slider maximum is the preview duration cast to int, so the slider covers the whole
        // clip in the same units that seekPreviewClipByChangeOffsetInMedia takes.
        progressSeekBar.setMax((int) previewClipSource.getDuration());
        // Seeks to the slider's current progress before it is reset to 0.
        XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        // A programmatic change, so the progress listener does not seek again.
        progressSeekBar.setProgress(0);
        currentTimeTextView.setText(StringUtil.parseMMSSFromMilliseconds(0));
    }

    /**
     * Copies the engine's preview mosaic into the UI: button highlights, strength slider and box
     * margins. Called after the first layout and after each successful mode change.
     */
    private void updateMosaicState() {
        MosaicFactor previewMosaic = XEditEngine.getInstance().getClipMosaic(previewClipSource);
        // If the engine returns no mosaic, the UI is left as it is.
        if (previewMosaic == null) {
            return;
        }
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        // With no mosaic, the value row is hidden but keeps its space, and the box is removed from
        // layout so it cannot be dragged.
        if (previewMosaic.getMode() == EMosaicMode.EMosaicMode_Invalid) {
            noneTypeRelativeLayout.setBackgroundResource(R.drawable.xedit_clip_mosaic_type_selected_shape);
            gridTypeRelativeLayout.setBackgroundColor(Color.parseColor("#212025"));
            lineTypeRelativeLayout.setBackgroundColor(Color.parseColor("#212025"));
            valueContainer.setVisibility(View.INVISIBLE);
            // Resetting to 0 also sets the value label to "0%" through the slider listener.
            valueSeekBar.setProgress(0);
            moveContainer.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
            if (previewMosaic.getMode() == EMosaicMode.EMosaicMode_Block) {
                gridTypeRelativeLayout.setBackgroundResource(R.drawable.xedit_clip_mosaic_type_selected_shape);
                noneTypeRelativeLayout.setBackgroundResource(R.drawable.xedit_clip_mosaic_type_none_shape);
                lineTypeRelativeLayout.setBackgroundColor(Color.parseColor("#212025"));
                // Block passes the stored amount to the slider as is, while VLine multiplies it by
                // 100 before the int cast.
                valueSeekBar.setProgress((int) (previewMosaic.getFAmount()));
            } else if (previewMosaic.getMode() == EMosaicMode.EMosaicMode_VLine) {
                lineTypeRelativeLayout.setBackgroundResource(R.drawable.xedit_clip_mosaic_type_selected_shape);
                noneTypeRelativeLayout.setBackgroundResource(R.drawable.xedit_clip_mosaic_type_none_shape);
                gridTypeRelativeLayout.setBackgroundColor(Color.parseColor("#212025"));
                valueSeekBar.setProgress((int) (previewMosaic.getFAmount() * 100));
            }
            valueContainer.setVisibility(View.VISIBLE);
            // Converts the project rectangle back to screen pixels by multiplying by the ratio.
            // For example, rect 200 to 1600 at ratio 0.5 gives l = 100 and w = 700.
            Rect rect = previewMosaic.getRect();
            int w = Math.round((rect.getNRight() - rect.getNLeft()) * ratio);
            int h = Math.round((rect.getNBottom() - rect.getNTop()) * ratio);
            int l = Math.round(rect.getNLeft() * ratio);
            int t = Math.round(rect.getNTop() * ratio);
            layoutParams.leftMargin = l;
            layoutParams.topMargin = t;
            // The right and bottom margins are whatever space is left in the container: 960 - 100
            // - 700 = 160 in the example above.
            layoutParams.rightMargin = surfaceContainer.getWidth() - l - w;
            layoutParams.bottomMargin = surfaceContainer.getHeight() - t - h;
            moveContainer.setLayoutParams(layoutParams);
            moveContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches each event by the view it came from. Edges take one axis, corners and the body
     * take two, and each view goes through the same DOWN, MOVE and UP/CANCEL ownership steps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking the action gives the base action, so the pointer-down and pointer-up actions of
        // extra fingers do not match DOWN or UP here.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int x;
        int y;
        if (v == topMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Takes ownership only when no gesture is active; a DOWN on another view
                    // during a gesture changes nothing.
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        // Raw coordinates are screen-based, so moving the box under the finger
                        // does not change the deltas, as view-relative coordinates would.
                        lastY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        y = (int) event.getRawY();
                        // 移动上边
                        topMove(y - lastY);
                        lastY = y;
                    }
                    break;
                // CANCEL is handled like UP so that an interrupted gesture still gives up
                // ownership.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        } else if (v == leftMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        lastX = (int) event.getRawX();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        x = (int) event.getRawX();
                        // 移动左边
                        leftMove(x - lastX);
                        lastX = x;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        } else if (v == rightMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        lastX = (int) event.getRawX();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        x = (int) event.getRawX();
                        // 移动右边
                        rightMove(x - lastX);
                        lastX = x;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        } else if (v == bottomMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        lastY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        y = (int) event.getRawY();
                        // 移动底边
                        bottomMove(y - lastY);
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        } else if (v == topLeftMoveView) {
            // Corner handles store both axes on DOWN and pass both deltas, so two margins change
            // in one step.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // 移动左上角
                        topLeftMove(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        } else if (v == topRightMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // 移动右上角
                        topRightMove(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        } else if (v == bottomLeftMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // 移动左下角
                        bottomLeftMove(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        } else if (v == bottomRightMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // 移动右下角
                        bottomRightMove(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        } else if (v == moveContainer) {
            // Dragging the body moves the whole box without resizing it; see allMove.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (currentTouchView == null) {
                        currentTouchView = v;
                    }
                    if (currentTouchView == v) {
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentTouchView == v) {
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // 移动选框
                        allMove(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTouchView == v) {
                        currentTouchView = null;
                    }
                    break;
            }
        }
        // Always consumes the event, so every event of a gesture keeps coming to this listener.
        return true;
    }

    // 移动上边
    private void topMove(int y) {
        // Every *Move method follows the same steps: change and clamp margins, apply them to the
        // box, convert the box to a project rectangle, send it to the engine, and refresh the
        // preview only if the engine accepts it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        int topMargin = layoutParams.topMargin + y;
        // Keeps the top edge inside the container and the height at least minHeight. For example,
        // height 540, minHeight 270 and bottomMargin 100 allow topMargin 0 to 170; if the upper
        // bound goes negative, the result is 0.
        topMargin = Math.max(0, Math.min(surfaceContainer.getHeight() - minHeight - layoutParams.bottomMargin, topMargin));
        layoutParams.topMargin = topMargin;
        moveContainer.setLayoutParams(layoutParams);
        // The ratio is computed again on each call, so it follows any change in the container's
        // width.
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        // Changes only the rectangle, keeping the mode and amount, then seeks again to the slider
        // frame to show the result.
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    // 移动左边
    private void leftMove(int x) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        int leftMargin = layoutParams.leftMargin + x;
        // Limits leftMargin to 0 through width - minWidth - rightMargin, the horizontal version of
        // the top-edge clamp.
        leftMargin = Math.max(0, Math.min(surfaceContainer.getWidth() - minWidth - layoutParams.rightMargin, leftMargin));
        layoutParams.leftMargin = leftMargin;
        moveContainer.setLayoutParams(layoutParams);
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    // 移动右边
    private void rightMove(int x) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        // Subtracts the delta, because dragging right (positive x) must shrink the right margin.
        int rightMargin = layoutParams.rightMargin - x;
        rightMargin = Math.max(0, Math.min(surfaceContainer.getWidth() - minWidth - layoutParams.leftMargin, rightMargin));
        layoutParams.rightMargin = rightMargin;
        moveContainer.setLayoutParams(layoutParams);
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    // 移动底边
    private void bottomMove(int y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        // Dragging down (positive y) shrinks the bottom margin; the clamp keeps the height at
        // least minHeight against the current topMargin.
        int bottomMargin = layoutParams.bottomMargin - y;
        bottomMargin = Math.max(0, Math.min(surfaceContainer.getHeight() - minHeight - layoutParams.topMargin, bottomMargin));
        layoutParams.bottomMargin = bottomMargin;
        moveContainer.setLayoutParams(layoutParams);
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    // 移动左上角
    private void topLeftMove(int x, int y) {
        // Each axis is clamped against the opposite margin's old value, which this method does not
        // change, so both limits stay valid when applied together.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        int topMargin = layoutParams.topMargin + y;
        topMargin = Math.max(0, Math.min(surfaceContainer.getHeight() - minHeight - layoutParams.bottomMargin, topMargin));
        int leftMargin = layoutParams.leftMargin + x;
        leftMargin = Math.max(0, Math.min(surfaceContainer.getWidth() - minWidth - layoutParams.rightMargin, leftMargin));
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        moveContainer.setLayoutParams(layoutParams);
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    // 移动右上角
    private void topRightMove(int x, int y) {
        // The top is clamped as in topMove and the right as in rightMove, with the sign flipped
        // for the right margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        int topMargin = layoutParams.topMargin + y;
        topMargin = Math.max(0, Math.min(surfaceContainer.getHeight() - minHeight - layoutParams.bottomMargin, topMargin));
        int rightMargin = layoutParams.rightMargin - x;
        rightMargin = Math.max(0, Math.min(surfaceContainer.getWidth() - minWidth - layoutParams.leftMargin, rightMargin));
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        moveContainer.setLayoutParams(layoutParams);
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    // 移动左下角
    private void bottomLeftMove(int x, int y) {
        // Combines the bottomMove and leftMove rules; each clamp reads the margin on the other
        // side, which stays unchanged here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        int bottomMargin = layoutParams.bottomMargin - y;
        bottomMargin = Math.max(0, Math.min(surfaceContainer.getHeight() - minHeight - layoutParams.topMargin, bottomMargin));
        int leftMargin = layoutParams.leftMargin + x;
        leftMargin = Math.max(0, Math.min(surfaceContainer.getWidth() - minWidth - layoutParams.rightMargin, leftMargin));
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.leftMargin = leftMargin;
        moveContainer.setLayoutParams(layoutParams);
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    // 移动右下角
    private void bottomRightMove(int x, int y) {
        // Both margins move against the finger, so dragging down and to the right enlarges the
        // box.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        int bottomMargin = layoutParams.bottomMargin - y;
        bottomMargin = Math.max(0, Math.min(surfaceContainer.getHeight() - minHeight - layoutParams.topMargin, bottomMargin));
        int rightMargin = layoutParams.rightMargin - x;
        rightMargin = Math.max(0, Math.min(surfaceContainer.getWidth() - minWidth - layoutParams.leftMargin, rightMargin));
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.rightMargin = rightMargin;
        moveContainer.setLayoutParams(layoutParams);
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    // 移动选框
    private void allMove(int x, int y) {
        // Moves the box without resizing it: each margin gains on one side exactly what it loses
        // on the other.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        // Limits the delta so no margin goes below 0. For example, leftMargin 20, rightMargin 50
        // and x = -40 clamp to -20, giving leftMargin 0 and rightMargin 70.
        x = Math.max(-layoutParams.leftMargin, Math.min(x, layoutParams.rightMargin));
        y = Math.max(-layoutParams.topMargin, Math.min(y, layoutParams.bottomMargin));
        int topMargin = layoutParams.topMargin + y;
        int leftMargin = layoutParams.leftMargin + x;
        int bottomMargin = layoutParams.bottomMargin - y;
        int rightMargin = layoutParams.rightMargin - x;
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.rightMargin = rightMargin;
        moveContainer.setLayoutParams(layoutParams);
        float ratio = (float) surfaceContainer.getWidth() / (float) projectSize.getWidth();
        Rect rect = new Rect();
        rect.setNLeft(Math.round((float) layoutParams.leftMargin / ratio));
        rect.setNTop(Math.round((float) layoutParams.topMargin / ratio));
        rect.setNRight(Math.round((float) (surfaceContainer.getWidth() - layoutParams.rightMargin) / ratio));
        rect.setNBottom(Math.round((float) (surfaceContainer.getHeight() - layoutParams.bottomMargin) / ratio));
        if (XEditEngine.getInstance().changePreviewClipMosaicRect(rect)) {
            XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress());
        }
    }

    /**
     * Back always discards: the listener receives null whatever was changed in the preview.
     * Returning true marks the press as handled after the dismiss.
     */
    @Override
    protected boolean onBackPressed() {
        if (onMosaicListener != null) {
            onMosaicListener.onMosaicCompleted(null);
        }
        dismiss();
        return true;
    }

    /**
     * Reports the result when the dialog closes. It receives a non-null factor only on confirm
     * when the preview differs from the committed mosaic.
     */
    public interface OnMosaicListener {
        /**
         * 马赛克完成
         *
         * @param mosaicFactor 如果不为null表示采用设置
         */
        void onMosaicCompleted(MosaicFactor mosaicFactor);
    }
}
