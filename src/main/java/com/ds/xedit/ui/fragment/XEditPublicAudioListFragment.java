/*
 * A fragment that lists public-library audio for one column and lets the user select, deselect,
 * collect and uncollect items. The column comes from the fragment arguments. Column id -1 switches
 * both the query endpoint and the empty-state layout. Pull-to-refresh restarts at page 1 and
 * load-more advances the page. Each response goes through finishedRefreshOrLoadmore, which updates
 * the empty view and the refresh control, before the adapter receives the list. Select and collect
 * taps are sent to an OnPublicAudioListListener. The host then pushes state back through the
 * public methods, which do nothing until onViewCreated has built the adapter.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.adapter.XEditAudioSelectAdapter;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ******************(^_^)***********************<br>
 *
 * 公共库音频列表Fragment<br>
 */
public class XEditPublicAudioListFragment extends Fragment {

    /**
     * Argument key read in onViewCreated. The value is used as the column only when it is an
     * XEditColumn instance.
     */
    public static final String KEY_PUBLIC_AUDIO_LIST_COLUMN = "com.ds.xedit.PUBLIC_AUDIO_LIST_COLUMN";

    /**
     * Captured in onCreateView and used later for adapter construction and error toasts.
     */
    private Context context;

    private RecyclerView recyclerView;
    /**
     * Points to whichever of the two empty layouts matches the column type. It is assigned in
     * onViewCreated.
     */
    private LinearLayout emptyView;
    private XEditAudioSelectAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private XEditColumn column;

    /**
     * One-based page index. Refresh resets it to 1, load-more increments it, and a failed load
     * past page 1 rolls it back.
     */
    private int currentPage = 1;
    /**
     * Page size is static, so every instance of this fragment requests 20 items per page.
     */
    private static int size = 20;
    /**
     * Both queries send this media-type filter, and it holds only AUDIO.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Collections.singletonList(XEditMedia.Type.AUDIO));

    /**
     * May be null. Every callback that uses it checks it first.
     */
    private OnPublicAudioListListener onPublicAudioListListener;

    public void setOnPublicAudioListListener(OnPublicAudioListListener onPublicAudioListListener) {
        this.onPublicAudioListListener = onPublicAudioListListener;
    }

    /**
     * Forwards to the adapter. Calls made before the view is created are dropped because the
     * adapter is still null.
     */
    public void selectAudio(XEditMedia media) {
        if(adapter == null) {
            return;
        }

        adapter.selectAudio(media);
    }

    public void cancelSelectAudio(XEditMedia media) {
        if(adapter == null) {
            return;
        }

        adapter.cancelSelectAudio(media);
    }

