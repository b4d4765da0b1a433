/*
 * Feeds a colour picker row whose cells are the custom colours, then a divider when there are any,
 * then the eight preset colours, each drawn as a rounded swatch. The current choice lives in
 * selectedHsl. A click, addCustomHslAndSelect or update changes it, notifyDataSetChanged redraws
 * every cell, and the listener hears the new value. A long press on the selected custom swatch
 * removes it and selects the first remaining custom colour, or the first preset when none remain.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.jni.HslMapping;
import com.ds.xedit.jni.HslMappings;
import com.ds.xedit.utils.PixelUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XEditClipHslAdapter extends XEditBaseRecyclerViewDataAdapter<Integer> {
    /**
     * Preset swatch colours as ARGB ints, shown after the custom ones. getDefaultHslMappings and
     * isDefaultHsl read this list, and getDefaultHsl hands out this same list object.
     */
    private static List<Integer> defaultHsl = new ArrayList<>(Arrays.asList(
            0xFFEA1313,
            0XFFFFD500,
            0XFFB2E833,
            0XFF09B53F,
            0xFF0BDBB9,
            0XFF0028F0,
            0XFF7D0AF0,
            0XFFF02266
    ));

    /**
     * Swatch corner radius and selection stroke width in pixels, converted once in the constructor
     * from 16dp and 2dp.
     */
    private int radius;
    private int strokeWidth;
    /**
     * Starts on the first preset so a swatch is highlighted before any update call.
     */
    private int selectedHsl = defaultHsl.get(0);
    private OnItemClickListener onItemClickListener;

    public XEditClipHslAdapter(Context context) {
        radius = PixelUtil.dp2px(context, 16);
        strokeWidth = PixelUtil.dp2px(context, 2);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getSelectedHsl() {
        return selectedHsl;
    }

    /**
     * A colour already in the custom list, or equal to a preset, is not added again. It is still
     * selected and reported, so the call also works as a plain select.
     */
    public void addCustomHslAndSelect(int hsl) {
        if (!list.contains(hsl) && !isDefaultHsl(hsl)) {
            list.add(hsl);
        }
        selectedHsl = hsl;
        notifyDataSetChanged();
        if(onItemClickListener != null){
            onItemClickListener.onHslClicked(hsl);
        }
    }

    public static List<Integer> getDefaultHsl() {
        return defaultHsl;
    }

    /**
     * Builds a fresh mapping for each preset in preset order, with hue, saturation and luminance
     * all set to 0.5.
     */
    public static HslMappings getDefaultHslMappings(){
        HslMappings hslMappings = new HslMappings();
        for (Integer color : defaultHsl) {
            HslMapping hslMapping = new HslMapping();
            hslMapping.setNColor(color);
            hslMapping.setFHue(0.5f);
            hslMapping.setFSaturation(0.5f);
            hslMapping.setFLuminance(0.5f);
            hslMappings.addMapping(hslMapping);
        }
        return hslMappings;
    }

    /**
     * Compares by value, because each Integer element is unboxed against the int argument.
     */
    public static boolean isDefaultHsl(int hsl) {
        for (Integer integer : defaultHsl) {
            if (integer == hsl) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(List<Integer> list, boolean clear) {
        // The selection is reset from the incoming list before the base class takes it: the first
        // custom colour, or the first preset when the list is empty.
        if(list.size() > 0){
            selectedHsl = list.get(0);
        }else{
            selectedHsl = defaultHsl.get(0);
        }
        super.update(list, clear);
    }

    @Override
    public int getItemCount() {
        // Example: 2 custom colours give 2 + 1 divider + 8 presets = 11 cells. With no custom
        // colours the divider is dropped and only the 8 presets remain.
        int count = list.size();
        return (count <= 0 ? 0 : 1)
                + count
                + defaultHsl.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The divider sits right after the last custom colour, at index list.size(). It exists
        // only when that list is non-empty, and type 1 picks the divider layout.
        if (list.size() > 0 && position == list.size()) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_clip_hsl_divider_item_layout, parent, viewType);
        }
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_clip_hsl_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        // The divider cell has no swatch and no listeners to bind.
        if (list.size() > 0 && position == list.size()) {
            return;
        }
        final int hsl;
        ImageView deleteTv = (ImageView) holder.getView(R.id.xedit_clip_hsl_item_delete_tv);
        if (position < list.size()) {
            hsl = list.get(position);
        } else {
            // Skips past the custom entries and the divider. With 2 custom colours, position 3
            // maps to preset index 3 - 2 - 1 = 0.
            hsl = defaultHsl.get(position - list.size() - (list.size() <= 0 ? 0 : 1));
        }

        // A new drawable is built on every bind, so a recycled view never keeps the white stroke
        // of an earlier selection.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(radius);
        gd.setColor(hsl);
        if(hsl == selectedHsl){
            gd.setStroke(strokeWidth, 0xFFFFFFFF);
        }
        holder.itemView.setBackground(gd);
        // Only the selected custom colour shows its delete icon, and only that swatch gets the
        // long-press handler below.
        boolean showRemove = !isDefaultHsl(hsl) && selectedHsl == hsl;
        deleteTv.setVisibility(showRemove ? View.VISIBLE : View.GONE);

        // The colour is stored on the view under the view's own id, so the handlers read the value
        // bound last rather than a captured position.
        holder.itemView.setTag(holder.itemView.getId(), hsl);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    int clickedHsl = (int) v.getTag(v.getId());
                    selectedHsl = clickedHsl;
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onHslClicked(clickedHsl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (showRemove) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        int deletedHsl = (int) v.getTag(v.getId());
                        // The value is looked up first so that remove(int) below drops the entry
                        // at that index. Passing the colour int directly would be taken as an
                        // index.
                        int index = list.indexOf(deletedHsl);
                        if (index >= 0 && index < list.size()) {
                            list.remove(index);
                            if (list.size() > 0) {
                                selectedHsl = list.get(0);
                            } else {
                                selectedHsl = defaultHsl.get(0);
                            }
                            notifyDataSetChanged();
                            if (onItemClickListener != null) {
                                // The deletion is reported before the fallback selection, so the
                                // listener sees the removed colour first.
                                onItemClickListener.onHslDeleted(deletedHsl);
                                onItemClickListener.onHslClicked(selectedHsl);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        } else {
            // Clears any long-press handler left over from an earlier bind of this recycled view.
            holder.itemView.setOnLongClickListener(null);
        }
    }

    public interface OnItemClickListener {
        void onHslClicked(int hsl);

        void onHslDeleted(int hsl);
    }
}
