/*
 * Shows a music search list of audio items and folders that fills through pull-to-refresh and
 * paged load-more. Pressing search on the keyboard or tapping a folder clears the list and
 * triggers an automatic refresh, which fetches page 1 from the user's own media or from public
 * media, depending on the search type argument. requestSeq ties each reply to its request so that
 * only the latest one updates the list, and resetData advances it to drop replies that are still
 * in flight. Selection changes and the cancel button are passed on to OnCcwAudioSearchListener.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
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

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCcwSearchType;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.adapter.XEditAudioSelectAdapter;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.ClearableEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索音乐
 */
public class XEditCcwAudioSearchFragment extends Fragment {

    // 默认传递的音乐列表
    public static final String KEY_CCW_AUDIO_SEARCH_DEFAULT_AUDIOS = "com.ds.xedit.CCW_AUDIO_SEARCH_DEFAULT_AUDIOS";
    // 搜索类型，非必传，默认为公有类型
    public static final String KEY_CCW_AUDIO_SEARCH_TYPE = "com.ds.xedit.KEY_CCW_AUDIO_SEARCH_TYPE";
    // 栏目ID，非必传，默认传-1
    public static final String KEY_CCW_AUDIO_SEARCH_COLUMN_ID = "com.ds.xedit.CCW_AUDIO_SEARCH_COLUMN_ID";

    /**
     * Page size sent with every query; because it is static, all instances share it.
     */
    private static int size = 20;
    /**
     * Each query asks for both audio items and folders, so folders appear in the list and tapping
     * one opens its contents.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Arrays.asList(XEditMedia.Type.AUDIO, XEditMedia.Type.FOLDER));
    private Context context;
    /**
     * Stays null unless the argument holds an XEditCcwSearchType; any value other than MINE,
     * including null, uses the public media query.
     */
    private XEditCcwSearchType searchType;
    /**
     * One-based page index: refresh sets it to 1, load-more adds 1, and a failed load-more
     * subtracts that 1 again.
     */
    private int currentPage = 1;
    /**
     * Raised by every getMaterials call and by resetData; each callback compares it with the id it
     * captured when its request was sent.
     */
    private int requestSeq;
    /**
     * Starts at 0 and changes only on a folder tap, so later keyword searches stay inside the last
     * folder opened.
     */
    private long currentFolderId;
    /**
     * A value of -1 means no column was passed; getMaterials sends it as 0 to the public query.
     */
    private long columnId = -1;
    private String keywords = "";
    private ClearableEditText keywordsEditText;
    private TextView cancelTextView;
    private LinearLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private XEditAudioSelectAdapter adapter;
    private OnCcwAudioSearchListener onCcwAudioSearchListener;

    public void setOnCcwAudioSearchListener(OnCcwAudioSearchListener onCcwAudioSearchListener) {
        this.onCcwAudioSearchListener = onCcwAudioSearchListener;
    }

    /**
     * 取消选中音乐
     */
    public void cancelSelectAudio(XEditMedia media) {
        // Needs the view to exist, because the adapter is created only in setRecyclerView during
        // onViewCreated.
        adapter.cancelSelectAudio(media);
    }

