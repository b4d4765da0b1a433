/*
 * Shows a three-column grid of the device's videos, newest first, and passes the one the user
 * picks to an OnLocalVideoSelectListener before closing. On first start it wires the grid, clears
 * XEditMediaCutInfoManager and asks for storage permission. Once permission is granted, a
 * background task reads MediaStore into videoMedias and posts the list to the adapter. A video can
 * be picked straight from the grid or from an XEditVideoPreviewFragment opened by the preview
 * action. Both paths register it with XEditMediaManager, notify the listener and dismiss, while
 * the close button and back key report onVideoCancelSelect.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditLocalMediaSelectAdapter;
import com.ds.xedit.utils.XEditMediaCutInfoManager;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XEditLocalVideoSelectFragment extends XEditBaseFullDialogFragment {

    private final static String VIDEO_NAME = MediaStore.Video.Media.DISPLAY_NAME;
    private final static String VIDEO_DATA = MediaStore.Video.Media.DATA;
    private final static String VIDEO_DURATION = MediaStore.Video.Media.DURATION;
    private final static String VIDEO_WIDTH = MediaStore.Video.Media.WIDTH;
    private final static String VIDEO_HEIGHT = MediaStore.Video.Media.HEIGHT;
    /**
     * RESOLUTION is read as text and used only when the width or height column gives 0.
     */
    private final static String VIDEO_SIZE = MediaStore.Video.Media.RESOLUTION;
    private final static Uri VIDEO_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * This is kept as a field so onBackPressed can trigger the same close handling.
     */
    private ImageView closeImageView;
    private RecyclerView recyclerView;
    private XEditLocalMediaSelectAdapter adapter;
    /**
     * This is set after the first setup, so later onStart calls neither rebuild the grid nor
     * re-append to videoMedias.
     */
    private boolean dataInitialized = false;
    private List<XEditMedia> videoMedias = new ArrayList<>();
    private OnLocalVideoSelectListener onLocalVideoSelectListener;

    public void setOnLocalVideoSelectListener(OnLocalVideoSelectListener onLocalVideoSelectListener){
        this.onLocalVideoSelectListener = onLocalVideoSelectListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_local_video_select_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(dataInitialized){
            return;
        }
        initView(getView());
        dataInitialized = true;
        // On grant the MediaStore query runs; on denial a toast is shown and the grid stays empty.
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

    private void initView(View rootView){
        closeImageView = rootView.findViewById(R.id.xedit_local_video_close_iv);
        closeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is told of the cancel before the dialog is dismissed.
                if(onLocalVideoSelectListener != null){
                    onLocalVideoSelectListener.onVideoCancelSelect();
                }
                XEditLocalVideoSelectFragment.this.dismiss();
            }
        });
        recyclerView = rootView.findViewById(R.id.xedit_local_video_select_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(10));
        recyclerView.setClipToPadding(false);
        // The grid is set up the same way as the image picker: REPLACE mode, recording off and
        // zero-length item animations.
        adapter = new XEditLocalMediaSelectAdapter(context, XEditMediaSelectMode.REPLACE);
        adapter.setRecordEnabled(false);
        recyclerView.setAdapter(adapter);
        if(recyclerView.getItemAnimator() != null){
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        adapter.setOnSelectListener(new XEditLocalMediaSelectAdapter.OnSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia xEditMedia) {
                // A picked video is not checked for transcoding; it is registered and returned at
                // once.
                XEditMediaManager.getInstance().addOrUpdate(xEditMedia);
                if(onLocalVideoSelectListener != null){
                    onLocalVideoSelectListener.onVideoSelectClick(xEditMedia);
                }
                XEditLocalVideoSelectFragment.this.dismiss();
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia xEditMedia) {

            }

            @Override
            public void onMediaPreviewClick(XEditMedia xEditMedia) {
                // Arguments for the preview go under these keys: cut enabled, single choice, the
                // media itself as a Serializable, and a dark background colour parsed from hex.
                Bundle extras = new Bundle();
                extras.putSerializable("com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED", true);
                extras.putSerializable("com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE", XEditVideoPreviewFragment.ChooseType.SINGLE);
                extras.putSerializable("com.ds.xedit.VIDEO_PREVIEW_MEDIA", xEditMedia);
                extras.putInt("com.ds.xedit.VIDEO_PREVIEW_BACKGROUND", Color.parseColor("#181818"));
                XEditVideoPreviewFragment videoPreviewFragment = new XEditVideoPreviewFragment();
                videoPreviewFragment.setArguments(extras);
                videoPreviewFragment.setOnVideoPreviewListener(new XEditVideoPreviewFragment.OnVideoPreviewListener() {
                    @Override
                    public void onVideoCollectClick(XEditMedia xEditMedia, XEditVideoPreviewFragment xEditVideoPreviewFragment) {

                    }

                    @Override
                    public void onVideoUncollectClick(XEditMedia xEditMedia, XEditVideoPreviewFragment xEditVideoPreviewFragment) {

                    }

                    @Override
                    public void onVideoUseClick(XEditMedia xEditMedia) {
                        XEditMediaManager.getInstance().addOrUpdate(xEditMedia);
                        if (onLocalVideoSelectListener != null) {
                            onLocalVideoSelectListener.onVideoSelectClick(xEditMedia);
                        }
                        XEditLocalVideoSelectFragment.this.dismiss();
                    }

                    @Override
                    public void onVideoCancelSelectClick(XEditMedia xEditMedia) {

                    }

                    @Override
                    public void onVideoSelectClick(XEditMedia xEditMedia) {

                    }
                });
                // When the fragment is no longer attached, getFragmentManager returns null and the
                // preview is not shown.
                if(getFragmentManager() != null) {
                    videoPreviewFragment.show(getFragmentManager(), "XEditVideoPreviewFragment");
                }
            }

            @Override
            public void onRecordClick() {

            }
        });
        // This runs once per fragment, since initView is only reached on the first start.
        XEditMediaCutInfoManager.getInstance().clear();
    }

    private void onUserPermissionGranted(){
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String[] columns = new String[]{VIDEO_DATA, VIDEO_NAME, VIDEO_DURATION, VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_SIZE};
                // Rows are sorted newest first by DATE_ADDED. The work runs on XEditBaseThread,
                // and the adapter update is posted back to the main thread.
                Cursor cursor = context.getContentResolver().query(VIDEO_EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Video.Media.DATE_ADDED+" DESC");
                updateImageAdapterData(cursor);
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.update(videoMedias, false);
                    }
                });
            }
        });
    }

    /**
     * Fills videoMedias from the cursor and closes it in finally. Unlike the image version, it
     * keeps every existing file regardless of extension.
     */
    private void updateImageAdapterData(Cursor cursor){
        if(cursor == null){
            return;
        }
        try {
        int count = cursor.getCount();
        if(count > 0){
            int indexData = cursor.getColumnIndex(VIDEO_DATA);
            int indexName = cursor.getColumnIndex(VIDEO_NAME);
            int indexDuration = cursor.getColumnIndex(VIDEO_DURATION);
            int indexWidth = cursor.getColumnIndex(VIDEO_WIDTH);
            int indexHeight = cursor.getColumnIndex(VIDEO_HEIGHT);
            int indexSize = cursor.getColumnIndex(VIDEO_SIZE);
            cursor.moveToFirst();
            for(int i = 0; i < count; i++){
                cursor.moveToPosition(i);
                String filePath = cursor.getString(indexData);
                File file = new File(filePath);
                if(file.exists()){
                    // MediaStore gives DURATION in milliseconds. Any column the provider did not
                    // return falls back to 0 or an empty name.
                    int duration = indexDuration != -1 ? cursor.getInt(indexDuration) : 0;
                    String name = indexName != -1 ? cursor.getString(indexName) : "";
                    int width = indexWidth != -1 ? cursor.getInt(indexWidth) : 0;
                    int height = indexHeight != -1 ? cursor.getInt(indexHeight) : 0;
                    // Fall back to parsing the resolution text (e.g. "1920x1080") when width or height is missing
                    if((width == 0 || height == 0) && indexSize != -1){
                        String resolution = cursor.getString(indexSize);
                        try {
                            // The pattern finds the first run of non-digits, and that text is then
                            // used to split the string. For 720x480 it finds x, the split gives
                            // 720 and 480, and those become width and height. With no separator or
                            // more than two parts, the column values stay, and parse errors are
                            // caught and printed.
                            Pattern pattern = Pattern.compile("(\\D+)");
                            Matcher matcher = pattern.matcher(resolution);
                            if(matcher.find() && matcher.groupCount() == 1){
                                String split = matcher.group();
                                String[] data = resolution.split(split);
                                if(data.length == 2){
                                    width = Integer.parseInt(data[0]);
                                    height = Integer.parseInt(data[1]);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Orientation is passed as 0 for videos, and the duration read above fills the
                    // last argument.
                    XEditMedia xEditMedia = XEditMedia.mediaFromLocal(name, filePath, filePath, XEditMedia.Type.VIDEO, width, height, 0, duration);
                    videoMedias.add(xEditMedia);
                }
            }
        }
        } finally {
            cursor.close();
        }
    }

    @Override
    protected boolean onBackPressed() {
        closeImageView.callOnClick();
        return true;
    }

    /**
     * onVideoSelectClick receives the video chosen from the grid or the preview.
     * onVideoCancelSelect fires only from the close button or the back key.
     */
    public interface OnLocalVideoSelectListener{
        void onVideoSelectClick(XEditMedia xEditMedia);
        void onVideoCancelSelect();
    }
}
