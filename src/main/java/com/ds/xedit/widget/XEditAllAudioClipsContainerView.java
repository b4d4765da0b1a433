/*
 * Shows every audio clip on one horizontal strip that lines up with the timeline: a head view with
 * a tag icon, then a clip container, then a trailing spacer. update rebuilds the clip views from a
 * list of clip sources and places each one by its track offset. updateAllClipViews moves the
 * existing views and then calls containerFill, which sets the strip's total width from the
 * engine's duration. A tap on the tag or on the container is reported through
 * OnAllAudioClipsListener. Until containerFill runs, width stays 0, and onMeasure forces that
 * width.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static com.ds.xedit.widget.XEditTimeLineView.HALF_SCREEN_WIDTH;
import static com.ds.xedit.widget.XEditTimeLineView.SCREEN_WIDTH;
import static com.ds.xedit.widget.XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH;

public class XEditAllAudioClipsContainerView extends LinearLayout {
    private List<XEditAudioClipView> clipViews = new ArrayList<>();//clip wrapper list
    private RelativeLayout clipViewContainer;//clip 容器
    /**
     * Total width in px that onMeasure forces; only containerFill sets it, and it is 0 before
     * that.
     */
    private int width;
    /**
     * May be null; both tap paths check it before calling.
     */
    private OnAllAudioClipsListener onAllAudioClipsListener;

    public XEditAllAudioClipsContainerView(Context context) {
        this(context, null);
    }

    public XEditAllAudioClipsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditAllAudioClipsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnAllAudioClipsListener(OnAllAudioClipsListener onAllAudioClipsListener) {
        this.onAllAudioClipsListener = onAllAudioClipsListener;
    }

    /**
     * Adds three children in a fixed order: head, weighted clip container, spacer. The head and
     * the spacer each take HALF_SCREEN_WIDTH, so the container gets the rest of the forced width.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        XEditAllClipsHeadView allClipsHeadView = new XEditAllClipsHeadView(getContext());
        allClipsHeadView.setTagImageViewBackgroundResource(R.mipmap.xedit_icon_all_audio);
        allClipsHeadView.setOnAllClipsHeadListener(new XEditAllClipsHeadView.OnAllClipsHeadListener() {
            @Override
            public void onTagClicked() {
                if (onAllAudioClipsListener != null) {
                    onAllAudioClipsListener.onAudioTracksShouldShowDetail();
                }
            }
        });
        addView(allClipsHeadView, new LinearLayout.LayoutParams(HALF_SCREEN_WIDTH, MATCH_PARENT));

        clipViewContainer = new RelativeLayout(getContext());
        clipViewContainer.setBackgroundResource(R.drawable.xedit_all_clips_background_shape);
        clipViewContainer.setClickable(true);
        clipViewContainer.setFocusable(true);
        clipViewContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onAllAudioClipsListener != null) {
                    onAllAudioClipsListener.onAudioTracksShouldShowDetail();
                }

            }
        });
        // A zero base width with weight 1 lets the container take what the side views leave. For
        // example, duration 100 at a per-frame width of 2 makes width 200 + SCREEN_WIDTH, so the
        // container gets 200 px.
        LayoutParams clipViewContainerLayoutParams = new LayoutParams(0, MATCH_PARENT);
        clipViewContainerLayoutParams.weight = 1;
        addView(clipViewContainer, clipViewContainerLayoutParams);

        addView(new View(getContext()), new LinearLayout.LayoutParams(HALF_SCREEN_WIDTH, MATCH_PARENT));
    }

    /**
     * Sorts the caller's list in place by track offset, then replaces every clip view. The sort is
     * stable, so clips with equal offsets keep their input order. width is not touched here, so
     * call containerFill or updateAllClipViews afterwards to size the strip.
     */
    public void update(List<XEditClipSource> audioClipSourcesList) {
        clipViewContainer.removeAllViews();
        clipViews.clear();
        //sort clip by clip's offset on track
        Collections.sort(audioClipSourcesList, new Comparator<XEditClipSource>() {
            @Override
            public int compare(XEditClipSource o1, XEditClipSource o2) {
                return Long.compare(o1.getOffsetOnTrack(), o2.getOffsetOnTrack());
            }
        });
        for (XEditClipSource o : audioClipSourcesList) {
            // Inflated with a null parent, so the layout's own root params are dropped and the
            // RelativeLayout params built below are the ones used.
            XEditAudioClipView audioClipView = (XEditAudioClipView) LayoutInflater.from(getContext()).inflate(R.layout.xedit_audio_clip_item_layout, null);
            audioClipView.setInMainTrack(false);
            audioClipView.setClipSource(o);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Converts the offset to px. For example, offset 30 at a per-frame width of 2 gives a
            // 60 px margin, measured from the container's left edge, which is just after the head
            // view.
            layoutParams.leftMargin = Math.round(o.getOffsetOnTrack() * TIMELINE_PER_FRAME_WIDTH);
            clipViewContainer.addView(audioClipView, layoutParams);
            clipViews.add(audioClipView);
        }
    }

    /**
     * Recomputes each view's margin from its current clip source by editing the existing params in
     * place, then resizes the strip. The membership and order of clipViews stay the same, so added
     * or removed sources need update instead.
     */
    public void updateAllClipViews() {
        for (XEditAudioClipView clipView : clipViews) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clipView.getLayoutParams();
            layoutParams.leftMargin = Math.round(clipView.getClipSource().getOffsetOnTrack() * TIMELINE_PER_FRAME_WIDTH);
            // Gives the clip view its own current source again.
            clipView.setClipSource(clipView.getClipSource());
        }
        containerFill();
    }

    public List<XEditAudioClipView> getClipViews() {
        return clipViews;
    }

    public void containerFill() {
        // Strip width is the scaled project duration plus one screen width, which covers the two
        // half-screen side views.
        width = Math.round(XEditEngine.getInstance().getDuration() * TIMELINE_PER_FRAME_WIDTH) + SCREEN_WIDTH;
        requestLayout();
    }

    /**
     * Walks the container's children rather than clipViews and disposes only XEditBaseClipView
     * instances. The views stay attached, and clipViews is not cleared.
     */
    public void allClipViewDispose() {
        int childCount = clipViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = clipViewContainer.getChildAt(i);
            if (view instanceof XEditBaseClipView) {
                ((XEditBaseClipView) view).dispose();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's width spec and measures at exactly width; the height follows the
        // parent's spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * Raised when the head's tag icon or the clip container is tapped.
     */
    public interface OnAllAudioClipsListener {

        void onAudioTracksShouldShowDetail();
    }
}
