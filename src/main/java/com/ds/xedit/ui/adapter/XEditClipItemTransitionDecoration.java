/*
 * Draws a transition icon at the join between each pair of adjacent visible clip views in the
 * track list, and records where each icon went so touches can be matched. onDrawOver rebuilds
 * transitionRects on every draw, keyed by the index of the left clip among the visible clips, and
 * touchedTransition reads that map. Pairs next to the selected clip, and pairs separated by a gap
 * on the track, get an empty rect and no icon.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.widget.XEditBaseClipView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XEditClipItemTransitionDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Bitmap validBitmap;
    private Bitmap emptyBitmap;
    /**
     * Keyed by index into the visible clip list built in onDrawOver, not by adapter position. An
     * empty Rect marks a pair that has no icon.
     */
    private Map<Integer, Rect> transitionRects = new HashMap<>();

    public XEditClipItemTransitionDecoration(Context context) {
        this.context = context;
        emptyBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_clip_transition_empty);
        validBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_clip_transition_valid);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        transitionRects.clear();
        if (parent.getAdapter() instanceof XEditTrackAdapter) {
            int childCount = parent.getChildCount();
            List<XEditBaseClipView> clipViews = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(child);
                // Children without an adapter position, or that are not clip views, are left out.
                if (pos != RecyclerView.NO_POSITION && child instanceof XEditBaseClipView) {
                    clipViews.add((XEditBaseClipView) child);
                }
            }
            // Stays -1 when no visible clip is selected. If several are selected, the last one
            // wins. With -1 the i == selectedPos + 1 branch never matches, because i starts at 1.
            int selectedPos = -1;
            for (XEditBaseClipView clipView : clipViews) {
                if (clipView.getClipSource().isSelected()) {
                    selectedPos = clipViews.indexOf(clipView);
                }
            }
            for (int i = 1; i < clipViews.size(); i++) {
                Rect rect = new Rect();
                // These branches cover both sides of the selected clip. i == selectedPos hides the
                // pair (selectedPos - 1, selectedPos), and i == selectedPos + 1 hides the pair
                // (selectedPos, selectedPos + 1).
                if (i == selectedPos) {
                    //选中的片段，不显示转场
                    transitionRects.put(i - 1, rect);
                } else if (i == selectedPos + 1) {
                    transitionRects.put(selectedPos, rect);
                } else {
                    XEditBaseClipView current = clipViews.get(i);
                    XEditBaseClipView previous = clipViews.get(i - 1);
                    // A gap means the current clip starts after the previous clip's offset plus
                    // duration.
                    if (current.getClipSource().getOffsetOnTrack() > previous.getClipSource().getOffsetOnTrack() + previous.getClipSource().getDuration()) {
                        //如果有空隙，不显示转场
                        transitionRects.put(i - 1, rect);
                    } else {
                        // With d = dp2px(12), the icon is 2d wide and centred on the current
                        // clip's left edge. Vertically, top = getTop() + height/2 - d and bottom =
                        // getBottom() - (height/2 - d). For example, top 0, height 100 and d 36
                        // give 14 to 86.
                        rect.set(current.getLeft() - PixelUtil.dp2px(context, 12),
                                current.getTop() + (current.getHeight() / 2 - PixelUtil.dp2px(context, 12)),
                                current.getLeft() + PixelUtil.dp2px(context, 12),
                                current.getBottom() - (current.getHeight() / 2 - PixelUtil.dp2px(context, 12)));
                        transitionRects.put(i - 1, rect);
                        // The icon shows the left clip's transition: the empty-template id picks
                        // the empty icon, and anything else picks the valid one.
                        c.drawBitmap(clipViews.get(i - 1).getClipSource().getTransitionId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) ? emptyBitmap : validBitmap, null, rect, null);
                    }
                }
            }

        }
    }

    /**
     * Shifts each stored rect down by offset before testing the point. Empty rects never contain a
     * point, so hidden pairs are never hit. Returns -1 when nothing matches.
     */
    public int touchedTransition(int x, int y, int offset) {
        for (Map.Entry<Integer, Rect> entry : transitionRects.entrySet()) {
            Rect rect = new Rect(entry.getValue().left,
                    entry.getValue().top + offset, entry.getValue().right,
                    entry.getValue().bottom + offset);
            if (rect.contains(x, y)) {
                return entry.getKey();
            }
        }
        return -1;
    }
}
