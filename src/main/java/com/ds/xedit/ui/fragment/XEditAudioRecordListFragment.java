/*
 * Shows the locally stored audio recordings in a vertical list and lets the user play, record,
 * upload, delete or turn them into a new editing project. Recordings are read on a background
 * thread by updateAudioRecords each time the fragment resumes with storage read permission, then
 * handed to the adapter and empty view on the main thread. A manage mode starts when an option
 * type is picked from the pop view and ends through the manage button. While it is active, a
 * bottom bar shows a count, and its option text acts on the adapter's selection according to
 * optionType. Creating a project first registers each recording as audio media off the main
 * thread, then creates the project, posts a creation event and finishes the activity.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditAudioRecordOptionType;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.rxevent.XEditProjectCreateEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditAudioRecordSelectAdapter;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.dialog.XEditAudioRecordsEditDialog;
import com.ds.xedit.ui.dialog.XEditBaseDeleteWarningDialog;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditProjectCreateDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditAudioRecordManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditAudioRecordOptionPopView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FragmentBackHandler so that a back press in the host activity goes to onBackPressed,
 * which behaves like the back icon.
 */
public class XEditAudioRecordListFragment extends Fragment implements FragmentBackHandler {
    private Context context;

    private View statusBarView;
    private XEditAudioRecordOptionPopView optionPop;
    private XEditBaseLoadingDialog loadingDialog;
    private ImageView backImageView;
    private RadioButton manageButton;
    private RecyclerView recyclerView;
    private XEditAudioRecordSelectAdapter recordAdapter;
    private LinearLayout emptyView;
    private RelativeLayout manageBottomContainer;
    private TextView manageOptionTextView;
    private RadioButton manageSelectAllButton;
    private ImageView recordImageView;

    /**
     * Action picked in the option pop. It stays null until the first pick, and it is read both by
     * the bottom bar text and by the option click switch.
     */
    private XEditAudioRecordOptionType optionType;

