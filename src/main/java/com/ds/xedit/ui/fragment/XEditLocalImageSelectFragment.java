/*
 * Shows a three-column grid of the device's JPG and PNG images, newest first, and passes the
 * tapped one to an OnLocalImageSelectListener before closing. On first start it reads the project
 * size from XEditEngine, builds an XEditMediaTranscodeHelper for it, wires the grid, and then asks
 * for storage permission. Once permission is granted, a background task fills imageMedias from
 * MediaStore and posts the list to the adapter. A tapped image that the helper flags is transcoded
 * behind a progress dialog first, with retry or give-up on failure. The dialog field is shared by
 * the transcode callbacks, hideTranscoding and onDestroyView.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditLocalMediaSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.ui.dialog.XEditTranscodeProgressDialog;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditMediaTranscodeHelper;
import com.ds.xedit.utils.XEditToastHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class XEditLocalImageSelectFragment extends XEditBaseFullDialogFragment {

    /**
     * These are the MediaStore column names and content URI used by the query in
     * onUserPermissionGranted. DATA holds the file path, which is checked on disk and used for
     * both path arguments of mediaFromLocal.
     */
    private final static String IMAGE_NAME = MediaStore.Images.Media.DISPLAY_NAME;
    private final static String IMAGE_DATA = MediaStore.Images.Media.DATA;
    private final static String IMAGE_WIDTH = MediaStore.Images.Media.WIDTH;
    private final static String IMAGE_HEIGHT = MediaStore.Images.Media.HEIGHT;
    private final static String IMAGE_ORIENTATION = MediaStore.Images.Media.ORIENTATION;
    private final static Uri IMAGE_EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private RecyclerView recyclerView;
    private XEditLocalMediaSelectAdapter adapter;
    /**
     * This is set only after setup succeeds in onStart, so a later start neither rebuilds the grid
     * nor re-queries and re-appends to imageMedias. It stays false when the project size lookup
     * fails, so the next onStart tries again.
     */
    private boolean dataInitialized = false;
    /**
     * The list is filled once on the background task by updateImageAdapterData and then handed to
     * the adapter on the main thread. It is only appended to, never cleared.
     */
    private List<XEditMedia> imageMedias = new ArrayList<>();
    private OnLocalImageSelectListener onLocalImageSelectListener;
    /**
     * This is non-null only while a transcode is on screen. hideTranscoding dismisses it and sets
     * it back to null, and the progress callback checks for null before updating it.
     */
    private XEditTranscodeProgressDialog transcodeProgressDialog;

    /**
     * The helper is created in onStart for the current project size and stays null until then,
     * which is why onDestroyView checks it before release.
     */
    private XEditMediaTranscodeHelper transcodeHelper;

    public void setOnLocalImageSelectListener(OnLocalImageSelectListener onLocalImageSelectListener){
        this.onLocalImageSelectListener = onLocalImageSelectListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_local_image_select_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(dataInitialized){
            return;
        }
        Size projectSize = XEditEngine.getInstance().getCurrentProjectSize();
        // The transcode helper is built from the project size, so without it an error dialog is
        // shown whose close button dismisses this fragment, and setup stops here.
        if(projectSize == null){//底层获取工程信息发生错误
            XEditBaseResultDialog.showError(context, "获取当前工程宽高失败", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    XEditLocalImageSelectFragment.this.dismiss();
                }
            });
            return;
        }
        transcodeHelper = new XEditMediaTranscodeHelper(context, projectSize);
        initView(getView());
        dataInitialized = true;
        // TedPermission requests read and write storage access. The MediaStore query runs only on
        // grant; on denial a toast is shown and the grid stays empty.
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
        rootView.findViewById(R.id.xedit_local_image_close_iv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        recyclerView = rootView.findViewById(R.id.xedit_local_image_select_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(10));
        recyclerView.setClipToPadding(false);
        // The adapter uses REPLACE mode with recording off. Only onMediaSelectClick is acted on
        // below; the other adapter callbacks are empty.
        adapter = new XEditLocalMediaSelectAdapter(context, XEditMediaSelectMode.REPLACE);
        adapter.setRecordEnabled(false);
        recyclerView.setAdapter(adapter);
        // Animation durations are set to zero so adapter updates appear at once. The null check
        // covers a RecyclerView that has no item animator.
        if(recyclerView.getItemAnimator() != null){
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        adapter.setOnSelectListener(new XEditLocalMediaSelectAdapter.OnSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia xEditMedia) {
                // The media is registered with the manager before either branch, so both the
                // direct path and the transcode path work on a media the manager already holds.
                XEditMediaManager.getInstance().addOrUpdate(xEditMedia);
                // Images the helper does not flag go straight to the listener and the fragment
                // closes. Flagged ones go through transcodeImage, which closes the fragment itself
                // on success.
                if(transcodeHelper.isMediaNeedTranscode(xEditMedia, false)) {
                    transcodeImage(xEditMedia);
                }else{
                    if(onLocalImageSelectListener != null){
                        onLocalImageSelectListener.onImageSelectClick(xEditMedia);
                    }
                    XEditLocalImageSelectFragment.this.dismiss();
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia xEditMedia) {

            }

            @Override
            public void onMediaPreviewClick(XEditMedia xEditMedia) {

            }

            @Override
            public void onRecordClick() {

            }
        });
    }

    private void onUserPermissionGranted(){
        // The query and cursor walk run as a task on XEditBaseThread. The adapter update is posted
        // back through executeTaskOnMainThread, because RecyclerView adapters must be changed on
        // the main thread.
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String[] columns = new String[]{IMAGE_DATA, IMAGE_NAME, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_ORIENTATION};
                // Rows are sorted by DATE_ADDED descending, so the newest images fill the top of
                // the grid.
                Cursor cursor = context.getContentResolver().query(IMAGE_EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_ADDED+" DESC");
                updateImageAdapterData(cursor);
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.update(imageMedias, false);
                    }
                });
            }
        });
    }

    /**
     * Turns cursor rows into XEditMedia items appended to imageMedias, and closes any non-null
     * cursor in finally. A null cursor, which ContentResolver.query can return, leaves the list
     * unchanged.
     */
    private void updateImageAdapterData(Cursor cursor){
        if(cursor == null){
            return;
        }
        try {
        int count = cursor.getCount();
        if(count > 0){
            int indexData = cursor.getColumnIndex(IMAGE_DATA);
            int indexName = cursor.getColumnIndex(IMAGE_NAME);
            int indexWidth = cursor.getColumnIndex(IMAGE_WIDTH);
            int indexHeight = cursor.getColumnIndex(IMAGE_HEIGHT);
            int indexOrientation = cursor.getColumnIndex(IMAGE_ORIENTATION);
            cursor.moveToFirst();
            for(int i = 0; i < count; i++){
                cursor.moveToPosition(i);
                String filePath = cursor.getString(indexData);
                // Rows with no path are skipped, since the path is needed for the File check and
                // as the media source.
                if(filePath == null){
                    continue;
                }
                File file = new File(filePath);
                // Only paths that exist on disk and end in jpg, jpeg or png, compared in lower
                // case, are kept. For example, /DCIM/a.JPG passes, while a.webp or a file deleted
                // since indexing is dropped.
                if(file.exists() && (filePath.toLowerCase().endsWith("jpg") || filePath.toLowerCase().endsWith("png") || filePath.toLowerCase().endsWith("jpeg"))){
                    // A column the provider did not return has index -1, so its value falls back
                    // to an empty name or 0.
                    String name = indexName != -1 ? cursor.getString(indexName) : "";
                    int width = indexWidth != -1 ? cursor.getInt(indexWidth) : 0;
                    int height = indexHeight != -1 ? cursor.getInt(indexHeight) : 0;
                    int orientation = indexOrientation != -1 ? cursor.getInt(indexOrientation) : 0;
                    XEditMedia xEditMedia = XEditMedia.mediaFromLocal(name, filePath, filePath, XEditMedia.Type.IMAGE, width, height, orientation, 5000);
                    imageMedias.add(xEditMedia);
                }
            }
        }
        } finally {
            cursor.close();
        }
    }

    /**
     * Transcodes one image behind a progress dialog. Unless the user cancels first, success
     * reports the image to the listener and dismisses, and failure offers retry or give-up. Each
     * call gets its own cancel flag and dialog and replaces the helper's listener, so a retry
     * starts clean.
     */
    private void transcodeImage(XEditMedia xEditMedia){
        final XEditMedia transcodeMedia = xEditMedia;
        // The cancel path sets this on the main thread, and the success and failure handlers read
        // it there too. A result that arrives after cancel therefore only hides the dialog,
        // without reporting the image or showing the retry dialog.
        final AtomicBoolean doNothingWhenTranscodeFinished = new AtomicBoolean(false);
        transcodeProgressDialog = new XEditTranscodeProgressDialog(context, 1);
        transcodeProgressDialog.setOnItemClickListener(new XEditTranscodeProgressDialog.OnItemClickListener() {
            @Override
            public void onTranscodeCancelClicked() {
                // The flag is set only after the helper confirms the cancel through its callback,
                // and that step is posted to the main thread.
                transcodeHelper.cancelCurrent(new XEditBaseCallBack<Void>() {
                    @Override
                    public void onCallBack(Void unused) {
                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                doNothingWhenTranscodeFinished.set(true);
                                hideTranscoding();
                            }
                        });
                    }
                });
            }
        });
        // The dialog starts at item 0 with progress 0 before the transcode begins.
        transcodeProgressDialog.setCurrentTranscodeIndex(0);
        transcodeProgressDialog.setCurrentTranscodeProgress(0);
        transcodeProgressDialog.show();
        XEditMediaTranscodeHelper.OnTranscodeListener onTranscodeListener = new XEditMediaTranscodeHelper.OnTranscodeListener() {
            @Override
            public void onTranscodeProgress(double progress) {
                // The progress value is carried to the main thread in a param runnable. The null
                // check skips updates that arrive after the dialog has been hidden.
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Double>(progress) {
                    @Override
                    public void run(Double aDouble) {
                        if(transcodeProgressDialog != null) {
                            transcodeProgressDialog.setCurrentTranscodeProgress(aDouble);
                        }
                    }
                });
            }

            @Override
            public void onTranscodeSuccess() {
                // The transcoded file for the project size is recorded as a version under the
                // media's id before the main-thread step. The listener therefore receives a media
                // whose manager entry already has that version.
                XEditMedia.Version version = XEditMedia.Version.versionFromLocal(transcodeMedia.getTranscodePath(transcodeHelper.getProjectSize()),
                        transcodeHelper.getProjectSize(), false);
                XEditMediaManager.getInstance().addOrUpdateVersion(transcodeMedia.getId(), version);
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideTranscoding();
                        if(!doNothingWhenTranscodeFinished.get()) {
                            if(onLocalImageSelectListener != null){
                                onLocalImageSelectListener.onImageSelectClick(transcodeMedia);
                            }
                            XEditLocalImageSelectFragment.this.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onTranscodeFailure() {
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideTranscoding();
                        if(!doNothingWhenTranscodeFinished.get()) {
                            // Try again calls transcodeImage with the same media. Give up cancels
                            // the helper's current job and leaves this fragment open, so another
                            // image can be picked.
                            XEditBaseWarningDialog.show(context, "转码失败", "当前素材转码失败，是否重新转码", "再次尝试", "放弃该素材", new XEditBaseWarningDialog.OnItemClickListener() {
                                @Override
                                public void onSureClicked() {
                                    transcodeImage(transcodeMedia);
                                }

                                @Override
                                public void onCancelClicked() {
                                    transcodeHelper.cancelCurrent(new XEditBaseCallBack<Void>() {
                                        @Override
                                        public void onCallBack(Void unused) {

                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        };
        transcodeHelper.setOnTranscodeListener(onTranscodeListener);
        transcodeHelper.transcode(transcodeMedia, false);
    }

    /**
     * Dismisses and clears the progress dialog on the main thread: directly when already on it,
     * posted otherwise. The null check makes repeat calls from cancel, the result handlers and
     * onDestroyView harmless.
     */
    private void hideTranscoding(){
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            if(transcodeProgressDialog != null) {
                transcodeProgressDialog.dismiss();
                transcodeProgressDialog = null;
            }
        }else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(transcodeProgressDialog != null) {
                        transcodeProgressDialog.dismiss();
                        transcodeProgressDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideTranscoding();
        if(transcodeHelper != null){
            transcodeHelper.release();
        }
    }

    /**
     * Receives the chosen image; for a transcoded image, it is the same object that was passed to
     * transcodeImage.
     */
    public interface OnLocalImageSelectListener{
        void onImageSelectClick(XEditMedia xEditMedia);
    }
}
