/*
 * Provides a panel that edits a clip's volume, fade-in and fade-out with three SeekBars and
 * reports the results through ClipVolumeChangeViewListener. Callers push the current values in
 * with updateState. The listener hears of changes only when the user lifts their finger, not on
 * every progress step. Volume travels as a float scaled by 100 onto the bar, so 1.0 sits at
 * progress 100 and the label shows a percentage that follows the thumb only while dragging. The
 * fade bars show progress divided by 25 as seconds, but they report the raw progress.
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

import java.text.DecimalFormat;

public class XEditClipVolumeChangeView extends LinearLayout {

    private Context context;
    private SeekBar volumeSeekBar;
    private TextView volumeTextView;
    private SeekBar fadeInSeekBar;
    private TextView fadeInDurationTextView;
    private SeekBar fadeOutSeekBar;
    private TextView fadeOutDurationTextView;
    private ImageButton sureImageButton;

    /**
     * Formats with one decimal place and a trailing "s", so 2.4 becomes "2.4s".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0s");

    private ClipVolumeChangeViewListener listener;

    public XEditClipVolumeChangeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipVolumeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipVolumeChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(ClipVolumeChangeViewListener listener) {
        this.listener = listener;
    }

    /**
     * Volume is clamped to 0..5 before scaling, so 1.5 becomes progress 150 and 7 becomes 500. The
     * long durations and progresses are cast to int.
     */
    public void updateState(float volume, long fadeInDuration, long fadeInProgress,
                            long fadeOutDuration, long fadeOutProgress) {
        volume = Math.min(5f, Math.max(0f, volume));
        volumeSeekBar.setProgress((int) (volume * 100f));
        // Each max is set before its progress, because SeekBar clamps progress to the current max.
        // The reverse order could cut the value short.
        fadeInSeekBar.setMax((int) fadeInDuration);
        fadeInSeekBar.setProgress((int) fadeInProgress);
        fadeOutSeekBar.setMax((int) fadeOutDuration);
        fadeOutSeekBar.setProgress((int) fadeOutProgress);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_volume_change_layout, this);

        volumeSeekBar = findViewById(R.id.xedit_clip_volume_change_volume_sb);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for the programmatic setProgress calls in updateState, so the label
                // is repositioned even when the user is not dragging.
                updateVolumeTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the percentage label only for the duration of a touch.
                volumeTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeTextView.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    // Dividing by 100 undoes the scaling in updateState, so progress 150 is
                    // reported as 1.5.
                    listener.onClipVolumeChanged(((float) seekBar.getProgress()) / 100f);
                }
            }
        });
        volumeTextView = findViewById(R.id.xedit_clip_volume_change_volume_tv);
        fadeInSeekBar = findViewById(R.id.xedit_clip_volume_change_fade_in_sb);
        fadeInSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shown divided by 25, so progress 50 reads "2.0s". These labels
                // update on every change, including changes from updateState.
                fadeInDurationTextView.setText(decimalFormat.format(((float) progress) / 25f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // Sends the raw bar progress, not the seconds value shown in the label.
                    listener.onClipVolumeFadeInChanged(seekBar.getProgress());
                }
            }
        });
        fadeInDurationTextView = findViewById(R.id.xedit_clip_volume_change_fade_in_duration_tv);
        fadeOutSeekBar = findViewById(R.id.xedit_clip_volume_change_fade_out_sb);
        fadeOutSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fadeOutDurationTextView.setText(decimalFormat.format(((float) progress) / 25f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onClipVolumeFadeOutChanged(seekBar.getProgress());
                }
            }
        });
        fadeOutDurationTextView = findViewById(R.id.xedit_clip_volume_change_fade_out_duration_tv);
        sureImageButton = findViewById(R.id.xedit_clip_volume_change_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipVolumeChangeCompleted();
                }
            }
        });
    }

    private void updateVolumeTextViewLayout() {
        volumeTextView.setText(volumeSeekBar.getProgress() + "%");
        // Gives the length of the track the thumb can travel, which is the bar width minus both
        // paddings.
        int width = volumeSeekBar.getWidth() - volumeSeekBar.getPaddingLeft() - volumeSeekBar.getPaddingRight();
        Rect rect = new Rect();
        volumeSeekBar.getThumb().getPadding(rect);
        // Gives the thumb's x as left padding plus the track width scaled by progress over max.
        // For example, padding 20, width 600, progress 50 and max 200 give 20 + 150 = 170.
        int thumbX = (int) Math.ceil(volumeSeekBar.getPaddingLeft() + width * volumeSeekBar.getProgress() / volumeSeekBar.getMax());
        // Center the percentage label above the thumb position
        volumeTextView.setX(thumbX - (int) Math.ceil(volumeTextView.getWidth() / 2f));
    }

    /**
     * Volume and fade values arrive only on touch release. onClipVolumeChangeCompleted comes only
     * from the confirm button.
     */
    public interface ClipVolumeChangeViewListener {
        void onClipVolumeChanged(float volume);
        void onClipVolumeFadeInChanged(long duration);
        void onClipVolumeFadeOutChanged(long duration);
        void onClipVolumeChangeCompleted();
    }
}
