/*
 * Shows a paged, folder-navigable list of audio materials fetched from a remote service, either
 * from the user's own space or from public columns, and reports selections to a host listener.
 * onViewCreated wires the column and type pop-ups, the pull-to-refresh layout and a breadcrumb row
 * of folders, then calls getColumns and triggers a refresh. Every refresh or load-more runs
 * getMaterials with the shared page, column, folder and media-type state. Changes of search type,
 * column or folder first call resetData, which clears the list and bumps a request sequence so
 * that late responses from earlier queries are ignored.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCcwSearchType;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.adapter.XEditAudioSelectAdapter;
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
 * The search type must be known before onViewCreated, either from the Serializable argument under
 * the KEY_CCW_AUDIO_SEARCH_TYPE key or from an earlier setSearchType call, because onViewCreated
 * switches on it.
 */
public class XEditCcwAudioSelectFragment extends Fragment {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private XEditAudioSelectAdapter adapter;
    private TextView columnSelectTextView;
    private XEditMediaColumnPopView columnPop;
    private TextView typeSelectTextView;
    private XEditMediaTypePopView typePop;
    private RecyclerView recyclerView;
    private RecyclerView folderRecyclerView;
    private XEditFolderIndicatorRecyclerViewAdapter folderAdapter;

    private Context context;
    private boolean viewCreated;
    private XEditCcwSearchType searchType;
    /**
     * Breadcrumb path: index 0 is a labelled root entry made by XEditMedia.folderMedia, each later
     * entry is a folder the user opened, and the last entry is the folder being listed.
     */
    private List<XEditMedia> selectFolders = new ArrayList<>();
    /**
     * Options offered by the type pop-up; getMaterials expands UNLIMITED into AUDIO plus FOLDER
     * when querying.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Arrays.asList(
            XEditMedia.Type.UNLIMITED,
            XEditMedia.Type.AUDIO,
            XEditMedia.Type.FOLDER
    ));
    /**
     * One-based page index: refresh resets it to 1, load-more increments it, and a failed
     * load-more steps it back.
     */
    private int currentPage = 1;
    /**
     * Generation counter: each query captures the incremented value, and its callbacks return
     * early if the counter has since moved, which happens on a newer query or on resetData.
     */
    private int materialsRequestSeq;
    /**
     * Page size sent with each query.
     */
    private final static int size = 20;
    /**
     * -1 stands for all columns, matching the synthetic first column built in getColumns; the
     * public query sends it as 0.
     */
    private long columnId = -1L;
    /**
     * 0 means the root of the current space; otherwise it is the media id of the last breadcrumb
     * folder.
     */
    private long currentFolderId;
    private XEditMedia.Type mediaType = XEditMedia.Type.UNLIMITED;
    private OnCcwAudioSelectListener onCcwAudioSelectListener;

