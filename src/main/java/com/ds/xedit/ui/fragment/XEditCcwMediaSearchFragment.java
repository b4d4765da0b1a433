/*
 * Shows a searchable, paged list of media from either the user's own library or a public column,
 * and lets the user select or unselect items, open folders and preview videos or images. Bundle
 * arguments set the select mode, search type, column id and initially selected media before the
 * adapter is built. A search key press or a folder tap clears the list and starts a
 * pull-to-refresh, which loads page 1 through getMaterials; load-more asks for the following
 * pages. A request serial shared by getMaterials and resetData drops responses that a newer
 * request has replaced. Selection and cancel events go out through OnCcwMediaSearchListener.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.graphics.Color;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCcwSearchType;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.ui.adapter.XEditCcwMediaSelectAdapter;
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
 * The adapter only exists after onViewCreated, so cancelSelectMedia must not be called before the
 * view is created.
 */
public class XEditCcwMediaSearchFragment extends Fragment {

    /**
     * Bundle key for an XEditCcwSearchType: MINE queries the user's own media, and any other
     * value, or no value, queries public media.
     */
    public static final String KEY_CCW_MEDIA_SEARCH_TYPE = "com.ds.xedit.KEY_CCW_MEDIA_SEARCH_TYPE";

    /**
     * Bundle key for a Long column id; if absent or not a Long, columnId stays -1 and the public
     * query sends 0.
     */
    public static final String KEY_CCW_MEDIA_SEARCH_COLUMN_ID = "com.ds.xedit.CCW_MEDIA_SEARCH_COLUMN_ID";

    /**
     * Bundle key for a List of XEditMedia whose getId values are marked as selected when the list
     * is first built.
     */
    public static final String KEY_CCW_MEDIA_SEARCH_DEFAULT_MEDIAS = "com.ds.xedit.CCW_MEDIA_SEARCH_DEFAULT_MEDIAS";

    /**
     * Captured in onCreateView and used by hideKeyboard, the adapter and error toasts.
     */
    private Context context;

    private LinearLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView cancelTextView;
    private ClearableEditText keywordsEditText;

    private XEditMediaSelectMode selectMode;
    private XEditCcwSearchType searchType;
    private XEditCcwMediaSelectAdapter adapter;
    private OnCcwMediaSearchListener onCcwMediaSearchListener;

    /**
     * Media kinds sent unchanged with every query, so folders come back mixed with videos and
     * images.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Arrays.asList(XEditMedia.Type.VIDEO, XEditMedia.Type.IMAGE, XEditMedia.Type.FOLDER));
    /**
     * Page size for every query; it is static, so all instances share it.
     */
    private static int size = 20;

    /**
     * One-based page index: a refresh sets it to 1, load-more raises it before the request, and a
     * failed later page lowers it again.
     */
    private int currentPage = 1;
    /**
     * Raised by each getMaterials call and by resetData; a callback whose captured serial no
     * longer matches returns early. Example: a search sends request 3, then a folder tap makes it
     * 4 (reset) and 5 (refresh), so a late reply to 3 is ignored.
     */
    private int requestSerial;
    /**
     * columnId -1 means no column; currentFolderId starts at 0 and changes only on a folder tap,
     * so a later keyword search stays inside the last opened folder.
     */
    private long columnId = -1, currentFolderId;
    /**
     * Set only when a search is submitted or a folder is opened, so typing alone does not change
     * the query.
     */
    private String keywords = "";

    public XEditCcwMediaSearchFragment() {
    }

    /**
     * Lets the host own the real selection state and hear when the search is closed.
     */
    public interface OnCcwMediaSearchListener {

        void onMediaSearchCompleted();

        void onMediaSelectClick(XEditMedia media);

        void onMediaCancelSelectClick(XEditMedia media);

        /**
         * Ids passed to previews outside REPLACE mode so they can show which items are already
         * chosen.
         */
        ArrayList<String> onGetSelectedMediaIds();
    }

    public void setOnCcwMediaSearchListener(OnCcwMediaSearchListener onCcwMediaSearchListener) {
        this.onCcwMediaSearchListener = onCcwMediaSearchListener;
    }

