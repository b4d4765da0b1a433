/*
 * Shows a music picker with two tabs: a discover list grouped by category and a paged list of the
 * user's collected musics with pull-to-refresh and load-more. On view creation it subscribes to
 * XEditMusicAddEvent, builds the views and adapters, then requests the first few musics of every
 * category in parallel and starts a refresh of the collection. Choosing a music in either list
 * posts an XEditMusicAddEvent on XEditRxBus, and the fragment's own subscription then finishes the
 * host activity. Closing, going back, searching, switching tabs and choosing a music first stop
 * any preview playing in the adapters.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.rxevent.XEditMusicAddEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditMusicSelectAdapter;
import com.ds.xedit.ui.adapter.XEditMusicSelectWithHeaderAdapter;
import com.ds.xedit.ui.dialog.XEditMusicReportDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.XEditCategoryManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音乐选择页面
 */
public class XEditMusicSelectFragment extends Fragment implements FragmentBackHandler {

    /**
     * Captured in onCreateView and used later for the status bar height, the report request and
     * error toasts.
     */
    private Context context;

    private View statusBarView;

    private ImageView closeImageView;

    private TextView reportTextView;

    private TextView searchTextView;

    /* 发现列表 */
    private TextView findTextView;

    private RecyclerView findRecyclerView;

    /**
     * Receives the category list together with the per-category music map in one update, once
     * every category request has returned.
     */
    private XEditMusicSelectWithHeaderAdapter findAdapter;

    /* 收藏音乐列表 */
    private TextView collectionTextView;

    private SmartRefreshLayout collectionRefreshLayout;

    private RecyclerView collectionRecyclerView;

    /**
     * Gets one page at a time, with a flag telling it whether to append the page or replace its
     * contents.
     */
    private XEditMusicSelectAdapter collectionAdapter;

    /**
     * Shown after a first-page load that fails or returns no musics.
     */
    private LinearLayout collectionEmptyView;

    // RxBus事件
    private Disposable musicSelectDisposable;

