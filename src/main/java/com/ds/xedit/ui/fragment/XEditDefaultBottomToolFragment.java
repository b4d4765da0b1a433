/*
 * Builds the editor's default bottom toolbar. It has a horizontal row of tool icons, a sub-panel
 * for each of CG, sticker, music, GENERAL, STYLE and PIP that opens over the row, and detail
 * pickers for stickers, effects, filters, recording, covers, watermarks and transitions.
 * onViewCreated fills the tool list, sizes the gaps between icons, looks up every view and wires
 * the click and picker callbacks. User actions are forwarded to the single
 * DefaultBottomToolListener, so the host performs the actual track and project changes. The
 * effect, filter, watermark and transition pickers pair their calls: opening sends stop, a change
 * start and detail-displayed, and completing sends stop, the matching change completed and
 * detail-hidden. The host calls back in through the package-level show, update and reset methods,
 * which rely on the views found in onViewCreated.
 */
package com.ds.xedit.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditDefaultBottomToolAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditCoverManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.widget.XEditAudioRecordView;
import com.ds.xedit.widget.XEditCoverSelectView;
import com.ds.xedit.widget.XEditGeneralTemplateSelectView;
import com.ds.xedit.widget.XEditStickerSelectView;
import com.ds.xedit.widget.XEditStyleTemplateSelectView;
import com.ds.xedit.widget.XEditTransitionTemplateSelectView;
import com.ds.xedit.widget.XEditWatermarkSelectView;

import java.util.ArrayList;
import java.util.List;

//编辑页 - 默认底部工具
public class XEditDefaultBottomToolFragment extends XEditBaseBottomFragment {
    /**
     * Read only in onViewCreated when the tool list is built. A change made through
     * setCoverEnabled after the view exists has no effect until the view is created again.
     */
    private boolean coverEnabled = true;
    public void setCoverEnabled(boolean b) {
        coverEnabled = b;
    }

    /**
     * Set as the very last step of onViewCreated. reset checks it and returns early while the view
     * fields are still unassigned. The show and update methods below do not check it and
     * dereference the views directly, so they must only be called after onViewCreated.
     */
    private boolean viewCreated;
    private RecyclerView toolRecyclerView;
    private XEditDefaultBottomToolAdapter toolAdapter;
    private LinearLayout cgTypeContainer;
    private ImageView cgTypeCloseImageView;
    private LinearLayout cgTypeAddLinearLayout;
    private LinearLayout stickerTypeContainer;
    private ImageView stickerTypeCloseImageView;
    private LinearLayout stickerTypeAddLinearLayout;
    private LinearLayout musicTypeContainer;
    private ImageView musicTypeCloseImageView;
    private LinearLayout musicTypeMusicLinearLayout;
    private LinearLayout musicTypeExtractLinearLayout;
    private LinearLayout musicTypeAudioLinearLayout;
    private LinearLayout musicTypeRecordLinearLayout;
    private LinearLayout generalTypeContainer;
    private ImageView generalTypeCloseImageView;
    private LinearLayout generalTypeAddLinearLayout;
    private LinearLayout styleTypeContainer;
    private ImageView styleTypeCloseImageView;
    private LinearLayout styleTypeAddLinearLayout;
    private LinearLayout pipTypeContainer;
    private ImageView pipTypeCloseImageView;
    private LinearLayout pipTypeAddLinearLayout;
    private XEditStickerSelectView stickerSelectView;
    private XEditAudioRecordView audioRecordView;
    private XEditGeneralTemplateSelectView generalSelectView;
    private XEditStyleTemplateSelectView styleSelectView;
    private XEditCoverSelectView coverSelectView;
    private XEditWatermarkSelectView watermarkSelectView;
    private XEditTransitionTemplateSelectView transitionTemplateSelectView;

    /**
     * Every call into the listener is guarded by a null check. With no listener the fragment still
     * opens and closes its panels, reports nothing, and queryCovers finds no project.
     */
    private DefaultBottomToolListener toolListener;
    void setToolListener(DefaultBottomToolListener defaultBottomToolListener) {
        toolListener = defaultBottomToolListener;
    }

