/*
 * Draws a single clip marker as a full-size ImageView background. setClipSource picks a selected
 * and an unselected icon by the clip's type, and updateSelectedState shows one of them according
 * to the clip's selected flag.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;

public class XEditCGTrackClipTagView extends LinearLayout {

    private XEditClipSource clipSource;
    private ImageView tagImageView;

    /**
     * Both ids stay 0 for clip types other than CG and STICKER, and a 0 background resource gives
     * such tags no background.
     */
    private int selectedTagResource;
    private int unselectedTagResource;

    public XEditCGTrackClipTagView(Context context) {
        this(context, null);
    }

    public XEditCGTrackClipTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditCGTrackClipTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        tagImageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tagImageView, layoutParams);
    }

    public void setClipSource(XEditClipSource clipSource) {
        this.clipSource = clipSource;
        switch (clipSource.getClipType()) {
            case CG:
                selectedTagResource = R.mipmap.xedit_icon_cg_clip_tag_selected;
                unselectedTagResource = R.mipmap.xedit_icon_cg_clip_tag_unselected;
                break;
            case STICKER:
                selectedTagResource = R.mipmap.xedit_icon_sticker_clip_tag_selected;
                unselectedTagResource = R.mipmap.xedit_icon_sticker_clip_tag_unselected;
                break;
            default:
                break;
        }
        updateSelectedState();
    }

    public XEditClipSource getClipSource() {
        return clipSource;
    }

    /**
     * Does nothing until a clip is set. Otherwise it re-reads the clip's selected flag each time
     * it is called.
     */
    public void updateSelectedState() {
        if (clipSource != null) {
            tagImageView.setBackgroundResource(clipSource.isSelected() ? selectedTagResource : unselectedTagResource);
        }
    }
}
