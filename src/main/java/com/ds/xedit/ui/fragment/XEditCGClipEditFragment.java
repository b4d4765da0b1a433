/*
 * Edits one CG text clip from a bottom panel, with five tabbed panels (floor, flower, style, font,
 * animation) and a text field that work on the currently selected text layer of the clip's CG
 * settings. Most edits follow the same path: read the engine's current settings for the clip, copy
 * them into newly created settings, replace only the selected layer with an altered copy, and pass
 * the result to OnCGEditListener instead of writing it back. setClipSource and update move state
 * the other way, from the engine into the views. initView must have run before setClipSource gets
 * a non-null clip, and reset returns the panel to its first tab and layer 0.
 */
package com.ds.xedit.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCGAnimationTemplate;
import com.ds.xedit.entity.XEditCGEditType;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditCGFlowerDescription;
import com.ds.xedit.entity.XEditCGFlowerTemplate;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.jni.DropShadow;
import com.ds.xedit.jni.EHorizontalTextAlign;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.jni.xedit;
import com.ds.xedit.rxevent.XEditRefreshCGFontsEvent;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCGEditTypeAdapter;
import com.ds.xedit.ui.dialog.XEditCGTextLayerSelectDialog;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.widget.XEditCGAnimationSelectView;
import com.ds.xedit.widget.XEditCGFloorSelectView;
import com.ds.xedit.widget.XEditCGFlowerSelectView;
import com.ds.xedit.widget.XEditCGFontSelectView;
import com.ds.xedit.widget.XEditCGStyleChangeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CG编辑界面
 */
public class XEditCGClipEditFragment extends XEditBaseBottomFragment {

    /**
     * Tab order of the type strip. Entry 0 (FLOOR) is selected when the views are built and again
     * in reset. reset pairs types.get(0) with floorSelectView, so the first entry and that panel
     * must stay in step.
     */
    private final static List<XEditCGEditType> types = new ArrayList<>(Arrays.asList(
            XEditCGEditType.FLOOR,
            XEditCGEditType.FLOWER,
            XEditCGEditType.STYLE,
            XEditCGEditType.FONT,
            XEditCGEditType.ANIMATION));

    /**
     * Set to false while update writes engine text into textEditText, so the TextWatcher ignores
     * that programmatic change and does not send it back to the listener as a user edit. It starts
     * false, so nothing is reported before the first update.
     */
    private boolean editTextFromUser = false;

    /**
     * Receives every edit. When it is null, each panel callback returns before building settings,
     * so edits are dropped and not queued.
     */
    private OnCGEditListener onCGEditListener;

    /**
     * Clip whose CG settings are edited. Its settings are fetched from XEditEngine again on each
     * edit and not cached here, so each change starts from whatever the engine currently holds.
     */
    private XEditClipSource clipSource;

    private XEditCGEditTypeAdapter typeAdapter;
    private ImageButton textLayerImageButton;
    private EditText textEditText;
    private ImageView sureImageView;
    private RecyclerView typeRecyclerView;
    private XEditCGFloorSelectView floorSelectView;
    private XEditCGFlowerSelectView flowerSelectView;
    private XEditCGStyleChangeView styleChangeView;
    private XEditCGFontSelectView fontSelectView;
    private XEditCGAnimationSelectView animationSelectView;
    private ImageView applyAllCurrentTypeImageView;
    private ImageView applyAllImageView;

    /**
     * Index of the text layer that every edit, update and apply-all call targets. update(true) and
     * reset set it to 0, and the layer picker dialog changes it. It is passed directly to
     * getCGTextLayer and setCGTextLayer, so it must stay below the layer count of the clip's
     * current settings.
     */
    private int currentTextLayerIndex = 0;

    /**
     * Subscription to font-refresh events. It is created in onViewCreated and disposed in
     * onDestroyView, so each view lifetime holds exactly one.
     */
    private Disposable fontDisposable;




    public void setOnCGEditListener(OnCGEditListener onCGEditListener) {
        this.onCGEditListener = onCGEditListener;
    }

