/*
 * Sets each item's horizontal insets by the parity of its adapter position: even positions get
 * 10dp left and 5dp right, odd positions 5dp left and 10dp right.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.utils.PixelUtil;

public class XEditProjectListItemOffsetDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // With two columns this gives 10dp at the outer edges and 5+5=10dp between columns. A view
        // with no adapter position reports -1, whose remainder is -1, so it takes the odd insets.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            //偶数
            outRect.set(PixelUtil.dp2px(parent.getContext(), 10), 0, PixelUtil.dp2px(parent.getContext(), 5), 0);
        } else {
            //奇数
            outRect.set(PixelUtil.dp2px(parent.getContext(), 5), 0, PixelUtil.dp2px(parent.getContext(), 10), 0);
        }
    }
}
