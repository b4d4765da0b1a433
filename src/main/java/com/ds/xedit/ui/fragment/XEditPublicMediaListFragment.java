/*
 * Shows a paged, pull-to-refresh list of public videos and images for one column, or the user's
 * collected media when the column id is -1. onViewCreated reads the select mode and column from
 * the arguments, wires the refresh layout, picks an empty view, builds the adapter and calls
 * autoRefresh, which reaches getMaterials through the refresh listener; each response passes
 * through finishedRefreshOrLoadmore and then adapter.update. Selection and collect events go out
 * through OnPublicMediaListListener, and the host pushes changes back in through the public select
 * and collect methods. Tapping an item opens a video or image preview dialog whose callbacks
 * update the adapter and call the collect services.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.ui.adapter.XEditCcwMediaSelectAdapter;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XEditPublicMediaListFragment extends Fragment {
    /**
     * Bundle key for the XEditColumn argument; it is required, because onViewCreated calls
     * column.getId() without a null check.
     */
    public static final String KEY_PUBLIC_MEDIA_LIST_COLUMN = "com.ds.xedit.PUBLIC_MEDIA_LIST_COLUMN";
    /**
     * Page size sent with every query. Only a page with zero items stops paging, so a short page
     * still leaves load-more enabled.
     */
    private static int size = 20;

    /**
     * One-based page index. Refresh resets it to 1, load-more increments it before the request,
     * and a failed load-more rolls it back. A value of 1 is how finishedRefreshOrLoadmore and
     * adapter.update tell a refresh from an append.
     */
    private int currentPage = 1;

    private Context context;

    /**
     * Read from the arguments and may stay null if absent. REPLACE switches previews to single
     * choice and turns off video cutting.
     */
    private XEditMediaSelectMode selectMode;
    /**
     * An id of -1 marks the user's collection, which uses a different query, a different empty
     * view and insert or remove handling in the collect methods.
     */
    private XEditColumn column;
    /**
     * Media types sent with every query, so only videos and images are requested.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Arrays.asList(XEditMedia.Type.VIDEO, XEditMedia.Type.IMAGE));
    private SmartRefreshLayout refreshLayout;
    /**
     * Either the collection empty layout or the general one, chosen in onViewCreated from the
     * column id.
     */
    private LinearLayout emptyView;
    private RecyclerView recyclerView;

    private XEditCcwMediaSelectAdapter adapter;

    /**
     * May be null; every call site checks it before calling.
     */
    private OnPublicMediaListListener onPublicMediaListListener;

    public void setOnPublicMediaListListener(OnPublicMediaListListener onPublicMediaListListener) {
        this.onPublicMediaListListener = onPublicMediaListListener;
    }

    /**
     * Callbacks to the host, which owns the selection across lists; onGetSelectedMediaIds is
     * queried each time a multi-choice preview opens.
     */
    public interface OnPublicMediaListListener {
        void onMediaSelectClick(XEditMedia media);

        void onMediaCancelSelectClick(XEditMedia media);

        void onMediaCollected(XEditMedia media);

        void onMediaUncollected(XEditMedia media);

        ArrayList<String> onGetSelectedMediaIds();
    }

    /**
     * Returns without effect if called before onViewCreated has created the adapter; the same
     * guard is used by the other public methods.
     */
    public void selectMedia(XEditMedia media) {
        if (adapter == null)
            return;
        adapter.selectMedia(media);
    }

    public void cancelSelectMedia(XEditMedia media) {
        if (adapter == null)
            return;
        adapter.cancelSelectMedia(media);
    }

    /**
     * Replaces the adapter's selected ids and redraws every row, because any row's selected state
     * may have changed.
     */
    public void setSelectedMediaIds(List<String> selectedMediaIds) {
        if (adapter == null)
            return;
        adapter.setSelectedMediaIds(selectedMediaIds);
        adapter.notifyDataSetChanged();
    }

    /**
     * In the collection list, a newly collected item is inserted at the top unless an item with
     * the same media id is already there, and the empty view is hidden. In other columns only the
     * matching row's collect flag is set, with no notify call, so the row shows the new flag the
     * next time it is bound.
     */
    public void addCollectMedia(XEditMedia media) {
        if (adapter == null)
            return;
        if (column.getId() == -1) {
            boolean isExist = false;
            for (XEditMedia item : adapter.getData()) {
                if (item.getMediaId() == media.getMediaId()) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                adapter.getData().add(0, media);
                adapter.notifyItemInserted(0);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            for (XEditMedia item : adapter.getData()) {
                if (item.getMediaId() == media.getMediaId()) {
                    item.setCollect(true);
                    break;
                }
            }
        }
    }

    /**
     * Mirror of addCollectMedia. In the collection list the first row with the same media id is
     * removed. In other columns only the row's collect flag is cleared.
     */
    public void deleteCollectMedia(XEditMedia media) {
        if (adapter == null)
            return;
        if (column.getId() == -1) {
            // -1 means no match; the bounds check below skips removal in that case.
            int index = -1;
            for (XEditMedia item : adapter.getData()) {
                if (item.getMediaId() == media.getMediaId()) {
                    index = adapter.getData().indexOf(item);
                    break;
                }
            }
            if (index >= 0 && index < adapter.getData().size()) {
                adapter.getData().remove(index);
                adapter.notifyItemRemoved(index);
                // Removing the last remaining item leaves size 0, so the empty view becomes
                // visible again.
                emptyView.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            for (XEditMedia item : adapter.getData()) {
                if (item.getMediaId() == media.getMediaId()) {
                    item.setCollect(false);
                    break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for the adapter and for error toasts shown from asynchronous callbacks.
        context = getContext();
        return inflater.inflate(R.layout.xedit_public_media_list_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing or wrongly typed argument leaves the matching field unchanged, so selectMode
        // can stay null.
        if (getArguments() != null) {
            Serializable serializableValue = getArguments().getSerializable("com.ds.xedit.KEY_MEDIA_SELECT_MODE");
            if (serializableValue instanceof XEditMediaSelectMode) {
                selectMode = (XEditMediaSelectMode) serializableValue;
            }
            serializableValue = getArguments().getSerializable(KEY_PUBLIC_MEDIA_LIST_COLUMN);
            if (serializableValue instanceof XEditColumn)
                column = (XEditColumn) serializableValue;
        }
        //刷新控件
        refreshLayout = view.findViewById(R.id.xedit_public_media_list_refresh_layout);
        // Load-more starts disabled. finishedRefreshOrLoadmore enables it only after page 1 comes
        // back non-empty.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes adapter.update replace the list instead of appending.
                currentPage = 1;
                getMaterials();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; getMaterials decrements it again if the
                // request fails.
                currentPage++;
                getMaterials();
            }
        });
        //初始化素材为空时视图
        LinearLayout collectionEmptyLl = view.findViewById(R.id.xedit_public_media_list_collection_empty_ll);
        LinearLayout empteLl = view.findViewById(R.id.xedit_public_media_list_empty_ll);
        //列表为空
        if (column.getId() == -1) {//收藏素材
            empteLl.setVisibility(View.GONE);
            collectionEmptyLl.setVisibility(View.VISIBLE);
            emptyView = collectionEmptyLl;
        } else {//其他素材
            collectionEmptyLl.setVisibility(View.GONE);
            empteLl.setVisibility(View.VISIBLE);
            emptyView = empteLl;
        }
        // 列表
        recyclerView = view.findViewById(R.id.xedit_public_media_list_rv);
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        // The adapter needs the select mode at construction, so it is created only after the
        // arguments are read.
        adapter = new XEditCcwMediaSelectAdapter(context, selectMode);
        recyclerView.setAdapter(adapter);
        // Zero durations make inserts, removals and selection changes apply immediately, without
        // animation.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        // Taps in the list are forwarded to the host without changing the adapter here; the host
        // is expected to call back through selectMedia or cancelSelectMedia.
        adapter.setOnSelectListener(new XEditCcwMediaSelectAdapter.OnSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if (onPublicMediaListListener != null)
                    onPublicMediaListListener.onMediaSelectClick(media);
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onPublicMediaListListener != null)
                    onPublicMediaListListener.onMediaCancelSelectClick(media);
            }

            @Override
            public void onMediaPreviewClick(XEditMedia media) {
                // Only VIDEO and IMAGE open a preview; any other type falls through to default and
                // nothing happens.
                switch (media.getType()) {
                    case VIDEO: {
                        Bundle bundle = new Bundle();
                        // Cutting is enabled only outside REPLACE. REPLACE maps to SINGLE choice;
                        // every other mode maps to MULTI and also sends the host's selected ids,
                        // or an empty list when no listener is set.
                        bundle.putSerializable("com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED", selectMode != XEditMediaSelectMode.REPLACE);
                        bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_COLLECT_ENABLED", true);
                        bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE", selectMode == XEditMediaSelectMode.REPLACE ? XEditVideoPreviewFragment.ChooseType.SINGLE : XEditVideoPreviewFragment.ChooseType.MULTI);
                        bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_MEDIA", media);
                        bundle.putInt("com.ds.xedit.VIDEO_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                        if (selectMode != XEditMediaSelectMode.REPLACE) {
                            ArrayList<String> selectedMediasId = new ArrayList<>();
                            bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_SELECTED_MEDIAS_ID", onPublicMediaListListener != null ? onPublicMediaListListener.onGetSelectedMediaIds() : selectedMediasId);
                        }
                        XEditVideoPreviewFragment videoPreviewFragment = new XEditVideoPreviewFragment();
                        videoPreviewFragment.setArguments(bundle);
                        // Select and cancel from the preview update the adapter directly rather
                        // than going through the host.
                        videoPreviewFragment.setOnVideoPreviewListener(new XEditVideoPreviewFragment.OnVideoPreviewListener() {
                            @Override
                            public void onVideoSelectClick(XEditMedia media) {
                                adapter.selectMedia(media);
                            }

                            @Override
                            public void onVideoCancelSelectClick(XEditMedia media) {
                                adapter.cancelSelectMedia(media);
                            }

                            @Override
                            public void onVideoCollectClick(XEditMedia media, XEditVideoPreviewFragment videoPreviewFragment) {
                                // The media and the preview are passed to the callback constructor
                                // and read back from params[0] and params[1]. On success the
                                // collect flag is set on that media object, the preview button is
                                // updated, and the host is told, so it can call addCollectMedia on
                                // the collection list.
                                XEditServiceManager.getInstance().getService().collectPublicMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media, videoPreviewFragment) {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        XEditMedia media = (XEditMedia) params[0];
                                        XEditVideoPreviewFragment videoPreviewFragment = (XEditVideoPreviewFragment) params[1];
                                        media.setCollect(true);
                                        videoPreviewFragment.updateVideoCollect(true);
                                        if (onPublicMediaListListener != null) {
                                            onPublicMediaListListener.onMediaCollected(media);
                                        }
                                    }

                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        // On failure nothing is changed; only a toast with the
                                        // server's error description is shown.
                                        XEditToastHelper.getInstance().showError(context, "收藏失败，" + error.getDescription());
                                    }
                                });
                            }

                            @Override
                            public void onVideoUncollectClick(XEditMedia media, XEditVideoPreviewFragment videoPreviewFragment) {
                                // Same flow as collecting, but it clears the flag and reports
                                // onMediaUncollected, which the host can turn into
                                // deleteCollectMedia.
                                XEditServiceManager.getInstance().getService().uncollectPublicMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media, videoPreviewFragment) {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        XEditMedia media = (XEditMedia) params[0];
                                        XEditVideoPreviewFragment videoPreviewFragment = (XEditVideoPreviewFragment) params[1];
                                        media.setCollect(false);
                                        videoPreviewFragment.updateVideoCollect(false);
                                        if (onPublicMediaListListener != null) {
                                            onPublicMediaListListener.onMediaUncollected(media);
                                        }
                                    }

                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + error.getDescription());
                                    }
                                });
                            }

                            @Override
                            public void onVideoUseClick(XEditMedia media) {
                                // In REPLACE mode only the host is notified. Otherwise the item is
                                // first marked selected in the adapter and then the host is
                                // notified.
                                if (selectMode == XEditMediaSelectMode.REPLACE) {
                                    if (onPublicMediaListListener != null)
                                        onPublicMediaListListener.onMediaSelectClick(media);
                                } else {
                                    adapter.selectMedia(media);
                                    if (onPublicMediaListListener != null)
                                        onPublicMediaListListener.onMediaSelectClick(media);
                                }
                            }
                        });
                        // With no fragment manager the preview is built but never shown.
                        if (getFragmentManager() != null) {
                            videoPreviewFragment.show(getFragmentManager(), "XEditVideoPreviewFragment");
                        }
                        break;
                    }
                    // Mirrors the video branch, except that there is no cut flag.
                    case IMAGE: {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_COLLECT_ENABLED", true);
                        bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_CHOOSE_TYPE", selectMode == XEditMediaSelectMode.REPLACE ? XEditImagePreviewFragment.ChooseType.SINGLE : XEditImagePreviewFragment.ChooseType.MULTI);
                        bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_MEDIA", media);
                        bundle.putInt("com.ds.xedit.IMAGE_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                        if (selectMode != XEditMediaSelectMode.REPLACE) {
                            ArrayList<String> selectedMediasId = new ArrayList<>();
                            bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_SELECTED_MEDIAS_ID", onPublicMediaListListener != null ? onPublicMediaListListener.onGetSelectedMediaIds() : selectedMediasId);
                        }
                        XEditImagePreviewFragment imagePreviewFragment = new XEditImagePreviewFragment();
                        imagePreviewFragment.setArguments(bundle);
                        imagePreviewFragment.setOnImagePreviewListener(new XEditImagePreviewFragment.OnImagePreviewListener() {
                            @Override
                            public void onImageSelectClick(XEditMedia media) {
                                adapter.selectMedia(media);
                            }

                            @Override
                            public void onImageCancelSelectClick(XEditMedia media) {
                                adapter.cancelSelectMedia(media);
                            }

                            @Override
                            public void onImageCollectClick(XEditMedia media, XEditImagePreviewFragment imagePreviewFragment) {
                                XEditServiceManager.getInstance().getService().collectPublicMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media, imagePreviewFragment) {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        XEditMedia media = (XEditMedia) params[0];
                                        XEditImagePreviewFragment imagePreviewFragment = (XEditImagePreviewFragment) params[1];
                                        media.setCollect(true);
                                        imagePreviewFragment.updateImageCollect(true);
                                        if (onPublicMediaListListener != null) {
                                            onPublicMediaListListener.onMediaCollected(media);
                                        }
                                    }

                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        XEditToastHelper.getInstance().showError(context, "收藏失败，" + error.getDescription());
                                    }
                                });
                            }

                            @Override
                            public void onImageUncollectClick(XEditMedia media, XEditImagePreviewFragment imagePreviewFragment) {
                                XEditServiceManager.getInstance().getService().uncollectPublicMedia(media.getMediaId(), new XEditBaseApiCallBack<Void>(media, imagePreviewFragment) {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        XEditMedia media = (XEditMedia) params[0];
                                        XEditImagePreviewFragment imagePreviewFragment = (XEditImagePreviewFragment) params[1];
                                        media.setCollect(false);
                                        imagePreviewFragment.updateImageCollect(false);
                                        if (onPublicMediaListListener != null) {
                                            onPublicMediaListListener.onMediaUncollected(media);
                                        }
                                    }

                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + error.getDescription());
                                    }
                                });
                            }

                            @Override
                            public void onImageUseClick(XEditMedia media) {
                                if (selectMode == XEditMediaSelectMode.REPLACE) {
                                    if (onPublicMediaListListener != null)
                                        onPublicMediaListListener.onMediaSelectClick(media);
                                } else {
                                    adapter.selectMedia(media);
                                    if (onPublicMediaListListener != null)
                                        onPublicMediaListListener.onMediaSelectClick(media);
                                }
                            }
                        });
                        if (getFragmentManager() != null) {
                            imagePreviewFragment.show(getFragmentManager(), "XEditImagePreviewFragment");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            // Folder taps are ignored in this list.
            @Override
            public void onFolderClick(XEditMedia media) {

            }
        });
        // Runs the refresh listener, so the first page loads through the same path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    /**
     * Queries the collection for id -1 and otherwise queries the column by id. Both branches
     * handle their results in the same way, and currentPage is read again inside the callbacks, so
     * it must still be the page that was requested.
     */
    private void getMaterials() {
        if (column.getId() == -1) {
            XEditServiceManager.getInstance().getService().queryMyCollectionPublicMedias(currentPage, size, types, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> response) {
                    // The refresh state and empty view are settled first, then the rows are
                    // replaced (page 1) or appended (later pages). For example, page 3 returning 0
                    // items ends load-more with no more data and appends nothing.
                    finishedRefreshOrLoadmore(true, response.size() == 0);
                    adapter.update(response, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                    // A failure is reported as empty. On page 1 this shows the empty view and
                    // turns off load-more; on a later page the counter is rolled back, for example
                    // from 3 to 2, so the next load-more asks for page 3 again.
                    finishedRefreshOrLoadmore(false, true);
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        } else {
            XEditServiceManager.getInstance().getService().queryPublicMedias(currentPage, size, types, "", column.getId(), new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> response) {
                    finishedRefreshOrLoadmore(true, response.size() == 0);
                    adapter.update(response, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError error) {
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
     * 结束刷新/加载
     *
     * @param success 刷新/加载结果
     */
    private void finishedRefreshOrLoadmore(boolean success, boolean empty) {
        // Page 1 means the call ended a refresh; any other page means it ended a load-more.
        if (refreshLayout != null) {
            if (currentPage == 1) {
                // After a refresh the empty view is visible when the request failed or returned no
                // items, and hidden otherwise.
                if (success)
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);
                // For example, 20 items enables load-more, while 0 items or a failure disables it
                // until the next refresh.
                refreshLayout.setEnableLoadMore(success ? (!empty) : false);
                refreshLayout.finishRefresh();
            } else {
                // Only a successful empty page marks the list as having no more data; a failure
                // just stops the loading indicator and leaves load-more enabled for a retry.
                if (success) {
                    if (empty)
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    else
                        refreshLayout.finishLoadMore();
                } else
                    refreshLayout.finishLoadMore();
            }
        }
    }
}