    /**
     * Sets the clip and refills every panel from it, starting again at layer 0. update runs before
     * the null check because it has its own null guard. The apply-to-all-of-this-kind button then
     * takes its icon and visibility from the clip. The views it touches exist only after initView,
     * so a non-null clip must not be set before onViewCreated.
     */
    public void setClipSource(XEditClipSource clipSource) {
        this.clipSource = clipSource;
        update(true);



        // With a null clip the apply button keeps whatever icon and visibility it had before.
        if(clipSource == null){
            return;
        }

        // The icon depends only on whether the clip was generated automatically or created by the
        // user.
        if(clipSource.isAutoGeneration()){
            applyAllCurrentTypeImageView.setBackgroundResource(R.mipmap.xedit_icon_cg_edit_apply_all_ai);
        }
        else{
            applyAllCurrentTypeImageView.setBackgroundResource(R.mipmap.xedit_icon_cg_edit_apply_all_user_create);
        }

        //整块裁剪是否存在该类型AI或者用户生成的CG
        boolean haveCG = XEditEngine.getInstance().haveAnyCGs(!clipSource.isAutoGeneration());
        if(haveCG){
            applyAllCurrentTypeImageView.setVisibility(View.VISIBLE);
        }
        else{
            applyAllCurrentTypeImageView.setVisibility(View.GONE);
        }


    }

    /**
     * Copies the engine's settings for the clip into the text field and every panel. Pass true for
     * a newly chosen clip, which restarts at layer 0. Pass false to keep currentTextLayerIndex, as
     * the layer picker does. The method returns without touching any view when there is no clip or
     * the engine has no CG settings for it.
     */
    public void update(boolean switchTextLayer) {
        if(clipSource == null){
            return;
        }

        final ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
        if(cgClipSettings == null){
            return;
        }

        if(switchTextLayer){
            currentTextLayerIndex = 0;
        }

        // Picking a layer only makes sense with two or more layers, so with a count of 0 or 1 the
        // picker button is gone.
        textLayerImageButton.setVisibility(cgClipSettings.getCGTextLayerCount() <= 1 ? View.GONE : View.VISIBLE);

        // The flag is cleared around setTextKeepState. Otherwise the TextWatcher would treat the
        // refill as typing and push the unchanged text back through onCGClipChanged.
        editTextFromUser = false;
        String text = cgClipSettings.getCGTextLayer(this.currentTextLayerIndex).getText();
        // The engine stores line breaks as CRLF, while the text field works with LF. For example,
        // engine text "a\r\nb" is shown as "a\nb", and the watcher converts it back when the user
        // types.
        text = text.replace("\r\n", "\n");
        // setTextKeepState replaces the content but keeps the view's current selection state
        // rather than moving the cursor as setText would.
        textEditText.setTextKeepState(text);
        editTextFromUser = true;

        // The floor panel is keyed by the clip's floor id. The other panels read the selected
        // layer from the settings, and the animation panel also receives the clip's duration.
        floorSelectView.updateSelectState(clipSource.getCgFloorId());
        flowerSelectView.updateSelectState(cgClipSettings, currentTextLayerIndex);
        styleChangeView.updateSelectState(cgClipSettings, currentTextLayerIndex);
        fontSelectView.updateSelectState(cgClipSettings, currentTextLayerIndex);
        animationSelectView.updateAnimationStates(clipSource.getDuration(), cgClipSettings, currentTextLayerIndex);
    }



    /**
     * Inflates the CG editor layout into the base bottom fragment's content frame. Every view that
     * initView looks up by id comes from this layout.
     */
    @Override
    protected void setBottomContentView(FrameLayout contentFrameLayout) {
        super.setBottomContentView(contentFrameLayout);
        contentFrameLayout.addView(LayoutInflater.from(context).inflate(R.layout.xedit_cg_clip_edit_layout, null));
    }

