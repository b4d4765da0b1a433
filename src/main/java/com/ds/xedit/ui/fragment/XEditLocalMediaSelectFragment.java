/*
 * Lets the user browse and pick local videos and images from the device media store, shown in two
 * three-column grids that sit on top of each other and are switched by two tabs with a small
 * sliding underline. After the view is created the fragment reads the select mode from its
 * arguments, builds the tabs, indicator and grids, and then asks for storage permission. When
 * permission is granted, a background task queries the media store newest first, keeps only rows
 * whose file exists on disk, and hands both lists to the adapters on the main thread. Grid clicks
 * are forwarded to an OnLocalMediaSelectListener set by the host, and previews open in separate
 * fragments whose results flow back into the same adapter. Two bus subscriptions insert freshly
 * recorded media and mirror selections made elsewhere; they are disposed in onDestroyView.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.rxevent.XEditVideoRecordAddEvent;
import com.ds.xedit.rxevent.XEditVideoRecordCompleteEvent;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditLocalMediaSelectAdapter;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditToastHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host-facing picker fragment; the host must call setOnLocalMediaSelectListener for picks to reach
 * it and may call cancelSelectMedia to clear a mark after the view exists.
 */
public class XEditLocalMediaSelectFragment extends Fragment {

    private static final String VIDEO_NAME = MediaStore.Video.Media.DISPLAY_NAME;
    private static final String VIDEO_DATA = MediaStore.Video.Media.DATA;
    private static final String VIDEO_DURATION = MediaStore.Video.Media.DURATION;
    private static final String VIDEO_WIDTH = MediaStore.Video.Media.WIDTH;
    private static final String VIDEO_HEIGHT = MediaStore.Video.Media.HEIGHT;
    /**
     * A raw column name queried next to width and height; it is read only when width or height
     * comes back as zero, and its text is parsed into the two dimensions.
     */
    private static final String VIDEO_SIZE = "resolution";

    private static final String IMAGE_NAME = MediaStore.Images.Media.DISPLAY_NAME;
    private static final String IMAGE_DATA = MediaStore.Images.Media.DATA;
    private static final String IMAGE_WIDTH = MediaStore.Images.Media.WIDTH;
    private static final String IMAGE_HEIGHT = MediaStore.Images.Media.HEIGHT;
    private static final String IMAGE_ORIENTATION = MediaStore.Images.Media.ORIENTATION;

    private static final Uri IMAGE_EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEO_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * Captured in onCreateView and used afterwards for pixel conversion, the permission request,
     * content queries and the views built in code.
     */
    private Context context;

    private RelativeLayout typeContainer;
    private TextView videoTypeTextView;
    private TextView imageTypeTextView;
    private View indicatorView;
    private RecyclerView videoRecyclerView;
    private RecyclerView imageRecyclerView;
    private XEditLocalMediaSelectAdapter videoAdapter;
    private XEditLocalMediaSelectAdapter imageAdapter;

    /**
     * The tab currently shown. It starts as VIDEO to match the indicator that initView first
     * places under the video tab, is changed only by the two tab click listeners, and is read by
     * the add-event handler to decide whether to switch tabs first.
     */
    private XEditMedia.Type mediaType = XEditMedia.Type.VIDEO;
    /**
     * Stays null unless the arguments carry a mode of this type; REPLACE switches previews to
     * single choice and stops "use" from marking the grid.
     */
    private XEditMediaSelectMode selectMode;
    /**
     * Wrapped as synchronized lists because they are filled on the background loading task and
     * also changed on the main thread by the record-complete handler.
     */
    private List<XEditMedia> videoMedias = Collections.synchronizedList(new ArrayList<XEditMedia>());
    private List<XEditMedia> imageMedias = Collections.synchronizedList(new ArrayList<XEditMedia>());

    //事件通知
    private Disposable recordDisposable;
    /**
     * Paired with recordDisposable; both are created in initRegister and disposed in
     * onDestroyView.
     */
    private Disposable addDisposable;

    /**
     * 事件回调
     */
    private OnLocalMediaSelectListener onLocalMediaSelectListener;

    /**
     * Every call site checks this listener for null, so while none is set, select, cancel and
     * "use" events are dropped, and previews get an empty selected-id list.
     */
    public void setOnLocalMediaSelectListener(OnLocalMediaSelectListener onLocalMediaSelectListener) {
        this.onLocalMediaSelectListener = onLocalMediaSelectListener;
    }

