/*
 * Shows a paged, pull-to-refresh list of media from either the user's own or the public source,
 * with a breadcrumb row for nested folders, a column filter (public only) and a media-type filter.
 * Changing the source, column or folder clears the list through resetData and then calls
 * autoRefresh. Its refresh listener goes back to page 1 and calls getMaterials, while load-more
 * moves to the next page. getMaterials tags each request with a sequence number, so responses
 * overtaken by a newer request or a reset are dropped. Selection clicks and preview results go to
 * the host through OnCcwMediaSelectListener, which also supplies already-selected ids to the
 * previews.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.ui.adapter.XEditCcwMediaSelectAdapter;
import com.ds.xedit.ui.adapter.XEditFolderIndicatorRecyclerViewAdapter;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditMediaColumnPopView;
import com.ds.xedit.widget.XEditMediaTypePopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * setSearchType only stores the value until onViewCreated has run. onViewCreated reads the mode
 * and source from the arguments and builds the adapter, so selectMedia and cancelSelectMedia need
 * the view to exist first.
 */
public class XEditCcwMediaSelectFragment extends Fragment {

    private Context context;
    // VAR
    private XEditCcwSearchType searchType; // MINE、PUBLIC
    /**
     * REPLACE makes previews single-choice, disables video cutting and skips passing the selected
     * ids. It is handed to the adapter once, at creation in setRecyclerView.
     */
    private XEditMediaSelectMode selectMode; // 新建视频、替换
    private XEditCcwMediaSelectAdapter adapter;
    /**
     * Index 0 is always a synthetic root entry built by folderMedia with a label. Later entries
     * are the folders the user opened, in order, and the last entry is the folder currently
     * listed.
     */
    private List<XEditMedia> selectFolders = new ArrayList<>(); // 导航文件夹地址
    /**
     * 0 means the root level. Otherwise it equals the mediaId of the last breadcrumb entry.
     */
    private long currentFolderId;
    private XEditFolderIndicatorRecyclerViewAdapter folderAdapter;
    // columns
    private long columnId = -1; // 栏目id，空为-1
    private TextView columnSelectTextView;
    private XEditMediaColumnPopView columnPop;
    // video or image
    private TextView typeSelectTextView;
    private XEditMediaTypePopView typePop;
    /**
     * Choices offered in the type popup. getMaterials expands UNLIMITED into VIDEO, IMAGE and
     * FOLDER instead of sending it.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Arrays.asList(
            XEditMedia.Type.UNLIMITED, XEditMedia.Type.VIDEO, XEditMedia.Type.IMAGE, XEditMedia.Type.FOLDER
    ));
    private XEditMedia.Type mediaType = XEditMedia.Type.UNLIMITED;
    // paging
    private int currentPage = 1;
    /**
     * Page size sent with every query. It is static, so all instances share it.
     */
    private static int size = 20;
    // SOME VIEW
    private LinearLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView folderRecyclerView;
    /**
     * Set at the end of onViewCreated. Until then, setSearchType must not touch views that do not
     * exist yet.
     */
    private boolean viewCreated;
    /**
     * Increased by every getMaterials call and every resetData. A callback whose captured number
     * no longer matches is ignored.
     */
    private int materialsRequestSeq;

