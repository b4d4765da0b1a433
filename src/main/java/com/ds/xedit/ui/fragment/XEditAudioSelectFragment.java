/*
 * Builds an audio picker that gathers items from a local list, a CCW library, a public library and
 * any number of third-party libraries, and shows each source as a child fragment in one shared
 * detail container. Selections from every child go through audioSelected and audioUnselected into
 * one horizontal selected list, whose count and total-duration labels are refreshed on each
 * change. On confirm, remote items not yet in the media manager are grouped by library and queried
 * in parallel on a worker thread, and some are downloaded before all are registered. Only when
 * every library query has reported does the result reach the main thread, where an add event is
 * posted on the Rx bus and the activity finishes. Children are found again by fixed string tags,
 * so the add, show and hide calls depend on those tags staying the same.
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
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditCcwSearchType;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.rxevent.XEditAudioAddEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditMediaSectionSelectAdapter;
import com.ds.xedit.ui.adapter.XEditMediaSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditCcwLoginDialog;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditMediaSectionManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditMediaSearchTypePopView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A fragment that owns every child picker and the shared selected list; initView must run before
 * any other method here, because all other methods read the views, adapters and child fragments it
 * creates.
 */
public class XEditAudioSelectFragment extends Fragment {
    /**
     * Captured in onCreateView and used by initView and the later callbacks for sizes, dialogs,
     * toasts and settings.
     */
    private Context context;

    private View statusBarView;
    private ImageView backImageView;
    private RecyclerView sectionRecyclerView;
    private XEditMediaSectionSelectAdapter sectionAdapter;
    private ImageView ccwMediaSearchImageView;
    private XEditMediaSearchTypePopView typePop;
    private TextView totalDurationTextView;
    private TextView sureTextView;
    private RecyclerView selectedRecyclerView;
    private XEditMediaSelectAdapter selectedAdapter;
    /**
     * Created unconditionally in initView and added at startup, so it is the only child that
     * always exists and is always attached.
     */
    private XEditLocalAudioSelectFragment localAudioSelectFragment;
    private XEditPublicAudioSelectFragment publicAudioSelectFragment;
    /**
     * Non-null only while a public search overlay is open; onAudioSearchCompleted sets it back to
     * null, and the delete handler uses that null check to decide whether to forward
     * cancellations.
     */
    private XEditPublicAudioSearchFragment publicAudioSearchFragment;
    /**
     * Kept index-aligned with thirdPlatformMediaSections: entry i belongs to section i and is
     * attached under the tag "XEditThirdPlatformAudioSelectFragment_" followed by i.
     */
    private List<XEditThirdPlatformMediaSelectFragment> thirdPlatformAudioSelectFragments = new ArrayList<>();
    /**
     * Created in initView only when a section reports isCcw, and attached only after the login
     * check lets showCcwAudioSelectFragment run.
     */
    private XEditCcwAudioSelectFragment ccwAudioSelectFragment;
    /**
     * Non-null only while a CCW search overlay is open; onAudioSearchCompleted clears it.
     */
    private XEditCcwAudioSearchFragment ccwAudioSearchFragment;
    /**
     * Shared by the login check and the confirm flow; hideLoading dismisses it and sets it to
     * null, so a second dismiss does nothing.
     */
    private XEditBaseLoadingDialog loadingDialog;

    /**
     * Holds the library sections that are neither CCW nor public, in the order the section manager
     * returned them; filterMedias matches third-party ids against their schemes in this order.
     */
    private List<XEditMediaSection> thirdPlatformMediaSections = new ArrayList<>();
    private XEditMediaSection ccwMediaSection;
    private XEditMediaSection publicMediaSection;
    /**
     * The search types offered in the popup that opens when the CCW section is tapped.
     */
    private List<XEditCcwSearchType> types = new ArrayList<>(Arrays.asList(XEditCcwSearchType.MINE, XEditCcwSearchType.PUBLIC));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is stored before inflation because initView, which runs later from
        // onViewCreated, needs it for pixel sizes and the status bar height.
        context = getContext();
        return inflater.inflate(R.layout.xedit_audio_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views and child fragments are built here, after the view exists, so findViewById can
        // find them.
        initView(view);
    }