    /**
     * Sent to both adapters, so the caller does not need to know the media's type. Both adapters
     * are created in onViewCreated, so this may only be called after the view has been built.
     */
    public void cancelSelectMedia(XEditMedia media) {
        videoAdapter.cancelSelectMedia(media);
        imageAdapter.cancelSelectMedia(media);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored here because onViewCreated and everything it calls read this field rather than
        // calling getContext again.
        context = getContext();
        return inflater.inflate(R.layout.xedit_local_media_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bus callbacks touch the adapters and tab views, which initView builds later in this
        // method. Because observeOn(mainThread) schedules each delivery onto the main looper, no
        // callback runs before this method returns.
        initRegister();
        // The mode must be read before initView, because setRecyclerViews passes selectMode into
        // both adapters when it builds them.
        if (getArguments() != null) {
            Serializable extra = getArguments().getSerializable("com.ds.xedit.KEY_MEDIA_SELECT_MODE");
            if (extra instanceof XEditMediaSelectMode) {
                selectMode = (XEditMediaSelectMode) extra;
            }
        }
        initView(view);
        // Loading waits for this check. Only a grant calls onUserPermissionGranted. A denial shows
        // an error toast, and both grids stay empty until the view is created again.
        TedPermission.with(context)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        onUserPermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        XEditToastHelper.getInstance().showError(context, "没有本地读取权限");
                    }
                })
                .setDeniedMessage(context.getResources().getString(R.string.denied_message))
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Subscribes to two bus event types. Both are observed on the main thread, because the
     * handlers change adapters and views.
     */
    private void initRegister() {
        recordDisposable = XEditRxBus.getInstance()
                .toObserverable(XEditVideoRecordCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditVideoRecordCompleteEvent>() {
                    @Override
                    public void accept(XEditVideoRecordCompleteEvent event) {
                        //拍摄录制完成，更新媒体数据
                        if (event.getMedia().getType() == XEditMedia.Type.VIDEO) {
                            // Inserted at index 0 so the new item sits first, matching the
                            // DATE_ADDED DESC order of the initial query; notifyItemInserted(0)
                            // refreshes just that row. Media of any other type is ignored.
                            videoMedias.add(0, event.getMedia());
                            videoAdapter.notifyItemInserted(0);
                        } else if (event.getMedia().getType() == XEditMedia.Type.IMAGE) {
                            imageMedias.add(0, event.getMedia());
                            imageAdapter.notifyItemInserted(0);
                        }
                    }
                });

        addDisposable = XEditRxBus.getInstance()
                .toObserverable(XEditVideoRecordAddEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditVideoRecordAddEvent>() {
                    @Override
                    public void accept(XEditVideoRecordAddEvent event) {
                        //更新选择状态
                        if (event.getMedia().getType() == XEditMedia.Type.VIDEO) {
                            // callOnClick runs the tab's own listener, so the mode, the indicator
                            // and which grid is visible all change together before the item is
                            // marked.
                            if (mediaType != XEditMedia.Type.VIDEO) {
                                videoTypeTextView.callOnClick();
                            }
                            videoAdapter.selectMedia(event.getMedia());
                        } else if (event.getMedia().getType() == XEditMedia.Type.IMAGE) {
                            if (mediaType != XEditMedia.Type.IMAGE) {
                                imageTypeTextView.callOnClick();
                            }
                            imageAdapter.selectMedia(event.getMedia());
                        }
                        // The host is told as well as the grid, so a selection made elsewhere
                        // shows up in both places.
                        if (onLocalMediaSelectListener != null) {
                            onLocalMediaSelectListener.onMediaSelectClick(event.getMedia());
                        }
                    }
                });
    }

    /**
     * Wires the two tab listeners, then creates the indicator in code and adds it to the tab
     * container, and finally builds the grids. The listeners use indicatorView, which is assigned
     * further down in this method, but they only run on later clicks.
     */
    private void initView(View container) {
        typeContainer = container.findViewById(R.id.xedit_local_media_select_type_container);
        videoTypeTextView = container.findViewById(R.id.xedit_local_media_select_video_type_tv);
        videoTypeTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                XEditLocalMediaSelectFragment.this.mediaType = XEditMedia.Type.VIDEO;
                // Each switch builds fresh layout params (18dp by 2dp, 5dp below the tab), because
                // the rules for the video side (LEFT_OF the center line) and the image side
                // (RIGHT_OF it) differ.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        PixelUtil.dp2px(XEditLocalMediaSelectFragment.this.context, 18),
                        PixelUtil.dp2px(XEditLocalMediaSelectFragment.this.context, 2));
                params.addRule(RelativeLayout.BELOW, R.id.xedit_local_media_select_video_type_tv);
                params.addRule(RelativeLayout.LEFT_OF, R.id.xedit_local_media_select_media_type_container_center_line_view);
                // Half of the gap between the tab width and the indicator width. For example, a
                // 120px tab and a 54px indicator give round(66 / 2) = 33px from the center line,
                // which centers the bar when the tab sits against that line.
                params.rightMargin = Math.round((v.getWidth() - params.width) / 2f);
                params.topMargin = PixelUtil.dp2px(XEditLocalMediaSelectFragment.this.context, 5);
                indicatorView.setLayoutParams(params);
                // The hidden grid is made INVISIBLE rather than GONE, so it keeps its layout and
                // loaded rows while the other grid is shown.
                XEditLocalMediaSelectFragment.this.videoRecyclerView.setVisibility(View.VISIBLE);
                XEditLocalMediaSelectFragment.this.imageRecyclerView.setVisibility(View.INVISIBLE);
            }
        });
        imageTypeTextView = container.findViewById(R.id.xedit_local_media_select_image_type_tv);
        imageTypeTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                XEditLocalMediaSelectFragment.this.mediaType = XEditMedia.Type.IMAGE;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        PixelUtil.dp2px(XEditLocalMediaSelectFragment.this.context, 18),
                        PixelUtil.dp2px(XEditLocalMediaSelectFragment.this.context, 2));
                params.addRule(RelativeLayout.BELOW, R.id.xedit_local_media_select_image_type_tv);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.xedit_local_media_select_media_type_container_center_line_view);
                // Mirror of the video tab: the bar sits right of the center line, so the centering
                // offset becomes leftMargin.
                params.leftMargin = Math.round((v.getWidth() - params.width) / 2f);
                params.topMargin = PixelUtil.dp2px(XEditLocalMediaSelectFragment.this.context, 5);
                indicatorView.setLayoutParams(params);
                XEditLocalMediaSelectFragment.this.imageRecyclerView.setVisibility(View.VISIBLE);
                XEditLocalMediaSelectFragment.this.videoRecyclerView.setVisibility(View.INVISIBLE);
            }
        });
        // The tab has no width yet before layout, so the first position is computed from the
        // measured text width at the tab's text size. For example, 60px of text and a 54px bar
        // give rightMargin round(6 / 2) = 3.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(videoTypeTextView.getTextSize());
        int videoTypeTextWidth = Math.round(paint.measureText(videoTypeTextView.getText().toString()));
        // The indicator exists only in code: a white fill with a 1dp corner radius, placed under
        // the video tab to match the initial mediaType.
        indicatorView = new View(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFFFFFFFF);
        gradientDrawable.setCornerRadius(PixelUtil.dp2px(context, 1));
        indicatorView.setBackground(gradientDrawable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                PixelUtil.dp2px(context, 18),
                PixelUtil.dp2px(context, 2));
        params.addRule(RelativeLayout.BELOW, R.id.xedit_local_media_select_video_type_tv);
        params.addRule(RelativeLayout.LEFT_OF, R.id.xedit_local_media_select_media_type_container_center_line_view);
        params.rightMargin = Math.round((videoTypeTextWidth - params.width) / 2f);
        params.topMargin = PixelUtil.dp2px(context, 5);
        typeContainer.addView(indicatorView, params);
        setRecyclerViews(container);
    }

    /**
     * Both grids get the same setup: three vertical columns, a fixed size, an offset decoration of
     * 10, and an adapter built with selectMode. Every item animation duration is set to zero, so
     * inserts and selection changes show at once without a fade or slide.
     */
    private void setRecyclerViews(View container) {
        videoRecyclerView = container.findViewById(R.id.xedit_local_media_video_select_rv);
        videoRecyclerView.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(10));
        videoRecyclerView.setClipToPadding(false);
        videoAdapter = new XEditLocalMediaSelectAdapter(context, selectMode);
        videoRecyclerView.setAdapter(videoAdapter);
        if (videoRecyclerView.getItemAnimator() != null) {
            videoRecyclerView.getItemAnimator().setChangeDuration(0);
            videoRecyclerView.getItemAnimator().setAddDuration(0);
            videoRecyclerView.getItemAnimator().setMoveDuration(0);
            videoRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        videoAdapter.setOnSelectListener(new XEditLocalMediaSelectAdapter.OnSelectListener() {
            @Override
            public void onRecordClick() {
                // Both grids open the same recorder in ADD mode.
                FragUtil.startVideoRecord(context, XEditVideoRecordFragment.RecordType.ADD);
            }

            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if (onLocalMediaSelectListener != null) {
                    onLocalMediaSelectListener.onMediaSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onLocalMediaSelectListener != null) {
                    onLocalMediaSelectListener.onMediaCancelSelectClick(media);
                }
            }

            // Builds the preview arguments from selectMode. Cutting is enabled only outside
            // REPLACE, and REPLACE gives single choice while any other mode, including null, gives
            // multi choice.
            @Override
            public void onMediaPreviewClick(XEditMedia media) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED", (selectMode != XEditMediaSelectMode.REPLACE));
                bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE", (selectMode == XEditMediaSelectMode.REPLACE) ? XEditVideoPreviewFragment.ChooseType.SINGLE : XEditVideoPreviewFragment.ChooseType.MULTI);
                bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_MEDIA", media);
                bundle.putInt("com.ds.xedit.VIDEO_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                // Only multi choice gets the current selected ids. They come from the host, or
                // from an empty list when no listener is set, so the preview can show what is
                // already picked.
                if (selectMode != XEditMediaSelectMode.REPLACE) {
                    ArrayList<String> selectedIds = new ArrayList<>();
                    bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_SELECTED_MEDIAS_ID", (onLocalMediaSelectListener != null) ? onLocalMediaSelectListener.onGetSelectedMediaIds() : selectedIds);
                }
                XEditVideoPreviewFragment fragment = new XEditVideoPreviewFragment();
                fragment.setArguments(bundle);
                fragment.setOnVideoPreviewListener(new XEditVideoPreviewFragment.OnVideoPreviewListener() {
                    // Select and cancel in the preview are only mirrored into the grid's adapter
                    // here, not forwarded to the host directly.
                    @Override
                    public void onVideoSelectClick(XEditMedia media) {
                        videoAdapter.selectMedia(media);
                    }

                    @Override
                    public void onVideoCancelSelectClick(XEditMedia media) {
                        videoAdapter.cancelSelectMedia(media);
                    }

                    @Override
                    public void onVideoUseClick(XEditMedia media) {
                        // In REPLACE the chosen video goes straight to the host without being
                        // marked in the grid. Otherwise it is marked in the adapter first, then
                        // reported.
                        if (selectMode == XEditMediaSelectMode.REPLACE) {
                            if (onLocalMediaSelectListener != null) {
                                onLocalMediaSelectListener.onMediaSelectClick(media);
                            }
                        } else {
                            videoAdapter.selectMedia(media);
                            if (onLocalMediaSelectListener != null) {
                                onLocalMediaSelectListener.onMediaSelectClick(media);
                            }
                        }
                    }

                    @Override
                    public void onVideoCollectClick(XEditMedia media, XEditVideoPreviewFragment fragment) {

                    }

                    @Override
                    public void onVideoUncollectClick(XEditMedia media, XEditVideoPreviewFragment fragment) {

                    }
                });
                // The preview is shown only while a fragment manager is available; otherwise the
                // click does nothing.
                if (getFragmentManager() != null) {
                    fragment.show(getFragmentManager(), "XEditVideoPreviewFragment");
                }
            }
        });

        imageRecyclerView = container.findViewById(R.id.xedit_local_media_image_select_rv);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(10));
        imageRecyclerView.setClipToPadding(false);
        imageAdapter = new XEditLocalMediaSelectAdapter(context, selectMode);
        imageRecyclerView.setAdapter(imageAdapter);
        if (imageRecyclerView.getItemAnimator() != null) {
            imageRecyclerView.getItemAnimator().setChangeDuration(0);
            imageRecyclerView.getItemAnimator().setAddDuration(0);
            imageRecyclerView.getItemAnimator().setMoveDuration(0);
            imageRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        imageAdapter.setOnSelectListener(new XEditLocalMediaSelectAdapter.OnSelectListener() {
            @Override
            public void onRecordClick() {
                FragUtil.startVideoRecord(context, XEditVideoRecordFragment.RecordType.ADD);
            }

            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if (onLocalMediaSelectListener != null) {
                    onLocalMediaSelectListener.onMediaSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onLocalMediaSelectListener != null) {
                    onLocalMediaSelectListener.onMediaCancelSelectClick(media);
                }
            }

            // Same flow as the video preview, but there is no cut flag, and the image preview's
            // own argument keys and ChooseType are used.
            @Override
            public void onMediaPreviewClick(XEditMedia media) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_CHOOSE_TYPE", (selectMode == XEditMediaSelectMode.REPLACE) ? XEditImagePreviewFragment.ChooseType.SINGLE : XEditImagePreviewFragment.ChooseType.MULTI);
                bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_MEDIA", media);
                bundle.putInt("com.ds.xedit.IMAGE_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                if (selectMode != XEditMediaSelectMode.REPLACE) {
                    ArrayList<String> mediaIds = new ArrayList<>();
                    bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_SELECTED_MEDIAS_ID", (onLocalMediaSelectListener != null) ? onLocalMediaSelectListener.onGetSelectedMediaIds() : mediaIds);
                }
                XEditImagePreviewFragment fragment = new XEditImagePreviewFragment();
                fragment.setArguments(bundle);
                fragment.setOnImagePreviewListener(new XEditImagePreviewFragment.OnImagePreviewListener() {
                    @Override
                    public void onImageSelectClick(XEditMedia media) {
                        imageAdapter.selectMedia(media);
                    }

                    @Override
                    public void onImageCancelSelectClick(XEditMedia media) {
                        imageAdapter.cancelSelectMedia(media);
                    }

                    @Override
                    public void onImageUseClick(XEditMedia media) {
                        // Same REPLACE rule as videos: report only. In other modes, mark the image
                        // in imageAdapter and then report it.
                        if (selectMode == XEditMediaSelectMode.REPLACE) {
                            if (onLocalMediaSelectListener != null) {
                                onLocalMediaSelectListener.onMediaSelectClick(media);
                            }
                        } else {
                            imageAdapter.selectMedia(media);
                            if (onLocalMediaSelectListener != null) {
                                onLocalMediaSelectListener.onMediaSelectClick(media);
                            }
                        }
                    }

                    @Override
                    public void onImageCollectClick(XEditMedia media, XEditImagePreviewFragment fragment) {

                    }

                    @Override
                    public void onImageUncollectClick(XEditMedia media, XEditImagePreviewFragment fragment) {

                    }
                });
                if (getFragmentManager() != null) {
                    fragment.show(getFragmentManager(), "XEditImagePreviewFragment");
                }
            }
        });
    }

    /**
     * The lists are cleared on the main thread before the task starts, so a repeated grant does
     * not append duplicates. Videos are loaded first, then images, each newest first by
     * DATE_ADDED. The adapters are updated once, on the main thread, after both lists are filled.
     */
    private void onUserPermissionGranted() {
        videoMedias.clear();
        imageMedias.clear();
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String[] videoProjections = {
                        VIDEO_DATA,
                        VIDEO_NAME,
                        VIDEO_DURATION,
                        VIDEO_WIDTH,
                        VIDEO_HEIGHT,
                        VIDEO_SIZE,
                };
                // The query can return null; updateVideoAdapterData then adds nothing, and the
                // video grid gets an empty list.
                Cursor videoCursor = context.getContentResolver().query(VIDEO_EXTERNAL_CONTENT_URI, videoProjections, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                updateVideoAdapterData(videoCursor);

                String[] imageProjections = {
                        IMAGE_DATA,
                        IMAGE_NAME,
                        IMAGE_WIDTH,
                        IMAGE_HEIGHT,
                        IMAGE_ORIENTATION,
                };
                Cursor imageCursor = context.getContentResolver().query(IMAGE_EXTERNAL_CONTENT_URI, imageProjections, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                updateImageAdapterData(imageCursor);

                // Adapter updates must happen on the main thread, so they are posted back after
                // the background task has filled both lists.
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAdapter.update(videoMedias, false);
                        imageAdapter.update(imageMedias, false);
                    }
                });
            }
        });
    }

    /**
     * Turns each cursor row into a video entry and always closes the cursor in the finally block.
     * A null cursor returns at once, and rows whose file no longer exists on disk are skipped.
     */
    private void updateVideoAdapterData(Cursor c) {
        if (c == null) {
            return;
        }
        try {
        int count = c.getCount();
        if (count > 0) {
            // getColumnIndex gives -1 for a column the provider did not return. Each optional
            // field below then falls back to 0 or an empty name.
            int indexData = c.getColumnIndex(VIDEO_DATA);
            int indexName = c.getColumnIndex(VIDEO_NAME);
            int indexDuration = c.getColumnIndex(VIDEO_DURATION);
            int indexWidth = c.getColumnIndex(VIDEO_WIDTH);
            int indexHeight = c.getColumnIndex(VIDEO_HEIGHT);
            int indexResolution = c.getColumnIndex(VIDEO_SIZE);
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                // The position is set explicitly for each index, so every row from 0 to count-1 is
                // read once in query order.
                c.moveToPosition(i);
                String path = c.getString(indexData);
                File file = new File(path);
                if (file.exists()) {
                    int duration = (indexDuration != -1) ? c.getInt(indexDuration) : 0;
                    String name = (indexName != -1) ? c.getString(indexName) : "";
                    int width = (indexWidth != -1) ? c.getInt(indexWidth) : 0;
                    int height = (indexHeight != -1) ? c.getInt(indexHeight) : 0;
                    // The resolution text is parsed only when width or height is missing (zero).
                    if (width == 0 || height == 0) {
                        if (indexResolution != -1) {
                            // 宽高缺失时从分辨率字符串（如 "1920x1080"）中解析
                            String resolution = c.getString(indexResolution);
                            try {
                                // The first run of non-digits is taken as the separator, and the
                                // text is split on it. For example, "1280*720" finds "*" and gives
                                // width 1280 and height 720. Text with no separator, or with more
                                // than two parts, leaves both values as they were.
                                Pattern pattern = Pattern.compile("(\\D+)");
                                Matcher matcher = pattern.matcher(resolution);
                                if (matcher.find() && matcher.groupCount() == 1) {
                                    String separator = matcher.group();
                                    String[] split = resolution.split(separator);
                                    if (split.length == 2) {
                                        width = Integer.parseInt(split[0]);
                                        height = Integer.parseInt(split[1]);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The same path is passed twice. Videos always get orientation 0 and carry the
                    // queried duration.
                    XEditMedia media = XEditMedia.mediaFromLocal(name, path, path, XEditMedia.Type.VIDEO, width, height, 0, duration);
                    videoMedias.add(media);
                }
            }
        }
        } finally {
            c.close();
        }
    }

    /**
     * Same walk as the video loader, with orientation read from its column and no resolution
     * fallback. The cursor is closed in finally, null returns at once, and missing files are
     * skipped.
     */
    private void updateImageAdapterData(Cursor c) {
        if (c == null) {
            return;
        }
        try {
        int count = c.getCount();
        if (count > 0) {
            int indexData = c.getColumnIndex(IMAGE_DATA);
            int indexName = c.getColumnIndex(IMAGE_NAME);
            int indexWidth = c.getColumnIndex(IMAGE_WIDTH);
            int indexHeight = c.getColumnIndex(IMAGE_HEIGHT);
            int indexOrientation = c.getColumnIndex(IMAGE_ORIENTATION);
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                c.moveToPosition(i);
                String path = c.getString(indexData);
                File file = new File(path);
                if (file.exists()) {
                    String name = (indexName != -1) ? c.getString(indexName) : "";
                    int width = (indexWidth != -1) ? c.getInt(indexWidth) : 0;
                    int height = (indexHeight != -1) ? c.getInt(indexHeight) : 0;
                    int orientation = (indexOrientation != -1) ? c.getInt(indexOrientation) : 0;
                    // Images have no duration column, so each one gets the fixed value 5000L.
                    XEditMedia media = XEditMedia.mediaFromLocal(name, path, path, XEditMedia.Type.IMAGE, width, height, orientation, 5000L);
                    imageMedias.add(media);
                }
            }
        }
        } finally {
            c.close();
        }
    }

    /**
     * Both subscriptions are made in onViewCreated, so they are disposed with the view. After
     * that, bus events no longer reach adapters or views that were torn down; a newly created view
     * subscribes again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recordDisposable != null) {
            recordDisposable.dispose();
        }
        if (addDisposable != null) {
            addDisposable.dispose();
        }
    }

    /**
     * Callbacks the host implements to track picks made in this fragment and in its previews.
     */
    public interface OnLocalMediaSelectListener {
        /**
         * Called for grid selections, selections pushed from the bus, and "use" in either preview.
         */
        void onMediaSelectClick(XEditMedia media);

        void onMediaCancelSelectClick(XEditMedia media);

        /**
         * Read only when a preview opens outside REPLACE mode, to seed it with the ids already
         * picked.
         */
        ArrayList<String> onGetSelectedMediaIds();
    }
}
