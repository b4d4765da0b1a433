/*
 * Runs the media picking screen, which does one of three things depending on the mode in its
 * arguments: start a new project, add clips to the project already open, or fill the clip slots of
 * a template project. Child pages pass each pick through a listener into one selected-media
 * adapter. These pages cover the local album, the CCW library, public media, the two search pages
 * and each third-party section. That adapter's list is the shared state that the count label, the
 * duration total and the confirm chain all read. Confirming runs a fixed chain: network media are
 * queried and downloaded on worker threads, media that need it are transcoded one at a time behind
 * a progress dialog, and only then is the project created, the add event posted or the template's
 * media replaced. The back and confirm buttons stay unclickable while that chain runs, and the
 * loading and progress dialogs are dismissed on the main thread.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Size;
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
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditCcwSearchType;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditPreparseProjectTemplateReplaceInfo;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.rxevent.XEditMediaAddEvent;
import com.ds.xedit.rxevent.XEditProjectCreateEvent;
import com.ds.xedit.rxevent.XEditProjectReplaceEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditMediaSectionSelectAdapter;
import com.ds.xedit.ui.adapter.XEditMediaSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.ui.dialog.XEditCcwLoginDialog;
import com.ds.xedit.ui.dialog.XEditProjectCreateDialog;
import com.ds.xedit.ui.dialog.XEditTranscodeProgressDialog;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditMediaCutInfoManager;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditMediaSectionManager;
import com.ds.xedit.utils.XEditMediaTranscodeHelper;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditMediaSearchTypePopView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements FragmentBackHandler so the hosting activity can forward system back presses;
 * onBackPressed routes them through the back button's own cleanup.
 */
public class XEditMediaSelectFragment extends Fragment implements FragmentBackHandler {

    // SerializableEnum
    public final static String KEY_MEDIA_SELECT_MODE = "com.ds.xedit.KEY_MEDIA_SELECT_MODE";
    // Serializable <XEditProject>
    public final static String KEY_MEDIA_SELECT_TEMPLATE_PROJECT = "com.ds.xedit.KEY_MEDIA_SELECT_TEMPLATE_PROJECT";

    /**
     * Set in onCreateView and used for every dialog, toast, helper and pixel conversion created
     * later, so nothing may read it before the view exists.
     */
    private Context context;

    /* 组件 */
    private View statusBarView;
    private ImageView backImageView;
    private RecyclerView sectionRecyclerView;
    /**
     * Drives the horizontal row of sources; each show method sets its selected section id and
     * refreshes it, so the highlighted source always matches the page made visible.
     */
    private XEditMediaSectionSelectAdapter sectionAdapter;
    private ImageView ccwMediaSearchImageView;
    /**
     * Popup listing the entries of the types field; a choice first goes through the CCW login
     * check and only then opens the CCW page with that search type.
     */
    private XEditMediaSearchTypePopView typePop;
    private LinearLayout totalDurationContainer;
    private TextView totalDurationTextView;
    private TextView replaceCountTextView;
    /**
     * Confirm button; outside REPLACE mode its label carries the current selection count, and it
     * is disabled together with backImageView for the whole confirm chain.
     */
    private TextView sureTextView;
    private RecyclerView selectedRecyclerView;
    /**
     * Holds the selected list that every listener, the duration total, the network queries and the
     * confirm chain read or change; in REPLACE mode its entries are template slots that
     * replaceMedia fills instead of picks that are appended.
     */
    private XEditMediaSelectAdapter selectedAdapter;

    /**
     * Attached right away at the end of initView, so unlike the other pages it needs no tag lookup
     * before it is hidden or told to cancel a selection.
     */
    private XEditLocalMediaSelectFragment localMediaSelectFragment;
    /**
     * Created only when the section manager returns a CCW section, and attached to the detail
     * container only the first time the CCW page is opened.
     */
    private XEditCcwMediaSelectFragment ccwMediaSelectFragment;
    /**
     * Non-null only while a CCW search page is open; onMediaSearchCompleted clears it, which is
     * how the delete handler knows whether there is a search page to notify.
     */
    private XEditCcwMediaSearchFragment ccwMediaSearchFragment;
    private XEditPublicMediaSelectFragment publicMediaSelectFragment;
    /**
     * Same lifecycle as ccwMediaSearchFragment, for the public media search page opened from the
     * public page.
     */
    private XEditPublicMediaSearchFragment publicMediaSearchFragment;
    /**
     * Index-aligned with thirdPlatformMediaSections: entry i is attached under the tag ending in
     * i, and both lists are filled together in the section loop.
     */
    private List<XEditThirdPlatformMediaSelectFragment> thirdPlatformMediaSelectFragments = new ArrayList<>();
    /**
     * Only one loading dialog is tracked at a time; each step of the confirm chain calls
     * hideLoading before a later step assigns a new one.
     */
    private XEditBaseLoadingDialog loadingDialog;
    /**
     * Created by a task posted to the main thread when transcoding starts and cleared by
     * hideTranscoding; progress listeners check it for null because the first transcode is started
     * on the worker thread right after that creation is posted.
     */
    private XEditTranscodeProgressDialog transcodeProgressDialog;

    /**
     * Stays CREATE unless the arguments carry a mode. It is resolved at the top of initView,
     * before the adapter and child pages are built with it, and is not changed afterwards.
     */
    private XEditMediaSelectMode selectMode = XEditMediaSelectMode.CREATE;
    /**
     * Set only in REPLACE mode; its presence makes deleteTemplateProjectIfNeeded delete the
     * project when the screen is left without a successful replace.
     */
    private XEditProject templateProject;

    /**
     * Kept so showCcwMediaSelectFragment can highlight the CCW section; it stays null, like
     * ccwMediaSelectFragment, when no configured section is CCW.
     */
    private XEditMediaSection ccwMediaSection;
    /**
     * Kept so showPublicMediaSelectFragment can highlight the public section; null when no
     * configured section is public.
     */
    private XEditMediaSection publicMediaSection;
    /**
     * Same order as thirdPlatformMediaSelectFragments. filterMedias also walks this list in order
     * and gives a media to the first section whose scheme starts its id.
     */
    private List<XEditMediaSection> thirdPlatformMediaSections = new ArrayList<>();
    /**
     * Search types offered by the CCW popup, in display order.
     */
    private List<XEditCcwSearchType> types = new ArrayList<>(Arrays.asList(
            XEditCcwSearchType.MINE,
            XEditCcwSearchType.PUBLIC
    ));

    /**
     * Carries the project size used both to pick download versions and to transcode. CREATE and
     * ADD build it when confirming, and REPLACE builds it from the preparsed template. It must
     * exist before downloadMediasIfNeeded runs, since that method reads its size first.
     */
    private XEditMediaTranscodeHelper transcodeHelper;

    /**
     * True only after openMediaPreviewProject reports success; it decides whether
     * closeMediaPreviewProjectIfNeeded closes anything on exit.
     */
    private boolean isOpenedMediaPreviewProject = false;

