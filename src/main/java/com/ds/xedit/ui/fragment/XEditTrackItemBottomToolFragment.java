/*
 * Builds the bottom tool bar for a selected timeline item and routes the user's choices to a
 * listener. setTrackItem picks which tool buttons show and which are greyed out, based on the
 * item's kind and state, and hands both lists to a horizontal RecyclerView adapter. Tapping a tool
 * either sends a one-shot callback or opens one of the stacked detail panels, loading it with the
 * item's current values first. Each panel is hidden again by its own completion callback or by
 * reset, which also sends the matching Completed callbacks. onViewCreated must run before
 * setTrackItem, reset or getPlayRange, since those use views and the adapter bound there without
 * null checks.
 */
package com.ds.xedit.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditSpeedTemplate;
import com.ds.xedit.jni.Border;
import com.ds.xedit.jni.ECompositionMode;
import com.ds.xedit.jni.ESpeedRampingCurveType;
import com.ds.xedit.jni.ImageQuality;
import com.ds.xedit.jni.SpeedRamping;
import com.ds.xedit.ui.adapter.XEditTrackItemBottomToolAdapter;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditClipBeatEditView;
import com.ds.xedit.widget.XEditClipBorderChangeView;
import com.ds.xedit.widget.XEditClipCanvasSelectView;
import com.ds.xedit.widget.XEditClipCompositionChangeView;
import com.ds.xedit.widget.XEditClipEditView;
import com.ds.xedit.widget.XEditClipOpacityChangeView;
import com.ds.xedit.widget.XEditClipQualityChangeView;
import com.ds.xedit.widget.XEditClipRangeChangeView;
import com.ds.xedit.widget.XEditClipSpeedSelectView;
import com.ds.xedit.widget.XEditClipSpeedTemplateEditView;
import com.ds.xedit.widget.XEditClipVoiceSelectView;
import com.ds.xedit.widget.XEditClipVolumeChangeView;
import com.ds.xedit.widget.XEditEnterTemplateSelectView;
import com.ds.xedit.widget.XEditExitTemplateSelectView;
import com.ds.xedit.widget.XEditMultiGeneralTemplateSelectView;
import com.ds.xedit.widget.XEditMultiStyleTemplateSelectView;

import java.util.ArrayList;
import java.util.List;

public class XEditTrackItemBottomToolFragment extends XEditBaseBottomFragment {

    /**
     * Optional receiver of every user action; each call site checks it for null, so without a
     * listener taps only change panel visibility.
     */
    private OnTrackItemBottomToolListener toolListener;

    private ImageView closeImageView;

    /**
     * Horizontal strip of tool buttons; its adapter gets the contents of tools and disableTools.
     */
    private RecyclerView toolRecyclerView;
    /**
     * Created only in onViewCreated; setTrackItem calls it directly, so it needs the view to exist
     * first.
     */
    private XEditTrackItemBottomToolAdapter toolAdapter;
    /**
     * Second-level chooser shown by the ANIMATION tool, with enter and exit rows; the close button
     * hides this first before anything else.
     */
    private RelativeLayout animationTypeContainer;
    private LinearLayout animationTypeEnterLinearLayout;
    private LinearLayout animationTypeExitLinearLayout;
    /**
     * Each detail panel below is found in onViewCreated and shown by a tool tap. Its own
     * completion callback or reset hides it again. isShowingDetailTool checks their visibility.
     */
    private XEditClipEditView clipEditView;
    private XEditMultiGeneralTemplateSelectView generalTemplateSelectView;
    private XEditMultiStyleTemplateSelectView styleTemplateSelectView;
    private XEditEnterTemplateSelectView enterTemplateSelectView;
    private XEditExitTemplateSelectView exitTemplateSelectView;
    private XEditClipSpeedSelectView clipSpeedSelectView;
    /**
     * Opens over the speed select panel without hiding it, so the speed panel stays VISIBLE
     * underneath while a curve is being edited.
     */
    private XEditClipSpeedTemplateEditView clipSpeedTemplateEditView;
    private XEditClipVolumeChangeView clipVolumeChangeView;
    private XEditClipQualityChangeView clipQualityChangeView;
    private XEditClipCanvasSelectView clipCanvasSelectView;
    private XEditClipBeatEditView clipBeatEditView;
    private XEditClipVoiceSelectView clipVoiceSelectView;
    private XEditClipCompositionChangeView clipCompositionChangeView;
    private XEditClipRangeChangeView clipRangeChangeView;
    private XEditClipBorderChangeView clipBorderChangeView;
    private XEditClipOpacityChangeView clipOpacityChangeView;

    /**
     * Tool types for the current item, in the order they are added in setTrackItem and then passed
     * to the adapter.
     */
    private List<TrackItemBottomToolType> tools = new ArrayList<>();
    /**
     * Subset of tools shown as disabled; only non-frozen video and audio clips ever add entries
     * here.
     */
    private List<TrackItemBottomToolType> disableTools = new ArrayList<>();

    /**
     * Item last passed to setTrackItem; the update methods do nothing unless it is an
     * XEditClipSource.
     */
    private XEditITrackItem trackItem;


    /**
     * Replaces the current listener; passing null silences all callbacks, because every call site
     * checks for null first.
     */
    void setToolListener(OnTrackItemBottomToolListener toolListener) {
        this.toolListener = toolListener;
    }

    /**
     * Adds this fragment's own layout into the frame the base class provides.
     */
    @Override
    protected void setBottomContentView(FrameLayout contentFl) {
        super.setBottomContentView(contentFl);
        // With a null parent, the root's layout_* attributes are dropped during inflation, and
        // addView then gives the view FrameLayout's default match-parent params.
        View view = LayoutInflater.from(context).inflate(R.layout.xedit_track_item_bottom_tool_layout, null);
        contentFl.addView(view);
    }

