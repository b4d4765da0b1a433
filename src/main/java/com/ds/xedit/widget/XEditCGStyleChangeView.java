/*
 * Shows a five-tab style editor for a text layer: a horizontal tab strip switches between the
 * text, border, shadow, layout and background panels, and each panel's palettes, seek bars and
 * buttons report user edits to one OnCGStyleChangeListener. Data flows both ways.
 * updateSelectState copies a CGTextLayer's current values into the controls, and user gestures
 * flow out through the listener callbacks. Seek bar callbacks notify the listener only when
 * fromUser is true, so syncing from a layer does not echo back, but their value labels update
 * either way. init, run by every constructor, inflates and binds all views, and reset returns to
 * the first tab.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCGEditType;
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.jni.DropShadow;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCGBaseColorSelectAdapter;
import com.ds.xedit.ui.adapter.XEditCGEditSubTypeAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XEditCGStyleChangeView extends LinearLayout {

    /**
     * Tab order for the strip; index 0 (TEXT) is the tab selected by init and by reset. The list
     * is static, so every instance shares it.
     */
    private static List<XEditCGEditType.SubType> types = new ArrayList<>(Arrays.asList(
            XEditCGEditType.SubType.TEXT,
            XEditCGEditType.SubType.BORDER,
            XEditCGEditType.SubType.SHADOW,
            XEditCGEditType.SubType.LAYOUT,
            XEditCGEditType.SubType.BACKGROUND
    ));

    /**
     * Palette shared by all four color lists. Every entry has alpha 0xff, so 0 never matches an
     * entry, which is why 0 is used below as the "no selection" color. Background alpha is kept
     * separately on its own seek bar.
     */
    private static List<Integer> colors = new ArrayList<>(Arrays.asList(
            0xff000000, 0xfffe0000, 0xffff4c01, 0xffff6600, 0xffffa600,
            0xffffe51a, 0xff73ff00, 0xff00ff01, 0xff00ff7f, 0xff0166ff,
            0xff120afb, 0xffa329cc, 0xff8c08f1, 0xffffffff, 0xff333333,
            0xff666666, 0xff999999));

    /**
     * Kept because init needs it for inflation, layout managers and dp-to-pixel conversion.
     */
    private Context context;
    private RecyclerView typeRecyclerView;
    private XEditCGEditSubTypeAdapter typeAdapter;
    private LinearLayout textTypeContainer;
    private RecyclerView textTypeColorRecyclerView;
    private XEditCGBaseColorSelectAdapter textTypeColorAdapter;
    private SeekBar textTypeAlphaSeekBar;
    private TextView textTypeAlphaTextView;
    private SeekBar textTypeSizeSeekBar;
    private TextView textTypeSizeTextView;
    private LinearLayout borderTypeContainer;
    private RadioButton borderTypeNoneRadioButton;
    private RecyclerView borderTypeColorRecyclerView;
    private XEditCGBaseColorSelectAdapter borderTypeColorAdapter;
    private LinearLayout borderTypeWidthContainer;
    private SeekBar borderTypeWidthSeekBar;
    private TextView borderTypeWidthTextView;
    private LinearLayout shadowTypeContainer;
    private RadioButton shadowTypeNoneRadioButton;
    private RecyclerView shadowTypeColorRecyclerView;
    private XEditCGBaseColorSelectAdapter shadowTypeColorAdapter;
    private LinearLayout shadowTypeRangeContainer;
    private SeekBar shadowTypeRangeSeekBar;
    private TextView shadowTypeRangeTextView;
    private LinearLayout shadowTypeBlurContainer;
    private SeekBar shadowTypeBlurSeekBar;
    private TextView shadowTypeBlurTextView;
    private LinearLayout shadowTypeDistanceContainer;
    private SeekBar shadowTypeDistanceSeekBar;
    private TextView shadowTypeDistanceTextView;
    private LinearLayout shadowTypeRotateContainer;
    private SeekBar shadowTypeRotateSeekBar;
    private TextView shadowTypeRotateTextView;
    private LinearLayout layoutTypeContainer;
    private RadioButton layoutTypeBoldRadioButton;
    private RadioButton layoutTypeUnderlineRadioButton;
    private RadioButton layoutTypeBiasRadioButton;
    private RadioButton layoutTypeLeftRadioButton;
    private RadioButton layoutTypeCenterHorizontalRadioButton;
    private RadioButton layoutTypeRightRadioButton;
    private RadioButton layoutTypeTopRadioButton;
    private RadioButton layoutTypeCenterVerticalRadioButton;
    private RadioButton layoutTypeBottomRadioButton;
    private SeekBar layoutTypeRowSpacingSeekBar;
    private TextView layoutTypeRowSpacingTextView;
    private SeekBar layoutTypeLineSpacingSeekBar;
    private TextView layoutTypeLineSpacingTextView;
    private LinearLayout backgroundTypeContainer;
    private RadioButton backgroundTypeNoneRadioButton;
    private RecyclerView backgroundTypeColorRecyclerView;
    private XEditCGBaseColorSelectAdapter backgroundTypeColorAdapter;
    private LinearLayout backgroundTypeAlphaContainer;
    private SeekBar backgroundTypeAlphaSeekBar;
    private TextView backgroundTypeAlphaTextView;

    /**
     * Receives every user edit; may be null, and each callback checks for null before calling it.
     */
    private OnCGStyleChangeListener listener;

    /**
     * Each constructor stores the context before calling init, because init reads the field rather
     * than the parameter.
     */
    public XEditCGStyleChangeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditCGStyleChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditCGStyleChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * May be called any time after construction; passing null silences all callbacks.
     */
    public void setListener(OnCGStyleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Pushes the layer at the given index into the controls. The layer must be non-null because it
     * is dereferenced at once. Covered here: text color, border, shadow color, blur, distance and
     * rotation, alignment, both spacings and background. Not touched: text alpha, text size,
     * shadow range, and bold, underline and bias.
     */
    public void updateSelectState(ICGSettings settings, int index) {
        CGTextLayer textLayer = settings.getCGTextLayer(index);
        // The adapter needs notifyDataSetChanged after each setSelectedColor so the highlighted
        // swatch redraws.
        textTypeColorAdapter.setSelectedColor(textLayer.getNFillColor());
        textTypeColorAdapter.notifyDataSetChanged();
        // A stroke width of zero or less counts as "no border": None is checked, the palette
        // selection is cleared with 0, and the width row is hidden.
        if (textLayer.getFStrokeWidth() <= 0) {
            borderTypeNoneRadioButton.setChecked(true);
            borderTypeColorAdapter.setSelectedColor(0);
            borderTypeColorAdapter.notifyDataSetChanged();
            borderTypeWidthContainer.setVisibility(GONE);
            borderTypeWidthSeekBar.setProgress(0);
        } else {
            borderTypeNoneRadioButton.setChecked(false);
            borderTypeColorAdapter.setSelectedColor(textLayer.getNStrokeColor());
            borderTypeColorAdapter.notifyDataSetChanged();
            borderTypeWidthContainer.setVisibility(VISIBLE);
            // Inverts the width callback's mapping, width = 0.1 + progress / 10. For width 0.5:
            // (int)(5.0) - 1 = 4, and the callback maps 4 back to 0.5 and labels it "5". The cast
            // truncates, so width 0.35 gives (int)3.5 - 1 = 2.
            borderTypeWidthSeekBar.setProgress((int) (textLayer.getFStrokeWidth() * 10) - 1);
        }
        DropShadow shadow = textLayer.getDropShadow();
        // A missing shadow, or one whose color is 0, is shown as "no shadow". Only the blur,
        // distance and rotation rows are hidden; the range row keeps its visibility.
        if (shadow == null || shadow.getNColor() == 0) {
            shadowTypeNoneRadioButton.setChecked(true);
            shadowTypeColorAdapter.setSelectedColor(0);
            shadowTypeColorAdapter.notifyDataSetChanged();
            shadowTypeBlurContainer.setVisibility(GONE);
            shadowTypeDistanceContainer.setVisibility(GONE);
            shadowTypeRotateContainer.setVisibility(GONE);
            shadowTypeBlurSeekBar.setProgress(0);
            shadowTypeDistanceSeekBar.setProgress(0);
            shadowTypeRotateSeekBar.setProgress(0);
        } else {
            shadowTypeNoneRadioButton.setChecked(false);
            shadowTypeColorAdapter.setSelectedColor(shadow.getNColor());
            shadowTypeColorAdapter.notifyDataSetChanged();
            shadowTypeBlurContainer.setVisibility(VISIBLE);
            shadowTypeDistanceContainer.setVisibility(VISIBLE);
            shadowTypeRotateContainer.setVisibility(VISIBLE);
            // Float values are rounded to the SeekBar's int progress; SeekBar clamps anything
            // outside its own range.
            shadowTypeBlurSeekBar.setProgress(Math.round(shadow.getFSize()));
            shadowTypeDistanceSeekBar.setProgress(Math.round(shadow.getFDistance()));
            shadowTypeRotateSeekBar.setProgress(Math.round(shadow.getFAngle()));
        }
        // The same three buttons per axis are reused for both orientations. In a horizontal layout
        // the align value lights Left, Center or Right. In a vertical layout it lights Top, Center
        // or Bottom. For example, Right with a vertical layout checks only Bottom. Any other align
        // value clears all six.
        switch (textLayer.getHorizontalTextAlign()) {
            case EHorizontalTextAlign_Left:
                layoutTypeLeftRadioButton.setChecked(!textLayer.getVerticalLayout());
                layoutTypeCenterHorizontalRadioButton.setChecked(false);
                layoutTypeRightRadioButton.setChecked(false);
                layoutTypeTopRadioButton.setChecked(textLayer.getVerticalLayout());
                layoutTypeCenterVerticalRadioButton.setChecked(false);
                layoutTypeBottomRadioButton.setChecked(false);
                break;
            case EHorizontalTextAlign_Center:
                layoutTypeLeftRadioButton.setChecked(false);
                layoutTypeCenterHorizontalRadioButton.setChecked(!textLayer.getVerticalLayout());
                layoutTypeRightRadioButton.setChecked(false);
                layoutTypeTopRadioButton.setChecked(false);
                layoutTypeCenterVerticalRadioButton.setChecked(textLayer.getVerticalLayout());
                layoutTypeBottomRadioButton.setChecked(false);
                break;
            case EHorizontalTextAlign_Right:
                layoutTypeLeftRadioButton.setChecked(false);
                layoutTypeCenterHorizontalRadioButton.setChecked(false);
                layoutTypeRightRadioButton.setChecked(!textLayer.getVerticalLayout());
                layoutTypeTopRadioButton.setChecked(false);
                layoutTypeCenterVerticalRadioButton.setChecked(false);
                layoutTypeBottomRadioButton.setChecked(textLayer.getVerticalLayout());
                break;
            default:
                layoutTypeLeftRadioButton.setChecked(false);
                layoutTypeCenterHorizontalRadioButton.setChecked(false);
                layoutTypeRightRadioButton.setChecked(false);
                layoutTypeTopRadioButton.setChecked(false);
                layoutTypeCenterVerticalRadioButton.setChecked(false);
                layoutTypeBottomRadioButton.setChecked(false);
                break;
        }
        // Kerning is rounded and clamped to [-100, 200], then shifted by 100 into progress [0,
        // 300]. The row spacing callback subtracts the 100 again. For example, 250 becomes 300 and
        // -12.6 becomes 87, which the callback reports back as -13.
        int nRawness = Math.round(textLayer.getFKerning());
        if (nRawness < -100) {
            nRawness = -100;
        } else if (nRawness > 200) {
            nRawness = 200;
        }
        layoutTypeRowSpacingSeekBar.setProgress(nRawness + 100);
        // Line height uses the same clamp to [-100, 200] and +100 offset as kerning, and is undone
        // by the line spacing callback.
        int nLineness = Math.round(textLayer.getFLineHeight());
        if (nLineness < -100) {
            nLineness = -100;
        } else if (nLineness > 200) {
            nLineness = 200;
        }
        layoutTypeLineSpacingSeekBar.setProgress(nLineness + 100);
        // The background color is split apart. The palette gets the opaque version so it can match
        // a palette entry, while the alpha goes to the 0–255 seek bar. For example, alpha 128 sets
        // progress 128, and the label shows round(128 / 255 * 100) = "50%".
        if (textLayer.getBgEnabled()) {
            backgroundTypeNoneRadioButton.setChecked(false);
            int color = textLayer.getNBgFillColor();
            int a = Color.alpha(color);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            backgroundTypeColorAdapter.setSelectedColor(Color.argb(255, r, g, b));
            backgroundTypeColorAdapter.notifyDataSetChanged();
            backgroundTypeAlphaContainer.setVisibility(VISIBLE);
            backgroundTypeAlphaSeekBar.setProgress(a);
        } else {
            backgroundTypeNoneRadioButton.setChecked(true);
            backgroundTypeColorAdapter.setSelectedColor(0);
            backgroundTypeColorAdapter.notifyDataSetChanged();
            backgroundTypeAlphaContainer.setVisibility(GONE);
            // With the background off, alpha is reset to 255, so a later palette tap (which reads
            // this seek bar) sends a fully opaque color.
            backgroundTypeAlphaSeekBar.setProgress(255);
        }
    }

    private void init() {
        // Inflates into this LinearLayout itself. The views found below all come from this layout,
        // so this call must come first.
        LayoutInflater.from(context).inflate(R.layout.xedit_cg_style_change_layout, this);
        typeRecyclerView = findViewById(R.id.xedit_cg_style_change_type_rv);
        typeRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        typeRecyclerView.setClipToPadding(true);
        // Spaces the tab items with 20dp values converted to pixels.
        typeRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 20), 0,
                PixelUtil.dp2px(context, 20), 0));
        typeAdapter = new XEditCGEditSubTypeAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        // Starts on TEXT, the same tab that reset returns to.
        typeAdapter.setSelectedSubType(types.get(0));
        typeAdapter.update(types, false);
        // Tab clicks change only panel visibility and never notify the listener. The containers it
        // reads are assigned later in init, which works because clicks can only arrive after init
        // finishes.
        typeAdapter.setOnItemClickListener(new XEditCGEditSubTypeAdapter.OnItemClickListener() {

            @Override
            public void onSubTypeClick(XEditCGEditType.SubType subType) {
                // Shows exactly the panel matching the tapped subtype and hides the other four.
                textTypeContainer.setVisibility(subType == XEditCGEditType.SubType.TEXT ? View.VISIBLE : View.GONE);
                borderTypeContainer.setVisibility(subType == XEditCGEditType.SubType.BORDER ? View.VISIBLE : View.GONE);
                shadowTypeContainer.setVisibility(subType == XEditCGEditType.SubType.SHADOW ? View.VISIBLE : View.GONE);
                layoutTypeContainer.setVisibility(subType == XEditCGEditType.SubType.LAYOUT ? View.VISIBLE : View.GONE);
                backgroundTypeContainer.setVisibility(subType == XEditCGEditType.SubType.BACKGROUND ? View.VISIBLE : View.GONE);
            }
        });

        textTypeContainer = findViewById(R.id.xedit_cg_style_change_type_text_container);
        textTypeColorRecyclerView = findViewById(R.id.xedit_cg_style_change_type_text_color_rv);
        textTypeColorRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        textTypeColorRecyclerView.setClipToPadding(true);
        // Text colors use 1dp item spacing plus a 9dp start offset, unlike the 2dp spacing of the
        // other three color lists.
        XEditBaseItemOffsetDecoration decoration = new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 1), 0,
                PixelUtil.dp2px(context, 1), 0);
        decoration.setStartOffset(PixelUtil.dp2px(context, 9));
        textTypeColorRecyclerView.addItemDecoration(decoration);
        textTypeColorAdapter = new XEditCGBaseColorSelectAdapter();
        textTypeColorRecyclerView.setAdapter(textTypeColorAdapter);
        textTypeColorAdapter.update(colors, false);
        // A tapped text color is forwarded unchanged, with its palette alpha of 0xff.
        textTypeColorAdapter.setOnItemClickListener(new XEditCGBaseColorSelectAdapter.OnItemClickListener() {
            @Override
            public void onColorClicked(int color) {
                if (listener != null) {
                    listener.onCGStyleTextColorChanged(color);
                }
            }
        });
        textTypeAlphaSeekBar = findViewById(R.id.xedit_cg_style_change_type_text_alpha_sb);
        // Alpha progress is treated as a percentage and sent as a fraction: progress 75 sends
        // 0.75f and shows "75%".
        textTypeAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleTextAlphaChanged(progress / 100.0f);
                }
                textTypeAlphaTextView.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textTypeAlphaTextView = findViewById(R.id.xedit_cg_style_change_type_text_alpha_tv);
        textTypeSizeSeekBar = findViewById(R.id.xedit_cg_style_change_type_text_size_sb);
        // Text size progress is forwarded as an int and labelled in px.
        textTypeSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleTextSizeChanged(progress);
                }
                textTypeSizeTextView.setText(progress + "px");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textTypeSizeTextView = findViewById(R.id.xedit_cg_style_change_type_text_size_tv);

        borderTypeContainer = findViewById(R.id.xedit_cg_style_change_type_border_container);
        borderTypeNoneRadioButton = findViewById(R.id.xedit_cg_style_change_type_border_none_rb);
        // Tapping None only notifies the listener; the palette selection and width row are changed
        // by updateSelectState, not here.
        borderTypeNoneRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleBorderDisabled();
                }
            }
        });
        borderTypeColorRecyclerView = findViewById(R.id.xedit_cg_style_change_type_border_color_rv);
        borderTypeColorRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        borderTypeColorRecyclerView.setClipToPadding(true);
        borderTypeColorRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 2), 0,
                PixelUtil.dp2px(context, 2), 0));
        borderTypeColorAdapter = new XEditCGBaseColorSelectAdapter();
        borderTypeColorRecyclerView.setAdapter(borderTypeColorAdapter);
        borderTypeColorAdapter.update(colors, false);
        // A tapped border color is forwarded unchanged.
        borderTypeColorAdapter.setOnItemClickListener(new XEditCGBaseColorSelectAdapter.OnItemClickListener() {
            @Override
            public void onColorClicked(int color) {
                if (listener != null) {
                    listener.onCGStyleBorderColorChanged(color);
                }
            }
        });
        borderTypeWidthContainer = findViewById(R.id.xedit_cg_style_change_type_border_width_container);
        borderTypeWidthSeekBar = findViewById(R.id.xedit_cg_style_change_type_border_width_sb);
        // Progress maps to width in 0.1 steps starting at 0.1: progress 0 sends 0.1 and shows "1",
        // and progress 9 sends 1.0 and shows "10". updateSelectState applies the inverse.
        borderTypeWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleBorderWidthChanged(0.1f + progress / 10f);
                }
                borderTypeWidthTextView.setText((progress + 1) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        borderTypeWidthTextView = findViewById(R.id.xedit_cg_style_change_type_border_width_tv);

        shadowTypeContainer = findViewById(R.id.xedit_cg_style_change_type_shadow_container);
        shadowTypeNoneRadioButton = findViewById(R.id.xedit_cg_style_change_type_shadow_none_rb);
        // Like the border None button, this only tells the listener that the shadow was switched
        // off.
        shadowTypeNoneRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleShadowDisabled();
                }
            }
        });
        shadowTypeColorRecyclerView = findViewById(R.id.xedit_cg_style_change_type_shadow_color_rv);
        shadowTypeColorRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        shadowTypeColorRecyclerView.setClipToPadding(true);
        shadowTypeColorRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 2), 0,
                PixelUtil.dp2px(context, 2), 0));
        shadowTypeColorAdapter = new XEditCGBaseColorSelectAdapter();
        shadowTypeColorRecyclerView.setAdapter(shadowTypeColorAdapter);
        shadowTypeColorAdapter.update(colors, false);
        // A tapped shadow color is forwarded unchanged.
        shadowTypeColorAdapter.setOnItemClickListener(new XEditCGBaseColorSelectAdapter.OnItemClickListener() {
            @Override
            public void onColorClicked(int color) {
                if (listener != null) {
                    listener.onCGStyleShadowColorChanged(color);
                }
            }
        });
        shadowTypeRangeContainer = findViewById(R.id.xedit_cg_style_change_type_shadow_range_container);
        shadowTypeRangeSeekBar = findViewById(R.id.xedit_cg_style_change_type_shadow_range_sb);
        // Shadow range progress is sent as an int and shown in px; updateSelectState never sets
        // this seek bar.
        shadowTypeRangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleShadowRangeChanged(progress);
                }
                shadowTypeRangeTextView.setText(progress + "px");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowTypeRangeTextView = findViewById(R.id.xedit_cg_style_change_type_shadow_range_tv);
        shadowTypeBlurContainer = findViewById(R.id.xedit_cg_style_change_type_shadow_blur_container);
        shadowTypeBlurSeekBar = findViewById(R.id.xedit_cg_style_change_type_shadow_blur_sb);
        // Blur progress is sent as a float but labelled as a percentage; updateSelectState
        // restores it from the shadow's rounded size.
        shadowTypeBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleShadowBlurChanged((float) progress);
                }
                shadowTypeBlurTextView.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowTypeBlurTextView = findViewById(R.id.xedit_cg_style_change_type_shadow_blur_tv);
        shadowTypeDistanceContainer = findViewById(R.id.xedit_cg_style_change_type_shadow_distance_container);
        shadowTypeDistanceSeekBar = findViewById(R.id.xedit_cg_style_change_type_shadow_distance_sb);
        // Distance progress is sent as an int and labelled in px.
        shadowTypeDistanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleShadowDistanceChanged(progress);
                }
                shadowTypeDistanceTextView.setText(progress + "px");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowTypeDistanceTextView = findViewById(R.id.xedit_cg_style_change_type_shadow_distance_tv);
        shadowTypeRotateContainer = findViewById(R.id.xedit_cg_style_change_type_shadow_rotate_container);
        shadowTypeRotateSeekBar = findViewById(R.id.xedit_cg_style_change_type_shadow_rotate_sb);
        // Rotation progress is sent as an int and labelled in degrees; updateSelectState restores
        // it from the rounded shadow angle.
        shadowTypeRotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleShadowRotateChanged(progress);
                }
                shadowTypeRotateTextView.setText(progress + "°");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowTypeRotateTextView = findViewById(R.id.xedit_cg_style_change_type_shadow_rotate_tv);

        layoutTypeContainer = findViewById(R.id.xedit_cg_style_change_type_layout_container);
        layoutTypeBoldRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_bold_rb);
        // Bold, underline and bias pass no value, so the receiver must work out the new state
        // itself; updateSelectState does not sync these three buttons.
        layoutTypeBoldRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutBoldChanged();
                }
            }
        });
        layoutTypeUnderlineRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_underline_rb);
        layoutTypeUnderlineRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutUnderlineChanged();
                }
            }
        });
        layoutTypeBiasRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_bias_rb);
        layoutTypeBiasRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutBiasChanged();
                }
            }
        });
        // Each of the six alignment buttons reports only which one was tapped. Which of them
        // appear checked afterwards is set by updateSelectState from the layer's align value and
        // orientation.
        layoutTypeLeftRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_left_rb);
        layoutTypeLeftRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutLeftChanged();
                }
            }
        });
        layoutTypeCenterHorizontalRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_center_horizontal_rb);
        layoutTypeCenterHorizontalRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutCenterHorizontalChanged();
                }
            }
        });
        layoutTypeRightRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_right_rb);
        layoutTypeRightRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutRightChanged();
                }
            }
        });
        layoutTypeTopRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_top_rb);
        layoutTypeTopRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutTopChanged();
                }
            }
        });
        layoutTypeCenterVerticalRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_center_vertical_rb);
        layoutTypeCenterVerticalRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutCenterVerticalChanged();
                }
            }
        });
        layoutTypeBottomRadioButton = findViewById(R.id.xedit_cg_style_change_type_layout_bottom_rb);
        layoutTypeBottomRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleLayoutBottomChanged();
                }
            }
        });
        layoutTypeRowSpacingSeekBar = findViewById(R.id.xedit_cg_style_change_type_layout_row_spacing_sb);
        // Subtracts the 100 offset added in updateSelectState, so progress 0 sends -100 and
        // progress 100 sends 0. The label shows the same signed value.
        layoutTypeRowSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleLayoutRowSpacingChanged(progress - 100);
                }
                layoutTypeRowSpacingTextView.setText((progress - 100) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layoutTypeRowSpacingTextView = findViewById(R.id.xedit_cg_style_change_type_layout_row_spacing_tv);
        layoutTypeLineSpacingSeekBar = findViewById(R.id.xedit_cg_style_change_type_layout_line_spacing_sb);
        // Uses the same -100 offset as row spacing; updateSelectState fills it from the layer's
        // line height.
        layoutTypeLineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onCGStyleLayoutLineSpacingChanged(progress - 100);
                }
                layoutTypeLineSpacingTextView.setText((progress - 100) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layoutTypeLineSpacingTextView = findViewById(R.id.xedit_cg_style_change_type_layout_line_spacing_tv);
        backgroundTypeContainer = findViewById(R.id.xedit_cg_style_change_type_background_container);
        backgroundTypeNoneRadioButton = findViewById(R.id.xedit_cg_style_change_type_background_none_rb);
        // Reports that the background was switched off; the alpha row's visibility is changed only
        // in updateSelectState.
        backgroundTypeNoneRadioButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCGStyleBackgroundDisabled();
                }
            }
        });
        backgroundTypeColorRecyclerView = findViewById(R.id.xedit_cg_style_change_type_background_color_rv);
        backgroundTypeColorRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        backgroundTypeColorRecyclerView.setClipToPadding(true);
        backgroundTypeColorRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 2), 0,
                PixelUtil.dp2px(context, 2), 0));
        backgroundTypeColorAdapter = new XEditCGBaseColorSelectAdapter();
        backgroundTypeColorRecyclerView.setAdapter(backgroundTypeColorAdapter);
        backgroundTypeColorAdapter.update(colors, false);
        // Combines the tapped color's RGB with the current alpha seek bar value. With alpha at
        // 255, for example, an opaque color is sent. alphaChanged is false to mark a color pick.
        backgroundTypeColorAdapter.setOnItemClickListener(new XEditCGBaseColorSelectAdapter.OnItemClickListener() {
            @Override
            public void onColorClicked(int color) {
                if (listener != null) {
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    listener.onCGStyleBackgroundColorChanged(Color.argb(backgroundTypeAlphaSeekBar.getProgress(), r, g, b), false);
                }
            }
        });
        backgroundTypeAlphaContainer = findViewById(R.id.xedit_cg_style_change_type_background_alpha_container);
        backgroundTypeAlphaSeekBar = findViewById(R.id.xedit_cg_style_change_type_background_alpha_sb);
        // Rebuilds the color from the palette's current selection plus the new alpha, with
        // alphaChanged true. If the selection is 0, as after updateSelectState finds the
        // background disabled, the RGB parts sent are all 0.
        backgroundTypeAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    int color = backgroundTypeColorAdapter.getSelectedColor();
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    listener.onCGStyleBackgroundColorChanged(Color.argb(progress, r, g, b), true);
                }
                // Shows alpha as a percentage of 255, rounded: progress 64 shows round(25.1) =
                // "25%".
                backgroundTypeAlphaTextView.setText(Math.round(progress / 255f * 100) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        backgroundTypeAlphaTextView = findViewById(R.id.xedit_cg_style_change_type_background_alpha_tv);
    }

    /**
     * Switches back to the TEXT tab and its panel only; no control value is changed and the
     * listener is not called.
     */
    public void reset() {
        typeAdapter.setSelectedSubType(types.get(0));
        typeAdapter.notifyDataSetChanged();
        textTypeContainer.setVisibility(View.VISIBLE);
        borderTypeContainer.setVisibility(View.GONE);
        shadowTypeContainer.setVisibility(View.GONE);
        layoutTypeContainer.setVisibility(View.GONE);
        backgroundTypeContainer.setVisibility(View.GONE);
    }

    /**
     * Receives one call per user edit in the raw units produced above: colors as ARGB ints, text
     * alpha in 0–1, border width in 0.1 steps, spacings with the 100 offset removed. The toggle
     * callbacks carry no argument.
     */
    public interface OnCGStyleChangeListener {
        void onCGStyleTextColorChanged(int color);

        void onCGStyleTextAlphaChanged(float alpha);

        void onCGStyleTextSizeChanged(int size);

        void onCGStyleBorderDisabled();

        void onCGStyleBorderColorChanged(int color);

        void onCGStyleBorderWidthChanged(float w);

        void onCGStyleShadowDisabled();

        void onCGStyleShadowColorChanged(int color);

        void onCGStyleShadowRangeChanged(int range);

        void onCGStyleShadowBlurChanged(float blur);

        void onCGStyleShadowDistanceChanged(int distance);

        void onCGStyleShadowRotateChanged(int rotate);

        void onCGStyleLayoutBoldChanged();

        void onCGStyleLayoutUnderlineChanged();

        void onCGStyleLayoutBiasChanged();

        void onCGStyleLayoutLeftChanged();

        void onCGStyleLayoutCenterHorizontalChanged();

        void onCGStyleLayoutRightChanged();

        void onCGStyleLayoutTopChanged();

        void onCGStyleLayoutCenterVerticalChanged();

        void onCGStyleLayoutBottomChanged();

        void onCGStyleLayoutRowSpacingChanged(int spacing);

        void onCGStyleLayoutLineSpacingChanged(int spacing);

        void onCGStyleBackgroundDisabled();

        /**
         * alphaChanged is true when the alpha seek bar produced the color and false when a palette
         * tap did.
         */
        void onCGStyleBackgroundColorChanged(int color, boolean alphaChanged);
    }
}
