/*
 * Full-screen dialog that previews one media image and lets the user select it, collect or
 * uncollect it, or use it. All of its inputs come from arguments that are read once in onStart,
 * guarded by dataInitialized. The controls are then bound and the image is loaded with Glide, from
 * the local file when it exists and otherwise from the media URL. Clicks are forwarded to
 * OnImagePreviewListener. For collect, the fragment only forwards the request, and the host
 * reports the outcome back through updateImageCollect, which refreshes the button.
 */
package com.ds.xedit.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.photoview.PhotoView;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class XEditImagePreviewFragment extends XEditBaseFullDialogFragment {
    /**
     * Argument keys. Each value is read only if it has the expected type (XEditMedia, ChooseType,
     * an ArrayList of ids, Integer); any other value is ignored and the field keeps its default.
     */
    static final String KEY_IMAGE_PREVIEW_MEDIA = "com.ds.xedit.IMAGE_PREVIEW_MEDIA";
    static final String KEY_IMAGE_PREVIEW_COLLECT_ENABLED = "com.ds.xedit.IMAGE_PREVIEW_COLLECT_ENABLED";
    static final String KEY_IMAGE_PREVIEW_CHOOSE_TYPE = "com.ds.xedit.IMAGE_PREVIEW_CHOOSE_TYPE";
    static final String KEY_IMAGE_PREVIEW_SELECTED_MEDIAS_ID = "com.ds.xedit.IMAGE_PREVIEW_SELECTED_MEDIAS_ID";
    static final String KEY_IMAGE_PREVIEW_BACKGROUND = "com.ds.xedit.IMAGE_PREVIEW_BACKGROUND";

    /**
     * Stays 0 when no background argument is given, and a color int of 0 is fully transparent.
     */
    private int backgroundColor;
    /**
     * onStart runs each time the dialog becomes visible again; this flag stops a second pass from
     * re-reading arguments and overwriting selectedCount and the button states the user has
     * changed.
     */
    private boolean dataInitialized = false;
    private boolean collectEnabled = false;
    private ChooseType chooseType = ChooseType.MULTI;
    private boolean defaultSelected = false;
    /**
     * Number shown in the add label. It starts as the size of the passed id list and moves by one
     * on each select toggle.
     */
    private int selectedCount;
    private XEditMedia media;
    private ImageButton selectedButton;
    private PhotoView photoView;
    private RadioButton collectButton;
    private TextView useTextView;
    private OnImagePreviewListener onImagePreviewListener;

    public void setOnImagePreviewListener(OnImagePreviewListener listener) {
        this.onImagePreviewListener = listener;
    }

    /**
     * MULTI shows the select toggle and an add label with the count; SINGLE hides the toggle and
     * shows a plain use label.
     */
    public enum ChooseType {
        MULTI,
        SINGLE
    }

    public interface OnImagePreviewListener {
        void onImageSelectClick(XEditMedia image);
        void onImageCancelSelectClick(XEditMedia image);
        void onImageCollectClick(XEditMedia image, XEditImagePreviewFragment imagePreviewFragment);
        void onImageUncollectClick(XEditMedia image, XEditImagePreviewFragment imagePreviewFragment);
        void onImageUseClick(XEditMedia image);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_image_preview_layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (dataInitialized) return;

        if (getArguments() != null) {
            collectEnabled = getArguments().getBoolean(KEY_IMAGE_PREVIEW_COLLECT_ENABLED, false);
            Serializable chooseType = getArguments().getSerializable(KEY_IMAGE_PREVIEW_CHOOSE_TYPE);
            if (chooseType instanceof ChooseType) {
                this.chooseType = (ChooseType) chooseType;
            }

            Serializable image = getArguments().getSerializable(KEY_IMAGE_PREVIEW_MEDIA);
            if (image instanceof XEditMedia) {
                this.media = (XEditMedia) image;
            }

            Serializable bg = getArguments().getSerializable(KEY_IMAGE_PREVIEW_BACKGROUND);
            if (bg instanceof Integer) {
                this.backgroundColor = (Integer) bg;
            }
        }

        // With no usable media, an error dialog is shown and closing it dismisses the preview.
        // dataInitialized stays false, so a later onStart runs this check again.
        if (media == null) {
            XEditBaseResultDialog.showError(context, "无效的素材", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    dismiss();
                }
            });
            return;
        }

        if (getArguments() != null) {
            Serializable s = getArguments().getSerializable(KEY_IMAGE_PREVIEW_SELECTED_MEDIAS_ID);
            // The list is cast unchecked and its elements are treated as ids. For example, with
            // ids ["a","b"] and media id "b", defaultSelected becomes true and selectedCount
            // becomes 2, so the label starts as add(2).
            if (s instanceof ArrayList) {
                ArrayList<String> selectedMediasID = (ArrayList<String>) s;
                for (String mediaID : selectedMediasID) {
                    if (mediaID.equals(media.getId())) {
                        defaultSelected = true;
                        break;
                    }
                }

                selectedCount = selectedMediasID.size();
            }
        }

        // initView is passed getView() without a null check, so the view must already exist by
        // onStart.
        initView(getView());
        dataInitialized = true;
    }

    private void initView(View view) {
        view.setBackgroundColor(backgroundColor);

        view.findViewById(R.id.xedit_image_preview_back_iv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        selectedButton = view.findViewById(R.id.xedit_image_preview_selected_ib);
        selectedButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The toggle flips even when no listener is set; in that case selectedCount and
                // the label stay unchanged.
                selectedButton.setSelected(!selectedButton.isSelected());
                if (onImagePreviewListener != null) {
                    if (selectedButton.isSelected()) {
                        onImagePreviewListener.onImageSelectClick(media);
                        // Counted after notifying the listener on select but before it on cancel;
                        // only the label text depends on the count.
                        selectedCount++;
                    }
                    else {
                        selectedCount--;
                        onImagePreviewListener.onImageCancelSelectClick(media);
                    }

                    useTextView.setText("添加("+selectedCount+")");
                }
            }
        });

        selectedButton.setVisibility(chooseType == ChooseType.MULTI ? View.VISIBLE : View.GONE);
        selectedButton.setSelected(defaultSelected);

        photoView = view.findViewById(R.id.xedit_image_preview_pv);
        photoView.setAnimaDuring(200);
        photoView.enable();
        photoView.disableRotate();

        collectButton = view.findViewById(R.id.xedit_image_preview_collect_rb);
        collectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onImagePreviewListener != null) {
                    collectButton.setChecked(!collectButton.isChecked());
                    // Which callback fires depends on media.isCollect(), not on the button's
                    // checked state. The media flag changes only in updateImageCollect, so
                    // repeated clicks before the host answers keep sending the same request.
                    if (media.isCollect()) {
                        onImagePreviewListener.onImageUncollectClick(media, XEditImagePreviewFragment.this);
                    }
                    else {
                        onImagePreviewListener.onImageCollectClick(media, XEditImagePreviewFragment.this);
                    }
                }
            }
        });

        // Hidden unless the arguments enable collecting; the text and checked state still follow
        // the media's collect flag.
        collectButton.setVisibility(collectEnabled ? View.VISIBLE : View.GONE);
        collectButton.setText(media.isCollect() ? "取消收藏" : "收藏");
        collectButton.setChecked(media.isCollect());

        useTextView = view.findViewById(R.id.xedit_image_preview_use_tv);
        useTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The preview is dismissed first, and the listener then receives the same media
                // object that was passed in.
                dismiss();
                if (onImagePreviewListener != null) {
                    onImagePreviewListener.onImageUseClick(media);
                }
            }
        });

        if (chooseType == ChooseType.MULTI) {
            useTextView.setText("添加("+selectedCount+")");
        }
        else {
            useTextView.setText("使用");
        }

        customSubviews();
    }

    private void customSubviews() {
        File f = null;
        // An empty or null path leaves f null, so loading falls back to the URL. For example, a
        // path that is set but points to a deleted file also ends up loading from the URL.
        if (!TextUtils.isEmpty(media.getPath())) {
            f = new File(media.getPath());
        }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Object model;
        // Prefer the local file when it exists, otherwise load from the remote url
        if (f != null && f.exists()) {
            model = f;
        }
        else {
            model = media.getUrl();
        }
        Glide.with(context)
                .load(model)
                .apply(options)
                .into(photoView);
    }

    /**
     * Called by the listener's owner once a collect or uncollect request settles. It needs
     * initView to have run, because collectButton is assigned there.
     */
    public void updateImageCollect(boolean collect) {
        media.setCollect(collect);
        collectButton.setText(media.isCollect() ? "取消收藏" : "收藏");
        collectButton.setChecked(media.isCollect());
    }
}