    /**
     * 停止音频播放
     */
    public void stopPlayIfNeeded() {
        adapter.stopPlayIfNeeded();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the toast helper, the adapter and the input method service lookup in
        // hideKeyboard.
        context = getContext();
        return inflater.inflate(R.layout.xedit_ccw_audio_search_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All arguments are optional, and a missing value or one of the wrong type leaves the
        // field's default in place.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(KEY_CCW_AUDIO_SEARCH_TYPE);
            if (serializable instanceof XEditCcwSearchType) {
                searchType = (XEditCcwSearchType) serializable;
            }
            serializable = getArguments().getSerializable(KEY_CCW_AUDIO_SEARCH_COLUMN_ID);
            if (serializable instanceof Long) {
                columnId = (Long) serializable;
            }
        }
        keywordsEditText = view.findViewById(R.id.xedit_ccw_audio_search_et);
        keywordsEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // resetData runs before the new keywords are stored so that any reply for the old
                // query is discarded. autoRefresh then calls onRefresh, which resets the page and
                // fetches. Returning true consumes the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resetData();
                    hideKeyboard();
                    keywords = v.getText().toString();
                    refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
        cancelTextView = view.findViewById(R.id.xedit_ccw_audio_search_cancel_tv);
        cancelTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The keyboard is hidden before the host is notified, so the keyboard does not
                // stay open after the host responds.
                hideKeyboard();
                if (onCcwAudioSearchListener != null) {
                    onCcwAudioSearchListener.onAudioSearchCompleted();
                }
            }
        });
        refreshLayout = view.findViewById(R.id.xedit_ccw_audio_search_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page comes back successfully and non-empty; see
        // finishedRefreshOrLoadmore.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, which makes adapter.update
                // replace the list instead of appending to it.
                currentPage = 1;
                getMaterials();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; if the request fails, onFailure
                // rolls it back.
                currentPage += 1;
                getMaterials();
            }
        });
        emptyView = view.findViewById(R.id.xedit_ccw_audio_search_empty_ll);
        recyclerView = view.findViewById(R.id.xedit_ccw_audio_search_rv);
        setRecyclerView();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        keywordsEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keywordsEditText.getWindowToken(), 0);
        }
    }

    /**
     * 设置音乐搜索适配器
     */
    private void setRecyclerView() {
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        // Fixed size and no clipping to padding only affect layout; the list contents come
        // entirely from adapter.update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        adapter = new XEditAudioSelectAdapter(context);
        recyclerView.setAdapter(adapter);
        // All item animation durations are set to zero, so list replacements and appends show up
        // at once.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        adapter.setOnSelectListener(new XEditAudioSelectAdapter.OnSelectListener() {
            @Override
            public void onFolderClick(XEditMedia media) {
                // Opening a folder drops the current keywords, so the folder's contents are listed
                // without a filter.
                keywordsEditText.setText("");
                keywords = "";
                currentFolderId = media.getMediaId();
                resetData();
                refreshLayout.autoRefresh();
            }

            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if (onCcwAudioSearchListener != null) {
                    onCcwAudioSearchListener.onAudioSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onCcwAudioSearchListener != null) {
                    onCcwAudioSearchListener.onAudioCancelSelectClick(media);
                }
            }

            @Override
            public void onMediaCollectClick(XEditMedia media) {
                // 搜索音乐收藏栏目屏蔽
            }

            @Override
            public void onMediaUncollectClick(XEditMedia media) {
                // 搜索音乐取消收藏栏目屏蔽
            }
        });
        // The default audios argument pre-marks selected items by id; its elements are read as
        // XEditMedia, and only their ids reach the adapter.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(KEY_CCW_AUDIO_SEARCH_DEFAULT_AUDIOS);
            if (serializable instanceof List) {
                List<XEditMedia> selectedMedias = (List<XEditMedia>) serializable;
                List<String> selectedAudioIds = new ArrayList<>();
                for (XEditMedia media : selectedMedias) {
                    selectedAudioIds.add(media.getId());
                }
                adapter.setSelectedAudioIds(selectedAudioIds);
            }
        }
    }

    /**
     * 获取音乐数据
     */
    private void getMaterials() {
        // Only the reply to the latest request is applied; earlier replies are ignored.
        final int requestId = ++requestSeq;
        // Example: a search sends request 3, then a folder tap's resetData raises the counter to 4
        // and its refresh sends request 5; when the reply to request 3 arrives it fails the check
        // and returns without touching the list.
        if (searchType == XEditCcwSearchType.MINE) {
            XEditServiceManager.getInstance().getService().queryCcwMyMedias(currentPage, size, types, keywords, currentFolderId,
                    new XEditBaseApiCallBack<List<XEditMedia>>() {
                        @Override
                        public void onSuccess(List<XEditMedia> medias) {
                            if (requestId != requestSeq) {
                                return;
                            }
                            // An empty result on page 1 shows the empty view; an empty result on a
                            // later page marks the end of the data. The second argument of update
                            // appends rows when the page is above 1.
                            finishedRefreshOrLoadmore(true, medias.size() == 0);
                            adapter.update(medias, currentPage > 1);
                        }

                        @Override
                        public void onFailure(XEditApiError error) {
                            if (requestId != requestSeq) {
                                return;
                            }
                            XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                            finishedRefreshOrLoadmore(false, true);
                            // Rolling back keeps pages in step: if page 3 fails, currentPage
                            // returns to 2, so the next load-more asks for page 3 again.
                            if (currentPage > 1) {
                                currentPage -= 1;
                            }
                        }
                    });
        } else {
            // The column id is mapped from -1 to 0 here; the folder id is passed unchanged.
            XEditServiceManager.getInstance().getService().queryCcwPublicMedias(currentPage, size, types, keywords,
                    columnId == -1 ? 0 : columnId, currentFolderId, new XEditBaseApiCallBack<List<XEditMedia>>() {
                        @Override
                        public void onSuccess(List<XEditMedia> medias) {
                            if (requestId != requestSeq) {
                                return;
                            }
                            finishedRefreshOrLoadmore(true, medias.size() == 0);
                            adapter.update(medias, currentPage > 1);
                        }

                        @Override
                        public void onFailure(XEditApiError error) {
                            if (requestId != requestSeq) {
                                return;
                            }
                            XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                            finishedRefreshOrLoadmore(false, true);
                            if (currentPage > 1) {
                                currentPage -= 1;
                            }
                        }
                    });
        }
    }

    /**
     * 重置数据以及界面
     */
    private void resetData() {
        // Raising the counter makes every pending callback fail its requestId check, so stale
        // results cannot refill the cleared list.
        requestSeq++;
        // Ends any running refresh or load-more animation as unsuccessful before the list is
        // cleared.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        adapter.update(new ArrayList<>(), false);
        // The empty view stays visible until a first page with results arrives.
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新或者加载完毕
     */
    private void finishedRefreshOrLoadmore(boolean success, boolean isEmpty) {
        // currentPage tells which action just finished: 1 means a refresh, anything higher means a
        // load-more.
        if (refreshLayout != null) {
            if (currentPage == 1) {
                if (success) {
                    emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Load-more turns on only after a successful, non-empty first page; on failure or
                // empty results the user can only pull to refresh.
                refreshLayout.setEnableLoadMore(success && !isEmpty);
                refreshLayout.finishRefresh();
            } else {
                if (success) {
                    if (isEmpty) {
                        // After no-more-data is set, further load-more attempts are blocked until
                        // the next refresh.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // A failed load-more just stops the animation, so the user can try again; the
                    // page rollback happens in the caller.
                    refreshLayout.finishLoadMore();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any audio preview when the view is torn down, since the adapter belongs to that
        // view.
        stopPlayIfNeeded();
    }

    /**
     * 搜索音频，回调接口
     */
    public interface OnCcwAudioSearchListener {
        /**
         * 选中音乐
         */
        void onAudioSelectClick(XEditMedia media);

        /**
         * 取消选中音乐
         */
        void onAudioCancelSelectClick(XEditMedia media);

        /**
         * 搜索音乐完成
         */
        void onAudioSearchCompleted();
    }
}
