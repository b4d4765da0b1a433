/*
 * Lets the user choose a destination on the CCW material service (their own space, or a folder
 * inside a public column) and then uploads a program, a project or a list of audio records there.
 * onViewCreated reads the payload from the arguments, and initView wires the views and then checks
 * the login. A successful check calls autoRefresh, which triggers getMaterials to page folder
 * listings into the adapter. Tab, column and breadcrumb taps all change the same shared state:
 * searchType, columnId, currentFolderId, selectFolders and currentPage. Each such change clears
 * the list and refreshes it. The confirm button hands the first non-null payload to
 * XEditCcwUploader, together with the columnId and currentFolderId in effect at that moment.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditCcwSearchType;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.rxevent.XEditUploadAudioRecordCompleteEvent;
import com.ds.xedit.rxevent.XEditUploadCcwProjectCompleteEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditFolderIndicatorRecyclerViewAdapter;
import com.ds.xedit.ui.adapter.XEditUploadCcwSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditCcwLoginDialog;
import com.ds.xedit.utils.XEditCcwUploader;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditMediaColumnPopView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Back presses are routed to the close icon through onBackPressed, so the back key and the close
 * icon do the same thing.
 */
public class XEditUploadCcwSelectFragment extends Fragment implements FragmentBackHandler {
    public static final String KEY_UPLOAD_CCW_PROGRAM = "com.ds.xedit.KEY_UPLOAD_CCW_PROGRAM";
    public static final String KEY_UPLOAD_CCW_PROJECT = "com.ds.xedit.KEY_UPLOAD_CCW_PROJECT";
    public static final String KEY_UPLOAD_CCW_AUDIO_RECORDS = "com.ds.xedit.KEY_UPLOAD_CCW_AUDIO_RECORDS";
    /**
     * Page size sent with every listing query. It is static, so all instances share it.
     */
    private static int size = 20;

    private Context context;
    private XEditProgram program;
    private XEditProject project;
    private List<XEditAudioRecord> audioRecords;
    /**
     * The initial value decides that initView seeds the breadcrumb with the "我的素材" root. The tab
     * handlers ignore taps on the type that is already active.
     */
    private XEditCcwSearchType searchType = XEditCcwSearchType.MINE;
    /**
     * Breadcrumb path. Index 0 is a placeholder root built by XEditMedia.folderMedia, and later
     * entries are folders the user opened. In PUBLIC mode it stays empty until a column is chosen.
     */
    private List<XEditMedia> selectFolders = new ArrayList<>();
    /**
     * 0 means the root of the current space or column. The value is sent to the listing queries
     * and to the uploader.
     */
    private long currentFolderId;
    /**
     * Every listing query is limited to the types in this list, which holds only FOLDER.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Collections.singletonList(XEditMedia.Type.FOLDER));
    /**
     * 1-based page number. Load more increments it before querying, and a failed query on a later
     * page rolls it back.
     */
    private int currentPage = 1;
    /**
     * Stays 0 in MINE mode and is set from the chosen column in PUBLIC mode.
     */
    private long columnId = 0;
    private XEditFolderIndicatorRecyclerViewAdapter folderIndicatorAdapter;
    private XEditUploadCcwSelectAdapter adapter;

    private ImageView backImageView;
    private TextView mineTextView;
    private TextView publicTextView;
    private XEditMediaColumnPopView columnPop;
    private TextView columnSelectTextView;
    private RecyclerView folderIndicatorRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView sureTextView;
    private XEditBaseLoadingDialog loadingDialog;
    private View statusBarView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the dialogs, toasts and uploaders that callbacks create later.
        context = getContext();
        return inflater.inflate(R.layout.xedit_upload_ccw_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are parsed into locals and copied to the fields only after validation, so
        // on invalid input the fields stay null and initView never runs.
        XEditProgram program = null;

        XEditProject project = null;

        List<XEditAudioRecord> audioRecords = null;

        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(KEY_UPLOAD_CCW_PROGRAM);
            if (serializable instanceof XEditProgram) {
                program = (XEditProgram) serializable;
            }

            serializable = getArguments().getSerializable(KEY_UPLOAD_CCW_PROJECT);
            if (serializable instanceof XEditProject) {
                project = (XEditProject) serializable;
            }

            serializable = getArguments().getSerializable(KEY_UPLOAD_CCW_AUDIO_RECORDS);
            // Any ArrayList is accepted here. The element type is not checked at runtime, because
            // the cast only verifies the list class.
            if (serializable instanceof ArrayList<?>) {
                audioRecords = (ArrayList<XEditAudioRecord>) serializable;
            }
        }

