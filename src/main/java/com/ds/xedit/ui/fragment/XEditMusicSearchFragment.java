/*
 * Music search screen where the user types keywords, gets the matching tracks page by page, and
 * can pick one. The keyboard's search action calls resetData, stores the keywords and starts a
 * pull-to-refresh. The refresh and load-more listeners set currentPage and call getMusics, which
 * asks the service for 20 tracks. Its callbacks ignore replies whose page or keywords have since
 * changed, and finishedRefreshOrLoadmore then sets the empty view and whether load-more is
 * allowed. Choosing a track posts an XEditMusicAddEvent on XEditRxBus and closes the activity;
 * each exit path first stops any playback in the adapter.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.rxevent.XEditMusicAddEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditMusicSelectAdapter;
import com.ds.xedit.ui.dialog.XEditMusicReportDialog;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.ClearableEditText;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：音乐搜索fragment
 */
public class XEditMusicSearchFragment extends Fragment implements FragmentBackHandler {

    /**
     * Page size sent with every query. A short page does not end paging; only a page with zero
     * tracks is treated as the last one.
     */
    private static int size = 20;

    private Context context;
    private View statusBarView;
    private TextView backTextView;
    private ClearableEditText keywordsEditText;
    private TextView reportTextView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private XEditMusicSelectAdapter adapter;