    public void cancelSelectMedia(XEditMedia media) {
        adapter.cancelSelectMedia(media);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();

        // Inflated with a null parent, so the root layout params from XML are not resolved against
        // the container.
        return inflater.inflate(R.layout.xedit_ccw_media_search_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before setRecyclerView because the adapter is built with selectMode.
        if (getArguments() != null) {
            // Uses a literal key that none of the constants above define; if it is missing,
            // selectMode stays null.
            Serializable mediaSelectMode = getArguments().getSerializable("com.ds.xedit.KEY_MEDIA_SELECT_MODE");
            if (mediaSelectMode instanceof XEditMediaSelectMode) {
                selectMode = (XEditMediaSelectMode) mediaSelectMode;
            }

            Serializable ccwSearchType = getArguments().getSerializable(KEY_CCW_MEDIA_SEARCH_TYPE);
            if (ccwSearchType instanceof XEditCcwSearchType) {
                searchType = (XEditCcwSearchType) ccwSearchType;
            }

            // Any value that is not a Long is ignored.
            Serializable columnId = getArguments().getSerializable(KEY_CCW_MEDIA_SEARCH_COLUMN_ID);
            if (columnId instanceof Long) {
                this.columnId = (Long) columnId;
            }
        }

        keywordsEditText = (ClearableEditText) view.findViewById(R.id.xedit_ccw_media_search_et);
        keywordsEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // resetData runs first so in-flight replies are invalidated and the old list is
                // cleared; the keywords are then taken from the field, and autoRefresh goes
                // through onRefresh to load page 1. Other IME actions return false and keep their
                // default handling.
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

        cancelTextView = (TextView) view.findViewById(R.id.xedit_ccw_media_search_cancel_tv);
        cancelTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Only hides the keyboard and tells the host; the host decides how to close the
                // search.
                hideKeyboard();
                if (onCcwMediaSearchListener != null) {
                    onCcwMediaSearchListener.onMediaSearchCompleted();
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.xedit_ccw_media_search_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page loads successfully and is not empty;
        // finishedRefreshOrLoadmore turns it on.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which makes adapter.update replace the list
                // instead of appending to it.
                currentPage = 1;
                getMaterials();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onFailure lowers it again so the same
                // page is tried next time.
                currentPage++;
                getMaterials();
            }
        });

        emptyView = (LinearLayout) view.findViewById(R.id.xedit_ccw_media_search_empty_ll);

