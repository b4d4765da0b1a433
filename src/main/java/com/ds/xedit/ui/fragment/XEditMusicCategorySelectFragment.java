/*
 * Shows the music templates of one category in a paged list with pull-to-refresh and load-more,
 * and returns the chosen template to the rest of the app. The category arrives as a serializable
 * fragment argument, and without it only an error dialog is shown. Loading starts with an
 * automatic refresh. Each fetch asks the service for the page in currentPage, and the callback
 * uses that same field to choose between replacing and appending rows and to drive the refresh
 * layout and empty view. Using a template, closing or pressing back stops adapter playback and
 * finishes the host activity; using also posts an XEditMusicAddEvent.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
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
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XEditMusicCategorySelectFragment extends Fragment implements FragmentBackHandler {
    /**
     * Argument key under which the caller stores the XEditCategory to list.
     */
    public static final String KEY_MUSIC_CATEGORY = "com.ds.xedit.KEY_MUSIC_CATEGORY";
    /**
     * Number of templates requested per page.
     */
    private static int size = 20;
    private Context context;
    private View statusBarView;
    private ImageView closeImageView;
    private TextView titleTextView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private XEditMusicSelectAdapter adapter;
    private LinearLayout emptyView;
    private XEditCategory category;
    /**
     * 1-based page number: refresh resets it to 1, load-more increments it, and a failed load-more
     * steps it back.
     */
    private int currentPage = 1;
    /**
     * Holds every template loaded so far across pages and is emptied when page 1 succeeds; the
     * adapter itself receives only each new page.
     */
    private ArrayList<XEditMusicTemplate> musics = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_music_category_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusBarView = view.findViewById(R.id.xedit_music_category_select_status_bar_view);
        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        statusParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusParams);

        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(KEY_MUSIC_CATEGORY);
            if (serializable instanceof XEditCategory) {
                category = (XEditCategory) serializable;
            }
        }

        // A missing argument or one of another type shows an error dialog whose close finishes the
        // activity. The return leaves the close button, list and adapter unset, which is why
        // onBackPressed checks the adapter for null.
        if (category == null) {
            XEditBaseResultDialog.showError(getContext(), "没有获取到音乐分类",
                    new XEditBaseResultDialog.OnItemClickListener() {
                        @Override
                        public void onCloseClick() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
            return;
        }

        closeImageView = view.findViewById(R.id.xedit_music_category_select_close_iv);
        closeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                adapter.stopPlayIfNeeded();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        titleTextView = view.findViewById(R.id.xedit_music_category_select_title_tv);
        titleTextView.setText(category.getName());

        refreshLayout = view.findViewById(R.id.xedit_music_category_select_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page comes back with at least one item.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getMusics();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                getMusics();
            }
        });

        recyclerView = view.findViewById(R.id.xedit_music_category_select_rv);
        // Zero durations make row changes, additions, moves and removals appear without animation.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new XEditMusicSelectAdapter(getContext());
        recyclerView.setAdapter(adapter);

        adapter.setListener(new XEditMusicSelectAdapter.MusicSelectListener() {
            @Override
            public void onUseClick(XEditMusicTemplate musicTemplate) {
                adapter.stopPlayIfNeeded();
                XEditRxBus.getInstance().post(new XEditMusicAddEvent(musicTemplate));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        emptyView = view.findViewById(R.id.xedit_music_category_select_empty_ll);

        // Triggers the refresh listener, which sets page 1 and performs the first fetch.
        refreshLayout.autoRefresh();
    }

    private void getMusics() {
        XEditServiceManager.getInstance().getService().queryMusics(currentPage, size,
                category.getId(), new XEditBaseApiCallBack<List<XEditMusicTemplate>>() {
                    @Override
                    public void onSuccess(List<XEditMusicTemplate> xEditMusicTemplateList) {
                        if (currentPage == 1) {
                            musics.clear();
                        }
                        musics.addAll(xEditMusicTemplateList);
                        // An empty page counts as the end of the data; the refresh layout is
                        // settled before the adapter is updated.
                        finishedRefreshOrLoadmore(true,
                                xEditMusicTemplateList.size() == 0);
                        // For pages after the first the new rows are appended, while page 1
                        // replaces the list.
                        adapter.update(xEditMusicTemplateList, currentPage > 1);
                    }

                    @Override
                    public void onFailure(XEditApiError e) {
                        XEditToastHelper.getInstance().showError(context,
                                "获取音乐失败，" + e.getDescription());
                        finishedRefreshOrLoadmore(false, true);
                        // Undoing the increment makes the next load-more ask for the same page
                        // again; a failed page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                    }
                });
    }

    /**
     * Settles the refresh layout after a fetch. On page 1 it sets the empty view and enables
     * load-more only for a non-empty success. Later pages stop with no more data on an empty
     * success. For example, a first page of 7 items still enables load-more, and the following
     * empty page ends paging.
     */
    private void finishedRefreshOrLoadmore(boolean success, boolean empty) {
        if (refreshLayout != null) {
            if (currentPage == 1) {
                if (success) {
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                } else {
                    // A failed first page shows the empty view whatever rows the adapter held
                    // before.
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
     * Stops any adapter playback and finishes the activity, returning true in every case.
     */
    @Override
    public boolean onBackPressed() {
        if (adapter != null) {
            adapter.stopPlayIfNeeded();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }
}
