/*
 * Presents an editing panel for one clip's image quality with two tabs. In the base tab, a
 * horizontal list of adjustment types shares one seek bar. In the HSL tab, per-color mappings are
 * tuned for hue, saturation or luminance over a gradient track. updateState copies the caller's
 * ImageQuality into a private object and pushes its values into both tabs; later edits change that
 * object and hand it to the ClipQualityChangeViewListener through onClipQualityChanged. A
 * take-color mode, switched by the pick button and ended by several other actions, lets a color
 * supplied through updateTakeColor be saved as a new HSL mapping. Until updateState has supplied a
 * quality, slider edits, color saving, deletion and comparison do nothing.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.jni.HslMapping;
import com.ds.xedit.jni.HslMappings;
import com.ds.xedit.jni.ImageQuality;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditClipHslAdapter;
import com.ds.xedit.ui.adapter.XEditClipQualityAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XEditClipQualityChangeView extends LinearLayout {
    /**
     * Context given to the constructor; init uses it to inflate the layout and to build the
     * adapters and layout managers.
     */
    private Context context;

    /**
     * Receiver of quality changes, take-color toggles and completion; it may stay null, and each
     * call site checks for that and skips the callback.
     */
    private ClipQualityChangeViewListener listener;

    // 素材的画质
    private ImageQuality imageQuality;

    // 基本调节
    private static List<QualityType> baseTypes = new ArrayList<>(
            Arrays.asList(QualityType.HUE, QualityType.TEMPERATURE, QualityType.EXPOSURE, QualityType.CONTRAST,
                    QualityType.HIGH_LIGHT, QualityType.SHADOW, QualityType.ACUITY, QualityType.CHROMA,
                    QualityType.SATURATION)
    );

    /**
     * Panel of the base tab; the bottom tab labels show it and hide hslContainer, or the reverse.
     */
    private LinearLayout baseContainer;
    private XEditClipQualityAdapter baseAdapter;
    /**
     * Shared slider for whichever base type is selected; its progress is the stored value shifted
     * up by the type's minimum, so a stored value of 0 sits in the middle.
     */
    private SeekBar baseValueSeekBar;
    /**
     * Label that floats over the thumb and shows the stored value; it is visible only while the
     * user drags.
     */
    private TextView baseValueTextView;
    private TextView baseComparisonTextView;
    private RecyclerView baseRecyclerView;

    // hsl
    private int hslTakeColor = 0x00000000;
    private LinearLayout hslContainer;
    private TextView hslDescriptionTextView;
    private TextView hslComparisonTextView;
    private ImageButton hslTakeColorButton;
    /**
     * Rounded swatch behind the pick button that shows the taken color, transparent when no color
     * has been taken.
     */
    private GradientDrawable hslTakeColorDrawable;
    private RecyclerView hslRecyclerView;
    private XEditClipHslAdapter hslAdapter;
    private View hslBackgroundView;
    /**
     * Left-to-right linear gradient behind the HSL slider; its colors are swapped among hue,
     * saturation and luminance to match the checked radio button.
     */
    private GradientDrawable hslBackgroundDrawable;
    /**
     * Hue track stops: 360 stops for one turn of the color wheel starting at the selected color's
     * hue, written twice to fill all 720 entries.
     */
    private int[] hue = new int[720];
    /**
     * Two stops: the selected hue at full saturation, then at zero saturation, which is white.
     */
    private int[] saturation = new int[2];
    /**
     * Two stops: the selected hue at full brightness, then at zero brightness, which is black.
     */
    private int[] luminance = new int[2];
    /**
     * Shared HSL slider; its progress divided by its max is the 0..1 fraction stored in the
     * selected mapping for the checked component.
     */
    private SeekBar hslValueSeekBar;
    /**
     * The three radio buttons are kept mutually exclusive by hand in their click handlers; the
     * checked one decides which component the HSL slider edits.
     */
    private RadioButton hslHueButton;
    private RadioButton hslSaturationButton;
    private RadioButton hslLuminanceButton;

    // 底部按钮
    private TextView baseTextView;
    private TextView hslTextView;
    private TextView resetTextView;
    private ImageButton sureImageButton;

    /**
     * 对比按钮触摸事件：按下显示原图，抬起恢复当前画质
     */
    private View.OnTouchListener comparisonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // With no quality loaded there is nothing to restore on release, so the touch is not
            // consumed.
            if(imageQuality == null) return false;
            // Masking the action strips the pointer-index bits of multi-touch events, so the
            // down/up cases still match.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if(listener != null) {
                        // While pressed, a newly constructed ImageQuality is sent in place of the
                        // edited one; true marks a comparison change, while every edit in this
                        // view passes false.
                        listener.onClipQualityChanged(new ImageQuality(), true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel is handled like release, so the edited quality is sent back even when the
                // gesture is taken away.
                case MotionEvent.ACTION_CANCEL:
                    if(listener != null) {
                        listener.onClipQualityChanged(imageQuality, true);
                    }
                    break;
            }
            // Consuming the down event is what makes this view receive the later up or cancel.
            return true;
        }
    };

    /**
     * Each constructor stores the context before init, because init inflates the layout from it.
     */
    public XEditClipQualityChangeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipQualityChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipQualityChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(ClipQualityChangeViewListener listener) {
        this.listener = listener;
    }

    /**
     * 更新画质设置
     */
    public void updateState(ImageQuality imageQuality) {
        // A null argument leaves the view unchanged. Otherwise each field is copied into a new
        // ImageQuality, so later edits in this view act on that new object and not on the
        // argument.
        if(imageQuality == null) return;
        this.imageQuality = new ImageQuality();
        this.imageQuality.setNTone(imageQuality.getNTone());
        this.imageQuality.setNTemperature(imageQuality.getNTemperature());
        this.imageQuality.setNExposure(imageQuality.getNExposure());
        this.imageQuality.setNContrast(imageQuality.getNContrast());
        this.imageQuality.setNLuminance(imageQuality.getNLuminance());
        this.imageQuality.setNShadow(imageQuality.getNShadow());
        this.imageQuality.setNSharpness(imageQuality.getNSharpness());
        this.imageQuality.setNHueOffset(imageQuality.getNHueOffset());
        this.imageQuality.setNSaturation(imageQuality.getNSaturation());
        // HSL mappings are copied into a new HslMappings through copyFrom instead of reusing the
        // argument's container.
        HslMappings mappings = new HslMappings();
        mappings.copyFrom(imageQuality.getHslMappings());
        this.imageQuality.setHslMappings(mappings);

        // 更新基本选项的值
        int min = baseAdapter.getSelectedQualityType().getMinValue();
        // The base slider only shows the selected type, so only that type's value is converted,
        // with progress = minimum + value. The fallback max/2 equals the minimum of every type
        // (200/2 = 100, 720/2 = 360), the progress for value 0. For a type with minimum 100, a
        // stored value of -20 gives progress 80.
        int progress = baseAdapter.getSelectedQualityType().getMaxValue() / 2;
        switch (baseAdapter.getSelectedQualityType()) {
            case HUE:
                progress = min + imageQuality.getNTone();
                break;
            case TEMPERATURE:
                progress = min + imageQuality.getNTemperature();
                break;
            case EXPOSURE:
                progress = min + imageQuality.getNExposure();
                break;
            case CONTRAST:
                progress = min + imageQuality.getNContrast();
                break;
            case HIGH_LIGHT:
                progress = min + imageQuality.getNLuminance();
                break;
            case SHADOW:
                progress = min + imageQuality.getNShadow();
                break;
            case ACUITY:
                progress = min + imageQuality.getNSharpness();
                break;
            case CHROMA:
                progress = min + imageQuality.getNHueOffset();
                break;
            case SATURATION:
                progress = min + imageQuality.getNSaturation();
                break;
        }
        baseValueSeekBar.setProgress(progress);

        // 更新 hsl 的选项
        List<Integer> list = new ArrayList<>();
        // Colors that isDefaultHsl accepts are skipped; only the remaining mapping colors are
        // handed to the adapter, in mapping order.
        int count = mappings.getMappingCount();
        for(int i = 0; i < count; i++) {
            HslMapping mapping = mappings.getMapping(i);
            if(XEditClipHslAdapter.isDefaultHsl(mapping.getNColor())) continue;
            list.add(mapping.getNColor());
        }
        hslAdapter.update(list, false);
        // The three gradients are rebuilt for the color the adapter reports as selected after the
        // update.
        updateHue(hslAdapter.getSelectedHsl());
        updateSaturation(hslAdapter.getSelectedHsl());
        updateLuminance(hslAdapter.getSelectedHsl());

        // 更新多色彩区域映射的数值
        HslMapping mapping = getSelectedHslMapping();
        // When the selected color has no mapping, the HSL slider and its track keep their previous
        // state.
        if(mapping != null) {
            int p = 0;
            // p turns the checked component's 0..1 fraction into slider progress; with a max of
            // 100 and a fraction of 0.5, p is 50.
            if (hslHueButton.isChecked()) {
                p = Math.round(hslValueSeekBar.getMax() * mapping.getFHue());
                hslBackgroundDrawable.setColors(hue);
            } else if (hslSaturationButton.isChecked()) {
                p = Math.round(hslValueSeekBar.getMax() * mapping.getFSaturation());
                hslBackgroundDrawable.setColors(saturation);
            } else if(hslLuminanceButton.isChecked()) {
                p = Math.round(hslValueSeekBar.getMax() * mapping.getFLuminance());
                hslBackgroundDrawable.setColors(luminance);
            }
            // setProgress reports no change when the progress already equals p, so in that case
            // the listener is called directly, with fromUser false.
            boolean needUpdate = hslValueSeekBar.getProgress() == p;
            hslValueSeekBar.setProgress(p);
            if(needUpdate) {
                hslValueSeekBarChangeListener.onProgressChanged(hslValueSeekBar, hslValueSeekBar.getProgress(), false);
            }
            hslBackgroundView.setBackground(hslBackgroundDrawable);
            hslDescriptionTextView.setText("长按删除");
            // The delete hint is shown only when the selected color is not a default one.
            hslDescriptionTextView.setVisibility(XEditClipHslAdapter.isDefaultHsl(mapping.getNColor()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 更换获取颜色
     * @param hslTakeColor takeColor
     */
    public void updateTakeColor(int hslTakeColor) {
        // Only stores and shows the color picked elsewhere; it becomes a mapping when the pick
        // button is clicked while take-color mode is on.
        this.hslTakeColor = hslTakeColor;
        hslTakeColorDrawable.setColor(hslTakeColor);
        hslTakeColorButton.setBackground(hslTakeColorDrawable);
    }

    /**
     * 关闭取色状态
     */
    public void closeTakeColorState() {
        // Ending take-color mode also clears the taken color and notifies the listener.
        updateTakeColorEnabled(false);
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflates the layout into this view, then finds each child and wires its listener. The
        // fields set here are used by the other methods, so init has to finish first, which the
        // constructors ensure.
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_quality_change_layout, this);
        baseContainer = (LinearLayout) findViewById(R.id.xedit_clip_quality_change_base_container);
        baseValueTextView = (TextView) findViewById(R.id.xedit_clip_quality_change_base_value_tv);
        baseValueSeekBar = (SeekBar) findViewById(R.id.xedit_clip_quality_change_base_value_sb);
        baseValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write the value back. setProgress calls from updateState and
                // from type clicks skip to the label update and send nothing to the listener.
                if(fromUser && listener != null && imageQuality != null) {
                    // The stored value is progress minus the type's minimum: progress 130 on a
                    // type with minimum 100 stores 30, and progress 0 on CHROMA stores -360.
                    int min = baseAdapter.getSelectedQualityType().getMinValue();
                    switch (baseAdapter.getSelectedQualityType()) {
                        case HUE:
                            imageQuality.setNTone(progress - min);
                            break;
                        case TEMPERATURE:
                            imageQuality.setNTemperature(progress - min);
                            break;
                        case EXPOSURE:
                            imageQuality.setNExposure(progress - min);
                            break;
                        case CONTRAST:
                            imageQuality.setNContrast(progress - min);
                            break;
                        case HIGH_LIGHT:
                            imageQuality.setNLuminance(progress - min);
                            break;
                        case SHADOW:
                            imageQuality.setNShadow(progress - min);
                            break;
                        case ACUITY:
                            imageQuality.setNSharpness(progress - min);
                            break;
                        case CHROMA:
                            imageQuality.setNHueOffset(progress - min);
                            break;
                        case SATURATION:
                            imageQuality.setNSaturation(progress - min);
                            break;
                    }
                    if(listener != null) {
                        // The same internal ImageQuality object is sent on every change.
                        listener.onClipQualityChanged(imageQuality, false);
                    }
                }
                // Runs on every progress change, programmatic ones too, so the label's text and
                // position follow the slider.
                updateBaseValueTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                baseValueTextView.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                baseValueTextView.setVisibility(INVISIBLE);
            }
        });
        baseComparisonTextView = (TextView) findViewById(R.id.xedit_clip_quality_change_base_comparison_tv);
        // Both comparison labels share one touch listener and behave the same.
        baseComparisonTextView.setOnTouchListener(comparisonTouchListener);

        baseRecyclerView = (RecyclerView) findViewById(R.id.xedit_clip_quality_change_base_rv);
        baseRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        baseRecyclerView.setClipToPadding(true);
        baseAdapter = new XEditClipQualityAdapter(context);
        baseAdapter.setOnItemClickListener(new XEditClipQualityAdapter.OnItemClickListener() {
            @Override
            public void onQualityTypeClicked(QualityType qualityType) {
                // The max is set before the null check, so the slider's range matches the clicked
                // type even when no quality is loaded yet.
                baseValueSeekBar.setMax(qualityType.getMaxValue());
                if(imageQuality == null) return;

                int min = qualityType.getMinValue();
                // max/2 is the progress for value 0 and stays if no case matches.
                int progress = qualityType.getMaxValue() / 2;
                switch (baseAdapter.getSelectedQualityType()) {
                    case HUE:
                        progress = min + imageQuality.getNTone();
                        break;
                    case TEMPERATURE:
                        progress = min + imageQuality.getNTemperature();
                        break;
                    case EXPOSURE:
                        progress = min + imageQuality.getNExposure();
                        break;
                    case CONTRAST:
                        progress = min + imageQuality.getNContrast();
                        break;
                    case HIGH_LIGHT:
                        progress = min + imageQuality.getNLuminance();
                        break;
                    case SHADOW:
                        progress = min + imageQuality.getNShadow();
                        break;
                    case ACUITY:
                        progress = min + imageQuality.getNSharpness();
                        break;
                    case CHROMA:
                        progress = min + imageQuality.getNHueOffset();
                        break;
                    case SATURATION:
                        progress = min + imageQuality.getNSaturation();
                        break;
                }
                baseValueSeekBar.setProgress(progress);
            }
        });
        baseRecyclerView.setAdapter(baseAdapter);
        // The first entry of baseTypes, HUE, is selected before the list is filled.
        baseAdapter.setSelectedQualityType(baseTypes.get(0));
        baseAdapter.update(baseTypes, false);


        // hsl
        hslContainer = (LinearLayout) findViewById(R.id.xedit_clip_quality_change_hsl_container);
        hslDescriptionTextView = (TextView) findViewById(R.id.xedit_clip_quality_change_hsl_description_tv);
        hslComparisonTextView = (TextView) findViewById(R.id.xedit_clip_quality_change_hsl_comparison_tv);
        hslComparisonTextView.setOnTouchListener(comparisonTouchListener);
        hslTakeColorButton = (ImageButton) findViewById(R.id.xedit_clip_quality_change_hsl_take_color_ib);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) hslTakeColorButton.getLayoutParams();
        hslTakeColorDrawable = new GradientDrawable();
        // The corner radius of half the layout width rounds the swatch fully; the width is read
        // from layout params before layout, so it must be a fixed size.
        hslTakeColorDrawable.setCornerRadius(llp.width / 2f);
        hslTakeColorDrawable.setColor(hslTakeColor);
        hslTakeColorButton.setBackground(hslTakeColorDrawable);
        hslTakeColorButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Selected means take-color mode is on, and a click then saves the taken color;
                // otherwise the click turns the mode on.
                if(hslTakeColorButton.isSelected()) {
                    int color = hslTakeColor;
                    // Transparent zero means no color has been taken since the mode last changed,
                    // because updateTakeColorEnabled resets the color to it.
                    if(color == 0x00000000) return;
                    if(imageQuality == null) return;
                    // Default colors are not saved as custom mappings.
                    if(XEditClipHslAdapter.isDefaultHsl(color)) return;
                    HslMappings mappings = imageQuality.getHslMappings();
                    // With no mappings yet, a new container is created and set on the quality
                    // below.
                    if(mappings == null) {
                        mappings = new HslMappings();
                    }
                    // A new mapping starts at 0.5 for each component, which puts the HSL slider in
                    // its middle.
                    HslMapping mapping = new HslMapping();
                    mapping.setNColor(color);
                    mapping.setFHue(0.5f);
                    mapping.setFSaturation(0.5f);
                    mapping.setFLuminance(0.5f);
                    mappings.addMapping(mapping);
                    imageQuality.setHslMappings(mappings);
                    if(listener != null) {
                        listener.onClipQualityChanged(imageQuality, false);
                    }
                    // After the listener has seen the new mapping, the color is added to the list
                    // and selected.
                    hslAdapter.addCustomHslAndSelect(color);
                } else {
                    updateTakeColorEnabled(true);
                }
            }
        });

        hslRecyclerView = (RecyclerView) findViewById(R.id.xedit_clip_quality_change_hsl_rv);
        hslRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        hslRecyclerView.setClipToPadding(true);
        hslRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(0, 0, PixelUtil.dp2px(getContext(), 15f), 0));
        hslAdapter = new XEditClipHslAdapter(context);
        hslAdapter.setOnItemClickListener(new XEditClipHslAdapter.OnItemClickListener() {
            @Override
            public void onHslClicked(int nColor) {
                // Choosing a color ends take-color mode first.
                updateTakeColorEnabled(false);
                // All three gradients are rebuilt for the clicked color, so switching radio
                // buttons later shows the right track without recomputing.
                updateHue(nColor);
                updateSaturation(nColor);
                updateLuminance(nColor);
                HslMapping mapping = getSelectedHslMapping();
                // Only the checked component's gradient is shown and its fraction loaded into the
                // slider; if the color has no mapping, the slider stays where it was.
                if(hslHueButton.isChecked()) {
                    hslBackgroundDrawable.setColors(hue);
                    if(mapping != null) {
                        hslValueSeekBar.setProgress(Math.round(hslValueSeekBar.getMax() * mapping.getFHue()));
                    }
                } else if(hslSaturationButton.isChecked()) {
                    hslBackgroundDrawable.setColors(saturation);
                    if(mapping != null) {
                        hslValueSeekBar.setProgress(Math.round(hslValueSeekBar.getMax() * mapping.getFSaturation()));
                    }
                } else if(hslLuminanceButton.isChecked()) {
                    hslBackgroundDrawable.setColors(luminance);
                    if(mapping != null) {
                        hslValueSeekBar.setProgress(Math.round(hslValueSeekBar.getMax() * mapping.getFLuminance()));
                    }
                }
                hslBackgroundView.setBackground(hslBackgroundDrawable);
            }

            @Override
            public void onHslDeleted(int nColor) {
                // Default colors cannot be deleted, and nothing happens when no quality or no
                // mappings exist.
                if(imageQuality == null) return;
                if(XEditClipHslAdapter.isDefaultHsl(nColor)) return;
                HslMappings mappings = imageQuality.getHslMappings();
                if(mappings == null) return;
                // The mapping is removed by color value, then the listener receives the updated
                // quality.
                mappings.removeMappingByColor(nColor);
                imageQuality.setHslMappings(mappings);
                if(listener != null) {
                    listener.onClipQualityChanged(imageQuality, false);
                }
            }
        });
        hslRecyclerView.setAdapter(hslAdapter);

        hslBackgroundView = findViewById(R.id.xedit_clip_quality_change_hsl_value_background_view);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) hslBackgroundView.getLayoutParams();
        hslBackgroundDrawable = new GradientDrawable();
        // Half the view height as corner radius gives the track rounded ends; the height is read
        // from layout params, so it must be a fixed size.
        hslBackgroundDrawable.setCornerRadius(rlp.height / 2f);
        hslBackgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Left to right matches the slider's direction, so positions along the gradient line up
        // with progress.
        hslBackgroundDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        hslValueSeekBar = (SeekBar) findViewById(R.id.xedit_clip_quality_change_hsl_value_sb);
        hslValueSeekBar.setOnSeekBarChangeListener(hslValueSeekBarChangeListener);
        hslHueButton = (RadioButton) findViewById(R.id.xedit_clip_quality_change_hsl_hue_rb);
        hslHueButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each of the three radio handlers checks its own button, unchecks the others,
                // brightens its label and dims the rest, then swaps the gradient and loads the
                // matching fraction.
                hslHueButton.setChecked(true);
                hslHueButton.setTextColor(Color.WHITE);
                hslSaturationButton.setChecked(false);
                hslSaturationButton.setTextColor(Color.parseColor("#80FFFFFF"));
                hslLuminanceButton.setChecked(false);
                hslLuminanceButton.setTextColor(Color.parseColor("#80FFFFFF"));
                hslBackgroundDrawable.setColors(hue);
                hslBackgroundView.setBackground(hslBackgroundDrawable);
                HslMapping mapping = getSelectedHslMapping();
                // Without a mapping for the selected color, the gradient still changes but the
                // slider keeps its position.
                if(mapping == null) return;
                hslValueSeekBar.setProgress(Math.round(hslValueSeekBar.getMax() * mapping.getFHue()));
            }
        });
        hslSaturationButton = (RadioButton) findViewById(R.id.xedit_clip_quality_change_hsl_saturation_rb);
        hslSaturationButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hslHueButton.setChecked(false);
                hslHueButton.setTextColor(Color.parseColor("#80FFFFFF"));
                hslSaturationButton.setChecked(true);
                hslSaturationButton.setTextColor(Color.WHITE);
                hslLuminanceButton.setChecked(false);
                hslLuminanceButton.setTextColor(Color.parseColor("#80FFFFFF"));
                hslBackgroundDrawable.setColors(saturation);
                hslBackgroundView.setBackground(hslBackgroundDrawable);
                HslMapping mapping = getSelectedHslMapping();
                if(mapping == null) return;
                hslValueSeekBar.setProgress(Math.round(hslValueSeekBar.getMax() * mapping.getFSaturation()));
            }
        });
        hslLuminanceButton = (RadioButton) findViewById(R.id.xedit_clip_quality_change_hsl_luminance_rb);
        hslLuminanceButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hslHueButton.setChecked(false);
                hslHueButton.setTextColor(Color.parseColor("#80FFFFFF"));
                hslSaturationButton.setChecked(false);
                hslSaturationButton.setTextColor(Color.parseColor("#80FFFFFF"));
                hslLuminanceButton.setChecked(true);
                hslLuminanceButton.setTextColor(Color.WHITE);
                hslBackgroundDrawable.setColors(luminance);
                hslBackgroundView.setBackground(hslBackgroundDrawable);
                HslMapping mapping = getSelectedHslMapping();
                if(mapping == null) return;
                hslValueSeekBar.setProgress(Math.round(hslValueSeekBar.getMax() * mapping.getFLuminance()));
            }
        });

        baseTextView = (TextView) findViewById(R.id.xedit_clip_quality_change_base_tv);
        baseTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Going to the base tab ends take-color mode; going to the HSL tab does not start
                // it.
                updateTakeColorEnabled(false);
                baseContainer.setVisibility(VISIBLE);
                baseTextView.setTextColor(Color.WHITE);
                hslContainer.setVisibility(GONE);
                hslTextView.setTextColor(Color.parseColor("#4DFFFFFF"));
            }
        });
        hslTextView = (TextView) findViewById(R.id.xedit_clip_quality_change_hsl_tv);
        hslTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                baseContainer.setVisibility(GONE);
                baseTextView.setTextColor(Color.parseColor("#4DFFFFFF"));
                hslContainer.setVisibility(VISIBLE);
                hslTextView.setTextColor(Color.WHITE);
            }
        });
        resetTextView = (TextView) findViewById(R.id.xedit_clip_quality_change_reset_tv);
        resetTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reset ends take-color mode, then loads a fresh ImageQuality holding the
                // adapter's default HSL mappings through updateState, which refreshes both tabs.
                updateTakeColorEnabled(false);
                ImageQuality target = new ImageQuality();
                target.setHslMappings(XEditClipHslAdapter.getDefaultHslMappings());
                updateState(target);
                if(listener != null) {
                    // The listener receives target itself, while the view keeps the copy made in
                    // updateState.
                    listener.onClipQualityChanged(target, false);
                }
            }
        });
        sureImageButton = (ImageButton) findViewById(R.id.xedit_clip_quality_change_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipQualityChangeCompleted();
                }
            }
        });
    }

    /**
     * 获取当前选中的hsl项
     * @return HslMapping
     */
    private HslMapping getSelectedHslMapping() {
        // Returns the first mapping whose color equals the adapter's selected color, or null when
        // there is no quality, no mappings or no match.
        if(imageQuality == null) return null;
        HslMappings mappings = imageQuality.getHslMappings();
        if(mappings == null) return null;
        HslMapping hslMapping = null;
        int count = mappings.getMappingCount();
        for(int i = 0; i < count; i++) {
            HslMapping mapping = mappings.getMapping(i);
            if(mapping.getNColor() == hslAdapter.getSelectedHsl()) {
                hslMapping = mapping;
                break;
            }
        }
        return hslMapping;
    }

    /**
     * 更新调节文字的位置
     */
    private void updateBaseValueTextViewLayout() {
        // The label shows progress minus the minimum, the stored value, not the raw progress.
        String progressStr = String.valueOf(baseValueSeekBar.getProgress() - baseAdapter.getSelectedQualityType().getMinValue());
        baseValueTextView.setText(progressStr);
        int width = baseValueSeekBar.getWidth() - baseValueSeekBar.getPaddingLeft() - baseValueSeekBar.getPaddingRight();
        Rect rect = new Rect();
        baseValueSeekBar.getThumb().getPadding(rect);
        // Thumb x is the left padding plus the track width scaled by progress/max in integer math:
        // a 600-pixel track, left padding 20, progress 150 and max 200 give x = 20 + 90000/200 =
        // 470.
        int x = (int)Math.ceil(baseValueSeekBar.getPaddingLeft() + ((width * baseValueSeekBar.getProgress()) / baseValueSeekBar.getMax()));
        // The label is centered on the thumb: a 40-pixel-wide label at x 470 is placed at 450.
        baseValueTextView.setX(x - (int)Math.ceil(baseValueTextView.getWidth() / 2f));
    }

    /**
     * 设置取色状态
     * @param state 是否开启取色状态
     */
    private void updateTakeColorEnabled(boolean state) {
        // Every call, turning the mode on or off, resets the taken color to transparent, so a
        // color must be supplied through updateTakeColor after each toggle.
        hslTakeColorButton.setSelected(state);
        hslTakeColor = 0x00000000;
        hslTakeColorDrawable.setColor(0x00000000);
        hslTakeColorButton.setBackground(hslTakeColorDrawable);

        // With the mode on, the hint asks for a click to save; with it off, the hint is the
        // long-press delete text, hidden for default colors.
        if(state) {
            hslDescriptionTextView.setText("单击保存");
            hslDescriptionTextView.setVisibility(VISIBLE);
        } else {
            hslDescriptionTextView.setText("长按删除");
            hslDescriptionTextView.setVisibility(XEditClipHslAdapter.isDefaultHsl(hslAdapter.getSelectedHsl()) ? GONE : VISIBLE);
        }

        // The listener is told on every call, even when the state does not actually change.
        if(listener != null) {
            listener.onClipQualityChangeTakeColorEnableChanged(state);
        }
    }

    /**
     * 更新色相条
     * @param nColor nColor
     */
    private void updateHue(int nColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(nColor, hsv);
        float[] colors = new float[3];
        colors[1] = 1;
        colors[2] = 1;
        // colorToHSV gives the hue in degrees; the cast truncates it and the clamp keeps it within
        // 0..360.
        int target = Math.min(360, Math.max(0, (int) hsv[0]));
        for(int i = 0; i < 360; i++) {
            // For i in 0..359, |360 - i| is 360 - i, so the stop's hue is (target - i) mod 360 and
            // the track starts at the color's hue and walks backwards round the wheel. With target
            // 120, i = 0 gives 120, i = 120 gives 0 and i = 121 gives 359.
            int hue = Math.abs(360 - i) + target;
            colors[0] = hue % 360;
            this.hue[i] = Color.HSVToColor(colors);
        }
        // Copies the first 360 stops into the second half, so the track shows the same turn twice.
        System.arraycopy(this.hue, 0, this.hue, 360, this.hue.length - 360);
    }

    /**
     * 更新饱和度条
     * @param nColor nColor
     */
    private void updateSaturation(int nColor) {
        // Only the hue of nColor is used; its own saturation and brightness are ignored, so the
        // track always runs from pure hue to white.
        float[] hsv = new float[3];
        Color.colorToHSV(nColor, hsv);
        float[] hsv1 = new float[3];
        hsv1[0] = hsv[0];
        hsv1[1] = 1;
        hsv1[2] = 1;
        float[] hsv2 = new float[3];
        hsv2[0] = hsv[0];
        hsv2[1] = 0;
        hsv2[2] = 1;
        int color1 = Color.HSVToColor(hsv1);
        int color2 = Color.HSVToColor(hsv2);
        saturation[0] = color1;
        saturation[1] = color2;
    }

    /**
     * 更新明暗条
     * @param nColor nColor
     */
    private void updateLuminance(int nColor) {
        // Only the hue of nColor is used, so the track always runs from pure hue at full
        // brightness to black.
        float[] hsv = new float[3];
        Color.colorToHSV(nColor, hsv);
        float[] hsv1 = new float[3];
        hsv1[0] = hsv[0];
        hsv1[1] = 1;
        hsv1[2] = 1;
        float[] hsv2 = new float[3];
        hsv2[0] = hsv[0];
        hsv2[1] = 1;
        hsv2[2] = 0;
        int color1 = Color.HSVToColor(hsv1);
        int color2 = Color.HSVToColor(hsv2);
        luminance[0] = color1;
        luminance[1] = color2;
    }

    /**
     * Writes the slider's fraction into the checked component of the selected mapping. Only user
     * drags count, so setProgress calls from clicks and updateState send nothing.
     */
    private SeekBar.OnSeekBarChangeListener hslValueSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(fromUser && listener != null && imageQuality != null) {
                HslMapping mapping = getSelectedHslMapping();
                if(mapping == null) return;
                // The fraction is progress over max: with max 100 and progress 25, the component
                // becomes 0.25.
                float p = (float) progress / (float) seekBar.getMax();
                if(hslHueButton.isChecked()) {
                    mapping.setFHue(p);
                } else if(hslSaturationButton.isChecked()) {
                    mapping.setFSaturation(p);
                } else if(hslLuminanceButton.isChecked()) {
                    mapping.setFLuminance(p);
                }
                // The mapping was changed inside imageQuality's own mappings, so the whole quality
                // is sent again.
                listener.onClipQualityChanged(imageQuality, false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Implemented by the owner of this view to apply edits; closeComparison is true only from the
     * comparison touch handler.
     */
    public interface ClipQualityChangeViewListener {
        /**
         * 画质改变
         */
        void onClipQualityChanged(ImageQuality imageQuality, boolean closeComparison);
        /**
         * 取色状态改变
         */
        void onClipQualityChangeTakeColorEnableChanged(boolean enable);
        /**
         * 点击对勾
         */
        void onClipQualityChangeCompleted();
    }

    /**
     * Base adjustment types; each carries a display label, an icon selector and its slider range.
     */
    public enum QualityType {
        HUE("色调"),
        TEMPERATURE("色温"),
        EXPOSURE("曝光"),
        CONTRAST("对比度"),
        HIGH_LIGHT("高光"),
        SHADOW("阴影"),
        ACUITY("锐度"),
        CHROMA("色度"),
        SATURATION("饱和度");

        private String name;

        private QualityType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Each constant has its own case, so the default branch returning 0 is not reached by any
         * current constant.
         */
        public int getDrawable() {
            switch (this) {
                case HUE:
                    return R.drawable.xedit_clip_quality_type_hue_selector;
                case TEMPERATURE:
                    return R.drawable.xedit_clip_quality_type_temperature_selector;
                case EXPOSURE:
                    return R.drawable.xedit_clip_quality_type_exposure_selector;
                case CONTRAST:
                    return R.drawable.xedit_clip_quality_type_contrast_selector;
                case HIGH_LIGHT:
                    return R.drawable.xedit_clip_quality_type_highlight_selector;
                case SHADOW:
                    return R.drawable.xedit_clip_quality_type_shadow_selector;
                case ACUITY:
                    return R.drawable.xedit_clip_quality_type_acuity_selector;
                case CHROMA:
                    return R.drawable.xedit_clip_quality_type_chroma_selector;
                case SATURATION:
                    return R.drawable.xedit_clip_quality_type_saturation_selector;
                default:
                    return 0;
            }
        }

        /**
         * Offset between stored value and slider progress: 360 for CHROMA, 100 for the rest, so
         * stored values run from -min to max - min.
         */
        public int getMinValue() {
            if(this == CHROMA) {
                return 360;
            } else {
                return 100;
            }
        }

        /**
         * Slider max: 720 for CHROMA, 200 for the rest; each is twice the minimum, so value 0 is
         * in the middle.
         */
        public int getMaxValue() {
            if(this == CHROMA) {
                return 720;
            } else {
                return 200;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        boolean isAnimation = false;
        // Only a change from VISIBLE to GONE ends take-color mode; other changes, including to
        // INVISIBLE, leave it as it is.
        if(getVisibility() == VISIBLE && visibility == GONE) {
            isAnimation = true;
        }
        // The new visibility is applied before the mode is ended, so the listener's take-color
        // callback runs with the panel already gone.
        super.setVisibility(visibility);
        if(isAnimation) {
            updateTakeColorEnabled(false);
        }
    }
}
