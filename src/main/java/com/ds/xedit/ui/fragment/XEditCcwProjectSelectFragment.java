/*
 * Shows a paged list of cloud projects, either the user's own or the public ones filtered by
 * column, and takes a tapped project through several checks before it opens the editor. After a
 * login check, pull-to-refresh and load-more call getMaterials, which pages with currentPage and
 * size and feeds the adapter. A tap runs queryDetail, then queryLock, which polls the lock state
 * once a second. The chain continues through downloadMedia and checkCache, and where needed
 * copyProjectFromMedia, and ends in startEdit. The loading and download dialogs live in shared
 * fields: each step replaces them, and hideLoading or hideDownloading dismisses them on the main
 * thread, while onDestroyView also cancels the lock timer.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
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
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaLock;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCcwProjectSelectAdapter;
import com.ds.xedit.ui.adapter.XEditCcwSearchTypeSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseDownloadDialog;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.ui.dialog.XEditCcwLoginDialog;
import com.ds.xedit.ui.dialog.XEditNotAgainWarningDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditMediaColumnPopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 工程选择Fragment，CCW
 */
public class XEditCcwProjectSelectFragment extends Fragment {

    /**
     * Set in onCreateView and used by every dialog, toast and helper call below, so it must be
     * assigned before initView runs.
     */
    private Context context;
    private View statusBarView;
    private ImageView backImageView;
    private RecyclerView searchTypeRecyclerView;
    private ImageView searchImageView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView columnSelectTextView;
    private XEditMediaColumnPopView columnPop;
    private XEditCcwSearchTypeSelectAdapter searchTypeAdapter;
    private XEditCcwProjectSelectAdapter adapter;
    private XEditCcwProjectSearchFragment searchFragment;

    /**
     * One field is shared by every step that shows a loading dialog. Each showLoading call
     * overwrites it, so hideLoading dismisses only the most recent dialog. The dialog opened in
     * queryDetail stays up through the whole lock polling until queryLock reaches an outcome.
     */
    private XEditBaseLoadingDialog loadingDialog;
    /**
     * Cleared by hideDownloading, which is why the progress callback checks it for null before
     * updating.
     */
    private XEditBaseDownloadDialog downloadDialog;
    // 工程锁状态轮询定时器
    private Timer lockTimer;

    /**
     * The tab that is active at start; getMaterials and getColumns branch on it, and the search
     * fragment receives it.
     */
    private XEditCcwSearchType searchType = XEditCcwSearchType.MINE;
    /**
     * The tabs in the order the strip shows them.
     */
    private List<XEditCcwSearchType> searchTypes = new ArrayList<>(Arrays.asList(
            XEditCcwSearchType.MINE,
            XEditCcwSearchType.PUBLIC
    ));

    // 当前选择的栏目id
    private long columnId = -1;
    // 当前已处理的页数
    private int currentPage = 1;
    /**
     * Page length sent with currentPage to both project queries.
     */
    private static int size = 20;
    // 当前选中的素材类型
    private List<XEditMedia.Type> types = new ArrayList<>(Collections.singletonList(XEditMedia.Type.NLE));
    // 当前下载是否已经结束
    private boolean currentDownloadEnded = false;
    // 下载完成后是否需要接下来的操作
    private boolean doNextWhenDownloadEnded = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is captured here, before onViewCreated calls initView, because initView
        // needs it at once to size the status bar spacer.
        context = getContext();
        return inflater.inflate(R.layout.xedit_ccw_project_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All wiring happens after the view exists, so every findViewById in initView resolves
        // against the inflated layout.
        initView(view);
    }

    /**
     * Binds every view and listener, then checks login. The first project load only starts from
     * that callback, so the refresh listeners set further down are already in place when
     * autoRefresh fires.
     */
    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_ccw_project_select_status_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Pads the top spacer by the status bar height so the content starts below it.
        layoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(layoutParams);

