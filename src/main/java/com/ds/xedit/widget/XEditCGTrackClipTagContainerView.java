/*
 * Lays out clip tags along a timeline track. A blank placeholder of
 * XEditTimeLineView.HALF_SCREEN_WIDTH comes first, followed by a weighted RelativeLayout. Inside
 * it, each tag is pinned left with a margin of the clip's track offset times
 * TIMELINE_PER_FRAME_WIDTH. Taps on a tag report its clip, and taps on either blank area report
 * onCancelSelected. update rebuilds every tag from a clip list, and the margin methods reposition
 * tags after offsets change. The selected tag is brought to the front, and the overlap query
 * compares the tags' laid-out edges.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.utils.PixelUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditCGTrackClipTagContainerView extends LinearLayout {

    public interface XEditCGTrackClipTagClickListener {
        void onClipTagClicked(XEditClipSource clipSource);
        void onCancelSelected();
    }

    private RelativeLayout tagViewContainer;
    private XEditCGTrackClipTagClickListener clipTagClickListener;

    /**
     * Fixed tag width of 21dp, used for every tag in update.
     */
    private int tagViewWidth;
    /**
     * Tag views in the order of the last list passed to update; lookups here compare clip sources
     * by identity.
     */
    private List<XEditCGTrackClipTagView> tagViews;

    /**
     * Tag of the currently selected clip, or null after that clip is deselected.
     */
    private XEditCGTrackClipTagView selectedTagView;
    /**
     * Tag being dragged, set by setMoveTagView and cleared by clearMoveTagView; only this tag is
     * repositioned by updateMoveTagViewMargin.
     */
    private XEditCGTrackClipTagView moveTagView;

    public XEditCGTrackClipTagContainerView(Context context) {
        this(context, null);
    }

    public XEditCGTrackClipTagContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditCGTrackClipTagContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagViewWidth = PixelUtil.dp2px(getContext(), 21f);
        tagViews = new ArrayList<>();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        View placeholderView = new View(getContext());
        // The placeholder shifts the tag area right by XEditTimeLineView.HALF_SCREEN_WIDTH.
        LayoutParams layoutParams = new LayoutParams(XEditTimeLineView.HALF_SCREEN_WIDTH, LayoutParams.MATCH_PARENT);
        addView(placeholderView, layoutParams);
        placeholderView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clipTagClickListener != null) {
                    clipTagClickListener.onCancelSelected();
                }
            }
        });
        tagViewContainer = new RelativeLayout(getContext());
        // Zero width with weight 1 makes the tag area fill whatever width the placeholder leaves.
        LayoutParams weightLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        weightLayoutParams.weight = 1;
        addView(tagViewContainer, weightLayoutParams);
        tagViewContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clipTagClickListener != null) {
                    clipTagClickListener.onCancelSelected();
                }
            }
        });
    }

    public void setClipTagClickListener(XEditCGTrackClipTagClickListener clipTagClickListener) {
        this.clipTagClickListener = clipTagClickListener;
    }

    /**
     * Drops every existing tag and builds one per clip. A clip offset of 10 times a per-frame
     * width of 3 gives a 30 pixel left margin.
     */
    public void update(List<XEditClipSource> recycleList) {
        tagViewContainer.removeAllViews();
        tagViews.clear();

        for (XEditClipSource clipSource : recycleList) {
            XEditCGTrackClipTagView tagView = new XEditCGTrackClipTagView(getContext());
            tagView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reads the clip from the clicked view itself rather than capturing the loop
                    // variable.
                    if (v instanceof XEditCGTrackClipTagView) {
                        if (clipTagClickListener != null) {
                            clipTagClickListener.onClipTagClicked(((XEditCGTrackClipTagView) v).getClipSource());
                        }
                    }
                }
            });
            tagView.setClipSource(clipSource);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tagViewWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = Math.round(clipSource.getOffsetOnTrack() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
            tagViewContainer.addView(tagView, layoutParams);
            tagViews.add(tagView);
        }
    }

    /**
     * Returns the track ids of other tags whose horizontal span touches or crosses the given
     * clip's tag; edges that meet exactly count as overlap. It uses laid-out positions, so it is
     * only meaningful after layout. It returns an empty set when the clip has no tag.
     */
    public Set<Long> getOverlapTagViewTrackIds(final XEditClipSource clipSource) {
        Set<Long> overlapTracks = new HashSet<>();
        XEditCGTrackClipTagView targetTagView = null;
        for (XEditCGTrackClipTagView tagView : tagViews) {
            if (tagView.getClipSource() == clipSource) {
                targetTagView = tagView;
                break;
            }
        }
        if (targetTagView != null) {
            for (XEditCGTrackClipTagView tagView : tagViews) {
                if (!tagView.equals(targetTagView) && !(tagView.getRight() < targetTagView.getLeft() || tagView.getLeft() > targetTagView.getRight())) {
                    if (tagView.getClipSource() != null) {
                        overlapTracks.add(tagView.getClipSource().getTrackId());
                    }
                }
            }
        }
        return overlapTracks;
    }

    /**
     * Redraws the clip's tag. When the clip is selected, the tag is raised above overlapping tags;
     * otherwise selectedTagView is cleared.
     */
    public void updateSelectedState(XEditClipSource clipSource) {
        for (XEditCGTrackClipTagView tagView : tagViews) {
            if (tagView.getClipSource() == clipSource) {
                tagView.updateSelectedState();
                selectedTagView = clipSource.isSelected() ? tagView : null;
                if (selectedTagView != null) {
                    selectedTagView.bringToFront();
                }
                break;
            }
        }
    }

    public void setMoveTagView(XEditClipSource moveClipSource) {
        for (XEditCGTrackClipTagView tagView : tagViews) {
            if (tagView.getClipSource() == moveClipSource) {
                moveTagView = tagView;
                break;
            }
        }
    }

    public void clearMoveTagView() {
        moveTagView = null;
    }

    /**
     * Recomputes the dragged tag's margin from its clip's current offset and requests layout, so
     * only one tag is moved per drag step.
     */
    public void updateMoveTagViewMargin() {
        if (moveTagView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveTagView.getLayoutParams();
            int leftMargin = Math.round(moveTagView.getClipSource().getOffsetOnTrack() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
            layoutParams.leftMargin = leftMargin;
            moveTagView.requestLayout();
        }
    }

    /**
     * Recomputes every tag's margin from its clip offset, for when many offsets change at once.
     */
    public void updateAllTagViewsMargin() {
        for (XEditCGTrackClipTagView tagView : tagViews) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
            int leftMargin = Math.round(tagView.getClipSource().getOffsetOnTrack() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
            layoutParams.leftMargin = leftMargin;
            tagView.requestLayout();
        }
    }
}
