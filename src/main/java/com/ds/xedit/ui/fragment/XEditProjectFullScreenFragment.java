/*
 * Shows the editing engine's output full screen in a dialog fragment, with play/pause, a seek bar,
 * time labels and a close control. The surface container's size, resize mode and aspect ratio come
 * from fragment arguments read once in onStart, after which initView wires every view to the
 * XEditEngine singleton and hands the SurfaceView's surface to the engine as its display window.
 * The host reports the playing state through OnProjectFullScreenListener and can push state back
 * through updatePlayImageButton and updatePosition. Closing, by the button or by back, notifies
 * the listener before the dialog is dismissed.
 */
package com.ds.xedit.ui.fragment;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.io.Serializable;

public class XEditProjectFullScreenFragment extends XEditBaseFullDialogFragment implements FragmentBackHandler {
    /**
     * The host answers whether the engine is playing, receives seek positions from user drags, and
     * is told when full screen is closed. Positions use the same unit as the engine's duration and
     * current position.
     */
    public interface OnProjectFullScreenListener {
        boolean onProjectFullScreenCurrentIsPlaying();

        void onProjectFullScreenPositionChanged(long position);

        void onProjectFullScreenCompleted();
    }

    /**
     * Argument keys for the surface container. Width, height and resize mode are read only as
     * Integer, and the aspect ratio only as Float. A value of any other type is ignored, leaving
     * the field at its default of 0.
     */
    public static final String KEY_PROJECT_FULLSCREEN_SURFACE_LAYOUT_WIDTH = "com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_WIDTH";
    public static final String KEY_PROJECT_FULLSCREEN_SURFACE_LAYOUT_HEIGHT = "com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_HEIGHT";
    public static final String KEY_PROJECT_FULLSCREEN_SURFACE_LAYOUT_RESIZE_MODE = "com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_RESIZE_MODE";
    public static final String KEY_PROJECT_FULLSCREEN_SURFACE_LAYOUT_ASPECT_RATIO = "com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_ASPECT_RATIO";

    private AspectRatioFrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    private ImageButton playImageButton;
    private TextView currentTimeTextView;
    private SeekBar seekBar;
    private TextView totalTimeTextView;
    private ImageView closeImageView;
    private OnProjectFullScreenListener onProjectFullScreenListener;

    /**
     * Guards onStart, which runs each time the fragment becomes visible again, so the arguments
     * are read and initView runs only once.
     */
    private boolean dataInitialized = false;
    /**
     * Records whether playback was running when a seek drag began, so it can resume when the drag
     * ends.
     */
    private boolean autoPlayWhenSeekTouchEnded = false;
    private int surfaceLayoutWidth;
    private int surfaceLayoutHeight;
    private int resizeMode;
    private float aspectRatio;

    public void setOnProjectFullScreenListener(OnProjectFullScreenListener onProjectFullScreenListener) {
        this.onProjectFullScreenListener = onProjectFullScreenListener;
    }

    /**
     * Does nothing until initView has assigned the button. The selected state is the button's
     * playing look.
     */
    public void updatePlayImageButton(boolean selected) {
        if (playImageButton != null) {
            playImageButton.setSelected(selected);
        }
    }

    /**
     * Does nothing before initView has run. The position is cast to int, just as the seek bar's
     * max is cast from the duration.
     */
    public void updatePosition(long position) {
        if (seekBar != null) {
            seekBar.setProgress((int) position);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_project_fullscreen_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A dim amount of 1 with FLAG_DIM_BEHIND darkens everything behind the dialog completely.
        // It is applied only when both the dialog and its window exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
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
            Serializable widthSerializable = getArguments().getSerializable(KEY_PROJECT_FULLSCREEN_SURFACE_LAYOUT_WIDTH);
            if (widthSerializable instanceof Integer) {
                this.surfaceLayoutWidth = (int) widthSerializable;
            }

            Serializable heightSerializable = getArguments().getSerializable(KEY_PROJECT_FULLSCREEN_SURFACE_LAYOUT_HEIGHT);
            if (heightSerializable instanceof Integer) {
                this.surfaceLayoutHeight = (int) heightSerializable;
            }

            Serializable resizeModeSerializable = getArguments().getSerializable(KEY_PROJECT_FULLSCREEN_SURFACE_LAYOUT_RESIZE_MODE);
            if (resizeModeSerializable instanceof Integer) {
                this.resizeMode = (int) resizeModeSerializable;
            }

            Serializable aspectRatioSerializable = getArguments().getSerializable(KEY_PROJECT_FULLSCREEN_SURFACE_LAYOUT_ASPECT_RATIO);
            if (aspectRatioSerializable instanceof Float) {
                this.aspectRatio = (float) aspectRatioSerializable;
            }
        }

        // initView dereferences the root view without a null check, so the fragment's view must
        // already exist here.
        initView(getView());
        dataInitialized = true;
    }

