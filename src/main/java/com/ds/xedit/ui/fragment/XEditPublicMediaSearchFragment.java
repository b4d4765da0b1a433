/*
 * Shows a searchable, paged list of public videos and images in which the user can select items,
 * preview them and collect or uncollect them, and it forwards each of these actions to an
 * OnPublicMediaSearchListener. Pressing the keyboard's search key clears the list, stores the
 * typed keywords and starts a pull-to-refresh. The refresh handler loads page 1, and pulling up
 * loads the next page; both go through getMaterials. Each query takes a new number from
 * requestSeq, and resetData also advances it, so only the latest query's response touches the
 * list, the empty view and the refresh layout. Tapping an item opens a video or image preview
 * dialog whose options depend on the select mode read from the arguments.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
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
 * The host must set the listener to receive selections and search completion. Without one,
 * selections and collect results still update the adapter, the preview and the media object, but
 * nothing is forwarded.
 */
public class XEditPublicMediaSearchFragment extends Fragment {

    private Context context;

    private ClearableEditText keywordsEditText;

    private TextView cancelTextView;

    private SmartRefreshLayout refreshLayout;

    private LinearLayout emptyView;

    private RecyclerView recyclerView;

    private XEditCcwMediaSelectAdapter adapter;

    /**
     * Read from the arguments in onViewCreated. It stays null if the key is missing or holds
     * another type, and every check then treats it like a non-REPLACE mode: multi-choice previews,
     * and video cutting enabled.
     */
    private XEditMediaSelectMode selectMode;

    /**
     * Both types are sent with every query.
     */
    private List<XEditMedia.Type> types = new ArrayList<>(Arrays.asList(XEditMedia.Type.VIDEO, XEditMedia.Type.IMAGE));

    /**
     * Page size passed to every query. Because the field is static, all instances share it.
     */
    private static int size = 20;

    /**
     * One-based page number. A refresh sets it to 1, a load-more raises it before requesting, and
     * a failed load-more lowers it again. For example, a failed page 3 leaves it at 2, so the next
     * pull asks for page 3 again.
     */
    private int currentPage = 1;

    /**
     * Changes only when the search key is pressed. Refreshes in between reuse the last submitted
     * text, and before any search an empty string is sent.
     */
    private String keywords = "";

    /**
     * Advanced for every query and every reset. A response is applied only if it belongs to the
     * latest query.
     */
    private int requestSeq = 0;

    /**
     * May be null; every call site checks it before use.
     */
    private OnPublicMediaSearchListener onPublicMediaSearchListener;

    /**
     * Argument key for a List of XEditMedia that should start out selected. Only the ids from
     * getId are kept, and they are handed to the adapter.
     */
    public static final String KEY_PUBLIC_MEDIA_SEARCH_DEFAULT_MEDIAS = "com.ds.xedit.PUBLIC_MEDIA_SEARCH_DEFAULT_MEDIAS";

    public void setOnPublicMediaSearchListener(OnPublicMediaSearchListener onPublicMediaSearchListener) {
        this.onPublicMediaSearchListener = onPublicMediaSearchListener;
    }