    /**
     * Captures the context before inflating so that initView, run from onViewCreated, can use it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_media_select_layout, null);
    }

    /**
     * All wiring happens in initView, once the inflated hierarchy exists and findViewById can
     * reach its children.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Wires every view and listener, builds the child pages from the configured sections and
     * attaches the local page. In REPLACE mode it also loads the template's slots. Order matters
     * because selectMode must be resolved from the arguments before the adapter and the child
     * pages receive it.
     */
    private void initView(View rootView) {
        // 状态栏
        statusBarView = rootView.findViewById(R.id.xedit_media_select_status_view);
        // The spacer gets the real status bar height so content starts below it; the cast requires
        // the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(params);

        // 根据参数确定选择模式
        if(getArguments() != null) {
            // A missing mode argument, or one of another type, leaves the CREATE default in place.
            Serializable serializable = getArguments().getSerializable(KEY_MEDIA_SELECT_MODE);
            if(serializable instanceof XEditMediaSelectMode) {
                selectMode = (XEditMediaSelectMode)serializable;
            }
            if(selectMode == XEditMediaSelectMode.REPLACE) {
                serializable = getArguments().getSerializable(KEY_MEDIA_SELECT_TEMPLATE_PROJECT);
                if(serializable instanceof XEditProject) {
                    templateProject = (XEditProject)serializable;
                }
                // Without a template there are no slots to fill. The error dialog's close button
                // becomes the only way out, and initView returns before any other view or listener
                // is wired.
                if(templateProject == null) {
                    XEditBaseResultDialog.showError(getContext(), "没有获取到工程模板", new XEditBaseResultDialog.OnItemClickListener() {
                        @Override
                        public void onCloseClick() {
                            deleteTemplateProjectIfNeeded();
                            closeMediaPreviewProjectIfNeeded();
                            if(getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                    return;
                }
            }
        }

        // 返回
        backImageView = rootView.findViewById(R.id.xedit_media_select_back_iv);
        // The system back key runs this same cleanup because onBackPressed calls this listener.
        // Either exit deletes an unconfirmed template project and closes the preview project
        // before finishing.
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 删除临时模板工程，关闭媒体预览工程
                deleteTemplateProjectIfNeeded();
                closeMediaPreviewProjectIfNeeded();
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // 选择的素材来自于哪里
        sectionRecyclerView = rootView.findViewById(R.id.xedit_media_select_section_rv);
        XEditLinearLayoutManager bottomSheetLayoutManager = new XEditLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        sectionRecyclerView.setLayoutManager(bottomSheetLayoutManager);
        sectionRecyclerView.setClipToPadding(true);
        XEditBaseItemOffsetDecoration offsetDecoration = new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 20f), 0,
                PixelUtil.dp2px(context, 20f), 0);
        sectionRecyclerView.addItemDecoration(offsetDecoration);
        sectionAdapter = new XEditMediaSectionSelectAdapter();
        // Routes by section kind in a fixed priority: the local id first, then CCW, then public,
        // and anything else is treated as a third-party section. CCW does not open directly; it
        // shows the search-type popup, whose choice goes through the login check first.
        sectionAdapter.setOnItemClickListener(new XEditMediaSectionSelectAdapter.OnItemClickListener() {
            @Override
            public void onMediaSectionClicked(XEditMediaSection section) {
                if(section.getId() == XEditMediaSection.LOCAL_MEDIA_SECTION_ID) {
                    showLocalMediaSelectFragment();
                } else if(section.isCcw()) {
                    typePop.showPop(types);
                } else if(section.isPublic()) {
                    showPublicMediaSelectFragment();
                } else {
                    showThirdPlatformMediaSelectFragment(section);
                }
            }
        });
        sectionRecyclerView.setAdapter(sectionAdapter);

        // CCW搜索
        ccwMediaSearchImageView = rootView.findViewById(R.id.xedit_media_select_ccw_media_search_iv);
        // Opens a CCW search page over the search container. The page is seeded with the CCW
        // page's current search type and column, and outside REPLACE mode it also receives the
        // current selection as its default medias.
        ccwMediaSearchImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(XEditMediaSelectFragment.KEY_MEDIA_SELECT_MODE, selectMode);
                // This reads ccwMediaSelectFragment. The search icon is made visible only in
                // showCcwMediaSelectFragment, which needs a CCW section to exist.
                bundle.putSerializable("com.ds.xedit.KEY_CCW_MEDIA_SEARCH_TYPE", ccwMediaSelectFragment.getSearchType());
                bundle.putSerializable("com.ds.xedit.CCW_MEDIA_SEARCH_COLUMN_ID", ccwMediaSelectFragment.getColumnId());
                if(selectMode != XEditMediaSelectMode.REPLACE) {
                    bundle.putSerializable("com.ds.xedit.CCW_MEDIA_SEARCH_DEFAULT_MEDIAS", (Serializable) selectedAdapter.getData());
                }
                ccwMediaSearchFragment = new XEditCcwMediaSearchFragment();
                ccwMediaSearchFragment.setArguments(bundle);
                ccwMediaSearchFragment.setOnCcwMediaSearchListener(new XEditCcwMediaSearchFragment.OnCcwMediaSearchListener() {
                    @Override
                    public void onMediaSelectClick(XEditMedia media) {
                        // In REPLACE mode a pick fills the adapter's current slot instead of being
                        // appended; when no slot is left the pick is rejected with an error toast.
                        // A video shorter than its slot only triggers a warning toast, and the
                        // pick is still accepted.
                        if(selectMode == XEditMediaSelectMode.REPLACE) {
                            XEditMedia replaceMedia = selectedAdapter.getCurrentReplaceMedia();
                            if(replaceMedia != null) {
                                if(media.getType() == XEditMedia.Type.VIDEO && media.getDuration() < replaceMedia.getDuration()) {
                                    XEditToastHelper.getInstance().showText(context, "所选视频时长过短，将以慢动作特效补满时长");
                                }
                                selectedAdapter.replaceMedia(media);
                            } else {
                                XEditToastHelper.getInstance().showError(context, "超出模板数量限制");
                            }
                        } else {
                            // 对应界面选项
                            ccwMediaSelectFragment.selectMedia(media);

                            // The pick is first mirrored onto the CCW list page. If a media with
                            // the same id is already selected, its row is refreshed and the total
                            // recomputed, because the total reads per-media cut info; the media is
                            // not added twice. For example, if the picked id sits at position 2,
                            // item 2 is notified and mediaSelected is never called.
                            int index = -1;
                            for(XEditMedia m : selectedAdapter.getData()) {
                                if(m.getId().equals(media.getId())) {
                                    index = selectedAdapter.getData().indexOf(m);
                                    break;
                                }
                            }
                            if(index >= 0 && index < selectedAdapter.getData().size()) {
                                selectedAdapter.notifyItemChanged(index);
                                updateSelectedTotalDuration();
                            } else {
                                mediaSelected(media);
                            }
                        }
                    }

                    @Override
                    public void onMediaCancelSelectClick(XEditMedia media) {
                        // Removes the media from the selection, then clears its mark on the CCW
                        // list page too, so the list page and search page agree.
                        mediaUnselected(media);
                        ccwMediaSelectFragment.cancelSelectMedia(media);
                    }

                    @Override
                    public void onMediaSearchCompleted() {
                        // The tag lookup avoids removing a page the manager does not hold.
                        // Clearing the field afterwards tells the delete handler that no CCW
                        // search page is open any more.
                        if(getChildFragmentManager().findFragmentByTag("XEditCcwMediaSearchFragment") != null) {
                            getChildFragmentManager().beginTransaction().remove(ccwMediaSearchFragment).commitAllowingStateLoss();
                        }
                        ccwMediaSearchFragment = null;
                    }

                    @Override
                    public ArrayList<String> onGetSelectedMediaIds() {
                        ArrayList<String> ids = new ArrayList<>();
                        // In REPLACE mode the list holds template slots with generated ids rather
                        // than picks, so no ids are reported as selected.
                        if(selectMode == XEditMediaSelectMode.REPLACE) {
                            return ids;
                        }
                        for(XEditMedia media: selectedAdapter.getData()) {
                            ids.add(media.getId());
                        }
                        return ids;
                    }
                });
                // commitAllowingStateLoss lets the transaction run even after state has been
                // saved, at the cost of the change not being restored with that state.
                getChildFragmentManager().beginTransaction().add(R.id.xedit_media_select_search_container, ccwMediaSearchFragment, "XEditCcwMediaSearchFragment").commitAllowingStateLoss();
            }
        });
        // The popup is anchored to the section row, and its choice is handled by the listener
        // below.
        typePop = new XEditMediaSearchTypePopView(getContext(), sectionRecyclerView);
        typePop.setOnItemClickListener(new XEditMediaSearchTypePopView.OnItemClickListener() {
            @Override
            public void onSearchTypeClick(XEditCcwSearchType type) {
                // 是否登录
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "获取登录信息...");
                // The chosen type is passed as a callback param and read back as params[0], so it
                // is still at hand when the asynchronous login check returns.
                XEditServiceManager.getInstance().getService().isCcwLogged(new XEditBaseApiCallBack<Boolean>(type) {
                    @Override
                    public void onSuccess(Boolean logged) {
                        hideLoading();
                        XEditCcwSearchType searchType = (XEditCcwSearchType)params[0];
                        // When logged in, the CCW page opens at once. Otherwise the login dialog
                        // opens it only after a successful login, and cancelling leaves the
                        // current page as it was.
                        if(logged) {
                            showCcwMediaSelectFragment(searchType);
                        } else {
                            XEditCcwLoginDialog dialog = new XEditCcwLoginDialog(context);
                            dialog.setOnEventListener(new XEditCcwLoginDialog.OnEventListener() {
                                @Override
                                public void onLoginSuccess() {
                                    showCcwMediaSelectFragment(searchType);
                                }

                                @Override
                                public void onCancelClick() {

                                }

                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        hideLoading();
                        XEditToastHelper.getInstance().showError(context, "获取登录信息失败，" + error.getDescription());
                    }
                });
            }
        });

        // 合计时长
        totalDurationContainer = rootView.findViewById(R.id.xedit_media_select_total_duration_container);
        totalDurationTextView = rootView.findViewById(R.id.xedit_media_select_total_duration_tv);
        // 替换数量
        replaceCountTextView = rootView.findViewById(R.id.xedit_media_select_replace_count_tv);

        // 完成
        sureTextView = rootView.findViewById(R.id.xedit_media_select_sure_tv);
        sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both buttons are disabled first so that neither a second confirm nor a back
                // press can start while the chain runs. Every early return and failure below
                // re-enables them, while success finishes the activity instead.
                backImageView.setClickable(false);
                sureTextView.setClickable(false);
                switch (selectMode) {
                    case CREATE: {
                        // CREATE needs at least one pick; an empty list re-enables the buttons and
                        // stops before the project dialog opens.
                        if(selectedAdapter.getData().size() <= 0) {
                            XEditToastHelper.getInstance().showError(context, "至少选择一个素材");
                            backImageView.setClickable(true);
                            sureTextView.setClickable(true);
                            return;
                        }
                        XEditProjectCreateDialog dialog = new XEditProjectCreateDialog(getActivity());
                        dialog.setOnEventListener(new XEditProjectCreateDialog.OnEventListener() {
                            @Override
                            public void onCreateClick(String projectName, int projectWidth, int projectHeight) {
                                // The width and height entered in the dialog become the project
                                // size that both version matching during download and transcoding
                                // use.
                                Size projectSize = new Size(projectWidth, projectHeight);
                                // 加载
                                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理所选网络素材");
                                // 转码辅助
                                transcodeHelper = new XEditMediaTranscodeHelper(context, projectSize);
                                // Name and size travel as callback params and are read back, in
                                // that order, as params[0] and params[1] once transcoding has
                                // finished.
                                downloadMediasIfNeeded(new XEditBaseApiCallBack<Void>(projectName, projectSize) {
                                    @Override
                                    public void onSuccess(Void data) {
                                        // 在任一返回中结束加载
                                        hideLoading();
                                        transcodeMediasIfNeeded(new XEditBaseCallBack<Void>(params[0], params[1]) {
                                            @Override
                                            public void onCallBack(Void data) {
                                                // 加载
                                                String projectName = (String)params[0];
                                                Size projectSize = (Size)params[1];
                                                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "创建工程中...");
                                                // Project creation starts only after every selected
                                                // media has been queried, downloaded where needed
                                                // and transcoded; a null project is treated as
                                                // failure and re-enables the buttons instead of
                                                // finishing.
                                                XEditProjectManager.createProject(projectName, projectSize, new XEditBaseCallBack<XEditProject>() {
                                                    @Override
                                                    public void onCallBack(XEditProject project) {
                                                        hideLoading();
                                                        // The event carries the selected list as it stands
                                                        // after the chain. By then, queried network media
                                                        // have replaced their entries and any media
                                                        // abandoned during transcoding have been removed.
                                                        if(project != null) {
                                                            // 结束当前界面
                                                            XEditRxBus.getInstance().post(new XEditProjectCreateEvent(project, selectedAdapter.getData()));
                                                            if(getActivity() != null) {
                                                                getActivity().finish();
                                                            }
                                                        } else {
                                                            XEditToastHelper.getInstance().showError(context, "创建工程失败");
                                                            backImageView.setClickable(true);
                                                            sureTextView.setClickable(true);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        // 在任一返回中结束加载
                                        hideLoading();
                                        XEditToastHelper.getInstance().showError(context, error.getDescription());
                                        backImageView.setClickable(true);
                                        sureTextView.setClickable(true);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {
                                backImageView.setClickable(true);
                                sureTextView.setClickable(true);
                            }
                        });
                        dialog.show();
                        break;
                    }
                    case ADD: {
                        if(selectedAdapter.getData().size() <= 0) {
                            XEditToastHelper.getInstance().showError(context, "至少选择一个素材");
                            backImageView.setClickable(true);
                            sureTextView.setClickable(true);
                            return;
                        }
                        // ADD uses the size of the project already open in the engine, so added
                        // media are matched and transcoded to it; a null size aborts before any
                        // network work.
                        Size projectSize = XEditEngine.getInstance().getCurrentProjectSize();
                        if(projectSize == null) {
                            XEditToastHelper.getInstance().showError(context, "获取工程分辨率失败");
                            backImageView.setClickable(true);
                            sureTextView.setClickable(true);
                            return;
                        }
                        // 加载
                        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理所选网络素材");
                        // 转码辅助
                        transcodeHelper = new XEditMediaTranscodeHelper(context, projectSize);
                        // No callback params are passed here because ADD has no name or size to
                        // carry forward.
                        downloadMediasIfNeeded(new XEditBaseApiCallBack<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // 在任一返回中结束加载
                                hideLoading();
                                transcodeMediasIfNeeded(new XEditBaseCallBack<Void>() {
                                    @Override
                                    public void onCallBack(Void data) {
                                        // 结束当前界面
                                        XEditRxBus.getInstance().post(new XEditMediaAddEvent(selectedAdapter.getData()));
                                        if(getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                // 在任一返回中结束加载
                                hideLoading();
                                XEditToastHelper.getInstance().showError(context, error.getDescription());
                                backImageView.setClickable(true);
                                sureTextView.setClickable(true);
                            }
                        });
                        break;
                    }
                    case REPLACE: {
                        // Every template slot must be filled before continuing. Unlike CREATE and
                        // ADD, no transcode helper is built here, because it was built from the
                        // preparsed template when the screen opened.
                        if(!selectedAdapter.isAllReplaced()) {
                            XEditToastHelper.getInstance().showError(context, "所选素材不足，无法进入下一步");
                            backImageView.setClickable(true);
                            sureTextView.setClickable(true);
                            return;
                        }
                        // 加载
                        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理所选网络素材");
                        downloadMediasIfNeeded(new XEditBaseApiCallBack<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // 在任一返回中结束加载
                                hideLoading();
                                transcodeMediasIfNeeded(new XEditBaseCallBack<Void>() {
                                    @Override
                                    public void onCallBack(Void data) {
                                        // 加载
                                        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在导入...");
                                        // The slot list, now holding the real picks in slot order
                                        // with main-track slots before picture-in-picture ones, is
                                        // written into the template project.
                                        XEditProjectManager.replaceProjectMedias(templateProject, selectedAdapter.getData(), new XEditBaseCallBack<Boolean>() {
                                            @Override
                                            public void onCallBack(Boolean data) {
                                                hideLoading();
                                                if(data) {
                                                    closeMediaPreviewProjectIfNeeded();
                                                    // 结束当前界面
                                                    XEditRxBus.getInstance().post(new XEditProjectReplaceEvent(templateProject));
                                                    // The preview project is closed only on success. The
                                                    // template is not deleted here, because the replace
                                                    // event hands it on.
                                                    if(getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                } else {
                                                    XEditToastHelper.getInstance().showError(context, "导入素材失败");
                                                    backImageView.setClickable(true);
                                                    sureTextView.setClickable(true);
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                // 在任一返回中结束加载
                                hideLoading();
                                XEditToastHelper.getInstance().showError(context, error.getDescription());
                                backImageView.setClickable(true);
                                sureTextView.setClickable(true);
                            }
                        });
                        break;
                    }
                    // Any other mode only restores the buttons.
                    default: {
                        backImageView.setClickable(true);
                        sureTextView.setClickable(true);
                    }
                    break;
                }
            }
        });

        // 已选素材
        selectedRecyclerView = rootView.findViewById(R.id.xedit_media_select_rv);
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        selectedRecyclerView.setLayoutManager(linearLayoutManager);
        selectedRecyclerView.setHasFixedSize(true);
        selectedRecyclerView.setClipToPadding(true);
        int space = PixelUtil.dp2px(context, 10f);
        XEditBaseItemOffsetDecoration offsetItemDecoration = new XEditBaseItemOffsetDecoration(0, 0, space, 0);
        selectedRecyclerView.addItemDecoration(offsetItemDecoration);
        offsetItemDecoration.setStartOffset(space);
        // The adapter is built with selectMode, so the mode must already be resolved from the
        // arguments, as it is at the top of this method.
        selectedAdapter = new XEditMediaSelectAdapter(context, selectMode);
        selectedRecyclerView.setAdapter(selectedAdapter);
        selectedAdapter.setOnItemListener(new XEditMediaSelectAdapter.OnItemListener() {
            // This handler does not remove the media itself; it refreshes the count label and
            // total, then tells every page that could still show the media as selected to clear
            // it. The local page is always attached, so it is told unconditionally. The list pages
            // are checked by tag and the search pages by a non-null field, because a page never
            // opened or already closed has nothing to clear.
            @Override
            public void onMediaDeleteClick(XEditMedia media) {
                // 界面显示
                sureTextView.setText("完成(" + selectedAdapter.getData().size() + ")");
                updateSelectedTotalDuration();

                // 对应页面中恢复操作
                localMediaSelectFragment.cancelSelectMedia(media);
                if(getChildFragmentManager().findFragmentByTag("XEditCcwMediaSelectFragment") != null) {
                    ccwMediaSelectFragment.cancelSelectMedia(media);
                }
                if(ccwMediaSearchFragment != null) {
                    ccwMediaSearchFragment.cancelSelectMedia(media);
                }
                if(getChildFragmentManager().findFragmentByTag("XEditPublicMediaSelectFragment") != null) {
                    publicMediaSelectFragment.cancelSelectMedia(media);
                }
                if(publicMediaSearchFragment != null) {
                    publicMediaSearchFragment.cancelSelectMedia(media);
                }
                // Tags use the list index, so section i maps to fragment i in
                // thirdPlatformMediaSelectFragments.
                for(int i = 0; i < thirdPlatformMediaSections.size(); i++) {
                    if(getChildFragmentManager().findFragmentByTag("XEditThirdPlatformMediaSelectFragment_" + i) != null) {
                        thirdPlatformMediaSelectFragments.get(i).cancelSelectMedia(media);
                    }
                }
            }
        });

        /* 素材来源 */
        // 本地视频/图片
        Bundle bundle = new Bundle();
        // Each child page receives the same mode in its arguments; the local page is created here
        // and attached at the end of initView.
        bundle.putSerializable(XEditMediaSelectFragment.KEY_MEDIA_SELECT_MODE, selectMode);
        localMediaSelectFragment = new XEditLocalMediaSelectFragment();
        localMediaSelectFragment.setArguments(bundle);
        localMediaSelectFragment.setOnLocalMediaSelectListener(new XEditLocalMediaSelectFragment.OnLocalMediaSelectListener() {
            // Applies the same replace-or-add rule as the search listeners, with no mirror step
            // because the pick comes from the local page itself.
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if(selectMode == XEditMediaSelectMode.REPLACE) {
                    XEditMedia replaceMedia = selectedAdapter.getCurrentReplaceMedia();
                    if(replaceMedia != null) {
                        if(media.getType() == XEditMedia.Type.VIDEO && media.getDuration() < replaceMedia.getDuration()) {
                            XEditToastHelper.getInstance().showText(context, "所选视频时长过短，将以慢动作特效补满时长");
                        }
                        selectedAdapter.replaceMedia(media);
                    } else {
                        XEditToastHelper.getInstance().showError(context, "超出模板数量限制");
                    }
                } else {
                    int index = -1;
                    for(XEditMedia m : selectedAdapter.getData()) {
                        if(m.getId().equals(media.getId())) {
                            index = selectedAdapter.getData().indexOf(m);
                            break;
                        }
                    }
                    if(index >= 0 && index < selectedAdapter.getData().size()) {
                        selectedAdapter.notifyItemChanged(index);
                        updateSelectedTotalDuration();
                    } else {
                        mediaSelected(media);
                    }
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                mediaUnselected(media);
            }

            @Override
            public ArrayList<String> onGetSelectedMediaIds() {
                ArrayList<String> ids = new ArrayList<>();
                if(selectMode == XEditMediaSelectMode.REPLACE) {
                    return ids;
                }
                for(XEditMedia media: selectedAdapter.getData()) {
                    ids.add(media.getId());
                }
                return ids;
            }
        });
        // CCW已登录用户素材
        XEditCcwMediaSelectFragment.OnCcwMediaSelectListener ccwMediaSelectListener = new XEditCcwMediaSelectFragment.OnCcwMediaSelectListener() {
            // Built before the section loop so it can be attached to the CCW page when that page
            // is created, and shared by it for its whole life.
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if(selectMode == XEditMediaSelectMode.REPLACE) {
                    XEditMedia replaceMedia = selectedAdapter.getCurrentReplaceMedia();
                    if(replaceMedia != null) {
                        if(media.getType() == XEditMedia.Type.VIDEO && media.getDuration() < replaceMedia.getDuration()) {
                            XEditToastHelper.getInstance().showText(context, "所选视频时长过短，将以慢动作特效补满时长");
                        }
                        selectedAdapter.replaceMedia(media);
                    } else {
                        XEditToastHelper.getInstance().showError(context, "超出模板数量限制");
                    }
                } else {
                    int index = -1;
                    for(XEditMedia m : selectedAdapter.getData()) {
                        if(m.getId().equals(media.getId())) {
                            index = selectedAdapter.getData().indexOf(m);
                            break;
                        }
                    }
                    if(index >= 0 && index < selectedAdapter.getData().size()) {
                        selectedAdapter.notifyItemChanged(index);
                        updateSelectedTotalDuration();
                    } else {
                        mediaSelected(media);
                    }
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                mediaUnselected(media);
            }

            @Override
            public ArrayList<String> onGetSelectedMediaIds() {
                ArrayList<String> ids = new ArrayList<>();
                if(selectMode == XEditMediaSelectMode.REPLACE) {
                    return ids;
                }
                for(XEditMedia media: selectedAdapter.getData()) {
                    ids.add(media.getId());
                }
                return ids;
            }
        };
        // CCW公共素材
        XEditPublicMediaSelectFragment.OnPublicMediaSelectListener publicMediaSelectListener = new XEditPublicMediaSelectFragment.OnPublicMediaSelectListener() {
            // The public page uses the same replace-or-add rule, and it can also open the public
            // search page, whose listener pushes picks, cancellations and collection changes back
            // onto the public list page.
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if(selectMode == XEditMediaSelectMode.REPLACE) {
                    XEditMedia replaceMedia = selectedAdapter.getCurrentReplaceMedia();
                    if(replaceMedia != null) {
                        if(media.getType() == XEditMedia.Type.VIDEO && media.getDuration() < replaceMedia.getDuration()) {
                            XEditToastHelper.getInstance().showText(context, "所选视频时长过短，将以慢动作特效补满时长");
                        }
                        selectedAdapter.replaceMedia(media);
                    } else {
                        XEditToastHelper.getInstance().showError(context, "超出模板数量限制");
                    }
                } else {
                    int index = -1;
                    for(XEditMedia m : selectedAdapter.getData()) {
                        if(m.getId().equals(media.getId())) {
                            index = selectedAdapter.getData().indexOf(m);
                            break;
                        }
                    }
                    if(index >= 0 && index < selectedAdapter.getData().size()) {
                        selectedAdapter.notifyItemChanged(index);
                        updateSelectedTotalDuration();
                    } else {
                        mediaSelected(media);
                    }
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                mediaUnselected(media);
            }

            // Outside REPLACE mode the current selection is passed as the search page's default
            // medias, and the search page is stacked over the search container under its tag.
            @Override
            public void onMediaSearchClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable(XEditMediaSelectFragment.KEY_MEDIA_SELECT_MODE, selectMode);
                if(selectMode != XEditMediaSelectMode.REPLACE) {
                    bundle.putSerializable("com.ds.xedit.PUBLIC_MEDIA_SEARCH_DEFAULT_MEDIAS", (Serializable) selectedAdapter.getData());
                }
                publicMediaSearchFragment = new XEditPublicMediaSearchFragment();
                publicMediaSearchFragment.setArguments(bundle);
                publicMediaSearchFragment.setOnPublicMediaSearchListener(new XEditPublicMediaSearchFragment.OnPublicMediaSearchListener() {
                    @Override
                    public void onMediaSelectClick(XEditMedia media) {
                        if(selectMode == XEditMediaSelectMode.REPLACE) {
                            XEditMedia replaceMedia = selectedAdapter.getCurrentReplaceMedia();
                            if(replaceMedia != null) {
                                if(media.getType() == XEditMedia.Type.VIDEO && media.getDuration() < replaceMedia.getDuration()) {
                                    XEditToastHelper.getInstance().showText(context, "所选视频时长过短，将以慢动作特效补满时长");
                                }
                                selectedAdapter.replaceMedia(media);
                            } else {
                                XEditToastHelper.getInstance().showError(context, "超出模板数量限制");
                            }
                        } else {
                            // 对应界面选项
                            publicMediaSelectFragment.selectMedia(media);

                            // The pick is first mirrored onto the public list page so both views
                            // agree, then handled with the same duplicate-id check as the other
                            // listeners.
                            int index = -1;
                            for(XEditMedia m : selectedAdapter.getData()) {
                                if(m.getId().equals(media.getId())) {
                                    index = selectedAdapter.getData().indexOf(m);
                                    break;
                                }
                            }
                            if(index >= 0 && index < selectedAdapter.getData().size()) {
                                selectedAdapter.notifyItemChanged(index);
                                updateSelectedTotalDuration();
                            } else {
                                mediaSelected(media);
                            }
                        }
                    }

                    @Override
                    public void onMediaCancelSelectClick(XEditMedia media) {
                        mediaUnselected(media);
                        publicMediaSelectFragment.cancelSelectMedia(media);
                    }

                    // Collection changes made while searching are applied to the list page so its
                    // collected items match.
                    @Override
                    public void onMediaCollected(XEditMedia media) {
                        publicMediaSelectFragment.addCollectMedia(media);
                    }

                    @Override
                    public void onMediaUncollected(XEditMedia media) {
                        publicMediaSelectFragment.deleteCollectMedia(media);
                    }

                    @Override
                    public void onMediaSearchCompleted() {
                        // Same teardown as the CCW search page: remove it if attached, then clear
                        // the field so later handlers skip it.
                        if(getChildFragmentManager().findFragmentByTag("XEditPublicMediaSearchFragment") != null) {
                            getChildFragmentManager().beginTransaction().remove(publicMediaSearchFragment).commitAllowingStateLoss();
                        }
                        publicMediaSearchFragment = null;
                    }

                    @Override
                    public ArrayList<String> onGetSelectedMediaIds() {
                        ArrayList<String> ids = new ArrayList<>();
                        if(selectMode == XEditMediaSelectMode.REPLACE) {
                            return ids;
                        }
                        for(XEditMedia media: selectedAdapter.getData()) {
                            ids.add(media.getId());
                        }
                        return ids;
                    }
                });
                getChildFragmentManager().beginTransaction().add(R.id.xedit_media_select_search_container, publicMediaSearchFragment, "XEditPublicMediaSearchFragment").commitAllowingStateLoss();
            }

            @Override
            public ArrayList<String> onGetSelectedMediaIds() {
                ArrayList<String> ids = new ArrayList<>();
                if(selectMode == XEditMediaSelectMode.REPLACE) {
                    return ids;
                }
                for(XEditMedia media: selectedAdapter.getData()) {
                    ids.add(media.getId());
                }
                return ids;
            }
        };
        // 第三方平台素材
        XEditThirdPlatformMediaSelectFragment.OnThirdPlatformMediaSelectListener thirdPlatformMediaSelectListener = new XEditThirdPlatformMediaSelectFragment.OnThirdPlatformMediaSelectListener() {
            // One listener instance serves every third-party page; picks and cancellations follow
            // the same rules as the local page.
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if(selectMode == XEditMediaSelectMode.REPLACE) {
                    XEditMedia replaceMedia = selectedAdapter.getCurrentReplaceMedia();
                    if(replaceMedia != null) {
                        if(media.getType() == XEditMedia.Type.VIDEO && media.getDuration() < replaceMedia.getDuration()) {
                            XEditToastHelper.getInstance().showText(context, "所选视频时长过短，将以慢动作特效补满时长");
                        }
                        selectedAdapter.replaceMedia(media);
                    } else {
                        XEditToastHelper.getInstance().showError(context, "超出模板数量限制");
                    }
                } else {
                    int index = -1;
                    for(XEditMedia m : selectedAdapter.getData()) {
                        if(m.getId().equals(media.getId())) {
                            index = selectedAdapter.getData().indexOf(m);
                            break;
                        }
                    }
                    if(index >= 0 && index < selectedAdapter.getData().size()) {
                        selectedAdapter.notifyItemChanged(index);
                        updateSelectedTotalDuration();
                    } else {
                        mediaSelected(media);
                    }
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                mediaUnselected(media);
            }

            @Override
            public ArrayList<String> onGetSelectedMediaIds() {
                ArrayList<String> ids = new ArrayList<>();
                if(selectMode == XEditMediaSelectMode.REPLACE) {
                    return ids;
                }
                for(XEditMedia media: selectedAdapter.getData()) {
                    ids.add(media.getId());
                }
                return ids;
            }
        };

        // 参数
        ArrayList<XEditMedia.Type> types = new ArrayList<>(Arrays.asList(
                XEditMedia.Type.IMAGE,
                XEditMedia.Type.VIDEO,
                XEditMedia.Type.FOLDER
        ));
        // 遍历面板
        List<XEditMediaSection> sections = XEditMediaSectionManager.getInstance().getMaterialMediaSections();
        // Every configured section gets its page now, but none is attached yet. A second CCW or
        // public section would replace the stored section and page, while each third-party section
        // gets its own page in arrival order. The third-party pages receive the local list of
        // image, video and folder types. That local list shadows the types field only from its
        // declaration onward, so the section-click handler earlier in this method still reads the
        // field.
        for(XEditMediaSection section : sections) {
            if(section.isCcw()) {
                ccwMediaSection = section;
                bundle = new Bundle();
                bundle.putSerializable(XEditMediaSelectFragment.KEY_MEDIA_SELECT_MODE, selectMode);
                bundle.putSerializable("com.ds.xedit.KEY_CCW_MEDIA_SEARCH_TYPE", XEditCcwSearchType.MINE);
                ccwMediaSelectFragment = new XEditCcwMediaSelectFragment();
                ccwMediaSelectFragment.setArguments(bundle);
                ccwMediaSelectFragment.setOnCcwMediaSelectListener(ccwMediaSelectListener);
            } else if(section.isPublic()) {
                publicMediaSection = section;
                bundle = new Bundle();
                bundle.putSerializable(XEditMediaSelectFragment.KEY_MEDIA_SELECT_MODE, selectMode);
                publicMediaSelectFragment = new XEditPublicMediaSelectFragment();
                publicMediaSelectFragment.setArguments(bundle);
                publicMediaSelectFragment.setOnPublicMediaSelectListener(publicMediaSelectListener);
            } else {
                thirdPlatformMediaSections.add(section);
                bundle = new Bundle();
                // Third-party pages read their own argument keys for the mode, the section and the
                // allowed media types.
                bundle.putSerializable("com.ds.xedit.THIRD_PLATFORM_AUDIO_SELECT_MODE", selectMode);
                bundle.putSerializable("com.ds.xedit.THIRD_PLATFORM_AUDIO_MEDIA_SECTION", section);
                bundle.putSerializable("com.ds.xedit.THIRD_PLATFORM_MEDIA_TYPES", (Serializable) types);
                XEditThirdPlatformMediaSelectFragment thirdPlatformMediaSelectFragment = new XEditThirdPlatformMediaSelectFragment();
                thirdPlatformMediaSelectFragment.setArguments(bundle);
                thirdPlatformMediaSelectFragment.setOnThirdPlatformMediaSelectListener(thirdPlatformMediaSelectListener);
                thirdPlatformMediaSelectFragments.add(thirdPlatformMediaSelectFragment);
            }
        }

        // The local album section is put first and is the one highlighted at start, matching the
        // local page attached just below.
        List<XEditMediaSection> allSections = new ArrayList<>();
        // 相册
        XEditMediaSection localMediaSection = XEditMediaSection.getLocalMediaSection();
        allSections.add(localMediaSection);
        // 素材库
        allSections.addAll(sections);
        sectionAdapter.setSelectedSectionId(XEditMediaSection.LOCAL_MEDIA_SECTION_ID);
        sectionAdapter.update(allSections, false);
        // Only the local page is attached at start; the others are attached the first time their
        // section is opened.
        getChildFragmentManager().beginTransaction().add(R.id.xedit_media_select_detail_container, localMediaSelectFragment, "XEditLocalMediaSelectFragment").commitAllowingStateLoss();

        // ADD mode works inside the project already open in the engine, so only CREATE and REPLACE
        // open a preview project. The reported result is stored for
        // closeMediaPreviewProjectIfNeeded.
        if(selectMode == XEditMediaSelectMode.CREATE || selectMode == XEditMediaSelectMode.REPLACE) {
            XEditProjectManager.openMediaPreviewProject(new XEditBaseCallBack<Boolean>() {
                @Override
                public void onCallBack(Boolean data) {
                    isOpenedMediaPreviewProject = data;
                }
            });
        }

        // 替换模式特殊处理
        if(selectMode == XEditMediaSelectMode.REPLACE) {
            // In REPLACE mode the confirm button is relabelled as a next step, the duration total
            // is swapped for a slot count, and the selected row is set to 96 dp tall to fit slot
            // items.
            sureTextView.setText("下一步");
            totalDurationContainer.setVisibility(View.GONE);
            replaceCountTextView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams plus = (LinearLayout.LayoutParams) selectedRecyclerView.getLayoutParams();
            plus.height = PixelUtil.dp2px(context, 96f);
            selectedRecyclerView.setLayoutParams(plus);
            // 加载
            loadingDialog = XEditBaseLoadingDialog.showLoading(context, null);
            // A loading dialog covers the screen until the slots are known. The template is
            // carried as params[0] into the result callback.
            XEditProjectManager.preparseProjectReplaceInfo(templateProject, new XEditBaseCallBack<XEditPreparseProjectTemplateReplaceInfo>(templateProject) {
                @Override
                public void onCallBack(XEditPreparseProjectTemplateReplaceInfo info) {
                    XEditProject project = (XEditProject)params[0];
                    hideLoading();
                    // Without preparse info no slots can be built, so the error dialog discards
                    // the template, closes the preview project and leaves.
                    if(info == null) {
                        XEditBaseResultDialog.showError(getContext(), "获取工程模板信息失败", new XEditBaseResultDialog.OnItemClickListener() {
                            @Override
                            public void onCloseClick() {
                                deleteTemplateProjectIfNeeded();
                                closeMediaPreviewProjectIfNeeded();
                                if(getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        return;
                    }
                    // Durations and types are paired by index for both the main and the
                    // picture-in-picture tracks, so lists of unequal length are rejected the same
                    // way.
                    if(info.getMainTrackClipDurations().size() != info.getMainTrackClipTypes().size() || info.getPipTrackClipDurations().size() != info.getPipTrackClipTypes().size()) {
                        XEditBaseResultDialog.showError(getContext(), "获取工程模板信息失败", new XEditBaseResultDialog.OnItemClickListener() {
                            @Override
                            public void onCloseClick() {
                                deleteTemplateProjectIfNeeded();
                                closeMediaPreviewProjectIfNeeded();
                                if(getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        return;
                    }
                    // 模板比例
                    if(project.getRatio() == null) {
                        // A ratio already on the project is kept; the template's ratio only fills
                        // one that is missing.
                        project.setRatio(info.getRatio());
                    }

                    // 帧数按25帧/秒换算为毫秒
                    List<XEditMedia> medias = new ArrayList<>();
                    // Each main-track clip becomes a placeholder media with a random id, no path
                    // or url, the clip's type and zero size. Its frame count is converted to
                    // milliseconds and floored. At 25 frames per second, 37 frames give floor(37 /
                    // 25 × 1000) = 1480 ms.
                    for(int i = 0; i < info.getMainTrackClipDurations().size(); i++) {
                        long duration = info.getMainTrackClipDurations().get(i);
                        XEditMedia.Type type = info.getMainTrackClipTypes().get(i);
                        XEditMedia m = XEditMedia.mediaFromLocal(
                                null, UUID.randomUUID().toString(),
                                null, type,
                                0, 0,
                                0, (long) (Math.floor((duration / (double) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND) * 1000.0)));
                        medias.add(m);
                    }
                    // Picture-in-picture clips are converted the same way and appended after every
                    // main-track clip.
                    for(int i = 0; i < info.getPipTrackClipDurations().size(); i++) {
                        long duration = info.getPipTrackClipDurations().get(i);
                        XEditMedia.Type type = info.getPipTrackClipTypes().get(i);
                        XEditMedia m = XEditMedia.mediaFromLocal(
                                null, UUID.randomUUID().toString(),
                                null, type,
                                0, 0,
                                0, (long) (Math.floor((duration / (double) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND) * 1000.0)));
                        medias.add(m);
                    }
                    // 转码辅助
                    transcodeHelper = new XEditMediaTranscodeHelper(context, info.getProjectSize());
                    // 显示
                    replaceCountTextView.setText("选择" + medias.size() + "个素材即可");
                    // 画中画素材从主轨素材之后开始
                    selectedAdapter.setPipMediaBeginIndex(info.getMainTrackClipDurations().size());
                    // By this point transcodeHelper has been built with the template's project
                    // size, and the picture-in-picture start index has been set to the main-track
                    // slot count. With 3 main and 2 picture-in-picture clips, the label asks for 5
                    // media and slot 3 is the first picture-in-picture one.
                    selectedAdapter.update(medias, false);
                }
            });
        }

        // 清除剪辑记录
        XEditMediaCutInfoManager.getInstance().clear();
    }

    /**
     * Each show method highlights its section, hides every other attached page, and then shows or
     * first attaches its own page. Pages are looked up by tag because one never opened is not in
     * the fragment manager. The CCW search icon is visible only while the CCW page is shown.
     */
    private void showLocalMediaSelectFragment() {
        ccwMediaSearchImageView.setVisibility(View.INVISIBLE);
        sectionAdapter.setSelectedSectionId(XEditMediaSection.LOCAL_MEDIA_SECTION_ID);
        sectionAdapter.notifyDataSetChanged();
        if(getChildFragmentManager().findFragmentByTag("XEditCcwMediaSelectFragment") != null) {
            getChildFragmentManager().beginTransaction().hide(ccwMediaSelectFragment).commitAllowingStateLoss();
        }
        if(getChildFragmentManager().findFragmentByTag("XEditPublicMediaSelectFragment") != null) {
            getChildFragmentManager().beginTransaction().hide(publicMediaSelectFragment).commitAllowingStateLoss();
        }
        for(int i = 0; i < thirdPlatformMediaSections.size(); i++) {
            if(getChildFragmentManager().findFragmentByTag("XEditThirdPlatformMediaSelectFragment_" + i) != null) {
                getChildFragmentManager().beginTransaction().hide(thirdPlatformMediaSelectFragments.get(i)).commitAllowingStateLoss();
            }
        }
        getChildFragmentManager().beginTransaction().show(localMediaSelectFragment).commitAllowingStateLoss();
    }

    /**
     * On the first visit the page's arguments are replaced with the chosen search type before it
     * is attached; on later visits the type goes through setSearchType and the page is only shown.
     * A CCW section must exist, since its id is read here.
     */
    private void showCcwMediaSelectFragment(XEditCcwSearchType searchType) {
        ccwMediaSearchImageView.setVisibility(View.VISIBLE);
        sectionAdapter.setSelectedSectionId(ccwMediaSection.getId());
        sectionAdapter.notifyDataSetChanged();
        getChildFragmentManager().beginTransaction().hide(localMediaSelectFragment).commitAllowingStateLoss();
        if(getChildFragmentManager().findFragmentByTag("XEditPublicMediaSelectFragment") != null) {
            getChildFragmentManager().beginTransaction().hide(publicMediaSelectFragment).commitAllowingStateLoss();
        }
        for(int i = 0; i < thirdPlatformMediaSections.size(); i++) {
            if(getChildFragmentManager().findFragmentByTag("XEditThirdPlatformMediaSelectFragment_" + i) != null) {
                getChildFragmentManager().beginTransaction().hide(thirdPlatformMediaSelectFragments.get(i)).commitAllowingStateLoss();
            }
        }
        if(getChildFragmentManager().findFragmentByTag("XEditCcwMediaSelectFragment") == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(XEditMediaSelectFragment.KEY_MEDIA_SELECT_MODE, selectMode);
            bundle.putSerializable("com.ds.xedit.KEY_CCW_MEDIA_SEARCH_TYPE", searchType);
            ccwMediaSelectFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.xedit_media_select_detail_container, ccwMediaSelectFragment, "XEditCcwMediaSelectFragment").commitAllowingStateLoss();
        } else {
            ccwMediaSelectFragment.setSearchType(searchType);
            getChildFragmentManager().beginTransaction().show(ccwMediaSelectFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Follows the same pattern as the CCW page, without a search type.
     */
    private void showPublicMediaSelectFragment() {
        ccwMediaSearchImageView.setVisibility(View.INVISIBLE);
        sectionAdapter.setSelectedSectionId(publicMediaSection.getId());
        sectionAdapter.notifyDataSetChanged();
        getChildFragmentManager().beginTransaction().hide(localMediaSelectFragment).commitAllowingStateLoss();
        if(getChildFragmentManager().findFragmentByTag("XEditCcwMediaSelectFragment") != null) {
            getChildFragmentManager().beginTransaction().hide(ccwMediaSelectFragment).commitAllowingStateLoss();
        }
        for(int i = 0; i < thirdPlatformMediaSections.size(); i++) {
            if(getChildFragmentManager().findFragmentByTag("XEditThirdPlatformMediaSelectFragment_" + i) != null) {
                getChildFragmentManager().beginTransaction().hide(thirdPlatformMediaSelectFragments.get(i)).commitAllowingStateLoss();
            }
        }
        if(getChildFragmentManager().findFragmentByTag("XEditPublicMediaSelectFragment") == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(XEditMediaSelectFragment.KEY_MEDIA_SELECT_MODE, selectMode);
            publicMediaSelectFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.xedit_media_select_detail_container, publicMediaSelectFragment, "XEditPublicMediaSelectFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(publicMediaSelectFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Walks the third-party sections once. The one whose id matches is attached or shown under its
     * index tag, and every other attached one is hidden. For section index 1, the page tagged with
     * suffix 1 is attached on the first click and only shown on later clicks.
     */
    private void showThirdPlatformMediaSelectFragment(XEditMediaSection section) {
        ccwMediaSearchImageView.setVisibility(View.INVISIBLE);
        sectionAdapter.setSelectedSectionId(section.getId());
        sectionAdapter.notifyDataSetChanged();
        getChildFragmentManager().beginTransaction().hide(localMediaSelectFragment).commitAllowingStateLoss();
        if(getChildFragmentManager().findFragmentByTag("XEditCcwMediaSelectFragment") != null) {
            getChildFragmentManager().beginTransaction().hide(ccwMediaSelectFragment).commitAllowingStateLoss();
        }
        if(getChildFragmentManager().findFragmentByTag("XEditPublicMediaSelectFragment") != null) {
            getChildFragmentManager().beginTransaction().hide(publicMediaSelectFragment).commitAllowingStateLoss();
        }
        for(int i = 0; i < thirdPlatformMediaSections.size(); i++) {
            if(thirdPlatformMediaSections.get(i).getId() == section.getId()) {
                if(getChildFragmentManager().findFragmentByTag("XEditThirdPlatformMediaSelectFragment_" + i) == null) {
                    getChildFragmentManager().beginTransaction().add(R.id.xedit_media_select_detail_container, thirdPlatformMediaSelectFragments.get(i), "XEditThirdPlatformMediaSelectFragment_" + i).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().show(thirdPlatformMediaSelectFragments.get(i)).commitAllowingStateLoss();
                }
            } else {
                if(getChildFragmentManager().findFragmentByTag("XEditThirdPlatformMediaSelectFragment_" + i) != null) {
                    getChildFragmentManager().beginTransaction().hide(thirdPlatformMediaSelectFragments.get(i)).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Appends to the selection and refreshes the count label and the total. The listeners call it
     * only after finding no selected media with the same id.
     */
    private void mediaSelected(XEditMedia media) {
        selectedAdapter.addMedia(media);
        sureTextView.setText("完成(" + selectedAdapter.getData().size() + ")");
        updateSelectedTotalDuration();
    }

    /**
     * Also used when transcoding ends, to drop the media the user chose to abandon.
     */
    private void mediaUnselected(XEditMedia media) {
        selectedAdapter.removeMedia(media);
        sureTextView.setText("完成(" + selectedAdapter.getData().size() + ")");
        updateSelectedTotalDuration();
    }

    /**
     * Sums the selected durations in milliseconds, and a media with cut info counts its cut length
     * in frames instead. At 25 frames per second, a cut of 37 frames counts as round(1.48 × 1000)
     * = 1480 ms. An uncut 5000 ms video adds 5000, so the two together show 6480 ms.
     */
    private void updateSelectedTotalDuration() {
        long totalDurationMilliseconds = 0L;
        for(XEditMedia media : selectedAdapter.getData()) {
            long duration = media.getDuration();
            XEditMediaCutInfoManager.MediaCutInfo info = XEditMediaCutInfoManager.getInstance().getMediaCutInfo(media);
            if(info != null) {
                float fps = XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND; // 固定帧率
                duration = Math.round((info.getDuration() / fps) * 1000.0f);
            }
            totalDurationMilliseconds += duration;
        }
        totalDurationTextView.setText(StringUtil.parseMMSSFromMilliseconds(totalDurationMilliseconds));
    }

    /**
     * <p>下载还未下载的视频/图片</p>
     * @param callback 回调
     */
    private void downloadMediasIfNeeded(@NonNull XEditBaseApiCallBack<Void> callback) {
        // 异步线程处理
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseApiCallBack<Void>>(callback) {
            @Override
            public void run(XEditBaseApiCallBack<Void> callback) {
                // Runs on a worker thread. The download switch and the byte limit come from
                // settings, and the project size comes from transcodeHelper.
                Size projectSize = transcodeHelper.getProjectSize();
                boolean enabled = XEditSettingParamUtil.getMediaDownloadEnabled(context);
                long size = XEditSettingParamUtil.getMediaDownloadByteSize(context);

                // 根据Id归类
                // CCW素材
                List<String> ccwIds = new ArrayList<>();
                // 公共素材
                List<String> publicIds = new ArrayList<>();
                // 第三方平台素材
                HashMap<XEditMediaSection, List<String>> thirdIdsMap = new HashMap<>();
                // 收集
                XEditApiError error = filterMedias(ccwIds, publicIds, thirdIdsMap);
                // A third-party media that matches no section aborts before any query runs, and
                // the error is delivered on the main thread.
                if(error != null) {
                    // 回到主线程回调
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(callback, error) {
                        @Override
                        public void run(Object[] params) {
                            XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[0];
                            XEditApiError apiError = (XEditApiError)params[1];
                            callback.onFailure(apiError);
                        }
                    });
                    return;
                }
                // Init
                int totalCount = 2 + thirdIdsMap.keySet().size();
                // One report is expected from each query: CCW, public, and one per third-party
                // section key, even when that section's id list is empty. With two third-party
                // sections, the count must reach 4 before the outer callback runs.
                AtomicInteger count = new AtomicInteger(0);
                // Keeps only the first failure; compareAndSet drops any later ones.
                AtomicReference<XEditApiError> firstError = new AtomicReference<>();
                // Callback
                XEditBaseApiCallBack<Void> mediaCallback = new XEditBaseApiCallBack<Void>(callback) {
                    @Override
                    public void onSuccess(Void data) {
                        // The outer callback is reached only by the call that brings the count to
                        // totalCount. The final report is a failure if any query failed.
                        if(count.incrementAndGet() == totalCount) {
                            XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[0];
                            // 回到主线程回调
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(callback, firstError.get()) {
                                @Override
                                public void run(Object[] params) {
                                    XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[0];
                                    XEditApiError error = (XEditApiError)params[1];
                                    if(error != null) {
                                        callback.onFailure(error);
                                    } else {
                                        callback.onSuccess(null);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // The failure is recorded before counting, so if this is the last report
                        // the outer callback already sees it.
                        firstError.compareAndSet(null, error);
                        if(count.incrementAndGet() == totalCount) {
                            XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[0];
                            // 回到主线程回调
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(callback, firstError.get()) {
                                @Override
                                public void run(Object[] params) {
                                    XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[0];
                                    XEditApiError error = (XEditApiError)params[1];
                                    callback.onFailure(error);
                                }
                            });
                        }
                    }
                };
                // 查询CCW素材
                queryCcwMedias(projectSize, ccwIds, enabled, size, mediaCallback);
                // 查询公共素材
                queryPublicMedias(projectSize, publicIds, enabled, size, mediaCallback);
                // 查询第三方平台素材
                for(Map.Entry<XEditMediaSection, List<String>> entry : thirdIdsMap.entrySet()) {
                    // A query with an empty list reports success at once on this worker thread, so
                    // reports can come synchronously or later; the atomic counter handles either
                    // order.
                    XEditMediaSection section = entry.getKey();
                    List<String> ids = entry.getValue();
                    queryThirdPlatformMedias(projectSize, section, ids, enabled, size, mediaCallback);
                }
            }
        });
    }

    /**
     * <h1>归类需要查询的网络素材，登记本地素材</h1>
     * @param ccwIds 收集CCW素材Id
     * @param publicIds 收集公共素材Id
     * @param thirdIdsMap 收集第三方平台素材Id和面板
     * @return 错误信息
     */
    private XEditApiError filterMedias(List<String> ccwIds, List<String> publicIds, HashMap<XEditMediaSection, List<String>> thirdIdsMap) {
        // Runs on the download worker thread over the whole selection. Network ids already known
        // to the media manager are skipped, and the rest are stripped of their prefix and
        // collected without duplicates. Local media are registered directly, and their size is
        // read from the file when width or height is 0.
        for(XEditMedia media : selectedAdapter.getData()) {
            switch (media.getSource()) {
                case CCW:
                    if(XEditMediaManager.getInstance().search(media.getId()) == null) {
                        // replace removes the prefix text wherever it occurs in the id, not only
                        // at its start.
                        String id = media.getId().replace("ccw://", "");
                        if(!ccwIds.contains(id)) {
                            ccwIds.add(id);
                        }
                    }
                    break;
                case PUBLIC:
                    if(XEditMediaManager.getInstance().search(media.getId()) == null) {
                        String id = media.getId().replace("ccw://jszs/", "");
                        if(!publicIds.contains(id)) {
                            publicIds.add(id);
                        }
                    }
                    break;
                case THIRD:
                    boolean flag = false;
                    String id = media.getId();
                    // 遍历第三方平台素材，应该有一个能对上
                    for(XEditMediaSection section : thirdPlatformMediaSections) {
                        // The first section whose scheme starts the id claims it. Its map entry is
                        // created even when the media is already known, so that section still adds
                        // one report to totalCount with an empty list.
                        if(id.startsWith(section.getScheme())) {
                            flag = true;
                            List<String> ids = thirdIdsMap.get(section);
                            if(ids == null) {
                                ids = new ArrayList<>();
                                thirdIdsMap.put(section, ids);
                            }
                            if(XEditMediaManager.getInstance().search(id) == null) {
                                String mediaId = id.replace(section.getScheme(), "");
                                if(!ids.contains(mediaId)) {
                                    ids.add(mediaId);
                                }
                                thirdIdsMap.put(section, ids);
                            }
                            break;
                        }
                    }
                    if(!flag) {
                        // The position in the error message is one-based, taken from indexOf.
                        return new XEditApiError(0, "没有找到第" + (selectedAdapter.getData().indexOf(media) + 1) + "个素材所属的素材库");
                    }
                    break;
                case LOCAL: {
                    // Only video and image sizes are read; for any other type, or when no size
                    // comes back, the zero size stays.
                    if(media.getWidth() == 0 || media.getHeight() == 0) {
                        Size size = null;
                        switch(media.getType()) {
                            case VIDEO:
                                size = MediaUtil.getLocalVideoSize(media.getUrl());
                                break;
                            case IMAGE:
                                size = MediaUtil.getLocalImageSize(media.getUrl());
                                break;
                        }
                        if(size != null) {
                            media.setWidth(size.getWidth());
                            media.setHeight(size.getHeight());
                        }
                    }
                    XEditMediaManager.getInstance().addOrUpdate(media);
                    break;
                }
                default:
                    break;
            }
        }
        // Null means every selected media was classified or registered.
        return null;
    }

    /**
     * <h1>查询CCW素材</h1>
     * @param projectSize 工程分辨率
     * @param ids 素材Id
     * @param downloadEnabled 是否需要下载
     * @param downloadSize 下载大小
     * @param callback 回调
     */
    private void queryCcwMedias(@NonNull Size projectSize, @NonNull List<String> ids, boolean downloadEnabled, long downloadSize, @NonNull XEditBaseApiCallBack<Void> callback) {
        // An empty list reports success at once, so the counter in downloadMediasIfNeeded still
        // advances for this query.
        if(ids == null || ids.size() <= 0) {
            callback.onSuccess(null);
            return;
        }
        // Size, ids, switch, limit and outer callback travel as params 0 to 4 and are cast back in
        // the same order.
        XEditServiceManager.getInstance().getService().queryCcwMedias(projectSize, ids, false, new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, ids, downloadEnabled, downloadSize, callback) {
            @Override
            public void onSuccess(List<XEditMedia> data) {
                Size projectSize = (Size)params[0];
                List<String> ids = (List<String>)params[1];
                boolean downloadEnabled = (boolean)params[2];
                long downloadSize = (long)params[3];
                XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[4];
                // The ids were deduplicated, so exactly one result per id is required. Any
                // shortfall fails this query before anything is written or downloaded; with ids
                // [a, b] and only one result, nothing is replaced.
                if(data.size() != ids.size()) {
                    callback.onFailure(new XEditApiError(0, "没有查询到部分所选的网络素材"));
                    return;
                }
                // 写入
                for(XEditMedia m: data) {
                    // Each selected entry whose id equals a queried media's id is swapped for the
                    // queried object, so the download step and the events posted on success use
                    // its fields. Only the queried media, not the whole selection, are then handed
                    // to downloadMedias.
                    for(XEditMedia selectM : selectedAdapter.getData()) {
                        if(selectM.getId().equals(m.getId())) {
                            selectedAdapter.getData().set(selectedAdapter.getData().indexOf(selectM), m);
                        }
                    }
                }
                // 下载
                downloadMedias(projectSize, data, downloadEnabled, downloadSize, callback);
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[4];
                callback.onFailure(error);
            }
        });
    }

    /**
     * <h1>查询公共素材</h1>
     * @param projectSize 工程分辨率
     * @param ids 素材Id
     * @param downloadEnabled 是否需要下载
     * @param downloadSize 下载大小
     * @param callback 回调
     */
    private void queryPublicMedias(@NonNull Size projectSize, @NonNull List<String> ids, boolean downloadEnabled, long downloadSize, @NonNull XEditBaseApiCallBack<Void> callback) {
        // Same flow as queryCcwMedias, against the public media query.
        if(ids == null || ids.size() <= 0) {
            callback.onSuccess(null);
            return;
        }
        XEditServiceManager.getInstance().getService().queryPublicMedias(projectSize, ids, false, new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, ids, downloadEnabled, downloadSize, callback) {
            @Override
            public void onSuccess(List<XEditMedia> data) {
                Size projectSize = (Size)params[0];
                List<String> ids = (List<String>)params[1];
                boolean downloadEnabled = (boolean)params[2];
                long downloadSize = (long)params[3];
                XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[4];
                if(data.size() != ids.size()) {
                    callback.onFailure(new XEditApiError(0, "没有查询到部分所选的网络素材"));
                    return;
                }
                // 写入
                for(XEditMedia m: data) {
                    for(XEditMedia selectM : selectedAdapter.getData()) {
                        if(selectM.getId().equals(m.getId())) {
                            selectedAdapter.getData().set(selectedAdapter.getData().indexOf(selectM), m);
                        }
                    }
                }
                // 下载
                downloadMedias(projectSize, data, downloadEnabled, downloadSize, callback);
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[4];
                callback.onFailure(error);
            }
        });
    }

    /**
     * <h1>查询第三方平台素材</h1>
     * @param projectSize 工程分辨率
     * @param section 第三方平台面板
     * @param ids 素材Id
     * @param downloadEnabled 是否需要下载
     * @param downloadSize 下载大小
     * @param callback 回调
     */
    private void queryThirdPlatformMedias(@NonNull Size projectSize, @NonNull XEditMediaSection section, @NonNull List<String> ids, boolean downloadEnabled, long downloadSize, @NonNull XEditBaseApiCallBack<Void> callback) {
        // Same flow again, passing the section's api and scheme to the third-party query.
        if(ids == null || ids.size() <= 0) {
            callback.onSuccess(null);
            return;
        }
        XEditServiceManager.getInstance().getService().queryThirdPlatformMedias(projectSize, section.getApi(), section.getScheme(), ids, false, new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, ids, downloadEnabled, downloadSize, callback) {
            @Override
            public void onSuccess(List<XEditMedia> data) {
                Size projectSize = (Size)params[0];
                List<String> ids = (List<String>)params[1];
                boolean downloadEnabled = (boolean)params[2];
                long downloadSize = (long)params[3];
                XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[4];
                if(data.size() != ids.size()) {
                    callback.onFailure(new XEditApiError(0, "没有查询到部分所选的网络素材"));
                    return;
                }
                // 写入
                for(XEditMedia m: data) {
                    for(XEditMedia selectM : selectedAdapter.getData()) {
                        if(selectM.getId().equals(m.getId())) {
                            selectedAdapter.getData().set(selectedAdapter.getData().indexOf(selectM), m);
                        }
                    }
                }
                // 下载
                downloadMedias(projectSize, data, downloadEnabled, downloadSize, callback);
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[4];
                callback.onFailure(error);
            }
        });
    }

    /**
     * <h1>下载</h1>
     * @param projectSize 工程分辨率
     * @param medias 素材
     * @param downloadEnabled 是否需要下载
     * @param downloadSize 下载大小
     * @param callback 回调
     */
    private void downloadMedias(@NonNull Size projectSize, @NonNull List<XEditMedia> medias, boolean downloadEnabled, long downloadSize, @NonNull XEditBaseApiCallBack<Void> callback) {
        // 异步线程处理
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(projectSize, medias, downloadEnabled, downloadSize, callback) {
            @Override
            public void run(Object[] params) {
                // Runs as its own worker task and unpacks the params in the order they were
                // packed.
                Size projectSize = (Size)params[0];
                List<XEditMedia> medias = (List<XEditMedia>)params[1];
                boolean downloadEnabled = (boolean)params[2];
                long downloadSize = (long)params[3];
                XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[4];

                // Versions are matched on the long and short sides, so orientation makes no
                // difference: a 1920×1080 and a 1080×1920 project both look for 1920 and 1080.
                float projectMaxLen = Math.max(projectSize.getWidth(), projectSize.getHeight());
                float projectMinLen = Math.min(projectSize.getWidth(), projectSize.getHeight());
                // 下载传值
                List<XEditMedia> _medias = new ArrayList<>();
                // The three lists stay index-aligned: entry i of urls is saved to entry i of paths
                // for entry i of _medias.
                List<String> urls = new ArrayList<>();
                List<String> paths = new ArrayList<>();
                for(XEditMedia m: medias) {
                    // 默认使用母版下载
                    boolean needDownload = false;
                    // Starts from the master file's url, path and byte size; a matching version
                    // may replace all three below.
                    String url = m.getUrl();
                    String path = m.getPath();
                    long size = m.getByteSize();
                    // Images always download. Videos download only when downloads are enabled and
                    // the chosen file is within the byte limit; a 40 000 000-byte file downloads
                    // under a 50 000 000-byte limit. Any other type never downloads.
                    if(m.getType() == XEditMedia.Type.IMAGE) {
                        // 图片默认下载
                        needDownload = true;
                    } else if(m.getType() == XEditMedia.Type.VIDEO) {
                        if(downloadEnabled) {
                            // 根据策略判断
                            for(XEditMedia.Version version : m.getVersions()) {
                                // The first version whose lengths equal the project's wins; with
                                // no match the master file is kept.
                                if(version.getProjectMaxLength() == projectMaxLen && version.getProjectMinLength() == projectMinLen) {
                                    url = version.getUrl();
                                    path = version.getPath();
                                    size = version.getByteSize();
                                    break;
                                }
                            }
                            needDownload = size <= downloadSize;
                        } else {
                            needDownload = false;
                        }
                    }
                    // Media left remote are still registered with the media manager so later steps
                    // can find them.
                    if(!needDownload) {
                        XEditMediaManager.getInstance().addOrUpdate(m);
                        continue;
                    }
                    // A file already at the target path is reused without downloading, and images
                    // still get their rotation read.
                    File file = new File(path);
                    if(file.exists()) {
                        if(m.getType() == XEditMedia.Type.IMAGE) {
                            // 获取图片旋转角度
                            int rotation = MediaUtil.getLocalImageRotation(path);
                            m.setOrientation(rotation);
                        }
                        XEditMediaManager.getInstance().addOrUpdate(m);
                    } else {
                        _medias.add(m);
                        urls.add(url);
                        paths.add(path);
                    }
                }
                // With nothing to fetch, success is reported directly from this worker task.
                if(_medias.size() <= 0) {
                    callback.onSuccess(null);
                    return;
                }
                // All missing files go in one batch request; a failure is wrapped in a download
                // error message for the outer callback.
                XEditServiceManager.getInstance().getService().downloadFiles(urls, paths, new XEditBaseApiCallBack<Void>(_medias, callback) {
                    @Override
                    public void onSuccess(Void data) {
                        // After the batch finishes, image rotations are read and each media is
                        // registered on a worker task before success is reported.
                        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(params[0], params[1]) {
                            @Override
                            public void run(Object[] params) {
                                List<XEditMedia> medias = (List<XEditMedia>)params[0];
                                XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[1];
                                for(XEditMedia media : medias) {
                                    if(media.getType() == XEditMedia.Type.IMAGE) {
                                        // 获取图片旋转角度
                                        int rotation = MediaUtil.getLocalImageRotation(media.getPath());
                                        media.setOrientation(rotation);
                                    }
                                    XEditMediaManager.getInstance().addOrUpdate(media);
                                }
                                callback.onSuccess(null);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseApiCallBack callback = (XEditBaseApiCallBack)params[1];
                        callback.onFailure(new XEditApiError(0, "下载网络素材失败，" + error.getDescription()));
                    }
                });
            }
        });
    }

    /**
     * <p>转码未转码的视频/图片</p>
     * @param callback 回调
     */
    private void transcodeMediasIfNeeded(@NonNull XEditBaseCallBack<Void> callback) {
        // 异步线程处理
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseCallBack<Void>>(callback) {
            @Override
            public void run(XEditBaseCallBack<Void> callback) {
                // Collects, in selection order, the selected media that the helper says need
                // transcoding; the contains check skips one already collected.
                List<XEditMedia> _medias = new ArrayList<>();
                for(int i = 0; i < selectedAdapter.getData().size(); i++) {
                    XEditMedia media = selectedAdapter.getData().get(i);
                    if(!transcodeHelper.isMediaNeedTranscode(media, false)) {
                        continue;
                    }
                    if(_medias.contains(media)) {
                        continue;
                    }
                    _medias.add(media);
                }
                // With nothing to transcode, the callback still runs on the main thread, like on
                // every other path out of this method.
                if(_medias.size() <= 0) {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCallBack(null);
                        }
                    });
                    return;
                }

                // Abandoned media gather here and leave the selection only once the queue ends, so
                // positions in the selection and in _medias stay stable while it runs.
                Set<XEditMedia> deleteMedias = new HashSet<>();
                // Position in _medias of the job in progress. One job runs at a time, and the
                // position moves only on success or abandonment.
                AtomicInteger transcodeIndex = new AtomicInteger(0);
                XEditMediaTranscodeHelper.OnTranscodeListener onTranscodeListener = new XEditMediaTranscodeHelper.OnTranscodeListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        // 回到主线程处理
                        XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Double>(progress) {
                            @Override
                            public void run(Double progress) {
                                if(transcodeProgressDialog != null) {
                                    transcodeProgressDialog.setCurrentTranscodeProgress(progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void onTranscodeSuccess() {
                        XEditMedia media = _medias.get(transcodeIndex.get());
                        // 插入版本
                        XEditMedia.Version version = XEditMedia.Version.versionFromLocal(media.getTranscodePath(transcodeHelper.getProjectSize()), transcodeHelper.getProjectSize(), false);
                        // The media at the current position gets its transcoded file recorded as a
                        // version for the project size, so later steps find the transcoded file.
                        XEditMediaManager.getInstance().addOrUpdateVersion(media.getId(), version);

                        // While media remain, the dialog is reset for the next position and that
                        // media's transcode starts. With 3 media, success at position 2 raises it
                        // to 3 and ends the queue.
                        if(transcodeIndex.incrementAndGet() < _medias.size()) {
                            // 回到主线程处理
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(transcodeProgressDialog != null) {
                                        transcodeProgressDialog.setCurrentTranscodeIndex(transcodeIndex.get());
                                        transcodeProgressDialog.setCurrentTranscodeProgress(0.0);
                                    }
                                }
                            });
                            transcodeHelper.transcode(_medias.get(transcodeIndex.get()), false);
                        } else {
                            // 回到主线程处理
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 取消并移除
                                    for(XEditMedia media : deleteMedias) {
                                        mediaUnselected(media);
                                    }
                                    // Abandoned media are dropped before the callback, so the next
                                    // step sees only media that transcoded or needed no
                                    // transcoding.
                                    hideTranscoding();
                                    callback.onCallBack(null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onTranscodeFailure() {
                        // 回到主线程处理
                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // 弹窗告知失败，点击确认重试，点击取消继续
                                XEditBaseWarningDialog.show(context, "转码失败", "当前素材转码失败，是否重新转码？", "再次尝试", "放弃该素材", new XEditBaseWarningDialog.OnItemClickListener() {

                                    @Override
                                    public void onSureClicked() {
                                        // 主线程处理
                                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Retrying resets the displayed progress for the
                                                // same position before the same media is transcoded
                                                // again.
                                                if(transcodeProgressDialog != null) {
                                                    transcodeProgressDialog.setCurrentTranscodeIndex(transcodeIndex.get());
                                                    transcodeProgressDialog.setCurrentTranscodeProgress(0.0);
                                                }
                                            }
                                        });
                                        // 再次尝试转码当前素材
                                        transcodeHelper.transcode(_medias.get(transcodeIndex.get()), false);
                                    }

                                    @Override
                                    public void onCancelClicked() {
                                        // 废弃当前素材 并且加入待删除队列
                                        transcodeHelper.cancelCurrent(new XEditBaseCallBack<Void>() {
                                            @Override
                                            public void onCallBack(Void data) {
                                                // Once cancelCurrent completes, the current media is
                                                // marked for removal, and the queue advances or ends
                                                // exactly as with the progress dialog's cancel
                                                // button.
                                                XEditMedia media = _medias.get(transcodeIndex.get());
                                                deleteMedias.add(media);
                                                // 回到主线程处理
                                                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 继续未转码的转码
                                                        if(transcodeIndex.incrementAndGet() < _medias.size()) {
                                                            transcodeProgressDialog.setCurrentTranscodeIndex(transcodeIndex.get());
                                                            transcodeProgressDialog.setCurrentTranscodeProgress(0.0);
                                                            transcodeHelper.transcode(_medias.get(transcodeIndex.get()), false);
                                                        } else {
                                                            // 取消并移除
                                                            for(XEditMedia media : deleteMedias) {
                                                                mediaUnselected(media);
                                                            }
                                                            hideTranscoding();
                                                            callback.onCallBack(null);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                };
                // 主线程处理
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 弹窗显示提示
                        transcodeProgressDialog = new XEditTranscodeProgressDialog(context, _medias.size());
                        // The progress dialog's cancel button abandons only the current media and
                        // continues with the rest of the queue.
                        transcodeProgressDialog.setOnItemClickListener(new XEditTranscodeProgressDialog.OnItemClickListener() {
                            @Override
                            public void onTranscodeCancelClicked() {
                                // 废弃当前素材 并且加入待删除队列
                                transcodeHelper.cancelCurrent(new XEditBaseCallBack<Void>() {
                                    @Override
                                    public void onCallBack(Void data) {
                                        XEditMedia media = _medias.get(transcodeIndex.get());
                                        deleteMedias.add(media);
                                        // 回到主线程处理
                                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 继续未转码的转码
                                                if(transcodeIndex.incrementAndGet() < _medias.size()) {
                                                    transcodeProgressDialog.setCurrentTranscodeIndex(transcodeIndex.get());
                                                    transcodeProgressDialog.setCurrentTranscodeProgress(0.0);
                                                    transcodeHelper.transcode(_medias.get(transcodeIndex.get()), false);
                                                } else {
                                                    // 取消选择
                                                    for(XEditMedia media : deleteMedias) {
                                                        mediaUnselected(media);
                                                    }
                                                    hideTranscoding();
                                                    callback.onCallBack(null);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        // The display starts at the current position, with zero progress.
                        transcodeProgressDialog.setCurrentTranscodeIndex(transcodeIndex.get());
                        transcodeProgressDialog.setCurrentTranscodeProgress(0.0);
                        transcodeProgressDialog.show();
                    }
                });
                // 设置监听
                transcodeHelper.setOnTranscodeListener(onTranscodeListener);
                // 开工
                transcodeHelper.transcode(_medias.get(transcodeIndex.get()), false);
            }
        });
    }

    /**
     * Deletes the template only when one was passed, so in CREATE and ADD this does nothing; a
     * successful replace never calls it.
     */
    private void deleteTemplateProjectIfNeeded() {
        if(templateProject != null) {
            List<XEditProject> projects = new ArrayList<>();
            projects.add(templateProject);
            XEditProjectManager.deleteProjects(projects);
        }
    }

    /**
     * Closes the preview project only if opening it succeeded; the close result is ignored.
     */
    private void closeMediaPreviewProjectIfNeeded() {
        if(isOpenedMediaPreviewProject) {
            XEditProjectManager.closeProject(new XEditBaseCallBack<Void>() {
                @Override
                public void onCallBack(Void data) {

                }
            });
        }
    }

    /**
     * Dismisses the loading dialog and clears the field so a repeated call does nothing; off the
     * main thread, the dismissal is posted to the main thread.
     */
    private void hideLoading() {
        // 主线程中立即关闭，否则切回主线程关闭
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Same pattern as hideLoading, for the transcode progress dialog.
     */
    private void hideTranscoding() {
        // 主线程中立即关闭，否则切回主线程关闭
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if(transcodeProgressDialog != null) {
                transcodeProgressDialog.dismiss();
                transcodeProgressDialog = null;
            }
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(transcodeProgressDialog != null) {
                        transcodeProgressDialog.dismiss();
                        transcodeProgressDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Dismisses any dialog still open and releases the transcode helper, which exists only after a
     * confirm or a REPLACE preparse.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        hideTranscoding();
        if(transcodeHelper != null) {
            transcodeHelper.release();
        }
    }

    /**
     * Back presses are always consumed. They trigger the back button's cleanup only while that
     * button is clickable, so during the confirm chain back does nothing.
     */
    @Override
    public boolean onBackPressed() {
        if(backImageView != null && backImageView.isClickable()) {
            backImageView.callOnClick();
        }
        return true;
    }
}