    private void initView(View rootView) {
        this.surfaceContainer = rootView.findViewById(R.id.xedit_project_fullscreen_surface_container);
        // The cast requires the container's parent to be a RelativeLayout. If the size arguments
        // are missing, the container gets a width and height of 0 px. Passing -1 or -2 instead
        // means MATCH_PARENT or WRAP_CONTENT.
        RelativeLayout.LayoutParams surfaceContainerLayoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
        surfaceContainerLayoutParams.width = surfaceLayoutWidth;
        surfaceContainerLayoutParams.height = surfaceLayoutHeight;
        this.surfaceContainer.setLayoutParams(surfaceContainerLayoutParams);
        this.surfaceContainer.setAspectRatio(aspectRatio);
        this.surfaceContainer.setResizeMode(resizeMode);

        this.surfaceView = rootView.findViewById(R.id.xedit_project_fullscreen_surface_view);
        this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each newly created surface is registered as the engine's display window.
                XEditEngine.getInstance().createDisplayWindow(holder.getSurface());

                // Redraw the current frame on the new surface while paused
                if (onProjectFullScreenListener != null && !onProjectFullScreenListener.onProjectFullScreenCurrentIsPlaying()) {
                    XEditEngine.getInstance().seekTo(XEditEngine.getInstance().getCurrentPosition());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        this.playImageButton = rootView.findViewById(R.id.xedit_project_fullscreen_play_ib);
        this.playImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onProjectFullScreenListener != null) {
                    // Toggles based on the listener's answer rather than the button's selected
                    // state. Without a listener, the button does nothing.
                    if (onProjectFullScreenListener.onProjectFullScreenCurrentIsPlaying()) {
                        XEditEngine.getInstance().stop();
                    } else {
                        XEditEngine.getInstance().play(false);
                    }
                }
            }
        });

        this.currentTimeTextView = rootView.findViewById(R.id.xedit_project_fullscreen_current_time_tv);

        this.seekBar = rootView.findViewById(R.id.xedit_project_fullscreen_progress_sb);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded to the host. Programmatic setProgress calls, such
                // as from updatePosition, still refresh the time label.
                if (fromUser) {
                    if (onProjectFullScreenListener != null) {
                        onProjectFullScreenListener.onProjectFullScreenPositionChanged(progress);
                    }
                }

                currentTimeTextView.setText(StringUtil.parseHHMMSSFromFrames(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The engine is stopped for the whole drag whether or not a listener exists. The
                // flag is refreshed only when there is a listener; otherwise it keeps its previous
                // value, which starts as false.
                if (onProjectFullScreenListener != null) {
                    autoPlayWhenSeekTouchEnded = onProjectFullScreenListener.onProjectFullScreenCurrentIsPlaying();
                }

                XEditEngine.getInstance().stop();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resumes from the dropped position through to the end. For example, a drag
                // released at 300 of a 1000 duration calls play(300, 1000, false).
                if (autoPlayWhenSeekTouchEnded) {
                    XEditEngine.getInstance().play(seekBar.getProgress(), XEditEngine.getInstance().getDuration(), false);
                }
            }
        });

        this.totalTimeTextView = rootView.findViewById(R.id.xedit_project_fullscreen_total_time_tv);

        this.closeImageView = rootView.findViewById(R.id.xedit_project_fullscreen_close_tv);
        this.closeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is notified before dismissal, so the host can react while the
                // fragment is still attached.
                if (onProjectFullScreenListener != null) {
                    onProjectFullScreenListener.onProjectFullScreenCompleted();
                }

                dismiss();
            }
        });

        // Synchronises the controls with the engine's state at the moment the dialog opens.
        boolean isPlaying = false;
        if (onProjectFullScreenListener != null) {
            isPlaying = onProjectFullScreenListener.onProjectFullScreenCurrentIsPlaying();
        }

        this.playImageButton.setSelected(isPlaying);

        long duration = XEditEngine.getInstance().getDuration();
        long position = XEditEngine.getInstance().getCurrentPosition();

        this.currentTimeTextView.setText(StringUtil.parseHHMMSSFromFrames(position));
        // The max is set before the progress because SeekBar clamps progress to its max, which
        // defaults to 100. For example, with a duration of 500 and a position of 250, setting the
        // progress first would leave it clamped at 100.
        this.seekBar.setMax((int) duration);
        this.seekBar.setProgress((int) position);
        this.totalTimeTextView.setText(StringUtil.parseHHMMSSFromFrames(duration));

        // When paused, seeking to the current position renders that frame, since no playback will
        // draw one.
        if (!isPlaying) {
            XEditEngine.getInstance().seekTo(position);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Routes back presses through the close button so the listener is notified the same way.
        // Returning true consumes the back event.
        closeImageView.callOnClick();
        return true;
    }
}
