/*
 * A head column whose only content is a 20 dp tag icon, placed at the right and centred
 * vertically; taps on the icon go to OnAllClipsHeadListener, and the container views set the icon
 * and the listener.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.utils.PixelUtil;

class XEditAllClipsHeadView extends RelativeLayout {
    public interface OnAllClipsHeadListener {
        void onTagClicked();
    }

    /**
     * Created in the constructor, so setTagImageViewBackgroundResource works right after
     * construction.
     */
    private ImageView tagImageView;
    private OnAllClipsHeadListener onAllClipsHeadListener;

    public XEditAllClipsHeadView(Context context) {
        this(context, null);
    }

    public XEditAllClipsHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditAllClipsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnAllClipsHeadListener(OnAllClipsHeadListener onAllClipsHeadListener) {
        this.onAllClipsHeadListener = onAllClipsHeadListener;
    }

    private void init() {
        tagImageView = new ImageView(getContext());
        // The icon is a fixed 20 dp square kept 25 dp from the right edge, which places it next to
        // whatever follows this view in a horizontal row.
        int wh = PixelUtil.dp2px(getContext(), 20);
        LayoutParams tagImageViewLayoutParams = new LayoutParams(wh, wh);
        tagImageViewLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        tagImageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tagImageViewLayoutParams.rightMargin = PixelUtil.dp2px(getContext(), 25);
        addView(tagImageView, tagImageViewLayoutParams);
        // Only the icon reacts to taps, and a tap is dropped while no listener is set.
        tagImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onAllClipsHeadListener != null) {
                    onAllClipsHeadListener.onTagClicked();
                }
            }
        });
    }

    /**
     * Sets the drawable as the background, not the image source, so it fills the 20 dp square.
     */
    public void setTagImageViewBackgroundResource(@DrawableRes int resId) {
        tagImageView.setBackgroundResource(resId);
    }

}