    /**
     * Unfold and Hide calls mirror the opening and closing of the sub-panels. ChangeStart and
     * ChangeCompleted bracket an effect, watermark or transition picker session.
     * DetailToolDisplayed and DetailToolHidden bracket any detail picker.
     * onDefaultBottomToolGetProject is the only method that returns a value, and only queryCovers
     * uses it.
     */
    public interface DefaultBottomToolListener {
        void onDefaultBottomToolMainTrackLayersShouldUnfold();
        void onDefaultBottomToolCGTracksShouldUnfold();
        void onDefaultBottomToolPipTracksShouldUnfold();
        void onDefaultBottomToolAudioTracksShouldUnfold();
        void onDefaultBottomToolMainTrackLayersShouldHide();
        void onDefaultBottomToolCGTracksShouldHide();
        void onDefaultBottomToolPipTracksShouldHide();
        void onDefaultBottomToolAudioTracksShouldHide();
        void onDefaultBottomToolAddAICGClipClicked();
        void onDefaultBottomToolAddCGClipClicked();
        void onDefaultBottomToolAddPipClicked();
        void onDefaultBottomToolAddMusicClicked();
        void onDefaultBottomToolExtractClicked();
        void onDefaultBottomToolAddAudioClicked();
        void onDefaultBottomToolAddLocalStickerClicked();
        void onDefaultBottomToolAddStickerClicked(XEditStickerTemplate stickerTemplate);
        void onDefaultBottomToolAddStickerCompleted();
        void onDefaultBottomToolEffectChangeStart();
        void onDefaultBottomToolEffectChangeCompleted();
        void onDefaultBottomToolEffectChanged(XEditFilterTemplate effectTemplate);
        void onDefaultBottomToolCoverCaptureClicked();
        void onDefaultBottomToolCoverChanged(String coverPath);
        void onDefaultBottomToolDetailToolDisplayed();
        void onDefaultBottomToolDetailToolHidden();
        void onDefaultBottomToolShouldStop();
        void onDefaultBottomToolTransitionChangeStart(XEditClipSource clipSource);
        void onDefaultBottomToolTransitionChangeCompleted();
        void onDefaultBottomToolTransitionChanged(XEditFilterTemplate filterTemplate, long duration);
        void onDefaultBottomToolTransitionDurationChanged(long duration);
        void onDefaultBottomToolTransitionApplyAllClicked(XEditClipSource clipSource);
        void onDefaultBottomToolAddLocalWatermarkClicked();
        void onDefaultBottomToolAddWatermarkClicked(XEditWatermarkTemplate watermarkTemplate, XEditWatermarkTemplate.Config config);
        void onDefaultBottomToolUsingWatermarkClicked(XEditWatermarkSource watermarkSource);
        void onDefaultBottomToolWatermarkChangeStart();
        void onDefaultBottomToolWatermarkChangeCompleted();
        void onDefaultBottomToolAudioRecordBegin(String fileName);
        void onDefaultBottomToolAudioRecordEnd();
        void onDefaultBottomToolAudioRecordSuccess(XEditAudioRecord record);
        XEditProject onDefaultBottomToolGetProject();
    }


    /**
     * Refilled in each onViewCreated, in display order, and then handed to the adapter.
     */
    private List<DefaultBottomToolType> defaultTools = new ArrayList<>();

    /**
     * Each constant is one icon in the toolbar row. The row order comes from the order in which
     * onViewCreated adds the constants, not from the declaration order here.
     */
    public enum DefaultBottomToolType {
        CG, MUSIC, STICKER, GENERAL, STYLE, COVER, AI, PIP, WATERMARK;

        /**
         * Label shown under the icon. All nine constants have a case, so the trailing empty-string
         * return is not reached; Java still requires a return after a switch on an enum.
         */
        public String getName() {
            switch (this) {
                case CG: return "字幕";
                case AI: return "AI字幕";
                case MUSIC: return "音乐";
                case STICKER: return "贴纸";
                case GENERAL: return "特效";
                case STYLE: return "滤镜";
                case PIP: return "画中画";
                case COVER: return "封面";
                case WATERMARK: return "水印";
            }
            return "";
        }
        /**
         * Icon resource for the row item. Every constant is covered, so the final return of 0 is
         * only there to satisfy the compiler.
         */
        public int getRes() {
            switch (this) {
                case CG: return R.mipmap.xedit_icon_default_tool_type_cg;
                case AI: return R.mipmap.xedit_icon_default_tool_type_cg_ai;
                case MUSIC: return R.mipmap.xedit_icon_default_tool_type_music;
                case STICKER: return R.mipmap.xedit_icon_default_tool_type_sticker;
                case GENERAL: return R.mipmap.xedit_icon_default_tool_type_general;
                case STYLE: return R.mipmap.xedit_icon_default_tool_type_style;
                case PIP: return R.mipmap.xedit_icon_default_tool_type_pip;
                case COVER: return R.mipmap.xedit_icon_default_tool_type_cover;
                case WATERMARK: return R.mipmap.xedit_icon_default_tool_type_watermark;
            }
            return 0;
        }
    }