    /**
     * One-based page index. Refresh resets it to 1, load-more raises it before the request, and a
     * failed later page lowers it again.
     */
    private int currentPage = 1;
    /**
     * Stays empty until a non-blank search is submitted; while it is empty, getMusics makes no
     * network call.
     */
    private String keywords = "";
    /**
     * Tracks gathered so far; a successful first page replaces the contents and later pages append
     * to them.
     */
    private ArrayList<XEditMusicTemplate> musics = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached so that hideKeyboard, the report call and the toast in the network callbacks can
        // use it after view creation.
        context = getContext();
        return inflater.inflate(R.layout.xedit_music_search_layout, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //状态栏
        statusBarView = view.findViewById(R.id.xedit_music_search_status_bar_view);
        // Assumes the status bar spacer sits in a LinearLayout; its height becomes the system
        // status bar height so the content starts below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(layoutParams);

        //返回
        backTextView = (TextView) view.findViewById(R.id.xedit_music_search_back_tv);
        backTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                adapter.stopPlayIfNeeded();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        //举报
        reportTextView = (TextView) view.findViewById(R.id.xedit_music_search_report_tv);
        reportTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Built fresh on each click; the report itself is sent through the static
                // sendReport with the cached context.
                XEditMusicReportDialog xEditMusicReportDialog = new XEditMusicReportDialog(getContext());
                xEditMusicReportDialog.setEventListener(new XEditMusicReportDialog.OnEventListener() {
                    @Override
                    public void onReportClick(String type, String desc) {
                        XEditMusicReportDialog.sendReport(context, type, desc);
                    }
                });
                // With both cancel options off, touching outside the dialog or pressing back does
                // not close it.
                xEditMusicReportDialog.setCanceledOnTouchOutside(false);
                xEditMusicReportDialog.setCancelable(false);
                xEditMusicReportDialog.show();
            }
        });

        //搜索
        keywordsEditText = (ClearableEditText) view.findViewById(R.id.xedit_music_search_et);
        keywordsEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled and consumed. resetData runs even for blank text,
                // so a blank search leaves an empty list with the empty view showing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resetData();
                    hideKeyboard();
                    if (!TextUtils.isEmpty(v.getText())) {
                        keywords = v.getText().toString();
                        //搜索
                        refreshLayout.autoRefresh();
                    }
                    return true;
                }
                return false;
            }
        });

        //下拉刷新、上拉加载
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.xedit_music_search_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page arrives with at least one track.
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
                // Page advances before the request; onFailure undoes it, so the next load-more
                // asks for the same page again.
                currentPage++;
                getMusics();
            }
        });

        //空界面
        emptyView = (LinearLayout) view.findViewById(R.id.xedit_music_search_empty_ll);

        //音乐列表
        recyclerView = (RecyclerView) view.findViewById(R.id.xedit_music_search_rv);
        // Setting every animation duration to zero makes adapter updates redraw at once, with no
        // animated transition.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new XEditMusicSelectAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new XEditMusicSelectAdapter.MusicSelectListener() {
            @Override
            public void onUseClick(XEditMusicTemplate musicTemplate) {
                adapter.stopPlayIfNeeded();
                // Sends the chosen track on the bus before the activity closes; a bus subscriber
                // receives it there.
                XEditRxBus.getInstance().post(new XEditMusicAddEvent(musicTemplate));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Focuses the search field as soon as the screen is built, so the user can type straight
        // away.
        showKeyboard();
    }

    /**
     * 描述：显示键盘
     */
    private void showKeyboard() {
        keywordsEditText.setFocusable(true);
        keywordsEditText.setFocusableInTouchMode(true);
        keywordsEditText.requestFocus();
        if (getActivity() != null) {
            // Asks the window to show the soft keyboard for the focused field.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * 描述：隐藏键盘
     */
    private void hideKeyboard() {
        keywordsEditText.clearFocus();
        // The null check avoids a crash if the input method service is not available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keywordsEditText.getWindowToken(), 0);
        }
    }

    /**
     * 描述：搜索歌曲
     */
    private void getMusics() {

        // Nothing to search: on page 1 the list is cleared, and on later pages the load-more
        // spinner stops as a failure.
        if (TextUtils.isEmpty(keywords)) {
            if (currentPage == 1) {
                resetData();
            } else {
                finishedRefreshOrLoadmore(false, true);
            }
            return;
        }

        // Captured for the callbacks. If the user searches "a" and then "b" before the reply for
        // "a" arrives, that reply fails the equals check and is dropped.
        final int requestPage = currentPage;
        final String requestKeywords = keywords;
        XEditServiceManager.getInstance().getService().queryMusics(currentPage, size, keywords, new XEditBaseApiCallBack<List<XEditMusicTemplate>>() {
            @Override
            public void onSuccess(List<XEditMusicTemplate> xEditMusics) {
                if (requestPage != currentPage || !requestKeywords.equals(keywords)) {
                    return;
                }

                // A first-page result replaces the list, which also covers a pull-to-refresh on
                // the same keywords.
                if (currentPage == 1) {
                    musics.clear();
                }
                musics.addAll(xEditMusics);

                //刷新数据
                finishedRefreshOrLoadmore(true, xEditMusics.size() == 0);
                // Gives the adapter only the new page, with true meaning append for pages after
                // the first.
                adapter.update(xEditMusics, currentPage > 1);
            }

            @Override
            public void onFailure(XEditApiError error) {
                if (requestPage != currentPage || !requestKeywords.equals(keywords)) {
                    return;
                }
                XEditToastHelper.getInstance().showError(context, "搜索音乐失败，" + error.getDescription());
                finishedRefreshOrLoadmore(false, true);
                // For example, a failed page 3 sets currentPage back to 2, and page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }


    /**
     * 描述：重设数据
     */
    private void resetData() {
        // Also ends any refresh or load-more still running as failed. Callers rely on this before
        // a new search starts.
        adapter.stopPlayIfNeeded();
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        musics.clear();
        adapter.update(musics, false);
        emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * 描述：刷新数据
     *
     * @param success   是否刷新成功
     * @param isLastPage 是否是最后一页
     */
    private void finishedRefreshOrLoadmore(boolean success, boolean isLastPage) {

        // Checked because this can run before onViewCreated has assigned the layout.
        if (refreshLayout != null) {
            if (currentPage == 1) {
                if (success) {
                    // An empty first page or any failure shows the empty view; load-more is turned
                    // on only for a successful, non-empty first page.
                    emptyView.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
                } else {
                    //加载失败
                    emptyView.setVisibility(View.VISIBLE);
                }
                refreshLayout.setEnableLoadMore(success && !isLastPage);
                refreshLayout.finishRefresh();
            } else {
                if (success) {
                    if (isLastPage) {
                        // Makes the footer show that there is no more data for this search.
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

    @Override
    public boolean onBackPressed() {
        adapter.stopPlayIfNeeded();
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }
}