    /**
     * Stores the context here, before onViewCreated runs initView, which reads it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_music_select_layout, null);
    }

    /**
     * The order matters: the adapters created in initView must exist before the network callbacks
     * from getFindMusics arrive. autoRefresh goes through the refresh listener, which resets the
     * page to 1 and loads the collection.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRegister();
        initView(view);

        getFindMusics();

        collectionRefreshLayout.autoRefresh();
    }

    /**
     * Delivered on the main thread. Any XEditMusicAddEvent finishes the host activity, including
     * the ones this fragment posts from its own use clicks. The subscription is disposed in
     * onDestroyView.
     */
    private void initRegister() {
        // RxBus注册事件
        musicSelectDisposable = XEditRxBus.getInstance().toObserverable(XEditMusicAddEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditMusicAddEvent>() {
                    @Override
                    public void accept(XEditMusicAddEvent event) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_music_select_status_bar_view);
        // The cast needs the status bar placeholder's parent to be a LinearLayout. The height is
        // set to the system status bar height so the content below starts underneath it.
        LinearLayout.LayoutParams statusBarViewLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        statusBarViewLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusBarViewLayoutParams);

        closeImageView = (ImageView) view.findViewById(R.id.xedit_music_select_close_iv);
        closeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Stops the preview in both lists before the activity finishes, so nothing keeps
                // playing after the page closes.
                findAdapter.stopPlayIfNeeded();
                collectionAdapter.stopPlayIfNeeded();

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        reportTextView = (TextView) view.findViewById(R.id.xedit_music_select_report_tv);
        reportTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is set so neither a touch outside it nor the back key can dismiss it.
                XEditMusicReportDialog dialog = new XEditMusicReportDialog(getContext());
                dialog.setEventListener(new XEditMusicReportDialog.OnEventListener() {
                    @Override
                    public void onReportClick(String reason, String reasonOther) {
                        // Sends the report with the context captured in onCreateView rather than
                        // the one this dialog was built with.
                        XEditMusicReportDialog.sendReport(context, reason, reasonOther);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        searchTextView = (TextView) view.findViewById(R.id.xedit_music_select_search_tv);
        searchTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                findAdapter.stopPlayIfNeeded();
                collectionAdapter.stopPlayIfNeeded();

                FragUtil.startMusicSearch(getContext());
            }
        });

        // 发现
        findTextView = (TextView) view.findViewById(R.id.xedit_music_select_find_tv);
        findTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the other tab's preview is stopped. The selected tab takes the highlight
                // colour, the other the plain text colour, and the lists swap visibility.
                collectionAdapter.stopPlayIfNeeded();
                findTextView.setTextColor(Color.parseColor("#ED4040"));
                collectionTextView.setTextColor(Color.parseColor("#333333"));

                findRecyclerView.setVisibility(View.VISIBLE);
                collectionRefreshLayout.setVisibility(View.GONE);
            }
        });
        // 收藏
        collectionTextView = (TextView) view.findViewById(R.id.xedit_music_select_collection_tv);
        collectionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                findAdapter.stopPlayIfNeeded();
                collectionTextView.setTextColor(Color.parseColor("#ED4040"));
                findTextView.setTextColor(Color.parseColor("#333333"));

                collectionRefreshLayout.setVisibility(View.VISIBLE);
                findRecyclerView.setVisibility(View.GONE);
            }
        });

        // 发现列表初始化
        findRecyclerView = (RecyclerView) view.findViewById(R.id.xedit_music_select_find_rv);
        // All item animation durations are set to zero, so adapter updates redraw at once without
        // animating.
        if (findRecyclerView.getItemAnimator() != null) {
            findRecyclerView.getItemAnimator().setChangeDuration(0);
            findRecyclerView.getItemAnimator().setAddDuration(0);
            findRecyclerView.getItemAnimator().setMoveDuration(0);
            findRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        findRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        findAdapter = new XEditMusicSelectWithHeaderAdapter(getContext());
        findRecyclerView.setAdapter(findAdapter);
        findAdapter.setListener(new XEditMusicSelectWithHeaderAdapter.XEditMusicSelectWithHeaderListener() {
            @Override
            public void onMoreClick(XEditCategory category) {
                findAdapter.stopPlayIfNeeded();

                FragUtil.startMusicCategorySelect(getContext(), category);
            }

            @Override
            public void onUseClick(XEditMusicTemplate musicTemplate) {
                findAdapter.stopPlayIfNeeded();
                collectionAdapter.stopPlayIfNeeded();
                // RxBus事件通知其他页面进行相关处理
                XEditRxBus.getInstance().post(new XEditMusicAddEvent(musicTemplate));
            }
        });

        // 收藏列表初始化
        collectionRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.xedit_music_select_collection_refresh_layout);
        // Load-more starts disabled. finishedRefreshOrLoadmore turns it on only after a
        // successful, non-empty first page.
        collectionRefreshLayout.setEnableRefresh(true);
        collectionRefreshLayout.setEnableLoadMore(false);
        collectionRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess clear the accumulated list before adding the
                // new page.
                currentPage = 1;
                getMyCollectionMusics();
            }
        });
        collectionRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is increased before the request is sent. The failure handler steps it
                // back so the same page can be asked for again.
                currentPage++;
                getMyCollectionMusics();
            }
        });

        collectionRecyclerView = (RecyclerView) view.findViewById(R.id.xedit_music_select_collection_rv);
        if (collectionRecyclerView.getItemAnimator() != null) {
            collectionRecyclerView.getItemAnimator().setChangeDuration(0);
            collectionRecyclerView.getItemAnimator().setAddDuration(0);
            collectionRecyclerView.getItemAnimator().setMoveDuration(0);
            collectionRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        collectionRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        collectionAdapter = new XEditMusicSelectAdapter(getContext());
        collectionRecyclerView.setAdapter(collectionAdapter);
        collectionAdapter.setListener(new XEditMusicSelectAdapter.MusicSelectListener() {
            @Override
            public void onUseClick(XEditMusicTemplate musicTemplate) {
                findAdapter.stopPlayIfNeeded();
                collectionAdapter.stopPlayIfNeeded();
                // RxBus事件通知其他页面进行相关处理
                XEditRxBus.getInstance().post(new XEditMusicAddEvent(musicTemplate));
            }
        });

        collectionEmptyView = (LinearLayout) view.findViewById(R.id.xedit_music_select_empty_collection_ll);
    }

    /**
     * Stays empty if the category manager returns null.
     */
    private List<XEditCategory> categories = new ArrayList<>();
    /**
     * Maps a category id to its musics. A failed request stores an empty list, so every requested
     * category ends up with an entry.
     */
    private HashMap<Long, List<XEditMusicTemplate>> findMusics = new HashMap<>();

    /**
     * Sends one request per category, passing 1 and 3 with the category id. A shared counter
     * counts returns, both successes and failures, and only the callback that brings it to the
     * category count updates the adapter. For example, with 4 categories the fourth callback to
     * return reads 4 and pushes the whole map, whatever order they arrive in. With zero categories
     * no request is made and the adapter is never updated.
     */
    private void getFindMusics() {
        List<XEditCategory> tmps = XEditCategoryManager.getInstance().getMusicCategories();
        if (tmps == null) {
            return;
        }
        categories = tmps;

        final int categoryCount = categories.size();
        final AtomicInteger integer = new AtomicInteger(0);
        for (XEditCategory category : categories) {
            // The category, the total count and the counter are handed to the callback's
            // constructor and read back from params[0], params[1] and params[2]. Their order and
            // casts must match this call.
            XEditServiceManager.getInstance().getService().queryMusics(1, 3, category.getId(), new XEditBaseApiCallBack<List<XEditMusicTemplate>>(category, categoryCount, integer) {
                @Override
                public void onSuccess(List<XEditMusicTemplate> musics) {
                    XEditCategory category = (XEditCategory) params[0];
                    int count = (int) params[1];
                    AtomicInteger integer = (AtomicInteger) params[2];
                    findMusics.put(category.getId(), musics);
                    if (integer.incrementAndGet() == count) {
                        findAdapter.update(categories, findMusics);
                    }
                }

                @Override
                public void onFailure(XEditApiError error) {
                    XEditCategory category = (XEditCategory) params[0];
                    int count = (int) params[1];
                    AtomicInteger integer = (AtomicInteger) params[2];
                    findMusics.put(category.getId(), new ArrayList<XEditMusicTemplate>());
                    if (integer.incrementAndGet() == count) {
                        findAdapter.update(categories, findMusics);
                    }
                }
            });
        }
    }

    /**
     * A 1-based page index shared by the refresh listener, the load-more listener and both result
     * branches. Each request asks for size items.
     */
    private int currentPage = 1;
    private static int size = 20;
    /**
     * Accumulates every loaded page, while the adapter is only ever given the newest page.
     */
    private List<XEditMusicTemplate> collectionMusics = new ArrayList<>();

    private void getMyCollectionMusics() {
        XEditServiceManager.getInstance().getService().queryMyCollectionMusics(currentPage, size, new XEditBaseApiCallBack<List<XEditMusicTemplate>>() {
            @Override
            public void onSuccess(List<XEditMusicTemplate> musics) {
                // A refresh replaces the earlier pages instead of adding to them.
                if (currentPage == 1) {
                    collectionMusics.clear();
                }
                collectionMusics.addAll(musics);
                // Only an empty page counts as the end. A short page, for example 7 of 20, leaves
                // load-more on, and the next request returns nothing and shows the no-more-data
                // state.
                finishedRefreshOrLoadmore(true, musics.size() == 0);

                // Page 1 replaces the adapter's contents; a later page is appended to them.
                collectionAdapter.update(musics, currentPage > 1);
            }

            @Override
            public void onFailure(XEditApiError error) {
                // The message is built from a fixed prefix followed by the error's description.
                XEditToastHelper.getInstance().showError(context, "获取收藏的音乐失败，" + error.getDescription());

                // A failure is passed on as finished, so a failed refresh shows the empty view and
                // turns load-more off.
                finishedRefreshOrLoadmore(false, true);
                // Undoes the increment from onLoadMore. For example, if page 3 fails the index
                // returns to 2, and the next load-more asks for page 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * success tells whether the request succeeded, and finished whether no further page should be
     * loaded. The branch is chosen by currentPage: page 1 ends a refresh, any later page ends a
     * load-more. It returns at once if the refresh layout has not been assigned yet.
     */
    private void finishedRefreshOrLoadmore(boolean success, boolean finished) {
        if (collectionRefreshLayout == null) {
            return;
        }
        if (currentPage == 1) {//刷新
            if (success) {
                collectionEmptyView.setVisibility(finished ? View.VISIBLE : View.GONE);
            } else {
                collectionEmptyView.setVisibility(View.VISIBLE);
            }
            // Load-more is enabled only when the first page succeeded and was not empty.
            collectionRefreshLayout.setEnableLoadMore(success && !finished);
            collectionRefreshLayout.finishRefresh();
        } else {//加载更多
            if (success) {
                if (finished) {
                    // Puts the footer into its no-more-data state after an empty page.
                    collectionRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    collectionRefreshLayout.finishLoadMore();
                }
            } else {
                // A failed load-more just ends the spinner, so the user can pull up again for the
                // same page.
                collectionRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Disposing here stops the finish-on-music-added subscription once this view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (musicSelectDisposable != null) {
            musicSelectDisposable.dispose();
        }
    }

    /**
     * Stops both previews, finishes the host activity and returns true to report the back press as
     * handled.
     */
    @Override
    public boolean onBackPressed() {
        findAdapter.stopPlayIfNeeded();
        collectionAdapter.stopPlayIfNeeded();

        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }
}