    /**
     * Replaces the selected ids and redraws every row, since any row's selection state may have
     * changed.
     */
    public void setSelectedAudioIds(List<String> ids) {
        if(adapter == null) {
            return;
        }

        adapter.setSelectedAudioIds(ids);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reflects a collect done elsewhere. The collection column gains the item at the top, while
     * other columns only flag the matching row.
     */
    public void addCollectAudio(XEditMedia media) {
        if(adapter == null) {
            return;
        }

        // Column id -1 is the "my collection" column
        if(column.getId() == -1L) {
            // Prevents a duplicate row when the same media is collected twice.
            boolean collected = false;
            for(XEditMedia item : adapter.getData()) {
                if(item.getMediaId() == media.getMediaId()) {
                    collected = true;
                    break;
                }
            }
            if(!collected) {
                // Inserting at index 0 puts the newest collected item first. Hiding the empty view
                // is needed because the list may have been empty before.
                adapter.getData().add(0, media);
                adapter.notifyItemInserted(0);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            for(XEditMedia item : adapter.getData()) {
                if(item.getMediaId() == media.getMediaId()) {
                    item.setCollect(true);
                    // indexOf finds the row's position so only that row is rebound.
                    adapter.notifyItemChanged(adapter.getData().indexOf(item));
                    break;
                }
            }
        }
    }

    /**
     * Mirrors addCollectAudio. The collection column removes the row, while other columns just
     * clear the collect flag on it.
     */
    public void deleteCollectAudio(XEditMedia media) {
        if(adapter == null) {
            return;
        }

        if(column.getId() == -1L) {
            int index = -1;
            for(XEditMedia item : adapter.getData()) {
                if(item.getMediaId() == media.getMediaId()) {
                    index = adapter.getData().indexOf(item);
                    break;
                }
            }

            // Index stays -1 when no row matches, so this check skips removal for media that is
            // not listed.
            if((index >= 0) && (index < adapter.getData().size())) {
                adapter.getData().remove(index);
                adapter.notifyItemRemoved(index);
                // Shows the collection empty state once the last item is removed. For example,
                // size 1 becomes 0 and the view is set VISIBLE.
                emptyView.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            for(XEditMedia item : adapter.getData()) {
                if(item.getMediaId() == media.getMediaId()) {
                    item.setCollect(false);
                    adapter.notifyItemChanged(adapter.getData().indexOf(item));
                    break;
                }
            }
        }
    }

    /**
     * Asks the adapter to stop any audio preview. onDestroyView calls it so playback does not
     * outlive the view.
     */
    public void stopPlayIfNeeded() {
        if(adapter == null) {
            return;
        }

        adapter.stopPlayIfNeeded();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // Inflated with a null root, so the layout's own root layout params are not applied
        // against a parent.
        return inflater.inflate(R.layout.xedit_public_media_list_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Column must be set before the column.getId() checks below and in getMaterials.
        if(getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(KEY_PUBLIC_AUDIO_LIST_COLUMN);
            if(serializable instanceof XEditColumn) {
                column = (XEditColumn) serializable;
            }
        }

        refreshLayout = view.findViewById(R.id.xedit_public_media_list_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until page 1 succeeds with a non-empty result in
        // finishedRefreshOrLoadmore.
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
                currentPage += 1;
                getMaterials();
            }
        });

        LinearLayout collectionEmptyLayout = view.findViewById(R.id.xedit_public_media_list_collection_empty_ll);
        LinearLayout emptyLayout = view.findViewById(R.id.xedit_public_media_list_empty_ll);
        // The collection column and ordinary columns each use their own empty layout. The other
        // layout is hidden so only one can appear.
        if(column.getId() == -1L) {
            emptyLayout.setVisibility(View.GONE);
            collectionEmptyLayout.setVisibility(View.VISIBLE);
            emptyView = collectionEmptyLayout;
        } else {
            collectionEmptyLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView = emptyLayout;
        }

        recyclerView = view.findViewById(R.id.xedit_public_media_list_rv);
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        adapter = new XEditAudioSelectAdapter(context);
        adapter.setCollectEnabled(true);

        recyclerView.setAdapter(adapter);
        // All item animations are set to zero duration, so inserts, removals and collect-flag
        // changes show at once.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }

        adapter.setOnSelectListener(new XEditAudioSelectAdapter.OnSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if(onPublicAudioListListener != null) {
                    onPublicAudioListListener.onAudioSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if(onPublicAudioListListener != null) {
                    onPublicAudioListListener.onAudioCancelSelectClick(media);
                }
            }

            @Override
            public void onMediaCollectClick(XEditMedia media) {
                // The media is handed to the callback constructor and read back as params[0] in
                // onSuccess. Its collect flag changes only after the server call succeeds. The row
                // is not redrawn here; that happens when the listener calls addCollectAudio or
                // deleteCollectAudio.
                XEditServiceManager.getInstance().getService().collectPublicMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media) {
                    @Override
                    public void onSuccess(Void entity) {
                        XEditMedia media = ((XEditMedia) params[0]);
                        media.setCollect(true);
                        if(onPublicAudioListListener != null) {
                            onPublicAudioListListener.onAudioCollected(media);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError e) {
                        // On failure the flag is left as it was and only an error toast is shown.
                        XEditToastHelper.getInstance().showError(context, "收藏失败，" + e.getDescription());
                    }
                });
            }

            @Override
            public void onMediaUncollectClick(XEditMedia media) {
                XEditServiceManager.getInstance().getService().uncollectPublicMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media) {
                    @Override
                    public void onSuccess(Void entity) {
                        XEditMedia media = ((XEditMedia) params[0]);
                        media.setCollect(false);
                        if(onPublicAudioListListener != null) {
                            onPublicAudioListListener.onAudioUncollected(media);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError e) {
                        XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + e.getDescription());
                    }
                });
            }

            @Override
            public void onFolderClick(XEditMedia xEditMedia) {

            }
        });

        // Starts the first load through the refresh listener, which sets page 1 and calls
        // getMaterials.
        refreshLayout.autoRefresh();
    }

    /**
     * Loads the current page. The collection column uses the my-collection query without a column
     * id, and other columns query by column id with an empty string argument.
     */
    private void getMaterials() {
        if(column.getId() == -1L) {
            XEditServiceManager.getInstance().getService().queryMyCollectionPublicMedias(currentPage, size, types, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> entity) {
                    // The refresh state is finished first and the list applied after. The second
                    // update argument is true for any page after the first.
                    finishedRefreshOrLoadmore(true, entity.size() == 0);
                    XEditPublicAudioListFragment.this.adapter.update(entity, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError e) {
                    XEditToastHelper.getInstance().showError(context, "获取素材失败，" + e.getDescription());
                    // A failure counts as an empty result for the refresh state.
                    finishedRefreshOrLoadmore(false, true);
                    // Rolling back the page means the next load-more asks for the same page again.
                    // For example, a failed page 3 resets to 2, and the next load-more requests 3
                    // again.
                    if(currentPage > 1) {
                        currentPage -= 1;
                    }
                }
            });
        } else {
            XEditServiceManager.getInstance().getService().queryPublicMedias(currentPage, size, types, "", column.getId(), new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> entity) {
                    finishedRefreshOrLoadmore(true, entity.size() == 0);
                    XEditPublicAudioListFragment.this.adapter.update(entity, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError e) {
                    XEditToastHelper.getInstance().showError(context, "获取素材失败，" + e.getDescription());
                    finishedRefreshOrLoadmore(false, true);
                    if(currentPage > 1) {
                        currentPage -= 1;
                    }
                }
            });
        }
    }

    /**
     * Page 1 decides empty-view visibility and whether load-more is allowed. Later pages only end
     * the load-more spinner. An empty later page marks that no more data remains.
     */
    private void finishedRefreshOrLoadmore(boolean success, boolean listEmpty) {
        // Guards against callbacks that arrive before the refresh layout is set up.
        if(refreshLayout == null) {
            return;
        }

        if(currentPage == 1) {
            if(success) {
                // On page 1 the empty view shows for an empty result or a failure. It hides only
                // when items arrived.
                emptyView.setVisibility(listEmpty ? View.VISIBLE : View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // For example, a successful page 1 with 20 items enables load-more, while an empty or
            // failed page 1 disables it.
            refreshLayout.setEnableLoadMore(success && !listEmpty);
            refreshLayout.finishRefresh();
        } else {
            if(success) {
                if (listEmpty) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                // A failed later page ends loading without the no-more-data mark, so the user can
                // pull to retry.
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        stopPlayIfNeeded();
    }

    /**
     * Implemented by the host to learn about selection changes and about successful collect or
     * uncollect calls. The collected and uncollected callbacks receive the media with its flag
     * already updated.
     */
    public interface OnPublicAudioListListener {
        void onAudioSelectClick(XEditMedia media);
        void onAudioCancelSelectClick(XEditMedia media);
        void onAudioCollected(XEditMedia media);
        void onAudioUncollected(XEditMedia media);
    }
}
