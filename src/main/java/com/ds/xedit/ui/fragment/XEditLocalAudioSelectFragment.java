/*
 * Lists the device's local mp3 and wav files in a RecyclerView so the user can pick audio. The
 * list loads only after the storage permission check succeeds. The MediaStore query and file
 * filtering run on a worker thread, and the filled list is handed to the adapter on the main
 * thread. The adapter's select and cancel events are forwarded to OnLocalAudioSelectListener. The
 * host can call back into the adapter to clear a selection or stop playback, which only works once
 * the view, and with it the adapter, exists.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.adapter.XEditAudioSelectAdapter;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XEditLocalAudioSelectFragment extends Fragment {

    /**
     * DATA holds the file path, which is checked for existence and extension before an entry is
     * kept.
     */
    private final static String AUDIO_NAME		    = MediaStore.Audio.Media.DISPLAY_NAME;
    private final static String AUDIO_DATA		    = MediaStore.Audio.Media.DATA;
    private final static String AUDIO_DURATION      = MediaStore.Audio.Media.DURATION;
    private final static Uri AUDIO_EXTERNAL_CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    private Context context;
    /**
     * Filled on a worker thread and handed to the adapter on the main thread. Entries are appended;
     * the list is replaced with an empty one each time the view is created.
     */
    private List<XEditMedia> localAudios = new ArrayList<>();
    private RecyclerView recyclerView;
    private XEditAudioSelectAdapter adapter;
    private OnLocalAudioSelectListener onLocalAudioSelectListener;

    public interface OnLocalAudioSelectListener {
        void onAudioSelectClick(XEditMedia localAudio);
        void onAudioCancelSelectClick(XEditMedia localAudio);
    }

    public void setOnLocalAudioSelectListener(OnLocalAudioSelectListener onLocalAudioSelectListener) {
        this.onLocalAudioSelectListener = onLocalAudioSelectListener;
    }

    /**
     * Delegates to the adapter, so it must not be called before onViewCreated has run initView.
     */
    public void cancelSelectAudio(XEditMedia localAudio) {
        adapter.cancelSelectAudio(localAudio);
    }

    /**
     * Also used from onDestroyView so playback does not continue after the list is gone.
     */
    public void stopPlayIfNeeded() {
        adapter.stopPlayIfNeeded();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        context = getContext();

        return inflater.inflate(R.layout.xedit_local_audio_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh list per view creation keeps a recreated view from appending the same files
        // again onto entries from an earlier load.
        localAudios = new ArrayList<>();
        // The view and adapter are set up before the permission check because the granted path
        // ends by updating the adapter.
        initView(view);

        // On denial only a toast is shown, so the list stays empty.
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
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.xedit_local_audio_select_rv);
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);

        adapter = new XEditAudioSelectAdapter(context);
        recyclerView.setAdapter(adapter);

        // All four item animations are set to zero so data updates appear at once with no
        // animation.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }

        // Only select and cancel events are forwarded; folder and collect events have empty
        // handlers here.
        adapter.setOnSelectListener(new XEditAudioSelectAdapter.OnSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia localAudio) {
                if (onLocalAudioSelectListener != null) {
                    onLocalAudioSelectListener.onAudioSelectClick(localAudio);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia localAudio) {
                if (onLocalAudioSelectListener != null) {
                    onLocalAudioSelectListener.onAudioCancelSelectClick(localAudio);
                }
            }

            @Override
            public void onFolderClick(XEditMedia folder) {

            }

            @Override
            public void onMediaCollectClick(XEditMedia media) {

            }

            @Override
            public void onMediaUncollectClick(XEditMedia media) {

            }
        });
    }

    /**
     * The query and file checks run off the main thread. The adapter is updated only from the
     * runnable posted to the main thread, after localAudios has been fully filled.
     */
    private void onUserPermissionGranted() {
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String[] columns = new String[] { AUDIO_DATA, AUDIO_NAME, AUDIO_DURATION };
                // Sorted by date_added descending, so the most recently added audio is listed
                // first.
                Cursor cursor = context.getContentResolver().query(
                        AUDIO_EXTERNAL_CONTENT_URI, columns, null, null, "date_added DESC");
                // A null cursor adds nothing, and the adapter is still updated with the empty
                // list.
                updateAudioAdapterData(cursor);

                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.update(localAudios, false);
                    }
                });
            }
        });
    }

    private void updateAudioAdapterData(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        try {
        int totalCount = cursor.getCount();

        if (totalCount > 0) {
            // getColumnIndex returns -1 for a missing column; name and duration handle that with
            // the fallbacks "" and 0 below.
            int dataIndex = cursor.getColumnIndex(AUDIO_DATA);
            int audioNameIndex = cursor.getColumnIndex(AUDIO_NAME);
            int audioDurationIndex = cursor.getColumnIndex(AUDIO_DURATION);

            String data;
            String displayName;
            cursor.moveToFirst();

            for (int i=0; i<totalCount; i++) {
                cursor.moveToPosition(i);

                data = cursor.getString(dataIndex);

                // Only existing mp3 / wav files are listed
                File f = new File(data);
                // Skips missing files and any extension other than .mp3 or .wav. The match is
                // case-sensitive, so a path ending in ".MP3" is skipped.
                if (!f.exists() || (!data.endsWith(".mp3") && !data.endsWith(".wav"))) {
                    continue;
                }

                displayName = audioNameIndex != -1 ? cursor.getString(audioNameIndex) : "";
                // MediaStore reports duration in milliseconds, so a three-minute track reads as
                // 180000.
                int duration = audioDurationIndex != -1 ?  cursor.getInt(audioDurationIndex) : 0;

				localAudios.add(XEditMedia.mediaFromLocal(displayName, data,
                        null, XEditMedia.Type.AUDIO, 0, 0, 0, duration));
            }
        }

        } finally {
            // Closed once the rows are read, also when reading a row throws.
            cursor.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        stopPlayIfNeeded();
    }
}