        recyclerView = (RecyclerView) view.findViewById(R.id.xedit_ccw_media_search_rv);
        // Runs last because the adapter listeners use keywordsEditText, refreshLayout and
        // emptyView, which are all assigned above.
        setRecyclerView();
    }

    /**
     * Clears focus as well as hiding the soft keyboard, so the cursor does not stay in the search
     * field.
     */
    private void hideKeyboard() {
        keywordsEditText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(keywordsEditText.getWindowToken(), 0);
        }
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);

        adapter = new XEditCcwMediaSelectAdapter(context, selectMode);
        recyclerView.setAdapter(adapter);
        // All item animation durations are set to 0, so list replacements and selection changes
        // redraw at once.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }

        adapter.setOnSelectListener(new XEditCcwMediaSelectAdapter.OnSelectListener() {
            @Override
            public void onFolderClick(XEditMedia folder) {
                keywordsEditText.setText("");
                keywords = "";
                currentFolderId = folder.getMediaId();

                resetData();
                refreshLayout.autoRefresh();
            }

            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if (onCcwMediaSearchListener != null) {
                    onCcwMediaSearchListener.onMediaSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onCcwMediaSearchListener != null) {
                    onCcwMediaSearchListener.onMediaCancelSelectClick(media);
                }
            }

            @Override
            public void onMediaPreviewClick(XEditMedia media) {
                // Only VIDEO and IMAGE get a preview; FOLDER or any other type matches no case and
                // does nothing.
                switch (media.getType()) {
                    case VIDEO:
                        Bundle bundle = new Bundle();
                        // Cutting is allowed in every mode except REPLACE, where the preview also
                        // works in single-choice mode.
                        bundle.putSerializable("com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED",
                                selectMode == XEditMediaSelectMode.REPLACE ? false : true);
                        bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE",
                                selectMode == XEditMediaSelectMode.REPLACE ? XEditVideoPreviewFragment.ChooseType.SINGLE : XEditVideoPreviewFragment.ChooseType.MULTI);
                        bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_MEDIA", media);
                        bundle.putInt("com.ds.xedit.VIDEO_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                        // In REPLACE mode no list of selected ids is passed; without a listener an
                        // empty list is sent instead.
                        if (selectMode != XEditMediaSelectMode.REPLACE) {
                            bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_SELECTED_MEDIAS_ID",
                                    onCcwMediaSearchListener != null ? onCcwMediaSearchListener.onGetSelectedMediaIds() : new ArrayList<String>());
                        }

                        XEditVideoPreviewFragment videoPreviewFragment = new XEditVideoPreviewFragment();
                        videoPreviewFragment.setArguments(bundle);
                        videoPreviewFragment.setOnVideoPreviewListener(new XEditVideoPreviewFragment.OnVideoPreviewListener() {
                            @Override
                            public void onVideoSelectClick(XEditMedia media) {
                                // Reflects the preview's selection back into the list's checked
                                // state.
                                adapter.selectMedia(media);
                            }

                            @Override
                            public void onVideoCancelSelectClick(XEditMedia media) {
                                adapter.cancelSelectMedia(media);
                            }

                            @Override
                            public void onVideoCollectClick(XEditMedia media, XEditVideoPreviewFragment fragment) {
                            }

                            @Override
                            public void onVideoUncollectClick(XEditMedia media, XEditVideoPreviewFragment fragment) {
                            }

                            @Override
                            public void onVideoUseClick(XEditMedia media) {
                                if (selectMode == XEditMediaSelectMode.REPLACE) {
                                    if (onCcwMediaSearchListener != null) {
                                        onCcwMediaSearchListener.onMediaSelectClick(media);
                                    }

                                } else {
                                    adapter.selectMedia(media);
                                    if (onCcwMediaSearchListener != null) {
                                        onCcwMediaSearchListener.onMediaSelectClick(media);
                                    }
                                }
                            }
                        });

                        // With no FragmentManager, such as after detaching, the preview is built
                        // but never shown.
                        if (getFragmentManager() != null) {
                            videoPreviewFragment.show(getFragmentManager(), "XEditVideoPreviewFragment");
                        }

                        break;
                    // Same flow as the video case, without the cut flag.
                    case IMAGE:
                        bundle = new Bundle();
                        bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_CHOOSE_TYPE",
                                selectMode == XEditMediaSelectMode.REPLACE ? XEditImagePreviewFragment.ChooseType.SINGLE : XEditImagePreviewFragment.ChooseType.MULTI);
                        bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_MEDIA", media);
                        bundle.putInt("com.ds.xedit.IMAGE_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                        if (selectMode != XEditMediaSelectMode.REPLACE) {
                            bundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_SELECTED_MEDIAS_ID",
                                    onCcwMediaSearchListener != null ? onCcwMediaSearchListener.onGetSelectedMediaIds() : new ArrayList<String>());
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
                            public void onImageCollectClick(XEditMedia media, XEditImagePreviewFragment fragment) {
                            }

                            @Override
                            public void onImageUncollectClick(XEditMedia media, XEditImagePreviewFragment fragment) {
                            }

                            @Override
                            public void onImageUseClick(XEditMedia media) {
                                if (selectMode == XEditMediaSelectMode.REPLACE) {
                                    if (onCcwMediaSearchListener != null) {
                                        onCcwMediaSearchListener.onMediaSelectClick(media);
                                    }

                                } else {
                                    adapter.selectMedia(media);
                                    if (onCcwMediaSearchListener != null) {
                                        onCcwMediaSearchListener.onMediaSelectClick(media);
                                    }
                                }
                            }
                        });

                        if (getFragmentManager() != null) {
                            imagePreviewFragment.show(getFragmentManager(), "XEditImagePreviewFragment");
                        }

                        break;
                }
            }
        });

        // Initial selections are applied only after the adapter exists; the cast assumes every
        // element is an XEditMedia, and the ids come from getId, not getMediaId.
        if (getArguments() != null) {
            Serializable defaultSelectedMedias = getArguments().getSerializable(KEY_CCW_MEDIA_SEARCH_DEFAULT_MEDIAS);
            if (defaultSelectedMedias instanceof List) {
                List<String> defaultSelectedMediaIds = new ArrayList<>();
                for (XEditMedia media : (List<XEditMedia>) defaultSelectedMedias) {
                    defaultSelectedMediaIds.add(media.getId());
                }

                adapter.setSelectedMediaIds(defaultSelectedMediaIds);
            }
        }
    }

    private void getMaterials() {
        // The serial is captured before the call, so both callbacks can tell whether a newer
        // request or a reset came after this one.
        final int serial = ++requestSerial;
        // MINE queries the user's media by folder; every other search type, including null,
        // queries public media within a column.
        if (searchType == XEditCcwSearchType.MINE) {
            XEditServiceManager.getInstance().getService().queryCcwMyMedias(currentPage, size, types, keywords, currentFolderId, new XEditBaseApiCallBack<List<XEditMedia>>() {
                @Override
                public void onSuccess(List<XEditMedia> medias) {
                    if (serial != requestSerial) {
                        return;
                    }
                    // An empty page counts as the end of the data. Example: a page of 5 items
                    // still allows load-more, and only the next page, returning 0, stops it.
                    finishedRefreshOrLoadmore(true, medias.size() == 0);
                    // Page 1 replaces the list and later pages append to it.
                    adapter.update(medias, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    if (serial != requestSerial) {
                        return;
                    }
                    // The toast adds the server's error description to a fixed message.
                    XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                    finishedRefreshOrLoadmore(false, true);
                    // Undoes the page increment from onLoadMore. Example: a failed page 3 sets
                    // currentPage back to 2, so the next load-more asks for 3 again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        } else {
            // The -1 meaning "no column" is sent as 0.
            XEditServiceManager.getInstance().getService().queryCcwPublicMedias(currentPage, size, types, keywords,
                    columnId == -1 ? 0L : columnId, currentFolderId, new XEditBaseApiCallBack<List<XEditMedia>>() {
                        @Override
                        public void onSuccess(List<XEditMedia> medias) {
                            if (serial != requestSerial) {
                                return;
                            }
                            finishedRefreshOrLoadmore(true, medias.size() == 0);
                            adapter.update(medias, currentPage > 1);
                        }

                        @Override
                        public void onFailure(XEditApiError error) {
                            if (serial != requestSerial) {
                                return;
                            }
                            XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                            finishedRefreshOrLoadmore(false, true);
                            if (currentPage > 1) {
                                currentPage--;
                            }
                        }
                    });
        }
    }

    private void resetData() {
        // 停止刷新
        requestSerial++;
        // Both indicators are finished as failed and load-more is turned off until a new first
        // page succeeds.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setEnableLoadMore(false);

        // Clears the list and shows the empty view while the new query runs.
        adapter.update(new ArrayList<XEditMedia>(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void finishedRefreshOrLoadmore(boolean success, boolean reachedEnd) {
        // Returns early if the view has not been built yet.
        if (refreshLayout == null) {
            return;
        }

        // For page 1, the empty view shows on failure or when no items came back, and load-more is
        // enabled only after a non-empty success. Example: 12 items hides the empty view and
        // enables load-more; 0 items shows it and keeps load-more off.
        if (currentPage == 1) {
            if (success) {
                emptyView.setVisibility(reachedEnd ? View.VISIBLE : View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            refreshLayout.setEnableLoadMore((success && !reachedEnd) ? true : false);
            refreshLayout.finishRefresh();
        } else {
            // For later pages, an empty success ends paging with a no-more-data footer; a failure
            // just stops the spinner and leaves load-more on so the user can retry.
            if (success) {
                if (reachedEnd) {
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
