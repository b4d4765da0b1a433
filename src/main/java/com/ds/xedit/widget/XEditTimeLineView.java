/*
 * Shows the editor timeline as one horizontal scroll area in which the scroll offset is the
 * playhead: frame = floor(offset / TIMELINE_PER_FRAME_WIDTH), clamped to the project, shown in a
 * time label and reported to OnTimeLineViewListener. Under it sit a main clip row, effect-layer
 * rows for the main track, and PIP, CG and audio rows. Each of these is a horizontal RecyclerView
 * with its own adapter and touch helper. Folded summary rows gather every clip or effect of one
 * kind, and some of them expand into the detailed rows when tapped. A two-finger pinch rewrites
 * the static per-frame width, refreshes every row and keeps the playhead on the frame where the
 * pinch started. Clip and effect gestures from the rows pass through this view, which turns the
 * autoCancelSelected and positionChangeEnabled flags off, offers snapping edges and runs edge
 * auto-scroll before forwarding them; the host's later update...UI call switches the flags back
 * on.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditAudioRecordingSource;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.jni.ETrackType;
import com.ds.xedit.rxevent.XEditTimeLineScrollEvent;
import com.ds.xedit.ui.adapter.XEditClipItemTransitionDecoration;
import com.ds.xedit.ui.adapter.XEditMainTrackItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditTimeLineTimeScaleAdapter;
import com.ds.xedit.ui.adapter.XEditTimeLineTimeScaleDecoration;
import com.ds.xedit.ui.adapter.XEditTrackAdapter;
import com.ds.xedit.ui.adapter.XEditTrackItemSelectedDecoration;
import com.ds.xedit.ui.adapter.XEditTrackItemTouchHelperCallback;
import com.ds.xedit.ui.adapter.XEditTrackLayerAdapter;
import com.ds.xedit.ui.adapter.XEditTrackLayerMoveItemTouchHelper;
import com.ds.xedit.ui.adapter.XEditTrackMoveItemTouchHelper;
import com.ds.xedit.ui.adapter.XEditTrackRearrangeItemTouchHelper;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Zoom lives in static fields shared by every instance, while the track rows, selection flags,
 * gesture baselines and timers below belong to each instance.
 */
public class XEditTimeLineView extends RelativeLayout {

    /**
     * Frame rate used by the conversions in this view: the recording timer ticks every 1000 / 25 =
     * 40 ms, one frame per tick, and TIMELINE_CLIP_PREVIEW_WIDTH spans 25 default-width frames.
     */
    public static final int TIMELINE_FRAMES_PER_SECOND = 25;
    /**
     * Current pixels per frame. It is static, so it is shared by every instance and reachable from
     * other classes. initView resets it to the default, and a pinch in onTouchEvent rewrites it
     * within 1 px to 8 times the default. Every pixel-to-frame conversion here divides or
     * multiplies by it: for example, a 120 px scroll at 4 px per frame is frame 30.
     */
    public static float TIMELINE_PER_FRAME_WIDTH;
    /**
     * The four row heights and the default frame width are resource dimensions rounded to the
     * nearest pixel by adding 0.5 before truncating, so 47.6 becomes 48 and 47.4 becomes 47. They
     * are read through XEditServiceManager while the class initializes, so that service must
     * already hold the application before this class is first touched.
     */
    public static final int TIMELINE_PIP_TRACK_HEIGHT = (int) (XEditServiceManager.getInstance().getService().getApplication().getResources().getDimension(R.dimen.timeline_pip_track_height) + 0.5f);
    public static final int TIMELINE_AUDIO_TRACK_HEIGHT = (int) (XEditServiceManager.getInstance().getService().getApplication().getResources().getDimension(R.dimen.timeline_audio_track_height) + 0.5f);
    public static final int TIMELINE_CG_TRACK_HEIGHT = (int) (XEditServiceManager.getInstance().getService().getApplication().getResources().getDimension(R.dimen.timeline_cg_track_height) + 0.5f);
    public static final int TIMELINE_TRACK_LAYER_HEIGHT = (int) (XEditServiceManager.getInstance().getService().getApplication().getResources().getDimension(R.dimen.timeline_track_layer_height) + 0.5f);
    public static final int TIMELINE_DEFAULT_PER_FRAME_WIDTH = (int) (XEditServiceManager.getInstance().getService().getApplication().getResources().getDimension(R.dimen.timeline_default_per_frame_width) + 0.5f);
    /**
     * Width of one second at default zoom: the default frame width times 25, so 4 px per frame
     * gives 100 px.
     */
    public static final int TIMELINE_CLIP_PREVIEW_WIDTH = TIMELINE_DEFAULT_PER_FRAME_WIDTH * TIMELINE_FRAMES_PER_SECOND;
    public static final int SCREEN_WIDTH = XEditServiceManager.getInstance().getService().getApplication().getResources().getDisplayMetrics().widthPixels;
    /**
     * Half the screen width in pixels, for example 540 on a 1080 px screen. It is subtracted from
     * a child's left edge when the playhead is snapped into the selected item. It is added to clip
     * lefts in the folded audio row when beat marks become snapping positions.
     */
    public static final int HALF_SCREEN_WIDTH = SCREEN_WIDTH / 2;
    /**
     * Last scroll offset. Outside a pinch the scroll listener writes it; during a pinch it is set
     * to the pixel where the pinch's anchor frame lies at the new zoom. It is public, static and
     * mutable, so any class can read the latest value.
     */
    public static int TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY = 0;

    private Context context;
    private XEditTimeLineScrollView timeLineScrollView;
    /**
     * One decoration instance is added to the main row, to every PIP, CG and audio row and to
     * every effect-layer row, so it holds the single selected item for the whole timeline.
     * getSelectedTrackItem and setItemSelected both go through it.
     */
    private XEditTrackItemSelectedDecoration selectedDecoration;
    //顶部资源容器
    private LinearLayout topResourcesContainer;
    //底部资源容器
    private LinearLayout bottomResourcesContainer;
    //主轨特效容器
    private XEditMainTrackEffectsContainerView mainTrackEffectsContainer;
    //所有画中画视频打包容器
    private XEditAllPipClipsContainerView allPipClipsContainer;
    //所有音频打包容器
    private XEditAllAudioClipsContainerView allAudioClipsContainer;
    //所有CG打包容器
    private XEditAllCGClipsContainerView allCGClipsContainer;
    //所有贴纸打包容器
    private XEditAllStickerClipsContainerView allStickerClipsContainer;

    private RelativeLayout mainTrackContainer;
    //主轨
    private XEditTrackRecyclerView mainTrackView;
    /**
     * getTrackAdapter checks this adapter first, and clearAllTracksUI, updateTrackUI and the
     * snapping lookups dereference the main row directly, so createMainTrackView must have run
     * before them.
     */
    private XEditTrackAdapter mainTrackAdapter;
    private XEditTrackRearrangeItemTouchHelper mainTrackRearrangeItemTouchHelper;
    /**
     * Both decorations come off when a main-track clip is long-pressed and are added back at index
     * 0 when the rearrange ends, transition first and offset second. That leaves the offset
     * decoration ahead of the transition one, with the selection decoration last.
     */
    private XEditMainTrackItemOffsetDecoration mainTrackItemOffsetDecoration;
    private XEditClipItemTransitionDecoration mainTrackTransitionDecoration;
    //详细轨道容器
    private ScrollView detailTracksContainer;
    //主轨特效
    private LinearLayout mainTrackLayersContainer;
    /**
     * The three effect-layer lists are index-aligned: createMainTrackLayerView inserts into each
     * at the same layerIndex, and updateMainTrackLayerUI finds a layer's view through the index of
     * its adapter.
     */
    private List<XEditTrackLayerRecyclerView> mainTrackLayerViews = new ArrayList<>();
    private List<XEditTrackLayerAdapter> mainTrackLayerAdapters = new ArrayList<>();
    private List<XEditTrackLayerMoveItemTouchHelper> mainTrackLayersMoveItemTouchHelpers = new ArrayList<>();
    //画中画轨
    private LinearLayout pipTracksContainer;
    /**
     * Views, adapters and move helpers of the PIP, audio and CG rows follow the same rule per
     * kind. The create methods insert all three at one clamped index, and updateTrackUI maps an
     * adapter to its view through that shared index.
     */
    private List<XEditTrackRecyclerView> pipTrackViews = new ArrayList<>();
    private List<XEditTrackRecyclerView> audioTrackViews = new ArrayList<>();
    private List<XEditTrackRecyclerView> cgTrackViews = new ArrayList<>();
    private List<XEditTrackAdapter> pipTrackAdapters = new ArrayList<>();
    private List<XEditTrackAdapter> audioTrackAdapters = new ArrayList<>();
    private List<XEditTrackAdapter> cgTrackAdapters = new ArrayList<>();
    private List<XEditTrackMoveItemTouchHelper> pipTrackMoveItemTouchHelpers = new ArrayList<>();
    private List<XEditTrackMoveItemTouchHelper> cgTrackMoveItemTouchHelpers = new ArrayList<>();
    private List<XEditTrackMoveItemTouchHelper> audioTrackMoveItemTouchHelpers = new ArrayList<>();
    //音频录制轨
    private XEditTrackRecyclerView defaultAudioRecordingTrackView;
    /**
     * Row currently receiving a recording: either the default row or an existing audio row chosen
     * by showAudioRecordingTrack. hideAudioRecordingTrack sets both this field and
     * audioRecordingTrackAdapter back to null.
     */
    private XEditTrackRecyclerView audioRecordingTrackView;
    private XEditTrackAdapter defaultAudioRecordingTrackAdapter;
    private XEditTrackAdapter audioRecordingTrackAdapter;
    /**
     * Fires every 40 ms while recording is shown; hideAudioRecordingTrack cancels it and sets it
     * to null.
     */
    private Timer audioRecordingTimer;
    //音频轨
    private LinearLayout audioTracksContainer;
    //CG轨
    private LinearLayout cgTracksContainer;

    /**
     * The callbacks installed on each row read these listener fields at event time, so the host
     * can set them before or after the rows are created.
     */
    private XEditBaseClipView.OnClipEventListener onClipEventListener;
    private XEditEffectView.OnEffectEventListener onEffectEventListener;
    private XEditEmptyView.OnEmptyEventListener onEmptyEventListener;
    private OnTimeLineViewListener onTimeLineViewListener;

    private XEditTimeLineTimeScaleAdapter timeScaleAdapter;
    private TextView currentTimeTextView;
    private TextView allTimeTextView;

    /**
     * 当前时间轴帧位置
     */
    private long currentPosition = 0L;
    /**
     * 是否正在双指缩放
     */
    private boolean isScale = false;

    /**
     * Frame under the playhead when the pinch began. It stays fixed so the view can scroll back to
     * it after every width change and when the pinch ends.
     */
    private long scalePosition;
    /**
     * Distance between the two fingers when the pinch began; each move divides the current
     * distance by it.
     */
    private float scaleSpacing;
    /**
     * Zoom factor relative to the default frame width. It is stored when a pinch ends so the next
     * pinch starts from it: ending at 9 px with a 4 px default stores 2.25.
     */
    private float timelineScale = 1;
    /**
     * 选中片段是否在滚动到播放指针后自动退出选择
     */
    private boolean autoCancelSelected = true;
    /**
     * 当前时间轴位置是否允许更新
     */
    private boolean positionChangeEnabled = true;

    /**
     * Touch x inside the clip or effect at long press. The move auto-scroll checks add it to the
     * view's left and to dx to estimate where the finger is in content coordinates.
     */
    private int moveTouchX;
    /**
     * dx from the previous move callback, reset to 0 on long press. Comparing it with the new dx
     * tells whether the finger reversed direction.
     */
    private int lastMoveDx;
    /**
     * dragDWidth from the previous drag callback, reset to 0 at every drag start. The sign of the
     * difference picks expanding or shrinking in the drag auto-scroll checks.
     */
    private int lastDragDWidth;
    /**
     * Non-null while an edge auto-scroll runs. Both start methods return at once when it is set,
     * so at most one auto-scroll timer exists.
     */
    private Timer autoScrollTimer;
    /**
     * Pixels scrolled per auto-scroll tick, positive to the right. Each tick reads it again, so
     * the drag checks can flip its sign without restarting the timer.
     */
    private int autoScrollWidthPer;
    /**
     * Checked inside the runnable posted to the main thread, so ticks already queued when
     * stopAutoScroll runs do nothing.
     */
    private boolean allowAutoScroll;


