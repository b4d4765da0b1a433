package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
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

public class XEditAllCGClipsContainerView extends LinearLayout {
    private List<XEditCGClipView> clipViews = new ArrayList<>();//clip wrapper list
    private RelativeLayout clipViewContainer;//clip 容器
    /**
     * Width that onMeasure forces; it stays 0 until containerFill sets it.
     */
    private int width;
    /**
     * Optional; each tap handler checks it for null.
     */
    private OnAllCGClipsListener onAllCGClipsListener;

    public XEditAllCGClipsContainerView(Context context) {
        this(context, null);
    }

    public XEditAllCGClipsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditAllCGClipsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnAllCGClipsListener(OnAllCGClipsListener onAllCGClipsListener) {
        this.onAllCGClipsListener = onAllCGClipsListener;
    }

    /**
     * The head and the trailing spacer are both HALF_SCREEN_WIDTH wide, so the weight-1 container
     * receives the forced width minus SCREEN_WIDTH.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        XEditAllClipsHeadView allClipsHeadView = new XEditAllClipsHeadView(getContext());
        allClipsHeadView.setTagImageViewBackgroundResource(R.mipmap.xedit_icon_all_cg);
        allClipsHeadView.setOnAllClipsHeadListener(new XEditAllClipsHeadView.OnAllClipsHeadListener() {
            @Override
            public void onTagClicked() {
                if (onAllCGClipsListener != null) {
                    onAllCGClipsListener.onCGTracksShouldShowDetail();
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
                if (onAllCGClipsListener != null) {
                    onAllCGClipsListener.onCGTracksShouldShowDetail();
                }
            }
        });
        // Zero width plus weight 1 means the container's size comes only from the space left over.
        LayoutParams clipViewContainerLayoutParams = new LayoutParams(0, MATCH_PARENT);
        clipViewContainerLayoutParams.weight = 1;
        addView(clipViewContainer, clipViewContainerLayoutParams);

        addView(new View(getContext()), new LinearLayout.LayoutParams(HALF_SCREEN_WIDTH, MATCH_PARENT));
    }

    /**
     * Sorts the given list in place, so the caller sees the new order. Ties keep their input order
     * because the sort is stable. Every old view is removed first. The strip width is left
     * unchanged, so containerFill must follow.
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
            // A null parent means the XML root's params are ignored; the params built below decide
            // the placement.
            XEditCGClipView clipView = (XEditCGClipView) LayoutInflater.from(getContext()).inflate(R.layout.xedit_cg_clip_item_layout, null);
            clipView.setCardBackgroundColor(Color.parseColor(o.isAutoGeneration() ? "#04B579" : "#04CDA9"));
            clipView.setInMainTrack(false);
            clipView.setClipSource(o);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Example: offset 12 at a per-frame width of 5 gives a 60 px left margin inside the
            // container.
            layoutParams.leftMargin = Math.round(o.getOffsetOnTrack() * TIMELINE_PER_FRAME_WIDTH);
            clipViewContainer.addView(clipView, layoutParams);
            clipViews.add(clipView);
        }
    }

    /**
     * Edits each existing view's margin in place from its clip source's current offset, then
     * resizes the whole strip. Views are neither added nor removed here.
     */
    public void updateAllClipViews() {
        for (XEditCGClipView clipView : clipViews) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clipView.getLayoutParams();
            layoutParams.leftMargin = Math.round(clipView.getClipSource().getOffsetOnTrack() * TIMELINE_PER_FRAME_WIDTH);
            // Applies the view's current source again after its offset changes.
            clipView.setClipSource(clipView.getClipSource());
        }
        containerFill();
    }


    public void containerFill() {
        // Scaled duration plus SCREEN_WIDTH, matching the two HALF_SCREEN_WIDTH side views.
        width = Math.round(XEditEngine.getInstance().getDuration() * TIMELINE_PER_FRAME_WIDTH) + SCREEN_WIDTH;
        requestLayout();
    }

    /**
     * Disposes only children that are XEditBaseClipView, reading the container's children instead
     * of clipViews. It neither detaches views nor clears the list.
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
        // The parent's width spec is replaced by an exact width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * Fired for a tap on either the tag icon or the clip container.
     */
    public interface OnAllCGClipsListener {
        void onCGTracksShouldShowDetail();
    }
}
