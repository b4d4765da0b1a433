/*
 * Draws each pip clip as a plain white bar on a horizontal strip aligned with the timeline,
 * between two half-screen spacers. update makes one bar per clip source, sized by duration and
 * placed by track offset, and stores the source in the view's tag. updateAllClipViews reads those
 * tags back to resize and move the bars, then calls containerFill, which sets the strip width from
 * the engine duration. This strip has no head icon, background or tap handling.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class XEditAllPipClipsContainerView extends LinearLayout {
    /**
     * Plain Views, each holding its clip source in its tag.
     */
    private List<View> clipViews = new ArrayList<>();//clip wrapper list
    private RelativeLayout clipViewContainer;//clip 容器
    /**
     * Width that onMeasure forces; it is 0 until containerFill runs.
     */
    private int width;

    public XEditAllPipClipsContainerView(Context context) {
        this(context, null);
    }

    public XEditAllPipClipsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditAllPipClipsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // A blank leading spacer stands where the other strips have their head view, so clip x
        // positions match theirs.
        addView(new View(getContext()), new LinearLayout.LayoutParams(HALF_SCREEN_WIDTH, MATCH_PARENT));

        clipViewContainer = new RelativeLayout(getContext());
        LayoutParams clipViewContainerLayoutParams = new LayoutParams(0, MATCH_PARENT);
        clipViewContainerLayoutParams.weight = 1;
        addView(clipViewContainer, clipViewContainerLayoutParams);

        addView(new View(getContext()), new LinearLayout.LayoutParams(HALF_SCREEN_WIDTH, MATCH_PARENT));
    }

    /**
     * Sorts the caller's list in place by offset, then recreates every bar; the strip width is
     * left for containerFill.
     */
    public void update(List<XEditClipSource> pipClipSourcesList) {
        clipViewContainer.removeAllViews();
        clipViews.clear();
        //sort clip by clip's offset on track
        Collections.sort(pipClipSourcesList, new Comparator<XEditClipSource>() {
            @Override
            public int compare(XEditClipSource o1, XEditClipSource o2) {
                return Long.compare(o1.getOffsetOnTrack(), o2.getOffsetOnTrack());
            }
        });
        for (XEditClipSource o : pipClipSourcesList) {
            View pipClipView = new View(getContext());
            // updateAllClipViews later reads this tag to recompute the bar.
            pipClipView.setTag(o);
            pipClipView.setBackgroundColor(Color.WHITE);
            // Example: duration 50 at a per-frame width of 2 gives a 100 px bar, and offset 10
            // gives a 20 px left margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(o.getDuration() * TIMELINE_PER_FRAME_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = Math.round(o.getOffsetOnTrack() * TIMELINE_PER_FRAME_WIDTH);
            clipViewContainer.addView(pipClipView, layoutParams);
            clipViews.add(pipClipView);
        }
    }

    public void updateAllClipViews() {
        for (View clipView : clipViews) {
            // Views whose tag is not a clip source are skipped.
            if (clipView.getTag() instanceof XEditClipSource) {
                XEditClipSource o = (XEditClipSource) clipView.getTag();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clipView.getLayoutParams();
                layoutParams.leftMargin = Math.round(o.getOffsetOnTrack() * TIMELINE_PER_FRAME_WIDTH);
                layoutParams.width = Math.round(o.getDuration() * TIMELINE_PER_FRAME_WIDTH);
                // Width and margin were both changed on the existing params, so each bar asks for
                // a new layout.
                clipView.requestLayout();
            }
        }
        containerFill();
    }


    public void containerFill() {
        // Scaled duration plus SCREEN_WIDTH for the two HALF_SCREEN_WIDTH spacers.
        width = Math.round(XEditEngine.getInstance().getDuration() * TIMELINE_PER_FRAME_WIDTH) + SCREEN_WIDTH;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width always comes from the width field; height follows the parent.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
