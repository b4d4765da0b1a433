/*
 * Shows a full-screen dialog where the user drags a frame over a video preview to choose the
 * region to output. On its first start it reads the preview size, resize mode, aspect ratio and
 * output config from the arguments, sizes the preview container, gives its surface to XEditEngine,
 * and after layout centers a frame (moveContainer) shaped to the config's aspect ratio. Touch
 * drags move the frame by shifting its margins inside the container. Playback and seeking go
 * through XEditEngine and OnOutputCutListener. Output turns the frame's margins into project pixel
 * coordinates for onOutputCutCompleted, while close and back cancel.
 */
package com.ds.xedit.ui.fragment;

import android.os.Bundle;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.io.Serializable;

/**
 * Implements FragmentBackHandler so the back key takes the close path, and OnTouchListener so it
 * can drag moveContainer.
 */
public class XEditOutputCutFragment extends XEditBaseFullDialogFragment implements FragmentBackHandler, View.OnTouchListener {

    /**
     * Argument keys. onStart reads each with getSerializable and keeps it only if its type
     * matches: Integer for width, height and resize mode, Float for aspect ratio, OutputConfig for
     * the config.
     */
    public static final String KEY_OUTPUT_CUT_CONFIG = "com.ds.xedit.OUTPUT_CUT_CONFIG";
    public static final String KEY_OUTPUT_CUT_SURFACE_LAYOUT_WIDTH = "com.ds.xedit.OUTPUT_CUT_SURFACE_LAYOUT_WIDTH";
    public static final String KEY_OUTPUT_CUT_SURFACE_LAYOUT_HEIGHT = "com.ds.xedit.OUTPUT_CUT_SURFACE_LAYOUT_HEIGHT";
    public static final String KEY_OUTPUT_CUT_SURFACE_LAYOUT_RESIZE_MODE = "com.ds.xedit.OUTPUT_CUT_SURFACE_LAYOUT_RESIZE_MODE";
    public static final String KEY_OUTPUT_CUT_SURFACE_LAYOUT_ASPECT_RATIO = "com.ds.xedit.OUTPUT_CUT_SURFACE_LAYOUT_ASPECT_RATIO";

    /**
     * onStart runs each time the fragment becomes visible again; this flag keeps argument reading
     * and view setup to the first run.
     */
    private boolean dataInitialized = false;

    /**
     * Filled from the arguments in onStart. A missing or wrongly typed argument leaves the field
     * at its default (0 or null).
     */
    private XEditProjectConfig.OutputConfig config;
    private int surfaceLayoutWidth;
    private int surfaceLayoutHeight;
    private int resizeMode;
    private float aspectRatio;

    private AspectRatioFrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    private RelativeLayout moveContainer;
    private ImageButton playImageButton;
    private TextView currentTimeTextView;
    private SeekBar seekBar;
    private TextView totalTimeTextView;
    private ImageView closeImageView;
    private TextView outputTextView;

    private OnOutputCutListener onOutputCutListener;
    /**
     * Records whether playback was running when a seek-bar drag began, so onStopTrackingTouch
     * resumes only in that case.
     */
    private boolean autoPlayWhenSeekTouchEnded = false;

    public void setOnOutputCutListener(OnOutputCutListener onOutputCutListener) {
        this.onOutputCutListener = onOutputCutListener;
    }

    /**
     * The selected state of the button marks playing. The null check lets the host call this
     * before onStart has built the views.
     */
    public void updatePlayImageButton(boolean isPlaying) {
        if (playImageButton != null) {
            playImageButton.setSelected(isPlaying);
        }
    }

    /**
     * Casts pos to int to fit the seek bar, whose max initView sets from getDuration. Setting
     * progress here is not from the user, so the listener is not told.
     */
    public void updatePosition(long pos) {
        if (seekBar != null) {
            seekBar.setProgress((int) pos);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_output_cut_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            // dimAmount 1 with FLAG_DIM_BEHIND fully darkens whatever lies behind the dialog.
            layoutParams.dimAmount = 1f;
            getDialog().getWindow().setAttributes(layoutParams);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dataInitialized) {
            return;
        }
        if (getArguments() != null) {
            Serializable widthSerializable = getArguments().getSerializable(KEY_OUTPUT_CUT_SURFACE_LAYOUT_WIDTH);
            if (widthSerializable instanceof Integer) surfaceLayoutWidth = (int) widthSerializable;
            Serializable heightSerializable = getArguments().getSerializable(KEY_OUTPUT_CUT_SURFACE_LAYOUT_HEIGHT);
            if (heightSerializable instanceof Integer) surfaceLayoutHeight = (int) heightSerializable;
            Serializable resizeModeSerializable = getArguments().getSerializable(KEY_OUTPUT_CUT_SURFACE_LAYOUT_RESIZE_MODE);
            if (resizeModeSerializable instanceof Integer) resizeMode = (int) resizeModeSerializable;
            Serializable aspectRatioSerializable = getArguments().getSerializable(KEY_OUTPUT_CUT_SURFACE_LAYOUT_ASPECT_RATIO);
            if (aspectRatioSerializable instanceof Float) aspectRatio = (float) aspectRatioSerializable;
            Serializable outputFormatSerializable = getArguments().getSerializable(KEY_OUTPUT_CUT_CONFIG);
            if (outputFormatSerializable instanceof XEditProjectConfig.OutputConfig)
                config = (XEditProjectConfig.OutputConfig) outputFormatSerializable;
        }
        // initView reads the fields filled just above, so arguments must be read first.
        initView(getView());
        dataInitialized = true;
    }