    /**
     * super runs first so the base container is prepared before the toolbar layout is added.
     * Because no parent is passed to inflate, the layout's root layout_ attributes are not
     * applied, and the FrameLayout supplies its default params in addView.
     */
    @Override
    protected void setBottomContentView(FrameLayout container) {
        super.setBottomContentView(container);

        View view = LayoutInflater.from(context).inflate(R.layout.xedit_default_bottom_tool_layout, null);
        container.addView(view);
    }

    /**
     * The ids looked up here belong to the layout added in setBottomContentView. The method sets
     * up the row first, then the sub-panels, then the pickers, and marks viewCreated only after
     * all fields are assigned.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolRecyclerView = view.findViewById(R.id.xedit_default_bottom_tool_main_rv);
        // Horizontal and not reversed, so the first entry of defaultTools appears at the start
        // edge.
        toolRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        toolRecyclerView.setClipToPadding(true);

        // The list field outlives the view. Without this clear, a second onViewCreated would
        // append a duplicate set of tools.
        defaultTools.clear();
        defaultTools.add(DefaultBottomToolType.CG);
        // AI is placed directly after CG, and only when the service flag is set. With both
        // optional tools the row has nine entries; with neither it has seven.
        if (XEditServiceManager.getInstance().getService().isAITransitionEnabled()) {
            defaultTools.add(DefaultBottomToolType.AI);
        }
        defaultTools.add(DefaultBottomToolType.MUSIC);
        defaultTools.add(DefaultBottomToolType.STICKER);
        defaultTools.add(DefaultBottomToolType.GENERAL);
        defaultTools.add(DefaultBottomToolType.STYLE);
        defaultTools.add(DefaultBottomToolType.PIP);
        // COVER is included only when setCoverEnabled(false) was not called before the view was
        // created.
        if (coverEnabled) {
            defaultTools.add(DefaultBottomToolType.COVER);
        }
        defaultTools.add(DefaultBottomToolType.WATERMARK);

        toolAdapter = new XEditDefaultBottomToolAdapter();
        // Each case opens the matching sub-panel and asks the host to unfold the related tracks.
        // The container fields used here are assigned further down this method, which works
        // because clicks can only arrive after onViewCreated returns.
        toolAdapter.setOnItemClickListener(new XEditDefaultBottomToolAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(DefaultBottomToolType toolType) {
                switch (toolType) {
                    case CG: {
                        cgTypeContainer.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onDefaultBottomToolCGTracksShouldUnfold();
                        }
                        break;
                    }
                    // AI has no sub-panel; the click is forwarded straight to the host.
                    case AI: {
                        if (toolListener != null) {
                            toolListener.onDefaultBottomToolAddAICGClipClicked();
                        }
                        break;
                    }
                    case MUSIC: {
                        musicTypeContainer.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onDefaultBottomToolAudioTracksShouldUnfold();
                        }
                        break;
                    }
                    // STICKER unfolds the CG tracks, the same as CG, and its close button hides
                    // those same tracks.
                    case STICKER: {
                        stickerTypeContainer.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onDefaultBottomToolCGTracksShouldUnfold();
                        }
                        break;
                    }
                    // GENERAL and STYLE both unfold the main track layers. Their close buttons
                    // both hide them.
                    case GENERAL: {
                        generalTypeContainer.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onDefaultBottomToolMainTrackLayersShouldUnfold();
                        }
                        break;
                    }
                    case STYLE: {
                        styleTypeContainer.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onDefaultBottomToolMainTrackLayersShouldUnfold();
                        }
                        break;
                    }
                    case PIP: {
                        pipTypeContainer.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onDefaultBottomToolPipTracksShouldUnfold();
                        }
                        break;
                    }
                    // Covers are reloaded on every opening, so the list reflects the project at
                    // that moment. No listener call is made here, and isShowingDetailTool does not
                    // check this view.
                    case COVER: {
                        queryCovers();
                        coverSelectView.updateCovers(covers);
                        coverSelectView.setVisibility(View.VISIBLE);
                        break;
                    }
                    // The list of watermarks in use is refreshed before the picker becomes
                    // visible. The calls go stop, change start, then displayed, mirroring the
                    // stop, completed, hidden order in onWatermarkSelectCompleted.
                    case WATERMARK: {
                        watermarkSelectView.updateUsingWatermarks();
                        watermarkSelectView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onDefaultBottomToolShouldStop();
                            toolListener.onDefaultBottomToolWatermarkChangeStart();
                            toolListener.onDefaultBottomToolDetailToolDisplayed();
                        }
                        break;
                    }
                }
            }
        });

        // Splits the width left over after n icons of 55dp into n+1 equal gaps, and clamps the
        // result to 0 when the icons overflow the screen. For example, with a width of 1080 px, 8
        // tools and dp2px(55) returning 110, the result is (1080 - 880) / 9 = 22.2, which rounds
        // to 22.
        int itemOffset = Math.max(0, Math.round((context.getResources().getDisplayMetrics().widthPixels - defaultTools.size() * PixelUtil.dp2px(context, 55)) / (defaultTools.size() + 1f)));
        // The same offset is passed as the third constructor argument and as the start offset.
        // This matches the n+1 divisor above: one gap before the first icon plus one per icon.
        XEditBaseItemOffsetDecoration offsetDecoration = new XEditBaseItemOffsetDecoration(0, 0, itemOffset, 0);
        offsetDecoration.setStartOffset(itemOffset);
        toolRecyclerView.addItemDecoration(offsetDecoration);

        // The adapter is filled before it is attached, so the first layout pass already has every
        // tool.
        toolAdapter.update(defaultTools, false);
        toolRecyclerView.setAdapter(toolAdapter);

        // Each sub-panel has a close button and one or more add controls. Close notifies the host
        // first and then hides the panel.
        cgTypeContainer = view.findViewById(R.id.xedit_default_bottom_tool_cg_type_container_ll);
        cgTypeCloseImageView = view.findViewById(R.id.xedit_default_bottom_tool_cg_type_close_iv);
        cgTypeCloseImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolCGTracksShouldHide();
                }
                cgTypeContainer.setVisibility(View.GONE);
            }
        });
        cgTypeAddLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_cg_type_add_ll);
        // Adding a CG clip is left entirely to the host; the panel stays open.
        cgTypeAddLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddCGClipClicked();
                }
            }
        });

        stickerTypeContainer = view.findViewById(R.id.xedit_default_bottom_tool_sticker_type_container_ll);
        stickerTypeCloseImageView = view.findViewById(R.id.xedit_default_bottom_tool_sticker_type_close_iv);
        stickerTypeCloseImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolCGTracksShouldHide();
                }
                stickerTypeContainer.setVisibility(View.GONE);
            }
        });
        stickerTypeAddLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_sticker_type_add_ll);
        // Opens the sticker picker on top of the panel and reports it as displayed. Unlike the
        // effect pickers, it does not stop playback or send a change start.
        stickerTypeAddLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                stickerSelectView.setVisibility(View.VISIBLE);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolDetailToolDisplayed();
                }
            }
        });

        // The music panel has four actions. Three of them only forward to the host; record opens
        // the in-place recorder.
        musicTypeContainer = view.findViewById(R.id.xedit_default_bottom_tool_music_type_container_ll);
        musicTypeCloseImageView = view.findViewById(R.id.xedit_default_bottom_tool_music_type_close_iv);
        musicTypeCloseImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAudioTracksShouldHide();
                }
                musicTypeContainer.setVisibility(View.GONE);
            }
        });
        musicTypeMusicLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_music_type_music_ll);
        musicTypeMusicLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddMusicClicked();
                }
            }
        });
        musicTypeExtractLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_music_type_extract_ll);
        musicTypeExtractLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolExtractClicked();
                }
            }
        });
        musicTypeAudioLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_music_type_audio_ll);
        musicTypeAudioLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddAudioClicked();
                }
            }
        });
        musicTypeRecordLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_music_type_record_ll);
        // Recording happens in audioRecordView inside this fragment. The host only hears about it
        // through the AudioRecord callbacks wired further down.
        musicTypeRecordLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                audioRecordView.setVisibility(View.VISIBLE);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolDetailToolDisplayed();
                }
            }
        });

        generalTypeContainer = view.findViewById(R.id.xedit_default_bottom_tool_general_type_container_ll);
        generalTypeCloseImageView = view.findViewById(R.id.xedit_default_bottom_tool_general_type_close_iv);
        generalTypeCloseImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolMainTrackLayersShouldHide();
                }
                generalTypeContainer.setVisibility(View.GONE);
            }
        });
        generalTypeAddLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_general_type_add_ll);
        // Opening the GENERAL picker begins an effect-change bracket.
        // onGeneralTemplateSelectCompleted and reset both close that bracket with stop and change
        // completed.
        generalTypeAddLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                generalSelectView.setVisibility(View.VISIBLE);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolShouldStop();
                    toolListener.onDefaultBottomToolEffectChangeStart();
                    toolListener.onDefaultBottomToolDetailToolDisplayed();
                }
            }
        });

        styleTypeContainer = view.findViewById(R.id.xedit_default_bottom_tool_style_type_container_ll);
        styleTypeCloseImageView = view.findViewById(R.id.xedit_default_bottom_tool_style_type_close_iv);
        styleTypeCloseImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolMainTrackLayersShouldHide();
                }
                styleTypeContainer.setVisibility(View.GONE);
            }
        });
        styleTypeAddLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_style_type_add_ll);
        // The STYLE picker uses the same effect-change bracket as GENERAL, so the host cannot tell
        // the two apart from these calls alone.
        styleTypeAddLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                styleSelectView.setVisibility(View.VISIBLE);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolShouldStop();
                    toolListener.onDefaultBottomToolEffectChangeStart();
                    toolListener.onDefaultBottomToolDetailToolDisplayed();
                }
            }
        });

        pipTypeContainer = view.findViewById(R.id.xedit_default_bottom_tool_pip_type_container_ll);
        pipTypeCloseImageView = view.findViewById(R.id.xedit_default_bottom_tool_pip_type_close_iv);
        pipTypeCloseImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolPipTracksShouldHide();
                }
                pipTypeContainer.setVisibility(View.GONE);
            }
        });
        // Adding a PIP clip is left entirely to the host; the panel stays open.
        pipTypeAddLinearLayout = view.findViewById(R.id.xedit_default_bottom_tool_pip_type_add_ll);
        pipTypeAddLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddPipClicked();
                }
            }
        });

        // From here on, each picker's own listener is bridged to DefaultBottomToolListener.
        stickerSelectView = view.findViewById(R.id.xedit_default_bottom_tool_sticker_view);
        stickerSelectView.setListener(new XEditStickerSelectView.StickerSelectViewListener() {
            @Override
            public void onStickerAddLocalClicked() {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddLocalStickerClicked();
                }
            }

            @Override
            public void onStickerSelected(XEditStickerTemplate stickerTemplate) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddStickerClicked(stickerTemplate);
                }
            }

            @Override
            public void onStickerSelectedCompleted() {
                // Hides the picker and clears its selected id so the previous selection is not
                // carried into the next opening. Then it tells the host the sticker step is
                // complete and the detail tool is hidden, in that order.
                stickerSelectView.setVisibility(View.GONE);
                stickerSelectView.setSelectedStickerTemplateId(null);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddStickerCompleted();
                    toolListener.onDefaultBottomToolDetailToolHidden();
                }
            }
        });

        generalSelectView = view.findViewById(R.id.xedit_default_bottom_tool_general_view);
        generalSelectView.setListener(new XEditGeneralTemplateSelectView.GeneralTemplateViewListener() {
            @Override
            public void onGeneralTemplateSelected(XEditFilterTemplate generalTemplate) {
                // Each selection is forwarded live as an effect change. GENERAL and STYLE share
                // the same host callback.
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolEffectChanged(generalTemplate);
                }
            }

            @Override
            public void onGeneralTemplateSelectCompleted() {
                // Closes the bracket opened by the GENERAL add button: hide, clear selection, then
                // stop, change completed and detail hidden.
                generalSelectView.setVisibility(View.GONE);
                generalSelectView.setSelectedGeneralTemplateId(null);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolShouldStop();
                    toolListener.onDefaultBottomToolEffectChangeCompleted();
                    toolListener.onDefaultBottomToolDetailToolHidden();
                }
            }
        });

        styleSelectView = view.findViewById(R.id.xedit_default_bottom_tool_style_view);
        styleSelectView.setListener(new XEditStyleTemplateSelectView.StyleTemplateViewListener() {
            @Override
            public void onStyleTemplateSelected(XEditFilterTemplate styleTemplate) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolEffectChanged(styleTemplate);
                }
            }

            @Override
            public void onStyleTemplateSelectCompleted() {
                // Same completion sequence as GENERAL, applied to the STYLE picker.
                styleSelectView.setVisibility(View.GONE);
                styleSelectView.setSelectedStyleTemplateId(null);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolShouldStop();
                    toolListener.onDefaultBottomToolEffectChangeCompleted();
                    toolListener.onDefaultBottomToolDetailToolHidden();
                }
            }
        });

        audioRecordView = view.findViewById(R.id.xedit_default_bottom_tool_record_view);
        audioRecordView.setListener(new XEditAudioRecordView.AudioRecordViewListener() {
            @Override
            public void onAudioRecordBegin(String fileName) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAudioRecordBegin(fileName);
                }
            }

            @Override
            public void onAudioRecordEnd() {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAudioRecordEnd();
                }
            }

            @Override
            public void onAudioRecordSuccess(XEditAudioRecord xEditAudioRecord) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAudioRecordSuccess(xEditAudioRecord);
                }
            }

            // stopRecord is called before hiding, so closing the recorder ends any recording in
            // progress before the host is told the detail tool is gone.
            @Override
            public void onAudioRecordCompleted() {
                audioRecordView.stopRecord();
                audioRecordView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolDetailToolHidden();
                }
            }
        });

        coverSelectView = view.findViewById(R.id.xedit_default_bottom_tool_cover_view);
        coverSelectView.setListener(new XEditCoverSelectView.CoverSelectViewListener() {
            @Override
            public void onCoverCaptureClicked() {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolCoverCaptureClicked();
                }
            }

            @Override
            public void onCoverSelected(String coverPath) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolCoverChanged(coverPath);
                }
            }

            // Completing the cover picker only hides it; the host receives no call.
            @Override
            public void onCoverSelectedCompleted() {
                coverSelectView.setVisibility(View.GONE);
            }
        });

        watermarkSelectView = view.findViewById(R.id.xedit_default_bottom_tool_watermark_view);
        watermarkSelectView.setListener(new XEditWatermarkSelectView.WatermarkSelectViewListener() {
            @Override
            public void onWatermarkAddLocalClicked() {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddLocalWatermarkClicked();
                }
            }

            @Override
            public void onWatermarkUsingSelected(XEditWatermarkSource watermarkSource) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolUsingWatermarkClicked(watermarkSource);
                }
            }

            @Override
            public void onWatermarkTemplateClicked(XEditWatermarkTemplate watermarkTemplate, XEditWatermarkTemplate.Config config) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolAddWatermarkClicked(watermarkTemplate, config);
                }
            }

            // Closes the watermark bracket opened in the row click. Unlike the sticker and effect
            // pickers, no selection is cleared here.
            @Override
            public void onWatermarkSelectCompleted() {
                watermarkSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolShouldStop();
                    toolListener.onDefaultBottomToolWatermarkChangeCompleted();
                    toolListener.onDefaultBottomToolDetailToolHidden();
                }
            }
        });

        transitionTemplateSelectView = view.findViewById(R.id.xedit_default_bottom_tool_transition_template_view);
        transitionTemplateSelectView.setListener(new XEditTransitionTemplateSelectView.TransitionTemplateSelectViewListener() {
            @Override
            public void onTransitionTemplateSelected(XEditFilterTemplate transitionTemplate, long duration) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolTransitionChanged(transitionTemplate, duration);
                }
            }

            @Override
            public void onTransitionTemplateDurationChanged(long duration) {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolTransitionDurationChanged(duration);
                }
            }

            // Uses the transitionClipSource field set by updateTransitionSelectedState. Before any
            // transition has been shown, that field is null and null is passed to the host.
            @Override
            public void onTransitionTemplateApplyAllClicked() {
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolTransitionApplyAllClicked(transitionClipSource);
                }
            }

            // Closes the transition bracket opened in showTransitionView: hide, then stop, change
            // completed and detail hidden.
            @Override
            public void onTransitionTemplateSelectCompleted() {
                transitionTemplateSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onDefaultBottomToolShouldStop();
                    toolListener.onDefaultBottomToolTransitionChangeCompleted();
                    toolListener.onDefaultBottomToolDetailToolHidden();
                }
            }
        });

        // Set last so that reset only proceeds once every field above has been assigned.
        viewCreated = true;
    }


    /**
     * Hides every detail picker. For the GENERAL, STYLE, watermark and transition pickers, it
     * sends stop plus the matching change completed only when that picker was open, so a bracket
     * that never started is not closed. The sub-panel containers and the toolbar row are left as
     * they are.
     */
    public void reset() {
        if (!viewCreated) {
            return;
        }
        // The recorder is hidden and then stopped, which is the reverse of onAudioRecordCompleted;
        // no recording callback is sent here.
        audioRecordView.setVisibility(View.GONE);
        audioRecordView.stopRecord();
        stickerSelectView.setVisibility(View.GONE);
        stickerSelectView.setSelectedStickerTemplateId(null);
        // The visibility check must run before the setVisibility(GONE) below, or it would always
        // see GONE and never close an open effect bracket.
        if (generalSelectView.getVisibility() == View.VISIBLE) {
            if (toolListener != null) {
                toolListener.onDefaultBottomToolShouldStop();
                toolListener.onDefaultBottomToolEffectChangeCompleted();
            }
        }
        generalSelectView.setVisibility(View.GONE);
        generalSelectView.setSelectedGeneralTemplateId(null);
        if (styleSelectView.getVisibility() == View.VISIBLE) {
            if (toolListener != null) {
                toolListener.onDefaultBottomToolShouldStop();
                toolListener.onDefaultBottomToolEffectChangeCompleted();
            }
        }
        styleSelectView.setVisibility(View.GONE);
        styleSelectView.setSelectedStyleTemplateId(null);
        coverSelectView.setVisibility(View.GONE);
        // Watermark uses its own change-completed callback rather than the effect one.
        if (watermarkSelectView.getVisibility() == View.VISIBLE) {
            if (toolListener != null) {
                toolListener.onDefaultBottomToolShouldStop();
                toolListener.onDefaultBottomToolWatermarkChangeCompleted();
            }
        }
        watermarkSelectView.setVisibility(View.GONE);
        // Closes an open transition bracket; transitionClipSource keeps its last value.
        if (transitionTemplateSelectView.getVisibility() == View.VISIBLE) {
            if (toolListener != null) {
                toolListener.onDefaultBottomToolShouldStop();
                toolListener.onDefaultBottomToolTransitionChangeCompleted();
            }
        }
        transitionTemplateSelectView.setVisibility(View.GONE);

        // Sent once at the end even when no picker was open. A host calling reset repeatedly
        // therefore receives repeated hidden calls.
        if (toolListener != null) {
            toolListener.onDefaultBottomToolDetailToolHidden();
        }
    }