    /**
     * Before the view exists this only stores the type, which onViewCreated then uses unless a
     * search-type argument in the Bundle overrides it. After creation, a real change resets the
     * column to all, the folder to root and the breadcrumb to the matching root label, then clears
     * the list, reloads columns and starts a refresh. Passing the same type again does nothing.
     */
    public void setSearchType(XEditCcwSearchType type) {
        boolean hasChanged = searchType != type;
        this.searchType = type;
        if (hasChanged && viewCreated) {
            columnId = -1L;
            currentFolderId = 0L;
            switch (type) {
                case MINE:
                    resetSelectFolders("我的素材");
                    break;
                case PUBLIC:
                    resetSelectFolders("所有栏目");
                    break;
                default:
                    break;
            }
            resetData();
            getColumns();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Returns -1 while all columns is chosen.
     */
    public long getColumnId() {
        return columnId;
    }

    public XEditCcwSearchType getSearchType() {
        return searchType;
    }

    public void setOnCcwAudioSelectListener(OnCcwAudioSelectListener l) {
        onCcwAudioSelectListener = l;
    }

    /**
     * Delegates to the adapter, which is only created in onViewCreated, so this and
     * cancelSelectAudio require the view to have been created.
     */
    public void selectAudio(XEditMedia audio) {
        adapter.selectAudio(audio);
    }

    public void cancelSelectAudio(XEditMedia audio) {
        adapter.cancelSelectAudio(audio);
    }

    public void stopPlayIfNeeded() {
        adapter.stopPlayIfNeeded();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_ccw_audio_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // If the argument is missing or of another type, a searchType set earlier through
            // setSearchType is kept.
            Serializable serializable = getArguments().getSerializable("com.ds.xedit.KEY_CCW_AUDIO_SEARCH_TYPE");
            if (serializable instanceof XEditCcwSearchType) {
                searchType = (XEditCcwSearchType) serializable;
            }
        }

        refreshLayout = view.findViewById(R.id.xedit_ccw_audio_select_refresh_layout);
        emptyView = view.findViewById(R.id.xedit_ccw_audio_select_empty_ll);

        columnSelectTextView = view.findViewById(R.id.xedit_ccw_audio_select_column_select_tv);
        columnSelectTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // In MINE mode there are no columns to pick, so a toast is shown instead of the
                // pop-up.
                if (searchType == XEditCcwSearchType.MINE) {
                    XEditToastHelper.getInstance().showText(context,"没有可选栏目");
                } else {
                    // Passes the current column id so the pop-up can mark the active entry.
                    columnPop.showPop(columnId);
                }
            }
        });
        columnPop = new XEditMediaColumnPopView(context, columnSelectTextView);
        // Picking a column returns to that column's root folder, and in PUBLIC mode the breadcrumb
        // root takes the column's name. resetData runs before autoRefresh so the old list and any
        // in-flight query are dropped before page 1 of the new column is requested.
        columnPop.setOnItemClickListener(new XEditMediaColumnPopView.OnItemClickListener() {
            @Override
            public void itemClick(XEditColumn column) {
                columnId = column.getId();
                currentFolderId = 0L;
                switch (searchType) {
                    case MINE:
                        resetSelectFolders("我的素材");
                        break;
                    case PUBLIC:
                        resetSelectFolders(column.getName());
                        break;
                    default:
                        break;
                }
                resetData();
                refreshLayout.autoRefresh();

                columnSelectTextView.setText(column.getName());
            }
        });

        typeSelectTextView = view.findViewById(R.id.xedit_ccw_audio_select_type_select_tv);
        typeSelectTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                typePop.showPop(types, mediaType);
            }
        });
        typePop = new XEditMediaTypePopView(context, typeSelectTextView);
        // Changing the media type refreshes without resetData, so the old list stays until the new
        // page arrives and the folder and column are kept. The refresh's new request sequence
        // still makes older responses be ignored.
        typePop.setOnItemClickListener(new XEditMediaTypePopView.OnItemClickListener() {
            @Override
            public void onMediaTypeClick(XEditMedia.Type type) {
                typeSelectTextView.setText(type.getName());
                mediaType = type;
                refreshLayout.autoRefresh();
            }
        });

        recyclerView = view.findViewById(R.id.xedit_ccw_audio_select_rv);
        setRecyclerView();

        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page comes back non-empty; finishedRefreshOrLoadmore
        // turns it on.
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
                currentPage++;
                getMaterials();
            }
        });

        folderRecyclerView = view.findViewById(R.id.xedit_ccw_audio_select_folder_rv);
        // Orientation 0 is horizontal, so the breadcrumb entries sit in one row.
        folderRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(),0, false));
        folderAdapter =  new XEditFolderIndicatorRecyclerViewAdapter();
        folderRecyclerView.setAdapter(folderAdapter);
        folderAdapter.setListener(new XEditFolderIndicatorRecyclerViewAdapter.OnEventListener() {
            @Override
            public void onClick(int position) {
                // Clicking the current, last breadcrumb is a no-op, so the list is not reloaded.
                if (position == selectFolders.size() - 1) {
                    return;
                }

                // Drop every folder after the clicked one
                while (selectFolders.size() - position > 1) {
                    selectFolders.remove(position + 1);
                }
                folderAdapter.update(selectFolders, false);

                // Example: with breadcrumb [root, A, B, C], a click at position 1 trims it to
                // [root, A] and lists A's media id. A click at 0 trims it to [root] and uses
                // folder id 0, since the root entry is a label and not a real folder.
                if (position == 0) {
                    currentFolderId = 0L;
                } else {
                    currentFolderId = selectFolders.get(position).getMediaId();
                }
                resetData();
                refreshLayout.autoRefresh();
            }
        });
        // Clearing first keeps a view recreated for the same fragment instance from inheriting an
        // old breadcrumb, as fields outlive the view.
        selectFolders.clear();
        currentFolderId = 0L;
        // A null searchType makes this switch throw, hence the requirement on the class.
        switch (searchType) {
            case MINE:
                selectFolders.add(XEditMedia.folderMedia("我的素材"));
                break;
            case PUBLIC:
                selectFolders.add(XEditMedia.folderMedia("所有栏目"));
                break;
            default:
                break;
        }
        folderAdapter.update(selectFolders, false);

        // viewCreated gates the reset work in setSearchType. It is set only here because that work
        // touches views and adapters created above.
        viewCreated = true;
        getColumns();
        refreshLayout.autoRefresh();
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        adapter = new XEditAudioSelectAdapter(context);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemAnimator() != null) {
            //设置Item增加、移除动画
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }

        // Select and cancel-select clicks are forwarded to the host listener when one is set.
        adapter.setOnSelectListener(new XEditAudioSelectAdapter.OnSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia audio) {
                if (onCcwAudioSelectListener != null) {
                    onCcwAudioSelectListener.onAudioSelectClick(audio);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia audio) {
                if (onCcwAudioSelectListener != null) {
                    onCcwAudioSelectListener.onAudioCancelSelectClick(audio);
                }
            }

            @Override
            public void onMediaCollectClick(XEditMedia audio) {

            }

            @Override
            public void onMediaUncollectClick(XEditMedia audio) {

            }

            // Opening a folder pushes it onto the breadcrumb and lists its content from page 1
            // after clearing the current list.
            @Override
            public void onFolderClick(XEditMedia folder) {
                selectFolders.add(folder);
                folderAdapter.update(selectFolders, false);
                currentFolderId = folder.getMediaId();
                resetData();
                refreshLayout.autoRefresh();
            }
        });
    }

    private void getMaterials() {
        // Incremented before the call, so this query's value supersedes every earlier one.
        final int requestSeq = ++materialsRequestSeq;
        List<XEditMedia.Type> searchTypes = new ArrayList<>();
        // Example: UNLIMITED sends [AUDIO, FOLDER], while AUDIO sends just [AUDIO].
        if (mediaType == XEditMedia.Type.UNLIMITED) {
            searchTypes.add(XEditMedia.Type.AUDIO);
            searchTypes.add(XEditMedia.Type.FOLDER);
        } else {
            searchTypes.add(mediaType);
        }

        if (searchType == XEditCcwSearchType.MINE) {
            XEditServiceManager.getInstance().getService().queryCcwMyMedias(currentPage, size, searchTypes, "", currentFolderId, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> audios) {
                    // A response from a superseded query is dropped without touching the list or
                    // the refresh layout; whatever superseded it, a newer query or resetData,
                    // finishes the layout instead.
                    if (requestSeq != materialsRequestSeq) {
                        return;
                    }
                    // An empty page counts as the end: on page 1 it shows the empty view, and on
                    // later pages it marks no more data.
                    finishedRefreshOrLoadmore(true, audios.size() == 0);
                    // The second argument is true only for pages after the first.
                    adapter.update(audios, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    if (requestSeq != materialsRequestSeq) {
                        return;
                    }
                    XEditToastHelper.getInstance().showError(context,"获取素材失败，" + error.getDescription());
                    finishedRefreshOrLoadmore(false, true);
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; a failed first page stays at 1.
                    if (currentPage > 1) {
                        currentPage --;
                    }
                }
            });
        } else {
            // Public queries also filter by column, with -1 (all columns) sent as 0.
            XEditServiceManager.getInstance().getService().queryCcwPublicMedias(currentPage, size, searchTypes, "", columnId == -1 ? 0 : columnId, currentFolderId, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> audios) {
                    if (requestSeq != materialsRequestSeq) {
                        return;
                    }
                    finishedRefreshOrLoadmore(true, audios.size() == 0);
                    adapter.update(audios, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    if (requestSeq != materialsRequestSeq) {
                        return;
                    }
                    XEditToastHelper.getInstance().showError(context,"获取素材失败，" + error.getDescription());
                    finishedRefreshOrLoadmore(false, true);
                    if (currentPage > 1) {
                        currentPage --;
                    }
                }
            });
        }

    }

    /**
     * MINE mode has no columns, so only the label is set and no request is made. In PUBLIC mode
     * the pop-up list always begins with a synthetic all-columns entry of id -1, and on failure it
     * holds only that entry.
     */
    private void getColumns() {
        if (searchType == XEditCcwSearchType.MINE) {
            columnSelectTextView.setText("我的素材");
        } else {
            columnSelectTextView.setText("所有栏目");
            XEditServiceManager.getInstance().getService().queryCcwColumns(new XEditBaseApiCallBack<List<XEditColumn>>() {
                @Override
                public void onSuccess(List<XEditColumn> columns) {
                    List<XEditColumn> list = new ArrayList<>();
                    list.add(new XEditColumn(-1L, "所有栏目", 0, false));
                    list.addAll(columns);
                    columnPop.setColumns(list);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    List<XEditColumn> columns = new ArrayList<>();
                    columns.add(new XEditColumn(-1L, "所有栏目", 0, false));
                    columnPop.setColumns(columns);
                    XEditToastHelper.getInstance().showError(context,"获取栏目失败，" + error.getDescription());
                }
            });
        }
    }

    /**
     * Replaces the breadcrumb with a single root entry carrying the given label.
     */
    private void resetSelectFolders(String page) {
        selectFolders.clear();
        selectFolders.add(XEditMedia.folderMedia(page));
        folderAdapter.update(selectFolders, false);
    }

    /**
     * Bumping materialsRequestSeq makes the callbacks of any running query return early. The
     * refresh and load-more indicators are finished as failed, load-more is disabled, the list is
     * emptied and the empty view is shown until the next page arrives.
     */
    private void resetData() {
        materialsRequestSeq++;
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setEnableLoadMore(false);

        adapter.update(new ArrayList<>(), false);

        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Page 1 decides the empty view and load-more: success with items hides the empty view and
     * enables load-more, while an empty or failed page shows it and keeps load-more off. Later
     * pages only end the load-more, marking no more data when a successful page was empty. The
     * null check covers calls made before onViewCreated assigned the layout.
     */
    private void finishedRefreshOrLoadmore(boolean isSuccess, boolean isEmpty) {
        if (refreshLayout == null) {
            return;
        }
        if (currentPage == 1) {
            if (isSuccess) {
                emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            refreshLayout.setEnableLoadMore(isSuccess && !isEmpty);
            refreshLayout.finishRefresh();
        } else {
            if (isSuccess) {
                if (isEmpty) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any audio the adapter is playing once the view goes away.
        stopPlayIfNeeded();
    }

    /**
     * Host callback for select and deselect clicks on audio items.
     */
    public interface OnCcwAudioSelectListener {
        void onAudioSelectClick(XEditMedia audio);

        void onAudioCancelSelectClick(XEditMedia audio);
    }
}