    public void setSearchType(XEditCcwSearchType searchType) {
        boolean searchTypeChanged = this.searchType != searchType;
        this.searchType = searchType;

        // Resetting only on a real change avoids reloading when the same source is set again.
        // Before the view exists, onViewCreated does the initial setup from the stored value.
        if (searchTypeChanged && viewCreated) {
            this.columnId = -1;
            this.currentFolderId = 0;
            switch (searchType) {
                case MINE:
                    resetSelectFolders("我的素材");
                    break;
                case PUBLIC:
                    resetSelectFolders("所有栏目");
                    break;
            }
            // resetData runs first so any in-flight response for the old source is discarded and
            // the list is emptied. getColumns updates the column label and popup for the new
            // source, and autoRefresh starts page 1.
            resetData();
            getColumns();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Returns -1 while no specific column is chosen, including after every source change.
     */
    public long getColumnId() {
        return columnId;
    }

    public XEditCcwSearchType getSearchType() {
        return searchType;
    }

    private OnCcwMediaSelectListener onCcwMediaSelectListener;

    public void setOnCcwMediaSelectListener(OnCcwMediaSelectListener onCcwMediaSelectListener) {
        this.onCcwMediaSelectListener = onCcwMediaSelectListener;
    }

    public interface OnCcwMediaSelectListener {
        void onMediaSelectClick(XEditMedia media);

        void onMediaCancelSelectClick(XEditMedia media);

        /**
         * Only read when opening a preview outside REPLACE mode, so the preview can mark media
         * that are already chosen.
         */
        ArrayList<String> onGetSelectedMediaIds();
    }

    /**
     * Delegates to the adapter so the list's selection state follows changes made elsewhere by the
     * host.
     */
    public void selectMedia(XEditMedia media) {
        adapter.selectMedia(media);
    }

    public void cancelSelectMedia(XEditMedia media) {
        adapter.cancelSelectMedia(media);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the toasts, the popups and the adapter created in onViewCreated.
        context = getContext();
        return inflater.inflate(R.layout.xedit_ccw_media_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both values are optional in the arguments. A missing or wrongly typed value leaves the
        // field as it was, for example searchType set earlier through setSearchType.
        if (getArguments() != null) {
            Serializable smode = getArguments().getSerializable("com.ds.xedit.KEY_MEDIA_SELECT_MODE");
            if (smode instanceof XEditMediaSelectMode) {
                this.selectMode = (XEditMediaSelectMode) smode;
            }

            Serializable sst = getArguments().getSerializable("com.ds.xedit.KEY_CCW_MEDIA_SEARCH_TYPE");
            if (sst instanceof XEditCcwSearchType) {
                this.searchType = (XEditCcwSearchType) sst;
            }
        }

        refreshLayout = view.findViewById(R.id.xedit_ccw_media_select_refresh_layout);
        emptyView = view.findViewById(R.id.xedit_ccw_media_select_empty_ll);
        columnSelectTextView = view.findViewById(R.id.xedit_ccw_media_select_column_select_tv);
        columnSelectTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The MINE source has no columns, so a toast replaces the popup. columnPop is
                // looked up at click time, so creating it after this listener is fine.
                if (searchType == XEditCcwSearchType.MINE) {
                    XEditToastHelper.getInstance().showText(context, "没有可选栏目");
                } else {
                    columnPop.showPop(columnId);
                }
            }
        });
        columnPop = new XEditMediaColumnPopView(context, columnSelectTextView);
        columnPop.setOnItemClickListener(new XEditMediaColumnPopView.OnItemClickListener() {
            @Override
            public void itemClick(XEditColumn column) {
                // Picking any column returns to the root folder. For PUBLIC the root breadcrumb
                // takes the column's name, so the synthetic "all" entry with id -1 gives the
                // all-columns label.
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
                // The list is cleared and the sequence bumped before reloading, so results from
                // the previous column can never land in the new list.
                resetData();
                refreshLayout.autoRefresh();
                columnSelectTextView.setText(column.getName());
            }
        });

        typeSelectTextView = view.findViewById(R.id.xedit_ccw_media_select_type_select_tv);
        typeSelectTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                typePop.showPop(types, mediaType);
            }
        });
        typePop = new XEditMediaTypePopView(context, typeSelectTextView);
        typePop.setOnItemClickListener(new XEditMediaTypePopView.OnItemClickListener() {
            @Override
            public void onMediaTypeClick(XEditMedia.Type type) {
                // Only the filter and label change here. The next page-1 success replaces the
                // list, because adapter.update receives false for append when currentPage is 1.
                typeSelectTextView.setText(type.getName());
                mediaType = type;
                refreshLayout.autoRefresh();
            }
        });

        recyclerView = view.findViewById(R.id.xedit_ccw_media_select_rv);
        setRecyclerView();

        // Load-more stays off until a first page arrives non-empty. finishedRefreshOrLoadmore
        // switches it on in that case.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every refresh, whether from the user or from autoRefresh, restarts from page 1
                // with the current folder, column and type.
                XEditCcwMediaSelectFragment.this.currentPage = 1;
                getMaterials();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. If it fails, onFailure steps it back so
                // the same page is asked for again next time.
                XEditCcwMediaSelectFragment.this.currentPage += 1;
                getMaterials();
            }
        });

        folderRecyclerView = view.findViewById(R.id.xedit_ccw_media_select_folder_rv);
        folderRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        folderAdapter = new XEditFolderIndicatorRecyclerViewAdapter();
        folderRecyclerView.setAdapter(folderAdapter);
        folderAdapter.setListener(new XEditFolderIndicatorRecyclerViewAdapter.OnEventListener() {
            @Override
            public void onClick(int i) {
                // Tapping the last breadcrumb is ignored, because that folder is already listed.
                if (i == selectFolders.size() - 1) {
                    return; // 当前操作目录最后的文件夹
                }

                // 移除点击位置之后的所有文件夹
                while (1 < selectFolders.size() - i) {
                    XEditCcwMediaSelectFragment.this.selectFolders.remove(i + 1);
                }

                folderAdapter.update(selectFolders, false);
                // Entry 0 is the synthetic root, so its own mediaId is not used. Level 0 is
                // requested instead.
                if (i == 0) {
                    XEditCcwMediaSelectFragment.this.currentFolderId = 0;
                } else {
                    XEditCcwMediaSelectFragment.this.currentFolderId = selectFolders.get(i).getMediaId();
                }
                resetData();
                refreshLayout.autoRefresh();
            }
        });

        // Builds the starting breadcrumb with just the root label that matches the source, the
        // same way resetSelectFolders does.
        selectFolders.clear();
        currentFolderId = 0;
        switch (this.searchType) {
            case MINE:
                selectFolders.add(XEditMedia.folderMedia("我的素材"));
                break;
            case PUBLIC:
                selectFolders.add(XEditMedia.folderMedia("所有栏目"));
                break;
        }
        folderAdapter.update(selectFolders, false);

        // Set only after every view and adapter exists, so a later setSearchType can safely reset
        // them. Then the columns and the first page are loaded.
        viewCreated = true;
        getColumns();
        refreshLayout.autoRefresh();
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Fixed size and zero animation durations make adapter updates show at once, without fade
        // or slide effects between pages and folders.
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        adapter = new XEditCcwMediaSelectAdapter(context, this.selectMode);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }

        adapter.setOnSelectListener(new XEditCcwMediaSelectAdapter.OnSelectListener() {
            @Override
            public void onFolderClick(XEditMedia folder) {
                selectFolders.add(folder);
                folderAdapter.update(selectFolders, false);
                currentFolderId = folder.getMediaId();
                resetData();
                refreshLayout.autoRefresh();
            }

            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if (onCcwMediaSelectListener != null) {
                    onCcwMediaSelectListener.onMediaSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onCcwMediaSelectListener != null) {
                    onCcwMediaSelectListener.onMediaCancelSelectClick(media);
                }
            }

            @Override
            public void onMediaPreviewClick(XEditMedia media) {
                // Only VIDEO and IMAGE open a preview. Any other type falls through the switch and
                // nothing happens.
                switch (media.getType()) {
                    case VIDEO:
                        // 预览视频
                        Bundle previewVideoArguments = new Bundle();
                        // Cutting is enabled and multiple choice is used unless the screen is
                        // replacing a single item.
                        previewVideoArguments.putSerializable("com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED", selectMode != XEditMediaSelectMode.REPLACE);
                        previewVideoArguments.putSerializable("com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE", selectMode == XEditMediaSelectMode.REPLACE ? XEditVideoPreviewFragment.ChooseType.SINGLE : XEditVideoPreviewFragment.ChooseType.MULTI);
                        previewVideoArguments.putSerializable("com.ds.xedit.VIDEO_PREVIEW_MEDIA", media);
                        previewVideoArguments.putInt("com.ds.xedit.VIDEO_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                        // The selected ids go only to multi-choice previews. Without a host
                        // listener, an empty list is sent.
                        if (selectMode != XEditMediaSelectMode.REPLACE) {
                            previewVideoArguments.putSerializable("com.ds.xedit.VIDEO_PREVIEW_SELECTED_MEDIAS_ID", onCcwMediaSelectListener != null ? onCcwMediaSelectListener.onGetSelectedMediaIds() : new ArrayList<String>());
                        }
                        XEditVideoPreviewFragment videoPreviewFragment = new XEditVideoPreviewFragment();
                        videoPreviewFragment.setArguments(previewVideoArguments);
                        // Preview selections are mirrored into the adapter so the list and the
                        // preview stay in step.
                        videoPreviewFragment.setOnVideoPreviewListener(new XEditVideoPreviewFragment.OnVideoPreviewListener() {
                            @Override
                            public void onVideoSelectClick(XEditMedia media) {
                                // 选择了，但是在下面框中没有选中，需要选中
                                adapter.selectMedia(media);
                            }

                            @Override
                            public void onVideoCancelSelectClick(XEditMedia media) {
                                // 取消预览里的选择，同时也要取消下面的选择
                                adapter.cancelSelectMedia(media);
                            }

                            // In REPLACE mode the chosen media goes straight to the host.
                            // Otherwise it is also marked in the list first, so it shows as
                            // selected when the preview closes.
                            @Override
                            public void onVideoUseClick(XEditMedia media) {
                                // 替换、使用，回传下去
                                if (selectMode == XEditMediaSelectMode.REPLACE) {
                                    if (onCcwMediaSelectListener != null) {
                                        onCcwMediaSelectListener.onMediaSelectClick(media);
                                    }
                                } else {
                                    // 选择了使用，但是在下面框中没有选中，需要选中
                                    adapter.selectMedia(media);
                                    if (onCcwMediaSelectListener != null) {
                                        onCcwMediaSelectListener.onMediaSelectClick(media);
                                    }
                                }
                            }

                            @Override
                            public void onVideoCollectClick(XEditMedia media, XEditVideoPreviewFragment fragment) {
                            }

                            @Override
                            public void onVideoUncollectClick(XEditMedia media, XEditVideoPreviewFragment fragment) {
                            }
                        });
                        // The preview is shown only while a fragment manager is available. Without
                        // one, the tap does nothing.
                        if (getFragmentManager() != null) {
                            videoPreviewFragment.show(getFragmentManager(), "XEditVideoPreviewFragment");
                        }
                        break;
                    case IMAGE:
                        // 预览图片
                        Bundle previewImageArguments = new Bundle();
                        // The image preview uses the same REPLACE rule for single or multiple
                        // choice, but takes no cut flag.
                        previewImageArguments.putSerializable("com.ds.xedit.IMAGE_PREVIEW_CHOOSE_TYPE", selectMode == XEditMediaSelectMode.REPLACE ? XEditImagePreviewFragment.ChooseType.SINGLE : XEditImagePreviewFragment.ChooseType.MULTI);
                        previewImageArguments.putSerializable("com.ds.xedit.IMAGE_PREVIEW_MEDIA", media);
                        previewImageArguments.putInt("com.ds.xedit.IMAGE_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                        if (selectMode != XEditMediaSelectMode.REPLACE) {
                            previewImageArguments.putSerializable("com.ds.xedit.IMAGE_PREVIEW_SELECTED_MEDIAS_ID", onCcwMediaSelectListener != null ? onCcwMediaSelectListener.onGetSelectedMediaIds() : new ArrayList<String>());
                        }
                        XEditImagePreviewFragment fragment = new XEditImagePreviewFragment();
                        fragment.setArguments(previewImageArguments);
                        fragment.setOnImagePreviewListener(new XEditImagePreviewFragment.OnImagePreviewListener() {
                            @Override
                            public void onImageSelectClick(XEditMedia media) {
                                // 选择了，但是在下面框中没有选中，需要选中
                                adapter.selectMedia(media);
                            }

                            @Override
                            public void onImageCancelSelectClick(XEditMedia media) {
                                // 取消预览里的选择，同时也要取消下面的选择
                                adapter.cancelSelectMedia(media);
                            }

                            // Same handling as the video preview: in REPLACE mode the media is
                            // passed straight to the host, otherwise it is marked in the list and
                            // then passed on.
                            @Override
                            public void onImageUseClick(XEditMedia media) {
                                // 替换、使用，回传下去
                                if (selectMode == XEditMediaSelectMode.REPLACE) {
                                    if (onCcwMediaSelectListener != null) {
                                        onCcwMediaSelectListener.onMediaSelectClick(media);
                                    }
                                } else {
                                    // 选择了使用，但是在下面框中没有选中，需要选中
                                    adapter.selectMedia(media);
                                    if (onCcwMediaSelectListener != null) {
                                        onCcwMediaSelectListener.onMediaSelectClick(media);
                                    }
                                }
                            }

                            @Override
                            public void onImageCollectClick(XEditMedia media, XEditImagePreviewFragment fragment) {
                            }

                            @Override
                            public void onImageUncollectClick(XEditMedia media, XEditImagePreviewFragment fragment) {
                            }
                        });
                        if (getFragmentManager() != null) {
                            fragment.show(getFragmentManager(), "XEditImagePreviewFragment");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches currentPage of the current folder for the current source, filter and column, then
     * updates the list and the refresh state when the response arrives.
     */
    private void getMaterials() {
        // Captures this call's number so its callbacks can tell whether a later request or reset
        // has replaced it.
        final int requestSeq = ++materialsRequestSeq;
        List<XEditMedia.Type> types = new ArrayList<>();
        // UNLIMITED expands into the three concrete types. Any other choice sends just that one
        // type.
        if (mediaType == XEditMedia.Type.UNLIMITED) {
            types.add(XEditMedia.Type.VIDEO);
            types.add(XEditMedia.Type.IMAGE);
            types.add(XEditMedia.Type.FOLDER);
        } else {
            types.add(mediaType);
        }

        if (searchType == XEditCcwSearchType.MINE) {
            // The empty string is passed in the same position on both queries, and the MINE query
            // takes no column.
            XEditServiceManager.getInstance().getService().queryCcwMyMedias(currentPage, size, types, "", currentFolderId,
                    new XEditBaseApiCallBack<List<XEditMedia>>() {
                        @Override
                        public void onSuccess(List<XEditMedia> medias) {
                            // A stale response, for example from before a folder change, is
                            // dropped so it cannot overwrite the new list.
                            if (requestSeq != materialsRequestSeq) {
                                return;
                            }
                            // An empty page ends paging. On page 1 it also shows the empty view
                            // and keeps load-more off.
                            finishedRefreshOrLoadmore(true, medias.size() == 0);
                            // Page 1 replaces the list and later pages append. Example: page 3
                            // with 20 items grows the list to 60 if the earlier pages were full.
                            adapter.update(medias, currentPage > 1);
                        }

                        @Override
                        public void onFailure(XEditApiError error) {
                            if (requestSeq != materialsRequestSeq) {
                                return;
                            }
                            XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                            finishedRefreshOrLoadmore(false, true);
                            // Rolls back a failed load-more so currentPage again names the last
                            // page actually shown. A failed page 1 stays at 1.
                            if (currentPage > 1) {
                                currentPage -= 1;
                            }
                        }
                    });
        } else {
            // A columnId of -1 means all columns and is sent as 0. Any chosen column id is sent as
            // it is.
            XEditServiceManager.getInstance().getService().queryCcwPublicMedias(currentPage, size, types, "", columnId == -1 ? 0 : columnId, currentFolderId,
                    new XEditBaseApiCallBack<List<XEditMedia>>() {
                        @Override
                        public void onSuccess(List<XEditMedia> medias) {
                            if (requestSeq != materialsRequestSeq) {
                                return;
                            }
                            finishedRefreshOrLoadmore(true, medias.size() == 0);
                            adapter.update(medias, currentPage > 1);
                        }

                        @Override
                        public void onFailure(XEditApiError error) {
                            if (requestSeq != materialsRequestSeq) {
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
     * Sets the column label for the source and, for PUBLIC only, reloads the popup's choices. The
     * MINE source never asks the service for columns.
     */
    private void getColumns() {
        if (searchType == XEditCcwSearchType.MINE) {
            columnSelectTextView.setText("我的素材");
        } else {
            columnSelectTextView.setText("所有栏目");
            XEditServiceManager.getInstance().getService().queryCcwColumns(new XEditBaseApiCallBack<List<XEditColumn>>() {
                @Override
                public void onSuccess(List<XEditColumn> columns) {
                    // A synthetic entry with id -1 comes first, so picking it sets columnId back
                    // to -1, which means all columns.
                    List<XEditColumn> cColumns = new ArrayList<>();
                    cColumns.add(new XEditColumn(-1, "所有栏目", 0, false));
                    cColumns.addAll(columns);
                    columnPop.setColumns(cColumns);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    // If loading fails, the popup still offers the all-columns entry, so filtering
                    // can always be cleared.
                    List<XEditColumn> cColumns = new ArrayList<>();
                    cColumns.add(new XEditColumn(-1, "所有栏目", 0, false));
                    columnPop.setColumns(cColumns);
                    XEditToastHelper.getInstance().showError(context, "获取栏目失败，" + error.getDescription());
                }
            });
        }
    }

    // 重置文件夹导航
    private void resetSelectFolders(String root) {
        // Leaves a single root entry with the given label and redraws the breadcrumb row. Callers
        // set currentFolderId to 0 to match.
        selectFolders.clear();
        selectFolders.add(XEditMedia.folderMedia(root));
        folderAdapter.update(selectFolders, false);
    }

    // 重置数据
    private void resetData() {
        // Bumping the sequence makes callbacks of requests still in flight ignore themselves.
        materialsRequestSeq++;
        // Ends any running refresh or load-more animation as failed and turns load-more off until
        // a fresh page 1 succeeds.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        adapter.update(new ArrayList<XEditMedia>(), false);
        // The emptied list shows the empty view until a non-empty page 1 hides it.
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the refresh widget and the empty view after a response. Example: page 1 with items
     * shows the list and enables load-more, page 1 empty or failed shows the empty view and keeps
     * load-more off, and a later empty page marks that no more data exists.
     */
    private void finishedRefreshOrLoadmore(boolean success, boolean empty) {
        if (refreshLayout != null) {
            // Page 1 is the only case that decides the empty view and whether load-more may be
            // used.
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
                        // An empty later page tells the layout that the end was reached, so it
                        // stops offering load-more. A failed page does not do this.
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

}
