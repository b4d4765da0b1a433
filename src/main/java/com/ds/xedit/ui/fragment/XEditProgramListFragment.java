/*
 * Shows the user's saved programs in a vertical list, plays one in an external video app, and lets
 * the user select and delete several at once. The list is reloaded on every resume if storage read
 * permission is granted, and again after a successful delete. A manage toggle switches the adapter
 * into selection mode and shows a bottom bar whose select-all button and "删除(n)" label are kept in
 * step with the adapter's selection through its event listener. The view references are set in
 * initView, so updatePrograms and the listeners rely on onViewCreated having run first.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditProgramSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseDeleteWarningDialog;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditProgramManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：作品列表
 */
public class XEditProgramListFragment extends Fragment {

    /**
     * Captured in onCreateView and used later for the permission check, pixel conversion, dialogs
     * and toasts.
     */
    private Context context;
    /**
     * Replaced with each load in updatePrograms and then read by the main-thread runnable to
     * update the adapter and the empty view.
     */
    private ArrayList<XEditProgram> programs = new ArrayList<>();
    private View statusBarView;
    private RadioButton manageButton;
    private RecyclerView programRecyclerView;
    private XEditProgramSelectAdapter programAdapter;
    private LinearLayout emptyView;
    private RelativeLayout manageBottomContainer;
    private RadioButton manageSelectAllButton;
    private TextView manageDeleteTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.context = getContext();
        return inflater.inflate(R.layout.xedit_program_list_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without read permission the reload is skipped and the list keeps whatever it last
        // showed.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        updatePrograms();
    }

    private void initView(View root) {
        // 初始化状态栏
        statusBarView = root.findViewById(R.id.xedit_program_list_status_view);
        // Pads the top by the status bar height; the cast requires the status view's parent in the
        // layout to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        lp.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(lp);
        // 初始化管理按钮
        manageButton = root.findViewById(R.id.xedit_program_list_manage_rb);
        manageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Leaving manage mode also clears select-all and resets the delete label to zero,
                // so the next entry into manage mode starts clean.
                if (programAdapter.isManageState()) {
                    manageButton.setChecked(false);
                    manageButton.setText("管理");
                    manageBottomContainer.setVisibility(View.GONE);
                    manageSelectAllButton.setChecked(false);
                    manageDeleteTextView.setText("删除(0)");
                    programAdapter.setManageState(false);
                    // A full rebind is needed because every row changes how it draws when the
                    // manage state flips.
                    programAdapter.notifyDataSetChanged();
                } else {
                    manageButton.setChecked(true);
                    manageButton.setText("取消");
                    manageBottomContainer.setVisibility(View.VISIBLE);
                    programAdapter.setManageState(true);
                    programAdapter.notifyDataSetChanged();
                }
            }
        });
        // 初始化作品列表
        programRecyclerView = root.findViewById(R.id.xedit_program_list_rv);
        // All item animations are set to zero duration, so rows change instantly when the list is
        // rebound or updated.
        if (programRecyclerView.getItemAnimator() != null) {
            programRecyclerView.getItemAnimator().setChangeDuration(0);
            programRecyclerView.getItemAnimator().setAddDuration(0);
            programRecyclerView.getItemAnimator().setMoveDuration(0);
            programRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        programRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Margins in dp, converted to pixels, give each item 15dp of left and right offset and 5dp
        // of top and bottom offset.
        int verDp = 5, horDp = 15;
        int verPx = PixelUtil.dp2px(context, verDp);
        int horPx = PixelUtil.dp2px(context, horDp);
        programRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(horPx, verPx, horPx, verPx));
        programAdapter = new XEditProgramSelectAdapter(getActivity());
        programRecyclerView.setAdapter(programAdapter);
        programAdapter.setOnEventListener(new XEditProgramSelectAdapter.OnEventListener() {
            @Override
            public void onProgramPlayClicked(XEditProgram program) {
                if (getActivity() != null) {
                    File file = new File(program.getResourcePath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority is the package name plus ".fileprovider" and has to match
                        // the provider declared in the manifest.
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
                        intent.setDataAndType(uri, "video/*");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "video/*");
                    }
                    // Starting only when some activity can handle video avoids
                    // ActivityNotFoundException on devices without a player.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onProgramManageClicked() {
                // Called after a row's selection changes, so the select-all button and the delete
                // count follow the adapter's current selection.
                if (programAdapter.isSelectAll()) {
                    manageSelectAllButton.setChecked(true);
                    manageDeleteTextView.setText("删除(" + programAdapter.getData().size() + ")");
                } else {
                    manageSelectAllButton.setChecked(false);
                    manageDeleteTextView.setText("删除(" + programAdapter.getSelectedPrograms().size() + ")");
                }
            }
        });
        emptyView = root.findViewById(R.id.xedit_program_list_program_empty_ll);
        // 初始化管理页
        manageBottomContainer = root.findViewById(R.id.xedit_program_list_manage_bottom_container);
        manageSelectAllButton = root.findViewById(R.id.xedit_program_list_manage_select_all_rb);
        manageSelectAllButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggles between selecting every loaded program and none; the label count is
                // taken from the data size before selectAll is called.
                if (programAdapter.isSelectAll()) {
                    manageSelectAllButton.setChecked(false);
                    manageDeleteTextView.setText("删除(0)");
                    programAdapter.clearSelectAll();
                } else {
                    manageSelectAllButton.setChecked(true);
                    manageDeleteTextView.setText("删除(" + programAdapter.getData().size() + ")");
                    programAdapter.selectAll();
                }
            }
        });
        manageDeleteTextView = root.findViewById(R.id.xedit_program_list_manage_delete_tv);
        manageDeleteTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Does nothing while the selection is empty, so the dialog only opens when there
                // is something to delete.
                if (programAdapter.getSelectedPrograms().size() > 0) {
                    XEditBaseDeleteWarningDialog dialog = new XEditBaseDeleteWarningDialog(context, XEditBaseDeleteWarningDialog.Type.PROGRAM);
                    // The selected list is handed to the dialog as a parameter when the dialog is
                    // created and read back as params[0] on confirm.
                    dialog.setOnItemClickListener(new XEditBaseDeleteWarningDialog.OnItemClickListenerWithParams(programAdapter.getSelectedPrograms()) {
                        @Override
                        public void onSureClicked() {
                            if (XEditProgramManager.deletePrograms((List<XEditProgram>) params[0])) {
                                // Reloading also leaves manage mode, because updatePrograms exits
                                // it first.
                                updatePrograms();
                            } else {
                                XEditToastHelper.getInstance().showError(context, "删除作品失败");
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * 更新作品
     */
    private void updatePrograms() {
        // Clicking the manage button runs its exit branch, which resets the bottom bar and the
        // selection before the fresh list arrives.
        if (programAdapter.isManageState()) {
            manageButton.callOnClick();
        }
        // Loading is passed to executeTask, and the adapter and empty view are touched only inside
        // executeTaskOnMainThread.
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                programs = XEditProgramManager.getPrograms();
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        programAdapter.update(programs, false);
                        // The empty placeholder is shown only when zero programs were loaded.
                        emptyView.setVisibility(programs.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }
}