    /**
     * Wires the views and then subscribes to font refreshes. Both run on each view creation, and
     * onDestroyView disposes the subscription to match.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        this.initView(view);
        this.initRegister();
    }

    /**
     * Looks up each child view and attaches its listener. Nearly every flower, style, font and
     * animation callback uses one recipe: fetch the clip's settings from the engine, create empty
     * settings with xedit.createCGSettings, copy the current settings in, copy the selected layer
     * into a new CGTextLayer, change only the needed fields, store that layer at
     * currentTextLayerIndex in the new settings, and hand them to the listener. The settings
     * fetched from the engine are only read here, never passed on.
     */
    private void initView(View view) {
        this.textLayerImageButton = view.findViewById(R.id.xedit_cg_edit_textlayer_ib);
        this.textLayerImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The picker opens only when there is a clip, the engine has settings for it and
                // there are at least two layers. This matches the visibility rule in update.
                if(clipSource == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                if(cgClipSettings == null){
                    return;
                }
                if(cgClipSettings.getCGTextLayerCount() <= 1){
                    return;
                }

                // Collects every layer in index order, so the index the dialog returns maps
                // straight onto currentTextLayerIndex.
                List<CGTextLayer> layers = new ArrayList<>();
                int textLayerCount = cgClipSettings.getCGTextLayerCount();
                for(int i=0; i < textLayerCount; i++){
                    layers.add(cgClipSettings.getCGTextLayer(i));
                }
                XEditCGTextLayerSelectDialog dialog = new XEditCGTextLayerSelectDialog(context, layers, currentTextLayerIndex);
                dialog.setOnEventListener(new XEditCGTextLayerSelectDialog.OnEventListener() {
                    @Override
                    public void onCGTextLayerClicked(int selectIndex) {
                        // update(false) keeps the index just chosen instead of going back to layer
                        // 0. It refills the text field and the panels for that layer, and the
                        // keyboard is then raised so the user can type into it at once.
                        currentTextLayerIndex = selectIndex;
                        update(false);
                        showKeyboard();
                    }
                });
                dialog.show();

            }
        });

        this.textEditText = view.findViewById(R.id.xedit_cg_edit_text_et);
        this.textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips changes that update makes and drops edits when no listener is attached.
                // Only typing by the user goes further.
                if(!editTextFromUser){
                    return;
                }
                if(onCGEditListener == null){
                    return;
                }

                // Reads the whole field rather than the changed span, so every keystroke sends the
                // full text of the layer.
                String text = textEditText.getText().toString();

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                // New settings receive a copy of the current ones, so what the listener gets
                // differs from the engine's settings only in the selected layer.
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // Converts the text back to the engine's CRLF form. Stray CRs are removed first so
                // that pasted CRLF pairs do not become CR CR LF. For example, "a\nb" becomes
                // "a\r\nb", and pasted "a\r\nb" first becomes "a\nb" and then "a\r\nb".
                text = text.replace("\r", "");
                text = text.replace("\n", "\r\n");
                textLayerDst.setText(text);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                // Reported as a text change only: textChanged true and cgChanged false.
                onCGEditListener.onCGClipChanged(cgClipSettingsNew, true, false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The confirm button closes the editor. reset restores the first tab and layer 0 and tells
        // the listener editing is done, and then the fragment is hidden. commitAllowingStateLoss
        // lets the hide go through even if the host has already saved its state.
        this.sureImageView = view.findViewById(R.id.xedit_cg_edit_sure_iv);
        this.sureImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reset();

                if(getFragmentManager() != null){
                    getFragmentManager().beginTransaction().hide(XEditCGClipEditFragment.this).commitAllowingStateLoss();
                }
            }
        });

        this.typeRecyclerView = view.findViewById(R.id.xedit_cg_edit_type_rv);
        // A horizontal strip of the five type tabs, with an item decoration built from two 25 dp
        // offsets converted to pixels for the current screen.
        this.typeRecyclerView.setLayoutManager(new XEditLinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        this.typeRecyclerView.setClipToPadding(true);
        this.typeRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(this.context, 25), 0, PixelUtil.dp2px(this.context, 25), 0));
        this.typeAdapter = new XEditCGEditTypeAdapter();
        this.typeRecyclerView.setAdapter(this.typeAdapter);
        // FLOOR, the first entry, starts selected. This matches the floor panel that reset makes
        // visible.
        this.typeAdapter.setSelectedType(types.get(0));
        this.typeAdapter.update(types, false);
        this.typeAdapter.setOnItemClickListener(new XEditCGEditTypeAdapter.OnItemClickListener() {
            @Override
            public void onTypeClick(XEditCGEditType lastType) {
                // Shows exactly the panel for the clicked type and hides the other four, so only
                // one panel is visible at a time.
                floorSelectView.setVisibility(lastType == XEditCGEditType.FLOOR ? View.VISIBLE : View.GONE);
                flowerSelectView.setVisibility(lastType == XEditCGEditType.FLOWER ? View.VISIBLE : View.GONE);
                styleChangeView.setVisibility(lastType == XEditCGEditType.STYLE ? View.VISIBLE : View.GONE);
                fontSelectView.setVisibility(lastType == XEditCGEditType.FONT ? View.VISIBLE : View.GONE);
                animationSelectView.setVisibility(lastType == XEditCGEditType.ANIMATION ? View.VISIBLE : View.GONE);

                //切换类型时默认选中当前裁剪
                XEditEngine.getInstance().stop();
                // Stops playback and moves the playhead to the middle of the clip, so the preview
                // shows this CG while the user edits. For example, an offset of 10000 and a
                // duration of 4000 seek to 12000. clipSource is used here without a null check, so
                // a clip must be set before a tab is clicked.
                XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + clipSource.getDuration() / 2);
            }
        });

        this.floorSelectView = view.findViewById(R.id.xedit_cg_edit_floor_select_view);
        this.floorSelectView.setListener(new XEditCGFloorSelectView.OnCGFloorTemplateSelectListener() {
            @Override
            public void onCGFloorTemplateSelect(XEditCGFloorTemplate template) {
                if(onCGEditListener == null){
                    return;
                }

                // A floor choice passes the chosen template itself rather than new settings, so
                // applying it is left to the listener.
                onCGEditListener.onCGClipFloorTemplateChanged(template);

            }
        });

        this.flowerSelectView = view.findViewById(R.id.xedit_cg_edit_flower_select_view);
        this.flowerSelectView.setListener(new XEditCGFlowerSelectView.OnCGFlowerSelectViewListener() {
            @Override
            public void onCGFlowerTemplateSelect(String cgStyleId) {

                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // The empty template clears the style id and resets each look property it touches
                // to a fixed value: the given fill colour, zero stroke colour and width,
                // background off with colour 0, zero kerning and line height, a shadow with
                // colour, size, distance and angle all zero, and horizontal layout.
                if(cgStyleId.equals(XEditCGFlowerTemplate.EMPTY_CG_FLOWER_TEMPLATE_ID)){
                    textLayerDst.setCgStyleId(null);
                    textLayerDst.setNFillColor(0xFFFFFFFF);
                    textLayerDst.setNStrokeColor(0x00000000);
                    textLayerDst.setFStrokeWidth(0);
                    textLayerDst.setBgEnabled(false);
                    textLayerDst.setNBgFillColor(0);
                    textLayerDst.setFKerning(0);
                    textLayerDst.setFLineHeight(0);
                    DropShadow shadow = new DropShadow();
                    shadow.setNColor(0x00000000);
                    shadow.setFSize(0);
                    shadow.setFDistance(0);
                    shadow.setFAngle(0);
                    textLayerDst.setDropShadow(shadow);
                    textLayerDst.setVerticalLayout(false);

                }
                else{
                    // For a real template the style id is always stored. The look properties are
                    // copied from the engine's flower description only when one is found. If the
                    // lookup returns null, the layer keeps its previous colours, stroke,
                    // background, spacing, shadow and layout.
                    textLayerDst.setCgStyleId(cgStyleId);
                    XEditCGFlowerDescription.Flower flower = XEditEngine.getInstance().getCGFlower(cgStyleId);
                    if(flower != null){
                        textLayerDst.setNFillColor(flower.getFillColor());
                        textLayerDst.setNStrokeColor(flower.getStrokeColor());
                        textLayerDst.setFStrokeWidth(flower.getStrokeWidth());
                        textLayerDst.setBgEnabled(flower.isBgEnabled());
                        textLayerDst.setNBgFillColor(flower.getBgFillColor());
                        textLayerDst.setFKerning(flower.getKerning());
                        textLayerDst.setFLineHeight(flower.getLineHeight());
                        DropShadow shadow = new DropShadow();
                        // A flower without a shadow gets a new zeroed shadow rather than keeping
                        // the layer's old one. A previous template's shadow therefore does not
                        // survive a switch to a flower that defines none.
                        if(flower.getShadow() != null){
                            shadow.setNColor(flower.getShadow().getColor());
                            shadow.setFSize(flower.getShadow().getSize());
                            shadow.setFDistance(flower.getShadow().getDistance());
                            shadow.setFAngle(flower.getShadow().getAngle());
                        }
                        else{
                            shadow.setNColor(0);
                            shadow.setFSize(0);
                            shadow.setFDistance(0);
                            shadow.setFAngle(0);
                        }
                        textLayerDst.setDropShadow(shadow);
                        textLayerDst.setVerticalLayout(flower.isVerticalLayout());
                    }
                }
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                // Reported as a CG change, not a text change.
                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }
        });

        this.styleChangeView = view.findViewById(R.id.xedit_cg_edit_style_change_view);
        this.styleChangeView.setListener(new XEditCGStyleChangeView.OnCGStyleChangeListener() {
            @Override
            public void onCGStyleTextAlphaChanged(float fAlpha) {

            }

            // Text colour changes only the fill colour of the selected layer. The stroke and
            // background colours are left as they were.
            @Override
            public void onCGStyleTextColorChanged(int color) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setNFillColor(color);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);

            }

            @Override
            public void onCGStyleTextSizeChanged(int size) {

            }

            @Override
            public void onCGStyleBorderDisabled() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // Turning the border off zeroes both its width and its colour, so a later colour
                // pick starts from width 0.
                textLayerDst.setFStrokeWidth(0);
                textLayerDst.setNStrokeColor(0);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleBorderColorChanged(int color) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setNStrokeColor(color);
                // Picking a border colour while the border is off (width 0 or less) also sets the
                // width to 5 so the colour becomes visible. A width that is already positive, for
                // example 2.5, is kept.
                if(textLayerDst.getFStrokeWidth() <= 0){
                    textLayerDst.setFStrokeWidth(5);
                }
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleBorderWidthChanged(float fWidth) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setFStrokeWidth(fWidth);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                // Border width, shadow blur, distance and angle, kerning and line height are all
                // sent with both flags false. Discrete choices such as colours, on/off toggles,
                // alignment and font send cgChanged true. New handlers should follow the same
                // split.
                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, false);
            }

            @Override
            public void onCGStyleShadowDisabled() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // Reuses the copied layer's shadow when it has one and creates one otherwise. All
                // four shadow values are then zeroed rather than the shadow being removed.
                DropShadow shadow = textLayerDst.getDropShadow();
                if(shadow == null){
                    shadow = new DropShadow();
                }
                shadow.setNColor(0x00000000);
                shadow.setFSize(0);
                shadow.setFDistance(0);
                shadow.setFAngle(0);
                textLayerDst.setDropShadow(shadow);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleShadowColorChanged(int color) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                DropShadow shadow = textLayerDst.getDropShadow();
                if(shadow == null){
                    shadow = new DropShadow();
                }
                // Only the shadow colour changes. Size, distance and angle keep their copied
                // values, so a shadow that was switched off stays invisible in size until those
                // are raised.
                shadow.setNColor(color);
                textLayerDst.setDropShadow(shadow);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleShadowBlurChanged(float fBlur) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                DropShadow shadow = textLayerDst.getDropShadow();
                if(shadow == null){
                    shadow = new DropShadow();
                }
                // Blur is stored as the shadow's size.
                shadow.setFSize(fBlur);
                textLayerDst.setDropShadow(shadow);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, false);
            }

            @Override
            public void onCGStyleShadowRangeChanged(int range) {

            }

            @Override
            public void onCGStyleShadowDistanceChanged(int distance) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                DropShadow shadow = textLayerDst.getDropShadow();
                if(shadow == null){
                    shadow = new DropShadow();
                }
                // The int distance from the control is widened to the float field. Angle below is
                // handled the same way.
                shadow.setFDistance(distance);
                textLayerDst.setDropShadow(shadow);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, false);
            }

            @Override
            public void onCGStyleShadowRotateChanged(int angle) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                DropShadow shadow = textLayerDst.getDropShadow();
                if(shadow == null){
                    shadow = new DropShadow();
                }
                shadow.setFAngle(angle);
                textLayerDst.setDropShadow(shadow);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, false);
            }

            @Override
            public void onCGStyleLayoutLeftChanged() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // Horizontal layouts: left, centre and right set the matching alignment and switch
                // vertical layout off.
                textLayerDst.setHorizontalTextAlign(EHorizontalTextAlign.EHorizontalTextAlign_Left);
                textLayerDst.setVerticalLayout(false);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleLayoutCenterHorizontalChanged() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setHorizontalTextAlign(EHorizontalTextAlign.EHorizontalTextAlign_Center);
                textLayerDst.setVerticalLayout(false);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleLayoutRightChanged() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setHorizontalTextAlign(EHorizontalTextAlign.EHorizontalTextAlign_Right);
                textLayerDst.setVerticalLayout(false);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleLayoutTopChanged() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setHorizontalTextAlign(EHorizontalTextAlign.EHorizontalTextAlign_Left);
                // The vertical buttons reuse the horizontal alignment values. Top is stored as
                // Left plus vertical layout, centre-vertical as Center plus vertical, and bottom
                // as Right plus vertical.
                textLayerDst.setVerticalLayout(true);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleLayoutCenterVerticalChanged() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setHorizontalTextAlign(EHorizontalTextAlign.EHorizontalTextAlign_Center);
                textLayerDst.setVerticalLayout(true);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleLayoutBottomChanged() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setHorizontalTextAlign(EHorizontalTextAlign.EHorizontalTextAlign_Right);
                textLayerDst.setVerticalLayout(true);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleLayoutRowSpacingChanged(int kerning) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // The row-spacing control writes the layer's kerning, and the line-spacing control
                // below writes its line height. Each int value is widened to a float.
                textLayerDst.setFKerning(kerning);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, false);
            }

            @Override
            public void onCGStyleLayoutLineSpacingChanged(int lineHeight) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                textLayerDst.setFLineHeight(lineHeight);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, false);
            }

            @Override
            public void onCGStyleLayoutBoldChanged() {

            }

            @Override
            public void onCGStyleLayoutUnderlineChanged() {

            }

            @Override
            public void onCGStyleLayoutBiasChanged() {

            }

            @Override
            public void onCGStyleBackgroundDisabled() {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // Disabling the background also sets its colour to 0.
                textLayerDst.setBgEnabled(false);
                textLayerDst.setNBgFillColor(0);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }

            @Override
            public void onCGStyleBackgroundColorChanged(int color, boolean isPreview) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // Any background colour pick turns the background on. A preview pick reports
                // cgChanged false and a final pick reports true, so the listener can tell them
                // apart only by that flag.
                textLayerDst.setBgEnabled(true);
                textLayerDst.setNBgFillColor(color);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, !isPreview);
            }
        });

        this.fontSelectView = view.findViewById(R.id.xedit_cg_edit_font_select_view);
        this.fontSelectView.setListener(new XEditCGFontSelectView.OnCGFontSelectListener() {
            @Override
            public void onCGFontTemplateSelect(String fontFamily) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // The chosen font family replaces the one on the selected layer. The other layers
                // keep their fonts.
                textLayerDst.setFontFamily(fontFamily);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChanged(cgClipSettingsNew, false, true);
            }
        });

        this.animationSelectView = view.findViewById(R.id.xedit_cg_edit_animation_select_view);
        this.animationSelectView.setListener(new XEditCGAnimationSelectView.OnCGAnimationSelectListener() {
            @Override
            public void onCGAnimationEnterTemplateChanged(String cgAnimatorId, long duration) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // The empty enter template clears the id and sets the duration to 0. Any other
                // template stores both its id and its duration. The stay (loop) animator is always
                // cleared, because enter or exit animations and a loop animation are kept apart.
                // The loop handler clears both enter and exit in turn.
                if(cgAnimatorId.equals(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID)){
                    textLayerDst.setEnterCGAnimatorId(null);
                    textLayerDst.setNEnterDuration(0);
                }
                else{
                    textLayerDst.setEnterCGAnimatorId(cgAnimatorId);
                    textLayerDst.setNEnterDuration(duration);
                }
                textLayerDst.setStayCGAnimatorId(null);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                // Animation edits use their own callbacks, which carry the layer index, instead of
                // onCGClipChanged.
                onCGEditListener.onCGClipChangeByEnterAnimation(cgClipSettingsNew, currentTextLayerIndex);
            }

            @Override
            public void onCGAnimationEnterDurationChanged(long duration) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // A duration change keeps the current enter animator id and the cleared or set
                // stay id. Only the length changes, for example from 500 to 800.
                textLayerDst.setNEnterDuration(duration);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChangeByEnterAnimation(cgClipSettingsNew, currentTextLayerIndex);
            }

            @Override
            public void onCGAnimationExitTemplateChanged(String cgAnimatorId, long duration) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // Same rules as the enter template: the empty id maps to null with duration 0, and
                // the stay animator is always cleared.
                if(cgAnimatorId.equals(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID)){
                    textLayerDst.setExitCGAnimatorId(null);
                    textLayerDst.setNExitDuration(0);
                }
                else{
                    textLayerDst.setExitCGAnimatorId(cgAnimatorId);
                    textLayerDst.setNExitDuration(duration);
                }
                textLayerDst.setStayCGAnimatorId(null);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChangeByExitAnimation(cgClipSettingsNew, currentTextLayerIndex);
            }

            @Override
            public void onCGAnimationExitDurationChanged(long duration) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // Only the exit length changes. The exit animator id and the other animations stay
                // as copied.
                textLayerDst.setNExitDuration(duration);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChangeByExitAnimation(cgClipSettingsNew, currentTextLayerIndex);
            }

            @Override
            public void onCGAnimationLoopTemplateChanged(String cgAnimatorId) {
                if(onCGEditListener == null){
                    return;
                }

                ICGSettings cgClipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                ICGSettings cgClipSettingsNew = xedit.createCGSettings();
                if(cgClipSettings == null || cgClipSettingsNew == null){
                    return;
                }

                cgClipSettings.copyTo(cgClipSettingsNew);
                CGTextLayer textLayerSrc = cgClipSettings.getCGTextLayer(currentTextLayerIndex);
                CGTextLayer textLayerDst = new CGTextLayer();
                textLayerDst.copyFrom(textLayerSrc);
                // A loop animation removes both enter and exit animations and zeroes their
                // durations. Unlike the enter and exit handlers, the id is stored as given, with
                // no check against the empty template id.
                textLayerDst.setStayCGAnimatorId(cgAnimatorId);
                textLayerDst.setEnterCGAnimatorId(null);
                textLayerDst.setNEnterDuration(0);
                textLayerDst.setExitCGAnimatorId(null);
                textLayerDst.setNExitDuration(0);
                cgClipSettingsNew.setCGTextLayer(currentTextLayerIndex, textLayerDst);

                onCGEditListener.onCGClipChangeByStayAnimation(cgClipSettingsNew, currentTextLayerIndex);
            }
        });

        this.applyAllCurrentTypeImageView = view.findViewById(R.id.xedit_cg_edit_apply_all_current_type_iv);
        this.applyAllCurrentTypeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if(onCGEditListener != null){
                    // Only the current layer index is passed. Which clips and properties receive
                    // this layer's look is decided by the listener.
                    onCGEditListener.onCGClipApplyAllCurrentTypeClicked(currentTextLayerIndex);
                }

            }
        });

        this.applyAllImageView = view.findViewById(R.id.xedit_cg_edit_apply_all_iv);
        this.applyAllImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if(onCGEditListener != null){
                    // Same as the button above, but for the apply-to-all action, again keyed only
                    // by the current layer index.
                    onCGEditListener.onCGClipApplyAllClicked(currentTextLayerIndex);
                }

            }
        });

    }

    /**
     * Subscribes to font-refresh events on the app's bus and reloads the font list. observeOn
     * switches to the main thread, so refreshFonts touches its views on the UI thread whichever
     * thread posts the event.
     */
    private void initRegister() {

        this.fontDisposable = XEditRxBus.getInstance().toObserverable(XEditRefreshCGFontsEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditRefreshCGFontsEvent>() {
                    @Override
                    public void accept(XEditRefreshCGFontsEvent event) throws Exception {
                        if(fontSelectView != null){
                            fontSelectView.refreshFonts();
                        }
                    }
                });

    }

    /**
     * Makes the text field focusable, focuses it and puts the cursor after the last character: a
     * five-character text gets selection 5. It then asks the activity window to keep the soft
     * keyboard visible. The window call is skipped when the fragment is not attached.
     */
    private void showKeyboard(){
        this.textEditText.setFocusable(true);
        this.textEditText.setFocusableInTouchMode(true);
        this.textEditText.requestFocus();
        this.textEditText.setSelection(this.textEditText.getText().length());
        if(getActivity() != null){
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns the editor to its starting state: keyboard hidden, first type tab selected with only
     * the floor panel shown, style and animation panels reset, layer 0. It then calls
     * onCGEditCompleted. The confirm button calls it before hiding the fragment.
     */
    public void reset() {
        this.textEditText.clearFocus();
        // The keyboard is hidden explicitly through InputMethodManager with the field's window
        // token. This is skipped if the service lookup returns null.
        final InputMethodManager imm = (InputMethodManager)this.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(this.textEditText.getWindowToken(), 0);
        }
        // notifyDataSetChanged redraws the tab strip so the FLOOR highlight shows after
        // setSelectedType.
        this.typeAdapter.setSelectedType(types.get(0));
        this.typeAdapter.notifyDataSetChanged();
        this.floorSelectView.setVisibility(View.VISIBLE);
        this.flowerSelectView.setVisibility(View.GONE);
        this.styleChangeView.setVisibility(View.GONE);
        this.styleChangeView.reset();
        this.fontSelectView.setVisibility(View.GONE);


        // Visibility is read before it is cleared below. A visible animation panel means
        // animations were being previewed, so playback is stopped. The stop only happens when a
        // listener is set.
        if(this.animationSelectView.getVisibility() == View.VISIBLE){
            // 退出CG编辑时判断animationSelectView是否显示，若显示说明刚才在切换动画，这里需要停止动画预览
            if(onCGEditListener != null){
                XEditEngine.getInstance().stop();
            }
        }
        this.animationSelectView.setVisibility(View.GONE);
        this.animationSelectView.reset();
        this.currentTextLayerIndex = 0;

        if(this.onCGEditListener != null){
            this.onCGEditListener.onCGEditCompleted();
        }

    }

    /**
     * Disposes the font subscription made in onViewCreated so events stop reaching this fragment's
     * views once they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(this.fontDisposable != null){
            this.fontDisposable.dispose();
        }
    }

    /**
     * Callbacks through which the fragment reports edits. The fragment does not write settings
     * back to the engine itself, so every change reaches the clip only through these methods.
     */
    public interface OnCGEditListener{
        /**
         * textChanged is true only for edits from the text field. cgChanged is true for discrete
         * style, flower and font choices, and false for text edits, slider-style adjustments and
         * background colour previews.
         */
        void onCGClipChanged(ICGSettings settings, boolean textChanged, boolean cgChanged);
        void onCGClipFloorTemplateChanged(XEditCGFloorTemplate template);
        /**
         * Enter, exit and loop changes carry the full new settings together with the index of the
         * layer that was edited.
         */
        void onCGClipChangeByEnterAnimation(ICGSettings settings, int textLayerIndex);
        void onCGClipChangeByExitAnimation(ICGSettings settings, int textLayerIndex);
        void onCGClipChangeByStayAnimation(ICGSettings settings, int textLayerIndex);
        /**
         * Sent by reset after the views return to their defaults, including when the confirm
         * button closes the editor.
         */
        void onCGEditCompleted();
        /**
         * The apply-all actions send only the current layer index and no settings. The implementer
         * reads the clip's state itself.
         */
        void onCGClipApplyAllCurrentTypeClicked(int textLayerIndex);
        void onCGClipApplyAllClicked(int textLayerIndex);
    }
}