    /**
     * Latest list from updateAudioRecords. It is replaced whole on the worker thread and read on
     * the main thread to decide whether the empty view shows.
     */
    private List<XEditAudioRecord> audioRecords = new ArrayList<>();

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_audio_record_list_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recordings are files on external storage, so without read access the list is left as
        // it is. Loading happens on a later resume once permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        updateAudioRecords();
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_audio_record_list_status_view);
        LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Sizes the placeholder view to the status bar height so the content starts below it.
        statusBarParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusBarParams);
        backImageView = view.findViewById(R.id.xedit_audio_record_list_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Stops any playback before the activity finishes.
                recordAdapter.stopPlayIfNeeded();
                if (XEditAudioRecordListFragment.this.getActivity() != null) {
                    XEditAudioRecordListFragment.this.getActivity().finish();
                }
            }
        });
        manageButton = view.findViewById(R.id.xedit_audio_record_list_manage_rb);
        manageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Flips the checked state before the branch. Leaving manage mode then forces it
                // unchecked, and entering manage mode sets it checked once an option type is
                // chosen.
                manageButton.setChecked(!manageButton.isChecked());
                // In manage mode, a click leaves it: the record button comes back, the bottom bar
                // hides, select-all and the count reset to zero and every row redraws. Outside
                // manage mode, a click only opens the option pop, and manage mode starts from the
                // pop's callback.
                if (recordAdapter.isManageState()) {
                    manageButton.setChecked(false);
                    manageButton.setText("批量");
                    recordImageView.setVisibility(View.VISIBLE);
                    manageBottomContainer.setVisibility(View.GONE);
                    manageSelectAllButton.setChecked(false);
                    manageOptionTextView.setText("(0)");
                    recordAdapter.setManageState(false);
                    recordAdapter.notifyDataSetChanged();
                } else {
                    optionPop.showPop();
                }
            }
        });
        // The pop is anchored to the manage button.
        optionPop = new XEditAudioRecordOptionPopView(context, manageButton);
        optionPop.setOnItemClickListener(new XEditAudioRecordOptionPopView.OnItemClickListener() {
            @Override
            public void onTypeClick(XEditAudioRecordOptionType type) {
                // The type is stored even when already in manage mode, but the bar text and the
                // button state are only rebuilt on entry.
                optionType = type;
                if (!recordAdapter.isManageState()) {
                    manageButton.setChecked(true);
                    manageButton.setText("取消");
                    recordImageView.setVisibility(View.GONE);
                    manageBottomContainer.setVisibility(View.VISIBLE);
                    manageOptionTextView.setText(optionType.getName() + "(0)");
                    recordAdapter.setManageState(true);
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView = view.findViewById(R.id.xedit_audio_record_list_rv);
        // Zero durations turn off item animations, so changes, additions and removals redraw at
        // once.
        if (recyclerView.getItemAnimator() != null) {
            (recyclerView.getItemAnimator()).setChangeDuration(0);
            (recyclerView.getItemAnimator()).setAddDuration(0);
            (recyclerView.getItemAnimator()).setMoveDuration(0);
            (recyclerView.getItemAnimator()).setRemoveDuration(0);
        }
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Gives each row 15 dp horizontal and 5 dp vertical offsets.
        int h = PixelUtil.dp2px(context, 15);
        int v = PixelUtil.dp2px(context, 5);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(h, v, h,v));
        recordAdapter = new XEditAudioRecordSelectAdapter(context);
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnEventListener(new XEditAudioRecordSelectAdapter.OnEventListener() {
            @Override
            public void onAudioRecordEditClicked(XEditAudioRecord audioRecord) {
                recordAdapter.stopPlayIfNeeded();
                // Wraps the single record in a list so the same project dialog serves both single
                // and batch edit.
                List<XEditAudioRecord> audioRecords = new ArrayList<>();
                audioRecords.add(audioRecord);
                showCreateProjectConfigDialog(audioRecords);
            }

            @Override
            public boolean onAudioRecordCanManageSelect(XEditAudioRecord audioRecord) {
                // Only upload and edit need the audio file itself. For these two types a missing
                // file refuses the selection with a toast, while delete can select any record.
                if (optionType == XEditAudioRecordOptionType.UPLOAD || optionType == XEditAudioRecordOptionType.EDIT) {
                    File file = new File(audioRecord.getResourcePath());
                    if (!file.exists()) {
                        XEditToastHelper.getInstance().showText(context, "文件被删除或更改路径");
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onAudioRecordManageClicked() {
                // Runs after each selection change to keep select-all and the count in step. When
                // every row is selected, the count is the full data size.
                if (recordAdapter.isSelectAll()) {
                    manageSelectAllButton.setChecked(true);
                    manageOptionTextView.setText(optionType.getName() + "(" + recordAdapter.getData().size() + ")");
                } else {
                    manageSelectAllButton.setChecked(false);
                    manageOptionTextView.setText(optionType.getName() + "(" + recordAdapter.getSelectedAudios().size() + ")");
                }
            }

            @Override
            public void onAudioRecordUploadClicked(XEditAudioRecord audioRecord, XEditMediaSection mediaSection) {
                ArrayList<XEditAudioRecord> audioRecords = new ArrayList<>();
                audioRecords.add(audioRecord);
                // Sections where isCcw is true go through the recording upload screen. Other
                // sections go through the third-party platform upload, with the section passed
                // along.
                if (mediaSection.isCcw()) {//CCW
                    FragUtil.startUploadAudioRecords(context, audioRecords);
                } else {//Other
                    FragUtil.startUploadThirdPlatform(context, mediaSection, audioRecords);
                }
            }

            @Override
            public void onAudioRecordDeleted() {
                // Leaves manage mode by running the manage button's click handler, then shows the
                // empty view when audioRecords is empty.
                if (recordAdapter.isManageState()) {
                    manageButton.callOnClick();
                }
                emptyView.setVisibility(audioRecords.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        emptyView = view.findViewById(R.id.xedit_audio_record_empty_list_ll);
        recordImageView = view.findViewById(R.id.xedit_audio_record_list_record_iv);
        recordImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                recordAdapter.stopPlayIfNeeded();
                FragUtil.startAudioRecord(context);
            }
        });
        manageBottomContainer = view.findViewById(R.id.xedit_audio_record_list_manage_bottom_container);
        manageSelectAllButton = view.findViewById(R.id.xedit_audio_record_list_manage_select_all_rb);
        manageSelectAllButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Switches between selecting none and selecting every row, updating the button and
                // the count to match the adapter.
                if (recordAdapter.isSelectAll()) {
                    manageSelectAllButton.setChecked(false);
                    manageOptionTextView.setText(optionType.getName() + "(0)");
                    recordAdapter.clearSelectAll();
                } else {
                    manageSelectAllButton.setChecked(true);
                    manageOptionTextView.setText(optionType.getName() + "(" + recordAdapter.getData().size() + ")");
                    recordAdapter.selectAll();
                }
            }
        });
        manageOptionTextView = view.findViewById(R.id.xedit_audio_record_list_manage_option_tv);
        manageOptionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Acts on the current selection according to optionType. Each branch does nothing
                // when nothing is selected.
                switch (optionType) {
                    case EDIT:
                        if (recordAdapter.getSelectedAudios().size() > 0) {
                            showCreateProjectConfigDialog(recordAdapter.getSelectedAudios());
                        }
                        break;
                    case DELETE:
                        if (recordAdapter.getSelectedAudios().size() > 0) {
                            XEditBaseDeleteWarningDialog deleteWarningDialog = new XEditBaseDeleteWarningDialog(context, XEditBaseDeleteWarningDialog.Type.AUDIO_RECORD);
                            // The selection is handed to the listener when the dialog is built and
                            // read back as params[0] on confirmation.
                            deleteWarningDialog.setOnItemClickListener(new XEditBaseDeleteWarningDialog.OnItemClickListenerWithParams(recordAdapter.getSelectedAudios()) {
                                @Override
                                public void onSureClicked() {
                                    if (XEditAudioRecordManager.deleteAudioRecords((List<XEditAudioRecord>) params[0])) {
                                        // On success the whole list is reloaded, which also leaves
                                        // manage mode.
                                        updateAudioRecords();
                                    } else {
                                        XEditToastHelper.getInstance().showError(context, "删除录音失败");
                                    }
                                }
                            });
                            deleteWarningDialog.show();
                        }
                        break;
                    case UPLOAD:
                        if (recordAdapter.getSelectedAudios().size() > 0) {
                            XEditAudioRecordsEditDialog audioRecordsEditDialog = new XEditAudioRecordsEditDialog(context, recordAdapter.getSelectedAudios());
                            audioRecordsEditDialog.setOnEventListener(new XEditAudioRecordsEditDialog.OnEventListener() {
                                @Override
                                public void onUploadClick(List<XEditAudioRecord> audioRecords, XEditMediaSection mediaSection) {
                                    if (mediaSection.isCcw()) {//CCW
                                        FragUtil.startUploadAudioRecords(context, (ArrayList<XEditAudioRecord>) audioRecords);
                                    } else {//Other
                                        FragUtil.startUploadThirdPlatform(context, mediaSection, (ArrayList<XEditAudioRecord>) audioRecords);
                                    }
                                }
                            });
                            audioRecordsEditDialog.show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * If manage mode is on, leaves it first through the manage button. It then reads the records
     * from XEditAudioRecordManager on a worker thread and applies them on the main thread.
     */
    private void updateAudioRecords() {
        if (recordAdapter.isManageState()) {
            manageButton.callOnClick();
        }
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                audioRecords = XEditAudioRecordManager.getAudioRecords();
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        recordAdapter.update(audioRecords, false);
                        emptyView.setVisibility(audioRecords.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Asks for a project name and size, then builds the project from the given records in two
     * loading stages. Cancelling the dialog does nothing.
     */
    private void showCreateProjectConfigDialog(List<XEditAudioRecord> audioRecords) {
        XEditProjectCreateDialog projectCreateDialog = new XEditProjectCreateDialog(context);
        projectCreateDialog.setOnEventListener(new XEditProjectCreateDialog.OnEventListener() {
            @Override
            public void onCreateClick(final String name, int width, int height) {
                final Size size = new Size(width, height);
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理所选录音");
                // Name and size travel into the worker task as args[0] and args[1].
                XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(name, size) {
                    @Override
                    public void run(Object[] args) {
                        List<XEditMedia> medias = new ArrayList<>();
                        for (XEditAudioRecord audioRecord : audioRecords) {
                            // Each record becomes local audio media, named from its file path,
                            // with zero numeric fields and the record's duration. It is registered
                            // with the media manager before the project is created.
                            XEditMedia audioMedia = XEditMedia.mediaFromLocal(MediaUtil.getFilename(audioRecord.getResourcePath(), true),
                                    audioRecord.getResourcePath(), null, XEditMedia.Type.AUDIO, 0, 0, 0, audioRecord.getDuration());
                            XEditMediaManager.getInstance().addOrUpdate(audioMedia);
                            medias.add(audioMedia);
                        }
                        // Back on the main thread, the first loading dialog is replaced by a
                        // second one for project creation. The media list travels as the third
                        // param and reaches the callback as params[0].
                        XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(args[0], args[1], medias) {
                            @Override
                            public void run(Object[] args2) {
                                hideLoading();
                                String name = (String) args2[0];
                                Size size = (Size) args2[1];
                                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "创建工程中...");
                                XEditProjectManager.createProject(name, size, new XEditBaseCallBack<XEditProject>(args2[2]) {
                                    @Override
                                    public void onCallBack(XEditProject project) {
                                        hideLoading();
                                        // A null project means creation failed. Otherwise the
                                        // event carries the project and its media to subscribers,
                                        // and the activity closes.
                                        if (project != null) {
                                            XEditRxBus.getInstance().post(new XEditProjectCreateEvent(project, (List<XEditMedia>) params[0]));
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        } else {
                                            XEditToastHelper.getInstance().showError(context, "创建工程失败");
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        projectCreateDialog.show();
    }

    /**
     * Dismisses the loading dialog on the main thread, posting there when called from another
     * thread. Clearing the field makes repeated calls into no-ops.
     */
    private void hideLoading() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any loading dialog still shown when the view goes away.
        hideLoading();
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes back and routes it through the back icon, so playback stops and the
        // activity finishes.
        backImageView.callOnClick();
        return true;
    }
}
