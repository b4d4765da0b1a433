/*
 * Displays the blend modes in the inherited list as thumbnail-and-label cells in a RecyclerView,
 * and highlights the one equal to selectedMode. onBindViewHolder gets each cell's icon and label
 * from the two switch helpers and styles the cell by comparing its mode with selectedMode. A tap
 * on another mode replaces selectedMode, rebinds every row so only the new choice is highlighted,
 * and then reports the mode to the registered listener.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.jni.ECompositionMode;

public class XEditCompositionModeAdapter extends XEditBaseRecyclerViewDataAdapter<ECompositionMode> {
    private Context context;
    private XEditCompositionModeAdapter.OnItemClickListener onItemClickListener;
    /**
     * The highlighted mode. It is compared with ==, which is exact for enum constants. While it is
     * null, no row is highlighted.
     */
    private ECompositionMode selectedMode;

    public XEditCompositionModeAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(XEditCompositionModeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the value and does not notify the adapter, so rows already on screen keep their
     * old highlight until the caller triggers a rebind.
     */
    public void setSelectedMode(ECompositionMode selectedMode) {
        this.selectedMode = selectedMode;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout. viewType is passed to the holder but does not choose the
        // layout here.
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_composition_mode_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        ECompositionMode mode = list.get(position);
        FrameLayout flSelected = (FrameLayout) holder.getView(R.id.xedit_composition_mode_select_item_selected_fl);
        ImageView ivThumb = (ImageView) holder.getView(R.id.xedit_composition_mode_select_item_thumb_iv);
        TextView tvName = (TextView) holder.getView(R.id.xedit_composition_mode_select_item_name_tv);
        // Thumbnails are bundled resource ids, loaded through Glide with its automatic disk cache
        // strategy.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(getCompositionModeResoruceId(mode))
                .apply(options)
                .into(ivThumb);
        tvName.setText(getCompositionModeName(mode));
        // Both branches set the background and the text color, so a recycled holder that last
        // showed the selected mode never keeps a stale highlight. The selected cell gets the
        // highlight drawable and opaque white text, and the others get no background and a fixed
        // hex color.
        if (mode == selectedMode) {
            flSelected.setBackgroundResource(R.drawable.xedit_compostion_mode_select_shape);
            tvName.setTextColor(0xffffffff);
        } else {
            flSelected.setBackground(null);
            tvName.setTextColor(Color.parseColor("#777483"));
        }
        // The mode is stored on the row view under the view's own id. The click handler reads it
        // back with the same key, so it acts on the mode from the row's most recent bind rather
        // than on a captured position.
        holder.itemView.setTag(holder.itemView.getId(), mode);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    ECompositionMode mode = (ECompositionMode) v.getTag(v.getId());
                    // Tapping the mode that is already selected does nothing: there is no rebind
                    // and no listener call.
                    if (mode == selectedMode) {
                        return;
                    }
                    selectedMode = mode;
                    // A full rebind is used because both the previously highlighted row and the
                    // newly selected row must change their styling.
                    notifyDataSetChanged();
                    // The listener is optional, and the selection still moves without one.
                    if (onItemClickListener != null) {
                        onItemClickListener.onCompositionModeClicked(mode);
                    }
                } catch (Exception e) {
                    // Any exception in the handler, such as a failed cast of the tag, is printed
                    // and swallowed, and any steps that already ran are not undone.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps each of the 26 listed modes to its thumbnail mipmap. A value not covered here falls
     * through to 0, which Android never assigns as a resource id. A null mode throws
     * NullPointerException at the switch.
     */
    private int getCompositionModeResoruceId(ECompositionMode compositionMode) {
        switch (compositionMode) {
            case ECompositionMode_Normal:
                return R.mipmap.xedit_icon_composition_mode_normal;
            case ECompositionMode_Overlay:
                return R.mipmap.xedit_icon_composition_mode_overlay;
            case ECompositionMode_Dissolve:
                return R.mipmap.xedit_icon_composition_mode_dissolve;
            case ECompositionMode_ColorBurn:
                return R.mipmap.xedit_icon_composition_mode_colorburn;
            case ECompositionMode_ColorDodge:
                return R.mipmap.xedit_icon_composition_mode_colordodge;
            case ECompositionMode_Darken:
                return R.mipmap.xedit_icon_composition_mode_darken;
            case ECompositionMode_DarkerColor:
                return R.mipmap.xedit_icon_composition_mode_darkercolor;
            case ECompositionMode_Lighten:
                return R.mipmap.xedit_icon_composition_mode_lighten;
            case ECompositionMode_Multiply:
                return R.mipmap.xedit_icon_composition_mode_multiply;
            case ECompositionMode_Screen:
                return R.mipmap.xedit_icon_composition_mode_screen;
            case ECompositionMode_LinearBurn:
                return R.mipmap.xedit_icon_composition_mode_linearburn;
            case ECompositionMode_LinearDodge:
                return R.mipmap.xedit_icon_composition_mode_lineardodge;
            case ECompositionMode_LighterColor:
                return R.mipmap.xedit_icon_composition_mode_lightercolor;
            case ECompositionMode_SoftLight:
                return R.mipmap.xedit_icon_composition_mode_softlight;
            case ECompositionMode_HardLight:
                return R.mipmap.xedit_icon_composition_mode_hardlight;
            case ECompositionMode_LinearLight:
                return R.mipmap.xedit_icon_composition_mode_linearlight;
            case ECompositionMode_PinLight:
                return R.mipmap.xedit_icon_composition_mode_pinlight;
            case ECompositionMode_HardMix:
                return R.mipmap.xedit_icon_composition_mode_hardmix;
            case ECompositionMode_Difference:
                return R.mipmap.xedit_icon_composition_mode_difference;
            case ECompositionMode_Exclusion:
                return R.mipmap.xedit_icon_composition_mode_exclusion;
            case ECompositionMode_Subtract:
                return R.mipmap.xedit_icon_composition_mode_subtract;
            case ECompositionMode_Divide:
                return R.mipmap.xedit_icon_composition_mode_divide;
            case ECompositionMode_Hue:
                return R.mipmap.xedit_icon_composition_mode_hue;
            case ECompositionMode_Saturation:
                return R.mipmap.xedit_icon_composition_mode_saturation;
            case ECompositionMode_Color:
                return R.mipmap.xedit_icon_composition_mode_color;
            case ECompositionMode_Luminosity:
                return R.mipmap.xedit_icon_composition_mode_luminosity;
        }
        return 0;
    }

    /**
     * Covers the same cases as the icon lookup and returns a fixed display label for each, with a
     * generic fallback label for any other value. When a mode is added, both switches need a
     * matching case.
     */
    private String getCompositionModeName(ECompositionMode compositionMode) {
        switch (compositionMode) {
            case ECompositionMode_Normal:
                return "正常";
            case ECompositionMode_Overlay:
                return "叠加";
            case ECompositionMode_Dissolve:
                return "溶解";
            case ECompositionMode_ColorBurn:
                return "颜色加深";
            case ECompositionMode_ColorDodge:
                return "颜色减淡";
            case ECompositionMode_Darken:
                return "变暗";
            case ECompositionMode_DarkerColor:
                return "深色";
            case ECompositionMode_Lighten:
                return "变亮";
            case ECompositionMode_Multiply:
                return "相乘";
            case ECompositionMode_Screen:
                return "滤色";
            case ECompositionMode_LinearBurn:
                return "线性加深";
            case ECompositionMode_LinearDodge:
                return "线性减淡";
            case ECompositionMode_LighterColor:
                return "浅色";
            case ECompositionMode_SoftLight:
                return "柔光";
            case ECompositionMode_HardLight:
                return "强光";
            case ECompositionMode_LinearLight:
                return "线性光";
            case ECompositionMode_PinLight:
                return "点光";
            case ECompositionMode_HardMix:
                return "强混合";
            case ECompositionMode_Difference:
                return "差值";
            case ECompositionMode_Exclusion:
                return "排除";
            case ECompositionMode_Subtract:
                return "相减";
            case ECompositionMode_Divide:
                return "相除";
            case ECompositionMode_Hue:
                return "色相";
            case ECompositionMode_Saturation:
                return "饱和度";
            case ECompositionMode_Color:
                return "颜色";
            case ECompositionMode_Luminosity:
                return "发光度";
        }
        return "未知";
    }

    /**
     * Called only when a tap changes the selection, after selectedMode has been updated and the
     * rebind requested.
     */
    public interface OnItemClickListener {
        void onCompositionModeClicked(ECompositionMode mode);
    }
}
