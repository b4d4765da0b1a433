/*
 * Lets the user search public audio by keyword and pick, unpick, collect or uncollect the results,
 * passing each of those actions to an OnPublicAudioSearchListener set by the host. The keyboard's
 * search action clears the list, stores the keyword and starts a pull refresh. The refresh
 * listener then sets the page to 1 and getMaterials fetches it, while load-more raises the page
 * and fetches the next one. Each fetch captures a serial number so that a reply to a superseded
 * query is dropped. finishedRefreshOrLoadmore then settles the refresh layout and empty view
 * before the adapter receives the data. Preselected audio ids come from the fragment arguments.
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
import java.util.Collections;
import java.util.List;

public class XEditPublicAudioSearchFragment extends Fragment {

    private Context context;

    private ClearableEditText keywordsEditText;

    private TextView cancelTextView;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private LinearLayout emptyView;

    private XEditAudioSelectAdapter adapter;

    /**
     * Page size sent with every query; being static, it is one value for all instances.
     */
    private static int size = 20;

    /**
     * Media types passed to every query; it holds only AUDIO.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Collections.singletonList(XEditMedia.Type.AUDIO));

    /**
     * 1-based page of the latest fetch: set to 1 on refresh, raised on load-more and lowered again
     * after a failed load-more.
     */
    private int currentPage = 1;

    /**
     * Raised for every query; only the response of the latest query is applied.
     */
    private int requestSerial = 0;

    /**
     * Keyword sent with every query; it is assigned only when the keyboard search action fires.
     */
    private String keywords = "";

    private OnPublicAudioSearchListener onPublicAudioSearchListener;


    /**
     * Argument key for a serializable List of XEditMedia chosen beforehand; their getId values
     * seed the adapter's selection.
     */
    public static final String KEY_PUBLIC_AUDIO_SEARCH_DEFAULT_AUDIOS = "com.ds.xedit.PUBLIC_AUDIO_SEARCH_DEFAULT_AUDIOS";

    public void setOnPublicAudioSearchListener(OnPublicAudioSearchListener onPublicAudioSearchListener) {
        this.onPublicAudioSearchListener = onPublicAudioSearchListener;
    }

    /**
     * The adapter is created in setRecyclerView during onViewCreated, so this and stopPlayIfNeeded
     * need the view to have been created first.
     */
    public void cancelSelectAudio(final XEditMedia media) {
        adapter.cancelSelectAudio(media);
    }

    public void stopPlayIfNeeded() {
        adapter.stopPlayIfNeeded();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the keyboard service and the error toasts used later.
        context = getContext();
        return inflater.inflate(R.layout.xedit_ccw_audio_search_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keywordsEditText = view.findViewById(R.id.xedit_ccw_audio_search_et);
        keywordsEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves every other action to
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // resetData runs first, so old results vanish and any reply still in flight is
                    // ignored before the new keyword is stored. autoRefresh then triggers
                    // onRefresh, which fetches page 1.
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
            public void onSingleClick(View view) {
                // The keyboard is hidden before the host is told the search is finished.
                hideKeyboard();
                if (onPublicAudioSearchListener != null) {
                    onPublicAudioSearchListener.onAudioSearchCompleted();
                }
            }
        });
        refreshLayout = view.findViewById(R.id.xedit_ccw_audio_search_refresh_layout);
        // Load-more starts disabled; finishedRefreshOrLoadmore enables it only after a first page
        // that returned items.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getMaterials();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If this fetch fails, getMaterials lowers the page again, so the next load-more
                // asks for the same page.
                currentPage++;
                getMaterials();
            }
        });
        emptyView = view.findViewById(R.id.xedit_ccw_audio_search_empty_ll);
        recyclerView = view.findViewById(R.id.xedit_ccw_audio_search_rv);
        setRecyclerView();
    }

    private void hideKeyboard() {
        // Focus is cleared before the soft keyboard is dismissed using the field's window token.
        keywordsEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keywordsEditText.getWindowToken(), 0);
        }
    }

    /**
     * Builds the list and its adapter, routes selection and collect actions, and seeds the
     * preselected ids from the arguments.
     */
    private void setRecyclerView() {
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        adapter = new XEditAudioSelectAdapter(context);
        adapter.setCollectEnabled(true);
        recyclerView.setAdapter(adapter);
        // Zero durations make the notifyItemChanged calls after a collect toggle redraw the row
        // with no animation.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        adapter.setOnSelectListener(new XEditAudioSelectAdapter.OnSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                // Select and cancel clicks are only forwarded; the host decides what selection
                // means.
                if (onPublicAudioSearchListener != null) {
                    onPublicAudioSearchListener.onAudioSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onPublicAudioSearchListener != null) {
                    onPublicAudioSearchListener.onAudioCancelSelectClick(media);
                }
            }

            @Override
            public void onMediaCollectClick(XEditMedia media) {
                // The media is passed to the callback's constructor and read back from params[0]
                // in onSuccess.
                XEditServiceManager.getInstance().getService().collectPublicMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditMedia audio = (XEditMedia) params[0];
                        audio.setCollect(true);
                        // Adapter items are matched by media id rather than by identity. Only the
                        // first match is flagged and redrawn.
                        for (XEditMedia xEditMedia : adapter.getData()) {
                            if (xEditMedia.getMediaId() == audio.getMediaId()) {
                                xEditMedia.setCollect(true);
                                adapter.notifyItemChanged(adapter.getData().indexOf(xEditMedia));
                                break;
                            }
                        }
                        // The host is notified only after the local row already shows the new
                        // state.
                        if (onPublicAudioSearchListener != null) {
                            onPublicAudioSearchListener.onAudioCollected(audio);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // A failed collect only shows a toast; no row is changed.
                        XEditToastHelper.getInstance().showError(context, "收藏失败，" + error.getDescription());
                    }
                });
            }

            @Override
            public void onMediaUncollectClick(XEditMedia media) {
                // Mirrors the collect call but clears the flag and reports onAudioUncollected.
                XEditServiceManager.getInstance().getService().uncollectPublicMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditMedia audio = (XEditMedia) params[0];
                        audio.setCollect(false);
                        for (XEditMedia xEditMedia : adapter.getData()) {
                            if (xEditMedia.getMediaId() == audio.getMediaId()) {
                                xEditMedia.setCollect(false);
                                adapter.notifyItemChanged(adapter.getData().indexOf(xEditMedia));
                                break;
                            }
                        }
                        if (onPublicAudioSearchListener != null) {
                            onPublicAudioSearchListener.onAudioUncollected(audio);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + error.getDescription());
                    }
                });
            }

            @Override
            public void onFolderClick(XEditMedia folder) {

            }
        });

        Bundle args = getArguments();
        // Anything under the key that is not a List is ignored. Selection uses getId, while the
        // collect matching above compares getMediaId.
        if (args != null) {
            Serializable serializable = args.getSerializable(KEY_PUBLIC_AUDIO_SEARCH_DEFAULT_AUDIOS);
            if (serializable instanceof List) {
                List<XEditMedia> selectedAudios = (List<XEditMedia>) serializable;
                List<String> selectedAudioIds = new ArrayList<>();
                for (XEditMedia media : selectedAudios) {
                    selectedAudioIds.add(media.getId());
                }
                adapter.setSelectedAudioIds(selectedAudioIds);
            }
        }
    }

    /**
     * Fetches currentPage for the current keyword and compares its serial with requestSerial when
     * the reply arrives. Example: search A starts a fetch with serial 1. Search B then calls
     * resetData, raising the serial to 2, and fetches with serial 3. A late reply for serial 1
     * returns early and changes nothing.
     */
    private void getMaterials() {
        final int serial = ++requestSerial;
        XEditServiceManager.getInstance().getService().queryPublicMedias(
                currentPage,
                size,
                types,
                keywords,
                0L,
                new XEditBaseApiCallBack<List<XEditMedia>>() {
                    @Override
                    public void onSuccess(List<XEditMedia> data) {
                        if (serial != requestSerial) {
                            return;
                        }
                        // Only an empty page counts as no more data. Example with size 20: a first
                        // page of 7 items still enables load-more, and the next page, returning 0
                        // items, ends it.
                        finishedRefreshOrLoadmore(true, data.size() == 0);
                        // The second argument is true only for pages after the first; resetData
                        // passes false with an empty list to clear.
                        adapter.update(data, currentPage > 1);
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        if (serial != requestSerial) {
                            return;
                        }
                        XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                        // A failed fetch is reported as having no more data, so a failed first
                        // page shows the empty view and keeps load-more off.
                        finishedRefreshOrLoadmore(false, true);
                        // This runs after finishedRefreshOrLoadmore, which must still see the
                        // failed page number to take the load-more branch.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                }
        );
    }

    /**
     * Raising requestSerial makes any fetch in flight stale. Both indicators are stopped as failed
     * and load-more is disabled. The list is emptied, and the empty view shows until new results
     * arrive.
     */
    private void resetData() {
        requestSerial++;
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        adapter.update(new ArrayList<XEditMedia>(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * On page 1 it decides the empty view and whether load-more is allowed, then ends the refresh.
     * On later pages it only ends the load-more, marking no more data when a successful page was
     * empty.
     */
    private void finishedRefreshOrLoadmore(boolean isSucceed, boolean isNoMoreData) {
        if (refreshLayout != null) {
            if (currentPage == 1) {
                if (isSucceed) {
                    emptyView.setVisibility(isNoMoreData ? View.VISIBLE : View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Example: a first page with 20 items enables load-more, while an empty first page
                // or a failure disables it.
                refreshLayout.setEnableLoadMore(isSucceed && !isNoMoreData);
                refreshLayout.finishRefresh();
            } else {
                if (isSucceed) {
                    if (isNoMoreData) {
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
    public void onDestroyView() {
        super.onDestroyView();
        // Playback in the adapter stops whenever the view is torn down.
        stopPlayIfNeeded();
    }

    /**
     * Host callbacks; every call site skips them while no listener is set.
     */
    public interface OnPublicAudioSearchListener {

        void onAudioSearchCompleted();

        void onAudioSelectClick(XEditMedia media);

        void onAudioCancelSelectClick(XEditMedia media);

        void onAudioCollected(XEditMedia media);

        void onAudioUncollected(XEditMedia media);
    }

}