    /**
     * The adapter is created in onViewCreated, so this may only be called once the view exists.
     */
    public void cancelSelectMedia(XEditMedia media) {
        adapter.cancelSelectMedia(media);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for later use by toasts and the keyboard service inside callbacks.
        context = getContext();
        // With a null root, the inflated view is not attached here; the fragment manager attaches
        // the returned view.
        return inflater.inflate(R.layout.xedit_ccw_media_search_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //获取选择模式,主要用于控制预览界面
        if (getArguments() != null) {
            // If this key is absent or does not hold the enum, selectMode keeps its null default.
            Serializable serializable = getArguments().getSerializable("com.ds.xedit.KEY_MEDIA_SELECT_MODE");
            if (serializable instanceof XEditMediaSelectMode) {
                selectMode = (XEditMediaSelectMode) serializable;
            }
        }

        //搜索框
        keywordsEditText = view.findViewById(R.id.xedit_ccw_media_search_et);
        keywordsEditText.setHint("输入你想要的素材名称");
        keywordsEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the editor handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击软键盘搜索键
                    resetData();
                    hideKeyboard();
                    // Keywords are stored before autoRefresh because the refresh handler reads
                    // them through getMaterials.
                    keywords = v.getText().toString();
                    // autoRefresh plays the refresh animation and fires onRefresh, which sets page
                    // 1 and sends the query.
                    refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
        //取消
        cancelTextView = view.findViewById(R.id.xedit_ccw_media_search_cancel_tv);
        cancelTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // This only hides the keyboard and notifies the host; the fragment does not remove
                // itself.
                hideKeyboard();
                if (onPublicMediaSearchListener != null) {
                    onPublicMediaSearchListener.onMediaSearchCompleted();
                }
            }
        });

        //下拉刷新
        refreshLayout = view.findViewById(R.id.xedit_ccw_media_search_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more starts off. finishedRefreshOrLoadmore turns it on only after a first page that
        // succeeds with items.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every refresh restarts from page 1, whether it comes from a user pull or from
                // the search key.
                currentPage = 1;
                getMaterials();
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. The failure branch in getMaterials
                // undoes this step so the same page can be retried.
                currentPage += 1;
                getMaterials();
            }
        });

        //空View
        emptyView = view.findViewById(R.id.xedit_ccw_media_search_empty_ll);

        //RecyclerView
        recyclerView = view.findViewById(R.id.xedit_ccw_media_search_rv);
        // This must run after the select mode has been read above, because the adapter and the
        // preview settings depend on it.
        setRecyclerView();
    }

    private void hideKeyboard() {
        // Focus is cleared first so the field loses its cursor. The keyboard is then hidden using
        // the edit text's window token.
        keywordsEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keywordsEditText.getWindowToken(), 0);
        }
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        // One adapter per created view. It receives the select mode, which may be null.
        adapter = new XEditCcwMediaSelectAdapter(context, selectMode);
        recyclerView.setAdapter(adapter);
        // Zero durations make every change, including a full list replacement, appear at once
        // instead of animating.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }

        //设置监听
        adapter.setOnSelectListener(new XEditCcwMediaSelectAdapter.OnSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if (onPublicMediaSearchListener != null) {
                    onPublicMediaSearchListener.onMediaSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onPublicMediaSearchListener != null) {
                    onPublicMediaSearchListener.onMediaCancelSelectClick(media);
                }
            }

            @Override
            public void onFolderClick(XEditMedia media) {
            }

            @Override
            public void onMediaPreviewClick(XEditMedia media) {
                // Only VIDEO and IMAGE open a preview; any other type does nothing on preview
                // click.
                switch (media.getType()) {
                    case VIDEO:
                        //视频预览对话框
                        Bundle videoBundle = new Bundle();
                        //根据选择模式决定能否截取视频
                        videoBundle.putSerializable("com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED", selectMode != XEditMediaSelectMode.REPLACE);
                        videoBundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_COLLECT_ENABLED", true);
                        videoBundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE", selectMode == XEditMediaSelectMode.REPLACE ?
                                XEditVideoPreviewFragment.ChooseType.SINGLE : XEditVideoPreviewFragment.ChooseType.MULTI);
                        videoBundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_MEDIA", media);
                        videoBundle.putInt("com.ds.xedit.VIDEO_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                        if (selectMode != XEditMediaSelectMode.REPLACE) {
                            //只有多选时才需要传递已选素材id
                            ArrayList<String> ids = new ArrayList<>();
                            // Passes the host's current selected ids, or an empty list when no
                            // listener is set. In REPLACE mode this key is omitted entirely.
                            videoBundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_SELECTED_MEDIAS_ID", onPublicMediaSearchListener != null ? onPublicMediaSearchListener.onGetSelectedMediaIds() : ids);
                        }
                        XEditVideoPreviewFragment videoPreviewFragment = new XEditVideoPreviewFragment();
                        videoPreviewFragment.setArguments(videoBundle);
                        videoPreviewFragment.setOnVideoPreviewListener(new XEditVideoPreviewFragment.OnVideoPreviewListener() {
                            @Override
                            public void onVideoSelectClick(XEditMedia media) {
                                // Selections made in the preview are applied to the adapter so the
                                // list shows the same state.
                                adapter.selectMedia(media);
                            }

                            @Override
                            public void onVideoCancelSelectClick(XEditMedia media) {
                                adapter.cancelSelectMedia(media);
                            }

                            @Override
                            public void onVideoCollectClick(XEditMedia media, XEditVideoPreviewFragment previewFragment) {
                                //预览收藏视频
                                XEditServiceManager.getInstance().getService().collectPublicMedia(media.getMediaId(),
                                        new XEditBaseApiCallBack<Void>(media, previewFragment) {
                                            @Override
                                            public void onSuccess(Void data) {
                                                XEditMedia media1 = (XEditMedia) params[0];
                                                XEditVideoPreviewFragment f = (XEditVideoPreviewFragment) params[1];
                                                // On success, the collect flag is set on the media
                                                // object itself, then the preview's collect state is
                                                // updated, then the host is notified. On failure
                                                // only a toast appears and the flag stays unchanged.
                                                media1.setCollect(true);
                                                f.updateVideoCollect(true);
                                                if (onPublicMediaSearchListener != null) {
                                                    onPublicMediaSearchListener.onMediaCollected(media1);
                                                }
                                            }

                                            @Override
                                            public void onFailure(XEditApiError error) {
                                                XEditToastHelper.getInstance().showError(context, "收藏失败，" + error.getDescription());
                                            }
                                        });
                            }

                            @Override
                            public void onVideoUncollectClick(XEditMedia media, XEditVideoPreviewFragment previewFragment) {
                                //预览取消收藏视频
                                XEditServiceManager.getInstance().getService().uncollectPublicMedia(media.getMediaId(),
                                        new XEditBaseApiCallBack<Void>(media, previewFragment) {
                                            @Override
                                            public void onSuccess(Void data) {
                                                XEditMedia media1 = (XEditMedia) params[0];
                                                XEditVideoPreviewFragment f = (XEditVideoPreviewFragment) params[1];
                                                // Mirrors the collect success path, with the flag
                                                // cleared and the host told the media was
                                                // uncollected.
                                                media1.setCollect(false);
                                                f.updateVideoCollect(false);
                                                if (onPublicMediaSearchListener != null) {
                                                    onPublicMediaSearchListener.onMediaUncollected(media1);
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
                                // In REPLACE mode the choice is only forwarded. Otherwise the
                                // adapter marks the media selected first and the host is notified
                                // afterward.
                                if (selectMode == XEditMediaSelectMode.REPLACE) {
                                    if (onPublicMediaSearchListener != null) {
                                        onPublicMediaSearchListener.onMediaSelectClick(media);
                                    }
                                } else {
                                    adapter.selectMedia(media);
                                    if (onPublicMediaSearchListener != null) {
                                        onPublicMediaSearchListener.onMediaSelectClick(media);
                                    }
                                }
                            }
                        });
                        // When the fragment has no fragment manager, for example after it is
                        // detached, the dialog is simply not shown.
                        if (getFragmentManager() != null) {
                            videoPreviewFragment.show(getFragmentManager(), "XEditVideoPreviewFragment");
                        }
                        break;
                    case IMAGE:
                        //图片预览对话框
                        Bundle imageBundle = new Bundle();
                        // Unlike the video preview, the image preview gets no cut option, so only
                        // the collect, choose-type, media, background and selected-ids entries are
                        // set.
                        imageBundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_COLLECT_ENABLED", true);
                        imageBundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_CHOOSE_TYPE", selectMode == XEditMediaSelectMode.REPLACE ? XEditImagePreviewFragment.ChooseType.SINGLE : XEditImagePreviewFragment.ChooseType.MULTI);
                        imageBundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_MEDIA", media);
                        imageBundle.putInt("com.ds.xedit.IMAGE_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));
                        if (selectMode != XEditMediaSelectMode.REPLACE) {
                            //只有多选时才需要传递已选素材id
                            ArrayList<String> ids = new ArrayList<>();
                            // Same rule as for video: host ids, or an empty list without a
                            // listener, and nothing at all in REPLACE mode.
                            imageBundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_SELECTED_MEDIAS_ID", onPublicMediaSearchListener != null ? onPublicMediaSearchListener.onGetSelectedMediaIds() : ids);
                        }
                        XEditImagePreviewFragment imagePreviewFragment = new XEditImagePreviewFragment();
                        imagePreviewFragment.setArguments(imageBundle);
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
                            public void onImageCollectClick(XEditMedia media, XEditImagePreviewFragment previewFragment) {
                                //预览收藏图片
                                XEditServiceManager.getInstance().getService().collectPublicMedia(media.getMediaId(),
                                        new XEditBaseApiCallBack<Void>(media, previewFragment) {
                                            @Override
                                            public void onSuccess(Void data) {
                                                XEditMedia media1 = (XEditMedia) params[0];
                                                XEditImagePreviewFragment f = (XEditImagePreviewFragment) params[1];
                                                // Same order as the video collect path: media flag,
                                                // then the preview's collect state, then the host.
                                                media1.setCollect(true);
                                                f.updateImageCollect(true);
                                                if (onPublicMediaSearchListener != null) {
                                                    onPublicMediaSearchListener.onMediaCollected(media1);
                                                }
                                            }

                                            @Override
                                            public void onFailure(XEditApiError error) {
                                                XEditToastHelper.getInstance().showError(context, "收藏失败，" + error.getDescription());
                                            }
                                        });
                            }

                            @Override
                            public void onImageUncollectClick(XEditMedia media, XEditImagePreviewFragment previewFragment) {
                                //预览取消收藏图片
                                XEditServiceManager.getInstance().getService().uncollectPublicMedia(media.getMediaId(),
                                        new XEditBaseApiCallBack<Void>(media, previewFragment) {
                                            @Override
                                            public void onSuccess(Void data) {
                                                XEditMedia media1 = (XEditMedia) params[0];
                                                XEditImagePreviewFragment f = (XEditImagePreviewFragment) params[1];
                                                media1.setCollect(false);
                                                f.updateImageCollect(false);
                                                if (onPublicMediaSearchListener != null) {
                                                    onPublicMediaSearchListener.onMediaUncollected(media1);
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
                                // Same branching as video use: REPLACE only forwards, and other
                                // modes select in the adapter before forwarding.
                                if (selectMode == XEditMediaSelectMode.REPLACE) {
                                    if (onPublicMediaSearchListener != null) {
                                        onPublicMediaSearchListener.onMediaSelectClick(media);
                                    }
                                } else {
                                    adapter.selectMedia(media);
                                    if (onPublicMediaSearchListener != null) {
                                        onPublicMediaSearchListener.onMediaSelectClick(media);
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

        //设置已选项
        if (getArguments() != null) {
            // Any List is accepted and its elements are cast to XEditMedia unchecked. The ids come
            // from getId, whereas the collect calls use getMediaId.
            Serializable serializable = getArguments().getSerializable(KEY_PUBLIC_MEDIA_SEARCH_DEFAULT_MEDIAS);
            if (serializable instanceof List<?>) {
                List<XEditMedia> medias = (List<XEditMedia>) serializable;
                List<String> mediaIds = new ArrayList<String>();
                for (XEditMedia media : medias) {
                    mediaIds.add(media.getId());
                }
                // Set once, when the view is built and before any query has run.
                adapter.setSelectedMediaIds(mediaIds);
            }
        }
    }

    private void getMaterials() {
        // The pre-increment makes this request's number equal requestSeq until another query or
        // reset happens. For example, if the user searches while page 2 is loading with number 5,
        // resetData moves requestSeq to 6 and the refresh query takes 7. The page 2 response then
        // sees 5 ≠ 7 and returns early.
        final int seq = ++requestSeq;
        // The call receives the page, page size, types and keywords as they are when the request
        // is sent.
        XEditServiceManager.getInstance().getService().queryPublicMedias(currentPage, size, types, keywords, 0L, new XEditBaseApiCallBack<List<XEditMedia>>() {
            @Override
            public void onSuccess(List<XEditMedia> data) {
                if (seq != requestSeq) {
                    return;
                }
                // An empty result counts as empty. On page 1 this shows the empty view and keeps
                // load-more off; on a later page it marks the footer as having no more data.
                finishedRefreshOrLoadmore(true, data.size() == 0 ? true : false);
                // The flag is true only for pages after the first. Page 1 results are passed with
                // false, as resetData does when it clears the list.
                adapter.update(data, currentPage > 1 ? true : false);
            }

            @Override
            public void onFailure(XEditApiError error) {
                if (seq != requestSeq) {
                    return;
                }
                // The error is reported with isEmpty set to true, so on page 1 load-more stays
                // disabled.
                XEditToastHelper.getInstance().showError(context, "获取素材失败，" + error.getDescription());
                finishedRefreshOrLoadmore(false, true);
                // A page 1 failure keeps the page at 1. A later-page failure steps back so the
                // next pull requests the same page.
                if (currentPage > 1) {
                    currentPage -= 1;
                }
            }
        });
    }

    /**
     * Clears the list and stops any refresh or load-more animation. A request already sent is not
     * cancelled, but its response is ignored.
     */
    private void resetData() {
        // Advancing the counter here makes the number captured by any pending getMaterials stale,
        // so its callback returns without effect.
        requestSeq++;
        // Ends any running header or footer animation, reporting it as unsuccessful.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        // Load-more stays off until the next first page succeeds with items.
        refreshLayout.setEnableLoadMore(false);
        adapter.update(new ArrayList<XEditMedia>(), false);
        // The empty view stays visible until new results arrive.
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Settles the UI using currentPage as it stands when the response arrives. For page 1, success
     * with 20 items hides the empty view and enables load-more; success with 0 items or a failure
     * shows the empty view and disables it. For later pages, only the footer is finished, and an
     * empty successful page finishes it with no more data.
     */
    private void finishedRefreshOrLoadmore(boolean isSuccess, boolean isEmpty) {

        // refreshLayout is assigned in onViewCreated, so before that this method does nothing.
        if (refreshLayout != null) {
            if (currentPage == 1) {
                if (isSuccess) {
                    emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Enabled only when page 1 succeeded and was not empty. Every other page 1 outcome
                // turns load-more off.
                refreshLayout.setEnableLoadMore((isSuccess && !isEmpty));
                refreshLayout.finishRefresh();
            } else {
                if (isSuccess) {
                    if (isEmpty) {
                        // An empty later page is treated as the end of the results, so the footer
                        // is finished in its no-more-data state.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // A failed later page just stops the footer. Load-more stays enabled, and
                    // because the page was rolled back, the next pull retries it.
                    refreshLayout.finishLoadMore();
                }
            }
        }
    }

    /**
     * 公共素材搜索回调
     */
    public interface OnPublicMediaSearchListener {

        //选择素材
        void onMediaSelectClick(XEditMedia xEditMedia);

        //取消选择素材
        void onMediaCancelSelectClick(XEditMedia xEditMedia);

        //收藏素材
        void onMediaCollected(XEditMedia xEditMedia);

        //取消收藏素材
        void onMediaUncollected(XEditMedia xEditMedia);

        //搜索完毕
        void onMediaSearchCompleted();

        //获取选取素材id
        ArrayList<String> onGetSelectedMediaIds();

    }

}