    /**
     * Each field is null-checked, so calling this before onViewCreated returns false. Only the six
     * pickers are checked; an open cover picker or an open sub-panel alone gives false.
     */
    boolean isShowingDetailTool() {
        if (audioRecordView != null && audioRecordView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (stickerSelectView != null && stickerSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (generalSelectView != null && generalSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (styleSelectView != null && styleSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (watermarkSelectView != null && watermarkSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (transitionTemplateSelectView != null && transitionTemplateSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Only changes visibility. Unlike the row click for CG, the host receives no unfold call.
     */
    void showCGMoreToolView() {
        cgTypeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the music panel without the audio-track unfold call that the MUSIC row click sends.
     */
    void showAudioMoreToolView() {
        musicTypeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the sticker panel without the CG-track unfold call that the STICKER row click sends.
     */
    void showStickerMoreToolView() {
        stickerTypeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The clip whose transition is being edited. The apply-all callback reads it, and it is
     * replaced on each updateTransitionSelectedState.
     */
    private XEditClipSource transitionClipSource;
    /**
     * Selection and duration state are set before the picker becomes visible, so it never shows
     * the previous clip's values. The host then gets stop, change start for this clip, and
     * displayed.
     */
    void showTransitionView(XEditClipSource transitionClipSource) {
        updateTransitionSelectedState(transitionClipSource);
        transitionTemplateSelectView.setVisibility(View.VISIBLE);
        if (toolListener != null) {
            toolListener.onDefaultBottomToolShouldStop();
            toolListener.onDefaultBottomToolTransitionChangeStart(transitionClipSource);
            toolListener.onDefaultBottomToolDetailToolDisplayed();
        }
    }

    /**
     * stickerClipSource must be non-null because its sticker id is read directly. The picker opens
     * with that sticker selected, and no displayed call is sent.
     */
    void updateStickerSelectedState(XEditClipSource stickerClipSource) {
        stickerSelectView.setSelectedStickerTemplateId(stickerClipSource.getStickerId());
        stickerSelectView.setVisibility(View.VISIBLE);
    }

    /**
     * With a null source, the open picker is reset to the empty filter id; GENERAL is checked
     * before STYLE, so only one of them is touched. With a non-null source, only the STYLE and
     * GENERAL effect types open a picker, and any other type changes no view. In every case the
     * host is told a detail tool is displayed, even when no picker ended up visible.
     */
    void updateEffectSelectedState(XEditEffectSource effectSource) {
        if (effectSource == null) {
            if (generalSelectView.getVisibility() == View.VISIBLE) {
                generalSelectView.setSelectedGeneralTemplateId(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID);
                generalSelectView.setVisibility(View.VISIBLE);
            } else if (styleSelectView.getVisibility() == View.VISIBLE) {
                styleSelectView.setSelectedStyleTemplateId(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID);
                styleSelectView.setVisibility(View.VISIBLE);
            }
        } else {
            switch (effectSource.getEffectType()) {
                case STYLE: {
                    styleSelectView.setSelectedStyleTemplateId(effectSource.getFxId());
                    styleSelectView.setVisibility(View.VISIBLE);
                    break;
                }
                case GENERAL: {
                    generalSelectView.setSelectedGeneralTemplateId(effectSource.getFxId());
                    generalSelectView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        if (toolListener != null) {
            toolListener.onDefaultBottomToolDetailToolDisplayed();
        }
    }

    /**
     * Appends a newly added watermark to the in-use list without reloading the whole list.
     */
    void updateWatermarksAdded(XEditWatermarkSource watermarkSource) {
        watermarkSelectView.addNewUsingWatermark(watermarkSource);
    }

    /**
     * Reloads the whole in-use list, the same refresh the WATERMARK row click performs.
     */
    void updateWatermarksState() {
        watermarkSelectView.updateUsingWatermarks();
    }

    /**
     * The clip must be non-null since its transition id is read straight away. The engine provides
     * the largest allowed transition duration and the clip's current duration, passed in that
     * order to the picker.
     */
    void updateTransitionSelectedState(XEditClipSource transitionClipSource) {
        this.transitionClipSource = transitionClipSource;
        transitionTemplateSelectView.setSelectedTransitionTemplateId(this.transitionClipSource.getTransitionId());
        transitionTemplateSelectView.setTransitionTemplateDuration(
                XEditEngine.getInstance().getClipTransitionAllowableMaxDuration(this.transitionClipSource),
                XEditEngine.getInstance().getClipTransitionDuration(this.transitionClipSource));
    }




    /**
     * Replaced by each queryCovers call rather than only refilled, so it always holds the list
     * last returned by XEditCoverManager, or an empty list.
     */
    private List<String> covers = new ArrayList<>();
    /**
     * Reloads the covers and pushes them to the picker without changing its visibility.
     */
    void updateCovers() {
        queryCovers();
        coverSelectView.updateCovers(covers);
    }
    /**
     * Clears the current list first, so with no listener or no project the picker receives an
     * empty list. Otherwise the list is swapped for the project's covers, and each entry equal to
     * the project's cover path is marked selected. For example, covers [a, b] with cover path b
     * selects b; if no entry matches, no selection call is made.
     */
    private void queryCovers() {
        covers.clear();

        XEditProject project = toolListener != null ? toolListener.onDefaultBottomToolGetProject() : null;
        if (project == null) {
            return;
        }

        covers = XEditCoverManager.getCovers(project.getId());
        for (String cover : covers) {
            if (project.getCoverPath() != null && project.getCoverPath().equals(cover)) {
                coverSelectView.setSelectedCover(cover);
            }
        }
    }

}