    /**
     * Binds every view and sets up the click and panel listeners, then pushes the current tool
     * lists into the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The close button works in two steps: if the animation chooser is open it only closes
        // that, otherwise it asks the listener to drop the selection.
        closeImageView = view.findViewById(R.id.xedit_track_item_bottom_tool_close_iv);
        closeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // animationTypeContainer is assigned further down in this method; the listener
                // reads the field at click time, so it is already bound by then.
                if (animationTypeContainer.getVisibility() == View.VISIBLE) {
                    animationTypeContainer.setVisibility(View.GONE);
                } else {
                    if (toolListener != null) {
                        toolListener.onTrackItemBottomToolCancelSelectedClicked();
                    }
                }
            }
        });

        // Tool buttons scroll horizontally, with reverseLayout false so the first tool added sits
        // at the start.
        toolRecyclerView = view.findViewById(R.id.xedit_track_item_bottom_tool_main_rv);
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        toolRecyclerView.setLayoutManager(linearLayoutManager);
        toolRecyclerView.setClipToPadding(true);
        toolAdapter = new XEditTrackItemBottomToolAdapter();
        // Tools fall into two kinds. One-shot tools such as CUT, COPY or DELETE only forward a
        // click. Panel tools refresh a detail panel from the item, show it, then send ChangeStart
        // and DetailToolDisplayed.
        toolAdapter.setOnItemClickListener(new XEditTrackItemBottomToolAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(TrackItemBottomToolType toolType) {
                // Tool types without a case here are ignored.
                switch (toolType) {
                    case CUT:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolCutClicked();
                        }
                        break;
                    case AREA:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolAreaClicked();
                        }
                        break;
                    // EDIT opens its panel without a ChangeStart callback; rotate, flip and
                    // clipping actions are forwarded one by one from the panel.
                    case EDIT:
                        clipEditView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case GENERAL:
                        // The panel's selection is loaded from the clip's current general ids
                        // before it becomes visible, so it shows what is already applied.
                        updateGeneralSelectedState();
                        generalTemplateSelectView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolGeneralChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case STYLE:
                        updateStyleSelectedState();
                        styleTemplateSelectView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolStyleChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    // ANIMATION opens only the enter/exit chooser and sends no callback; the
                    // detail callbacks come when one of its rows is tapped.
                    case ANIMATION:
                        animationTypeContainer.setVisibility(View.VISIBLE);
                        break;
                    case SPEED:
                        // Both flags true: the speed panel is loaded as if the clip was just
                        // clicked, and the curve editor, if visible, as if the clip changed.
                        updateSpeedState(true, true);
                        clipSpeedSelectView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolSpeedChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case VOLUME:
                        updateVolumeState();
                        clipVolumeChangeView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolVolumeChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case QUALITY:
                        // Loads the quality panel with the engine's current quality values for the
                        // clip before it is shown.
                        updateQualityValues();
                        clipQualityChangeView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolQualityChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case CANVAS:
                        updateCanvasState();
                        clipCanvasSelectView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolCanvasChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case COPY:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolCopyClicked();
                        }
                        break;
                    case DELETE:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolDeleteClicked();
                        }
                        break;
                    case CG:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolCGEditClicked();
                        }
                        break;
                    case REVERSE:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolReverseClicked();
                        }
                        break;
                    case AI:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolAiClicked();
                        }
                        break;
                    case MOSAIC:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolMosaicClicked();
                        }
                        break;
                    case EXTRACT:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolExtractClicked();
                        }
                        break;
                    case RESTORE:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolRestoreClicked();
                        }
                        break;
                    case REPLACE:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolReplaceClicked();
                        }
                        break;
                    case BEAT:
                        updateBeatState();
                        clipBeatEditView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolBeatChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case VOICE:
                        // VOICE shows its panel with no ChangeStart and no refresh from the item.
                        clipVoiceSelectView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case COMPOSITION:
                        // Opacity is read at the engine's playhead at tap time;
                        // updateCompositionState converts that to a position inside the clip.
                        updateCompositionState(XEditEngine.getInstance().getCurrentPosition());
                        clipCompositionChangeView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolCompositionChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case RANGE:
                        updateRangeState();
                        clipRangeChangeView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolRangeChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case FROZEN:
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolFrozenClicked();
                        }
                        break;
                    case BORDER:
                        updateBorderState();
                        clipBorderChangeView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolBorderChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                    case OPACITY:
                        // Same playhead-based opacity load as COMPOSITION, but into the standalone
                        // opacity panel.
                        updateOpacityState(XEditEngine.getInstance().getCurrentPosition());
                        clipOpacityChangeView.setVisibility(View.VISIBLE);
                        if (toolListener != null) {
                            toolListener.onTrackItemBottomToolOpacityChangeStart();
                            toolListener.onTrackItemBottomToolDetailToolDisplayed();
                        }
                        break;
                }
            }
        });
        // The adapter gets the lists held at this point, and the disabled set goes in before
        // update, in the same order setTrackItem uses.
        toolRecyclerView.setAdapter(toolAdapter);
        toolAdapter.setDisableToolTypes(disableTools);
        toolAdapter.update(tools, false);

        // Chooser opened by the ANIMATION tool; its two rows open the enter and exit template
        // panels.
        animationTypeContainer = view.findViewById(R.id.xedit_track_item_bottom_tool_animation_type_container_rl);
        animationTypeEnterLinearLayout = view.findViewById(R.id.xedit_track_item_bottom_tool_animation_type_enter_ll);
        // Loads the clip's current enter template and duration, shows the panel over the chooser,
        // and then reports start and display.
        animationTypeEnterLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateEnterSelectedState();
                enterTemplateSelectView.setVisibility(View.VISIBLE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolEnterChangeStart();
                    toolListener.onTrackItemBottomToolDetailToolDisplayed();
                }
            }
        });
        // Mirrors the enter row for exit animations.
        animationTypeExitLinearLayout = view.findViewById(R.id.xedit_track_item_bottom_tool_animation_type_exit_ll);
        animationTypeExitLinearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateExitSelectedState();
                exitTemplateSelectView.setVisibility(View.VISIBLE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolExitChangeStart();
                    toolListener.onTrackItemBottomToolDetailToolDisplayed();
                }
            }
        });

        clipEditView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_edit_view);
        // Rotate, flip and clipping taps are forwarded at once, and the panel stays open until the
        // user completes it.
        clipEditView.setListener(new XEditClipEditView.ClipEditViewListener() {
            @Override
            public void onClipRotateClicked() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolRotateClicked();
                }
            }

            @Override
            public void onClipHorizontalFlipClicked() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolHorizontalClicked();
                }
            }

            @Override
            public void onClipVerticalFlipClickd() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolVerticalClicked();
                }
            }

            @Override
            public void onClipClippingClicked() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolClippingClicked();
                }
            }

            // The edit panel closes without ShouldStop or a Completed callback, only
            // DetailToolHidden.
            @Override
            public void onClipEditCompleted() {
                clipEditView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        generalTemplateSelectView = view.findViewById(R.id.xedit_track_item_bottom_tool_general_template_view);
        // Multi-select: each template ticked or unticked is sent on its own as an add or remove,
        // not as a full list.
        generalTemplateSelectView.setListener(new XEditMultiGeneralTemplateSelectView.MultiGeneralTemplateViewListener() {
            @Override
            public void onGeneralTemplateSelected(XEditFilterTemplate generalTemplate) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolGeneralAdd(generalTemplate);
                }
            }

            @Override
            public void onGeneralTemplateUnselected(XEditFilterTemplate generalTemplate) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolGeneralRemove(generalTemplate);
                }
            }

            @Override
            public void onGeneralTemplateApplyAllClicked() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolGeneralApplyAllClicked();
                }
            }

            // Closing order is ShouldStop, then GeneralChangeCompleted, then DetailToolHidden; the
            // other template and clip panels follow this pattern too.
            @Override
            public void onGeneralTemplateSelectCompleted() {
                generalTemplateSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolGeneralChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        styleTemplateSelectView = view.findViewById(R.id.xedit_track_item_bottom_tool_style_template_view);
        // Works like the general panel, with style callbacks.
        styleTemplateSelectView.setListener(new XEditMultiStyleTemplateSelectView.MultiStyleTemplateViewListener() {
            @Override
            public void onStyleTemplateSelected(XEditFilterTemplate styleTemplate) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolStyleAdd(styleTemplate);
                }
            }

            @Override
            public void onStyleTemplateUnselected(XEditFilterTemplate styleTemplate) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolStyleRemove(styleTemplate);
                }
            }

            @Override
            public void onStyleTemplateApplyAllClicked() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolStyleApplyAllClicked();
                }
            }

            @Override
            public void onStyleTemplateSelectCompleted() {
                styleTemplateSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolStyleChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        enterTemplateSelectView = view.findViewById(R.id.xedit_track_item_bottom_tool_enter_template_view);
        // Picking an enter template sends the template together with a duration; changing only the
        // duration later sends just the new value.
        enterTemplateSelectView.setListener(new XEditEnterTemplateSelectView.EnterTemplateSelectViewListener() {
            @Override
            public void onEnterTemplateSelected(XEditFilterTemplate enterTemplate, long duration) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolEnterChanged(enterTemplate, duration);
                }
            }

            @Override
            public void onEnterTemplateDurationChanged(long duration) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolEnterDurationChanged(duration);
                }
            }

            @Override
            public void onEnterTemplateSelectCompleted() {
                enterTemplateSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolEnterChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        exitTemplateSelectView = view.findViewById(R.id.xedit_track_item_bottom_tool_exit_template_view);
        // Mirrors the enter panel for exit templates.
        exitTemplateSelectView.setListener(new XEditExitTemplateSelectView.ExitTemplateSelectViewListener() {
            @Override
            public void onExitTemplateSelected(XEditFilterTemplate exitTemplate, long duration) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolExitChanged(exitTemplate, duration);
                }
            }

            @Override
            public void onExitTemplateDurationChanged(long duration) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolExitDurationChanged(duration);
                }
            }

            @Override
            public void onExitTemplateSelectCompleted() {
                exitTemplateSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolExitChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipSpeedSelectView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_speed_view);
        // The panel reports a single speed value directly, or a template id that is turned into a
        // SpeedRamping here before being forwarded.
        clipSpeedSelectView.setListener(new XEditClipSpeedSelectView.ClipSpeedSelectViewListener() {

            @Override
            public void onClipSpeedChanged(float speed) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolSpeedChanged(speed);
                }
            }

            @Override
            public void onClipSpeedTemplateSelected(String templateId) {
                if (toolListener != null) {
                    // Every selection builds a new ramping object with a Hermite curve and a 10.0
                    // speed bound; none is reused from the clip.
                    SpeedRamping speedRamping = new SpeedRamping();
                    speedRamping.setCurveType(ESpeedRampingCurveType.ESpeedRampingCurveType_Hermite);
                    speedRamping.setFSpeedBound(10.0f);
                    // templateId must be non-null, because equals is called on it. The
                    // empty-template id becomes a null template id with no curve data set.
                    if (templateId.equals(XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID)) {
                        speedRamping.setTemplateId(null);
                    } else {
                        speedRamping.setTemplateId(templateId);
                        // The literal "CUSTOM" id gets a fixed comma-separated curve string. Any
                        // other id gets its curve data from the engine, using the id just stored
                        // on the ramping.
                        if (templateId.equals("CUSTOM")) {
                            speedRamping.setCurveData("0.0,0.1,0.25,0.1,0.5,0.1,0.75,0.1,1.0,0.1");
                        } else {
                            speedRamping.setCurveData(XEditEngine.getSpeedTemplateCurveData(speedRamping.getTemplateId()));
                        }
                    }
                    // Sent for every branch, including the empty template, so the listener also
                    // gets the remove case through this callback.
                    toolListener.onTrackItemBottomToolSpeedRampingChanged(speedRamping);
                }
            }

            @Override
            public void onClipSpeedTemplateEditClicked() {
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    SpeedRamping speedRamping = XEditEngine.getInstance().getClipSpeedRamping(clipSource);
                    if (speedRamping == null) {
                        XEditToastHelper.getInstance().showError(context, "没有获取到变速曲线");
                        return;
                    }
                    if (speedRamping.getCurveType() != ESpeedRampingCurveType.ESpeedRampingCurveType_Hermite) {
                        XEditToastHelper.getInstance().showError(context, "暂不支持调整贝塞尔曲线类型的模板");
                        return;
                    }
                    // The editor is made visible and then loaded with the clip, forcing a refresh
                    // through the true flag.
                    clipSpeedTemplateEditView.setVisibility(View.VISIBLE);
                    clipSpeedTemplateEditView.updateState(clipSource, true);
                }
            }

            @Override
            public void onClipSpeedSelectCompleted() {
                clipSpeedSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolSpeedChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipSpeedTemplateEditView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_speed_edit_view);
        // The curve editor passes stop requests, seek positions and edited curves straight
        // through. Edited curves share the ramping callback used by template selection.
        clipSpeedTemplateEditView.setListener(new XEditClipSpeedTemplateEditView.ClipSpeedTemplateEditViewListener() {
            @Override
            public void onClipSpeedTemplateEditShouldStop() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                }
            }

            @Override
            public void onClipSpeedTemplateEditPositionChanged(long position) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolPositionChanged(position);
                }
            }

            @Override
            public void onClipSpeedTemplateEditChanged(SpeedRamping speedRamping) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolSpeedRampingChanged(speedRamping);
                }
            }

            // Only hides the editor; the speed panel below is still visible, so no
            // DetailToolHidden is sent and isShowingDetailTool keeps returning true.
            @Override
            public void onClipSpeedTemplateEditCompleted() {
                clipSpeedTemplateEditView.setVisibility(View.GONE);
            }
        });
        clipVolumeChangeView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_volume_view);
        // Volume level and the two fade durations are each forwarded as soon as they change.
        clipVolumeChangeView.setListener(new XEditClipVolumeChangeView.ClipVolumeChangeViewListener() {
            @Override
            public void onClipVolumeChanged(float volume) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolVolumeChanged(volume);
                }
            }

            @Override
            public void onClipVolumeFadeInChanged(long duration) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolVolumeFadeInChanged(duration);
                }
            }

            @Override
            public void onClipVolumeFadeOutChanged(long duration) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolVolumeFadeOutChanged(duration);
                }
            }

            // Uses the ShouldStop, Completed, Hidden order like the template panels.
            @Override
            public void onClipVolumeChangeCompleted() {
                clipVolumeChangeView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolVolumeChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipQualityChangeView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_quality_view);
        // The quality panel's completion sends no ShouldStop, unlike the template, speed and
        // volume panels.
        clipQualityChangeView.setListener(new XEditClipQualityChangeView.ClipQualityChangeViewListener() {
            @Override
            public void onClipQualityChangeTakeColorEnableChanged(boolean enable) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolQualityTakeColorEnabled(enable);
                }
            }

            @Override
            public void onClipQualityChanged(ImageQuality quality, boolean isPreview) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolQualityChanged(quality, isPreview);
                }
            }

            @Override
            public void onClipQualityChangeCompleted() {
                clipQualityChangeView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolQualityChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipCanvasSelectView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_canvas_view);
        // A colour or type choice and a background template choice both end in
        // onTrackItemBottomToolCanvasChanged, through its two overloads.
        clipCanvasSelectView.setListener(new XEditClipCanvasSelectView.ClipCanvasSelectViewListener() {
            @Override
            public void onClipCanvasSelected(XEditClipCanvasSelectView.CanvasType canvasType, int canvasColor) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolCanvasChanged(canvasType, canvasColor);
                }
            }

            @Override
            public void onClipCanvasAddLocalClicked() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolCanvasAddLocalClicked();
                }
            }

            @Override
            public void onClipCanvasAddTemplateClicked(XEditBackgroundTemplate backgroundTemplate) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolCanvasChanged(backgroundTemplate);
                }
            }

            @Override
            public void onClipCanvasApplyAllClicked() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolCanvasApplyAllClicked();
                }
            }

            // Canvas completion sends no ShouldStop.
            @Override
            public void onClipCanvasSelectCompleted() {
                clipCanvasSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolCanvasChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipBeatEditView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_beat_view);
        // While editing beats, stop requests and seek positions are forwarded; the beat marks
        // themselves are sent only on completion.
        clipBeatEditView.setListener(new XEditClipBeatEditView.OnClipBeatEditViewListener() {
            @Override
            public void onClipBeatEditShouldStop() {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                }
            }

            @Override
            public void onClipBeatEditPositionChanged(long position) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolPositionChanged(position);
                }
            }

            @Override
            public void onClipBeatEditCompleted() {
                // The changed flag and marks are read from the panel before it is hidden. When
                // nothing changed, only BeatChangeCompleted and DetailToolHidden are sent.
                boolean changed = clipBeatEditView.isChanged();
                long[] beatMarks = clipBeatEditView.getBeatMarks();
                clipBeatEditView.setVisibility(View.GONE);
                if (toolListener != null) {
                    if (changed) {
                        toolListener.onTrackItemBottomToolBeatChanged(beatMarks);
                    }
                    toolListener.onTrackItemBottomToolBeatChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipVoiceSelectView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_voice_view);
        // Choosing a voice closes the panel at once and reports the id. Closing without a choice
        // only sends DetailToolHidden.
        clipVoiceSelectView.setListener(new XEditClipVoiceSelectView.VoiceSelectViewListener() {
            @Override
            public void onVoiceSelected(long voiceId) {
                clipVoiceSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolVoiceSelected(voiceId);
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }

            @Override
            public void onVoiceCompleted() {
                clipVoiceSelectView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipCompositionChangeView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_composition_view);
        // Opacity and blend mode changes are forwarded separately as they happen.
        clipCompositionChangeView.setListener(new XEditClipCompositionChangeView.ClipCompositionChangeViewListener() {
            @Override
            public void onClipCompositionOpacityChanged(float opacity) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolCompositionOpacityChanged(opacity);
                }
            }

            @Override
            public void onClipCompositionModeChanged(ECompositionMode mode) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolCompositionModeChanged(mode);
                }
            }

            @Override
            public void onClipCompositionChangeCompleted() {
                clipCompositionChangeView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolCompositionChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipRangeChangeView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_range_view);
        // Drag start, change and end for the clip's range handles are passed through with the clip
        // and which handle moved.
        clipRangeChangeView.setListener(new XEditClipRangeChangeView.ClipRangeChangeViewListener() {
            @Override
            public void onClipRangeDragStart(XEditClipSource clipSource, XEditDragType dragType) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolRangeDragStart(clipSource, dragType);
                }
            }

            @Override
            public void onClipRangeDragChange(XEditClipSource clipSource, XEditDragType dragType) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolRangeDragChange(clipSource, dragType);
                }
            }

            @Override
            public void onClipRangeDragEnd(XEditClipSource clipSource, XEditDragType dragType) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolRangeDragEnd(clipSource, dragType);
                }
            }

            @Override
            public void onClipRangeChangeCompleted() {
                clipRangeChangeView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolRangeChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipBorderChangeView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_border_view);
        // Every border change is forwarded. Completion, like quality and canvas, sends no
        // ShouldStop.
        clipBorderChangeView.setListener(new XEditClipBorderChangeView.ClipBorderChangeViewListener() {
            @Override
            public void onClipBorderChanged(Border border) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolBorderChanged(border);
                }
            }

            @Override
            public void onClipBorderChangeCompleted() {
                clipBorderChangeView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolBorderChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
        clipOpacityChangeView = view.findViewById(R.id.xedit_track_item_bottom_tool_clip_opacity_view);
        // Opacity changes are forwarded. Completion uses the ShouldStop, Completed, Hidden order.
        clipOpacityChangeView.setListener(new XEditClipOpacityChangeView.ClipOpacityChangeViewListener() {
            @Override
            public void onClipOpacityChanged(float opacity) {
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolOpacityChanged(opacity);
                }
            }

            @Override
            public void onClipOpacityChangeCompleted() {
                clipOpacityChangeView.setVisibility(View.GONE);
                if (toolListener != null) {
                    toolListener.onTrackItemBottomToolShouldStop();
                    toolListener.onTrackItemBottomToolOpacityChangeCompleted();
                    toolListener.onTrackItemBottomToolDetailToolHidden();
                }
            }
        });
    }

    /**
     * Rebuilds the tool list for the given item and pushes it to the adapter. Both lists are
     * cleared first, so nothing from the previous item remains. A null item or an unlisted type
     * leaves the list empty.
     */
    public void setTrackItem(XEditITrackItem trackItem) {
        this.trackItem = trackItem;
        disableTools.clear();
        tools.clear();

        // For clip sources, the clip's kind and state decide the tools. Clip types not covered by
        // the switch get no tools.
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            // A rolled-back clip offers only DELETE, whatever its type.
            if (clipSource.isRollback()) {
                tools.add(TrackItemBottomToolType.DELETE);
            } else {
                switch (clipSource.getClipType()) {
                    case VIDEO:
                        // A frozen video gets the image tool set: no AREA, VOLUME, FROZEN, SPEED,
                        // REVERSE, EXTRACT/RESTORE or AI.
                        if (clipSource.isFrozen()) {
                            tools.add(TrackItemBottomToolType.CUT);
                            tools.add(TrackItemBottomToolType.DELETE);
                            tools.add(TrackItemBottomToolType.COMPOSITION);
                            tools.add(TrackItemBottomToolType.EDIT);
                            tools.add(TrackItemBottomToolType.ANIMATION);
                            tools.add(TrackItemBottomToolType.CANVAS);
                            tools.add(TrackItemBottomToolType.MOSAIC);
                            tools.add(TrackItemBottomToolType.GENERAL);
                            tools.add(TrackItemBottomToolType.STYLE);
                            tools.add(TrackItemBottomToolType.BORDER);
                            tools.add(TrackItemBottomToolType.COPY);
                            tools.add(TrackItemBottomToolType.QUALITY);
                        } else {
                            // A regular video gets the full set. The insertion order here becomes
                            // the on-screen order.
                            tools.add(TrackItemBottomToolType.CUT);
                            tools.add(TrackItemBottomToolType.AREA);
                            tools.add(TrackItemBottomToolType.DELETE);
                            tools.add(TrackItemBottomToolType.COMPOSITION);
                            tools.add(TrackItemBottomToolType.EDIT);
                            tools.add(TrackItemBottomToolType.VOLUME);
                            tools.add(TrackItemBottomToolType.ANIMATION);
                            tools.add(TrackItemBottomToolType.FROZEN);
                            // Exactly one of RESTORE or EXTRACT is offered: RESTORE once the
                            // clip's audio is split off, EXTRACT otherwise.
                            if (clipSource.isSplit()) {
                                tools.add(TrackItemBottomToolType.RESTORE);
                            } else {
                                tools.add(TrackItemBottomToolType.EXTRACT);
                            }
                            tools.add(TrackItemBottomToolType.CANVAS);
                            tools.add(TrackItemBottomToolType.MOSAIC);
                            // AI appears only while the service reports AI transition enabled. The
                            // same check guards its disabling below, so disableTools only names
                            // tools that are present.
                            if (XEditServiceManager.getInstance().getService().isAITransitionEnabled()) {
                                tools.add(TrackItemBottomToolType.AI);
                            }
                            tools.add(TrackItemBottomToolType.GENERAL);
                            tools.add(TrackItemBottomToolType.STYLE);
                            tools.add(TrackItemBottomToolType.BORDER);
                            tools.add(TrackItemBottomToolType.SPEED);
                            tools.add(TrackItemBottomToolType.COPY);
                            tools.add(TrackItemBottomToolType.REVERSE);
                            tools.add(TrackItemBottomToolType.QUALITY);
                            // A split video keeps VOLUME visible but disabled.
                            if (clipSource.isSplit()) {
                                disableTools.add(TrackItemBottomToolType.VOLUME);
                            }
                            // Reversed or speed-changed clips get EXTRACT disabled, plus AI when
                            // it is offered. updateClipReverseState recomputes this after a
                            // reverse.
                            if (clipSource.isReverse() || XEditEngine.getInstance().clipIsSpeedChanged(clipSource)) {
                                disableTools.add(TrackItemBottomToolType.EXTRACT);
                                if (XEditServiceManager.getInstance().getService().isAITransitionEnabled()) {
                                    disableTools.add(TrackItemBottomToolType.AI);
                                }
                            }
                        }
                        break;
                    case IMAGE:
                        // Images get the same list as frozen videos, with nothing disabled.
                        tools.add(TrackItemBottomToolType.CUT);
                        tools.add(TrackItemBottomToolType.DELETE);
                        tools.add(TrackItemBottomToolType.COMPOSITION);
                        tools.add(TrackItemBottomToolType.EDIT);
                        tools.add(TrackItemBottomToolType.ANIMATION);
                        tools.add(TrackItemBottomToolType.CANVAS);
                        tools.add(TrackItemBottomToolType.MOSAIC);
                        tools.add(TrackItemBottomToolType.GENERAL);
                        tools.add(TrackItemBottomToolType.STYLE);
                        tools.add(TrackItemBottomToolType.BORDER);
                        tools.add(TrackItemBottomToolType.COPY);
                        tools.add(TrackItemBottomToolType.QUALITY);
                        break;
                    case CG:
                        // VOICE is offered only while the service reports voice transition
                        // enabled.
                        tools.add(TrackItemBottomToolType.CUT);
                        tools.add(TrackItemBottomToolType.DELETE);
                        tools.add(TrackItemBottomToolType.CG);
                        tools.add(TrackItemBottomToolType.OPACITY);
                        if (XEditServiceManager.getInstance().getService().isVoiceTransitionEnabled()) {
                            tools.add(TrackItemBottomToolType.VOICE);
                        }
                        tools.add(TrackItemBottomToolType.COPY);
                        break;
                    case STICKER:
                        // Stickers have a short list with no EDIT, CANVAS or SPEED.
                        tools.add(TrackItemBottomToolType.CUT);
                        tools.add(TrackItemBottomToolType.DELETE);
                        tools.add(TrackItemBottomToolType.OPACITY);
                        tools.add(TrackItemBottomToolType.ANIMATION);
                        tools.add(TrackItemBottomToolType.QUALITY);
                        tools.add(TrackItemBottomToolType.COPY);
                        break;
                    case AUDIO:
                        // Audio gets RANGE and BEAT, which no other type offers. AI is disabled
                        // when the audio is reversed or speed-changed, but only if AI was added.
                        tools.add(TrackItemBottomToolType.CUT);
                        tools.add(TrackItemBottomToolType.RANGE);
                        tools.add(TrackItemBottomToolType.DELETE);
                        tools.add(TrackItemBottomToolType.VOLUME);
                        if (XEditServiceManager.getInstance().getService().isAITransitionEnabled()) {
                            tools.add(TrackItemBottomToolType.AI);
                        }
                        tools.add(TrackItemBottomToolType.BEAT);
                        tools.add(TrackItemBottomToolType.SPEED);
                        tools.add(TrackItemBottomToolType.COPY);
                        if ((clipSource.isReverse() || XEditEngine.getInstance().clipIsSpeedChanged(clipSource))
                                && XEditServiceManager.getInstance().getService().isAITransitionEnabled()) {
                            disableTools.add(TrackItemBottomToolType.AI);
                        }
                        break;
                }
            }
        } else if (trackItem instanceof XEditEffectSource) {
            // Effect sources are not clip sources, so none of the panel tools appear for them.
            tools.add(TrackItemBottomToolType.DELETE);
            tools.add(TrackItemBottomToolType.REPLACE);
            tools.add(TrackItemBottomToolType.COPY);
        } else if (trackItem instanceof XEditEmptySource) {
            // Empty sources can only be deleted.
            tools.add(TrackItemBottomToolType.DELETE);
        }