    private void initView(View view) {
        surfaceContainer = view.findViewById(R.id.xedit_output_cut_surface_container);
        // The cast requires the container's parent to be a RelativeLayout. The stored width and
        // height fix its size, while the aspect ratio and resize mode go to
        // AspectRatioFrameLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
        layoutParams.width = surfaceLayoutWidth;
        layoutParams.height = surfaceLayoutHeight;
        surfaceContainer.setLayoutParams(layoutParams);
        surfaceContainer.setAspectRatio(aspectRatio);
        surfaceContainer.setResizeMode(resizeMode);
        surfaceView = view.findViewById(R.id.xedit_output_cut_surface_view);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Hands the new surface to the engine as its display, then seeks to the engine's
                // current position so a frame at that point is requested for the new window.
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
        moveContainer = view.findViewById(R.id.xedit_output_cut_move_container);
        moveContainer.setOnTouchListener(this);
        playImageButton = view.findViewById(R.id.xedit_output_cut_play_ib);
        // The toggle asks the listener whether playback is running. With no listener set, a tap
        // does nothing. The icon is not changed here; the host updates it through
        // updatePlayImageButton.
        playImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (onOutputCutListener != null) {
                    if (onOutputCutListener.onOutputCutCurrentIsPlaying()) {
                        XEditEngine.getInstance().stop();
                    } else {
                        XEditEngine.getInstance().play(false);
                    }
                }
            }
        });
        currentTimeTextView = view.findViewById(R.id.xedit_output_cut_current_time_tv);
        seekBar = view.findViewById(R.id.xedit_output_cut_progress_sb);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the listener. The time label updates for every change,
                // with progress read as frames by parseHHMMSSFromFrames.
                if (fromUser && onOutputCutListener != null) {
                    onOutputCutListener.onOutputCutPositionChanged(progress);
                }
                currentTimeTextView.setText(StringUtil.parseHHMMSSFromFrames(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Without a listener the flag keeps its previous value. Playback stops either way
                // while the thumb is held.
                if (onOutputCutListener != null) {
                    autoPlayWhenSeekTouchEnded = onOutputCutListener.onOutputCutCurrentIsPlaying();
                }
                XEditEngine.getInstance().stop();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (autoPlayWhenSeekTouchEnded) {
                    XEditEngine.getInstance().play(false);
                }
            }
        });
        totalTimeTextView = view.findViewById(R.id.xedit_output_cut_total_time_tv);
        closeImageView = view.findViewById(R.id.xedit_output_cut_close_iv);
        closeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Cancel path: stop playback, tell the listener, then close the dialog.
                XEditEngine.getInstance().stop();
                if (onOutputCutListener != null) {
                    onOutputCutListener.onOutputCutCanceled();
                }
                dismiss();
            }
        });
        outputTextView = view.findViewById(R.id.xedit_output_cut_output_tv);
        outputTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                XEditEngine.getInstance().stop();
                // Converts the frame's margins from screen pixels to project pixels. For example,
                // a 540 px wide container over a 1080 px project gives scale 0.5, so a leftMargin
                // of 100 maps to x 200.
                RelativeLayout.LayoutParams cutLayoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                Size projectSize = XEditEngine.getInstance().getCurrentProjectSize();
                float scale = (float) surfaceContainer.getWidth() / projectSize.getWidth();
                int newX = Math.round(cutLayoutParams.leftMargin / scale);
                // Caps the offset so the output region fits inside the project. With a 1080 px
                // project and a 720 px config, x is at most 360. Only the upper bound is capped
                // here.
                newX = Math.min(projectSize.getWidth() - config.getWidth(), newX);
                int newY = Math.round(cutLayoutParams.topMargin / scale);
                newY = Math.min(projectSize.getHeight() - config.getHeight(), newY);
                if (onOutputCutListener != null) {
                    onOutputCutListener.onOutputCutCompleted(config, newX, newY);
                }
                dismiss();
            }
        });
        // Sets up the initial state: the seek bar spans the duration, the labels show current and
        // total time, and the engine seeks to the current position.
        long totalTime = XEditEngine.getInstance().getDuration();
        long currentTime = XEditEngine.getInstance().getCurrentPosition();
        currentTimeTextView.setText(StringUtil.parseHHMMSSFromFrames(currentTime));
        seekBar.setMax((int) totalTime);
        seekBar.setProgress((int) currentTime);
        totalTimeTextView.setText(StringUtil.parseHHMMSSFromFrames(totalTime));
        XEditEngine.getInstance().seekTo(currentTime);
        customSubviews();
    }

    /**
     * Before the first layout pass the container's width and height are 0, so the sizing waits for
     * a global layout. The listener removes itself so the sizing runs once.
     */
    private void customSubviews() {
        surfaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                surfaceContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int cutWidth, cutHeight;
                // Fits the config's aspect ratio inside the container. Landscape or square configs
                // start from full height and shrink if too wide; portrait configs start from full
                // width and shrink if too tall. Example: in a 1000x500 container, a 1080x1920
                // config (ratio 0.5625) first gives 1000x1778, which is too tall, so it becomes
                // 281x500.
                float configAspectRatio = (float) config.getWidth() / config.getHeight();
                if (configAspectRatio >= 1) {
                    cutHeight = Math.round(surfaceContainer.getHeight());
                    cutWidth = Math.round(surfaceContainer.getHeight() * configAspectRatio);
                    if (cutWidth > surfaceContainer.getWidth()) {
                        cutWidth = Math.round(surfaceContainer.getWidth());
                        cutHeight = Math.round(cutWidth / configAspectRatio);
                    }
                } else {
                    cutWidth = Math.round(surfaceContainer.getWidth());
                    cutHeight = Math.round(surfaceContainer.getWidth() / configAspectRatio);
                    if (cutHeight > surfaceContainer.getHeight()) {
                        cutHeight = Math.round(surfaceContainer.getHeight());
                        cutWidth = Math.round(cutHeight * configAspectRatio);
                    }
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                // Puts equal margins on opposite sides, so each pair of margins plus the cut size
                // equals the container size, centering the frame.
                int top = Math.round((surfaceContainer.getHeight() - cutHeight) / 2f);
                int left = Math.round((surfaceContainer.getWidth() - cutWidth) / 2f);
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                layoutParams.rightMargin = left;
                layoutParams.bottomMargin = top;
                moveContainer.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Raw screen coordinates of the previous touch event, used to compute the next drag delta.
     */
    private int lastX;
    private int lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index from the action. Returning true for every event
        // keeps the whole gesture coming to this view, though only down and move are handled.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (v == moveContainer) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Raw coordinates are used because the view moves under the finger, which
                    // would shift coordinates measured relative to the view.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int curX = (int) event.getRawX();
                    int curY = (int) event.getRawY();
                    int deltaX, deltaY;
                    deltaX = curX - lastX;
                    deltaY = curY - lastY;
                    allMove(deltaX, deltaY);
                    lastX = curX;
                    lastY = curY;
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Moves the frame by adding the delta to the top and left margins and taking it from the
     * bottom and right margins, which keeps each pair's sum, and so the frame's size, unchanged.
     * An edge pushed past the container is pinned at 0 and the opposite margin is set to container
     * size minus frame size. Example: container height 500, frame 300, top 20, bottom 180 and
     * deltaY -50 gives top -30, which is pinned to top 0 and bottom 200.
     */
    private void allMove(int deltaX, int deltaY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        int top = layoutParams.topMargin + deltaY;
        int left = layoutParams.leftMargin + deltaX;
        int bottom = layoutParams.bottomMargin - deltaY;
        int right = layoutParams.rightMargin - deltaX;
        if (top < 0) {
            top = 0;
            bottom = surfaceContainer.getHeight() - moveContainer.getHeight();
        }
        if (left < 0) {
            left = 0;
            right = surfaceContainer.getWidth() - moveContainer.getWidth();
        }
        if (bottom < 0) {
            bottom = 0;
            top = surfaceContainer.getHeight() - moveContainer.getHeight();
        }
        if (right < 0) {
            right = 0;
            left = surfaceContainer.getWidth() - moveContainer.getWidth();
        }
        // Last guard against negative margins, for example when the frame is larger than the
        // container.
        layoutParams.topMargin = Math.max(0, top);
        layoutParams.leftMargin = Math.max(0, left);
        layoutParams.bottomMargin = Math.max(0, bottom);
        layoutParams.rightMargin = Math.max(0, right);
        moveContainer.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onBackPressed() {
        // Sends back through the close button's handler so it stops, cancels and dismisses the
        // same way. Returning true consumes the event.
        closeImageView.callOnClick();
        return true;
    }

    /**
     * Host callbacks. onOutputCutCompleted receives the config and the region's top-left corner in
     * project pixels.
     */
    public interface OnOutputCutListener {
        boolean onOutputCutCurrentIsPlaying();

        void onOutputCutPositionChanged(long pos);

        void onOutputCutCompleted(XEditProjectConfig.OutputConfig config, int x, int y);

        void onOutputCutCanceled();
    }

}
