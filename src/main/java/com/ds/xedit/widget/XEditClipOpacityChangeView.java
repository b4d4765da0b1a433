/*
 * Shows an opacity slider with a floating percentage label and a confirm button for a clip. User
 * drags are sent to a ClipOpacityChangeViewListener as the progress value, while updateState lets
 * the caller move the slider without that value coming back. The label is visible only while the
 * thumb is held and is re-centred over it on every progress change; isDragOpacitySeekBar exposes
 * that held state.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;

public class XEditClipOpacityChangeView extends LinearLayout {
    private Context context;

    private SeekBar opacitySeekBar;
    private TextView opacityTextView;
    private ImageButton sureImageButton;

    private ClipOpacityChangeViewListener listener;

    private boolean isDragOpacitySeekBar = false;

    public XEditClipOpacityChangeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipOpacityChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipOpacityChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(ClipOpacityChangeViewListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to 0–100 and rounds to the nearest step, e.g. 99.6 becomes 100 and -3 becomes 0. The
     * resulting onProgressChanged has fromUser false, so it only refreshes the label.
     */
    public void updateState(float opacity) {
        float newProgress = Math.max(0, opacity);
        newProgress = Math.min(100, newProgress);
        opacitySeekBar.setProgress(Math.round(newProgress));
    }

    /**
     * A caller can check this before calling updateState, to avoid moving the thumb under the
     * user's finger.
     */
    public boolean isDragOpacitySeekBar() {
        return isDragOpacitySeekBar;
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_opacity_change_layout, this);

        opacitySeekBar = findViewById(R.id.xedit_clip_opacity_change_sb);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips programmatic changes and the case with no listener; the int progress
                // widens to the float parameter.
                if (fromUser && listener != null) {
                    listener.onClipOpacityChanged(seekBar.getProgress());
                }
                updateOpacityTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragOpacitySeekBar = true;
                // The label appears on touch and is made invisible, not gone, on release, so it
                // keeps its space in the layout.
                opacityTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDragOpacitySeekBar = false;
                opacityTextView.setVisibility(View.INVISIBLE);
            }
        });
        opacityTextView = findViewById(R.id.xedit_clip_opacity_change_tv);
        sureImageButton = findViewById(R.id.xedit_clip_opacity_change_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipOpacityChangeCompleted();
                }
            }
        });
    }

    /**
     * Label x is paddingLeft + trackWidth * progress / max in integer arithmetic, minus half the
     * label width, where the track excludes the slider's side padding. For example paddingLeft 30,
     * track 500, progress 7 and max 100 give 30 + 35 = 65, and a 50px label lands at x 40.
     */
    private void updateOpacityTextViewLayout() {
        String progressStr = opacitySeekBar.getProgress() + "%";
        opacityTextView.setText(progressStr);

        int positionX;

        int width = opacitySeekBar.getWidth() - opacitySeekBar.getPaddingLeft() - opacitySeekBar.getPaddingRight();

        Rect padding = new Rect();
        opacitySeekBar.getThumb().getPadding(padding);

        positionX = (int) Math.ceil(opacitySeekBar.getPaddingLeft() + width * opacitySeekBar.getProgress() / opacitySeekBar.getMax());

        opacityTextView.setX(positionX - (int) Math.ceil(opacityTextView.getWidth() / 2.0f));
    }

    /**
     * Opacity is reported as the slider's progress while dragging; completion comes only from the
     * confirm button.
     */
    public interface ClipOpacityChangeViewListener {
        void onClipOpacityChanged(float newOpacity);

        void onClipOpacityChangeCompleted();
    }
}