    /**
     * Finds and wires every view, creates one picker fragment per library section, and attaches
     * only the local picker at the start. The CCW, public and third-party pickers are created here
     * but added to the container lazily, the first time their section is chosen. The listeners set
     * up here forward all picks into audioSelected and audioUnselected, so the selected list stays
     * the single record of what the user chose.
     */
    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_audio_select_status_view);
        LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // The spacer view is resized to the system status bar height so the content below it
        // starts under the bar.
        statusBarParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusBarParams);
        backImageView = (ImageView) view.findViewById(R.id.xedit_audio_select_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // getActivity is null once the fragment is detached, so the check stops finish
                // from being called on nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        sectionRecyclerView = (RecyclerView) view.findViewById(R.id.xedit_audio_select_section_rv);
        sectionRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        sectionRecyclerView.setClipToPadding(true);
        sectionRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
            PixelUtil.dp2px(context, 20.0F),
            0,
            PixelUtil.dp2px(context, 20.0F),
            0));
        sectionAdapter = new XEditMediaSectionSelectAdapter();
        sectionAdapter.setOnItemClickListener(new XEditMediaSectionSelectAdapter.OnItemClickListener() {
            @Override
            public void onMediaSectionClicked(XEditMediaSection mediaSection) {
                // Clicks are routed in a fixed order: the local id first, then CCW, then public,
                // and anything else is treated as a third-party section. A CCW click does not
                // switch at once; it opens the type popup, and the switch waits for the login
                // check.
                if (mediaSection.getId() == XEditMediaSection.LOCAL_MEDIA_SECTION_ID) {
                    // 切换显示本地音频选择界面
                    showLocalAudioSelectFragment();
                    return;
                }

                if (mediaSection.isCcw()) {
                    // 显示CCW类型选择弹窗
                    typePop.showPop(types);
                    return;
                }

                if (mediaSection.isPublic()) {
                    // 切换显示公开音频选择界面
                    showPublicAudioSelectFragment();
                    return;
                }

                // 切换显示第三方平台音频选择界面
                showThirdPlatformAudioSelectFragment(mediaSection);
            }
        });
        sectionRecyclerView.setAdapter(sectionAdapter);
        ccwMediaSearchImageView = (ImageView) view.findViewById(R.id.xedit_audio_select_ccw_audio_search_iv);
        ccwMediaSearchImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The search screen receives the CCW picker's current search type, its column id
                // and the current selected list, so it can search in the same place and show which
                // items are already picked.
                Bundle args = new Bundle();
                args.putSerializable(
                    "com.ds.xedit.KEY_CCW_AUDIO_SEARCH_TYPE"
                    , ccwAudioSelectFragment.getSearchType());
                args.putSerializable(
                    "com.ds.xedit.CCW_AUDIO_SEARCH_COLUMN_ID"
                    , ccwAudioSelectFragment.getColumnId());
                args.putSerializable(
                    "com.ds.xedit.CCW_AUDIO_SEARCH_DEFAULT_AUDIOS",
                    (Serializable) selectedAdapter.getData());
                ccwAudioSearchFragment = new XEditCcwAudioSearchFragment();
                ccwAudioSearchFragment.setArguments(args);
                // Picks made in the search overlay go to the shared selected list and are also
                // mirrored into the CCW picker underneath, so both views agree once the overlay
                // closes.
                ccwAudioSearchFragment.setOnCcwAudioSearchListener(new XEditCcwAudioSearchFragment.OnCcwAudioSearchListener() {
                    @Override
                    public void onAudioSelectClick(XEditMedia audio) {
                        audioSelected(audio);
                        ccwAudioSelectFragment.selectAudio(audio);
                    }

                    @Override
                    public void onAudioCancelSelectClick(XEditMedia audio) {
                        audioUnselected(audio);
                        ccwAudioSelectFragment.cancelSelectAudio(audio);
                    }

                    @Override
                    public void onAudioSearchCompleted() {
                        // The search fragment is removed only if it is still attached under its
                        // tag, and its playback is stopped; the field is cleared either way so the
                        // delete handler stops forwarding to it.
                        if (getChildFragmentManager().findFragmentByTag("XEditCcwAudioSearchFragment") != null) {
                            getChildFragmentManager().beginTransaction()
                                .remove(ccwAudioSearchFragment)
                                .commitAllowingStateLoss();
                            ccwAudioSearchFragment.stopPlayIfNeeded();
                        }
                        ccwAudioSearchFragment = null;
                    }
                });

                // Preview playback in the CCW list is stopped before the search overlay covers it,
                // but only if that list has already been attached.
                if (getChildFragmentManager().findFragmentByTag("XEditCcwAudioSelectFragment") != null) {
                    ccwAudioSelectFragment.stopPlayIfNeeded();
                }
                // The search fragment goes into a separate search container, not the detail
                // container, so the picker underneath stays added and keeps its state.
                getChildFragmentManager().beginTransaction()
                    .add(R.id.xedit_audio_select_search_container, ccwAudioSearchFragment, "XEditCcwAudioSearchFragment")
                    .commitAllowingStateLoss();
            }
        });
        // The popup is anchored to the section bar, and the type the user picks decides which CCW
        // search type is shown.
        typePop = new XEditMediaSearchTypePopView(getContext(), sectionRecyclerView);
        typePop.setOnItemClickListener(new XEditMediaSearchTypePopView.OnItemClickListener() {
            @Override
            public void onSearchTypeClick(XEditCcwSearchType type) {
                // A login check runs before the CCW picker is shown; the loading dialog is stored
                // so that hideLoading can dismiss it from either callback.
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "获取登录信息...");
                // The chosen type is passed into the callback's constructor and read back from
                // params[0], instead of being captured from the outer method.
                XEditServiceManager.getInstance().getService().isCcwLogged(new XEditBaseApiCallBack<Boolean>(type) {
                    @Override
                    public void onSuccess(Boolean yes) {
                        hideLoading();

                        // This local shadows the outer parameter with the same value, which was
                        // carried through the callback's params.
                        XEditCcwSearchType type = (XEditCcwSearchType) params[0];

                        if (yes) {
                            // 切换显示CCW音频选择界面
                            showCcwAudioSelectFragment(type);
                        } else {
                            // 显示CCW登录界面
                            XEditCcwLoginDialog dialog = new XEditCcwLoginDialog(context);
                            // When the user is not logged in, a login dialog is shown; a
                            // successful login leads to the same switch as an existing login,
                            // while cancel leaves the current section showing.
                            dialog.setOnEventListener(new XEditCcwLoginDialog.OnEventListener() {
                                @Override
                                public void onLoginSuccess() {
                                    // 切换显示CCW音频选择界面
                                    showCcwAudioSelectFragment(type);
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
                        // 显示错误通知
                        XEditToastHelper.getInstance().showError(
                            context
                            , "获取登录信息失败，" + error.getDescription());
                    }
                });
            }
        });
        totalDurationTextView = (TextView) view.findViewById(R.id.xedit_audio_select_total_duration_tv);
        sureTextView = (TextView) view.findViewById(R.id.xedit_audio_select_sure_tv);
        sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Confirm needs at least one selected item, and a project size, because
                // downloadMediasIfNeeded reads the width and height of that size on a worker
                // thread.
                if (selectedAdapter.getData().size() <= 0) {
                    // 显示错误通知
                    XEditToastHelper.getInstance().showError(
                        context
                        , "至少选择一个素材");
                    return;
                }

                if (XEditEngine.getInstance().getCurrentProjectSize() == null) {
                    // 显示错误通知
                    XEditToastHelper.getInstance().showError(
                        context
                        , "获取工程分辨率失败");
                    return;
                }

                // The loading dialog stays up through filtering, querying and downloading, and is
                // dismissed in whichever callback comes back.
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理所选网络素材");
                downloadMediasIfNeeded(new XEditBaseApiCallBack<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        hideLoading();

                        // Posting the event and finishing the activity are done through the
                        // main-thread executor, after the loading dialog has been handled.
                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (sectionAdapter.getData().size() <= 0) {
                                    return;
                                }
                                // The event carries the selected list itself; by this point the
                                // query callbacks have replaced its remote entries with the
                                // objects returned by the service.
                                XEditRxBus
                                    .getInstance()
                                    .post(new XEditAudioAddEvent(selectedAdapter.getData()));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        hideLoading();
                        // 显示错误通知
                        XEditToastHelper.getInstance().showError(
                            context
                            , error.getDescription());
                    }
                });
            }
        });
        selectedRecyclerView = (RecyclerView) view.findViewById(R.id.xedit_audio_select_rv);
        selectedRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        selectedRecyclerView.setHasFixedSize(true);
        selectedRecyclerView.setClipToPadding(true);
        // Items are spaced 10 dp apart, and the same amount is also set as the decoration's start
        // offset before the first item.
        int spaceSize = PixelUtil.dp2px(context, 10.0F);
        XEditBaseItemOffsetDecoration decoration = new XEditBaseItemOffsetDecoration(0, 0, spaceSize, 0);
        selectedRecyclerView.addItemDecoration(decoration);
        decoration.setStartOffset(spaceSize);
        // The adapter is built in ADD mode; it holds the list that all other methods read through
        // getData.
        selectedAdapter = new XEditMediaSelectAdapter(
            context
            , XEditMediaSelectMode.ADD);
        selectedRecyclerView.setAdapter(selectedAdapter);
        selectedAdapter.setOnItemListener(new XEditMediaSelectAdapter.OnItemListener() {
            @Override
            public void onMediaDeleteClick(XEditMedia media) {
                // When an item is deleted from the selected strip, the labels are refreshed from
                // the adapter's current size and the cancel is then sent to every picker that may
                // show the item as selected. The local picker always gets it; the CCW, public and
                // third-party pickers get it only if they are attached; the search overlays get it
                // only while they are open.
                sureTextView.setText("完成(" + selectedAdapter.getData().size() + ")");

                updateSelectedTotalDuration();

                localAudioSelectFragment.cancelSelectAudio(media);

                if (getChildFragmentManager().findFragmentByTag("XEditCcwAudioSelectFragment") != null) {
                    ccwAudioSelectFragment.cancelSelectAudio(media);
                }

                if (ccwAudioSearchFragment != null) {
                    ccwAudioSearchFragment.cancelSelectAudio(media);
                }

                if (getChildFragmentManager().findFragmentByTag("XEditPublicAudioSelectFragment") != null) {
                    publicAudioSelectFragment.cancelSelectAudio(media);
                }

                if (publicAudioSearchFragment != null) {
                    publicAudioSearchFragment.cancelSelectAudio(media);
                }

                // Index i gives both the tag suffix and the matching entry in
                // thirdPlatformAudioSelectFragments, because both lists were filled in the same
                // loop.
                for (int i = 0; i < thirdPlatformMediaSections.size(); i++) {
                    if (getChildFragmentManager().findFragmentByTag("XEditThirdPlatformAudioSelectFragment_" + i) != null) {
                        thirdPlatformAudioSelectFragments.get(i).cancelSelectMedia(media);
                    }
                }
            }
        });

        // 创建本地音频选择界面
        localAudioSelectFragment = new XEditLocalAudioSelectFragment();
        // The local picker only forwards picks and cancels; keeping it in sync is handled by the
        // delete handler above.
        localAudioSelectFragment.setOnLocalAudioSelectListener(new XEditLocalAudioSelectFragment.OnLocalAudioSelectListener() {
            @Override
            public void onAudioSelectClick(XEditMedia audio) {
                audioSelected(audio);
            }

            @Override
            public void onAudioCancelSelectClick(XEditMedia audio) {
                audioUnselected(audio);
            }
        });

        // CCW音频选择监听
        XEditCcwAudioSelectFragment.OnCcwAudioSelectListener ccwAudioSelectListener = new XEditCcwAudioSelectFragment.OnCcwAudioSelectListener() {
            @Override
            public void onAudioSelectClick(XEditMedia audio) {
                audioSelected(audio);
            }

            @Override
            public void onAudioCancelSelectClick(XEditMedia audio) {
                audioUnselected(audio);
            }
        };

        // 公开音频选择监听
        XEditPublicAudioSelectFragment.OnPublicAudioSelectListener publicAudioSelectListener = new XEditPublicAudioSelectFragment.OnPublicAudioSelectListener() {
            // Opens the public search overlay with the current selected list as its default,
            // following the same steps as the CCW search button but without any search type or
            // column id.
            @Override
            public void onAudioSearchClick() {
                Bundle args = new Bundle();
                args.putSerializable(
                    "com.ds.xedit.PUBLIC_AUDIO_SEARCH_DEFAULT_AUDIOS",
                    (Serializable) selectedAdapter.getData());
                publicAudioSearchFragment = new XEditPublicAudioSearchFragment();
                publicAudioSearchFragment.setArguments(args);
                publicAudioSearchFragment.setOnPublicAudioSearchListener(new XEditPublicAudioSearchFragment.OnPublicAudioSearchListener() {
                    @Override
                    public void onAudioSelectClick(XEditMedia audio) {
                        audioSelected(audio);
                        publicAudioSelectFragment.selectAudio(audio);
                    }

                    @Override
                    public void onAudioCancelSelectClick(XEditMedia audio) {
                        audioUnselected(audio);
                        publicAudioSelectFragment.cancelSelectAudio(audio);
                    }

                    // Collect and uncollect events from the search overlay are passed to the
                    // public picker, so its collection view matches once the overlay closes.
                    @Override
                    public void onAudioCollected(XEditMedia audio) {
                        publicAudioSelectFragment.addCollectAudio(audio);
                    }

                    @Override
                    public void onAudioUncollected(XEditMedia audio) {
                        publicAudioSelectFragment.deleteCollectAudio(audio);
                    }

                    @Override
                    public void onAudioSearchCompleted() {
                        if (getChildFragmentManager().findFragmentByTag("XEditPublicAudioSearchFragment") != null) {
                            getChildFragmentManager().beginTransaction()
                                .remove(publicAudioSearchFragment)
                                .commitAllowingStateLoss();
                            publicAudioSearchFragment.stopPlayIfNeeded();
                        }
                        publicAudioSearchFragment = null;
                    }
                });

                if (getChildFragmentManager().findFragmentByTag("XEditPublicAudioSelectFragment") != null) {
                    publicAudioSelectFragment.stopPlayIfNeeded();
                }
                getChildFragmentManager().beginTransaction()
                    .add(R.id.xedit_audio_select_search_container, publicAudioSearchFragment, "XEditPublicAudioSearchFragment")
                    .commitAllowingStateLoss();
            }

            @Override
            public void onAudioSelectClick(XEditMedia audio) {
                audioSelected(audio);
            }

            @Override
            public void onAudioCancelSelectClick(XEditMedia audio) {
                audioUnselected(audio);
            }

            @Override
            public ArrayList<String> onGetSelectedAudioIds() {
                // The picker asks for the ids of the current selection so it can mark rows; a new
                // list is built on each call from the adapter's data.
                ArrayList<String> ids = new ArrayList<>();
                for (XEditMedia audio : selectedAdapter.getData()) {
                    ids.add(audio.getId());
                }
                return ids;
            }
        };

        // 第三方平台音频选择监听
        XEditThirdPlatformMediaSelectFragment.OnThirdPlatformMediaSelectListener thirdPlatformAudioSelectListener = new XEditThirdPlatformMediaSelectFragment.OnThirdPlatformMediaSelectListener() {
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                audioSelected(media);
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                audioUnselected(media);
            }

            @Override
            public ArrayList<String> onGetSelectedMediaIds() {
                ArrayList<String> ids = new ArrayList<>();
                for (XEditMedia media : selectedAdapter.getData()) {
                    ids.add(media.getId());
                }
                return ids;
            }
        };

        // 为所有素材库创建选择界面
        List<XEditMedia.Type> mediaTypes = new ArrayList<>(Arrays.asList(XEditMedia.Type.AUDIO, XEditMedia.Type.FOLDER));
        // Each section is sorted into exactly one slot: CCW and public sections get their own
        // field and picker, and every other section is appended to the third-party lists together
        // with its own picker.
        List<XEditMediaSection> mediaSections = XEditMediaSectionManager.getInstance().getMaterialMediaSections();
        for (XEditMediaSection mediaSection : mediaSections) {
            if (mediaSection.isCcw()) {
                ccwMediaSection = mediaSection;
                Bundle args = new Bundle();
                args.putSerializable(
                    "com.ds.xedit.KEY_CCW_AUDIO_SEARCH_TYPE"
                    , XEditCcwSearchType.MINE);

                // The CCW picker starts with the MINE search type in its arguments;
                // showCcwAudioSelectFragment sets the type the user really chose before the picker
                // is first attached.
                ccwAudioSelectFragment = new XEditCcwAudioSelectFragment();
                ccwAudioSelectFragment.setArguments(args);
                ccwAudioSelectFragment.setOnCcwAudioSelectListener(ccwAudioSelectListener);
                continue;
            }

            if (mediaSection.isPublic()) {
                publicMediaSection = mediaSection;
                publicAudioSelectFragment = new XEditPublicAudioSelectFragment();
                publicAudioSelectFragment.setOnPublicAudioSelectListener(publicAudioSelectListener);
                continue;
            }

            // Appending the section here and its picker a few lines below keeps index i the same
            // in both lists, which the tag-based loops depend on.
            thirdPlatformMediaSections.add(mediaSection);

            Bundle args = new Bundle();
            // Each third-party picker gets ADD mode, its own section and the shared list of media
            // types as Serializable arguments.
            args.putSerializable(
                "com.ds.xedit.THIRD_PLATFORM_AUDIO_SELECT_MODE"
                , XEditMediaSelectMode.ADD);
            args.putSerializable(
                "com.ds.xedit.THIRD_PLATFORM_AUDIO_MEDIA_SECTION"
                , mediaSection);
            args.putSerializable(
                "com.ds.xedit.THIRD_PLATFORM_MEDIA_TYPES",
                (Serializable) mediaTypes
            );
            XEditThirdPlatformMediaSelectFragment mediaSelectFragment = new XEditThirdPlatformMediaSelectFragment();
            mediaSelectFragment.setArguments(args);
            mediaSelectFragment.setOnThirdPlatformMediaSelectListener(thirdPlatformAudioSelectListener);
            thirdPlatformAudioSelectFragments.add(mediaSelectFragment);
        }

        // 显示素材库列表和本地音频选择界面
        List<XEditMediaSection> showMediaSections = new ArrayList<>();
        showMediaSections.add(XEditMediaSection.getLocalMediaSection());
        showMediaSections.addAll(mediaSections);
        // Local starts selected, and only the local picker is added now; the other pickers are
        // added the first time their section is tapped.
        sectionAdapter.setSelectedSectionId(XEditMediaSection.LOCAL_MEDIA_SECTION_ID);
        sectionAdapter.update(showMediaSections, false);
        getChildFragmentManager().beginTransaction()
            .add(R.id.xedit_audio_select_detail_container, localAudioSelectFragment, "XEditLocalAudioSelectFragment")
            .commitAllowingStateLoss();
    }

    /**
     * Shows the local picker and hides every other picker that is attached. Playback is stopped in
     * the CCW and public pickers it hides, but not in the third-party ones. The CCW search icon is
     * hidden because only the CCW section uses it.
     */
    private void showLocalAudioSelectFragment() {
        ccwMediaSearchImageView.setVisibility(View.INVISIBLE);

        // The selected id is set and the whole adapter is refreshed so that the highlight moves to
        // the new section.
        sectionAdapter.setSelectedSectionId(XEditMediaSection.LOCAL_MEDIA_SECTION_ID);
        sectionAdapter.notifyDataSetChanged();

        if (getChildFragmentManager().findFragmentByTag("XEditCcwAudioSelectFragment") != null) {
            getChildFragmentManager().beginTransaction()
                .hide(ccwAudioSelectFragment)
                .commitAllowingStateLoss();
            ccwAudioSelectFragment.stopPlayIfNeeded();
        }

        if (getChildFragmentManager().findFragmentByTag("XEditPublicAudioSelectFragment") != null) {
            getChildFragmentManager().beginTransaction()
                .hide(publicAudioSelectFragment)
                .commitAllowingStateLoss();
            publicAudioSelectFragment.stopPlayIfNeeded();
        }

        // A third-party picker is hidden only if its tag is found, since a picker that was never
        // visited was never added.
        for (int i = 0; i < thirdPlatformMediaSections.size(); i++) {
            if (getChildFragmentManager().findFragmentByTag("XEditThirdPlatformAudioSelectFragment_" + i) != null) {
                getChildFragmentManager().beginTransaction()
                    .hide(thirdPlatformAudioSelectFragments.get(i))
                    .commitAllowingStateLoss();
            }
        }

        // The local picker was added in initView, so showing it needs no null check by tag.
        getChildFragmentManager().beginTransaction()
            .show(localAudioSelectFragment)
            .commitAllowingStateLoss();
    }

    /**
     * Switches to the CCW picker with the given search type, hiding all other attached pickers and
     * stopping playback in the local and public ones. On the first visit the type goes into the
     * picker's arguments before it is added; on later visits it is applied through setSearchType
     * and the picker is shown again. It reads ccwMediaSection, which is only set when a CCW
     * section exists, and it is only reached from the CCW section's popup.
     */
    private void showCcwAudioSelectFragment(XEditCcwSearchType type) {
        // The search icon is shown only while the CCW picker is visible, because its click handler
        // reads the CCW picker's type and column id.
        ccwMediaSearchImageView.setVisibility(View.VISIBLE);

        sectionAdapter.setSelectedSectionId(ccwMediaSection.getId());
        sectionAdapter.notifyDataSetChanged();

        getChildFragmentManager().beginTransaction()
            .hide(localAudioSelectFragment)
            .commitAllowingStateLoss();
        localAudioSelectFragment.stopPlayIfNeeded();

        if(getChildFragmentManager().findFragmentByTag("XEditPublicAudioSelectFragment") != null) {
            getChildFragmentManager().beginTransaction()
                .hide(publicAudioSelectFragment)
                .commitAllowingStateLoss();
            publicAudioSelectFragment.stopPlayIfNeeded();
        }

        for (int i = 0; i < thirdPlatformMediaSections.size(); i++) {
            if (getChildFragmentManager().findFragmentByTag("XEditThirdPlatformAudioSelectFragment_" + i) != null) {
                getChildFragmentManager().beginTransaction()
                    .hide(thirdPlatformAudioSelectFragments.get(i))
                    .commitAllowingStateLoss();
            }
        }

        // Arguments are replaced only while the picker is not yet added, so the chosen type, for
        // example PUBLIC, replaces the MINE default from initView.
        if (getChildFragmentManager().findFragmentByTag("XEditCcwAudioSelectFragment") == null) {
            Bundle args = new Bundle();
            args.putSerializable(
                "com.ds.xedit.KEY_CCW_AUDIO_SEARCH_TYPE"
                , type);
            ccwAudioSelectFragment.setArguments(args);
            getChildFragmentManager().beginTransaction()
                .add(R.id.xedit_audio_select_detail_container, ccwAudioSelectFragment, "XEditCcwAudioSelectFragment")
                .commitAllowingStateLoss();
            return;
        }

        // Once the picker is attached, the type is changed through its setter instead of its
        // arguments.
        ccwAudioSelectFragment.setSearchType(type);
        getChildFragmentManager().beginTransaction()
            .show(ccwAudioSelectFragment)
            .commitAllowingStateLoss();
    }

    /**
     * Switches to the public picker, hiding the local picker and any attached CCW and third-party
     * pickers, and stopping playback in the local and CCW ones. The public picker is added on its
     * first visit and only shown after that. It reads publicMediaSection, which is only set when a
     * public section exists.
     */
    private void showPublicAudioSelectFragment() {
        ccwMediaSearchImageView.setVisibility(View.INVISIBLE);

        sectionAdapter.setSelectedSectionId(publicMediaSection.getId());
        sectionAdapter.notifyDataSetChanged();

        getChildFragmentManager().beginTransaction()
            .hide(localAudioSelectFragment)
            .commitAllowingStateLoss();
        localAudioSelectFragment.stopPlayIfNeeded();

        if (getChildFragmentManager().findFragmentByTag("XEditCcwAudioSelectFragment") != null) {
            getChildFragmentManager().beginTransaction()
                .hide(ccwAudioSelectFragment)
                .commitAllowingStateLoss();
            ccwAudioSelectFragment.stopPlayIfNeeded();
        }

        for (int i = 0; i < thirdPlatformMediaSections.size(); i++) {
            if (getChildFragmentManager().findFragmentByTag("XEditThirdPlatformAudioSelectFragment_" + i) != null) {
                getChildFragmentManager().beginTransaction()
                    .hide(thirdPlatformAudioSelectFragments.get(i))
                    .commitAllowingStateLoss();
            }
        }

        // A tag of null means this is the first visit, so the picker is added to the detail
        // container and the method returns without a separate show.
        if (getChildFragmentManager().findFragmentByTag("XEditPublicAudioSelectFragment") == null) {
            getChildFragmentManager().beginTransaction()
                .add(R.id.xedit_audio_select_detail_container, publicAudioSelectFragment, "XEditPublicAudioSelectFragment")
                .commitAllowingStateLoss();
            return;
        }

        getChildFragmentManager().beginTransaction()
            .show(publicAudioSelectFragment)
            .commitAllowingStateLoss();
    }

    /**
     * Switches to the third-party picker whose section id matches the one clicked; every other
     * attached third-party picker is hidden in the same loop. The local picker is always hidden,
     * and the CCW and public pickers are hidden if attached, with playback stopped in those three
     * but not in the third-party ones.
     */
    private void showThirdPlatformAudioSelectFragment(XEditMediaSection mediaSection) {
        ccwMediaSearchImageView.setVisibility(View.INVISIBLE);

        sectionAdapter.setSelectedSectionId(mediaSection.getId());
        sectionAdapter.notifyDataSetChanged();

        getChildFragmentManager().beginTransaction()
            .hide(localAudioSelectFragment)
            .commitAllowingStateLoss();
        localAudioSelectFragment.stopPlayIfNeeded();

        if (getChildFragmentManager().findFragmentByTag("XEditCcwAudioSelectFragment") != null) {
            getChildFragmentManager().beginTransaction()
                .hide(ccwAudioSelectFragment)
                .commitAllowingStateLoss();
            ccwAudioSelectFragment.stopPlayIfNeeded();
        }

        if (getChildFragmentManager().findFragmentByTag("XEditPublicAudioSelectFragment") != null) {
            getChildFragmentManager().beginTransaction()
                .hide(publicAudioSelectFragment)
                .commitAllowingStateLoss();
            publicAudioSelectFragment.stopPlayIfNeeded();
        }

        for (int i = 0; i < thirdPlatformMediaSections.size(); i++) {
            // For example, with third-party sections of id 5 at index 0 and id 7 at index 1, a
            // click on 7 hides index 0 if it is attached, then adds index 1 under the tag ending
            // in _1 on its first visit, or shows it on later visits.
            if (thirdPlatformMediaSections.get(i).getId() == mediaSection.getId()) {
                if (getChildFragmentManager().findFragmentByTag("XEditThirdPlatformAudioSelectFragment_" + i) == null) {
                    getChildFragmentManager().beginTransaction()
                        .add(R.id.xedit_audio_select_detail_container, thirdPlatformAudioSelectFragments.get(i), "XEditThirdPlatformAudioSelectFragment_" + i)
                        .commitAllowingStateLoss();
                    continue;
                }

                getChildFragmentManager().beginTransaction()
                    .show(thirdPlatformAudioSelectFragments.get(i))
                    .commitAllowingStateLoss();
                continue;
            }

            if (getChildFragmentManager().findFragmentByTag("XEditThirdPlatformAudioSelectFragment_" + i) != null) {
                getChildFragmentManager().beginTransaction()
                    .hide(thirdPlatformAudioSelectFragments.get(i))
                    .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Adds the item to the selected strip, then rewrites the confirm label as "完成(n)" with the new
     * count and recomputes the duration label; every picker's select callback ends up here.
     */
    private void audioSelected(XEditMedia media) {
        selectedAdapter.addMedia(media);
        sureTextView.setText("完成(" + selectedAdapter.getData().size() + ")");
        updateSelectedTotalDuration();
    }

    /**
     * The reverse of audioSelected: the item is removed through the adapter, and the same two
     * labels are rebuilt from the adapter's new state.
     */
    private void audioUnselected(XEditMedia media) {
        selectedAdapter.removeMedia(media);
        sureTextView.setText("完成(" + selectedAdapter.getData().size() + ")");
        updateSelectedTotalDuration();
    }

    /**
     * Adds up getDuration over the whole selection and formats the sum as minutes and seconds. For
     * example, items of 90000 and 45000 give 135000 ms before formatting; an empty selection gives
     * 0.
     */
    private void updateSelectedTotalDuration() {
        long totalDuration = 0;
        for (XEditMedia audio : selectedAdapter.getData()) {
            totalDuration += audio.getDuration();
        }
        totalDurationTextView.setText(StringUtil.parseMMSSFromMilliseconds(totalDuration));
    }

    /**
     * Runs the whole confirm pipeline on a worker thread: it reads the project size and download
     * settings, groups the selection by source with filterMedias, and then starts one query for
     * CCW, one for public and one for each third-party section that was found. Each query reports
     * to a shared counting callback, which calls the caller's callback once, on the main thread,
     * after the last query has reported. A grouping error is reported at once, and no query is
     * started.
     */
    private void downloadMediasIfNeeded(XEditBaseApiCallBack<Void> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseApiCallBack<Void>>(callBack) {
            @Override
            public void run(XEditBaseApiCallBack<Void> callBack) {
                // 获取工程分辨率
                Size projectSize = XEditEngine.getInstance().getCurrentProjectSize();
                float projectMaxLength = Math.max(projectSize.getWidth(), projectSize.getHeight());
                float projectMinLength = Math.min(projectSize.getWidth(), projectSize.getHeight());

                // 获取自动下载配置信息
                boolean mediaDownloadEnabled = XEditSettingParamUtil.getMediaDownloadEnabled(context);
                long mediaDownloadByteSize = XEditSettingParamUtil.getMediaDownloadByteSize(context);

                // 过滤素材
                List<String> ccwMediaIds = new ArrayList<>();
                List<String> publicMediaIds = new ArrayList<>();
                HashMap<XEditMediaSection, List<String>> thirdPartyMediaIds = new HashMap<>();
                XEditApiError filterError = filterMedias(ccwMediaIds, publicMediaIds, thirdPartyMediaIds);
                // A grouping error is posted to the main thread, and the method returns before any
                // counter exists, so the caller receives a single failure.
                if (filterError != null) {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(callBack, filterError) {
                        @Override
                        public void run(Object[] params) {
                            ((XEditBaseApiCallBack<Void>) params[0]).onFailure((XEditApiError) params[1]);
                        }
                    });
                    return;
                }

                // 查询素材
                int totalQueryCount = thirdPartyMediaIds.keySet().size() + 2; // CCW和公开素材库各查询一次，每个第三方素材库单独查询一次
                // The atomic counter and first-error holder let completions from different threads
                // update them without races.
                AtomicInteger queryComplectedCount = new AtomicInteger(0);
                AtomicReference<XEditApiError> queryError = new AtomicReference<>(null);
                // The caller's callback is carried in params[0], so the completion logic can hand
                // it to the main-thread runnable.
                XEditBaseApiCallBack<Void> queryCallBack = new XEditBaseApiCallBack<Void>(callBack) {
                    @Override
                    public void onSuccess(Void response) {
                        // Only the completion that brings the count to the total reports to the
                        // caller, on the main thread. The outer callback therefore runs once, and
                        // fails if any query failed.
                        if (queryComplectedCount.incrementAndGet() == totalQueryCount) {
                            XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[0];
                            XEditApiError queryFailure = queryError.get();
                            if (queryFailure != null) {
                                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(callBack, queryFailure) {
                                    @Override
                                    public void run(Object[] params) {
                                        ((XEditBaseApiCallBack<Void>) params[0]).onFailure((XEditApiError) params[1]);
                                    }
                                });
                                return;
                            }
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<XEditBaseApiCallBack<Void>>(callBack) {
                                @Override
                                public void run(XEditBaseApiCallBack<Void> callBack) {
                                    callBack.onSuccess(null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // Same counting as onSuccess: the first failure is kept and reaches the
                        // caller at the last completion.
                        queryError.compareAndSet(null, error);
                        if (queryComplectedCount.incrementAndGet() == totalQueryCount) {
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(params[0], queryError.get()) {
                                @Override
                                public void run(Object[] params) {
                                    XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[0];
                                    XEditApiError error = (XEditApiError) params[1];

                                    callBack.onFailure(error);
                                }
                            });
                        }
                    }
                };
                // The queries are started one after another without waiting; an empty list
                // completes at once and synchronously, and the others complete whenever their
                // service callbacks arrive.
                queryCcwMedias(projectSize, ccwMediaIds, mediaDownloadEnabled, mediaDownloadByteSize, queryCallBack);
                queryPublicMedias(projectSize, publicMediaIds, mediaDownloadEnabled, mediaDownloadByteSize, queryCallBack);
                Iterator<Map.Entry<XEditMediaSection, List<String>>> iterator = thirdPartyMediaIds.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<XEditMediaSection, List<String>> entry = iterator.next();
                    XEditMediaSection mediaSection = entry.getKey();
                    List<String> mediaIds = entry.getValue();
                    // Each third-party section is queried with its own id list; the map iteration
                    // order does not matter, because only the total count is checked.
                    queryThirdPlatformMedias(projectSize, mediaSection, mediaIds, mediaDownloadEnabled, mediaDownloadByteSize, queryCallBack);
                }
            }
        });
    }

    /**
     * Splits the selection by source. Local items are registered in the media manager at once.
     * Remote items whose full id is not yet in the manager are added, without duplicates and with
     * their prefix removed, to the CCW list, the public list, or the list of the third-party
     * section whose scheme begins the id. It returns null on success, or an error for the first
     * third-party item that no section scheme matches.
     */
    private XEditApiError filterMedias(List<String> ccwMediaIds, List<String> publicMediaIds, HashMap<XEditMediaSection, List<String>> thirdPartyMediaIds) {
        for (XEditMedia media : selectedAdapter.getData()) {
            boolean foundSection = false;
            switch (media.getSource()) {
                case LOCAL: {
                    XEditMediaManager.getInstance().addOrUpdate(media);
                }
                break;
                case CCW: {
                    if (XEditMediaManager.getInstance().search(media.getId()) == null) {
                        String id = media.getId().replace("ccw://", "");
                        if (!ccwMediaIds.contains(id)) {
                            ccwMediaIds.add(id);
                        }
                    }
                }
                break;
                case PUBLIC: {
                    if (XEditMediaManager.getInstance().search(media.getId()) == null) {
                        String id = media.getId().replace("ccw://jszs/", "");
                        if (!publicMediaIds.contains(id)) {
                            publicMediaIds.add(id);
                        }
                    }
                }
                break;
                case THIRD: {
                    String id = media.getId();
                    // The first section whose scheme begins the id wins, so the order of
                    // thirdPlatformMediaSections decides ties if one scheme is a prefix of
                    // another.
                    Iterator<XEditMediaSection> iterator = thirdPlatformMediaSections.iterator();
                    while (iterator.hasNext()) {
                        XEditMediaSection mediaSection = iterator.next();
                        if (id.startsWith(mediaSection.getScheme())) {
                            foundSection = true;

                            // The section's list is put into the map even when the item is already
                            // cached, so that section still counts toward totalQueryCount and
                            // later reports an empty success.
                            List<String> mediaIds = thirdPartyMediaIds.get(mediaSection);
                            if (mediaIds == null) {
                                mediaIds = new ArrayList<>();
                                thirdPartyMediaIds.put(mediaSection, mediaIds);
                            }
                            if (XEditMediaManager.getInstance().search(id) == null) {
                                // The scheme is removed from the id before it is collected, so the
                                // query is sent bare ids.
                                id = id.replace(mediaSection.getScheme(), "");
                                if (!mediaIds.contains(id)) {
                                    mediaIds.add(id);
                                }
                                thirdPartyMediaIds.put(mediaSection, mediaIds);
                            }
                            break;
                        }
                    }

                    if (!foundSection) {
                        // The position in the message is the 1-based position from indexOf.
                        return new XEditApiError(0, "没有找到第" + (selectedAdapter.getData().indexOf(media) + 1) + "个素材所属的素材库");
                    }
                }
                break;
                // Sources other than the four listed are neither registered nor queried.
                default:
            }
        }
        return null;
    }

    /**
     * Fetches CCW items by bare id. An empty list reports success at once so the shared counter
     * still advances. Otherwise the response must have the same size as the request; the returned
     * items then replace the selected entries with equal ids, and they are passed to
     * downloadMedias, which reports to the callback.
     */
    private void queryCcwMedias(Size projectSize, List<String> mediaIds, boolean mediaDownloadEnabled, long mediaDownloadByteSize, XEditBaseApiCallBack<Void> callBack) {
        if (mediaIds == null || mediaIds.size() <= 0) {
            callBack.onSuccess(null);
            return;
        }

        // The arguments are passed through the callback's constructor and read back from params by
        // position, so their order here must match the indexes used in onSuccess and onFailure.
        XEditServiceManager.getInstance().getService().queryCcwMedias(projectSize, mediaIds, false, new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, mediaIds, mediaDownloadEnabled, mediaDownloadByteSize, callBack) {
            @Override
            public void onSuccess(List<XEditMedia> response) {
                Size projectSize = (Size) params[0];
                List<String> mediaIds = (List<String>) params[1];
                boolean mediaDownloadEnabled = (boolean) params[2];
                long mediaDownloadByteSize = (long) params[3];
                XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[4];

                // Only the counts are compared: any shortfall, for example 2 items returned for 3
                // ids, fails the whole CCW group.
                if (response.size() != mediaIds.size()) {
                    callBack.onFailure(new XEditApiError(0, "没有查询到部分所选的网络素材"));
                    return;
                }

                // 替换素材列表
                for (XEditMedia media : response) {
                    // Each match is replaced in place in the adapter's list, so the event posted
                    // at confirm carries the fetched objects.
                    for (XEditMedia oldMedia : selectedAdapter.getData()) {
                        if (oldMedia.getId().equals(media.getId())) {
                            selectedAdapter.getData().set(selectedAdapter.getData().indexOf(oldMedia), media);
                        }
                    }
                }

                // 下载素材
                downloadMedias(projectSize, response, mediaDownloadEnabled, mediaDownloadByteSize, callBack);
            }

            @Override
            public void onFailure(XEditApiError error) {
                // Any service failure is passed straight to the counting callback, where it is
                // kept as the first error if none came before it.
                XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[4];
                callBack.onFailure(error);
            }
        });
    }

    /**
     * Does the same work as queryCcwMedias for the public library: an immediate success when there
     * are no ids, a count check, replacement in place, and then downloadMedias.
     */
    private void queryPublicMedias(Size projectSize, List<String> mediaIds, boolean mediaDownloadEnabled, long mediaDownloadByteSize, XEditBaseApiCallBack<Void> callBack) {
        if (mediaIds == null || mediaIds.size() <= 0) {
            callBack.onSuccess(null);
            return;
        }

        XEditServiceManager.getInstance().getService().queryPublicMedias(projectSize, mediaIds, false, new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, mediaIds, mediaDownloadEnabled, mediaDownloadByteSize, callBack) {
            @Override
            public void onSuccess(List<XEditMedia> response) {
                Size projectSize = (Size) params[0];
                List<String> mediaIds = (List<String>) params[1];
                boolean mediaDownloadEnabled = (boolean) params[2];
                long mediaDownloadByteSize = (long) params[3];
                XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[4];

                // For example, 3 requested ids and 2 returned items fail this group, and the
                // counting callback keeps that error if it is the first.
                if (response.size() != mediaIds.size()) {
                    callBack.onFailure(new XEditApiError(0, "没有查询到部分所选的网络素材"));
                    return;
                }

                // 替换素材列表
                for (XEditMedia media : response) {
                    for (XEditMedia oldMedia : selectedAdapter.getData()) {
                        if (oldMedia.getId().equals(media.getId())) {
                            selectedAdapter.getData().set(selectedAdapter.getData().indexOf(oldMedia), media);
                        }
                    }
                }

                // 下载素材
                downloadMedias(projectSize, response, mediaDownloadEnabled, mediaDownloadByteSize, callBack);
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[4];
                callBack.onFailure(error);
            }
        });
    }

    /**
     * Does the same work as queryCcwMedias for one third-party section, and also passes that
     * section's api and scheme to the service so it can query the matching library.
     */
    private void queryThirdPlatformMedias(Size projectSize, XEditMediaSection mediaSection, List<String> mediaIds, boolean mediaDownloadEnabled, long mediaDownloadByteSize, XEditBaseApiCallBack<Void> callBack) {
        if (mediaIds == null || mediaIds.size() <= 0) {
            callBack.onSuccess(null);
            return;
        }

        XEditServiceManager.getInstance().getService().queryThirdPlatformMedias(projectSize, mediaSection.getApi(), mediaSection.getScheme(), mediaIds, false, new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, mediaIds, mediaDownloadEnabled, mediaDownloadByteSize, callBack) {
            @Override
            public void onSuccess(List<XEditMedia> response) {
                Size projectSize = (Size) params[0];
                List<String> mediaIds = (List<String>) params[1];
                boolean mediaDownloadEnabled = (boolean) params[2];
                long mediaDownloadByteSize = (long) params[3];
                XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[4];

                // The same all-or-nothing count check applies to each third-party section on its
                // own.
                if (response.size() != mediaIds.size()) {
                    callBack.onFailure(new XEditApiError(0, "没有查询到部分所选的网络素材"));
                    return;
                }

                // 替换素材列表
                for (XEditMedia media : response) {
                    for (XEditMedia oldMedia : selectedAdapter.getData()) {
                        if (oldMedia.getId().equals(media.getId())) {
                            selectedAdapter.getData().set(selectedAdapter.getData().indexOf(oldMedia), media);
                        }
                    }
                }

                // 下载素材
                downloadMedias(projectSize, response, mediaDownloadEnabled, mediaDownloadByteSize, callBack);
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[4];
                callBack.onFailure(error);
            }
        });
    }

    /**
     * On a worker thread, decides for each fetched item whether to download it. Only AUDIO items
     * are downloaded, and only when the download setting is on. The item's own size, url and path
     * are used unless a version matches the project's longer and shorter sides. An item is
     * downloaded when that size is within the limit and no file exists yet at the path. Every
     * other item is registered in the media manager at once; downloaded ones are registered only
     * after downloadFiles succeeds.
     */
    private void downloadMedias(Size projectSize, List<XEditMedia> medias, boolean mediaDownloadEnabled, long mediaDownloadByteSize, XEditBaseApiCallBack<Void> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(projectSize, medias, mediaDownloadEnabled, mediaDownloadByteSize, callBack) {
            @Override
            public void run(Object[] args) {
                Size projectSize = (Size) args[0];
                List<XEditMedia> medias = (List<XEditMedia>) args[1];
                boolean mediaDownloadEnabled = (boolean) args[2];
                long mediaDownloadByteSize = (long) args[3];
                XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) args[4];

                // Using the longer and shorter sides makes the match ignore orientation: a
                // 1920x1080 project matches versions with 1920 and 1080 whether they were made for
                // landscape or portrait.
                float projectMaxLength = Math.max(projectSize.getWidth(), projectSize.getHeight());
                float projectMinLength = Math.min(projectSize.getWidth(), projectSize.getHeight());
                List<XEditMedia> downloadMedias = new ArrayList<>();
                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadPaths = new ArrayList<>();
                for (XEditMedia media : medias) {
                    boolean needDownload = false;
                    String url = media.getUrl();
                    String path = media.getPath();
                    if (media.getType() == XEditMedia.Type.AUDIO && mediaDownloadEnabled) {
                        // 获取与工程分辨率匹配的素材版本
                        long versionByteSize = media.getByteSize();
                        for (XEditMedia.Version version : media.getVersions()) {
                            // The first version whose sides equal the project's is used, and its
                            // size, url and path replace the item's defaults.
                            if (version.getProjectMaxLength() == projectMaxLength && version.getProjectMinLength() == projectMinLength) {
                                versionByteSize = version.getByteSize();
                                url = version.getUrl();
                                path = version.getPath();
                                break;
                            }
                        }

                        // A size equal to the limit still counts as downloadable; for example,
                        // with a 10485760-byte limit, an 8000000-byte version is downloaded and a
                        // 12000000-byte one is not.
                        if (versionByteSize <= mediaDownloadByteSize) {
                            needDownload = true;
                        }
                    }

                    if (needDownload) {
                        // A file that already exists at the chosen path is not fetched again; the
                        // item is only registered.
                        if (new File(path).exists()) {
                            XEditMediaManager.getInstance().addOrUpdate(media);
                            continue;
                        }

                        // The three lists are filled together, so index i in each refers to the
                        // same item, url and target path.
                        downloadMedias.add(media);
                        downloadUrls.add(url);
                        downloadPaths.add(path);
                        continue;
                    }

                    XEditMediaManager.getInstance().addOrUpdate(media);
                }

                // 需要下载的素材在下载成功后才添加到缓存，全部添加完成后再回调
                if (downloadMedias.size() <= 0) {
                    callBack.onSuccess(null);
                    return;
                }
                // The download items and the counting callback go into params[0] and params[1] and
                // are read back by those indexes.
                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadPaths, new XEditBaseApiCallBack<Void>(downloadMedias, callBack) {
                    @Override
                    public void onSuccess(Void response) {
                        // Registration after a successful download is moved onto a worker thread,
                        // and success is reported only after every downloaded item has been
                        // registered.
                        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(params[0], params[1]) {
                            @Override
                            public void run(Object[] args) {
                                List<XEditMedia> medias = (List<XEditMedia>) args[0];
                                XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) args[1];
                                for (XEditMedia media : medias) {
                                    XEditMediaManager.getInstance().addOrUpdate(media);
                                }
                                callBack.onSuccess(null);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseApiCallBack<Void> callBack = (XEditBaseApiCallBack<Void>) params[1];
                        // A download failure is reported with a fixed prefix before the service's
                        // description, so the user can tell it apart from a query failure.
                        callBack.onFailure(new XEditApiError(0, "下载网络素材失败，" + error.getDescription()));
                    }
                });
            }
        });
    }

    /**
     * Dismisses the loading dialog on the main thread: directly when it is already on the main
     * thread, otherwise through a posted runnable. Clearing the field makes a repeated call do
     * nothing.
     */
    private void hideLoading() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            return;
        }

        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The dialog is dismissed here so it does not stay on screen after the view is gone, for
        // example when the activity closes while a query is still running.
        hideLoading();
    }
}
