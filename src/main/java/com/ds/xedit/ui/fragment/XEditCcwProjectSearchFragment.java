/*
 * Lets the user search cloud projects by keyword, shows the results page by page, and opens the
 * one they pick. A search action resets the list and triggers a refresh. Refresh and load-more
 * call getMaterials with currentPage, and requestSerial makes stale responses get dropped. Picking
 * a project runs a chain of steps: detail query, lock polling, download, backup check, local copy,
 * then the editor. Each step passes the media and the saveAs flag to the next through its
 * callback's params. The shared loadingDialog and downloadDialog fields are shown by these steps
 * and dismissed on the main thread by hideLoading and hideDownloading.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditBaseTimerTask;
import com.ds.xedit.entity.XEditCcwSearchType;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaLock;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.ui.adapter.XEditCcwProjectSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseDownloadDialog;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.ui.dialog.XEditNotAgainWarningDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.ClearableEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class XEditCcwProjectSearchFragment extends Fragment {
    /**
     * Argument key for the search type. It is only applied when the value is an
     * XEditCcwSearchType; otherwise searchType stays null.
     */
    public static final String KEY_CCW_PROJECT_SEARCH_TYPE = "com.ds.xedit.KEY_CCW_PROJECT_SEARCH_TYPE";
    /**
     * Argument key for the column id. Only a boxed Long is accepted, so an Integer value is
     * ignored and columnId stays -1.
     */
    public static final String KEY_CCW_PROJECT_SEARCH_COLUMN_ID = "com.ds.xedit.CCW_PROJECT_SEARCH_COLUMN_ID";

    private Context context;
    private ClearableEditText keywordsEditText;
    private TextView cancelTextView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private XEditCcwProjectSelectAdapter adapter;

    private XEditBaseLoadingDialog loadingDialog;
    private XEditBaseDownloadDialog downloadDialog;

    private XEditCcwSearchType searchType;

    /**
     * Media type filter passed to both the "mine" and the public queries, so results are limited
     * to NLE media.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Collections.singletonList(XEditMedia.Type.NLE));
    /**
     * Page numbers start at 1. Refresh sets the page to 1, load-more increments it before the
     * request, and a failed load-more rolls it back.
     */
    private int currentPage = 1;
    /**
     * -1 means no column; getMaterials sends it to the public query as 0.
     */
    private long columnId = -1;
    private String keywords = "";
    /**
     * Each request captures the incremented value, and its callbacks return early if the value has
     * moved on. Example: a search sends request 1; a new search makes resetData bump the value to
     * 2 and getMaterials to 3, so a late reply for 1 is ignored.
     */
    private int requestSerial;

    /**
     * Set when the download finishes, so the cancel-confirmation dialog can tell whether it still
     * has to start checkCache itself.
     */
    private boolean currentDownloadEnded = false;
    /**
     * Cleared while the cancel-confirmation dialog is open, so a download that finishes meanwhile
     * does not open the next step behind that dialog.
     */
    private boolean doNextWhenDownloadEnded = true;

    private OnCcwProjectSearchListener onCcwProjectSearchListener;

    public void setOnCcwProjectSearchListener(OnCcwProjectSearchListener onCcwProjectSearchListener) {
        this.onCcwProjectSearchListener = onCcwProjectSearchListener;
    }

    /**
     * Fired when the cancel text is tapped; closing the search is left to the host.
     */
    public interface OnCcwProjectSearchListener {
        void onProjectSearchCompleted();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored for every dialog, toast and keyboard call made later.
        this.context = getContext();
        // Inflated without a parent, so the layout's root layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.xedit_ccw_project_search_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, searchType stays null and getMaterials takes the public-query branch,
        // because only MINE selects the other one.
        if (getArguments() != null) {
            Serializable typeSerializable = getArguments().getSerializable(KEY_CCW_PROJECT_SEARCH_TYPE);
            if (typeSerializable instanceof XEditCcwSearchType) {
                this.searchType = (XEditCcwSearchType) typeSerializable;
            }
            Serializable columnIdSerializable = getArguments().getSerializable(KEY_CCW_PROJECT_SEARCH_COLUMN_ID);
            if (columnIdSerializable instanceof Long) {
                this.columnId = (Long) columnIdSerializable;
            }
        }
        this.keywordsEditText = view.findViewById(R.id.xedit_ccw_project_search_et);
        this.keywordsEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting first bumps requestSerial and clears the list before the new
                    // keywords are read. autoRefresh then fires onRefresh, which loads page 1.
                    resetData();
                    hideKeyboard();
                    keywords = v.getText().toString();
                    refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        this.cancelTextView = view.findViewById(R.id.xedit_ccw_project_search_cancel_tv);
        this.cancelTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideKeyboard();
                if (onCcwProjectSearchListener != null) {
                    onCcwProjectSearchListener.onProjectSearchCompleted();
                }
            }
        });

        this.refreshLayout = view.findViewById(R.id.xedit_ccw_project_search_refresh_layout);
        this.refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page comes back non-empty; finishedRefreshOrLoadmore
        // turns it on.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getMaterials();
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; getMaterials decrements it again on
                // failure.
                currentPage++;
                getMaterials();
            }
        });

        this.emptyView = view.findViewById(R.id.xedit_ccw_project_search_empty_ll);
        this.recyclerView = view.findViewById(R.id.xedit_ccw_project_search_rv);
        this.setRecyclerView();
    }

    /**
     * Clears focus and hides the soft keyboard using the edit text's window token. The context
     * comes from onCreateView.
     */
    private void hideKeyboard() {
        keywordsEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keywordsEditText.getWindowToken(), 0);
        }
    }

    private void setRecyclerView() {
        // Vertical list. With all item animation durations set to 0 below, adapter updates appear
        // without animation.
        this.recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setClipToPadding(false);

        this.adapter = new XEditCcwProjectSelectAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);

        if (this.recyclerView.getItemAnimator() != null) {
            this.recyclerView.getItemAnimator().setChangeDuration(0);
            this.recyclerView.getItemAnimator().setAddDuration(0);
            this.recyclerView.getItemAnimator().setMoveDuration(0);
            this.recyclerView.getItemAnimator().setRemoveDuration(0);
        }

        this.adapter.setOnSelectListener(new XEditCcwProjectSelectAdapter.OnSelectListener() {
            // A warning is shown first only when the last entry of the update devices is "PC" and
            // warnings are enabled in settings; otherwise the detail query starts at once.
            @Override
            public void onProjectClick(XEditMedia media) {
                // 最后在PC端编辑过的工程，打开前提示可能出现卡顿
                if (media.getUpdateDevices() != null && media.getUpdateDevices().size() > 0 &&
                        media.getUpdateDevices().get(media.getUpdateDevices().size() - 1).equals("PC") &&
                        XEditSettingParamUtil.getWarningEnabled(context)) {
                    XEditNotAgainWarningDialog.show(context, "温馨提示", "当前工程在PC端编辑过，手机打开可能会出现轻微的卡顿现象", "仍然打开", "取消", new XEditNotAgainWarningDialog.OnItemClickListenerWithParams(media) {
                        @Override
                        public void onSureClicked(boolean notAgain) {
                            // Ticking "don't show again" disables the warning whichever button is
                            // pressed, because both handlers store the inverse of notAgain.
                            XEditSettingParamUtil.setWarningEnabled(context, !notAgain);
                            queryDetail((XEditMedia) params[0]);
                        }

                        @Override
                        public void onCancelClicked(boolean notAgain) {
                            XEditSettingParamUtil.setWarningEnabled(context, !notAgain);
                        }
                    });
                } else {
                    queryDetail(media);
                }
            }
        });
    }

    /**
     * First step of opening a project. The loading dialog stays up through queryLock until the
     * lock outcome is known; only a failure here dismisses it directly.
     */
    private void queryDetail(XEditMedia media) {
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在获取工程状态...");
        XEditServiceManager.getInstance().getService().queryCcwMediaDetail(media.getMediaId(), new XEditBaseApiCallBack<XEditMedia>(media) {
            @Override
            public void onSuccess(XEditMedia detailMedia) {
                // 查询锁定状态
                queryLock(detailMedia);
            }

            @Override
            public void onFailure(XEditApiError error) {
                hideLoading();
                XEditToastHelper.getInstance().showError(context, "获取工程状态失败，" + error.getDescription());
            }
        });
    }

    /**
     * Polls the lock state every 1000 ms, starting immediately. The canRequest flag keeps one
     * request in flight at a time: timer ticks that arrive while a request is pending return
     * early. Each failure re-arms the flag until the fifth one. Example: attempts 1–4 fail and
     * retry on later ticks; attempt 5 cancels the timer and offers a save-as-only open.
     */
    private void queryLock(XEditMedia media) {
        AtomicInteger requestCount = new AtomicInteger(0);
        AtomicBoolean canRequest = new AtomicBoolean(true);
        Timer requestTimer = new Timer();
        requestTimer.schedule(new XEditBaseTimerTask(media) {
            @Override
            public void run() {
                if (!canRequest.get()) {
                    return;
                }
                canRequest.set(false);
                XEditMedia media = (XEditMedia) params[0];
                XEditServiceManager.getInstance().getService().queryCcwMediaLock(media.getMediaId(), new XEditBaseApiCallBack<XEditMediaLock>(media) {
                    @Override
                    public void onSuccess(XEditMediaLock lock) {
                        XEditMedia currentMedia = (XEditMedia) params[0];
                        // Any successful reply stops the polling, whatever the lock outcome.
                        requestTimer.cancel();
                        if (lock == null) {
                            // 该工程未被锁定
                            hideLoading();
                            downloadMedia(currentMedia, false);
                        } else {
                            // A lock held by the current user is released first, then the project
                            // downloads normally. If the unlock fails, the user sees the same
                            // message as for a lock held by someone else.
                            if (lock.getUserId() == XEditServiceManager.getInstance().getService().getCurrentUser().getUserId()) {
                                // 该工程自己锁定
                                XEditServiceManager.getInstance().getService().unlockCcwMedia(currentMedia.getMediaId(), new XEditBaseApiCallBack<Void>(currentMedia) {
                                    @Override
                                    public void onSuccess(Void object) {
                                        hideLoading();
                                        downloadMedia((XEditMedia) params[0], false);
                                    }

                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        hideLoading();
                                        XEditBaseWarningDialog.show(context, "工程被锁定", "当前工程正在被其它人编辑，暂时无法打开，请稍后再试", "知道了", null);
                                    }
                                });
                            } else {
                                // 该工程被其它人锁定
                                hideLoading();
                                XEditBaseWarningDialog.show(context, "工程被锁定", "当前工程正在被其它人编辑，暂时无法打开，请稍后再试", "知道了", null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // 未获取到锁定状态
                        int count = requestCount.incrementAndGet();
                        // The exact comparison is reached once, because after it the timer is
                        // cancelled and canRequest stays false, so no further requests run.
                        if (count == 5) {
                            // 请求失败
                            requestTimer.cancel();
                            hideLoading();
                            XEditMedia currentMedia = (XEditMedia) params[0];
                            XEditBaseWarningDialog.show(context, "", "因网络原因无法获取工程锁状态，为保存安全，本次打开仅允许另存工程", "继续打开", "稍后打开", new XEditBaseWarningDialog.OnItemClickListenerWithParams(currentMedia) {
                                @Override
                                public void onSureClicked() {
                                    // saveAs=true is carried through download, checkCache and copy
                                    // into startEdit.
                                    downloadMedia((XEditMedia) params[0], true);
                                }

                                @Override
                                public void onCancelClicked() {
                                }
                            });
                        } else {
                            canRequest.set(true);
                        }
                    }
                });
            }
        }, new Date(System.currentTimeMillis()), 1000);
    }

    /**
     * Flags are reset for each download. The download dialog's cancel button opens a confirmation.
     * Its sure button means "keep downloading": it either continues to checkCache if the download
     * already ended, or re-arms doNextWhenDownloadEnded. Its cancel button aborts the download and
     * closes the dialog.
     */
    private void downloadMedia(XEditMedia media, boolean saveAs) {
        currentDownloadEnded = false;
        doNextWhenDownloadEnded = true;
        downloadDialog = new XEditBaseDownloadDialog(context);
        downloadDialog.setOnItemClickListener(new XEditBaseDownloadDialog.OnItemClickListenerWithParams(media, saveAs) {
            @Override
            public void onDownloadCancelClicked() {
                doNextWhenDownloadEnded = false;
                XEditBaseWarningDialog.show(context, "取消下载", "是否取消下载该云端工程？", "继续下载", "确认取消", new XEditBaseWarningDialog.OnItemClickListenerWithParams(params[0], params[1]) {
                    @Override
                    public void onSureClicked() {
                        if (currentDownloadEnded) {
                            // The success callback skipped checkCache while the confirmation was
                            // open, so it has to be started here.
                            checkCache((XEditMedia) params[0], (boolean) params[1]);
                        } else {
                            doNextWhenDownloadEnded = true;
                        }
                    }

                    @Override
                    public void onCancelClicked() {
                        XEditServiceManager.getInstance().getService().cancelDownload();
                        hideDownloading();
                    }
                });
            }
        });
        XEditServiceManager.getInstance().getService().downloadFile(media.getUrl(), media.getPath(), new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                if (downloadDialog != null) {
                    // Converts the byte counts to a percentage clamped to 0–100. Example: 512 of
                    // 2048 bytes gives 25. A total of 0 yields NaN or Infinity; Math.round gives 0
                    // or Integer.MAX_VALUE, and the clamp maps these to 0 or 100.
                    int current = Math.min(100, Math.max(0, Math.round((float) progress.currentBytes / progress.totalBytes * 100)));
                    downloadDialog.setCurrentProgress(current);
                }
            }
        }, new XEditBaseApiCallBack<Void>(media, saveAs) {
            @Override
            public void onSuccess(Void object) {
                // Set before the flag check so a confirmation dialog that is still open can
                // continue the chain later.
                currentDownloadEnded = true;
                hideDownloading();
                if (doNextWhenDownloadEnded) {
                    checkCache((XEditMedia) params[0], (boolean) params[1]);
                }
            }

            @Override
            public void onFailure(XEditApiError error) {
                // On failure the chain stops with an error toast; no later step runs.
                hideDownloading();
                XEditToastHelper.getInstance().showError(context, error.getDescription());
            }
        });
        downloadDialog.show();
    }

    /**
     * Looks on a worker thread for a locally cached copy of this cloud project, then decides on
     * the main thread. A cached copy modified after the media offers a choice between the backup
     * and the source; otherwise a fresh copy is made.
     */
    private void checkCache(XEditMedia media, boolean saveAs) {
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理...");
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(media, saveAs) {
            @Override
            public void run(Object[] args) {
                String projectPath = ((XEditMedia) args[0]).getId().replace("ccw://", "");
                XEditProject cacheProject = null;
                for (XEditProject project : XEditProjectManager.getCcwProjects()) {
                    if (project.getId().equals(projectPath)) {
                        cacheProject = project;
                        break;
                    }
                }
                // Called from the worker thread, so hideLoading posts the dismissal to the main
                // thread.
                hideLoading();
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(cacheProject, args[0], args[1]) {
                    @Override
                    public void run(Object[] args) {
                        XEditProject cacheProject = (XEditProject) args[0];
                        XEditMedia media = (XEditMedia) args[1];
                        boolean saveAs = (boolean) args[2];
                        // The check is strictly later, so equal timestamps take the fresh-copy
                        // path.
                        if (cacheProject != null && cacheProject.getLastModifyDate().after(new Date(media.getLastModifyTime()))) {
                            XEditBaseWarningDialog.show(context, "检测到备份", "该工程存在备份文件，是否继续以备份文件进行编辑？", "使用备份打开", "打开源工程", new XEditBaseWarningDialog.OnItemClickListenerWithParams(cacheProject, media, saveAs) {
                                @Override
                                public void onSureClicked() {
                                    startEdit((XEditProject) params[0], (boolean) params[2]);
                                }

                                @Override
                                public void onCancelClicked() {
                                    copyProjectFromMedia((XEditMedia) params[1], (boolean) params[2]);
                                }
                            });
                        } else {
                            copyProjectFromMedia(media, saveAs);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a local project from the downloaded media on a worker thread; a null result shows an
     * error instead of opening the editor.
     */
    private void copyProjectFromMedia(XEditMedia media, boolean saveAs) {
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在备份...");
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(media, saveAs) {
            @Override
            public void run(Object[] args) {
                XEditMedia media = (XEditMedia) args[0];
                XEditProject project = XEditProject.copyFromCcwMedia(media);
                hideLoading();
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(project, args[1]) {
                    @Override
                    public void run(Object[] args) {
                        XEditProject project = (XEditProject) args[0];
                        if (project != null) {
                            startEdit(project, (boolean) args[1]);
                        } else {
                            XEditToastHelper.getInstance().showError(context, "备份工程失败，请稍后再试");
                        }
                    }
                });
            }
        });
    }

    private void startEdit(XEditProject project, boolean saveAs) {
        // Last step of the open chain; the saveAs flag decides whether the editor may only save
        // the project as a copy.
        FragUtil.startEdit(context, project, saveAs, null);
    }

    private void getMaterials() {
        // The serial is captured before choosing the query, so both branches drop replies that a
        // newer request or resetData has superseded.
        final int serial = ++requestSerial;
        if (searchType == XEditCcwSearchType.MINE) {
            XEditServiceManager.getInstance().getService().queryCcwMyMedias(currentPage, size, types, keywords, 0, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> objects) {
                    if (serial != requestSerial) {
                        return;
                    }
                    // An empty page 1 shows the empty view and leaves load-more off; an empty
                    // later page marks that no more data remains.
                    finishedRefreshOrLoadmore(true, objects.size() == 0);
                    // Page 1 replaces the list; later pages append.
                    adapter.update(objects, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    if (serial != requestSerial) {
                        return;
                    }
                    XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                    finishedRefreshOrLoadmore(false, true);
                    // Rolling the page back makes the next load-more retry the page that failed.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        } else {
            // Public search, scoped to a column when an id was given; -1 is sent as 0.
            XEditServiceManager.getInstance().getService().queryCcwPublicMedias(currentPage, size, types, keywords, columnId == -1 ? 0 : columnId, 0, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> objects) {
                    if (serial != requestSerial) {
                        return;
                    }
                    finishedRefreshOrLoadmore(true, objects.size() == 0);
                    adapter.update(objects, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    if (serial != requestSerial) {
                        return;
                    }
                    XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                    finishedRefreshOrLoadmore(false, true);
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        }
    }

    /**
     * Bumping the serial invalidates any in-flight reply. The refresh indicators are stopped as
     * failed, load-more is disabled, and the list is emptied with the empty view shown.
     */
    private void resetData() {
        requestSerial++;
        this.refreshLayout.finishRefresh(false);
        this.refreshLayout.finishLoadMore(false);
        this.refreshLayout.setEnableLoadMore(false);
        this.adapter.update(new ArrayList<XEditMedia>(), false);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * On page 1, the empty view shows for failures and empty results, and load-more turns on only
     * after a non-empty success. On later pages, only an empty success ends paging with the
     * no-more-data state.
     */
    private void finishedRefreshOrLoadmore(boolean isSuccess, boolean isEmpty) {
        if (this.refreshLayout != null) {
            if (currentPage == 1) {
                if (isSuccess) {
                    this.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                } else {
                    this.emptyView.setVisibility(View.VISIBLE);
                }
                this.refreshLayout.setEnableLoadMore(isSuccess && !isEmpty);
                this.refreshLayout.finishRefresh();
            } else {
                if (isSuccess) {
                    if (isEmpty) {
                        this.refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        this.refreshLayout.finishLoadMore();
                    }
                } else {
                    this.refreshLayout.finishLoadMore();
                }
            }
        }
    }

    /**
     * The loading dialog is only touched on the main thread; calls from other threads are posted
     * there. The null check makes repeated calls harmless.
     */
    private void hideLoading() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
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

    /**
     * Same main-thread rule as hideLoading, applied to the download dialog.
     */
    private void hideDownloading() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.downloadDialog != null) {
                this.downloadDialog.dismiss();
                this.downloadDialog = null;
            }
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                        downloadDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Dismisses any open loading or download dialog when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        hideDownloading();
    }

    /**
     * Page size for both queries; being static, it is shared by all instances.
     */
    private static int size = 20;
}
