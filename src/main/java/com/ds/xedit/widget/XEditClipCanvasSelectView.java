/*
 * A background picker panel for a clip's canvas, with three tabs: solid color, blur and image.
 * Each tab shows one of three containers, draws its own label in white and dims the other two
 * labels. User actions go to a ClipCanvasSelectViewListener, either as a CanvasType plus an int
 * value or as add-local, template, apply-all and done events. The only engine calls here are
 * reads. updateSelectedType reads a clip's current mode from XEditEngine and copies the tab,
 * color, blur progress and image selection back into the views. init wires every control and then
 * starts loading background templates, showing downloaded caches if the query fails.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.EBackgroundMode;
import com.ds.xedit.jni.IAVMedia;
import com.ds.xedit.jni.IBackgroundMedia;
import com.ds.xedit.jni.IImageMedia;
import com.ds.xedit.jni.IMedia;
import com.ds.xedit.ui.adapter.XEditBackgroundTemplateAdapter;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCanvasColorSelectAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 裁剪 背景选择
 */
public class XEditClipCanvasSelectView extends LinearLayout {

    /**
     * Kinds of canvas reported through onClipCanvasSelected. The int is an ARGB color for COLOR
     * and the seek bar progress for BLUR. This view only ever sends COLOR and BLUR; image choices
     * go through the add-local and template callbacks instead.
     */
    public enum CanvasType {
        COLOR, BLUR, IMAGE
    }

    /**
     * Fixed palette of 17 opaque ARGB swatches, given to the color adapter once at the end of
     * init. The first entry equals Color.BLACK, the same value the clear action sends.
     */
    private final static List<Integer> colors = new ArrayList<>(Arrays.asList(
            0xFF000000, 0xFFFE0000, 0xFFFF4C01, 0xFFFF6600, 0xFFFFA600, 0xFFFFE51A, 0xFF73FF00, 0xFF00FF01,
            0xFF00FF7F, 0xFF0166FF, 0xFF120AFB, 0xFFA329CC, 0xFF8C08F1, 0xFFFFFFFF, 0xFF333333,
            0xFF666666, 0xFF999999
    ));

    private LinearLayout blurContainer;
    private SeekBar blurSeekBar;

    private RecyclerView colorRecyclerView;
    private XEditCanvasColorSelectAdapter colorAdapter;

    private RecyclerView imageRecyclerView;
    private XEditBackgroundTemplateAdapter imageAdapter;

    private TextView applyAllTextView;
    private TextView colorTextView;
    private TextView blurTextView;
    private TextView imageTextView;

    private Context context;
    private ClipCanvasSelectViewListener listener;

    /**
     * Set when the clear item in the image list is tapped and a listener exists. The next Solid
     * sync then keeps the current tab visible instead of switching to the color tab, and resets
     * the flag.
     */
    private boolean lastIsClearCanvas = false; // 上次是否选择清除画布
    /**
     * Replaced with a new list on each query result. onBackgroundTemplateDownloaded looks up
     * entries here by background id.
     */
    private List<XEditBackgroundTemplate> backgrounds = new ArrayList<>();

    private ImageButton sureImageButton;

