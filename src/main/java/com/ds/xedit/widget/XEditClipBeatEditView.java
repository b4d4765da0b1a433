/*
 * Edits the beat marks of one clip around a scrolling beat view, with current-time and total-time
 * labels. Track positions coming in are turned into clip-local frames and scrolled to. User
 * scrolls are turned back from pixels into clamped frames and reported as track positions. The
 * point label forwards taps to the scroll view and shows its beat state, and the confirm button
 * reports completion. setClipSource must be called before updatePosition or any scroll, since both
 * read the clip's offset and duration.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.utils.StringUtil;

import java.util.Arrays;

public class XEditClipBeatEditView extends LinearLayout {
    private Context context;
    private TextView currentTimeTextView;
    private TextView totalTimeTextView;
    private XEditClipBeatScrollView beatScrollView;
    private TextView pointTextView;
    private ImageButton sureButton;
    private OnClipBeatEditViewListener listener;
    private long currentPosition;
    private XEditClipSource clipSource;

    public XEditClipBeatEditView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipBeatEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipBeatEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(OnClipBeatEditViewListener listener) {
        this.listener = listener;
    }

    public void updatePosition(long position) {
        // Converts a track position to a clip-local frame: with an offset of 100, position 130
        // gives 30 and position 90 gives 0.
        position = Math.max(0, position - clipSource.getOffsetOnTrack());
        currentTimeTextView.setText(StringUtil.parseMMSSFromFrames(position));
        // Rounded up to whole pixels at the scroll view's fixed per-frame width.
        int offsetX = (int) Math.ceil(position * XEditClipBeatScrollView.CLIP_BEAT_PER_FRAME_WIDTH);
        beatScrollView.scrollTo(offsetX, 0);
    }

    public void setClipSource(XEditClipSource clipSource) {
        this.clipSource = clipSource;
        totalTimeTextView.setText(StringUtil.parseMMSSFromFrames(clipSource.getDuration()));
        beatScrollView.setClipSource(clipSource);
    }

    public boolean isChanged() {
        // Both arrays are sorted in place, so the comparison ignores order. A null original
        // against a non-null list counts as changed.
        long[] original = clipSource.getBeatMarks();
        long[] compare = beatScrollView.getBeatMarks();
        if (null != original) {
            Arrays.sort(original);
        }
        Arrays.sort(compare);
        return !Arrays.equals(original, compare);
    }

    public long[] getBeatMarks() {
        return beatScrollView.getBeatMarks();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_beat_edit_layout, this);
        currentTimeTextView = findViewById(R.id.xedit_clip_beat_edit_current_time_tv);
        totalTimeTextView = findViewById(R.id.xedit_clip_beat_edit_total_time_tv);
        beatScrollView = findViewById(R.id.xedit_clip_beat_edit_sv);
        beatScrollView.setOnClipBeatScrollViewListener(new XEditClipBeatScrollView.OnClipBeatScrollViewListener() {
            @Override
            public long onClipBeatScrollViewGetCurrentPosition() {
                // Returns the frame last derived from a scroll, not the value passed to
                // updatePosition.
                return currentPosition;
            }

            @Override
            public void onClipBeatScrollViewScrolled(int scrollX) {
                scrollX = Math.max(scrollX, 0);
                // The frame is floor(scrollX / per-frame width), clamped to 0 and duration − 1: a
                // per-frame width of 5 and scrollX 47 give frame 9.
                currentPosition = (long) Math.floor(scrollX / XEditClipBeatScrollView.CLIP_BEAT_PER_FRAME_WIDTH);
                currentPosition = Math.min(clipSource.getDuration() - 1, currentPosition);
                currentPosition = Math.max(0, currentPosition);
                currentTimeTextView.setText(StringUtil.parseMMSSFromFrames(currentPosition));
                if (null != listener) {
                    // The clip offset is added back, the inverse of updatePosition, so the
                    // listener always gets track positions.
                    listener.onClipBeatEditPositionChanged(currentPosition + clipSource.getOffsetOnTrack());
                }
            }

            @Override
            public void onClipBeatScrollViewScrollTypeChanged(XEditClipBeatScrollView.ScrollType scrollType) {
                // Only a touch-driven scroll triggers the stop callback; programmatic scrolls from
                // updatePosition do not.
                if (scrollType == XEditClipBeatScrollView.ScrollType.TOUCH_SCROLL && null != listener) {
                    listener.onClipBeatEditShouldStop();
                }
            }

            @Override
            public void onClipBeatScrollViewBeatStateChanged(XEditClipBeatScrollView.BeatState beatState) {
                // The label follows the scroll view's beat state; any other state leaves the text
                // as it was.
                switch (beatState) {
                    case ADD:
                        pointTextView.setText("+ 增加点");
                        break;
                    case DELETE:
                        pointTextView.setText("- 删除点");
                        break;
                }
            }
        });
        pointTextView = findViewById(R.id.xedit_clip_beat_edit_point_tv);
        pointTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                beatScrollView.changeBeatFrame();
            }
        });
        sureButton = findViewById(R.id.xedit_clip_beat_edit_sure_ib);
        sureButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != listener) {
                    listener.onClipBeatEditCompleted();
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE resets the scroll view; INVISIBLE keeps its state.
        if (visibility == GONE) {
            beatScrollView.reset();
        }
    }

    /**
     * Positions passed to onClipBeatEditPositionChanged are track positions that include the
     * clip's offset.
     */
    public interface OnClipBeatEditViewListener {
        void onClipBeatEditCompleted();

        void onClipBeatEditPositionChanged(long position);

        void onClipBeatEditShouldStop();
    }
}