        // toolAdapter is null until onViewCreated has run, so this method needs the view to exist.
        toolAdapter.setDisableToolTypes(disableTools);
        toolAdapter.update(tools, false);
    }

    /**
     * Closes every panel and the animation chooser. Each panel's visibility is read before it is
     * hidden, and a Completed callback, with ShouldStop for some panels, goes out only for panels
     * that were open. DetailToolHidden is sent once at the end, even if nothing was open.
     */
    public void reset() {
        animationTypeContainer.setVisibility(View.GONE);
        // The edit panel, curve editor, voice panel and animation chooser are hidden without any
        // callback.
        clipEditView.setVisibility(View.GONE);
        if (generalTemplateSelectView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolGeneralChangeCompleted();
            }
        }
        generalTemplateSelectView.setVisibility(View.GONE);
        if (styleTemplateSelectView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolStyleChangeCompleted();
            }
        }
        styleTemplateSelectView.setVisibility(View.GONE);
        if (enterTemplateSelectView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolEnterChangeCompleted();
            }
        }
        enterTemplateSelectView.setVisibility(View.GONE);
        if (exitTemplateSelectView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolExitChangeCompleted();
            }
        }
        exitTemplateSelectView.setVisibility(View.GONE);
        // Speed is closed before its curve editor, and only the speed panel's state triggers
        // callbacks, so an open editor adds nothing extra.
        if (clipSpeedSelectView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolSpeedChangeCompleted();
            }
        }
        clipSpeedSelectView.setVisibility(View.GONE);
        clipSpeedTemplateEditView.setVisibility(View.GONE);
        if (clipVolumeChangeView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolVolumeChangeCompleted();
            }
        }
        clipVolumeChangeView.setVisibility(View.GONE);
        // Quality, canvas, beat and border are closed without ShouldStop, matching their own
        // completion handlers.
        if (clipQualityChangeView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolQualityChangeCompleted();
            }
        }
        clipQualityChangeView.setVisibility(View.GONE);
        if (clipCanvasSelectView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolCanvasChangeCompleted();
            }
        }
        clipCanvasSelectView.setVisibility(View.GONE);
        // An open beat edit is closed without forwarding its marks; only onClipBeatEditCompleted
        // sends BeatChanged.
        if (clipBeatEditView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolBeatChangeCompleted();
            }
        }
        clipBeatEditView.setVisibility(View.GONE);
        clipVoiceSelectView.setVisibility(View.GONE);
        if (clipCompositionChangeView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolCompositionChangeCompleted();
            }
        }
        clipCompositionChangeView.setVisibility(View.GONE);
        if (clipRangeChangeView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolRangeChangeCompleted();
            }
        }
        clipRangeChangeView.setVisibility(View.GONE);
        if (clipBorderChangeView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolBorderChangeCompleted();
            }
        }
        clipBorderChangeView.setVisibility(View.GONE);
        if (clipOpacityChangeView.getVisibility() == View.VISIBLE){
            if (toolListener != null) {
                toolListener.onTrackItemBottomToolShouldStop();
                toolListener.onTrackItemBottomToolOpacityChangeCompleted();
            }
        }
        clipOpacityChangeView.setVisibility(View.GONE);
        if (toolListener != null) {
            toolListener.onTrackItemBottomToolDetailToolHidden();
        }
    }

    /**
     * True while any detail panel is visible. The animation chooser does not count. Every field is
     * null-checked, so it returns false before the views are bound.
     */
    boolean isShowingDetailTool() {
        if (clipEditView != null && clipEditView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (generalTemplateSelectView != null && generalTemplateSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (styleTemplateSelectView != null && styleTemplateSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (enterTemplateSelectView != null && enterTemplateSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (exitTemplateSelectView != null && exitTemplateSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipSpeedSelectView != null && clipSpeedSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipSpeedTemplateEditView != null && clipSpeedTemplateEditView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipVolumeChangeView != null && clipVolumeChangeView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipQualityChangeView != null && clipQualityChangeView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipCanvasSelectView != null && clipCanvasSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipBeatEditView != null && clipBeatEditView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipVoiceSelectView != null && clipVoiceSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipCompositionChangeView != null && clipCompositionChangeView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipRangeChangeView != null && clipRangeChangeView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipBorderChangeView != null && clipBorderChangeView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (clipOpacityChangeView != null && clipOpacityChangeView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Moves playback-driven panels to the new timeline position. Each one is updated only while
     * visible.
     */
    void updatePosition(long position) {
        if (clipSpeedTemplateEditView != null && clipSpeedTemplateEditView.getVisibility() == View.VISIBLE) {
            clipSpeedTemplateEditView.updatePosition(position);
        }
        if (clipBeatEditView != null && clipBeatEditView.getVisibility() == View.VISIBLE) {
            clipBeatEditView.updatePosition(position);
        }
        if (clipRangeChangeView != null && clipRangeChangeView.getVisibility() == View.VISIBLE) {
            clipRangeChangeView.updatePosition(position);
        }
        // Opacity is refreshed only while the user is not dragging the opacity seek bar, so
        // playback cannot overwrite a drag in progress.
        if (clipCompositionChangeView != null && clipCompositionChangeView.getVisibility() == View.VISIBLE
                && !clipCompositionChangeView.isDragOpacitySeekBar() && trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            // Timeline position minus the clip's track offset gives a position inside the clip:
            // offset 2000 and position 2600 query opacity at 600.
            clipCompositionChangeView.updateOpacity(XEditEngine.getInstance().getClipOpacity(clipSource, position - clipSource.getOffsetOnTrack()));
        }
        if (clipOpacityChangeView != null && clipOpacityChangeView.getVisibility() == View.VISIBLE
                && !clipOpacityChangeView.isDragOpacitySeekBar() && trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipOpacityChangeView.updateState(XEditEngine.getInstance().getClipOpacity(clipSource, position - clipSource.getOffsetOnTrack()));
        }
    }

    /**
     * Returns a two-element [start, end) play range while the curve editor, beat editor or range
     * panel is visible, and an empty array otherwise. Callers must check the length.
     */
    long[] getPlayRange() {
        long[] range;
        if (clipSpeedTemplateEditView.getVisibility() == View.VISIBLE
                || clipBeatEditView.getVisibility() == View.VISIBLE
                || clipRangeChangeView.getVisibility() == View.VISIBLE) {
            long trimStart = XEditEngine.getInstance().getCurrentPosition();
            // The range ends at the item's end on the track. It starts at the playhead, or at the
            // item's start when the playhead is on the item's last unit. With offset 1000 and
            // duration 500, playhead 1499 gives [1000, 1500] and playhead 1200 gives [1200, 1500].
            range = new long[]{
                    XEditEngine.getInstance().getCurrentPosition() == trackItem.getOffsetOnTrack() + trackItem.getDuration() - 1
                            ? trackItem.getOffsetOnTrack() : trimStart,
                    trackItem.getOffsetOnTrack() + trackItem.getDuration()
            };
        } else {
            range = new long[]{};
        }
        return range;
    }

    /**
     * isFromClipClicked goes to the speed panel. isFromClipChanged goes to the curve editor, which
     * is refreshed only while it is visible.
     */
    void updateSpeedState(boolean isFromClipClicked, boolean isFromClipChanged) {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipSpeedSelectView.setClipSource(clipSource, isFromClipClicked);
            if (clipSpeedTemplateEditView.getVisibility() == View.VISIBLE) {
                clipSpeedTemplateEditView.updateState(clipSource, isFromClipChanged);
            }
        }
    }

    void updateVolumeState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            // Half the clip duration, using integer division, is passed with each fade value. A
            // 5001-long clip pairs both fades with 2500.
            clipVolumeChangeView.updateState(clipSource.getVolume(), clipSource.getDuration() / 2, clipSource.getFadeIn(), clipSource.getDuration() / 2, clipSource.getFadeOut());
        }
    }

    /**
     * Loads the clip's applied general ids into the multi-select panel.
     */
    void updateGeneralSelectedState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            generalTemplateSelectView.setSelectedGeneralTemplateIds(clipSource.getGeneralIds());
        }
    }

    /**
     * Loads the clip's applied style ids into the multi-select panel.
     */
    void updateStyleSelectedState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            styleTemplateSelectView.setSelectedStyleTemplateIds(clipSource.getStyleIds());
        }
    }

    /**
     * Loads the enter template and duration into the enter panel.
     */
    void updateEnterSelectedState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            enterTemplateSelectView.setSelectedEnterTemplateId(clipSource.getEnterId());
            // getEnterId must not be null here. When it equals the empty-template id, -1 is passed
            // instead of the stored enter duration.
            enterTemplateSelectView.setEnterTemplateDuration(clipSource.getDuration(), clipSource.getEnterId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) ? -1 : clipSource.getEnterDuration());
        }
    }

    /**
     * Same as updateEnterSelectedState, using the exit id and exit duration.
     */
    void updateExitSelectedState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            exitTemplateSelectView.setSelectedExitTemplateId(clipSource.getExitId());
            exitTemplateSelectView.setExitTemplateDuration(clipSource.getDuration(), clipSource.getExitId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) ? -1 : clipSource.getExitDuration());
        }
    }

    /**
     * Quality values come from the engine for the clip, not from fields on the clip object.
     */
    void updateQualityValues() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipQualityChangeView.updateState(XEditEngine.getInstance().getClipQuality(clipSource));
        }
    }

    /**
     * Passes a picked colour to the quality panel only while it is visible. This method does no
     * null check, unlike closeQualityTakeColorState.
     */
    void updateQualityTakeColor(int canvasColor) {
        if (clipQualityChangeView.getVisibility() == View.VISIBLE) {
            clipQualityChangeView.updateTakeColor(canvasColor);
        }
    }

    /**
     * Ends colour picking in the quality panel if it is open; does nothing before the view is
     * bound.
     */
    void closeQualityTakeColorState() {
        if (clipQualityChangeView != null && clipQualityChangeView.getVisibility() == View.VISIBLE) {
            clipQualityChangeView.closeTakeColorState();
        }
    }

    /**
     * Loads the clip's current canvas into the canvas panel.
     */
    void updateCanvasState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipCanvasSelectView.updateSelectedType(clipSource);
        }
    }

    /**
     * Re-runs setTrackItem on the same item, so the reverse and speed checks that disable EXTRACT
     * and AI are evaluated again.
     */
    void updateClipReverseState() {
        setTrackItem(trackItem);
    }

    /**
     * Gives the beat panel the clip to edit.
     */
    void updateBeatState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipBeatEditView.setClipSource(clipSource);
        }
    }

    /**
     * Loads opacity at the given timeline position, converted to a position inside the clip, plus
     * the clip's current blend mode.
     */
    void updateCompositionState(long position) {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipCompositionChangeView.updateState(XEditEngine.getInstance().getClipOpacity(clipSource, position - clipSource.getOffsetOnTrack()), XEditEngine.getInstance().getClipCompositionMode(clipSource));
        }
    }

    /**
     * Gives the range panel the clip whose handles it will drag.
     */
    void updateRangeState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipRangeChangeView.updateState(clipSource);
        }
    }

    /**
     * Loads the engine's current border for the clip.
     */
    void updateBorderState() {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipBorderChangeView.updateState(XEditEngine.getInstance().getClipBorder(clipSource));
        }
    }

    /**
     * Loads the opacity panel at the given timeline position, converted to a position inside the
     * clip as in updatePosition.
     */
    void updateOpacityState(long position) {
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            clipOpacityChangeView.updateState(XEditEngine.getInstance().getClipOpacity(clipSource, position - clipSource.getOffsetOnTrack()));
        }
    }

    /**
     * Every tool button the bar can show. The adapter reports clicks as these values, and getName
     * and getRes give each one's label and icon.
     */
    public enum TrackItemBottomToolType {
        CUT,//分割
        AREA,//选区
        EDIT,//编辑 旋转翻转裁剪
        GENERAL,//特效
        STYLE,//滤镜
        ANIMATION,//动画
        SPEED,//变速
        VOLUME,//音量
        QUALITY,//调色
        CANVAS,//画布
        COPY,//复制
        DELETE,//删除
        CG,//式样
        REVERSE,//倒放
        AI,//AI字幕
        MOSAIC,//马赛克
        EXTRACT,//提取声音
        RESTORE,//还原声音
        REPLACE,//替换
        BEAT,//卡点
        VOICE,//朗读
        COMPOSITION,//混合模式
        RANGE,//起始点
        FROZEN,//定格
        BORDER,//描边
        OPACITY;//不透明度

        /**
         * Maps each constant to its label through the switch; "" is returned only for a constant
         * without a case.
         */
        public String getName() {
            String name = "";
            switch (this) {
                case CUT:
                    name = "分割";
                    break;
                case AREA:
                    name = "选区";
                    break;
                case EDIT:
                    name = "编辑";
                    break;
                case GENERAL:
                    name = "特效";
                    break;
                case STYLE:
                    name = "滤镜";
                    break;
                case ANIMATION:
                    name = "动画";
                    break;
                case SPEED:
                    name = "变速";
                    break;
                case VOLUME:
                    name = "音量";
                    break;
                case QUALITY:
                    name = "调色";
                    break;
                case CANVAS:
                    name = "画布";
                    break;
                case COPY:
                    name = "复制";
                    break;
                case DELETE:
                    name = "删除";
                    break;
                case CG:
                    name = "式样";
                    break;
                case REVERSE:
                    name = "倒放";
                    break;
                case AI:
                    name = "AI字幕";
                    break;
                case MOSAIC:
                    name = "马赛克";
                    break;
                case EXTRACT:
                    name = "提取声音";
                    break;
                case RESTORE:
                    name = "还原声音";
                    break;
                case REPLACE:
                    name = "替换";
                    break;
                case BEAT:
                    name = "卡点";
                    break;
                case VOICE:
                    name = "朗读";
                    break;
                case COMPOSITION:
                    name = "混合模式";
                    break;
                case RANGE:
                    name = "起始点";
                    break;
                case FROZEN:
                    name = "定格";
                    break;
                case BORDER:
                    name = "描边";
                    break;
                case OPACITY:
                    name = "不透明度";
                    break;

            }
            return name;
        }

        /**
         * Maps each constant to a mipmap icon id; 0 is returned only for a constant without a
         * case.
         */
        public int getRes() {
            int res = 0;
            switch (this) {
                case CUT:
                    res = R.mipmap.xedit_icon_track_item_tool_type_cut;
                    break;
                case AREA:
                    res = R.mipmap.xedit_icon_track_item_tool_type_area;
                    break;
                case EDIT:
                    res = R.mipmap.xedit_icon_track_item_tool_type_edit;
                    break;
                case GENERAL:
                    res = R.mipmap.xedit_icon_default_tool_type_general;
                    break;
                case STYLE:
                    res = R.mipmap.xedit_icon_track_item_tool_type_style;
                    break;
                case ANIMATION:
                    res = R.mipmap.xedit_icon_track_item_tool_type_animation;
                    break;
                case SPEED:
                    res = R.mipmap.xedit_icon_track_item_tool_type_speed;
                    break;
                case VOLUME:
                    res = R.mipmap.xedit_icon_track_item_tool_type_volume;
                    break;
                case QUALITY:
                    res = R.mipmap.xedit_icon_track_item_tool_type_quality;
                    break;
                case CANVAS:
                    res = R.mipmap.xedit_icon_track_item_tool_type_canvas;
                    break;
                case COPY:
                    res = R.mipmap.xedit_icon_track_item_tool_type_copy;
                    break;
                case DELETE:
                    res = R.mipmap.xedit_icon_track_item_tool_type_delete;
                    break;
                case CG:
                    res = R.mipmap.xedit_icon_track_item_tool_type_cg;
                    break;
                case REVERSE:
                    res = R.mipmap.xedit_icon_track_item_tool_type_reverse;
                    break;
                case AI:
                    res = R.mipmap.xedit_icon_default_tool_type_cg_ai;
                    break;
                case MOSAIC:
                    res = R.mipmap.xedit_icon_track_item_tool_type_mosaic;
                    break;
                // EXTRACT and RESTORE share one icon; only their labels differ.
                case EXTRACT:
                case RESTORE:
                    res = R.mipmap.xedit_icon_track_item_tool_type_extract;
                    break;
                case REPLACE:
                    res = R.mipmap.xedit_icon_track_item_tool_type_replace;
                    break;
                case BEAT:
                    res = R.mipmap.xedit_icon_track_item_tool_type_beat;
                    break;
                case VOICE:
                    res = R.mipmap.xedit_icon_track_item_tool_type_voice;
                    break;
                case COMPOSITION:
                    res = R.mipmap.xedit_icon_track_item_tool_type_composition;
                    break;
                case RANGE:
                    res = R.mipmap.xedit_icon_track_item_tool_type_range;
                    break;
                case FROZEN:
                    res = R.mipmap.xedit_icon_track_item_tool_type_frozen;
                    break;
                case BORDER:
                    res = R.mipmap.xedit_icon_track_item_tool_type_border;
                    break;
                case OPACITY:
                    res = R.mipmap.xedit_icon_track_item_tool_type_opacity;
                    break;
            }
            return res;
        }
    }

    /**
     * Receiver for the bar's actions. Panel tools follow a ChangeStart, change, ChangeCompleted
     * sequence, wrapped by DetailToolDisplayed and DetailToolHidden. One-shot tools use a single
     * Clicked method.
     */
    public interface OnTrackItemBottomToolListener {

        /**
         * Sent by the close button when the animation chooser is not open.
         */
        void onTrackItemBottomToolCancelSelectedClicked();

        void onTrackItemBottomToolCutClicked();

        void onTrackItemBottomToolAreaClicked();

        void onTrackItemBottomToolDeleteClicked();

        void onTrackItemBottomToolCopyClicked();

        void onTrackItemBottomToolReplaceClicked();

        void onTrackItemBottomToolCGEditClicked();

        void onTrackItemBottomToolReverseClicked();

        void onTrackItemBottomToolRotateClicked();

        void onTrackItemBottomToolHorizontalClicked();

        void onTrackItemBottomToolVerticalClicked();

        void onTrackItemBottomToolClippingClicked();

        /**
         * Sent after the general panel is loaded and shown; it is followed by DetailToolDisplayed.
         */
        void onTrackItemBottomToolGeneralChangeStart();

        void onTrackItemBottomToolGeneralAdd(XEditFilterTemplate generalTemplate);

        void onTrackItemBottomToolGeneralRemove(XEditFilterTemplate generalTemplate);

        void onTrackItemBottomToolGeneralApplyAllClicked();

        void onTrackItemBottomToolGeneralChangeCompleted();

        void onTrackItemBottomToolEnterChangeStart();

        void onTrackItemBottomToolEnterChanged(XEditFilterTemplate enterTemplate, long duration);

        void onTrackItemBottomToolEnterDurationChanged(long duration);

        void onTrackItemBottomToolEnterChangeCompleted();

        void onTrackItemBottomToolExitChangeStart();

        void onTrackItemBottomToolExitChanged(XEditFilterTemplate exitTemplate, long duration);

        void onTrackItemBottomToolExitDurationChanged(long duration);

        void onTrackItemBottomToolExitChangeCompleted();

        void onTrackItemBottomToolStyleChangeStart();

        void onTrackItemBottomToolStyleAdd(XEditFilterTemplate styleTemplate);

        void onTrackItemBottomToolStyleRemove(XEditFilterTemplate styleTemplate);

        void onTrackItemBottomToolStyleApplyAllClicked();

        void onTrackItemBottomToolStyleChangeCompleted();

        void onTrackItemBottomToolSpeedChangeStart();

        void onTrackItemBottomToolSpeedChanged(float speed);

        void onTrackItemBottomToolSpeedChangeCompleted();

        /**
         * Gets template choices from the speed panel, including a null template id for the empty
         * template, and hand edits from the curve editor.
         */
        void onTrackItemBottomToolSpeedRampingChanged(SpeedRamping speedRamping);

        void onTrackItemBottomToolVolumeChangeStart();

        void onTrackItemBottomToolVolumeChanged(float volume);

        void onTrackItemBottomToolVolumeFadeInChanged(long duration);

        void onTrackItemBottomToolVolumeFadeOutChanged(long duration);

        void onTrackItemBottomToolVolumeChangeCompleted();

        void onTrackItemBottomToolQualityChangeStart();

        void onTrackItemBottomToolQualityTakeColorEnabled(boolean enable);

        /**
         * isPreview carries the closeComparison flag from the quality view.
         */
        void onTrackItemBottomToolQualityChanged(ImageQuality imageQuality, boolean isPreview);

        void onTrackItemBottomToolQualityChangeCompleted();

        void onTrackItemBottomToolCanvasChangeStart();

        /**
         * Colour or type choice from the canvas panel; template backgrounds use the overload
         * below.
         */
        void onTrackItemBottomToolCanvasChanged(XEditClipCanvasSelectView.CanvasType canvasType, int canvasColor);

        void onTrackItemBottomToolCanvasAddLocalClicked();

        void onTrackItemBottomToolCanvasApplyAllClicked();

        void onTrackItemBottomToolCanvasChanged(XEditBackgroundTemplate backgroundTemplate);

        void onTrackItemBottomToolCanvasChangeCompleted();

        void onTrackItemBottomToolAiClicked();

        void onTrackItemBottomToolMosaicClicked();

        void onTrackItemBottomToolExtractClicked();

        void onTrackItemBottomToolRestoreClicked();

        void onTrackItemBottomToolBeatChangeStart();

        /**
         * Sent only when the beat panel reports a change, right before BeatChangeCompleted.
         */
        void onTrackItemBottomToolBeatChanged(long[] beatMarks);

        void onTrackItemBottomToolBeatChangeCompleted();

        /**
         * The voice panel has no Start or Completed pair; this selection is followed directly by
         * DetailToolHidden.
         */
        void onTrackItemBottomToolVoiceSelected(long voiceId);

        void onTrackItemBottomToolCompositionChangeStart();

        void onTrackItemBottomToolCompositionOpacityChanged(float opacity);

        void onTrackItemBottomToolCompositionModeChanged(ECompositionMode mode);

        void onTrackItemBottomToolCompositionChangeCompleted();

        void onTrackItemBottomToolRangeChangeStart();

        void onTrackItemBottomToolRangeDragStart(XEditClipSource clipSource, XEditDragType dragType);

        void onTrackItemBottomToolRangeDragChange(XEditClipSource clipSource, XEditDragType dragType);

        void onTrackItemBottomToolRangeDragEnd(XEditClipSource clipSource, XEditDragType dragType);

        void onTrackItemBottomToolRangeChangeCompleted();

        void onTrackItemBottomToolFrozenClicked();

        void onTrackItemBottomToolBorderChangeStart();

        void onTrackItemBottomToolBorderChanged(Border border);

        void onTrackItemBottomToolBorderChangeCompleted();

        void onTrackItemBottomToolOpacityChangeStart();

        void onTrackItemBottomToolOpacityChanged(float opacity);

        void onTrackItemBottomToolOpacityChangeCompleted();

        /**
         * Sent when a detail panel opens from the tool bar or the animation chooser; the curve
         * editor does not send it.
         */
        void onTrackItemBottomToolDetailToolDisplayed();

        /**
         * Sent when a panel closes itself, and once at the end of every reset.
         */
        void onTrackItemBottomToolDetailToolHidden();

        /**
         * Sent before most completions, from reset, and from the curve and beat editors on their
         * own.
         */
        void onTrackItemBottomToolShouldStop();

        /**
         * Seek requests from the curve editor and beat editor, as timeline positions.
         */
        void onTrackItemBottomToolPositionChanged(long position);
    }
}
