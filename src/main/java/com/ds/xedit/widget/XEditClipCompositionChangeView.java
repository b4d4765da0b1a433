/*
 * Builds a panel for changing how a clip blends: an opacity slider, a horizontal list of
 * composition modes, and a confirm button, each forwarding user actions to a
 * ClipCompositionChangeViewListener. Each constructor fills compositionModes with a fixed list of
 * 26 modes and then calls init, which inflates the layout, wires the slider, list and button, and
 * hands the list to the adapter. Callers push current values in through updateState or
 * updateOpacity; these move the slider without calling the listener, because only user-driven
 * progress changes are forwarded. isDragOpacitySeekBar reports whether a finger is on the slider,
 * so a caller can tell a drag apart from its own updates.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.jni.ECompositionMode;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCompositionModeAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XEditClipCompositionChangeView extends LinearLayout {
    /**
     * Stored by the constructor because init runs inside the constructor and needs it to inflate
     * the layout and to size the list spacing.
     */
    private Context context;

    private SeekBar opacitySeekBar;
    private TextView opacityTextView;
    private RecyclerView modeRecyclerView;
    private ImageButton sureImageButton;

    /**
     * May stay null; every callback checks it first, so events before setListener are dropped
     * rather than queued.
     */
    private ClipCompositionChangeViewListener listener;

    private XEditCompositionModeAdapter modeAdapter;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, that is, while the user
     * holds the slider thumb.
     */
    private boolean isDragOpacitySeekBar = false;

    /**
     * Passed to the adapter in this order in init; each constructor builds its own mutable copy.
     */
    private List<ECompositionMode> compositionModes;

    public XEditClipCompositionChangeView(Context context) {
        super(context);
        // Must be assigned before init, since init passes this list to the adapter; swapping the
        // two calls would hand the adapter null.
        compositionModes = new ArrayList<>(Arrays.asList(ECompositionMode.ECompositionMode_Normal,
                ECompositionMode.ECompositionMode_Overlay,
                ECompositionMode.ECompositionMode_Dissolve,
                ECompositionMode.ECompositionMode_ColorBurn,
                ECompositionMode.ECompositionMode_ColorDodge,
                ECompositionMode.ECompositionMode_Darken,
                ECompositionMode.ECompositionMode_DarkerColor,
                ECompositionMode.ECompositionMode_Lighten,
                ECompositionMode.ECompositionMode_Multiply,
                ECompositionMode.ECompositionMode_Screen,
                ECompositionMode.ECompositionMode_LinearBurn,
                ECompositionMode.ECompositionMode_LinearDodge,
                ECompositionMode.ECompositionMode_LighterColor,
                ECompositionMode.ECompositionMode_SoftLight,
                ECompositionMode.ECompositionMode_HardLight,
                ECompositionMode.ECompositionMode_LinearLight,
                ECompositionMode.ECompositionMode_PinLight,
                ECompositionMode.ECompositionMode_HardMix,
                ECompositionMode.ECompositionMode_Difference,
                ECompositionMode.ECompositionMode_Exclusion,
                ECompositionMode.ECompositionMode_Subtract,
                ECompositionMode.ECompositionMode_Divide,
                ECompositionMode.ECompositionMode_Hue,
                ECompositionMode.ECompositionMode_Saturation,
                ECompositionMode.ECompositionMode_Color,
                ECompositionMode.ECompositionMode_Luminosity));
        this.context = context;
        init();
    }
    /**
     * Used when the view is declared in a layout XML; repeats the same mode list and init as the
     * one-argument constructor.
     */
    public XEditClipCompositionChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        compositionModes = new ArrayList<>(Arrays.asList(ECompositionMode.ECompositionMode_Normal,
                ECompositionMode.ECompositionMode_Overlay,
                ECompositionMode.ECompositionMode_Dissolve,
                ECompositionMode.ECompositionMode_ColorBurn,
                ECompositionMode.ECompositionMode_ColorDodge,
                ECompositionMode.ECompositionMode_Darken,
                ECompositionMode.ECompositionMode_DarkerColor,
                ECompositionMode.ECompositionMode_Lighten,
                ECompositionMode.ECompositionMode_Multiply,
                ECompositionMode.ECompositionMode_Screen,
                ECompositionMode.ECompositionMode_LinearBurn,
                ECompositionMode.ECompositionMode_LinearDodge,
                ECompositionMode.ECompositionMode_LighterColor,
                ECompositionMode.ECompositionMode_SoftLight,
                ECompositionMode.ECompositionMode_HardLight,
                ECompositionMode.ECompositionMode_LinearLight,
                ECompositionMode.ECompositionMode_PinLight,
                ECompositionMode.ECompositionMode_HardMix,
                ECompositionMode.ECompositionMode_Difference,
                ECompositionMode.ECompositionMode_Exclusion,
                ECompositionMode.ECompositionMode_Subtract,
                ECompositionMode.ECompositionMode_Divide,
                ECompositionMode.ECompositionMode_Hue,
                ECompositionMode.ECompositionMode_Saturation,
                ECompositionMode.ECompositionMode_Color,
                ECompositionMode.ECompositionMode_Luminosity));
        this.context = context;
        init();
    }
    public XEditClipCompositionChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        compositionModes = new ArrayList<>(Arrays.asList(ECompositionMode.ECompositionMode_Normal,
                ECompositionMode.ECompositionMode_Overlay,
                ECompositionMode.ECompositionMode_Dissolve,
                ECompositionMode.ECompositionMode_ColorBurn,
                ECompositionMode.ECompositionMode_ColorDodge,
                ECompositionMode.ECompositionMode_Darken,
                ECompositionMode.ECompositionMode_DarkerColor,
                ECompositionMode.ECompositionMode_Lighten,
                ECompositionMode.ECompositionMode_Multiply,
                ECompositionMode.ECompositionMode_Screen,
                ECompositionMode.ECompositionMode_LinearBurn,
                ECompositionMode.ECompositionMode_LinearDodge,
                ECompositionMode.ECompositionMode_LighterColor,
                ECompositionMode.ECompositionMode_SoftLight,
                ECompositionMode.ECompositionMode_HardLight,
                ECompositionMode.ECompositionMode_LinearLight,
                ECompositionMode.ECompositionMode_PinLight,
                ECompositionMode.ECompositionMode_HardMix,
                ECompositionMode.ECompositionMode_Difference,
                ECompositionMode.ECompositionMode_Exclusion,
                ECompositionMode.ECompositionMode_Subtract,
                ECompositionMode.ECompositionMode_Divide,
                ECompositionMode.ECompositionMode_Hue,
                ECompositionMode.ECompositionMode_Saturation,
                ECompositionMode.ECompositionMode_Color,
                ECompositionMode.ECompositionMode_Luminosity));
        this.context = context;
        init();
    }

    public void setListener(ClipCompositionChangeViewListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps opacity to 0–100 and rounds it, e.g. 130.4 becomes 100 and 42.6 becomes 43, then
     * marks compositionMode as selected in the adapter. setProgress fires onProgressChanged with
     * fromUser false, so the label moves but the listener is not called back.
     */
    public void updateState(float opacity, ECompositionMode compositionMode) {
        float newProgress = Math.max(0, opacity);
        newProgress = Math.min(100, newProgress);
        opacitySeekBar.setProgress(Math.round(newProgress));
        modeAdapter.setSelectedMode(compositionMode);
        // Rebinds every item so the old highlight is cleared and the new one drawn.
        modeAdapter.notifyDataSetChanged();
    }

    /**
     * Same clamp and rounding as updateState, e.g. -5 becomes 0, but leaves the selected mode
     * untouched.
     */
    public void updateOpacity(float opacity) {
        float newProgress = Math.max(0, opacity);
        newProgress = Math.min(100, newProgress);
        opacitySeekBar.setProgress(Math.round(newProgress));
    }

    public boolean isDragOpacitySeekBar() {
        return isDragOpacitySeekBar;
    }

    private void init() {
        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_composition_change_layout, this);

        opacitySeekBar = findViewById(R.id.xedit_clip_composition_change_opacity_sb);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touches are forwarded; setProgress calls from updateState or updateOpacity
                // arrive with fromUser false and are not echoed back. The int progress is widened
                // to the listener's float parameter.
                if (fromUser && listener != null) {
                    listener.onClipCompositionOpacityChanged(seekBar.getProgress());
                }
                // Runs for every change, user-made or not, so the label text and position always
                // follow the thumb.
                updateOpacityTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragOpacitySeekBar = true;
                // The percentage label is shown only while dragging and hidden again on release.
                opacityTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDragOpacitySeekBar = false;
                opacityTextView.setVisibility(View.INVISIBLE);
            }
        });
        opacityTextView = findViewById(R.id.xedit_clip_composition_change_opacity_tv);

        modeRecyclerView = findViewById(R.id.xedit_clip_composition_change_mode_rv);
        // Lays the mode items out in one horizontal row, not reversed.
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollToCenter(true);
        modeRecyclerView.setLayoutManager(linearLayoutManager);
        modeRecyclerView.setClipToPadding(true);
        // Spaces the items with 2dp offsets converted to pixels for this screen; the zero
        // arguments add no extra offset on the other sides.
        modeRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2), 0, PixelUtil.dp2px(context, 2), 0));
        modeAdapter = new XEditCompositionModeAdapter(context);
        modeAdapter.setOnItemClickListener(new XEditCompositionModeAdapter.OnItemClickListener() {
            @Override
            public void onCompositionModeClicked(ECompositionMode compositionMode) {
                if (listener != null) {
                    listener.onClipCompositionModeChanged(compositionMode);
                }
            }
        });
        modeRecyclerView.setAdapter(modeAdapter);
        // Fills the list with the modes built in the constructor.
        modeAdapter.update(compositionModes, false);

        sureImageButton = findViewById(R.id.xedit_clip_composition_change_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The confirm button only signals completion; the panel itself is left as it
                    // is.
                    listener.onClipCompositionChangeCompleted();
                }
            }
        });
    }

    /**
     * Writes the progress as a percentage and centres the label over the thumb. The track width
     * excludes the slider's left and right padding, and the thumb's x is paddingLeft plus width *
     * progress / max in integer arithmetic: with paddingLeft 40, width 600, progress 25 and max
     * 100 that is 40 + 150 = 190. The label's left edge is then pulled back by half its own width,
     * so a 60px label gets x = 190 - 30 = 160.
     */
    private void updateOpacityTextViewLayout() {
        String progressStr = opacitySeekBar.getProgress() + "%";
        opacityTextView.setText(progressStr);

        int positionX;

        int width = opacitySeekBar.getWidth() - opacitySeekBar.getPaddingLeft() - opacitySeekBar.getPaddingRight();

        Rect padding = new Rect();
        opacitySeekBar.getThumb().getPadding(padding);

        positionX = (int) Math.ceil(opacitySeekBar.getPaddingLeft() + width * opacitySeekBar.getProgress() / opacitySeekBar.getMax());

        opacityTextView.setX(positionX - (int) Math.ceil(opacityTextView.getWidth() / 2.0f));
    }

    /**
     * Implemented by the owner of the panel; opacity arrives as the slider's progress value, the
     * mode as the tapped list entry, and completion from the confirm button.
     */
    public interface ClipCompositionChangeViewListener {
        void onClipCompositionOpacityChanged(float newOpacity);

        void onClipCompositionModeChanged(ECompositionMode compositionMode);

        void onClipCompositionChangeCompleted();
    }
}
