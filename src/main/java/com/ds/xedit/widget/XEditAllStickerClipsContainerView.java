/*
 * Shows all sticker clips on one horizontal strip aligned with the timeline: a head view with the
 * sticker tag icon, then a weighted clip container, then a half-screen spacer. update rebuilds the
 * clip views sorted by track offset. updateAllClipViews moves the existing views and calls
 * containerFill, which sets the strip width from the engine duration. A tap on either the tag or
 * the container calls onCGTracksShouldShowDetail on OnAllStickerClipsListener. onMeasure forces
 * the width, which is 0 until containerFill has run.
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

public class XEditAllStickerClipsContainerView extends LinearLayout {
    private List<XEditStickerClipView> clipViews = new ArrayList<>();//clip wrapper list
    private RelativeLayout clipViewContainer;//clip 容器
    /**
     * Width forced by onMeasure; containerFill is the only place that assigns it.
     */
    private int width;
    /**
     * Can be null; both tap handlers check it first.
     */
    private OnAllStickerClipsListener onAllStickerClipsListener;

    public XEditAllStickerClipsContainerView(Context context) {
        this(context, null);
    }

    public XEditAllStickerClipsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditAllStickerClipsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnAllStickerClipsListener(OnAllStickerClipsListener onAllStickerClipsListener) {
        this.onAllStickerClipsListener = onAllStickerClipsListener;
    }

    /**
     * Head, container and spacer are added in this order; the two side views use
     * HALF_SCREEN_WIDTH, so the weighted container is left with width minus SCREEN_WIDTH.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        XEditAllClipsHeadView allClipsHeadView = new XEditAllClipsHeadView(getContext());
        allClipsHeadView.setTagImageViewBackgroundResource(R.mipmap.xedit_icon_all_sticker);
        allClipsHeadView.setOnAllClipsHeadListener(new XEditAllClipsHeadView.OnAllClipsHeadListener() {
            @Override
            public void onTagClicked() {
                if (onAllStickerClipsListener != null) {
                    onAllStickerClipsListener.onCGTracksShouldShowDetail();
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
                if (onAllStickerClipsListener != null) {
                    onAllStickerClipsListener.onCGTracksShouldShowDetail();
                }
            }
        });
        // The container gets only leftover space; for example, duration 80 at a per-frame width of
        // 3 leaves it 240 px.
        LayoutParams clipViewContainerLayoutParams = new LayoutParams(0, MATCH_PARENT);
        clipViewContainerLayoutParams.weight = 1;
        addView(clipViewContainer, clipViewContainerLayoutParams);

        addView(new View(getContext()), new LinearLayout.LayoutParams(HALF_SCREEN_WIDTH, MATCH_PARENT));
    }

    /**
     * The caller's list is reordered in place by a stable sort on offset, and all previous views
     * are removed. width is not recomputed, so containerFill or updateAllClipViews must follow.
     */
    public void update(List<XEditClipSource> clipSourceList) {
        clipViewContainer.removeAllViews();
        clipViews.clear();
        //sort clip by clip's offset on track
        Collections.sort(clipSourceList, new Comparator<XEditClipSource>() {
            @Override
            public int compare(XEditClipSource o1, XEditClipSource o2) {
                return Long.compare(o1.getOffsetOnTrack(), o2.getOffsetOnTrack());
            }
        });
        for (XEditClipSource o : clipSourceList) {
            // With a null parent the layout's root params are discarded in favour of the
            // RelativeLayout params below.
            XEditStickerClipView clipView = (XEditStickerClipView) LayoutInflater.from(getContext()).inflate(R.layout.xedit_sticker_clip_item_layout, null);
            clipView.setInMainTrack(false);
            clipView.setClipSource(o);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Example: offset 20 at a per-frame width of 3 puts the view 60 px from the
            // container's left edge.
            layoutParams.leftMargin = Math.round(o.getOffsetOnTrack() * TIMELINE_PER_FRAME_WIDTH);
            clipViewContainer.addView(clipView, layoutParams);
            clipViews.add(clipView);
        }
    }

    /**
     * Updates each existing view's margin in place from its source's offset, then resizes the
     * strip. The set of views does not change here.
     */
    public void updateAllClipViews() {
        for (XEditStickerClipView clipView : clipViews) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clipView.getLayoutParams();
            layoutParams.leftMargin = Math.round(clipView.getClipSource().getOffsetOnTrack() * TIMELINE_PER_FRAME_WIDTH);
            // Gives the view its own source again after moving it.
            clipView.setClipSource(clipView.getClipSource());
        }
        containerFill();
    }


    public void containerFill() {
        // Scaled duration plus one screen width, covering both half-screen side views.
        width = Math.round(XEditEngine.getInstance().getDuration() * TIMELINE_PER_FRAME_WIDTH) + SCREEN_WIDTH;
        requestLayout();
    }

    /**
     * Disposes only container children that are XEditBaseClipView; the children stay in the
     * container and in clipViews.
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
        // The exact width replaces whatever width the parent offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * Called for a tap on the tag icon or on the clip container.
     */
    public interface OnAllStickerClipsListener {
        void onCGTracksShouldShowDetail();
    }
}
