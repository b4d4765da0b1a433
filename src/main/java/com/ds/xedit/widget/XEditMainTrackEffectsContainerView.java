/*
 * Draws main-track effects as colored bars on a horizontal timeline. A spacer of
 * HALF_SCREEN_WIDTH, a weighted RelativeLayout holding the bars and a second spacer sit in a row,
 * so track position 0 is half a screen in. update rebuilds the bars, updateMainTrackEffectViews
 * moves existing bars after their sources change, and containerFill sets the width that onMeasure
 * enforces. width stays 0 until containerFill runs.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XEditMainTrackEffectsContainerView extends LinearLayout {
    private RelativeLayout effectViewContainer;
    private int width;
    /**
     * Holds the bars added by update, each tagged with its source so they can be repositioned
     * later.
     */
    private List<View> effectViews = new ArrayList<>();

    public XEditMainTrackEffectsContainerView(Context context) {
        this(context, null);
    }

    public XEditMainTrackEffectsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditMainTrackEffectsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        View parent = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(XEditTimeLineView.HALF_SCREEN_WIDTH, LayoutParams.MATCH_PARENT);
        addView(parent, layoutParams);

        effectViewContainer = new RelativeLayout(getContext());
        // A zero width with weight 1 gives the bar container whatever space the two spacers leave.
        layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(effectViewContainer, layoutParams);

        parent = new View(getContext());
        layoutParams = new LinearLayout.LayoutParams(XEditTimeLineView.HALF_SCREEN_WIDTH, LayoutParams.MATCH_PARENT);
        addView(parent, layoutParams);
    }

    /**
     * Sorts the caller's list in place by offset and adds one bar per source. Example: offset 10
     * and duration 30 at a per-frame width of 4 give leftMargin 40 and width 120.
     */
    public void update(List<XEditEffectSource> effectSources) {
        effectViewContainer.removeAllViews();
        effectViews.clear();

        Collections.sort(effectSources, new Comparator<XEditEffectSource>() {
            @Override
            public int compare(XEditEffectSource o1, XEditEffectSource o2) {
                return Long.compare(o1.getOffsetOnTrack(), o2.getOffsetOnTrack());
            }
        });

        for (XEditEffectSource effectSource : effectSources) {
            View effectView = new View(getContext());
            effectView.setTag(effectSource);
            // STYLE effects get one color and every other type gets the other.
            effectView.setBackgroundColor(Color.parseColor(effectSource.getEffectType() == XEditEffectSource.EffectType.STYLE ? "#6F6AC8" : "#A075C5"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(effectSource.getDuration() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH), LayoutParams.MATCH_PARENT);
            // Bars are placed only by leftMargin from the container's left edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = Math.round(effectSource.getOffsetOnTrack() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
            effectViewContainer.addView(effectView, layoutParams);
            effectViews.add(effectView);
        }
    }

    /**
     * Edits the existing layout params in place without adding or removing bars, so update must be
     * used when the set of effects changes.
     */
    public void updateMainTrackEffectViews() {
        for (View effectView : effectViews) {
            if (effectView.getTag() instanceof XEditEffectSource) {
                XEditEffectSource effectSource = (XEditEffectSource) effectView.getTag();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) effectView.getLayoutParams();
                layoutParams.leftMargin = Math.round(effectSource.getOffsetOnTrack() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
                layoutParams.width = Math.round(effectSource.getDuration() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);

                effectView.requestLayout();
            }
        }
        containerFill();
    }

    public void containerFill() {
        // Engine duration scaled to pixels, plus one screen width to cover the two half-screen
        // spacers.
        width = Math.round(XEditEngine.getInstance().getDuration() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH) + XEditTimeLineView.SCREEN_WIDTH;
        // Triggers onMeasure, which applies the new width.
        requestLayout();
    }

    /**
     * Only children of type XEditEffectView are disposed; other children are skipped.
     */
    public void allEffectViewDispose() {
        int childCount = effectViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = effectViewContainer.getChildAt(i);
            if (child instanceof XEditEffectView) {
                ((XEditEffectView) child).dispose();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the computed track width, regardless of the parent's spec
        int widthSize = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthSize, heightMeasureSpec);
    }
}