    public XEditClipCanvasSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipCanvasSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipCanvasSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(ClipCanvasSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing if the engine reports no mode for the clip. The Solid and Blur branches both
     * clear the image adapter's selection, so a stale template or local image stays unhighlighted
     * while another mode is active.
     */
    public void updateSelectedType(XEditClipSource clipSource) {
        EBackgroundMode backgroundMode = XEditEngine.getInstance().getClipCanvasMode(clipSource);
        if (backgroundMode == null) return;

        switch (backgroundMode) {
            case EBackgroundMode_Solid:
                // After a clear, the engine reports Solid black, but the user is still on the
                // image tab, so the tab switch is skipped for that one sync.
                if (!lastIsClearCanvas) {
                    // 显示color
                    blurContainer.setVisibility(View.GONE);
                    imageRecyclerView.setVisibility(View.GONE);
                    colorRecyclerView.setVisibility(View.VISIBLE);

                    colorTextView.setTextColor(Color.WHITE);
                    blurTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                    imageTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                }
                lastIsClearCanvas = false;

                imageAdapter.setLocalBackgroundPath(null);
                imageAdapter.setSelectedTemplateId(null);
                imageAdapter.notifyDataSetChanged();

                // The color adapter's selection follows the engine's current solid color. The
                // color tab later re-sends this value when it is tapped.
                colorAdapter.setSelectedColor(XEditEngine.getInstance().getClipCanvasSolidColor(clipSource));
                colorAdapter.notifyDataSetChanged();
                break;

            case EBackgroundMode_Blur:
                // 显示blur
                colorRecyclerView.setVisibility(View.GONE);
                imageRecyclerView.setVisibility(View.GONE);
                blurContainer.setVisibility(View.VISIBLE);

                blurTextView.setTextColor(Color.WHITE);
                colorTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                imageTextView.setTextColor(Color.parseColor("#80FFFFFF"));

                // Drops any image highlight while the blur mode is active. The blur radius is then
                // pushed into the seek bar by code, which the seek bar listener ignores.
                imageAdapter.setLocalBackgroundPath(null);
                imageAdapter.setSelectedTemplateId(null);
                imageAdapter.notifyDataSetChanged();

                // blur
                blurSeekBar.setProgress(XEditEngine.getInstance().getClipCanvasBlurRadius(clipSource));
                break;

            case EBackgroundMode_Image:
                // 显示图片
                colorRecyclerView.setVisibility(View.GONE);
                blurContainer.setVisibility(View.GONE);
                imageRecyclerView.setVisibility(View.VISIBLE);

                imageTextView.setTextColor(Color.WHITE);
                colorTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                blurTextView.setTextColor(Color.parseColor("#80FFFFFF"));

                // Holds either a background template id or a local file path.
                // XEditEngine.isBackgroundTemplate decides which one it is below.
                String path = null; // 模板id 或 本地路径
                // A nonzero reference id means the engine holds a media object for the image. AV
                // and image media give a file path, and background media give a template id. Other
                // media types, or a failed cast, leave path null. An id of zero falls back to the
                // stored local path or template id.
                long imageMediaId = XEditEngine.getInstance().getClipCanvasReferenceMediaId(clipSource);
                if (imageMediaId != 0) {
                    IMedia imageMedia = XEditEngine.getInstance().getMediaById(imageMediaId);
                    if (imageMedia != null) {
                        switch (imageMedia.getMediaType()) {
                            case EMediaType_AV:
                                IAVMedia avMedia = IAVMedia.dynamic_cast(imageMedia);
                                if (avMedia != null) {
                                    path = avMedia.getPath();
                                }
                                break;

                            case EMediaType_Image:
                                IImageMedia iImageMedia = IImageMedia.dynamic_cast(imageMedia);
                                if (iImageMedia != null) {
                                    path = iImageMedia.getPath();
                                }
                                break;

                            case EMediaType_Background:
                                IBackgroundMedia iBackgroundMedia = IBackgroundMedia.dynamic_cast(imageMedia);
                                if (iBackgroundMedia != null) {
                                    path = iBackgroundMedia.getBackgroundId();
                                }
                                break;
                        }
                    }
                } else {
                    // 本地导入(模板)
                    path = XEditEngine.getInstance().getClipCanvasImageLocalPathOrTemplateId(clipSource);
                }
                // The tab has already been switched at this point, but if no path resolves, the
                // adapter keeps its previous selection and is not refreshed.
                if (path == null) return;

                // Exactly one of the two selection fields is set and the other is cleared, so at
                // most one item in the image list is highlighted.
                if (XEditEngine.isBackgroundTemplate(path)) {
                    // 模板
                    imageAdapter.setSelectedTemplateId(path);
                    imageAdapter.setLocalBackgroundPath(null);
                } else {
                    // 本地
                    imageAdapter.setLocalBackgroundPath(path);
                    imageAdapter.setSelectedTemplateId(null);
                }
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Must run before updateSelectedType, because it assigns every view and adapter that method
     * touches. Templates are queried last because the query callbacks use imageAdapter.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_canvas_select_layout, this);

        applyAllTextView = findViewById(R.id.xedit_clip_canvas_select_apply_all_tv);
        applyAllTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipCanvasApplyAllClicked();
                }
            }
        });

        colorRecyclerView = findViewById(R.id.xedit_clip_canvas_color_select_rv);

        // Horizontal list that smooth-scrolls a tapped item to the center, with 3dp left and right
        // offsets around each swatch.
        XEditLinearLayoutManager layoutManager = new XEditLinearLayoutManager(context, XEditLinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollToCenter(true);
        colorRecyclerView.setLayoutManager(layoutManager);
        colorRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 3.0f), 0, PixelUtil.dp2px(context, 3.0f), 0));

        colorAdapter = new XEditCanvasColorSelectAdapter();
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new XEditCanvasColorSelectAdapter.OnItemClickListener() {
            @Override
            public void onColorClicked(int color) {
                if (listener != null) {
                    listener.onClipCanvasSelected(CanvasType.COLOR, color);
                }
            }
        });

        blurContainer = findViewById(R.id.xedit_clip_canvas_blur_change_container);
        blurSeekBar = findViewById(R.id.xedit_clip_canvas_blur_change_sb);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are forwarded. setProgress calls from updateSelectedType
                // arrive with fromUser false, so syncing from the engine does not echo back to the
                // listener.
                if (fromUser) {
                    if (listener != null) {
                        listener.onClipCanvasSelected(CanvasType.BLUR, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imageRecyclerView = findViewById(R.id.xedit_clip_canvas_image_select_rv);
        XEditLinearLayoutManager imageLayoutManager = new XEditLinearLayoutManager(context, XEditLinearLayoutManager.HORIZONTAL, false);
        imageLayoutManager.setSmoothScrollToCenter(true);
        imageRecyclerView.setLayoutManager(imageLayoutManager);
        imageRecyclerView.setClipToPadding(true);
        imageRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2.0f), 0, PixelUtil.dp2px(context, 2.0f), 0));
        imageAdapter = new XEditBackgroundTemplateAdapter(context);
        imageAdapter.setOnItemClickListener(new XEditBackgroundTemplateAdapter.OnItemClickListener() {
            @Override
            public void onBackgroundClearClicked() {
                if (listener != null) {
                    // A clear is reported as COLOR with opaque black rather than as its own event.
                    lastIsClearCanvas = true;
                    // 传递黑色代表清除
                    listener.onClipCanvasSelected(CanvasType.COLOR, Color.BLACK);
                }
            }

            @Override
            public void onBackgroundAddLocalClicked() {
                if (listener != null) {
                    listener.onClipCanvasAddLocalClicked();
                }
            }

            @Override
            public void onBackgroundTemplateDownloaded(XEditBackgroundTemplate template) {
                // Refreshes the download state of the first template with the same background id.
                // If nothing matches, the list is left unchanged.
                for (XEditBackgroundTemplate bg : backgrounds) {
                    if (bg.getBackgroundId().equals(template.getBackgroundId())) {
                        bg.refreshDownloadState();
                        break;
                    }
                }
            }

            @Override
            public void onBackgroundTemplateClicked(XEditBackgroundTemplate bg) {
                if (listener != null) {
                    listener.onClipCanvasAddTemplateClicked(bg);
                }
            }
        });
        imageRecyclerView.setAdapter(imageAdapter);

        colorTextView = findViewById(R.id.xedit_clip_canvas_select_color_tv);
        // Besides switching tabs, tapping re-sends the adapter's selected color, so returning from
        // blur or image reapplies the last chosen color.
        colorTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                blurContainer.setVisibility(GONE);
                imageRecyclerView.setVisibility(GONE);
                colorRecyclerView.setVisibility(VISIBLE);

                colorTextView.setTextColor(Color.WHITE);
                blurTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                imageTextView.setTextColor(Color.parseColor("#80FFFFFF"));

                // 更新选中颜色
                if (listener != null) {
                    listener.onClipCanvasSelected(CanvasType.COLOR, colorAdapter.getSelectedColor());
                }
            }
        });

        blurTextView = findViewById(R.id.xedit_clip_canvas_select_blur_tv);
        // Re-sends the seek bar's current progress, so switching back to blur reapplies the last
        // radius.
        blurTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                colorRecyclerView.setVisibility(GONE);
                imageRecyclerView.setVisibility(GONE);
                blurContainer.setVisibility(VISIBLE);

                blurTextView.setTextColor(Color.WHITE);
                colorTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                imageTextView.setTextColor(Color.parseColor("#80FFFFFF"));

                if (listener != null) {
                    listener.onClipCanvasSelected(CanvasType.BLUR, blurSeekBar.getProgress());
                }
            }
        });

        imageTextView = findViewById(R.id.xedit_clip_canvas_select_image_tv);
        // Only switches the visible list. The canvas changes later, when a template, a local image
        // or clear is picked.
        imageTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                colorRecyclerView.setVisibility(GONE);
                blurContainer.setVisibility(GONE);
                imageRecyclerView.setVisibility(VISIBLE);

                imageTextView.setTextColor(Color.WHITE);
                colorTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                blurTextView.setTextColor(Color.parseColor("#80FFFFFF"));
            }
        });

        sureImageButton = findViewById(R.id.xedit_clip_canvas_select_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipCanvasSelectCompleted();
                }
            }
        });

        // 更新颜色列表
        colorAdapter.update(colors, false);

        // 加载背景模板
        queryBackgrounds();
    }

    private void queryBackgrounds() {
        // On success the result is copied into backgrounds and shown. On failure the locally
        // downloaded template caches are shown instead, so the image tab still lists templates
        // offline.
        XEditServiceManager.getInstance().getService().queryBackgrounds(1, 10000, new XEditBaseApiCallBack<List<XEditBackgroundTemplate>>() {
            @Override
            public void onSuccess(List<XEditBackgroundTemplate> data) {
                backgrounds = new ArrayList<>(data);
                imageAdapter.update(backgrounds, false);
            }

            @Override
            public void onFailure(XEditApiError error) {
                // 加载缓存
                List<XEditBackgroundTemplate> caches = XEditBackgroundTemplate.getDownloadedCaches();
                backgrounds = new ArrayList<>(caches);
                imageAdapter.update(backgrounds, false);
            }
        });
    }


    // listener
    public interface ClipCanvasSelectViewListener {
        /**
         * value is an ARGB color for COLOR and a blur progress for BLUR.
         */
        void onClipCanvasSelected(CanvasType type, int value);

        void onClipCanvasAddLocalClicked();

        void onClipCanvasAddTemplateClicked(XEditBackgroundTemplate bg);

        /**
         * Fired by the confirm image button.
         */
        void onClipCanvasSelectCompleted();

        /**
         * Fired by the apply-all text, with no payload; the receiver decides what to copy.
         */
        void onClipCanvasApplyAllClicked();
    }
}
