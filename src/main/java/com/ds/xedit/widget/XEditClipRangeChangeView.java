/*
 * Shows a trimming panel for a clip: labels for the clip's full length and the selected length, an
 * XEditAudioPreviewRangeView for dragging the range, and a confirm button. updateState derives the
 * full length from the media duration and speed, picks a per-frame width so the range view fits
 * the screen, and then hands the clip source to the range view. Drag callbacks from the range view
 * pause the engine at drag start, refresh the selected-length label during and after the drag, and
 * are forwarded to a ClipRangeChangeViewListener. Hiding the panel with GONE resets the range
 * view.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;

public class XEditClipRangeChangeView extends LinearLayout {
    private Context context;

    private TextView totalDurationTextView;
    private TextView cutRangeDurationTextView;

    private XEditAudioPreviewRangeView cutRangeView;

    private ImageButton sureImageButton;

    private ClipRangeChangeViewListener listener;

    public XEditClipRangeChangeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipRangeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipRangeChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(ClipRangeChangeViewListener listener) {
        this.listener = listener;
    }

    /**
     * The full length is the media duration divided by the real speed rate and floored, e.g. 301
     * frames at 2.0 gives 150 frames; both labels are formatted from frame counts.
     */
    public void updateState(XEditClipSource clipSource) {
        long maxDuration = (long) Math.floor(clipSource.getMediaDuration() / clipSource.getRealSpeedRate());

        totalDurationTextView.setText("总时长：" + StringUtil.parseMMSSFromFrames(maxDuration));
        cutRangeDurationTextView.setText("已选取：" + StringUtil.parseMMSSFromFrames(clipSource.getDuration()));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cutRangeView.getLayoutParams();
        // The range view may use the screen width less 50dp. If the default per-frame width fits,
        // it is kept and the leftover is split into equal side margins, e.g. 930px available and a
        // 600px strip give 165px on each side. A zero-length clip also takes this branch on any
        // screen wider than 50dp, so the division below never sees zero frames.
        if (XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH * maxDuration < (metrics.widthPixels - PixelUtil.dp2px(context, 50))) {
            cutRangeView.setWidthPerFrame(XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH);
            layoutParams.leftMargin = layoutParams.rightMargin = Math.round((metrics.widthPixels - PixelUtil.dp2px(context, 50) - XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH * maxDuration) / 2.0f);
        } else {
            // Otherwise the strip is squeezed to fill the space exactly, e.g. 930px over 1000
            // frames gives 0.93px per frame and no margins.
            float widthPerFrame = (metrics.widthPixels - PixelUtil.dp2px(context, 50)) * 1.0f / maxDuration;
            cutRangeView.setWidthPerFrame(widthPerFrame);
            layoutParams.leftMargin = layoutParams.rightMargin = 0;
        }
        // The margins set above take effect only once the params are applied again.
        cutRangeView.setLayoutParams(layoutParams);

        // The clip source goes in last, after the range view's scale and margins are set.
        cutRangeView.setClipSource(clipSource);
    }

    /**
     * Forwards the playback position to the range view unchanged.
     */
    public void updatePosition(long position) {
        cutRangeView.updatePosition(position);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_range_change_layout, this);

        totalDurationTextView = findViewById(R.id.xedit_clip_range_change_total_duration_tv);
        cutRangeDurationTextView = findViewById(R.id.xedit_clip_range_change_cut_range_duration_tv);
        cutRangeView = findViewById(R.id.xedit_clip_range_change_range_view);
        cutRangeView.setOnAudioPreviewRangeViewListener(new XEditAudioPreviewRangeView.OnAudioPreviewRangeViewListener() {
            @Override
            public void onAudioRangeDragStart(XEditClipSource audioSource, XEditDragType dragType) {
                // Playback is paused before the listener hears about the drag, so the preview does
                // not keep running while the range changes.
                XEditEngine.getInstance().pause();
                if (listener != null) {
                    listener.onClipRangeDragStart(audioSource, dragType);
                }
            }

            @Override
            public void onAudioRangeDragChange(XEditClipSource audioSource, XEditDragType dragType) {
                // Reads the dragged source's duration on every move, so the selected-length label
                // tracks the selection live.
                cutRangeDurationTextView.setText("已选取：" + StringUtil.parseMMSSFromFrames(audioSource.getDuration()));
                if (listener != null) {
                    listener.onClipRangeDragChange(audioSource, dragType);
                }
            }

            @Override
            public void onAudioRangeDragEnd(XEditClipSource audioSource, XEditDragType dragType) {
                // Set once more on release so the label matches the final range.
                cutRangeDurationTextView.setText("已选取：" + StringUtil.parseMMSSFromFrames(audioSource.getDuration()));
                if (listener != null) {
                    listener.onClipRangeDragEnd(audioSource, dragType);
                }
            }
        });
        sureImageButton = findViewById(R.id.xedit_clip_range_change_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipRangeChangeCompleted();
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            cutRangeView.reset();
        }
    }

    /**
     * Drag events carry the clip source being trimmed and its XEditDragType; completion comes only
     * from the confirm button.
     */
    public interface ClipRangeChangeViewListener {
        void onClipRangeDragStart(XEditClipSource clipSource, XEditDragType dragType);

        void onClipRangeDragChange(XEditClipSource clipSource, XEditDragType dragType);

        void onClipRangeDragEnd(XEditClipSource clipSource, XEditDragType dragType);

        void onClipRangeChangeCompleted();
    }
}
