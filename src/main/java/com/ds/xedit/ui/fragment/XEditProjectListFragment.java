/*
 * Shows the user's saved editing projects in a two-column grid, and has buttons that open project
 * creation, recording, the user centre and the audio record list. The list is read on a background
 * thread by updateProjects and handed to the adapter on the main thread; onResume triggers this
 * each time the fragment returns, provided storage read permission is granted. A manage mode,
 * toggled by manageButton, lets the user select projects and delete them in bulk. While manage
 * mode is on, the select-all button and the delete label are kept in step with the adapter's
 * selection. Three bus subscriptions open the editor or show a toast, and onDestroyView disposes
 * of them.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditUser;
import com.ds.xedit.rxevent.XEditProjectCreateEvent;
import com.ds.xedit.rxevent.XEditProjectEditCompleteEvent;
import com.ds.xedit.rxevent.XEditProjectReplaceEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditProjectListItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditProjectSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseDeleteWarningDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class XEditProjectListFragment extends Fragment {
    private Context context;

    private View statusBarView;
    private ImageView trialTagImageView;
    private ImageView userCenterImageView;
    private ImageView videoRecordTextView;
    private ImageView editImageView;
    private ImageView ccwProjectImageView;
    private ImageView audioRecordImageView;
    private XEditProjectSelectAdapter projectAdapter;
    private RadioButton manageButton;
    private RadioButton manageSelectAllButton;
    private TextView manageDeleteTextView;
    private RecyclerView projectRecyclerView;
    private LinearLayout emptyView;
    private RelativeLayout manageBottomContainer;

    /**
     * Replaced as a whole by the background load in updateProjects, not changed in place;
     * onProjectDeleted reads its size to decide whether the empty view is shown.
     */
    private ArrayList<XEditProject> projects = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.context = getContext();
        return inflater.inflate(R.layout.xedit_project_list_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subscriptions are registered before the views are built, so bus events are received as
        // soon as the view exists.
        initRegister();
        initView(view);
    }

    private Disposable createDisposable;
    private Disposable replaceDisposable;
    private Disposable editCompleteDisposable;

    @Override
    public void onResume() {
        super.onResume();

        // Without storage read permission, the list is not reloaded and keeps whatever it last
        // showed.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        updateProjects();
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_project_list_status_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Gives the placeholder view the height of the system status bar, so the header sits below
        // it.
        layoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(layoutParams);

        trialTagImageView = (ImageView) view.findViewById(R.id.xedit_project_list_trial_tag_iv);
        XEditUser user = XEditServiceManager.getInstance().getService().getCurrentUser();
        if (user != null) {
            // The trial tag is hidden when the expiry time is 0 and shown for any other value;
            // with no current user, it keeps its layout visibility.
            trialTagImageView.setVisibility(user.getExpiredTime() == 0 ? View.GONE : View.VISIBLE);
        }

        userCenterImageView = (ImageView) view.findViewById(R.id.xedit_project_list_user_center_iv);
        userCenterImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FragUtil.startUserCenter(context);
            }
        });
        editImageView = (ImageView) view.findViewById(R.id.xedit_project_list_edit_iv);
        editImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FragUtil.startMediaSelect(context, XEditMediaSelectMode.CREATE, null);
            }
        });
        videoRecordTextView = (ImageView) view.findViewById(R.id.xedit_project_list_video_record_iv);
        videoRecordTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FragUtil.startVideoRecord(context, XEditVideoRecordFragment.RecordType.CREATE);
            }
        });
        ccwProjectImageView = (ImageView) view.findViewById(R.id.xedit_project_list_ccw_project_iv);
        ccwProjectImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FragUtil.startCcwProjectSelect(context);
            }
        });
        audioRecordImageView = (ImageView) view.findViewById(R.id.xedit_project_list_audio_record_iv);
        audioRecordImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FragUtil.startAudioRecordList(context);
            }
        });
        manageButton = (RadioButton) view.findViewById(R.id.xedit_project_list_manage_rb);
        manageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Leaving manage mode resets the whole bottom bar: the select-all button is
                // unchecked and the delete count goes back to 0, so the next session starts clean.
                // Entering manage mode only shows the bar and flips the adapter state.
                if (projectAdapter.isManageState()) {
                    manageButton.setChecked(false);
                    manageButton.setText("管理");
                    manageBottomContainer.setVisibility(View.GONE);
                    manageSelectAllButton.setChecked(false);
                    manageDeleteTextView.setText("删除(0)");
                    projectAdapter.setManageState(false);
                    projectAdapter.notifyDataSetChanged();
                } else {
                    manageButton.setChecked(true);
                    manageButton.setText("取消");
                    manageBottomContainer.setVisibility(View.VISIBLE);
                    projectAdapter.setManageState(true);
                    projectAdapter.notifyDataSetChanged();
                }
            }
        });

        projectRecyclerView = (RecyclerView) view.findViewById(R.id.xedit_project_list_rv);
        // All item animation durations are set to zero, so adapter updates and selection changes
        // redraw at once without animating.
        if (projectRecyclerView.getItemAnimator() != null) {
            projectRecyclerView.getItemAnimator().setChangeDuration(0);
            projectRecyclerView.getItemAnimator().setAddDuration(0);
            projectRecyclerView.getItemAnimator().setMoveDuration(0);
            projectRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        projectRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        projectRecyclerView.addItemDecoration(new XEditProjectListItemOffsetDecoration());
        projectAdapter = new XEditProjectSelectAdapter(context);
        projectRecyclerView.setAdapter(projectAdapter);
        projectAdapter.setOnEventListener(new XEditProjectSelectAdapter.OnEventListener() {
            @Override
            public void onProjectClicked(XEditProject project) {
                goToDetail(project, null);
            }

            @Override
            public void onProjectManageClicked() {
                if (projectAdapter.isSelectAll()) {
                    manageSelectAllButton.setChecked(true);
                    manageDeleteTextView.setText("删除(" + projectAdapter.getData().size() + ")");
                } else {
                    manageSelectAllButton.setChecked(false);
                    manageDeleteTextView.setText("删除(" + projectAdapter.getSelectedProjects().size() + ")");
                }
            }

            @Override
            public void onProjectDeleted() {
                // Leaves manage mode by replaying the toggle button's click, which reuses its
                // reset logic rather than repeating it.
                if (projectAdapter.isManageState()) {
                    manageButton.callOnClick();
                }

                emptyView.setVisibility(projects.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        emptyView = (LinearLayout) view.findViewById(R.id.xedit_project_list_project_empty_ll);
        manageBottomContainer = (RelativeLayout) view.findViewById(R.id.xedit_project_list_manage_bottom_container);
        manageSelectAllButton = (RadioButton) view.findViewById(R.id.xedit_project_list_manage_select_all_rb);
        manageSelectAllButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Acts as a toggle on the adapter's select-all state, and keeps the checkbox and
                // the delete count in step with it.
                if (projectAdapter.isSelectAll()) {
                    manageSelectAllButton.setChecked(false);
                    manageDeleteTextView.setText("删除(0)");
                    projectAdapter.clearSelectAll();
                } else {
                    manageSelectAllButton.setChecked(true);
                    manageDeleteTextView.setText("删除(" + projectAdapter.getData().size() + ")");
                    projectAdapter.selectAll();
                }
            }
        });
        manageDeleteTextView = (TextView) view.findViewById(R.id.xedit_project_list_manage_delete_tv);
        manageDeleteTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Does nothing when no project is selected. Otherwise it asks for confirmation
                // first, and nothing is deleted until the user confirms.
                if(projectAdapter.getSelectedProjects().size() > 0){
                    XEditBaseDeleteWarningDialog baseDeleteWarningDialog = new XEditBaseDeleteWarningDialog(context,XEditBaseDeleteWarningDialog.Type.PROJECT);
                    // The current selection is passed to the listener's constructor and read back
                    // as params[0] in onSureClicked, so the confirm step deletes the projects that
                    // were selected when the dialog opened.
                    baseDeleteWarningDialog.setOnItemClickListener(new XEditBaseDeleteWarningDialog.OnItemClickListenerWithParams(projectAdapter.getSelectedProjects()) {
                        @Override
                        public void onSureClicked() {
                            if(XEditProjectManager.deleteProjects((List<XEditProject>) params[0])){
                                // A successful delete reloads the list from storage;
                                // updateProjects also leaves manage mode.
                                updateProjects();
                            }else{
                                XEditToastHelper.getInstance().showError(context,"删除工程失败");
                            }
                        }
                    });
                    baseDeleteWarningDialog.show();
                }
            }
        });

    }

    private void initRegister() {
        // Creating a project opens the editor with the media chosen at creation, while a replace
        // event opens it without media.
        createDisposable = XEditRxBus.getInstance().toObserverable(XEditProjectCreateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditProjectCreateEvent>() {
                    @Override
                    public void accept(XEditProjectCreateEvent event) throws Exception {
                        goToDetail(event.getProject(), event.getMedias());
                    }
                });

        replaceDisposable = XEditRxBus.getInstance().toObserverable(XEditProjectReplaceEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditProjectReplaceEvent>() {
                    @Override
                    public void accept(XEditProjectReplaceEvent event) throws Exception {
                        goToDetail(event.getProject(), null);
                    }
                });
        editCompleteDisposable = XEditRxBus.getInstance().toObserverable(XEditProjectEditCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditProjectEditCompleteEvent>() {
                    @Override
                    public void accept(XEditProjectEditCompleteEvent event) throws Exception {
                        // The toast appears only when the editor reports that the project was
                        // changed.
                        if (event.isChanged()) {
                            XEditToastHelper.getInstance().showText(context, "已更新工程");
                        }
                    }
                });
    }


    private void updateProjects() {
        // Manage mode is left before reloading, so selection state never refers to projects that
        // the new list may no longer contain.
        if (projectAdapter.isManageState()) {
            manageButton.callOnClick();
        }

        // Reading projects runs off the main thread. The adapter and empty view are updated only
        // in the runnable posted back to the main thread, because views must be touched there.
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                projects = XEditProjectManager.getProjects();

                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        projectAdapter.update(projects,false);
                        emptyView.setVisibility(projects.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    private void goToDetail(XEditProject project, List<XEditMedia> medias) {
        // Always opens the editor with false as the third argument; medias is null unless the call
        // comes from a create event.
        FragUtil.startEdit(context, project, false, medias);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each subscription is checked for null and disposed, so events stop reaching this
        // fragment once its views are gone.
        if (createDisposable != null) {
            createDisposable.dispose();
        }
        if (replaceDisposable != null) {
            replaceDisposable.dispose();
        }
        if (editCompleteDisposable != null) {
            editCompleteDisposable.dispose();
        }
    }
}