    /**
     * Each constructor stores the context and runs initView, which inflates the layout and wires
     * the scroll view and the folded rows. Track rows are added later through createMainTrackView
     * and the add methods.
     */
    public XEditTimeLineView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public XEditTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public XEditTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflation must come first: every findViewById below looks up a child of this layout, and
        // setupDefaultAudioRecordingTrackView adds into the audio container found here.
        LayoutInflater.from(context).inflate(R.layout.xedit_timeline_view_layout, this);
        // Because the width is static, constructing another instance also resets the zoom seen by
        // an existing one.
        TIMELINE_PER_FRAME_WIDTH = TIMELINE_DEFAULT_PER_FRAME_WIDTH;
        timeLineScrollView = findViewById(R.id.xedit_timeline_scroll_view);
        selectedDecoration = new XEditTrackItemSelectedDecoration(context);
        timeLineScrollView.setSelectedDecoration(selectedDecoration);
        topResourcesContainer = findViewById(R.id.xedit_timeline_top_resources_container);
        bottomResourcesContainer = findViewById(R.id.xedit_timeline_bottom_resources_container);
        mainTrackEffectsContainer = findViewById(R.id.xedit_timeline_main_track_effects_container);
        allPipClipsContainer = findViewById(R.id.xedit_timeline_all_pip_clips_container);
        allAudioClipsContainer = findViewById(R.id.xedit_timeline_all_audio_clips_container);
        allCGClipsContainer = findViewById(R.id.xedit_timeline_all_cg_clips_container);
        allStickerClipsContainer = findViewById(R.id.xedit_timeline_all_sticker_clips_container);
        mainTrackContainer = findViewById(R.id.xedit_timeline_main_track_container);
        detailTracksContainer = findViewById(R.id.xedit_timeline_detail_tracks_scroll_view);
        mainTrackLayersContainer = findViewById(R.id.xedit_timeline_main_track_layers_container);
        pipTracksContainer = findViewById(R.id.xedit_timeline_pip_tracks_container);
        audioTracksContainer = findViewById(R.id.xedit_timeline_audio_tracks_container);
        cgTracksContainer = findViewById(R.id.xedit_timeline_cg_tracks_container);
        // The default recording row is appended to the audio container before any audio track row
        // is created, and it starts hidden.
        setupDefaultAudioRecordingTrackView();
        RecyclerView timeScaleRecyclerView = findViewById(R.id.xedit_timeline_time_scale_rv);
        timeScaleRecyclerView.setHasFixedSize(true);
        XEditLinearLayoutManager timeScaleLinearLayoutManager = new XEditLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        timeScaleLinearLayoutManager.setCanScroll(false);
        timeScaleRecyclerView.setLayoutManager(timeScaleLinearLayoutManager);
        // updateTimeLineTotalTime and updateTimeLineTempTotalTime feed this adapter a one-element
        // list holding the total frame count.
        timeScaleAdapter = new XEditTimeLineTimeScaleAdapter();
        timeScaleRecyclerView.setAdapter(timeScaleAdapter);
        XEditTimeLineTimeScaleDecoration timeScaleDecoration = new XEditTimeLineTimeScaleDecoration(context);
        timeScaleRecyclerView.addItemDecoration(timeScaleDecoration);
        currentTimeTextView = (TextView) findViewById(R.id.xedit_timeline_current_time_tv);
        allTimeTextView = (TextView) findViewById(R.id.xedit_timeline_total_time_tv);
        // After the selection decoration draws, the playhead is pulled into the selected item if
        // it lies outside it. Both branches start from an edge of the item's first view and walk
        // one pixel at a time. The result is the nearest offset whose frame falls inside the item
        // at the current zoom. Nothing happens while autoCancelSelected is false, which drags,
        // moves and rearranges set.
        selectedDecoration.setDrawOverListener(new XEditTrackItemSelectedDecoration.OnSelectedDecorationDrawOverListener() {
            @Override
            public void onSelectedItemDrawOver(XEditITrackItem trackItem, View firstView) {
                if (autoCancelSelected) {
                    long offsetOnTrack = trackItem.getOffsetOnTrack();
                    // Inclusive last frame: offset 30 with duration 20 covers frames 30 to 49.
                    long endFrame = offsetOnTrack + trackItem.getDuration() - 1;
                    if (currentPosition < offsetOnTrack) {
                        // The item starts after the playhead. x starts from the item's left edge
                        // minus HALF_SCREEN_WIDTH, minus one default frame width. It then moves
                        // right one pixel at a time until floor(x / TIMELINE_PER_FRAME_WIDTH)
                        // reaches the item's first frame. With 10 px per frame and offsetOnTrack
                        // 30, the walk stops at x = 300, so the scroll listener lands on frame 30.
                        int x = firstView.getLeft() - HALF_SCREEN_WIDTH - TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                        long frame = (long) Math.floor(x / TIMELINE_PER_FRAME_WIDTH);
                        while (frame < offsetOnTrack) {
                            frame = (long) Math.floor(++x / TIMELINE_PER_FRAME_WIDTH);
                        }
                        timeLineScrollView.scrollTo(x, 0);
                    } else if (currentPosition > endFrame) {
                        // The item ends before the playhead. x starts from the right edge and
                        // moves left until floor(x / width) is at most endFrame. With 10 px per
                        // frame and endFrame 49, the walk stops at x = 499, which is frame 49.
                        int x = firstView.getRight() - HALF_SCREEN_WIDTH - TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                        long frame = (long) Math.floor(x / TIMELINE_PER_FRAME_WIDTH);
                        while (frame > endFrame) {
                            frame = (long) Math.floor(--x / TIMELINE_PER_FRAME_WIDTH);
                        }
                        timeLineScrollView.scrollTo(x, 0);
                    }
                }
            }
        });
        timeLineScrollView.setOnTimeLineScrollViewListener(new XEditTimeLineScrollView.OnTimeLineScrollViewListener() {
            @Override
            public void onTimeLineScrollViewCancelSelected() {
                if (onTimeLineViewListener != null) {
                    onTimeLineViewListener.onTimeLineItemCancelSelected();
                }
            }

            // Turns the scroll offset into the current frame and shows it. It may also cancel the
            // selection and broadcast the offset.
            @Override
            public void onTimeLineScrollViewScrolled(int scrollX) {
                // Overscroll past the start gives a negative offset, which is clamped to 0 before
                // conversion.
                scrollX = Math.max(scrollX, 0);
                // Frame = floor(offset / width), so 125 px at 10 px per frame is frame 12.
                currentPosition = (long) Math.floor(scrollX / TIMELINE_PER_FRAME_WIDTH);
                // The frame is clamped to the last frame, duration − 1. With an empty project the
                // min gives −1, and the next line raises it back to 0.
                currentPosition = Math.min(XEditEngine.getInstance().getDuration() - 1, currentPosition);
                currentPosition = Math.max(0, currentPosition);
                setCurrentTimeText(currentPosition);
                // The label always follows the scroll, but the listener hears the frame only while
                // positionChangeEnabled is set. Pinches, drags, moves and rearranges turn it off,
                // so scrolling during those gestures is not reported.
                if (onTimeLineViewListener != null && positionChangeEnabled) {
                    onTimeLineViewListener.onTimeLineTimeChanged(currentPosition);
                }
                XEditITrackItem trackItem = selectedDecoration.getSelectedTrackItem();
                // Leaving the selected item's inclusive frame range asks the listener to cancel
                // the selection; this view does not clear the decoration itself here.
                if (trackItem != null && autoCancelSelected) {
                    long offsetOnTrack = trackItem.getOffsetOnTrack();
                    long endFrame = offsetOnTrack + trackItem.getDuration() - 1;
                    if (currentPosition < offsetOnTrack || currentPosition > endFrame) {
                        if (onTimeLineViewListener != null) {
                            onTimeLineViewListener.onTimeLineItemCancelSelected();
                        }
                    }
                }
                // During a pinch the offset changes with the zoom, so neither the shared offset
                // nor the XEditTimeLineScrollEvent is updated until the pinch ends.
                if (!isScale) {
                    TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY = scrollX;
                    XEditRxBus.getInstance().post(new XEditTimeLineScrollEvent(scrollX));
                }
            }

            @Override
            public void onTimeLineScrollViewScrollTypeChanged(XEditTimeLineScrollView.ScrollType scrollType) {
                // Only a finger-driven scroll triggers onTimeLineShouldStopIfNeeded; every other
                // scroll type is ignored.
                if(scrollType == XEditTimeLineScrollView.ScrollType.TOUCH_SCROLL
                        && onTimeLineViewListener != null){
                    onTimeLineViewListener.onTimeLineShouldStopIfNeeded();
                }
            }

            // clipIndex counts only the XEditClipSource items of the main row, so empty items
            // between clips do not shift it. A transition needs a clip at clipIndex and one after
            // it, and both must last at least twice XEditTransitionTemplateSelectView.minDuration.
            // With a minimum of 10 frames, a 15-frame neighbour shows the error toast instead of
            // notifying the listener. An index with no following clip does nothing.
            @Override
            public void onTimeLineScrollViewTransitionAddClick(int clipIndex) {
                if(onTimeLineViewListener != null){
                    List<XEditClipSource> mainTrackClips = new ArrayList<>();
                    for (XEditITrackItem trackItem : mainTrackAdapter.getData()) {
                        if(trackItem instanceof XEditClipSource){
                            mainTrackClips.add((XEditClipSource) trackItem);
                        }
                    }
                    if(clipIndex >= 0 && clipIndex < mainTrackClips.size()
                            && clipIndex + 1 < mainTrackClips.size()){
                        long leftClipDuration = mainTrackClips.get(clipIndex).getDuration();
                        long rightClipDuration = mainTrackClips.get(clipIndex + 1).getDuration();
                        long minimumDuration = XEditTransitionTemplateSelectView.minDuration * 2;
                        if(leftClipDuration < minimumDuration
                                || rightClipDuration < minimumDuration){
                            XEditToastHelper.getInstance().showError(context, "片段过短，无法添加转场");
                        }else{
                            onTimeLineViewListener.onTimeLineClipTransitionClicked(mainTrackClips.get(clipIndex));
                        }
                    }
                }
            }

            // While pinching, each width change moves the content under a fixed scroll offset, so
            // the view scrolls back to scalePosition. At 4 px per frame, frame 100 sits at 400 px;
            // after zooming to 8 px it is re-scrolled to 800 px.
            @Override
            public void onTimeLineScrollViewContentWidthChanged(int width) {
                if (isScale) {
                    scrollToTimeLinePosition(scalePosition);
                }
            }
        });
        // Tapping a folded summary cancels the selection before expanding its detail rows, then
        // reports the unfolding. Stickers live on the CG rows, so the sticker summary also calls
        // showCGTracks; it passes true to onTimeLineCGTracksUnfolded, while the CG summary passes
        // false.
        allAudioClipsContainer.setOnAllAudioClipsListener(new XEditAllAudioClipsContainerView.OnAllAudioClipsListener() {
            @Override
            public void onAudioTracksShouldShowDetail() {
                if (onTimeLineViewListener != null) {
                    onTimeLineViewListener.onTimeLineItemCancelSelected();
                }
                showAudioTracks();
                if (onTimeLineViewListener != null) {
                    onTimeLineViewListener.onTimeLineAudioTracksUnfolded();
                }
            }
        });
        allCGClipsContainer.setOnAllCGClipsListener(new XEditAllCGClipsContainerView.OnAllCGClipsListener() {
            @Override
            public void onCGTracksShouldShowDetail() {
                if (onTimeLineViewListener != null) {
                    onTimeLineViewListener.onTimeLineItemCancelSelected();
                }
                showCGTracks();
                if (onTimeLineViewListener != null) {
                    onTimeLineViewListener.onTimeLineCGTracksUnfolded(false);
                }
            }
        });
        allStickerClipsContainer.setOnAllStickerClipsListener(new XEditAllStickerClipsContainerView.OnAllStickerClipsListener() {
            @Override
            public void onCGTracksShouldShowDetail() {
                if (onTimeLineViewListener != null) {
                    onTimeLineViewListener.onTimeLineItemCancelSelected();
                }
                showCGTracks();
                if (onTimeLineViewListener != null) {
                    onTimeLineViewListener.onTimeLineCGTracksUnfolded(true);
                }
            }
        });
    }

    /**
     * Starts a pinch when a second finger lands, unless the scroll view reports an active left or
     * right drag handle. Returning true takes the gesture from the children. Later moves and
     * pointer-ups keep being taken while isScale is set, so onTouchEvent receives them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match for any finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if(timeLineScrollView.isDragLeft() || timeLineScrollView.isDragRight()){
                    return super.onInterceptTouchEvent(event);
                }
                isScale = true;
                positionChangeEnabled = false;
                // Records the starting finger distance and the playhead frame, and stops the
                // scroll view from scrolling while the pinch runs.
                scaleSpacing = distance(event);
                scalePosition = currentPosition;
                timeLineScrollView.setCanScroll(false);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_UP:
                if (isScale) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            // Same pinch setup as in onInterceptTouchEvent, for a second finger that reaches this
            // view directly.
            case MotionEvent.ACTION_POINTER_DOWN:
                if(timeLineScrollView.isDragLeft() || timeLineScrollView.isDragRight()){
                    return super.onTouchEvent(event);
                }
                isScale = true;
                positionChangeEnabled = false;
                scaleSpacing = distance(event);
                scalePosition = currentPosition;
                timeLineScrollView.setCanScroll(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && isScale) {
                    // New width = default × timelineScale × (current distance / starting
                    // distance), kept between 1 px and 8 times the default. With a 4 px default, a
                    // stored zoom of 1.5 and fingers going from 200 to 300 px apart, the result is
                    // 4 × 1.5 × 1.5 = 9 px per frame, under the 32 px cap.
                    float currentSpacing = distance(event);
                    float scale = currentSpacing / scaleSpacing;
                    float tempPerFrameWidth = Math.max(1, TIMELINE_DEFAULT_PER_FRAME_WIDTH * timelineScale * scale);
                    tempPerFrameWidth = Math.min(TIMELINE_DEFAULT_PER_FRAME_WIDTH * 8, tempPerFrameWidth);
                    // An unchanged width, for example one held at a clamp, returns without
                    // touching any row.
                    if (tempPerFrameWidth == TIMELINE_PER_FRAME_WIDTH) {
                        return true;
                    } else {
                        TIMELINE_PER_FRAME_WIDTH = tempPerFrameWidth;
                    }
                    // Every row, layer row and folded container converts frames to pixels with the
                    // static width, so all of them are refreshed. The time scale is then rebuilt
                    // from the engine duration.
                    mainTrackView.updateAllViews();
                    for (XEditTrackRecyclerView pipTrackView : pipTrackViews) {
                        pipTrackView.updateAllViews();
                    }
                    for (XEditTrackRecyclerView cgTrackView : cgTrackViews) {
                        cgTrackView.updateAllViews();
                    }
                    for (XEditTrackRecyclerView audioTrackView : audioTrackViews) {
                        audioTrackView.updateAllViews();
                    }
                    for (XEditTrackLayerRecyclerView mainTrackLayerView : mainTrackLayerViews) {
                        mainTrackLayerView.updateAllViews();
                    }
                    mainTrackEffectsContainer.updateMainTrackEffectViews();
                    allPipClipsContainer.updateAllClipViews();
                    allAudioClipsContainer.updateAllClipViews();
                    allCGClipsContainer.updateAllClipViews();
                    allStickerClipsContainer.updateAllClipViews();
                    updateTimeLineTotalTime();
                    // Records where the anchor frame sits at the new width: frame 100 at 9 px
                    // gives 900.
                    TIMELINE_SCROLL_OFFSET_WHEN_TRACK_ITEM_VISIBLE_VERIFY = (int) Math.ceil(scalePosition * TIMELINE_PER_FRAME_WIDTH);
                    return true;
                } else {
                    // A single-finger move outside a pinch is passed straight to the scroll view.
                    timeLineScrollView.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted, so count − 1 < 2 means
                // fewer than two fingers remain and the pinch ends.
                if (event.getPointerCount() - 1 < 2) {
                    if (isScale) {
                        // Stores the final zoom, clears the pinch state, scrolls back to the
                        // anchor frame and lets the scroll view and position reports work again.
                        timelineScale = TIMELINE_PER_FRAME_WIDTH / TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                        isScale = false;
                        positionChangeEnabled = true;
                        scrollToTimeLinePosition(scalePosition);
                        timeLineScrollView.setCanScroll(true);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Straight-line distance between pointers 0 and 1: (0, 0) and (300, 400) give 500. Both
     * callers act only on a second pointer-down or with at least two pointers present, so index 1
     * exists.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) (Math.sqrt(x * x + y * y));
    }

    public void setOnEmptyEventListener(XEditEmptyView.OnEmptyEventListener onEmptyEventListener) {
        this.onEmptyEventListener = onEmptyEventListener;
    }

    public void setOnClipEventListener(XEditBaseClipView.OnClipEventListener onClipEventListener) {
        this.onClipEventListener = onClipEventListener;
    }

    public void setOnEffectEventListener(XEditEffectView.OnEffectEventListener onEffectEventListener) {
        this.onEffectEventListener = onEffectEventListener;
    }

    public void setOnTimeLineViewListener(OnTimeLineViewListener onTimeLineViewListener) {
        this.onTimeLineViewListener = onTimeLineViewListener;
    }

    /**
     * Builds the main row for the engine's main track id and adds it to mainTrackContainer. Its
     * callbacks update this view's flags and decorations before forwarding to onClipEventListener.
     * Among the rows, only its callbacks handle rearranging clips. Any exception is printed and
     * swallowed, which can leave mainTrackView set but not added.
     */
    public void createMainTrackView() {
        try {
            long trackId = XEditEngine.getInstance().getMainTrackId();
            mainTrackView = new XEditTrackRecyclerView(context);
            mainTrackView.setTrackId(trackId);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mainTrackView.setLayoutParams(layoutParams);
            mainTrackView.setHorizontalScrollBarEnabled(false);
            mainTrackView.setVerticalScrollBarEnabled(false);
            XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setCanScroll(false);
            mainTrackView.setLayoutManager(linearLayoutManager);
            mainTrackAdapter = new XEditTrackAdapter(context, trackId);
            mainTrackView.setAdapter(mainTrackAdapter);
            mainTrackItemOffsetDecoration = new XEditMainTrackItemOffsetDecoration();
            mainTrackView.addItemDecoration(mainTrackItemOffsetDecoration);
            mainTrackTransitionDecoration = new XEditClipItemTransitionDecoration(context);
            mainTrackView.addItemDecoration(mainTrackTransitionDecoration);
            // The scroll view receives the same transition decoration instance as the main row.
            timeLineScrollView.setMainTrackTransitionDecoration(mainTrackTransitionDecoration);
            mainTrackView.addItemDecoration(selectedDecoration);
            // The callback flag is true here and false for every other row. The rearrange helper
            // is what onClipRearrangeStart uses to start reordering a main-track clip.
            XEditTrackItemTouchHelperCallback mainTrackItemTouchHelperCallback = new XEditTrackItemTouchHelperCallback(mainTrackAdapter, true);
            mainTrackRearrangeItemTouchHelper = new XEditTrackRearrangeItemTouchHelper(mainTrackItemTouchHelperCallback);
            mainTrackRearrangeItemTouchHelper.attachToRecyclerView(mainTrackView);
            // All animation durations are zeroed so adapter updates show at once; every other row
            // repeats this.
            if (mainTrackView.getItemAnimator() != null) {
                mainTrackView.getItemAnimator().setChangeDuration(0);
                mainTrackView.getItemAnimator().setAddDuration(0);
                mainTrackView.getItemAnimator().setMoveDuration(0);
                mainTrackView.getItemAnimator().setRemoveDuration(0);
            }
            mainTrackAdapter.setOnTrackListener(new XEditTrackAdapter.OnTrackListener() {

                @Override
                public void onClearSelectedClick() {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }

                @Override
                public void onTrackMuteClick(long trackId) {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineTrackMuteClicked(trackId);
                    }
                }

                // Adapters ask this view for the current frame through this callback rather than
                // holding their own copy.
                @Override
                public long onCurrentPositionGet() {
                    return currentPosition;
                }
            });
            // On the main row an empty-item tap goes to onEmptyEventListener; on every other row
            // it only cancels the selection.
            mainTrackAdapter.setOnEmptyEventListener(new XEditEmptyView.OnEmptyEventListener() {
                @Override
                public void onEmptyClick(XEditEmptySource emptySource) {
                    if (onEmptyEventListener != null) {
                        onEmptyEventListener.onEmptyClick(emptySource);
                    }
                }
            });
            mainTrackAdapter.setOnClipEventListener(new XEditBaseClipView.OnClipEventListener() {
                @Override
                public void onClipClick(XEditClipSource clipSource) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipClick(clipSource);
                    }
                }

                // A long press precedes a rearrange: outer scrolling stops, and the offset and
                // transition decorations come off until onClipRearrangeEnd puts them back.
                @Override
                public void onClipLongClick(XEditBaseClipView view, int touchX) {
                    timeLineScrollView.setCanScroll(false);
                    mainTrackView.removeItemDecoration(mainTrackItemOffsetDecoration);
                    mainTrackView.removeItemDecoration(mainTrackTransitionDecoration);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipLongClick(view, touchX);
                    }
                }

                @Override
                public void onClipKeyframeClick(XEditClipSource clipSource, long offsetInClip) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipKeyframeClick(clipSource, offsetInClip);
                    }
                }

                // Turns off auto-cancel and position reports until updateClipRangeChangedUI with
                // isFinish restores them. Only a right-edge drag on the main row snaps, and it
                // snaps to audio beat marks; a left-edge drag gets an empty set.
                @Override
                public Set<Integer> onClipDragStart(XEditBaseClipView view, XEditDragType dragType) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    lastDragDWidth = 0;
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragStart(view, dragType);
                    }
                    if (dragType == XEditDragType.RIGHT) {
                        return getAudiosBeatMarksAdsorbMargins();
                    }
                    return new HashSet<>();
                }

                // Refreshes the total time from the adapters' current items, then checks for edge
                // auto-scroll, then forwards the change.
                @Override
                public void onClipDragChange(XEditBaseClipView view, XEditDragType dragType, int width, int dragDWidth, int leftPadding, int rightPadding) {
                    updateTimeLineTempTotalTime();
                    autoScrollByClipDragIfNeeded(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragChange(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    }
                }

                // Any edge auto-scroll stops once the drag ends, after the final total time is
                // shown.
                @Override
                public void onClipDragEnd(XEditBaseClipView view, XEditDragType dragType) {
                    updateTimeLineTempTotalTime();
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragEnd(view, dragType);
                    }
                    stopAutoScroll();
                }

                // Main-track clips are rearranged rather than moved, so the move callbacks do
                // nothing and offer no snapping positions.
                @Override
                public Set<Integer> onClipMoveStart(XEditBaseClipView view) {
                    return new HashSet<>();
                }

                @Override
                public void onClipMoveChange(XEditBaseClipView view, int dx) {

                }

                @Override
                public void onClipMoveEnd(XEditBaseClipView view, long toTrackId) {

                }

                // Hands the initial offset to the rearrange helper, scrolls the content by the
                // same dx, and lets the scroll view move again. It then starts the drag on the
                // pressed clip's holder. updateMainTrackTrackClipRearrangedUI restores the flags
                // turned off here.
                @Override
                public void onClipRearrangeStart(XEditBaseClipView view, int dx) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    mainTrackRearrangeItemTouchHelper.setInitialTouchDX(dx);
                    timeLineScrollView.scrollBy(dx, 0);
                    timeLineScrollView.setCanScroll(true);
                    RecyclerView.ViewHolder holder = mainTrackView.getChildViewHolder(view);
                    mainTrackRearrangeItemTouchHelper.startDrag(holder);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipRearrangeStart(view, dx);
                    }
                }

                // Returns dx plus any auto-scroll distance, so the caller can keep the clip under
                // the finger while the content shifts.
                @Override
                public int onClipRearrangeChange(XEditBaseClipView view, int dx) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipRearrangeChange(view, dx);
                    }
                    return autoScrollByClipRearrangeIfNeeded(view, dx);
                }

                @Override
                public void onClipRearrangeEnd(XEditBaseClipView view, boolean rearranged, long previousClipId) {
                    timeLineScrollView.setCanScroll(true);
                    // Adding the transition decoration at 0 and then the offset decoration at 0
                    // restores the order offset, transition, selection.
                    mainTrackView.addItemDecoration(mainTrackTransitionDecoration, 0);
                    mainTrackView.addItemDecoration(mainTrackItemOffsetDecoration, 0);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipRearrangeEnd(view, rearranged, previousClipId);
                    }
                }
            });
            mainTrackContainer.addView(mainTrackView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes whether the selected item can be dragged, then rebinds only that item with the
     * isUpdateSelectedUI payload. Adapter positions include header views, so data index 2 with one
     * header is position 3. Clip rows are searched before effect layers. With nothing selected,
     * only the decoration changes.
     */
    public void selectedItemDragEnabled(boolean dragEnabled) {
        selectedDecoration.setDragEnabled(dragEnabled);
        XEditITrackItem trackItem = selectedDecoration.getSelectedTrackItem();
        if (trackItem == null) {
            return;
        }
        XEditTrackAdapter trackAdapter = getTrackAdapter(trackItem);
        if (trackAdapter != null) {
            int position = trackAdapter.getData().indexOf(trackItem);
            position = position + trackAdapter.getHeadViewCount();
            trackAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
            return;
        }
        XEditTrackLayerAdapter trackLayerAdapter = getTrackLayerAdapter(trackItem);
        if (trackLayerAdapter != null) {
            int position = trackLayerAdapter.getData().indexOf(trackItem);
            position = position + trackLayerAdapter.getHeadViewCount();
            trackLayerAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
        }
    }

    /**
     * Folded mode: the detail scroll area and every detail section are hidden, and the summary
     * containers above and below are shown.
     */
    public void tracksReset() {
        detailTracksContainer.setVisibility(GONE);
        pipTracksContainer.setVisibility(GONE);
        audioTracksContainer.setVisibility(GONE);
        cgTracksContainer.setVisibility(GONE);
        mainTrackLayersContainer.setVisibility(GONE);
        topResourcesContainer.setVisibility(VISIBLE);
        bottomResourcesContainer.setVisibility(VISIBLE);
    }

    /**
     * Each show method hides the summaries and shows the detail area with exactly one of its four
     * sections visible; tracksReset returns to folded mode.
     */
    public void showMainTrackLayers() {
        topResourcesContainer.setVisibility(GONE);
        bottomResourcesContainer.setVisibility(GONE);
        detailTracksContainer.setVisibility(VISIBLE);
        pipTracksContainer.setVisibility(GONE);
        audioTracksContainer.setVisibility(GONE);
        cgTracksContainer.setVisibility(GONE);
        mainTrackLayersContainer.setVisibility(VISIBLE);
    }

    public void showPipTracks() {
        topResourcesContainer.setVisibility(GONE);
        bottomResourcesContainer.setVisibility(GONE);
        detailTracksContainer.setVisibility(VISIBLE);
        pipTracksContainer.setVisibility(VISIBLE);
        audioTracksContainer.setVisibility(GONE);
        cgTracksContainer.setVisibility(GONE);
        mainTrackLayersContainer.setVisibility(GONE);
    }

    public void showAudioTracks() {
        topResourcesContainer.setVisibility(GONE);
        bottomResourcesContainer.setVisibility(GONE);
        detailTracksContainer.setVisibility(VISIBLE);
        pipTracksContainer.setVisibility(GONE);
        audioTracksContainer.setVisibility(VISIBLE);
        cgTracksContainer.setVisibility(GONE);
        mainTrackLayersContainer.setVisibility(GONE);
    }

    public void showCGTracks() {
        topResourcesContainer.setVisibility(GONE);
        bottomResourcesContainer.setVisibility(GONE);
        detailTracksContainer.setVisibility(VISIBLE);
        pipTracksContainer.setVisibility(GONE);
        audioTracksContainer.setVisibility(GONE);
        cgTracksContainer.setVisibility(VISIBLE);
        mainTrackLayersContainer.setVisibility(GONE);
    }

    /**
     * A section counts as showing only when both the detail area and that section are visible.
     */
    public boolean isShowingPipTracks() {
        return detailTracksContainer.getVisibility() == VISIBLE &&
                pipTracksContainer.getVisibility() == VISIBLE;
    }

    public boolean isShowingCGTracks() {
        return detailTracksContainer.getVisibility() == VISIBLE &&
                cgTracksContainer.getVisibility() == VISIBLE;
    }

    public boolean isShowingAudioTracks() {
        return detailTracksContainer.getVisibility() == VISIBLE &&
                audioTracksContainer.getVisibility() == VISIBLE;
    }

    /**
     * Uses the engine's playback position, not the scroll-derived currentPosition. For each PIP
     * row it takes the first clip whose inclusive range holds the position, then the first such
     * main-row clip. The list therefore holds PIP clips in row order with the main clip last. A
     * clip at offset 40 lasting 10 covers frames 40 to 49, so it is skipped at position 50.
     */
    public List<XEditClipSource> getCurrentPositionTotalShowingAVTrackClips() {
        long currentPosition = XEditEngine.getInstance().getCurrentPosition();
        List<XEditClipSource> currentPositionTotalShowingAVTrackClips = new ArrayList<>();
        for (XEditTrackAdapter pipTrackAdapter : this.pipTrackAdapters) {
            for (XEditITrackItem trackItem : pipTrackAdapter.getData()) {
                if (!(trackItem instanceof XEditClipSource)) {
                    continue;
                }
                XEditClipSource avClipSource = (XEditClipSource) trackItem;
                if (currentPosition >= avClipSource.getOffsetOnTrack() &&
                        currentPosition <= avClipSource.getOffsetOnTrack() + avClipSource.getDuration() - 1) {
                    currentPositionTotalShowingAVTrackClips.add(avClipSource);
                    break;
                }
            }
        }
        for (XEditITrackItem trackItem : mainTrackAdapter.getData()) {
            if (!(trackItem instanceof XEditClipSource)) {
                continue;
            }
            XEditClipSource avClipSource = (XEditClipSource) trackItem;
            if (currentPosition >= avClipSource.getOffsetOnTrack() &&
                    currentPosition <= avClipSource.getOffsetOnTrack() + avClipSource.getDuration() - 1) {
                currentPositionTotalShowingAVTrackClips.add(avClipSource);
                break;
            }
        }
        return currentPositionTotalShowingAVTrackClips;
    }

    /**
     * Same rule as the AV version, over the CG rows only and without a main-row entry; sticker
     * clips on CG rows are included.
     */
    public List<XEditClipSource> getCurrentPositionTotalShowingCGTrackClips() {
        long currentPosition = XEditEngine.getInstance().getCurrentPosition();
        List<XEditClipSource> currentPositionTotalShowingCGTrackClips = new ArrayList<>();
        for (XEditTrackAdapter cgTrackAdapter : this.cgTrackAdapters) {
            for (XEditITrackItem trackItem : cgTrackAdapter.getData()) {
                if (!(trackItem instanceof XEditClipSource)) {
                    continue;
                }
                XEditClipSource cgClipSource = (XEditClipSource) trackItem;
                if (currentPosition >= cgClipSource.getOffsetOnTrack() &&
                        currentPosition <= cgClipSource.getOffsetOnTrack() + cgClipSource.getDuration() - 1) {
                    currentPositionTotalShowingCGTrackClips.add(cgClipSource);
                    break;
                }
            }
        }
        return currentPositionTotalShowingCGTrackClips;
    }

    /**
     * Returns at once when the item is already in the requested state. Deselecting hides keyframes
     * for any item, while selecting shows them only for clips. The item's flag and the decoration
     * change only when the item is found in a clip row or an effect layer, but the keyframe
     * callback fires first either way.
     */
    public void setItemSelected(XEditITrackItem trackItem, boolean isSelected) {
        if (trackItem.isSelected() == isSelected) {
            return;
        }
        if (null != onTimeLineViewListener) {
            if (!isSelected) {
                onTimeLineViewListener.onTimeLineClipKeyframeVisibleChanged(false);
            } else {
                if (trackItem instanceof XEditClipSource) {
                    onTimeLineViewListener.onTimeLineClipKeyframeVisibleChanged(true);
                }
            }
        }
        XEditTrackAdapter trackAdapter = getTrackAdapter(trackItem);
        if (trackAdapter != null) {
            trackItem.setSelected(isSelected);
            if (isSelected) {
                selectedDecoration.setSelectedTrackItem(trackItem);
            } else {
                selectedDecoration.clearSelected();
            }
            int position = trackAdapter.getData().indexOf(trackItem);
            position = position + trackAdapter.getHeadViewCount();
            trackAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
            return;
        }
        XEditTrackLayerAdapter trackLayerAdapter = getTrackLayerAdapter(trackItem);
        if (trackLayerAdapter != null) {
            trackItem.setSelected(isSelected);
            if (isSelected) {
                selectedDecoration.setSelectedTrackItem(trackItem);
            } else {
                selectedDecoration.clearSelected();
            }
            int position = trackLayerAdapter.getData().indexOf(trackItem);
            position = position + trackLayerAdapter.getHeadViewCount();
            trackLayerAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
        }
    }

    /**
     * Re-reports the current frame after clamping it to at least 0, even while
     * positionChangeEnabled is false.
     */
    public void updateCurrentTimeFrame() {
        currentPosition = Math.max(0, currentPosition);
        setCurrentTimeText(currentPosition);
        if (null != onTimeLineViewListener) {
            onTimeLineViewListener.onTimeLineTimeChanged(currentPosition);
        }
    }

    public XEditITrackItem getSelectedTrackItem() {
        return selectedDecoration.getSelectedTrackItem();
    }

    /**
     * Returns the first clip adapter whose data contains the item, searching the main, PIP, CG and
     * then audio rows. It returns null when none does, for example for effects, which live in
     * layer adapters. Matching uses contains, and so equals.
     */
    public XEditTrackAdapter getTrackAdapter(XEditITrackItem trackItem) {
        //主轨
        if (mainTrackAdapter.getData().contains(trackItem)) {
            return mainTrackAdapter;
        }
        //画中画轨
        for (XEditTrackAdapter pipTracksAdapter : pipTrackAdapters) {
            if (pipTracksAdapter.getData().contains(trackItem)) {
                return pipTracksAdapter;
            }
        }
        //cg轨
        for (XEditTrackAdapter pipTracksAdapter : cgTrackAdapters) {
            if (pipTracksAdapter.getData().contains(trackItem)) {
                return pipTracksAdapter;
            }
        }
        //音频轨
        for (XEditTrackAdapter audiosAdapter : audioTrackAdapters) {
            if (audiosAdapter.getData().contains(trackItem)) {
                return audiosAdapter;
            }
        }
        return null;
    }

    /**
     * Effect items are searched only in the main track's layer adapters; null when no layer holds
     * the item.
     */
    public XEditTrackLayerAdapter getTrackLayerAdapter(XEditITrackItem trackItem) {
        //主轨特效
        for (XEditTrackLayerAdapter trackLayerAdapter : mainTrackLayerAdapters) {
            if (trackLayerAdapter.getData().contains(trackItem)) {
                return trackLayerAdapter;
            }
        }
        return null;
    }

    /**
     * Empties every clip row but keeps the rows and their adapters; effect layers are cleared
     * separately by clearMainTrackAllLayersUI.
     */
    public void clearAllTracksUI() {
        mainTrackAdapter.update(new ArrayList<>(), false);
        for (XEditTrackAdapter pipTrackAdapter : pipTrackAdapters) {
            pipTrackAdapter.update(new ArrayList<>(), false);
        }
        for (XEditTrackAdapter cgTrackAdapter : cgTrackAdapters) {
            cgTrackAdapter.update(new ArrayList<>(), false);
        }
        for (XEditTrackAdapter audioTrackAdapter : audioTrackAdapters) {
            audioTrackAdapter.update(new ArrayList<>(), false);
        }
    }

    public void clearMainTrackAllLayersUI() {
        for (XEditTrackLayerAdapter trackLayerAdapter : mainTrackLayerAdapters) {
            trackLayerAdapter.update(new ArrayList<>(), false);
        }
    }

    /**
     * Asks every clip and effect view to dispose, in the rows and in the audio, CG, sticker and
     * main-effects summaries; the rows themselves stay attached.
     */
    public void dispose() {
        mainTrackView.allClipViewDispose();
        for (XEditTrackRecyclerView pipTrackView : pipTrackViews) {
            pipTrackView.allClipViewDispose();
        }
        for (XEditTrackRecyclerView cgTrackView : cgTrackViews) {
            cgTrackView.allClipViewDispose();
        }
        for (XEditTrackRecyclerView audioTrackView : audioTrackViews) {
            audioTrackView.allClipViewDispose();
        }
        for (XEditTrackLayerRecyclerView mainTrackLayerView : mainTrackLayerViews) {
            mainTrackLayerView.allEffectViewDispose();
        }
        allAudioClipsContainer.allClipViewDispose();
        allCGClipsContainer.allClipViewDispose();
        allStickerClipsContainer.allClipViewDispose();
        mainTrackEffectsContainer.allEffectViewDispose();
    }

    /**
     * Central refresh after an edit. The selection is canceled first when asked, even if
     * trackItems is null. The row whose id matches gets the new items and its wrapper is laid out
     * again; its summary is rebuilt and the total time is read from the engine. Every other clip
     * row gets trackFill, every layer row trackLayerFill and every summary containerFill. A track
     * id matching no row still runs those calls.
     */
    public void updateTrackUI(long trackId, List<XEditITrackItem> trackItems, boolean canceledSelected) {
        if (onTimeLineViewListener != null && canceledSelected) {
            onTimeLineViewListener.onTimeLineItemCancelSelected();
        }
        if (trackItems == null) {
            return;
        }
        if (trackId == mainTrackView.getTrackId()) {
            mainTrackAdapter.update(trackItems, false);
            mainTrackContainer.requestLayout();
            updateTimeLineTotalTime();
        }
        for (XEditTrackAdapter pipTrackAdapter : pipTrackAdapters) {
            if (pipTrackAdapter.getTrackId() == trackId) {
                pipTrackAdapter.update(trackItems, false);
                // Views and adapters share indexes, so the adapter's index finds its row. The
                // row's parent is the RelativeLayout wrapper built when the row was created.
                XEditTrackRecyclerView pipTrackView = pipTrackViews.get(pipTrackAdapters.indexOf(pipTrackAdapter));
                ((RelativeLayout) pipTrackView.getParent()).requestLayout();
                updateAllPipClipsView();
                updateTimeLineTotalTime();
            } else {
                pipTrackAdapter.trackFill();
            }
        }
        for (XEditTrackAdapter audioTrackAdapter : audioTrackAdapters) {
            if (audioTrackAdapter.getTrackId() == trackId) {
                audioTrackAdapter.update(trackItems, false);
                XEditTrackRecyclerView audioTrackView = audioTrackViews.get(audioTrackAdapters.indexOf(audioTrackAdapter));
                ((RelativeLayout) audioTrackView.getParent()).requestLayout();
                updateAllAudioClipsView();
                updateTimeLineTotalTime();
            } else {
                audioTrackAdapter.trackFill();
            }
        }
        for (XEditTrackAdapter cgTrackAdapter : cgTrackAdapters) {
            if (cgTrackAdapter.getTrackId() == trackId) {
                cgTrackAdapter.update(trackItems, false);
                XEditTrackRecyclerView cgTrackView = cgTrackViews.get(cgTrackAdapters.indexOf(cgTrackAdapter));
                ((RelativeLayout) cgTrackView.getParent()).requestLayout();
                updateAllCGAndStickerClipsView();
                updateTimeLineTotalTime();
            } else {
                cgTrackAdapter.trackFill();
            }
        }
        for (XEditTrackLayerAdapter trackLayerAdapter : mainTrackLayerAdapters) {
            trackLayerAdapter.trackLayerFill();
        }
        mainTrackEffectsContainer.containerFill();
        allPipClipsContainer.containerFill();
        allAudioClipsContainer.containerFill();
        allCGClipsContainer.containerFill();
        allStickerClipsContainer.containerFill();
    }

    /**
     * Layer counterpart of updateTrackUI: the matching layer takes the new items and the main
     * effects summary is rebuilt. Every other layer, and all clip rows and summaries, get their
     * fill calls.
     */
    public void updateMainTrackLayerUI(long layerId, List<XEditITrackItem> trackItems, boolean canceledSelected) {
        if (onTimeLineViewListener != null && canceledSelected) {
            onTimeLineViewListener.onTimeLineItemCancelSelected();
        }
        if (trackItems == null) {
            return;
        }
        for (XEditTrackLayerAdapter trackLayerAdapter : mainTrackLayerAdapters) {
            if (trackLayerAdapter.getLayerId() == layerId) {
                trackLayerAdapter.update(trackItems, false);
                XEditTrackLayerRecyclerView trackLayerView =
                        mainTrackLayerViews.get(mainTrackLayerAdapters.indexOf(trackLayerAdapter));
                ((RelativeLayout) trackLayerView.getParent()).requestLayout();
                updateMainTrackEffectsView();
                updateTimeLineTotalTime();
            } else {
                trackLayerAdapter.trackLayerFill();
            }
        }
        for (XEditTrackAdapter pipTrackAdapter : pipTrackAdapters) {
            pipTrackAdapter.trackFill();
        }
        for (XEditTrackAdapter audioTrackAdapter : audioTrackAdapters) {
            audioTrackAdapter.trackFill();
        }
        for (XEditTrackAdapter cgTrackAdapter : cgTrackAdapters) {
            cgTrackAdapter.trackFill();
        }
        mainTrackEffectsContainer.containerFill();
        allPipClipsContainer.containerFill();
        allAudioClipsContainer.containerFill();
        allCGClipsContainer.containerFill();
        allStickerClipsContainer.containerFill();
    }

    /**
     * While a trim is in progress, the selection is kept by selecting the rebuilt clip again. When
     * the trim finishes, the selection is canceled and the flags turned off at drag start are
     * restored. The listener hears both stages.
     */
    public void updateClipRangeChangedUI(long trackId, List<XEditITrackItem> trackItems, XEditClipSource newClip, boolean isFinish) {
        if (isFinish) {
            updateTrackUI(trackId, trackItems, true);
        } else {
            updateTrackUI(trackId, trackItems, false);
            setItemSelected(newClip, true);
        }
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipRangeChanged(newClip, isFinish);
        }
        if (isFinish) {
            autoCancelSelected = true;
            positionChangeEnabled = true;
        }
    }

    /**
     * Finishes a PIP, CG or audio move: rows refresh with the selection canceled, and the flags
     * cleared in onClipMoveStart are restored.
     */
    public void updateClipMovedUI(long trackId, List<XEditITrackItem> trackItems) {
        updateTrackUI(trackId, trackItems, true);
        autoCancelSelected = true;
        positionChangeEnabled = true;
    }

    /**
     * Same ending for the main row after a rearrange begun in onClipRearrangeStart.
     */
    public void updateMainTrackTrackClipRearrangedUI(List<XEditITrackItem> trackItems) {
        updateTrackUI(mainTrackView.getTrackId(), trackItems, true);
        autoCancelSelected = true;
        positionChangeEnabled = true;
    }

    /**
     * Clip additions, CG template changes, sticker additions and transition changes refresh rows
     * without canceling the selection, then report the clip concerned.
     */
    public void updateCgClipAddedUI(long trackId, List<XEditITrackItem> trackItems, XEditClipSource addedClip) {
        updateTrackUI(trackId, trackItems, false);
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineCGClipAdded(addedClip);
        }
    }

    public void updateCGClipTemplateChangedUI(long trackId, List<XEditITrackItem> trackItems, XEditClipSource cgClipSource) {
        updateTrackUI(trackId, trackItems, false);
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineCGClipTemplateChanged(cgClipSource);
        }
    }

    /**
     * Rebinds the selected clip when clearSelected is set, but does not deselect anything itself.
     * The listener hears sceneChanged and layoutChanged either way.
     */
    public void updateCGClipUI(boolean sceneChanged, boolean clearSelected, boolean layoutChanged) {
        if (clearSelected && getSelectedTrackItem() instanceof XEditClipSource) {
            XEditClipSource cgClipSource = (XEditClipSource) getSelectedTrackItem();
            XEditTrackAdapter trackAdapter = getTrackAdapter(cgClipSource);
            if (trackAdapter != null) {
                int position = trackAdapter.getData().indexOf(cgClipSource);
                position = position + trackAdapter.getHeadViewCount();
                trackAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
            }
        }
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineCGClipChanged(sceneChanged, layoutChanged);
        }
    }

    public void updateStickerClipAddedUI(long trackId, List<XEditITrackItem> trackItems, XEditClipSource stickerClipSource) {
        updateTrackUI(trackId, trackItems, false);
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineStickerClipAdded(stickerClipSource);
        }
    }

    /**
     * This and the other style updates rebind only the selected clip with the isUpdateSelectedUI
     * payload, found through getTrackAdapter and offset by header views. They then notify the
     * listener. The row is untouched when the selection is not a clip.
     */
    public void updateClipGeneralUI() {
        XEditITrackItem trackItem = getSelectedTrackItem();
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            XEditTrackAdapter trackAdapter = getTrackAdapter(clipSource);
            if (trackAdapter != null) {
                int position = trackAdapter.getData().indexOf(clipSource);
                position = position + trackAdapter.getHeadViewCount();
                trackAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
            }
        }
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipGeneralChanged();
        }
    }

    public void updateClipStyleUI() {
        XEditITrackItem trackItem = getSelectedTrackItem();
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            XEditTrackAdapter trackAdapter = getTrackAdapter(clipSource);
            if (trackAdapter != null) {
                int position = trackAdapter.getData().indexOf(clipSource);
                position = position + trackAdapter.getHeadViewCount();
                trackAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
            }
        }
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipStyleChanged();
        }
    }

    public void updateClipEnterUI() {
        XEditITrackItem trackItem = getSelectedTrackItem();
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            XEditTrackAdapter trackAdapter = getTrackAdapter(clipSource);
            if (trackAdapter != null) {
                int position = trackAdapter.getData().indexOf(clipSource);
                position = position + trackAdapter.getHeadViewCount();
                trackAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
            }
        }
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipEnterChanged();
        }
    }

    public void updateClipExitUI() {
        XEditITrackItem trackItem = getSelectedTrackItem();
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            XEditTrackAdapter trackAdapter = getTrackAdapter(clipSource);
            if (trackAdapter != null) {
                int position = trackAdapter.getData().indexOf(clipSource);
                position = position + trackAdapter.getHeadViewCount();
                trackAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
            }
        }
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipExitChanged();
        }
    }

    public void updateClipTransitionUI(long trackId, List<XEditITrackItem> trackItems, XEditClipSource transitionClip) {
        updateTrackUI(trackId, trackItems, false);
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipTransitionChanged(transitionClip);
        }
    }

    /**
     * Volume, composition, flip, rotate, quality, canvas, border, opacity and audio-split changes
     * only notify the listener; no row is rebound here.
     */
    public void updateClipVolumeUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipVolumeChanged();
        }
    }

    public void updateClipCompositionUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipCompositionChanged();
        }
    }

    /**
     * After the row refresh, the new clip is selected and the listener receives it with whether
     * the change is final.
     */
    public void updateClipSpeedUI(long trackId, List<XEditITrackItem> trackItems, XEditClipSource newClip, boolean isFinish) {
        updateTrackUI(trackId, trackItems, false);
        setItemSelected(newClip, true);
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipSpeedChanged(newClip, isFinish);
        }
    }

    /**
     * Crop and reverse rebind the selected clip with no payload, so its whole item is bound again
     * rather than only the selection part.
     */
    public void updateClipCropUI() {
        XEditITrackItem trackItem = getSelectedTrackItem();
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            XEditTrackAdapter trackAdapter = getTrackAdapter(clipSource);
            if (trackAdapter != null) {
                int position = trackAdapter.getData().indexOf(clipSource);
                position = position + trackAdapter.getHeadViewCount();
                trackAdapter.notifyItemChanged(position);
            }
        }
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipCropChanged();
        }
    }

    public void updateClipFlipUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipFlipChanged();
        }
    }

    public void updateClipRotateUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipRotateChanged();
        }
    }

    public void updateClipQualityUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipQualityChanged();
        }
    }

    public void updateClipCanvasUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipCanvasChanged();
        }
    }

    public void updateClipReverseUI() {
        XEditITrackItem trackItem = getSelectedTrackItem();
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            XEditTrackAdapter trackAdapter = getTrackAdapter(clipSource);
            if (trackAdapter != null) {
                int position = trackAdapter.getData().indexOf(clipSource);
                position = position + trackAdapter.getHeadViewCount();
                trackAdapter.notifyItemChanged(position);
            }
        }
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipReverseChanged();
        }
    }

    /**
     * Beat-mark changes rebind the selected clip but notify no listener.
     */
    public void updateClipBeatMarkUI() {
        XEditITrackItem trackItem = getSelectedTrackItem();
        if (trackItem instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) trackItem;
            XEditTrackAdapter trackAdapter = getTrackAdapter(clipSource);
            if (trackAdapter != null) {
                int position = trackAdapter.getData().indexOf(clipSource);
                position = position + trackAdapter.getHeadViewCount();
                trackAdapter.notifyItemChanged(position, "isUpdateSelectedUI");
            }
        }
    }

    public void updateClipBorderUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipBorderChanged();
        }
    }

    public void updateClipOpacityUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipOpacityChanged();
        }
    }

    public void updateClipAudioSplitUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineClipAudioSplitChanged();
        }
    }

    /**
     * Adding an effect keeps the selection and reports after the layer refresh, while removal
     * reports before it.
     */
    public void updateMainTrackEffectAddedUI(long layerId, List<XEditITrackItem> trackItems, XEditEffectSource effectSource) {
        updateMainTrackLayerUI(layerId, trackItems, false);
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineEffectAdded(effectSource);
        }
    }

    public void updateMainTrackEffectRemovedUI(long layerId, List<XEditITrackItem> trackItems) {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineEffectRemoved(layerId);
        }
        updateMainTrackLayerUI(layerId, trackItems, false);
    }

    /**
     * Finishes an effect trim or move: layers refresh with the selection canceled, and the flags
     * turned off at drag or move start are restored.
     */
    public void updateMainTrackEffectRangeChangedUI(long layerId, List<XEditITrackItem> trackItems, XEditEffectSource newEffect) {
        updateMainTrackLayerUI(layerId, trackItems, true);
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineEffectRangeChanged(newEffect);
        }
        autoCancelSelected = true;
        positionChangeEnabled = true;
    }

    public void updateMainTrackEffectMovedUI(long layerId, List<XEditITrackItem> trackItems) {
        updateMainTrackLayerUI(layerId, trackItems, true);
        autoCancelSelected = true;
        positionChangeEnabled = true;
    }

    /**
     * Rebinds adapter position 0 of the matching main, PIP or audio row. CG rows are not searched,
     * and their mute callback does nothing.
     */
    public void updateTrackMuteChangeUI(long trackId) {
        if (trackId == mainTrackAdapter.getTrackId()) {
            mainTrackAdapter.notifyItemChanged(0);
            return;
        }
        for (XEditTrackAdapter pipTrackAdapter : pipTrackAdapters) {
            if (pipTrackAdapter.getTrackId() == trackId) {
                pipTrackAdapter.notifyItemChanged(0);
                return;
            }
        }
        for (XEditTrackAdapter audioTrackAdapter : audioTrackAdapters) {
            if (audioTrackAdapter.getTrackId() == trackId) {
                audioTrackAdapter.notifyItemChanged(0);
                return;
            }
        }
    }

    /**
     * Watermark changes only notify the listener; no row here holds watermarks.
     */
    public void updateWatermarkAddedUI(XEditWatermarkSource watermarkSource) {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineWatermarkAdded(watermarkSource);
        }
    }

    public void updateWatermarkRemovedUI() {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineWatermarkRemoved();
        }
    }

    /**
     * x = ceil(frame × width), so floor(x / width) in the scroll listener gives the same frame
     * back. Frame 7 at 9.5 px gives ceil(66.5) = 67, and 67 / 9.5 = 7.05 floors to 7, whereas 66
     * would floor to 6.
     */
    public void scrollToTimeLinePosition(long position) {
        int x = (int) Math.ceil(position * TIMELINE_PER_FRAME_WIDTH);
        timeLineScrollView.scrollTo(x, 0);
    }

    public void scrollToTimeLineBegin() {
        scrollToTimeLinePosition(0);
    }

    /**
     * Scrolls to frame totalDuration; the scroll listener then clamps the reported frame to
     * totalDuration − 1.
     */
    public void scrollToTimeLineEnd() {
        long totalDuration = XEditEngine.getInstance().getDuration();
        scrollToTimeLinePosition(Math.max(0, totalDuration));
    }

    /**
     * Forwards the requested range and loop flag to the listener; this view plays nothing itself.
     */
    public void autoPlay(long startPosition, long endPosition, boolean loop) {
        if (onTimeLineViewListener != null) {
            onTimeLineViewListener.onTimeLineAutoPlay(startPosition, endPosition, loop);
        }
    }

    /**
     * trackId −1 records into the hidden default row and hides every audio row. Any other id
     * records into that existing row and hides only the rows before it. If the id matches no row,
     * the previous recording fields stay, and when both are null nothing is shown.
     */
    public void showAudioRecordingTrack(long trackId, String fileName) {
        if (trackId != -1L) {
            for (XEditTrackRecyclerView audioTrackView : audioTrackViews) {
                if (audioTrackView.getTrackId() == trackId) {
                    int index = audioTrackViews.indexOf(audioTrackView);
                    for (int i = 0; i < index; i++) {
                        ((RelativeLayout) audioTrackViews.get(i).getParent()).setVisibility(GONE);
                    }
                    audioRecordingTrackView = audioTrackViews.get(index);
                    audioRecordingTrackAdapter = audioTrackAdapters.get(index);
                    break;
                }
            }
        } else {
            for (int i = 0; i < audioTrackViews.size(); i++) {
                ((RelativeLayout) audioTrackViews.get(i).getParent()).setVisibility(GONE);
            }
            audioRecordingTrackView = defaultAudioRecordingTrackView;
            audioRecordingTrackAdapter = defaultAudioRecordingTrackAdapter;
        }
        if (audioRecordingTrackView == null || audioRecordingTrackAdapter == null) {
            return;
        }
        ((RelativeLayout) audioRecordingTrackView.getParent()).setVisibility(VISIBLE);
        // The row's items are replaced by a gap from the end of its last item to the playhead,
        // plus a zero-length recording item at the playhead. A last item at 100 lasting 50 with
        // the playhead at 200 gives a 50-frame gap starting at 150.
        List<XEditITrackItem> trackItems = audioRecordingTrackAdapter.getData();
        List<XEditITrackItem> tempTrackItems = new ArrayList<>();
        XEditEmptySource emptySource;
        if (trackItems.size() > 0) {
            XEditITrackItem trackItem = trackItems.get(trackItems.size() - 1);
            emptySource = new XEditEmptySource(trackItem.getOffsetOnTrack() + trackItem.getDuration(),
                    currentPosition - trackItem.getOffsetOnTrack() - trackItem.getDuration());
        } else {
            emptySource = new XEditEmptySource(0, currentPosition);
        }
        tempTrackItems.add(emptySource);
        XEditAudioRecordingSource recordingSource = new XEditAudioRecordingSource(fileName, currentPosition, 0);
        tempTrackItems.add(recordingSource);
        audioRecordingTrackAdapter.update(tempTrackItems, true);
        // Starting now and every 40 ms, the main thread widens the recording item by one frame,
        // refreshes the total time from the adapters and scrolls one frame past the playhead. The
        // scroll listener then recomputes currentPosition from that offset, so the next tick
        // starts one frame later unless the engine-duration clamp holds it.
        audioRecordingTimer = new Timer();
        audioRecordingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (audioRecordingTrackAdapter != null) {
                            audioRecordingTrackAdapter.addRecordingViewAFrameWidth();
                            updateTimeLineTempTotalTime();
                            long tempEndFrame = currentPosition + 1;
                            scrollToTimeLinePosition(tempEndFrame);
                        }
                    }
                });
            }
        }, new Date(System.currentTimeMillis()), 1000 / TIMELINE_FRAMES_PER_SECOND);
    }

    /**
     * Stops the timer, shows every audio row again, releases the recording view and gives the
     * recording adapter an empty list. Only the default row is hidden again.
     */
    public void hideAudioRecordingTrack() {
        if (audioRecordingTimer != null) {
            audioRecordingTimer.cancel();
            audioRecordingTimer = null;
        }
        for (int i = 0; i < audioTrackViews.size(); i++) {
            ((RelativeLayout) audioTrackViews.get(i).getParent()).setVisibility(VISIBLE);
        }
        if (audioRecordingTrackView != null && audioRecordingTrackAdapter != null) {
            audioRecordingTrackAdapter.releaseRecordingView();
            audioRecordingTrackAdapter.update(new ArrayList<>(), false);
            if (audioRecordingTrackView == defaultAudioRecordingTrackView) {
                ((RelativeLayout) audioRecordingTrackView.getParent()).setVisibility(GONE);
            }
            audioRecordingTrackView = null;
            audioRecordingTrackAdapter = null;
        }
    }

    /**
     * Total time and the time scale come from the engine's duration here.
     * updateTimeLineTempTotalTime, which the drag, move and recording paths call, uses the
     * adapters' items instead.
     */
    public void updateTimeLineTotalTime() {
        long allDuration = XEditEngine.getInstance().getDuration();
        setTotalDurationText(allDuration);
        List<Long> timeScaleData = new ArrayList<>();
        timeScaleData.add(allDuration);
        timeScaleAdapter.update(timeScaleData, false);
    }

    /**
     * Only CG, audio and non-main AV tracks get rows here. The main AV track comes from
     * createMainTrackView, and other track types fall through the switch untouched.
     */
    public void addATrackView(ETrackType trackType, long trackId) {
        switch (trackType) {
            case ETrackType_CG:
                createCGTrackView(trackId);
                break;
            case ETrackType_Audio:
                createAudioTrackView(trackId);
                break;
            case ETrackType_AV:
                if (trackId != XEditEngine.getInstance().getMainTrackId()) {
                    createPipTrackView(trackId);
                }
                break;
        }
    }

    /**
     * Removing the main track removes its row and nulls its view, adapter and rearrange helper.
     * Any other id is searched among the PIP rows, then the CG rows, then the audio rows. A row is
     * removed only when its view, adapter and move helper are all found, and the wrapper
     * RelativeLayout is what leaves the container. Exceptions are printed and swallowed.
     */
    public void removeATrackView(long trackId) {
        try {
            long mainTrackId = mainTrackView.getTrackId();
            if (trackId == mainTrackId) {
                mainTrackContainer.removeView(mainTrackView);
                mainTrackView = null;
                mainTrackAdapter = null;
                mainTrackRearrangeItemTouchHelper = null;
                return;
            }
            XEditTrackRecyclerView targetPipTrackView = null;
            XEditTrackAdapter targetPipTrackAdapter = null;
            XEditTrackMoveItemTouchHelper targetPipTrackMoveItemTouchHelper = null;
            XEditTrackRecyclerView targetCGTrackView = null;
            XEditTrackAdapter targetCGTrackAdapter = null;
            XEditTrackMoveItemTouchHelper targetCGTrackMoveItemTouchHelper = null;
            XEditTrackRecyclerView targetAudioTrackView = null;
            XEditTrackAdapter targetAudioTrackAdapter = null;
            XEditTrackMoveItemTouchHelper targetAudioTrackMoveItemTouchHelper = null;
            for (XEditTrackRecyclerView pipTrackView : pipTrackViews) {
                if (pipTrackView.getTrackId() == trackId) {
                    targetPipTrackView = pipTrackView;
                    break;
                }
            }
            for (XEditTrackAdapter pipTrackAdapter : pipTrackAdapters) {
                if (pipTrackAdapter.getTrackId() == trackId) {
                    targetPipTrackAdapter = pipTrackAdapter;
                    break;
                }
            }
            for (XEditTrackMoveItemTouchHelper pipTrackMoveItemTouchHelper : pipTrackMoveItemTouchHelpers) {
                if (pipTrackMoveItemTouchHelper.getTrackId() == trackId) {
                    targetPipTrackMoveItemTouchHelper = pipTrackMoveItemTouchHelper;
                    break;
                }
            }
            if (targetPipTrackView != null && targetPipTrackAdapter != null && targetPipTrackMoveItemTouchHelper != null) {
                pipTrackViews.remove(targetPipTrackView);
                pipTrackAdapters.remove(targetPipTrackAdapter);
                pipTrackMoveItemTouchHelpers.remove(targetPipTrackMoveItemTouchHelper);
                pipTracksContainer.removeView((View) targetPipTrackView.getParent());
                return;
            }

            for (XEditTrackRecyclerView cgTrackView : cgTrackViews) {
                if (cgTrackView.getTrackId() == trackId) {
                    targetCGTrackView = cgTrackView;
                    break;
                }
            }
            for (XEditTrackAdapter cgTrackAdapter : cgTrackAdapters) {
                if (cgTrackAdapter.getTrackId() == trackId) {
                    targetCGTrackAdapter = cgTrackAdapter;
                    break;
                }
            }
            for (XEditTrackMoveItemTouchHelper cgTrackMoveItemTouchHelper : cgTrackMoveItemTouchHelpers) {
                if (cgTrackMoveItemTouchHelper.getTrackId() == trackId) {
                    targetCGTrackMoveItemTouchHelper = cgTrackMoveItemTouchHelper;
                    break;
                }
            }
            if (targetCGTrackView != null && targetCGTrackAdapter != null && targetCGTrackMoveItemTouchHelper != null) {
                cgTrackViews.remove(targetCGTrackView);
                cgTrackAdapters.remove(targetCGTrackAdapter);
                cgTrackMoveItemTouchHelpers.remove(targetCGTrackMoveItemTouchHelper);
                cgTracksContainer.removeView((View) targetCGTrackView.getParent());
                return;
            }

            for (XEditTrackRecyclerView audioTrackView : audioTrackViews) {
                if (audioTrackView.getTrackId() == trackId) {
                    targetAudioTrackView = audioTrackView;
                    break;
                }
            }
            for (XEditTrackAdapter audioTrackAdapter : audioTrackAdapters) {
                if (audioTrackAdapter.getTrackId() == trackId) {
                    targetAudioTrackAdapter = audioTrackAdapter;
                    break;
                }
            }
            for (XEditTrackMoveItemTouchHelper audioTrackMoveItemTouchHelper : audioTrackMoveItemTouchHelpers) {
                if (audioTrackMoveItemTouchHelper.getTrackId() == trackId) {
                    targetAudioTrackMoveItemTouchHelper = audioTrackMoveItemTouchHelper;
                    break;
                }
            }
            if (targetAudioTrackView != null && targetAudioTrackAdapter != null && targetAudioTrackMoveItemTouchHelper != null) {
                audioTrackViews.remove(targetAudioTrackView);
                audioTrackAdapters.remove(targetAudioTrackAdapter);
                audioTrackMoveItemTouchHelpers.remove(targetAudioTrackMoveItemTouchHelper);
                audioTracksContainer.removeView((View) targetAudioTrackView.getParent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only layers of the engine's main track get a row.
     */
    public void addATrackLayerView(long trackId, long layerId) {
        if (trackId != XEditEngine.getInstance().getMainTrackId()) {
            return;
        }
        createMainTrackLayerView(layerId);
    }

    /**
     * Removes a layer's view, adapter and wrapper only when both the view and the adapter match
     * the track and layer ids.
     */
    public void removeATrackLayerView(long trackId, long layerId) {
        try {
            XEditTrackLayerRecyclerView targetMainTrackLayerView = null;
            XEditTrackLayerAdapter targetMainTrackLayerAdapter = null;
            for (XEditTrackLayerRecyclerView mainTrackLayerView : mainTrackLayerViews) {
                if (mainTrackLayerView.getTrackId() == trackId
                        && mainTrackLayerView.getLayerId() == layerId) {
                    targetMainTrackLayerView = mainTrackLayerView;
                    break;
                }
            }
            for (XEditTrackLayerAdapter mainTrackLayerAdapter : mainTrackLayerAdapters) {
                if (mainTrackLayerAdapter.getTrackId() == trackId
                        && mainTrackLayerAdapter.getLayerId() == layerId) {
                    targetMainTrackLayerAdapter = mainTrackLayerAdapter;
                    break;
                }
            }
            if (targetMainTrackLayerView != null && targetMainTrackLayerAdapter != null) {
                mainTrackLayerViews.remove(targetMainTrackLayerView);
                mainTrackLayerAdapters.remove(targetMainTrackLayerAdapter);
                mainTrackLayersContainer.removeView((View) targetMainTrackLayerView.getParent());
                // the folded effects row no longer shows the removed layer's effects
                updateMainTrackEffectsView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host switch playhead snapping and auto-cancel outside the gesture flows. Those
     * flows set the flag false at drag or move start and true when the result arrives.
     */
    public void setAutoCancelSelected(boolean autoCancelSelected) {
        this.autoCancelSelected = autoCancelSelected;
    }

    /**
     * Host override for whether scroll-derived frames reach onTimeLineTimeChanged.
     */
    public void setPositionChangeEnabled(boolean positionChangeEnabled) {
        this.positionChangeEnabled = positionChangeEnabled;
    }

    /**
     * Gathers every effect of every layer, in layer order, into the main effects summary, and
     * hides the summary when there are none.
     */
    private void updateMainTrackEffectsView() {
        List<XEditEffectSource> allMainTrackEffectSources = new ArrayList<>();
        for (XEditTrackLayerAdapter layerAdapter : mainTrackLayerAdapters) {
            for (XEditITrackItem trackItem : layerAdapter.getData()) {
                if (trackItem instanceof XEditEffectSource) {
                    allMainTrackEffectSources.add((XEditEffectSource) trackItem);
                }
            }
        }
        mainTrackEffectsContainer.update(allMainTrackEffectSources);
        mainTrackEffectsContainer.setVisibility(allMainTrackEffectSources.size() > 0 ? VISIBLE : GONE);
    }

    /**
     * The PIP and audio summaries are rebuilt the same way from all clips of their rows, and are
     * hidden when empty.
     */
    private void updateAllPipClipsView() {
        List<XEditClipSource> allPipTrackClipSources = new ArrayList<>();
        for (XEditTrackAdapter trackAdapter : pipTrackAdapters) {
            for (XEditITrackItem trackItem : trackAdapter.getData()) {
                if (trackItem instanceof XEditClipSource) {
                    allPipTrackClipSources.add((XEditClipSource) trackItem);
                }
            }
        }
        allPipClipsContainer.update(allPipTrackClipSources);
        allPipClipsContainer.setVisibility(allPipTrackClipSources.size() > 0 ? VISIBLE : GONE);
    }

    private void updateAllAudioClipsView() {
        List<XEditClipSource> allAudioTrackClipSources = new ArrayList<>();
        for (XEditTrackAdapter trackAdapter : audioTrackAdapters) {
            for (XEditITrackItem trackItem : trackAdapter.getData()) {
                if (trackItem instanceof XEditClipSource) {
                    allAudioTrackClipSources.add((XEditClipSource) trackItem);
                }
            }
        }
        allAudioClipsContainer.update(allAudioTrackClipSources);
        allAudioClipsContainer.setVisibility(allAudioTrackClipSources.size() > 0 ? VISIBLE : GONE);
    }

    /**
     * CG rows hold both kinds of clip. Each clip goes to the CG or the sticker summary by its clip
     * type, and a clip of any other type goes to neither.
     */
    private void updateAllCGAndStickerClipsView() {
        List<XEditClipSource> allCGClipSources = new ArrayList<>();
        List<XEditClipSource> allStickerClipSources = new ArrayList<>();
        for (XEditTrackAdapter trackAdapter : cgTrackAdapters) {
            for (XEditITrackItem trackItem : trackAdapter.getData()) {
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    if (clipSource.getClipType() == XEditClipSource.ClipType.CG) {
                        allCGClipSources.add(clipSource);
                    } else if (clipSource.getClipType() == XEditClipSource.ClipType.STICKER) {
                        allStickerClipSources.add(clipSource);
                    }
                }
            }
        }
        allCGClipsContainer.update(allCGClipSources);
        allCGClipsContainer.setVisibility(allCGClipSources.size() > 0 ? VISIBLE : GONE);
        allStickerClipsContainer.update(allStickerClipSources);
        allStickerClipsContainer.setVisibility(allStickerClipSources.size() > 0 ? VISIBLE : GONE);
    }

    /**
     * Like updateTimeLineTotalTime, but the total is the latest end among the adapters' current
     * items rather than the engine duration.
     */
    private void updateTimeLineTempTotalTime() {
        long allDuration = getTimeLineTempEndFrame();
        setTotalDurationText(allDuration);
        List<Long> timeScaleData = new ArrayList<>();
        timeScaleData.add(allDuration);
        timeScaleAdapter.update(timeScaleData, false);
    }

    private void setCurrentTimeText(long frame) {
        String time = StringUtil.parseMMSSFromFrames(frame);
        currentTimeTextView.setText(time);
    }

    /**
     * Negative totals are shown as zero.
     */
    private void setTotalDurationText(long frame) {
        frame = Math.max(frame, 0);
        String time = StringUtil.parseMMSSFromFrames(frame);
        allTimeTextView.setText(time);
    }

    /**
     * Largest end frame among the last items of the main row, every layer, and every PIP, audio
     * and CG row. A main row ending at 250 and a PIP row whose last item starts at 200 and lasts
     * 100 give 300.
     */
    private long getTimeLineTempEndFrame() {
        long maxEndFrame = getTimeLineListTempEndFrame(mainTrackAdapter.getData());
        maxEndFrame = maxEndFrame > 0 ? maxEndFrame : 0;
        for (XEditTrackLayerAdapter trackLayerAdapter : mainTrackLayerAdapters) {
            long endFrame = getTimeLineListTempEndFrame(trackLayerAdapter.getData());
            maxEndFrame = endFrame > maxEndFrame ? endFrame : maxEndFrame;
        }
        for (XEditTrackAdapter pipTracksAdapter : pipTrackAdapters) {
            long endFrame = getTimeLineListTempEndFrame(pipTracksAdapter.getData());
            maxEndFrame = endFrame > maxEndFrame ? endFrame : maxEndFrame;
        }
        for (XEditTrackAdapter audiosAdapter : audioTrackAdapters) {
            long endFrame = getTimeLineListTempEndFrame(audiosAdapter.getData());
            maxEndFrame = endFrame > maxEndFrame ? endFrame : maxEndFrame;
        }
        for (XEditTrackAdapter cgTrackAdapter : cgTrackAdapters) {
            long endFrame = getTimeLineListTempEndFrame(cgTrackAdapter.getData());
            maxEndFrame = endFrame > maxEndFrame ? endFrame : maxEndFrame;
        }
        return maxEndFrame;
    }

    /**
     * End of the last item, offset + duration, which is one past its last frame; a null or empty
     * list gives 0.
     */
    private long getTimeLineListTempEndFrame(List<XEditITrackItem> listData) {
        if (listData == null) {
            return 0;
        }
        if (listData.size() > 0) {
            XEditITrackItem trackItem = listData.get(listData.size() - 1);
            return trackItem.getOffsetOnTrack() + trackItem.getDuration();
        }
        return 0;
    }

    /**
     * Inserts a PIP row at the engine's index for the track, capped at the current row count so
     * add never goes past the end: index 3 with two rows becomes 2. The view, adapter, move helper
     * and wrapper all go in at that index, keeping the lists and the container children aligned.
     * The wrapper has the PIP height, a 15 dp bottom margin and clipChildren off, so children may
     * draw beyond it.
     */
    private void createPipTrackView(long trackId) {
        int trackIndex = XEditEngine.getInstance().getTrackIndex(trackId);
        try {
            trackIndex = trackIndex > pipTrackViews.size() ? pipTrackViews.size() : trackIndex;
            XEditTrackRecyclerView pipTrackView = new XEditTrackRecyclerView(context);
            pipTrackView.setTrackId(trackId);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            pipTrackView.setLayoutParams(layoutParams);
            pipTrackView.setHorizontalScrollBarEnabled(false);
            pipTrackView.setVerticalScrollBarEnabled(false);
            XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setCanScroll(false);
            pipTrackView.setLayoutManager(linearLayoutManager);
            XEditTrackAdapter adapter = new XEditTrackAdapter(context, trackId);
            pipTrackAdapters.add(trackIndex, adapter);
            pipTrackViews.add(trackIndex, pipTrackView);
            pipTrackView.setAdapter(adapter);
            pipTrackView.addItemDecoration(selectedDecoration);
            XEditTrackItemTouchHelperCallback itemTouchHelperCallback = new XEditTrackItemTouchHelperCallback(adapter, false);
            XEditTrackMoveItemTouchHelper moveItemTouchHelper = new XEditTrackMoveItemTouchHelper(itemTouchHelperCallback, trackId);
            moveItemTouchHelper.attachToRecyclerView(pipTrackView);
            pipTrackMoveItemTouchHelpers.add(trackIndex, moveItemTouchHelper);
            if (pipTrackView.getItemAnimator() != null) {
                pipTrackView.getItemAnimator().setChangeDuration(0);
                pipTrackView.getItemAnimator().setAddDuration(0);
                pipTrackView.getItemAnimator().setMoveDuration(0);
                pipTrackView.getItemAnimator().setRemoveDuration(0);
            }
            adapter.setOnTrackListener(new XEditTrackAdapter.OnTrackListener() {
                @Override
                public void onClearSelectedClick() {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }

                @Override
                public void onTrackMuteClick(long trackId) {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineTrackMuteClicked(trackId);
                    }
                }

                @Override
                public long onCurrentPositionGet() {
                    return currentPosition;
                }
            });
            // On PIP, CG, audio and layer rows an empty-item tap only cancels the selection.
            adapter.setOnEmptyEventListener(new XEditEmptyView.OnEmptyEventListener() {
                @Override
                public void onEmptyClick(XEditEmptySource emptySource) {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }
            });
            adapter.setOnClipEventListener(new XEditBaseClipView.OnClipEventListener() {
                @Override
                public void onClipClick(XEditClipSource clipSource) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipClick(clipSource);
                    }
                }

                // Records where the clip was pressed and resets the move baseline. Outer scrolling
                // stops until a move starts.
                @Override
                public void onClipLongClick(XEditBaseClipView view, int touchX) {
                    moveTouchX = touchX;
                    lastMoveDx = 0;
                    timeLineScrollView.setCanScroll(false);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipLongClick(view, touchX);
                    }
                }

                @Override
                public void onClipKeyframeClick(XEditClipSource clipSource, long offsetInClip) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipKeyframeClick(clipSource, offsetInClip);
                    }
                }

                // Unlike on the main row, a drag on either edge gets snapping positions, taken
                // from rows of the clip's own track kind.
                @Override
                public Set<Integer> onClipDragStart(XEditBaseClipView view, XEditDragType dragType) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    lastDragDWidth = 0;
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragStart(view, dragType);
                    }
                    return getClipNecessaryAdsorbMargins(view.getClipSource());
                }

                @Override
                public void onClipDragChange(XEditBaseClipView view, XEditDragType dragType, int width, int dragDWidth, int leftPadding, int rightPadding) {
                    updateTimeLineTempTotalTime();
                    autoScrollByClipDragIfNeeded(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragChange(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    }
                }

                @Override
                public void onClipDragEnd(XEditBaseClipView view, XEditDragType dragType) {
                    updateTimeLineTempTotalTime();
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragEnd(view, dragType);
                    }
                    stopAutoScroll();
                }

                // Re-enables outer scrolling, finds this clip's row and move helper by track id,
                // and starts the drag on its holder. The flags cleared here come back through
                // updateClipMovedUI.
                @Override
                public Set<Integer> onClipMoveStart(XEditBaseClipView view) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    timeLineScrollView.setCanScroll(true);
                    long trackId = view.getClipSource().getTrackId();
                    XEditTrackRecyclerView targetTrackView = null;
                    for (XEditTrackRecyclerView pipTrackView : pipTrackViews) {
                        if (pipTrackView.getTrackId() == trackId) {
                            targetTrackView = pipTrackView;
                            break;
                        }
                    }
                    XEditTrackMoveItemTouchHelper targetMoveItemTouchHelper = null;
                    for (XEditTrackMoveItemTouchHelper pipTrackMoveItemTouchHelper : pipTrackMoveItemTouchHelpers) {
                        if (pipTrackMoveItemTouchHelper.getTrackId() == trackId) {
                            targetMoveItemTouchHelper = pipTrackMoveItemTouchHelper;
                            break;
                        }
                    }
                    if (targetTrackView != null && targetMoveItemTouchHelper != null) {
                        RecyclerView.ViewHolder holder = targetTrackView.getChildViewHolder(view);
                        targetMoveItemTouchHelper.startDrag(holder);
                    }
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveStart(view);
                    }
                    return getClipNecessaryAdsorbMargins(view.getClipSource());
                }

                // Refreshes the total time, forwards the move, then nudges the scroll if the
                // finger is near an edge.
                @Override
                public void onClipMoveChange(XEditBaseClipView view, int dx) {
                    updateTimeLineTempTotalTime();
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveChange(view, dx);
                    }
                    autoScrollByClipMoveIfNeeded(view, dx);
                }

                // Outer scrolling is re-enabled when the move ends; the selection and the flags
                // wait for updateClipMovedUI.
                @Override
                public void onClipMoveEnd(XEditBaseClipView view, long toTrackId) {
                    timeLineScrollView.setCanScroll(true);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveEnd(view, toTrackId);
                    }
                }

                // PIP rows do not rearrange; the change callback passes dx through unchanged.
                @Override
                public void onClipRearrangeStart(XEditBaseClipView view, int dx) {

                }

                @Override
                public int onClipRearrangeChange(XEditBaseClipView view, int dx) {
                    return dx;
                }

                @Override
                public void onClipRearrangeEnd(XEditBaseClipView view, boolean rearranged, long previousClipId) {

                }
            });
            RelativeLayout trackContainer = new RelativeLayout(context);
            trackContainer.setClipChildren(false);
            LinearLayout.LayoutParams trackContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TIMELINE_PIP_TRACK_HEIGHT);
            trackContainerLayoutParams.bottomMargin = PixelUtil.dp2px(context, 15);
            trackContainer.setLayoutParams(trackContainerLayoutParams);
            trackContainer.addView(pipTrackView);
            pipTracksContainer.addView(trackContainer, trackIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CG row built like a PIP row but with the CG height. Its callbacks search the CG lists.
     */
    private void createCGTrackView(long trackId) {
        int trackIndex = XEditEngine.getInstance().getTrackIndex(trackId);
        try {
            trackIndex = trackIndex > cgTrackViews.size() ? cgTrackViews.size() : trackIndex;
            XEditTrackRecyclerView cgTrackView = new XEditTrackRecyclerView(context);
            cgTrackView.setTrackId(trackId);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            cgTrackView.setLayoutParams(layoutParams);
            cgTrackView.setHorizontalScrollBarEnabled(false);
            cgTrackView.setVerticalScrollBarEnabled(false);
            XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setCanScroll(false);
            cgTrackView.setLayoutManager(linearLayoutManager);
            XEditTrackAdapter adapter = new XEditTrackAdapter(context, trackId);
            cgTrackAdapters.add(trackIndex, adapter);
            cgTrackViews.add(trackIndex, cgTrackView);
            cgTrackView.setAdapter(adapter);
            cgTrackView.addItemDecoration(selectedDecoration);
            if (cgTrackView.getItemAnimator() != null) {
                cgTrackView.getItemAnimator().setChangeDuration(0);
                cgTrackView.getItemAnimator().setAddDuration(0);
                cgTrackView.getItemAnimator().setMoveDuration(0);
                cgTrackView.getItemAnimator().setRemoveDuration(0);
            }
            XEditTrackItemTouchHelperCallback itemTouchHelperCallback = new XEditTrackItemTouchHelperCallback(adapter, false);
            XEditTrackMoveItemTouchHelper moveItemTouchHelper = new XEditTrackMoveItemTouchHelper(itemTouchHelperCallback, trackId);
            moveItemTouchHelper.attachToRecyclerView(cgTrackView);
            cgTrackMoveItemTouchHelpers.add(trackIndex, moveItemTouchHelper);
            adapter.setOnTrackListener(new XEditTrackAdapter.OnTrackListener() {
                @Override
                public void onClearSelectedClick() {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }

                // CG rows ignore mute clicks.
                @Override
                public void onTrackMuteClick(long trackId) {

                }

                @Override
                public long onCurrentPositionGet() {
                    return currentPosition;
                }
            });
            adapter.setOnEmptyEventListener(new XEditEmptyView.OnEmptyEventListener() {
                @Override
                public void onEmptyClick(XEditEmptySource emptySource) {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }
            });
            adapter.setOnClipEventListener(new XEditBaseClipView.OnClipEventListener() {
                @Override
                public void onClipClick(XEditClipSource clipSource) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipClick(clipSource);
                    }
                }

                @Override
                public void onClipLongClick(XEditBaseClipView view, int touchX) {
                    moveTouchX = touchX;
                    lastMoveDx = 0;
                    timeLineScrollView.setCanScroll(false);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipLongClick(view, touchX);
                    }
                }

                @Override
                public void onClipKeyframeClick(XEditClipSource clipSource, long offsetInClip) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipKeyframeClick(clipSource, offsetInClip);
                    }
                }

                @Override
                public Set<Integer> onClipDragStart(XEditBaseClipView view, XEditDragType dragType) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    lastDragDWidth = 0;
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragStart(view, dragType);
                    }
                    return getClipNecessaryAdsorbMargins(view.getClipSource());
                }

                @Override
                public void onClipDragChange(XEditBaseClipView view, XEditDragType dragType, int width, int dragDWidth, int leftPadding, int rightPadding) {
                    updateTimeLineTempTotalTime();
                    autoScrollByClipDragIfNeeded(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragChange(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    }
                }

                @Override
                public void onClipDragEnd(XEditBaseClipView view, XEditDragType dragType) {
                    updateTimeLineTempTotalTime();
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragEnd(view, dragType);
                    }
                    stopAutoScroll();
                }

                @Override
                public Set<Integer> onClipMoveStart(XEditBaseClipView view) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    timeLineScrollView.setCanScroll(true);
                    long trackId = view.getClipSource().getTrackId();
                    XEditTrackRecyclerView targetTrackView = null;
                    for (XEditTrackRecyclerView cgTrackView : cgTrackViews) {
                        if (cgTrackView.getTrackId() == trackId) {
                            targetTrackView = cgTrackView;
                            break;
                        }
                    }
                    XEditTrackMoveItemTouchHelper targetMoveItemTouchHelper = null;
                    for (XEditTrackMoveItemTouchHelper cgTrackMoveItemTouchHelper : cgTrackMoveItemTouchHelpers) {
                        if (cgTrackMoveItemTouchHelper.getTrackId() == trackId) {
                            targetMoveItemTouchHelper = cgTrackMoveItemTouchHelper;
                            break;
                        }
                    }
                    if (targetTrackView != null && targetMoveItemTouchHelper != null) {
                        RecyclerView.ViewHolder holder = targetTrackView.getChildViewHolder(view);
                        targetMoveItemTouchHelper.startDrag(holder);
                    }
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveStart(view);
                    }
                    return getClipNecessaryAdsorbMargins(view.getClipSource());
                }

                @Override
                public void onClipMoveChange(XEditBaseClipView view, int dx) {
                    updateTimeLineTempTotalTime();
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveChange(view, dx);
                    }
                    autoScrollByClipMoveIfNeeded(view, dx);
                }

                @Override
                public void onClipMoveEnd(XEditBaseClipView view, long toTrackId) {
                    timeLineScrollView.setCanScroll(true);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveEnd(view, toTrackId);
                    }
                }

                @Override
                public void onClipRearrangeStart(XEditBaseClipView view, int dx) {

                }

                @Override
                public int onClipRearrangeChange(XEditBaseClipView view, int dx) {
                    return dx;
                }

                @Override
                public void onClipRearrangeEnd(XEditBaseClipView view, boolean rearranged, long previousClipId) {

                }
            });
            RelativeLayout trackContainer = new RelativeLayout(context);
            trackContainer.setClipChildren(false);
            LinearLayout.LayoutParams trackContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TIMELINE_CG_TRACK_HEIGHT);
            trackContainerLayoutParams.bottomMargin = PixelUtil.dp2px(context, 15);
            trackContainer.setLayoutParams(trackContainerLayoutParams);
            trackContainer.addView(cgTrackView);
            cgTracksContainer.addView(trackContainer, trackIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Audio row built like a PIP row with the audio height. showAudioRecordingTrack can also
     * choose these rows as recording targets.
     */
    private void createAudioTrackView(long trackId) {
        int trackIndex = XEditEngine.getInstance().getTrackIndex(trackId);
        try {
            trackIndex = trackIndex > audioTrackViews.size() ? audioTrackViews.size() : trackIndex;
            XEditTrackRecyclerView audioTrackView = new XEditTrackRecyclerView(context);
            audioTrackView.setTrackId(trackId);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            audioTrackView.setLayoutParams(layoutParams);
            audioTrackView.setHorizontalScrollBarEnabled(false);
            audioTrackView.setVerticalScrollBarEnabled(false);
            XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setCanScroll(false);
            audioTrackView.setLayoutManager(linearLayoutManager);
            XEditTrackAdapter adapter = new XEditTrackAdapter(context, trackId);
            audioTrackAdapters.add(trackIndex, adapter);
            audioTrackViews.add(trackIndex, audioTrackView);
            audioTrackView.setAdapter(adapter);
            audioTrackView.addItemDecoration(selectedDecoration);
            if (audioTrackView.getItemAnimator() != null) {
                audioTrackView.getItemAnimator().setChangeDuration(0);
                audioTrackView.getItemAnimator().setAddDuration(0);
                audioTrackView.getItemAnimator().setMoveDuration(0);
                audioTrackView.getItemAnimator().setRemoveDuration(0);
            }
            XEditTrackItemTouchHelperCallback itemTouchHelperCallback = new XEditTrackItemTouchHelperCallback(adapter, false);
            XEditTrackMoveItemTouchHelper moveItemTouchHelper = new XEditTrackMoveItemTouchHelper(itemTouchHelperCallback, trackId);
            moveItemTouchHelper.attachToRecyclerView(audioTrackView);
            audioTrackMoveItemTouchHelpers.add(trackIndex, moveItemTouchHelper);
            adapter.setOnTrackListener(new XEditTrackAdapter.OnTrackListener() {
                @Override
                public void onClearSelectedClick() {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }

                @Override
                public void onTrackMuteClick(long trackId) {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineTrackMuteClicked(trackId);
                    }
                }

                @Override
                public long onCurrentPositionGet() {
                    return currentPosition;
                }
            });
            adapter.setOnEmptyEventListener(new XEditEmptyView.OnEmptyEventListener() {
                @Override
                public void onEmptyClick(XEditEmptySource emptySource) {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }
            });
            adapter.setOnClipEventListener(new XEditBaseClipView.OnClipEventListener() {
                @Override
                public void onClipClick(XEditClipSource clipSource) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipClick(clipSource);
                    }
                }

                @Override
                public void onClipLongClick(XEditBaseClipView view, int touchX) {
                    moveTouchX = touchX;
                    lastMoveDx = 0;
                    timeLineScrollView.setCanScroll(false);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipLongClick(view, touchX);
                    }
                }

                @Override
                public void onClipKeyframeClick(XEditClipSource clipSource, long offsetInClip) {
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipKeyframeClick(clipSource, offsetInClip);
                    }
                }

                @Override
                public Set<Integer> onClipDragStart(XEditBaseClipView view, XEditDragType dragType) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    lastDragDWidth = 0;
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragStart(view, dragType);
                    }
                    return getClipNecessaryAdsorbMargins(view.getClipSource());
                }

                @Override
                public void onClipDragChange(XEditBaseClipView view, XEditDragType dragType, int width, int dragDWidth, int leftPadding, int rightPadding) {
                    updateTimeLineTempTotalTime();
                    autoScrollByClipDragIfNeeded(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragChange(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    }
                }

                @Override
                public void onClipDragEnd(XEditBaseClipView view, XEditDragType dragType) {
                    updateTimeLineTempTotalTime();
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipDragEnd(view, dragType);
                    }
                    stopAutoScroll();
                }

                @Override
                public Set<Integer> onClipMoveStart(XEditBaseClipView view) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    timeLineScrollView.setCanScroll(true);
                    long trackId = view.getClipSource().getTrackId();
                    XEditTrackRecyclerView targetTrackView = null;
                    for (XEditTrackRecyclerView audioTrackView : audioTrackViews) {
                        if (audioTrackView.getTrackId() == trackId) {
                            targetTrackView = audioTrackView;
                            break;
                        }
                    }
                    XEditTrackMoveItemTouchHelper targetMoveItemTouchHelper = null;
                    for (XEditTrackMoveItemTouchHelper audioTrackMoveItemTouchHelper : audioTrackMoveItemTouchHelpers) {
                        if (audioTrackMoveItemTouchHelper.getTrackId() == trackId) {
                            targetMoveItemTouchHelper = audioTrackMoveItemTouchHelper;
                            break;
                        }
                    }
                    if (targetTrackView != null && targetMoveItemTouchHelper != null) {
                        RecyclerView.ViewHolder holder = targetTrackView.getChildViewHolder(view);
                        targetMoveItemTouchHelper.startDrag(holder);
                    }
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveStart(view);
                    }
                    return getClipNecessaryAdsorbMargins(view.getClipSource());
                }

                @Override
                public void onClipMoveChange(XEditBaseClipView view, int dx) {
                    updateTimeLineTempTotalTime();
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveChange(view, dx);
                    }
                    autoScrollByClipMoveIfNeeded(view, dx);
                }

                @Override
                public void onClipMoveEnd(XEditBaseClipView view, long toTrackId) {
                    timeLineScrollView.setCanScroll(true);
                    if (onClipEventListener != null) {
                        onClipEventListener.onClipMoveEnd(view, toTrackId);
                    }
                }

                @Override
                public void onClipRearrangeStart(XEditBaseClipView view, int dx) {

                }

                @Override
                public int onClipRearrangeChange(XEditBaseClipView view, int dx) {
                    return dx;
                }

                @Override
                public void onClipRearrangeEnd(XEditBaseClipView view, boolean rearranged, long previousClipId) {

                }
            });
            RelativeLayout trackContainer = new RelativeLayout(context);
            trackContainer.setClipChildren(false);
            LinearLayout.LayoutParams trackContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TIMELINE_AUDIO_TRACK_HEIGHT);
            trackContainerLayoutParams.bottomMargin = PixelUtil.dp2px(context, 15);
            trackContainer.setLayoutParams(trackContainerLayoutParams);
            trackContainer.addView(audioTrackView);
            audioTracksContainer.addView(trackContainer, trackIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Effect-layer row for the main track, inserted at the engine's clamped layer index into the
     * three layer lists and the layer container. It reads mainTrackView's id, so the main row must
     * exist; otherwise the exception is printed and no layer is added. Its callbacks mirror the
     * clip rows', using effect listeners and layer-based lookups.
     */
    private void createMainTrackLayerView(long layerId) {
        int layerIndex = XEditEngine.getInstance().getMainTrackLayerIndex(layerId);
        try {
            layerIndex = layerIndex > mainTrackLayerViews.size() ? mainTrackLayerViews.size() : layerIndex;
            XEditTrackLayerRecyclerView mainTrackLayerView = new XEditTrackLayerRecyclerView(context);
            mainTrackLayerView.setTrackId(mainTrackView.getTrackId());
            mainTrackLayerView.setLayerId(layerId);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mainTrackLayerView.setLayoutParams(layoutParams);
            mainTrackLayerView.setHorizontalScrollBarEnabled(false);
            mainTrackLayerView.setVerticalScrollBarEnabled(false);
            XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setCanScroll(false);
            mainTrackLayerView.setLayoutManager(linearLayoutManager);
            XEditTrackLayerAdapter adapter = new XEditTrackLayerAdapter(context, mainTrackView.getTrackId(), layerId);
            mainTrackLayerAdapters.add(layerIndex, adapter);
            mainTrackLayerViews.add(layerIndex, mainTrackLayerView);
            mainTrackLayerView.setAdapter(adapter);
            mainTrackLayerView.addItemDecoration(selectedDecoration);
            if (mainTrackLayerView.getItemAnimator() != null) {
                mainTrackLayerView.getItemAnimator().setChangeDuration(0);
                mainTrackLayerView.getItemAnimator().setAddDuration(0);
                mainTrackLayerView.getItemAnimator().setMoveDuration(0);
                mainTrackLayerView.getItemAnimator().setRemoveDuration(0);
            }
            XEditTrackItemTouchHelperCallback itemTouchHelperCallback = new XEditTrackItemTouchHelperCallback(adapter, false);
            XEditTrackLayerMoveItemTouchHelper moveItemTouchHelper = new XEditTrackLayerMoveItemTouchHelper(itemTouchHelperCallback,
                    mainTrackView.getTrackId(), layerId);
            moveItemTouchHelper.attachToRecyclerView(mainTrackLayerView);
            mainTrackLayersMoveItemTouchHelpers.add(layerIndex, moveItemTouchHelper);
            // Layer adapters use their own listener type, which has no mute callback.
            adapter.setOnTrackLayerListener(new XEditTrackLayerAdapter.OnTrackLayerListener() {
                @Override
                public void onClearSelectedClick() {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }

                @Override
                public long onCurrentPositionGet() {
                    return currentPosition;
                }
            });
            adapter.setOnEmptyEventListener(new XEditEmptyView.OnEmptyEventListener() {

                @Override
                public void onEmptyClick(XEditEmptySource emptySource) {
                    if (onTimeLineViewListener != null) {
                        onTimeLineViewListener.onTimeLineItemCancelSelected();
                    }
                }
            });
            adapter.setOnEffectEventListener(new XEditEffectView.OnEffectEventListener() {
                @Override
                public void onEffectClick(XEditEffectSource effectSource) {
                    if (onEffectEventListener != null) {
                        onEffectEventListener.onEffectClick(effectSource);
                    }
                }

                @Override
                public void onEffectLongClick(XEditEffectView view, int touchX) {
                    moveTouchX = touchX;
                    lastMoveDx = 0;
                    timeLineScrollView.setCanScroll(false);
                    if (onEffectEventListener != null) {
                        onEffectEventListener.onEffectLongClick(view, touchX);
                    }
                }

                @Override
                public Set<Integer> onEffectDragStart(XEditEffectView view, XEditDragType dragType) {
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    lastDragDWidth = 0;
                    if (onEffectEventListener != null) {
                        onEffectEventListener.onEffectDragStart(view, dragType);
                    }
                    return getEffectNecessaryAdsorbMargins(view.getEffectSource());
                }

                @Override
                public void onEffectDragChange(XEditEffectView view, XEditDragType dragType, int width, int dragDWidth, int leftPadding, int rightPadding) {
                    updateTimeLineTempTotalTime();
                    autoScrollByEffectDragIfNeeded(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    if (onEffectEventListener != null) {
                        onEffectEventListener.onEffectDragChange(view, dragType, width, dragDWidth, leftPadding, rightPadding);
                    }
                }

                @Override
                public void onEffectDragEnd(XEditEffectView view, XEditDragType dragType) {
                    updateTimeLineTempTotalTime();
                    if (onEffectEventListener != null) {
                        onEffectEventListener.onEffectDragEnd(view, dragType);
                    }
                    stopAutoScroll();
                }

                @Override
                public Set<Integer> onEffectMoveStart(XEditEffectView view) {
                    // Finds the layer view and helper matching both the track id and the layer id
                    // before starting the drag. The flags return through
                    // updateMainTrackEffectMovedUI.
                    autoCancelSelected = false;
                    positionChangeEnabled = false;
                    timeLineScrollView.setCanScroll(true);
                    long trackId = view.getEffectSource().getTrackId();
                    long layerId = view.effectSource.getLayerId();
                    XEditTrackLayerRecyclerView targetLayerView = null;
                    for (XEditTrackLayerRecyclerView trackLayerView : mainTrackLayerViews) {
                        if (trackLayerView.getTrackId() == trackId
                                && trackLayerView.getLayerId() == layerId) {
                            targetLayerView = trackLayerView;
                            break;
                        }
                    }
                    XEditTrackLayerMoveItemTouchHelper targetMoveItemTouchHelper = null;
                    for (XEditTrackLayerMoveItemTouchHelper trackLayerMoveItemTouchHelper : mainTrackLayersMoveItemTouchHelpers) {
                        if (trackLayerMoveItemTouchHelper.getTrackId() == trackId
                                && trackLayerMoveItemTouchHelper.getLayerId() == layerId) {
                            targetMoveItemTouchHelper = trackLayerMoveItemTouchHelper;
                            break;
                        }
                    }
                    if (targetLayerView != null && targetMoveItemTouchHelper != null) {
                        RecyclerView.ViewHolder holder = targetLayerView.getChildViewHolder(view);
                        targetMoveItemTouchHelper.startDrag(holder);
                    }
                    if (onEffectEventListener != null) {
                        onEffectEventListener.onEffectMoveStart(view);
                    }
                    return getEffectNecessaryAdsorbMargins(view.getEffectSource());
                }

                @Override
                public void onEffectMoveChange(XEditEffectView view, int dx) {
                    updateTimeLineTempTotalTime();
                    if (onEffectEventListener != null) {
                        onEffectEventListener.onEffectMoveChange(view, dx);
                    }
                    autoScrollByEffectMoveIfNeeded(view, dx);
                }

                @Override
                public void onEffectMoveEnd(XEditEffectView view, long toLayerId) {
                    timeLineScrollView.setCanScroll(true);
                    if (onEffectEventListener != null) {
                        onEffectEventListener.onEffectMoveEnd(view, toLayerId);
                    }
                }
            });
            // Each layer gets its own wrapper with the layer height and a 15 dp bottom margin,
            // inserted at the same index as in the lists.
            RelativeLayout trackLayerContainer = new RelativeLayout(context);
            trackLayerContainer.setClipChildren(false);
            LinearLayout.LayoutParams trackLayerContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TIMELINE_TRACK_LAYER_HEIGHT);
            trackLayerContainerLayoutParams.bottomMargin = PixelUtil.dp2px(context, 15);
            trackLayerContainer.setLayoutParams(trackLayerContainerLayoutParams);
            trackLayerContainer.addView(mainTrackLayerView);
            mainTrackLayersContainer.addView(trackLayerContainer, layerIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row used when recording onto no existing track. It is not in audioTrackViews or
     * audioTrackAdapters, so zoom refreshes, track updates and snapping skip it. It has no touch
     * helper, listeners or selection decoration, and its wrapper starts hidden.
     */
    private void setupDefaultAudioRecordingTrackView() {
        defaultAudioRecordingTrackView = new XEditTrackRecyclerView(context);
        defaultAudioRecordingTrackView.setTrackId(0);
        RelativeLayout.LayoutParams recyclerViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        defaultAudioRecordingTrackView.setLayoutParams(recyclerViewLayoutParams);
        defaultAudioRecordingTrackView.setHorizontalScrollBarEnabled(false);
        defaultAudioRecordingTrackView.setVerticalScrollBarEnabled(false);
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setCanScroll(false);
        defaultAudioRecordingTrackView.setLayoutManager(linearLayoutManager);
        defaultAudioRecordingTrackAdapter = new XEditTrackAdapter(context, -10086);
        defaultAudioRecordingTrackView.setAdapter(defaultAudioRecordingTrackAdapter);
        if (defaultAudioRecordingTrackView.getItemAnimator() != null) {
            defaultAudioRecordingTrackView.getItemAnimator().setChangeDuration(0);
            defaultAudioRecordingTrackView.getItemAnimator().setAddDuration(0);
            defaultAudioRecordingTrackView.getItemAnimator().setMoveDuration(0);
            defaultAudioRecordingTrackView.getItemAnimator().setRemoveDuration(0);
        }
        RelativeLayout audioRecordingTrackContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TIMELINE_AUDIO_TRACK_HEIGHT);
        containerLayoutParams.bottomMargin = PixelUtil.dp2px(context, 15);
        audioRecordingTrackContainer.setLayoutParams(containerLayoutParams);
        audioRecordingTrackContainer.addView(defaultAudioRecordingTrackView);
        audioTracksContainer.addView(audioRecordingTrackContainer);
        audioRecordingTrackContainer.setVisibility(GONE);
    }

    /**
     * Snap positions for a right-edge drag on the main row. With audio rows expanded, each
     * attached audio clip view adds left + round(beat × width) per beat mark: left 500, beat 20
     * and 4 px per frame give 580. Folded, the summary's clip views are used and HALF_SCREEN_WIDTH
     * is added to each. Expanded children without an adapter position are skipped, and any error
     * gives an empty set.
     */
    private Set<Integer> getAudiosBeatMarksAdsorbMargins() {
        try {
            Set<Integer> beatMarksAdsorbMargins = new HashSet<>();
            if (isShowingAudioTracks()) {
                for (XEditTrackRecyclerView audioTrackView : audioTrackViews) {
                    int toIndex = audioTrackView.getChildCount();
                    for (int i = 0; i < toIndex; i++) {
                        View view = audioTrackView.getChildAt(i);
                        int position = audioTrackView.getChildAdapterPosition(view);
                        if (position == RecyclerView.NO_POSITION) {
                            continue;
                        }
                        if (view instanceof XEditAudioClipView) {
                            XEditAudioClipView clipView = (XEditAudioClipView) view;
                            XEditClipSource clipSource = clipView.getClipSource();
                            long[] beatMarks = clipSource.getBeatMarks();
                            if (beatMarks != null && beatMarks.length > 0) {
                                for (long beatMark : beatMarks) {
                                    beatMarksAdsorbMargins.add(view.getLeft() + Math.round(beatMark * TIMELINE_PER_FRAME_WIDTH));
                                }
                            }
                        }
                    }
                }
            } else {
                List<XEditAudioClipView> clipViews = allAudioClipsContainer.getClipViews();
                for (XEditAudioClipView clipView : clipViews) {
                    XEditClipSource clipSource = clipView.getClipSource();
                    long[] beatMarks = clipSource.getBeatMarks();
                    if (beatMarks != null && beatMarks.length > 0) {
                        for (long beatMark : beatMarks) {
                            beatMarksAdsorbMargins.add(clipView.getLeft() + HALF_SCREEN_WIDTH + Math.round(beatMark * TIMELINE_PER_FRAME_WIDTH));
                        }
                    }
                }
            }
            return beatMarksAdsorbMargins;
        } catch (Exception e) {
            e.printStackTrace();
            return new HashSet<>();
        }
    }

    /**
     * Collects the left and right edges of clip views on other rows of the clip's own kind, plus
     * those of the main row. Only children currently attached are seen, and the set drops
     * duplicate positions. An unknown track type returns an empty set before the main row is read.
     * Any exception also gives an empty set.
     */
    private Set<Integer> getClipNecessaryAdsorbMargins(XEditClipSource clipSource) {
        try {
            Set<Integer> clipNecessaryAdsorbMargins = new HashSet<>();
            ETrackType trackType = XEditEngine.getInstance().getTrackType(clipSource.getTrackId());
            switch (trackType) {
                case ETrackType_AV:
                    for (XEditTrackRecyclerView pipTrackView : pipTrackViews) {
                        if (pipTrackView.getTrackId() == clipSource.getTrackId()) {
                            continue;
                        }
                        int toIndex = pipTrackView.getChildCount();
                        for (int i = 0; i < toIndex; i++) {
                            View view = pipTrackView.getChildAt(i);
                            int position = pipTrackView.getChildAdapterPosition(view);
                            if (position == RecyclerView.NO_POSITION) {
                                continue;
                            }
                            if (view instanceof XEditBaseClipView) {
                                clipNecessaryAdsorbMargins.add(view.getLeft());
                                clipNecessaryAdsorbMargins.add(view.getRight());
                            }
                        }
                    }
                    break;
                case ETrackType_CG:
                    for (XEditTrackRecyclerView cgTrackView : cgTrackViews) {
                        if (cgTrackView.getTrackId() == clipSource.getTrackId()) {
                            continue;
                        }
                        int toIndex = cgTrackView.getChildCount();
                        for (int i = 0; i < toIndex; i++) {
                            View view = cgTrackView.getChildAt(i);
                            int position = cgTrackView.getChildAdapterPosition(view);
                            if (position == RecyclerView.NO_POSITION) {
                                continue;
                            }
                            if (view instanceof XEditBaseClipView) {
                                clipNecessaryAdsorbMargins.add(view.getLeft());
                                clipNecessaryAdsorbMargins.add(view.getRight());
                            }
                        }
                    }
                    break;
                case ETrackType_Audio:
                    for (XEditTrackRecyclerView audioTrackView : audioTrackViews) {
                        if (audioTrackView.getTrackId() == clipSource.getTrackId()) {
                            continue;
                        }
                        int toIndex = audioTrackView.getChildCount();
                        for (int i = 0; i < toIndex; i++) {
                            View view = audioTrackView.getChildAt(i);
                            int position = audioTrackView.getChildAdapterPosition(view);
                            if (position == RecyclerView.NO_POSITION) {
                                continue;
                            }
                            if (view instanceof XEditBaseClipView) {
                                clipNecessaryAdsorbMargins.add(view.getLeft());
                                clipNecessaryAdsorbMargins.add(view.getRight());
                            }
                        }
                    }
                    break;
                default:
                    return clipNecessaryAdsorbMargins;
            }
            int toIndex = mainTrackView.getChildCount();
            for (int i = 0; i < toIndex; i++) {
                View view = mainTrackView.getChildAt(i);
                int position = mainTrackView.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                if (view instanceof XEditBaseClipView) {
                    clipNecessaryAdsorbMargins.add(view.getLeft());
                    clipNecessaryAdsorbMargins.add(view.getRight());
                }
            }
            return clipNecessaryAdsorbMargins;
        } catch (Exception e) {
            e.printStackTrace();
            return new HashSet<>();
        }
    }

    /**
     * Effect snapping uses the edges of effect views on every other layer plus the main-row clip
     * edges, with the same attached-children and empty-on-error rules.
     */
    private Set<Integer> getEffectNecessaryAdsorbMargins(XEditEffectSource effectSource) {
        try {
            Set<Integer> effectNecessaryAdsorbMargins = new HashSet<>();
            for (XEditTrackLayerRecyclerView mainTrackLayerView : mainTrackLayerViews) {
                if (mainTrackLayerView.getLayerId() == effectSource.getLayerId()) {
                    continue;
                }
                int toIndex = mainTrackLayerView.getChildCount();
                for (int i = 0; i < toIndex; i++) {
                    View view = mainTrackLayerView.getChildAt(i);
                    int position = mainTrackLayerView.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    if (view instanceof XEditEffectView) {
                        effectNecessaryAdsorbMargins.add(view.getLeft());
                        effectNecessaryAdsorbMargins.add(view.getRight());
                    }
                }
            }
            int toIndex = mainTrackView.getChildCount();
            for (int i = 0; i < toIndex; i++) {
                View view = mainTrackView.getChildAt(i);
                int position = mainTrackView.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                if (view instanceof XEditBaseClipView) {
                    effectNecessaryAdsorbMargins.add(view.getLeft());
                    effectNecessaryAdsorbMargins.add(view.getRight());
                }
            }
            return effectNecessaryAdsorbMargins;
        } catch (Exception e) {
            e.printStackTrace();
            return new HashSet<>();
        }
    }

    /**
     * Starts, keeps or stops the edge auto-scroll for a clip edge drag, with the change of
     * dragDWidth since the last call choosing expand or shrink. For a right-edge expand, the
     * edge's screen x is right − scrollX; with a 1080 px screen and a 150 px gap, 1000 > 930
     * starts scrolling one frame width per tick. It keeps running only while the width is under
     * the drag maximum, or over the minimum when shrinking, and the padding is not negative.
     */
    private void autoScrollByClipDragIfNeeded(XEditBaseClipView clipView, XEditDragType dragType, int width, int dragDWidth, int leftPadding, int rightPadding) {
        int borderGap = PixelUtil.dp2px(context, 50);
        if (dragType == XEditDragType.RIGHT) {
            if (dragDWidth - lastDragDWidth >= 0) {//向右拖动扩张
                autoScrollWidthPer = Math.round(TIMELINE_PER_FRAME_WIDTH);
                boolean autoScroll = (clipView.getRight() - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
                // Scrolling only keeps going while the clip can still grow. Once width reaches the
                // drag maximum, or rightPadding is negative, the timer is stopped.
                if (autoScroll && width < clipView.getDragMaxWidth() && rightPadding >= 0) {
                    startAutoScrollByRightDrag();
                } else {
                    stopAutoScroll();
                }
            } else {//向左拖动收缩
                // Shrinking flips the step sign and tests whether the edge has come within the gap
                // of the scroll offset: scrollX − right > −gap.
                autoScrollWidthPer = -Math.round(TIMELINE_PER_FRAME_WIDTH);
                boolean autoScroll = (timeLineScrollView.getScrollX() - clipView.getRight() > -borderGap);
                if (autoScroll && width > clipView.getDragMinWidth() && leftPadding >= 0) {
                    startAutoScrollByRightDrag();
                } else {
                    stopAutoScroll();
                }
            }
        } else if (dragType == XEditDragType.LEFT) {
            // The left edge uses the same tests with the left coordinate and the left-drag timer,
            // whose ticks report to the decoration through onLeftDrag.
            if (dragDWidth - lastDragDWidth <= 0) {//向左拖动扩张
                autoScrollWidthPer = Math.round(TIMELINE_PER_FRAME_WIDTH);
                boolean autoScroll = (clipView.getLeft() - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
                if (autoScroll && width > clipView.getDragMinWidth() && leftPadding >= 0) {
                    startAutoScrollByLeftDrag();
                } else {
                    stopAutoScroll();
                }
            } else {//向右拖动收缩
                autoScrollWidthPer = -Math.round(TIMELINE_PER_FRAME_WIDTH);
                boolean autoScroll = (timeLineScrollView.getScrollX() - clipView.getLeft() > -borderGap);
                if (autoScroll && width < clipView.getDragMaxWidth() && rightPadding >= 0) {
                    startAutoScrollByLeftDrag();
                } else {
                    stopAutoScroll();
                }
            }
        }
        // Stored after every call, so the next call compares against this one.
        lastDragDWidth = dragDWidth;
    }

    /**
     * Same decisions as autoScrollByClipDragIfNeeded, for effect views, sharing the same timer and
     * lastDragDWidth.
     */
    private void autoScrollByEffectDragIfNeeded(XEditEffectView effectView, XEditDragType dragType, int width, int dragDWidth, int leftPadding, int rightPadding) {
        int borderGap = PixelUtil.dp2px(context, 50);
        if (dragType == XEditDragType.RIGHT) {
            if (dragDWidth - lastDragDWidth >= 0) {//向右拖动扩张
                autoScrollWidthPer = Math.round(TIMELINE_PER_FRAME_WIDTH);
                boolean autoScroll = (effectView.getRight() - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
                if (autoScroll && width < effectView.getDragMaxWidth() && rightPadding >= 0) {
                    startAutoScrollByRightDrag();
                } else {
                    stopAutoScroll();
                }
            } else {//向左拖动收缩
                autoScrollWidthPer = -Math.round(TIMELINE_PER_FRAME_WIDTH);
                boolean autoScroll = (timeLineScrollView.getScrollX() - effectView.getRight() > -borderGap);
                if (autoScroll && width > effectView.getDragMinWidth() && leftPadding >= 0) {
                    startAutoScrollByRightDrag();
                } else {
                    stopAutoScroll();
                }
            }
        } else if (dragType == XEditDragType.LEFT) {
            if (dragDWidth - lastDragDWidth <= 0) {//向左拖动扩张
                autoScrollWidthPer = Math.round(TIMELINE_PER_FRAME_WIDTH);
                boolean autoScroll = (effectView.getLeft() - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
                if (autoScroll && width > effectView.getDragMinWidth() && leftPadding >= 0) {
                    startAutoScrollByLeftDrag();
                } else {
                    stopAutoScroll();
                }
            } else {//向右拖动收缩
                autoScrollWidthPer = -Math.round(TIMELINE_PER_FRAME_WIDTH);
                boolean autoScroll = (timeLineScrollView.getScrollX() - effectView.getLeft() > -borderGap);
                if (autoScroll && width < effectView.getDragMaxWidth() && rightPadding >= 0) {
                    startAutoScrollByLeftDrag();
                } else {
                    stopAutoScroll();
                }
            }
        }
        lastDragDWidth = dragDWidth;
    }

    /**
     * Starts a 20 ms timer whose ticks, on the main thread, scroll by autoScrollWidthPer and
     * report it to the selection decoration through onRightDrag. The scroll view is flagged as
     * auto-scrolling until stopAutoScroll. A second call while any auto-scroll timer exists does
     * nothing, even if that timer was started for the other edge.
     */
    private void startAutoScrollByRightDrag() {
        if (autoScrollTimer != null) {
            return;
        }
        timeLineScrollView.setAutoScrolling(true);
        allowAutoScroll = true;
        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (allowAutoScroll) {
                            timeLineScrollView.scrollBy(autoScrollWidthPer, 0);
                            selectedDecoration.onRightDrag(autoScrollWidthPer);
                        }
                    }
                });
            }
        }, new Date(System.currentTimeMillis()), (long) 20);
    }

    /**
     * Left-edge twin of startAutoScrollByRightDrag; its ticks report through onLeftDrag.
     */
    private void startAutoScrollByLeftDrag() {
        if (autoScrollTimer != null) {
            return;
        }
        timeLineScrollView.setAutoScrolling(true);
        allowAutoScroll = true;
        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (allowAutoScroll) {
                            timeLineScrollView.scrollBy(autoScrollWidthPer, 0);
                            selectedDecoration.onLeftDrag(autoScrollWidthPer);
                        }
                    }
                });
            }
        }, new Date(System.currentTimeMillis()), (long) 20);
    }

    /**
     * Clears allowAutoScroll before cancelling, so runnables the timer already posted skip their
     * scroll. It returns at once when no timer exists.
     */
    private void stopAutoScroll() {
        if (autoScrollTimer == null) {
            return;
        }
        timeLineScrollView.setAutoScrolling(false);
        allowAutoScroll = false;
        autoScrollTimer.cancel();
        autoScrollTimer = null;
    }

    /**
     * Runs for each rearrange change. When the clip's right edge plus dx comes within the gap of
     * the screen's right side, the content scrolls one default frame width and dx grows by that
     * amount. The left edge plus dx near the scroll offset does the same when moving left. dx 30
     * with a 4 px default returns 34, because the step is the default width, not the zoomed one.
     */
    private int autoScrollByClipRearrangeIfNeeded(XEditBaseClipView clipView, int dx) {
        int borderGap = PixelUtil.dp2px(context, 50);
        if (dx >= 0) {//向右移动
            boolean autoScroll = (clipView.getRight() + dx - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
            if (autoScroll) {
                timeLineScrollView.scrollBy(TIMELINE_DEFAULT_PER_FRAME_WIDTH, 0);
                dx = dx + TIMELINE_DEFAULT_PER_FRAME_WIDTH;
            }
        } else {//向左移动
            boolean autoScroll = (timeLineScrollView.getScrollX() - clipView.getLeft() - dx > -borderGap);
            if (autoScroll) {
                timeLineScrollView.scrollBy(-TIMELINE_DEFAULT_PER_FRAME_WIDTH, 0);
                dx = dx - TIMELINE_DEFAULT_PER_FRAME_WIDTH;
            }
        }
        return dx;
    }

    /**
     * Runs on each move change. The finger's content x is left + moveTouchX + dx; within the 50 dp
     * gap of the right screen edge the content scrolls one zoomed frame right, and within the gap
     * of the offset one frame left. Moving back against the current dx direction, found by
     * comparing with lastMoveDx, tests the opposite edge. No timer runs, so scrolling advances
     * only while move events arrive.
     */
    private void autoScrollByClipMoveIfNeeded(XEditBaseClipView clipView, int dx) {
        int borderGap = PixelUtil.dp2px(context, 50);
        if (dx >= 0) {//向右移动
            if (dx - lastMoveDx >= 0) {
                boolean autoScroll = (clipView.getLeft() + moveTouchX + dx - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
                if (autoScroll) {
                    timeLineScrollView.scrollBy(Math.round(TIMELINE_PER_FRAME_WIDTH), 0);
                }
            } else {
                boolean autoScroll = (timeLineScrollView.getScrollX() - clipView.getLeft() - moveTouchX - dx > -borderGap);
                if (autoScroll) {
                    timeLineScrollView.scrollBy(-Math.round(TIMELINE_PER_FRAME_WIDTH), 0);
                }
            }
        } else {//向左移动
            if (dx - lastMoveDx <= 0) {
                boolean autoScroll = (timeLineScrollView.getScrollX() - clipView.getLeft() - dx - moveTouchX > -borderGap);
                if (autoScroll) {
                    timeLineScrollView.scrollBy(-Math.round(TIMELINE_PER_FRAME_WIDTH), 0);
                }
            } else {
                boolean autoScroll = (clipView.getLeft() + dx + moveTouchX - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
                if (autoScroll) {
                    timeLineScrollView.scrollBy(Math.round(TIMELINE_PER_FRAME_WIDTH), 0);
                }
            }
        }
        lastMoveDx = dx;
    }

    /**
     * Effect twin of autoScrollByClipMoveIfNeeded, sharing moveTouchX and lastMoveDx.
     */
    private void autoScrollByEffectMoveIfNeeded(XEditEffectView effectView, int dx) {
        int borderGap = PixelUtil.dp2px(context, 50);
        if (dx >= 0) {//向右移动
            if (dx - lastMoveDx >= 0) {
                boolean autoScroll = (effectView.getLeft() + moveTouchX + dx - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
                if (autoScroll) {
                    timeLineScrollView.scrollBy(Math.round(TIMELINE_PER_FRAME_WIDTH), 0);
                }
            } else {
                boolean autoScroll = (timeLineScrollView.getScrollX() - effectView.getLeft() - moveTouchX - dx > -borderGap);
                if (autoScroll) {
                    timeLineScrollView.scrollBy(-Math.round(TIMELINE_PER_FRAME_WIDTH), 0);
                }
            }
        } else {//向左移动
            if (dx - lastMoveDx <= 0) {
                boolean autoScroll = (timeLineScrollView.getScrollX() - effectView.getLeft() - dx - moveTouchX > -borderGap);
                if (autoScroll) {
                    timeLineScrollView.scrollBy(-Math.round(TIMELINE_PER_FRAME_WIDTH), 0);
                }
            } else {
                boolean autoScroll = (effectView.getLeft() + dx + moveTouchX - timeLineScrollView.getScrollX() > SCREEN_WIDTH - borderGap);
                if (autoScroll) {
                    timeLineScrollView.scrollBy(Math.round(TIMELINE_PER_FRAME_WIDTH), 0);
                }
            }
        }
        lastMoveDx = dx;
    }

    /**
     * Callbacks this view sends to its host. Every call site checks for null, so without a
     * listener the events are dropped while the flag changes in this view still happen.
     */
    public interface OnTimeLineViewListener {
        void onTimeLineTimeChanged(long frameTime);

        void onTimeLineClipRangeChanged(XEditClipSource clipSource, boolean isFinish);

        void onTimeLineItemCancelSelected();

        void onTimeLineAutoPlay(long startFrame, long endFrame, boolean loop);

        void onTimeLineTrackMuteClicked(long trackId);

        void onTimeLineClipKeyframeVisibleChanged(boolean visible);

        void onTimeLineCGClipAdded(XEditClipSource addedClip);

        void onTimeLineCGClipChanged(boolean sceneChanged, boolean layoutChanged);

        void onTimeLineCGClipTemplateChanged(XEditClipSource cgClipSource);

        void onTimeLineCGTracksUnfolded(boolean isSticker);

        void onTimeLineAudioTracksUnfolded();

        void onTimeLineStickerClipAdded(XEditClipSource addedClip);

        void onTimeLineWatermarkAdded(XEditWatermarkSource watermarkSource);

        void onTimeLineWatermarkRemoved();

        void onTimeLineEffectAdded(XEditEffectSource effectSource);

        void onTimeLineEffectRemoved(long layerId);

        void onTimeLineEffectRangeChanged(XEditEffectSource newEffect);

        void onTimeLineClipStyleChanged();

        void onTimeLineClipBorderChanged();

        void onTimeLineClipOpacityChanged();

        void onTimeLineClipSpeedChanged(XEditClipSource newClip, boolean isFinish);

        void onTimeLineClipCompositionChanged();

        void onTimeLineClipVolumeChanged();

        void onTimeLineClipTransitionChanged(XEditClipSource clipSource);

        void onTimeLineClipCropChanged();

        void onTimeLineClipEnterChanged();

        void onTimeLineClipExitChanged();

        void onTimeLineClipAudioSplitChanged();

        void onTimeLineClipGeneralChanged();

        void onTimeLineClipFlipChanged();

        void onTimeLineClipRotateChanged();

        void onTimeLineClipQualityChanged();

        void onTimeLineClipCanvasChanged();

        void onTimeLineClipReverseChanged();

        void onTimeLineClipTransitionClicked(XEditClipSource clipSource);

        void onTimeLineShouldStopIfNeeded();
    }
}