        // At least one payload is required, and an empty audio list counts as none. Returning here
        // skips all view wiring and the login check, and closing the error dialog finishes the
        // activity.
        if (program == null && project == null && (audioRecords == null || audioRecords.size() <= 0)) {
            XEditBaseResultDialog.showError(context, "无效的上传文件", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            return;
        }

        this.program = program;
        this.project = project;
        this.audioRecords = audioRecords;

        initView(view);
    }

    private void initView(View view) {
        // The spacer view is stretched to the status bar height. The cast requires the spacer's
        // parent to be a LinearLayout.
        statusBarView = (View) view.findViewById(R.id.xedit_upload_ccw_select_status_bar_view);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParam.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(layoutParam);

        backImageView = (ImageView) view.findViewById(R.id.xedit_upload_ccw_select_close_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        mineTextView = (TextView) view.findViewById(R.id.xedit_upload_ccw_select_mine_tv);
        mineTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tap on the tab that is already active returns early, so the list is not
                // reloaded for nothing.
                if (searchType == XEditCcwSearchType.MINE) {
                    return;
                }

                mineTextView.setTextColor(Color.parseColor("#ED4040"));
                publicTextView.setTextColor(Color.parseColor("#333333"));
                searchType = XEditCcwSearchType.MINE;
                // Switching to MINE returns to the root with no column. For MINE, getColumns only
                // sets fixed labels, enables the button and starts the refresh.
                columnId = 0;
                currentFolderId = 0;
                resetSelectFolders("我的素材");
                resetData();

                getColumns();
            }
        });

        publicTextView = (TextView) view.findViewById(R.id.xedit_upload_ccw_select_public_tv);
        publicTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (searchType == XEditCcwSearchType.PUBLIC) {
                    return;
                }

                publicTextView.setTextColor(Color.parseColor("#ED4040"));
                mineTextView.setTextColor(Color.parseColor("#333333"));
                searchType = XEditCcwSearchType.PUBLIC;
                columnId = 0;
                currentFolderId = 0;
                // PUBLIC starts with an empty breadcrumb. getColumns then picks the first column,
                // and its itemClick fills the breadcrumb with the column name.
                clearSelectFolders();
                resetData();

                getColumns();
            }
        });

        columnSelectTextView = (TextView) view.findViewById(R.id.xedit_upload_ccw_select_column_tv);
        columnSelectTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // MINE mode has no columns to choose from, so only a toast is shown.
                if (searchType == XEditCcwSearchType.MINE) {
                    XEditToastHelper.getInstance().showText(context, "没有可选栏目");
                    return;
                }

                // The current columnId is passed to the pop when it opens.
                columnPop.showPop(columnId);
            }
        });

        columnPop = new XEditMediaColumnPopView(context, columnSelectTextView);
        columnPop.setOnItemClickListener(new XEditMediaColumnPopView.OnItemClickListener() {
            @Override
            public void itemClick(XEditColumn column) {
                // Choosing a column goes back to that column's root. The breadcrumb root is
                // labelled "我的素材" in MINE mode and with the column name in PUBLIC mode. The button
                // text, colours and enabled state then follow column.isCanUpload.
                columnId = column.getId();
                currentFolderId = 0;
                switch (searchType) {
                    case MINE:
                        resetSelectFolders("我的素材");
                        break;
                    case PUBLIC:
                        resetSelectFolders(column.getName());
                        break;
                }

                resetData();
                // refreshLayout and sureTextView are assigned further down in initView. This
                // listener only runs after a user tap or after getColumns, both of which happen
                // once initView has finished.
                refreshLayout.autoRefresh();

                columnSelectTextView.setText(column.getName());
                sureTextView.setText(column.isCanUpload() ? "上传到该栏目" : "当前栏目没有上传权限");
                sureTextView.setTextColor(column.isCanUpload() ? Color.WHITE : Color.parseColor("#A9A9A9"));
                sureTextView.setBackgroundResource(column.isCanUpload() ? R.drawable.xedit_base_widget_enabled_shape : R.drawable.xedit_base_widget_disabled_shape);
                sureTextView.setEnabled(column.isCanUpload());
            }
        });

        folderIndicatorRecyclerView = (RecyclerView) view.findViewById(R.id.xedit_upload_ccw_select_folder_indicator_rv);
        folderIndicatorRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        folderIndicatorAdapter = new XEditFolderIndicatorRecyclerViewAdapter();
        folderIndicatorAdapter.setDefaultFolderColor(Color.parseColor("#969696"));
        folderIndicatorAdapter.setLastFolderColor(Color.parseColor("#333333"));
        folderIndicatorRecyclerView.setAdapter(folderIndicatorAdapter);
        folderIndicatorAdapter.setListener(new XEditFolderIndicatorRecyclerViewAdapter.OnEventListener() {
            @Override
            public void onClick(int index) {
                // Tapping the last crumb, which is the folder already shown, does nothing.
                if (index == selectFolders.size() - 1) {
                    return;
                }

                // Drop every folder deeper than the clicked one
                while (1 < selectFolders.size() - index) {
                    // The loop always removes at index+1 because the list shifts after each
                    // removal. For example, with size 4 and index 1: 1<3 removes one entry, 1<2
                    // removes another, and 1<1 stops, leaving entries 0 and 1.
                    selectFolders.remove(index + 1);
                }
                folderIndicatorAdapter.update(selectFolders, false);

                // Index 0 is the placeholder root, which has no real media id, so the folder id
                // goes back to 0.
                if (index == 0) {
                    currentFolderId = 0;
                }
                else {
                    currentFolderId = selectFolders.get(index).getMediaId();
                }

                resetData();
                refreshLayout.autoRefresh();

                // The label changes only while the button is enabled, so a column's "no
                // permission" text is never overwritten.
                if (sureTextView.isEnabled()) {
                    sureTextView.setText(index == 0 ? "上传到该栏目" : "上传到该文件夹");
                }
            }
        });

        // Seeds the breadcrumb for the default MINE mode. PUBLIC mode gets its root from the
        // column selection instead.
        if (searchType == XEditCcwSearchType.MINE) {
            selectFolders.add(XEditMedia.folderMedia("我的素材"));
            folderIndicatorAdapter.update(selectFolders, false);
        }

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.xedit_upload_ccw_select_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load more stays off until a first page returns a non-empty result.
        // finishedRefreshOrLoadmore turns it on at that point.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1. Because of that, getMaterials replaces the
                // adapter contents instead of appending to them.
                currentPage = 1;
                getMaterials();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If this page fails, getMaterials decrements currentPage again, so the next load
                // more asks for the same page.
                currentPage++;
                getMaterials();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.xedit_upload_ccw_select_rv);
        setRecyclerView();

        emptyView = (LinearLayout) view.findViewById(R.id.xedit_upload_ccw_select_empty_ll);

        sureTextView = (TextView) view.findViewById(R.id.xedit_upload_ccw_select_sure_tv);
        sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Program takes priority over project, and project over audio records. Only one
                // payload is ever uploaded. If the upload is cancelled, the close icon runs, which
                // finishes the activity.
                if (program != null) {
                    new XEditCcwUploader(context, program, columnId, currentFolderId, new XEditCcwUploader.OnUploadListener() {
                        @Override
                        public void onUploadCompleted() {
                            XEditBaseResultDialog.showSuccess(context, "上传成功", new XEditBaseResultDialog.OnItemClickListener() {
                                @Override
                                public void onCloseClick() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onUploadCanceled() {
                            backImageView.callOnClick();
                        }
                    }).startUpload();
                }
                else if (project != null) {
                    // XEditUploadCcwProjectCompleteEvent is posted only when the success dialog is
                    // closed, right after the activity is asked to finish.
                    new XEditCcwUploader(context, project, false, null, columnId, currentFolderId, new XEditCcwUploader.OnUploadListener() {
                        @Override
                        public void onUploadCompleted() {
                            XEditBaseResultDialog.showSuccess(context, "上传成功", new XEditBaseResultDialog.OnItemClickListener() {
                                @Override
                                public void onCloseClick() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                    XEditRxBus.getInstance().post(new XEditUploadCcwProjectCompleteEvent());
                                }
                            });
                        }

                        @Override
                        public void onUploadCanceled() {
                            backImageView.callOnClick();
                        }
                    }).startUpload();
                }
                else if (audioRecords != null && audioRecords.size() > 0) {
                    // The audio records are uploaded as one batch.
                    // XEditUploadAudioRecordCompleteEvent is posted once, when the success dialog
                    // is closed.
                    new XEditCcwUploader(context, audioRecords, columnId, currentFolderId, new XEditCcwUploader.OnUploadListener() {
                        @Override
                        public void onUploadCompleted() {
                            XEditBaseResultDialog.showSuccess(context, "上传成功", new XEditBaseResultDialog.OnItemClickListener() {
                                @Override
                                public void onCloseClick() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                    XEditRxBus.getInstance().post(new XEditUploadAudioRecordCompleteEvent());
                                }
                            });
                        }

                        @Override
                        public void onUploadCanceled() {
                            backImageView.callOnClick();
                        }
                    }).startUpload();
                }
            }
        });

        // No listing is requested until the login state is known. The loading dialog is dismissed
        // through hideLoading, because the callback thread is not guaranteed.
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "获取登录信息...");
        XEditServiceManager.getInstance().getService().isCcwLogged(new XEditBaseApiCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isLogged) {
                hideLoading();
                // The answer can arrive after the view is gone or while the activity is closing.
                // In that case nothing is touched.
                if (getView() == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // If logged in, autoRefresh triggers onRefresh and loads page 1. Otherwise the
                // login dialog offers two paths: cancel closes the screen, and a successful login
                // starts the same refresh.
                if (isLogged) {
                    refreshLayout.autoRefresh();
                }
                else {
                    XEditCcwLoginDialog loginDialog = new XEditCcwLoginDialog(context);
                    loginDialog.setOnEventListener(new XEditCcwLoginDialog.OnEventListener() {
                        @Override
                        public void onCancelClick() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onLoginSuccess() {
                            refreshLayout.autoRefresh();
                        }
                    });
                    loginDialog.show();
                }
            }

            @Override
            public void onFailure(XEditApiError e) {
                hideLoading();
                if (getView() == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Without a login state the screen cannot continue, so closing the error dialog
                // finishes the activity.
                XEditBaseResultDialog.showError(context, "获取登录信息失败，" + e.getDescription(), new XEditBaseResultDialog.OnItemClickListener() {
                    @Override
                    public void onCloseClick() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    private void setRecyclerView() {
        // Item animation durations are set to 0, so replacing whole pages or clearing the list
        // does not animate.
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);

        adapter = new XEditUploadCcwSelectAdapter();
        recyclerView.setAdapter(adapter);

        // A RecyclerView's item animator can be null, and the durations are only set when one
        // exists.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }

        adapter.setOnSelectListener(new XEditUploadCcwSelectAdapter.OnSelectListener() {
            @Override
            public void onFolderClick(XEditMedia media) {
                // Opening a folder pushes it onto the breadcrumb, makes it current, clears the
                // list and loads its first page.
                selectFolders.add(media);
                folderIndicatorAdapter.update(selectFolders, false);
                currentFolderId = media.getMediaId();
                resetData();
                refreshLayout.autoRefresh();

                if (sureTextView.isEnabled()) {
                    sureTextView.setText("上传到该文件夹");
                }
            }
        });
    }

    /**
     * The query is chosen by searchType. MINE lists by folder only, while PUBLIC also passes
     * columnId. On success, an empty result controls the empty view and the no-more-data state,
     * and later pages are appended. On failure, a toast is shown and currentPage is rolled back.
     * For example, if page 3 fails, currentPage returns to 2.
     */
    private void getMaterials() {
        if (searchType == XEditCcwSearchType.MINE) {
            XEditServiceManager.getInstance().getService().queryCcwMyMedias(currentPage, size, types, "", currentFolderId, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> materialBeans) {
                    finishedRefreshOrLoadmore(true, materialBeans.size() == 0);
                    // The second argument tells the adapter to append only for pages after the
                    // first.
                    adapter.update(materialBeans, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError e) {
                    XEditToastHelper.getInstance().showError(context, "获取文件夹失败，" + e.getDescription());

                    finishedRefreshOrLoadmore(false, true);
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        }
        else {
            XEditServiceManager.getInstance().getService().queryCcwPublicMedias(currentPage, size, types, "", columnId, currentFolderId, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> materialBeans) {
                    finishedRefreshOrLoadmore(true, materialBeans.size() == 0);
                    adapter.update(materialBeans, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError e) {
                    XEditToastHelper.getInstance().showError(context, "获取文件夹失败，" + e.getDescription());

                    finishedRefreshOrLoadmore(false, true);
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        }
    }

    /**
     * MINE mode sets fixed labels, enables upload to the root and refreshes. PUBLIC mode first
     * disables the button with a "no column" text. If the column query returns nothing, the screen
     * stays disabled with an empty list.
     */
    private void getColumns() {
        if (searchType == XEditCcwSearchType.MINE) {
            columnSelectTextView.setText("我的素材");
            sureTextView.setText("上传到该栏目");
            sureTextView.setTextColor(Color.WHITE);
            sureTextView.setBackgroundResource(R.drawable.xedit_base_widget_enabled_shape);
            sureTextView.setEnabled(true);

            refreshLayout.autoRefresh();
        }
        else {
            columnSelectTextView.setText("无栏目");
            sureTextView.setText("没有栏目可以上传");
            sureTextView.setTextColor(Color.parseColor("#A9A9A9"));
            sureTextView.setBackgroundResource(R.drawable.xedit_base_widget_disabled_shape);
            sureTextView.setEnabled(false);

            XEditServiceManager.getInstance().getService().queryCcwColumns(new XEditBaseApiCallBack<List<XEditColumn>>() {
                @Override
                public void onSuccess(List<XEditColumn> columns) {
                    // The returned columns are copied before they are handed to the pop.
                    List<XEditColumn> columnArrayList = new ArrayList<>(columns);
                    if (columnArrayList.size() > 0) {
                        columnPop.setColumns(columnArrayList);
                        // A column is selected programmatically by calling the pop's own click
                        // listener with the first entry of getFirstColumns. That sets columnId,
                        // the breadcrumb and the button state, and starts the refresh.
                        XEditColumn column = columnPop.getFirstColumns().get(0);
                        columnPop.getClickListener().itemClick(column);
                    }
                }

                @Override
                public void onFailure(XEditApiError e) {
                    XEditToastHelper.getInstance().showError(context, "获取栏目失败，" + e.getDescription());
                }
            });
        }
    }

    /**
     * Reduces the breadcrumb to a single root entry with the given label.
     */
    private void resetSelectFolders(String name) {
        selectFolders.clear();
        selectFolders.add(XEditMedia.folderMedia(name));
        folderIndicatorAdapter.update(selectFolders, false);
    }

    /**
     * Empties the breadcrumb. PUBLIC mode uses this until a column has been chosen.
     */
    private void clearSelectFolders() {
        selectFolders.clear();
        folderIndicatorAdapter.update(selectFolders, false);
    }

    /**
     * Marks any running refresh or load more as failed, disables load more, clears the list and
     * shows the empty view. Every navigation step calls this before it triggers a new refresh.
     */
    private void resetData() {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        adapter.update(new ArrayList<XEditMedia>(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * On page 1, the empty view shows on failure or on an empty result, and load more is enabled
     * only for a non-empty success. On later pages, an empty success ends paging with no more
     * data. "Empty" means zero items, not fewer than size. For example, if page 1 returns 5 items,
     * load more stays on, and a following empty page 2 ends paging.
     */
    private void finishedRefreshOrLoadmore(boolean success, boolean empty) {
        if (refreshLayout != null) {
            if (currentPage == 1) {
                if (success) {
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                refreshLayout.setEnableLoadMore(success && !empty);
                refreshLayout.finishRefresh();
            } else {
                if (success) {
                    if (empty) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }
    }

    /**
     * Dismisses directly when already on the main thread, and otherwise posts the dismissal to it.
     * Clearing the field makes repeated calls do nothing.
     */
    private void hideLoading() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        else {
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

    /**
     * Dismisses the loading dialog in case the login check is still pending when the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        hideLoading();
    }

    /**
     * Always returns true, so the back press is consumed here and only the close icon's action
     * runs.
     */
    @Override
    public boolean onBackPressed() {
        backImageView.callOnClick();

        return true;
    }

}