        backImageView = (ImageView) view.findViewById(R.id.xedit_ccw_project_select_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The fragment may already be detached, in which case there is no activity to
                // finish.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        searchTypeRecyclerView = (RecyclerView) view.findViewById(R.id.xedit_ccw_project_select_search_type_rv);
        // A horizontal tab strip; the decoration adds 20dp before and after each tab.
        searchTypeRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        searchTypeRecyclerView.setClipToPadding(true);
        searchTypeRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 20), 0, PixelUtil.dp2px(context, 20), 0));
        searchTypeAdapter = new XEditCcwSearchTypeSelectAdapter();
        searchTypeAdapter.setOnItemClickListener(new XEditCcwSearchTypeSelectAdapter.OnItemClickListener() {
            @Override
            public void onCcwSearchTypeClicked(XEditCcwSearchType type) {
                // 如果当前选中的类型与所选中相同，则不操作
                if (searchType == type) {
                    // Tapping the tab that is already active does nothing, so the list is not
                    // cleared and reloaded.
                    return;
                }

                searchType = type;
                searchTypeAdapter.setSelectedSearchType(type);
                searchTypeAdapter.notifyDataSetChanged();

                // -1 is the id of the "所有栏目" entry that getColumns prepends, so a tab switch
                // always goes back to all columns.
                columnId = -1;
                // 重置数据
                resetData();
                // 查询栏目信息
                getColumns();
                // 重新获取工程
                refreshLayout.autoRefresh();
            }
        });
        searchTypeRecyclerView.setAdapter(searchTypeAdapter);
        // The selection is set before update so the first bind already marks MINE as active.
        searchTypeAdapter.setSelectedSearchType(searchType);
        searchTypeAdapter.update(searchTypes, false);

        searchImageView = (ImageView) view.findViewById(R.id.xedit_ccw_project_select_search_iv);
        searchImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 进入搜索界面
                Bundle bundle = new Bundle();
                // The search fragment gets the current tab and column as its arguments under these
                // keys.
                bundle.putSerializable("com.ds.xedit.KEY_CCW_PROJECT_SEARCH_TYPE", searchType);
                bundle.putSerializable("com.ds.xedit.CCW_PROJECT_SEARCH_COLUMN_ID", columnId);
                searchFragment = new XEditCcwProjectSearchFragment();
                searchFragment.setArguments(bundle);
                // Closing looks the fragment up by the same tag used when it is added below, so it
                // is only removed while it is attached.
                searchFragment.setOnCcwProjectSearchListener(new XEditCcwProjectSearchFragment.OnCcwProjectSearchListener() {
                    @Override
                    public void onProjectSearchCompleted() {
                        // 关闭搜索界面
                        if (getChildFragmentManager().findFragmentByTag("XEditCcwProjectSearchFragment") != null) {
                            getChildFragmentManager()
                                    .beginTransaction()
                                    .remove(searchFragment)
                                    .commitAllowingStateLoss();
                        }
                        // Cleared so the next search tap builds a fresh fragment with the current
                        // arguments.
                        searchFragment = null;
                    }
                });
                // commitAllowingStateLoss lets the add go through even after the host state has
                // been saved.
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.xedit_ccw_project_select_search_container, searchFragment, "XEditCcwProjectSearchFragment")
                        .commitAllowingStateLoss();
            }
        });

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.xedit_ccw_project_select_refresh_layout);
        emptyView = (LinearLayout) view.findViewById(R.id.xedit_ccw_project_select_empty_ll);

        columnSelectTextView = (TextView) view.findViewById(R.id.xedit_ccw_project_select_column_select_tv);
        columnSelectTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The column pop is only filled for the public tab (see getColumns), so the MINE
                // tab shows a toast instead.
                if (searchType == XEditCcwSearchType.MINE) {
                    XEditToastHelper.getInstance().showText(context, "没有可选栏目");
                } else {
                    // 弹出栏目选择弹窗
                    columnPop.showPop(columnId);
                }
            }
        });
        // The popup is anchored to the column label, which is also what opens it.
        columnPop = new XEditMediaColumnPopView(context, columnSelectTextView);
        columnPop.setOnItemClickListener(new XEditMediaColumnPopView.OnItemClickListener() {
            @Override
            public void itemClick(XEditColumn column) {
                // Choosing the "所有栏目" entry puts columnId back to -1, which getMaterials sends as
                // 0.
                columnId = column.getId();
                // 重置数据
                resetData();
                // 获取新的工程
                refreshLayout.autoRefresh();

                // The label shows the chosen column name; getColumns sets it back to a default on
                // each tab switch.
                columnSelectTextView.setText(column.getName());
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.xedit_ccw_project_select_rv);
        setRecyclerView();

        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page returns data; finishedRefreshOrLoadmore turns it
        // on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, so the adapter replaces its list instead
                // of appending to it.
                currentPage = 1;
                getMaterials();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; getMaterials steps it back if the
                // request fails.
                currentPage++;
                getMaterials();
            }
        });

        // 获取云剪服务是否已登录，如未登陆，则弹出登陆弹窗
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "获取登录信息...");
        // If the user is logged in, the list loads straight away; otherwise a login dialog appears
        // and the list loads only after a successful login.
        XEditServiceManager.getInstance().getService().isCcwLogged(new XEditBaseApiCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                hideLoading();
                if (response) {
                    // 获取工程列表
                    refreshLayout.autoRefresh();
                } else {
                    // 显示登录弹窗
                    XEditCcwLoginDialog loginDialog = new XEditCcwLoginDialog(context);
                    loginDialog.setOnEventListener(new XEditCcwLoginDialog.OnEventListener() {
                        @Override
                        public void onLoginSuccess() {
                            // On success the first page loads; cancelling leaves the list empty
                            // with no request.
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    loginDialog.show();
                }
            }

            @Override
            public void onFailure(XEditApiError apiError) {
                hideLoading();
                // A failed login check is terminal: closing the error dialog finishes the
                // activity.
                XEditBaseResultDialog.showError(context, "获取登录信息失败，" + apiError.getDescription(),
                        new XEditBaseResultDialog.OnItemClickListener() {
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
        // A vertical list; the fixed-size flag tells RecyclerView that adapter changes do not
        // resize it.
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        adapter = new XEditCcwProjectSelectAdapter(context);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemAnimator() != null) {
            // All item animation durations are zero, so replacing or appending pages shows at once
            // without fades.
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        // Each tap leads to queryDetail, either directly or after the PC warning dialog.
        adapter.setOnSelectListener(new XEditCcwProjectSelectAdapter.OnSelectListener() {
            @Override
            public void onProjectClick(XEditMedia media) {
                // 如果工程最后一次是PC端修改，且用户未关闭PC端编辑冲突警告，则弹出警告弹窗
                if (media.getUpdateDevices() != null && media.getUpdateDevices().size() > 0
                        && media.getUpdateDevices().get(media.getUpdateDevices().size() - 1).equals("PC")
                        && XEditSettingParamUtil.getWarningEnabled(context)) {
                    XEditNotAgainWarningDialog.show(context,
                            "温馨提示",
                            "当前工程在PC端编辑过，手机打开可能会出现轻微的卡顿现象",
                            "仍然打开",
                            "取消",
                            new XEditNotAgainWarningDialog.OnItemClickListenerWithParams(media) {
                                @Override
                                public void onSureClicked(boolean doNotAskNextTime) {
                                    // Both buttons save the "do not ask again" box: if it is
                                    // ticked, the warning is turned off for later taps.
                                    XEditSettingParamUtil.setWarningEnabled(context, !doNotAskNextTime);
                                    // 查询工程状态
                                    queryDetail((XEditMedia) params[0]);
                                }

                                @Override
                                public void onCancelClicked(boolean doNotAskNextTime) {
                                    XEditSettingParamUtil.setWarningEnabled(context, !doNotAskNextTime);
                                }
                            });
                } else {
                    // 查询工程状态
                    queryDetail(media);
                }
            }
        });
    }

    /**
     * 获取工程详情
     */
    private void queryDetail(XEditMedia media) {
        // This loading dialog stays open while the lock is polled; it is hidden here only on
        // failure, and otherwise by queryLock.
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在获取工程状态...");
        XEditServiceManager.getInstance().getService().queryCcwMediaDetail(media.getMediaId(), new XEditBaseApiCallBack<XEditMedia>(media) {
            @Override
            public void onSuccess(XEditMedia response) {
                // The lock check and everything after it use the detail from the server rather
                // than the list item that was tapped.
                queryLock(response);
            }

            @Override
            public void onFailure(XEditApiError apiError) {
                hideLoading();
                // 获取失败，弹出提示
                XEditToastHelper.getInstance().showError(context, "获取工程状态失败，" + apiError.getDescription());
            }
        });
    }

    /**
     * 查询工程锁状态
     */
    private void queryLock(XEditMedia media) {
        // 请求失败次数
        AtomicInteger requestFailureCount = new AtomicInteger(0);
        // 本次请求是否完成，若本次未完成则不再发起下一次请求
        AtomicBoolean canRequest = new AtomicBoolean(true);
        Timer requestTimer = new Timer();
        // Kept in the field so onDestroyView can cancel it; a later queryLock call replaces the
        // reference with its own timer.
        lockTimer = requestTimer;
        requestTimer.schedule(new XEditBaseTimerTask(media) {
            @Override
            public void run() {
                // The previous request has not answered yet, so this tick is dropped instead of
                // stacking requests.
                if (!canRequest.get()) {
                    return;
                }
                canRequest.set(false);
                XEditMedia media = (XEditMedia) params[0];
                XEditServiceManager.getInstance().getService().queryCcwMediaLock(media.getMediaId(), new XEditBaseApiCallBack<XEditMediaLock>(media) {
                    @Override
                    public void onSuccess(XEditMediaLock response) {
                        XEditMedia media = (XEditMedia) params[0];
                        // Any answer ends the polling, whether the project is locked or not.
                        requestTimer.cancel();
                        // The view has been destroyed, so no dialogs are shown after a late
                        // answer.
                        if (getView() == null) {
                            return;
                        }
                        // No lock record means nobody holds the project, so it downloads in full
                        // edit mode.
                        if (response == null) {
                            // 工程未加锁，可以打开
                            hideLoading();
                            downloadMedia(media, false);

                        } else if (response.getUserId() == XEditServiceManager.getInstance().getService().getCurrentUser().getUserId()) {
                            // 当前工程被用户加锁，先尝试解锁，解锁成功后打开工程
                            XEditServiceManager.getInstance().getService().unlockCcwMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media) {
                                @Override
                                public void onSuccess(Void response) {
                                    // The user's own lock was released, so the project downloads
                                    // in full edit mode.
                                    hideLoading();
                                    downloadMedia((XEditMedia) params[0], false);
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                    // If the user's own lock cannot be released, this is treated
                                    // the same as a lock held by someone else.
                                    hideLoading();
                                    // 解锁失败，不允许打开
                                    XEditBaseWarningDialog.show(context,
                                            "工程被锁定",
                                            "当前工程正在被其它人编辑，暂时无法打开，请稍后再试",
                                            "知道了",
                                            null);
                                }
                            });

                        } else {
                            // 当前工程被其他用户加锁，无法打开
                            hideLoading();
                            // Another user holds the lock: the loading dialog closes and only a
                            // notice is shown.
                            XEditBaseWarningDialog.show(context,
                                    "工程被锁定",
                                    "当前工程正在被其它人编辑，暂时无法打开，请稍后再试",
                                    "知道了",
                                    null);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError apiError) {
                        // The view has been destroyed, so the polling stops without counting the
                        // failure.
                        if (getView() == null) {
                            requestTimer.cancel();
                            return;
                        }
                        // 若连续5次请求失败，则展示请求错误弹窗
                        if (requestFailureCount.incrementAndGet() == 5) {
                            // Reached exactly once, on the fifth failure, because the timer is
                            // cancelled here. For example, failures 1 to 4 reopen canRequest and
                            // the next tick retries, while the fifth stops the polling and asks
                            // the user.
                            requestTimer.cancel();
                            hideLoading();
                            XEditMedia media = (XEditMedia) params[0];
                            XEditBaseWarningDialog.show(context,
                                    "获取工程锁状态错误",
                                    "因网络原因无法获取工程锁状态，为保存安全，本次打开仅允许另存工程",
                                    "继续打开", "稍后打开",
                                    new XEditBaseWarningDialog.OnItemClickListenerWithParams(media) {
                                        // Continuing despite the unknown lock state downloads with
                                        // isJustSaveAs true, so the editor only allows saving as a
                                        // new project.
                                        @Override
                                        public void onSureClicked() {
                                            // 用户点击继续打开
                                            // 下载该工程
                                            downloadMedia((XEditMedia) params[0], true);
                                        }

                                        @Override
                                        public void onCancelClicked() {

                                        }
                                    });
                        } else {
                            // The gate reopens so the next timer tick sends a new request.
                            canRequest.set(true);
                        }
                    }
                });
            }
        }, new Date(System.currentTimeMillis()), 1000);
    }

    /**
     * 下载素材文件
     *
     * @param isJustSaveAs true表示下载完成后只允许另存该工程
     */
    private void downloadMedia(XEditMedia media, boolean isJustSaveAs) {
        // 重置下载完毕标记
        currentDownloadEnded = false;
        // The two flags let the cancel dialog and the download callback agree on who starts
        // checkCache. Each download resets both.
        doNextWhenDownloadEnded = true;

        // A new dialog each time; its listener carries the media and isJustSaveAs as params[0] and
        // params[1].
        downloadDialog = new XEditBaseDownloadDialog(context);
        downloadDialog.setOnItemClickListener(new XEditBaseDownloadDialog.OnItemClickListenerWithParams(media, isJustSaveAs) {
            @Override
            public void onDownloadCancelClicked() {
                // The follow-up is held while the user decides. If the download finishes while the
                // dialog is open, onSuccess sees false and skips checkCache.
                doNextWhenDownloadEnded = false;
                // 弹出警告弹窗
                XEditBaseWarningDialog.show(context,
                        "取消下载",
                        "是否取消下载该云端工程？",
                        "继续下载", "确认取消",
                        new XEditBaseWarningDialog.OnItemClickListenerWithParams(params[0], params[1]) {
                            @Override
                            public void onSureClicked() {
                                // 用户点击继续下载
                                if (currentDownloadEnded) {
                                    // The download has already finished and onSuccess skipped
                                    // checkCache, so "继续下载" starts checkCache here.
                                    checkCache((XEditMedia) params[0], (Boolean) params[1]);
                                } else {
                                    // Still downloading, so the follow-up goes back to onSuccess.
                                    doNextWhenDownloadEnded = true;
                                }
                            }

                            @Override
                            public void onCancelClicked() {
                                // 取消下载
                                XEditServiceManager.getInstance().getService().cancelDownload();
                                // 关闭下载进度弹窗
                                hideDownloading();
                            }
                        });
            }
        });
        // 开始下载
        XEditServiceManager.getInstance().getService().downloadFile(media.getUrl(), media.getPath(), new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // 设置下载进度
                if (downloadDialog != null) {
                    // Percentage clamped to 0..100 using float division. For example, 3,500,000 of
                    // 7,000,000 bytes gives 50. A zero totalBytes gives Infinity or NaN, which
                    // Math.round turns into Integer.MAX_VALUE or 0, and the clamp makes 100 or 0.
                    int ratio = Math.min(100, Math.max(0, Math.round(progress.currentBytes / (float) progress.totalBytes * 100)));
                    downloadDialog.setCurrentProgress(ratio);
                }
            }
        }, new XEditBaseApiCallBack<Void>(media, isJustSaveAs) {
            @Override
            public void onSuccess(Void response) {
                // Marked before checking the flag, so a cancel dialog still open can see that the
                // download is done and continue itself.
                currentDownloadEnded = true;
                hideDownloading();
                if (doNextWhenDownloadEnded) {
                    // 检查缓存
                    checkCache((XEditMedia) params[0], (Boolean) params[1]);
                }
            }

            @Override
            public void onFailure(XEditApiError apiError) {
                // A failed download closes the progress dialog and ends the chain with a toast.
                hideDownloading();
                // 显示错误消息
                XEditToastHelper.getInstance().showError(context, apiError.getDescription());
            }
        });
        // The dialog is shown after the download has started; progress updates only reach it while
        // the field is not null.
        downloadDialog.show();
    }

    /**
     * 检查缓存，检测是否有该工程的备份文件
     */
    private void checkCache(XEditMedia media, boolean isJustSaveAs) {
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理...");
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(media, isJustSaveAs) {
            @Override
            public void run(Object[] params) {
                String id = ((XEditMedia) params[0]).getId().replace("ccw://", "");
                XEditProject cacheProject = null;
                // A linear scan that takes the first local project whose id matches, or null if
                // none does.
                for (XEditProject project : XEditProjectManager.getCcwProjects()) {
                    if (project.getId().equals(id)) {
                        cacheProject = project;
                        break;
                    }
                }
                // 隐藏“处理中”弹窗
                hideLoading();

                XEditProject finalCacheProject = cacheProject;
                // Dialogs must be shown on the main thread, so the result, the media and the flag
                // are handed over as params in that order.
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(finalCacheProject, params[0], params[1]) {
                    @Override
                    public void run(Object[] params) {
                        XEditProject cacheProject = (XEditProject) params[0];
                        XEditMedia media = (XEditMedia) params[1];
                        // The backup is offered only when it is strictly newer than the media. For
                        // example, equal timestamps or a missing backup open the downloaded
                        // project directly.
                        boolean isJustSaveAs = (boolean) params[2];
                        // 若缓存不存在或缓存不比当前媒资新，则打开媒资
                        if (cacheProject == null || !cacheProject.getLastModifyDate().after(new Date(media.getLastModifyTime()))) {
                            // 打开新的工程
                            copyProjectFromMedia(media, isJustSaveAs);

                        } else {
                            // 弹窗提示是否使用备份工程
                            XEditBaseWarningDialog.show(context,
                                    "检测到备份",
                                    "该工程存在备份文件，是否继续以备份文件进行编辑？",
                                    "使用备份打开", "打开源工程",
                                    new XEditBaseWarningDialog.OnItemClickListenerWithParams(cacheProject, media, isJustSaveAs) {
                                        // The backup opens as it is; no copy is made from the
                                        // media.
                                        @Override
                                        public void onSureClicked() {
                                            // 用户点击使用备份
                                            startEdit((XEditProject) params[0], (boolean) params[2]);
                                        }

                                        // Opens the downloaded project, which is copied into a new
                                        // local project first.
                                        @Override
                                        public void onCancelClicked() {
                                            // 用户点击打开源工程
                                            copyProjectFromMedia((XEditMedia) params[1], (boolean) params[2]);
                                        }
                                    });

                        }
                    }
                });

            }
        });

    }

    /**
     * 从媒资创建工程
     *
     * @param isJustSaveAs true表示下载完成后只允许另存该工程
     */
    private void copyProjectFromMedia(XEditMedia media, boolean isJustSaveAs) {
        // 复制新的工程并打开编辑界面
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在备份...");
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(media, isJustSaveAs) {
            @Override
            public void run(Object[] params) {
                XEditProject project = XEditProject.copyFromCcwMedia((XEditMedia) params[0]);

                // 隐藏“备份中”弹窗
                hideLoading();
                // The project and the flag go back to the main thread before the editor starts or
                // the error toast is shown.
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(project, params[1]) {
                    @Override
                    public void run(Object[] params) {
                        XEditProject project = (XEditProject) params[0];
                        if (project != null) {
                            // 打开新的工程
                            startEdit(project, (boolean) params[1]);
                        } else {
                            XEditToastHelper.getInstance().showError(context, "备份工程失败，请稍后再试");
                        }
                    }
                });
            }
        });

    }

    private void startEdit(XEditProject project, boolean isJustSaveAs) {
        // The isJustSaveAs flag set by the lock checks passes through to the editor here.
        FragUtil.startEdit(context, project, isJustSaveAs, null);
    }

    /**
     * 获取素材
     */
    private void getMaterials() {
        if (searchType == XEditCcwSearchType.MINE) {
            // 我的工程
            XEditServiceManager.getInstance().getService().queryCcwMyMedias(currentPage, size, types, "", -1, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> response) {
                    // An empty page counts as "no more data"; on page 1 that shows the empty view.
                    finishedRefreshOrLoadmore(true, response.size() == 0);
                    // Replaces the list on page 1 and appends on later pages.
                    adapter.update(response, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError apiError) {
                    // 获取素材失败，弹出提示
                    XEditToastHelper.getInstance().showError(context, "获取工程失败，" + apiError.getDescription());
                    // A failure is reported as "no data", which on page 1 shows the empty view and
                    // turns load-more off.
                    finishedRefreshOrLoadmore(false, true);
                    // 由于获取素材失败，因此下一次页码应与当前页码相同
                    if (currentPage > 1) {
                        // Steps back the increment made by onLoadMore. For example, a failed load
                        // of page 3 leaves currentPage at 2, so the next load-more asks for page 3
                        // again; a failed refresh stays at 1.
                        currentPage--;
                    }
                }
            });
        } else {
            // 所有工程
            XEditServiceManager.getInstance().getService().queryCcwPublicMedias(currentPage, size, types, "", columnId == -1 ? 0 : columnId, -1, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> response) {
                    finishedRefreshOrLoadmore(true, response.size() == 0);
                    adapter.update(response, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError apiError) {
                    // 获取素材失败，弹出提示
                    XEditToastHelper.getInstance().showError(context, "获取工程失败，" + apiError.getDescription());
                    // Same handling as the MINE branch: the failure closes the indicator and the
                    // page number is rolled back.
                    finishedRefreshOrLoadmore(false, true);
                    // 由于获取素材失败，因此下一次页码应与当前页码相同
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        }
    }

    /**
     * Sets the column label for the active tab and, for the public tab only, loads the columns
     * into the popup.
     */
    private void getColumns() {
        if (searchType == XEditCcwSearchType.MINE) {
            // 我的工程
            columnSelectTextView.setText("我的工程");
        } else {
            // 所有工程
            columnSelectTextView.setText("所有栏目");
            // 获取栏目列表
            XEditServiceManager.getInstance().getService().queryCcwColumns(new XEditBaseApiCallBack<List<XEditColumn>>() {
                @Override
                public void onSuccess(List<XEditColumn> response) {
                    List<XEditColumn> columns = new ArrayList<>();
                    // "所有栏目" with id -1 always comes first, matching columnId's reset value, so
                    // the popup can mark it as selected.
                    columns.add(new XEditColumn(-1, "所有栏目", 0, false));
                    columns.addAll(response);
                    columnPop.setColumns(columns);
                }

                @Override
                public void onFailure(XEditApiError apiError) {
                    // Even on failure the popup still holds the "所有栏目" entry, so it can still be
                    // opened and show that choice.
                    List<XEditColumn> columns = new ArrayList<>();
                    columns.add(new XEditColumn(-1, "所有栏目", 0, false));
                    columnPop.setColumns(columns);
                    XEditToastHelper.getInstance().showError(context, "获取栏目失败，" + apiError.getDescription());
                }
            });
        }
    }

    /**
     * 重置数据
     */
    private void resetData() {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        adapter.update(new ArrayList<>(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * On page 1, the result sets the empty view and decides whether load-more is offered. On later
     * pages only the load-more indicator closes, marked as ended when the page came back empty.
     */
    private void finishedRefreshOrLoadmore(boolean isSuccess, boolean isNoMoreData) {
        if (this.refreshLayout != null) {
            if (currentPage == 1) {
                if (isSuccess) {
                    this.emptyView.setVisibility(isNoMoreData ? View.VISIBLE : View.GONE);
                } else {
                    this.emptyView.setVisibility(View.VISIBLE);
                }
                // Load-more is offered only after a first page that succeeded and was not empty.
                this.refreshLayout.setEnableLoadMore(isSuccess && !isNoMoreData);
                this.refreshLayout.finishRefresh();
            } else {
                if (isSuccess) {
                    if (isNoMoreData) {
                        // An empty later page ends paging, so load-more shows its "no more" state.
                        this.refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        this.refreshLayout.finishLoadMore();
                    }
                } else {
                    // A failed later page only closes the indicator, so the user can pull up to
                    // try again.
                    this.refreshLayout.finishLoadMore();
                }
            }
        }
    }

    /**
     * 隐藏loading弹窗
     */
    private void hideLoading() {
        // Dialogs may only be touched on the main thread. Calls from worker or timer threads post
        // the dismissal instead, and the posted task reads the field when it runs, so it dismisses
        // whatever dialog is current then.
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

    /**
     * 隐藏downloading弹窗
     */
    private void hideDownloading() {
        // Same main-thread rule as hideLoading; the download callbacks may arrive on other
        // threads.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                downloadDialog = null;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs still open when the view goes are dismissed; cancelling the timer ends the lock
        // polling, and callbacks already in flight check getView before they show anything.
        hideLoading();
        hideDownloading();
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer = null;
        }
    }
}
