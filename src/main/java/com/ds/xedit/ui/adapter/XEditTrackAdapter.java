/*
 * Adapts one editing track's items to a RecyclerView row and turns touch callbacks from clip views
 * into edits of the clip sources. The row is laid out as a head placeholder, the track items, a
 * fill-space view and a tail placeholder. The adapter registers itself as each clip view's event
 * listener and drag helper. It updates clip durations and offsets locally, then forwards every
 * event to the external listeners. On the main track a long press animates the row into a compact
 * rearrange layout, and items are reordered by swapping data entries. On other tracks a long press
 * starts a free move that snaps horizontally and vertically across sibling track rows.
 */
package com.ds.xedit.ui.adapter;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditAudioRecordingSource;
import com.ds.xedit.entity.XEditBaseParamAnimatorListener;
import com.ds.xedit.entity.XEditBaseParamAnimatorUpdateListener;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ETrackType;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.VibratorUtil;
import com.ds.xedit.utils.XEditProjectTrackMuteManager;
import com.ds.xedit.widget.XEditAudioClipRecordingView;
import com.ds.xedit.widget.XEditBaseClipView;
import com.ds.xedit.widget.XEditEmptyView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.ds.xedit.widget.XEditTrackFillSpaceView;
import com.ds.xedit.widget.XEditTrackHeadView;
import com.ds.xedit.widget.XEditTrackRecyclerView;
import com.ds.xedit.widget.XEditTrackTailView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 轨道条目数据适配器
 */
public class XEditTrackAdapter extends XEditBaseRecyclerViewDataAdapter<XEditITrackItem> implements
        XEditEmptyView.OnEmptyEventListener,
        XEditBaseClipView.OnClipEventListener, XEditBaseClipView.OnClipDragHelper,
        XEditTrackItemTouchHelperCallback.OnTrackItemTouchHelperListener {

    /**
     * Receives head, tail and fill clicks, mute clicks and cursor-position queries; every call
     * site checks for null, so leaving it unset only drops those events, and cursor lookups return
     * 0.
     */
    private OnTrackListener onTrackListener;
    /**
     * Outer receivers for empty-slot and clip events; the adapter's own interface methods handle
     * their part first and then forward here when set.
     */
    private XEditEmptyView.OnEmptyEventListener onEmptyEventListener;
    private XEditBaseClipView.OnClipEventListener onClipEventListener;

    protected Context context;
    protected long trackId;
    /**
     * Decides the two long-press modes: rearranging on the main track and free moving on other
     * tracks. It also decides how fill width and drag limits are computed.
     */
    private boolean isMainTrack;
    /**
     * True only for AV and audio tracks; otherwise the head view's mute button stays hidden.
     */
    private boolean muteEnabled;

    /**
     * Both flags are read from the engine once here and never refreshed, so a track whose type or
     * main-track status changes needs a new adapter.
     */
    public XEditTrackAdapter(Context context, long trackId) {
        this.context = context;
        this.trackId = trackId;
        long mainTrackId = XEditEngine.getInstance().getMainTrackId();
        isMainTrack = (mainTrackId == trackId);
        muteEnabled = XEditEngine.getInstance().getTrackType(trackId) == ETrackType.ETrackType_AV
                || XEditEngine.getInstance().getTrackType(trackId) == ETrackType.ETrackType_Audio;
    }

    /* 事件设置 */
    public void setOnTrackListener(OnTrackListener onTrackListener) {
        this.onTrackListener = onTrackListener;
    }

    public void setOnEmptyEventListener(XEditEmptyView.OnEmptyEventListener onEmptyEventListener) {
        this.onEmptyEventListener = onEmptyEventListener;
    }

    public void setOnClipEventListener(XEditBaseClipView.OnClipEventListener onClipEventListener) {
        this.onClipEventListener = onClipEventListener;
    }

    /* 对外接口 */
    public long getTrackId() {
        return trackId;
    }

    /**
     * Rebinds only the fill-space item at position getItemCount() - 2, so its width is recomputed
     * from the current engine duration.
     */
    public void trackFill() {
        notifyItemChanged(getItemCount() - 2);
    }

    /* 条目视图类型 */
    private static final int HEAD_PLACEHOLDER_TYPE = 10001;
    private static final int TAIL_PLACEHOLDER_TYPE = HEAD_PLACEHOLDER_TYPE + 1;
    private static final int FILL_SPACE_TYPE = TAIL_PLACEHOLDER_TYPE + 1;

    /**
     * View types are consecutive integers starting at 10001, so none of them collides with 0,
     * which getItemViewType returns for unrecognised items.
     */
    private static final int EMPTY_TYPE = FILL_SPACE_TYPE + 1;
    private static final int AUDIO_TYPE = EMPTY_TYPE + 1;
    private static final int AV_TYPE = AUDIO_TYPE + 1;
    private static final int CG_TYPE = AV_TYPE + 1;
    private static final int STICKER_TYPE = CG_TYPE + 1;

    private static final int RECORDING_TYPE = STICKER_TYPE + 1;

    /**
     * Each view type maps to its own layout; unknown types fall through to a holder built with
     * layout id 0.
     */
    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        XEditBaseRecyclerViewHolder holder;
        switch (viewType) {
            case HEAD_PLACEHOLDER_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_track_head_item_layout, parent, viewType);
                break;

            case TAIL_PLACEHOLDER_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_track_tail_item_layout, parent, viewType);
                break;

            case FILL_SPACE_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_track_fill_space_item_layout, parent, viewType);
                break;

            case EMPTY_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_empty_item_layout, parent, viewType);
                break;

            case AUDIO_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_audio_clip_item_layout, parent, viewType);
                break;

            case AV_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_av_clip_item_layout, parent, viewType);
                break;

            case CG_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_clip_item_layout, parent, viewType);
                break;

            case STICKER_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_sticker_clip_item_layout, parent, viewType);
                break;

            case RECORDING_TYPE:
                holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_audio_clip_recording_item_layout, parent, viewType);
                break;

            default:
                holder = new XEditBaseRecyclerViewHolder(0, parent, viewType);
                break;
        }

        return holder;
    }

    /**
     * Adds three fixed slots to the data size: head at 0, fill at size + 1 and tail at size + 2.
     * With two data items the count is 5, and the data sits at positions 1 and 2.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 3;
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        // The fixed slots are checked first; only positions in between index into the data list.
        if (position == 0) {
            // 设置头部
            setupTrackHeadView(holder);
        } else if (position == getItemCount() - 1) {
            // 设置尾部
            setupTrackTailView(holder);
        } else if (position == getItemCount() - 2) {
            // 设置填充
            setupTrackFillSpaceView(holder);
        } else {
            // Subtracting the head count turns adapter position 1 into data index 0.
            int normalPosition = position - getHeadViewCount();
            XEditITrackItem trackItem = getData().get(normalPosition);
            if (trackItem instanceof XEditEmptySource) {
                setupEmptyView(holder, (XEditEmptySource) trackItem);
            } else if (trackItem instanceof XEditClipSource) {
                // The last data item is flagged so that main-track clips skip the right-edge
                // circle after the final clip.
                setupClipView(holder, (XEditClipSource) trackItem, normalPosition == getData().size() - 1);
            } else if (trackItem instanceof XEditAudioRecordingSource) {
                setupAudioClipRecordingView(holder, (XEditAudioRecordingSource) trackItem);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A partial update whose first payload is "isUpdateSelectedUI" is not passed to the
        // superclass, so no binding runs for it. Any other payload list, including an empty one,
        // goes to the superclass's payload binding.
        if (payloads.isEmpty() || !payloads.get(0).equals("isUpdateSelectedUI")) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Must mirror onBindViewHolder's position layout. Video and image clips share the AV layout,
     * and items or clip types not listed here return 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_PLACEHOLDER_TYPE;
        } else if (position == getItemCount() - 1) {
            return TAIL_PLACEHOLDER_TYPE;
        } else if (position == getItemCount() - 2) {
            return FILL_SPACE_TYPE;
        }

        XEditITrackItem item = getData().get(position - getHeadViewCount());
        if (item instanceof XEditEmptySource) {
            return EMPTY_TYPE;
        } else if (item instanceof XEditClipSource) {
            XEditClipSource clipSource = (XEditClipSource) item;
            switch (clipSource.getClipType()) {
                case AUDIO:
                    return AUDIO_TYPE;
                case VIDEO:
                case IMAGE:
                    return AV_TYPE;
                case CG:
                    return CG_TYPE;
                case STICKER:
                    return STICKER_TYPE;
                default:
                    break;
            }
        } else if (item instanceof XEditAudioRecordingSource) {
            return RECORDING_TYPE;
        }
        return 0;
    }

    /* 头部与填充占位条目UI设置 */

    /**
     * 设置头部
     */
    private void setupTrackHeadView(XEditBaseRecyclerViewHolder holder) {
        // The head is sized to half the screen width, so content starts at the timeline origin
        // when scrolled fully left; clicking it clears the selection.
        XEditTrackHeadView head = holder.getView(R.id.xedit_track_head_view);
        head.setUp(XEditTimeLineView.HALF_SCREEN_WIDTH);
        head.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClearSelectedClick();
            }
        });

        RadioButton muteRb = holder.getView(R.id.xedit_track_head_mute_rb);
        if (muteEnabled) {
            // The mute button only shows when the track holds at least one item.
            muteRb.setVisibility(getData().size() != 0 ? View.VISIBLE : View.GONE);
            // Checked state and label come from the shared mute manager on each bind; clicking
            // does not change the label, so the text only follows the mute state after a rebind.
            if (XEditProjectTrackMuteManager.getInstance().isMute(trackId)) {
                muteRb.setChecked(true);
                muteRb.setText("原声开");
            } else {
                muteRb.setChecked(false);
                muteRb.setText("原声关");
            }
            // The button's checked state is inverted before the track id is reported, and the
            // listener is expected to change the mute state.
            muteRb.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ((RadioButton) v).setChecked(!((RadioButton) v).isChecked());
                    onTrackMuteClick(trackId);
                }
            });
        } else {
            muteRb.setVisibility(View.GONE);
        }
    }

    /**
     * 设置尾部
     */
    private void setupTrackTailView(XEditBaseRecyclerViewHolder holder) {
        XEditTrackTailView tail = holder.getView(R.id.xedit_track_tail_view);
        // The tail also uses half the screen width, so the last content can scroll to the screen
        // centre; clicking it clears the selection.
        tail.setUp(XEditTimeLineView.HALF_SCREEN_WIDTH);
        tail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClearSelectedClick();
            }
        });
    }

    /**
     * 设置填充
     */
    private void setupTrackFillSpaceView(XEditBaseRecyclerViewHolder holder) {
        XEditTrackFillSpaceView fillSpaceView = holder.getView(R.id.xedit_track_fill_space_view);
        // The main track's fill is zero wide except during rearranging. In that mode it is
        // restored to the width computed at long press, so a rebind mid-animation keeps the
        // compact layout.
        if (isMainTrack) {
            // 主轨
            if (isRearranging) {
                fillSpaceView.resetWidth(lastFillViewRearrangeWidth);
            } else {
                // 若是主轨，则将填充视图宽重置为0
                fillSpaceView.setUp(0);
            }
        } else {
            // 非主轨

            // 若容器内有数据，则找出最后一个条目精确计算填充占位宽
            if (getData().size() > 0) {
                XEditITrackItem lastItem = getData().get(getData().size() - 1);
                // Fill covers the time from the end of the last item to the end of the project.
                // For example, with an engine duration of 300 and a last item at offset 200 with
                // duration 50, the fill gets 50.
                fillSpaceView.setUp(XEditEngine.getInstance().getDuration() - lastItem.getOffsetOnTrack() - lastItem.getDuration());
            } else {
                // With no items, the fill spans the whole project duration.
                fillSpaceView.setUp(XEditEngine.getInstance().getDuration());
            }
        }

        fillSpaceView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClearSelectedClick();
            }
        });
    }

    /**
     * 设置空态ui
     *
     * @param emptySource 空态数据
     */
    private void setupEmptyView(XEditBaseRecyclerViewHolder holder, XEditEmptySource emptySource) {
        // Main-track and rearranging flags are pushed before setUp so the view can size itself by
        // them.
        XEditEmptyView emptyView = holder.getView(R.id.xedit_empty_view);
        emptyView.setInMainTrack(isMainTrack);
        emptyView.setRearranging(isRearranging);
        emptyView.setUp(emptySource);

        // 设置为编辑态时，固定宽度
        if (isRearranging) {
            int width;
            // During rearranging, the empty item at the first data position gets the computed head
            // width that preserves the pressed clip's screen position; any other empty item gets
            // the compact per-frame width.
            if (holder.getAdapterPosition() == getHeadViewCount()) {
                width = firstEmptyViewRearrangeWidth;
            } else {
                width = EMPTY_VIEW_REARRANGE_WIDTH;
            }
            emptyView.resetWidth(width);
        }

        emptyView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    // The source is read back from the view at click time rather than captured, so
                    // a recycled view reports the item it currently shows; any exception is only
                    // printed.
                    XEditEmptySource emptySource = ((XEditEmptyView) v).getEmptySource();
                    if (emptySource != null) {
                        onEmptyClick(emptySource);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置视图ui
     *
     * @param clipSource 数据源
     */
    private void setupClipView(XEditBaseRecyclerViewHolder holder, XEditClipSource clipSource, boolean isLast) {
        // Each clip type has its own layout, and the view id is looked up to match it.
        XEditBaseClipView baseClipView = null;

        switch (clipSource.getClipType()) {
            case IMAGE:
            case VIDEO:
                baseClipView = holder.getView(R.id.xedit_av_clip_view);
                break;

            case CG:
                baseClipView = holder.getView(R.id.xedit_cg_clip_view);
                String color;
                if (clipSource.isAutoGeneration()) {
                    color = "#04B579";
                } else {
                    color = "#04CDA9";
                }
                baseClipView.setCardBackgroundColor(Color.parseColor(color));
                break;

            case AUDIO:
                baseClipView = holder.getView(R.id.xedit_audio_clip_view);
                break;

            case STICKER:
                baseClipView = holder.getView(R.id.xedit_sticker_clip_view);
                break;
        }

        baseClipView.setInMainTrack(isMainTrack);
        baseClipView.setRearranging(isRearranging);
        // On the main track, every clip except the last draws a right-edge circle.
        baseClipView.setDrawRightCircle(isMainTrack && !isLast);
        baseClipView.setClipSource(clipSource);

        // While rearranging, a rebound clip keeps the compact preview width instead of its
        // duration-based width.
        if (isRearranging) {
            baseClipView.resetWidth(CLIP_VIEW_REARRANGE_WIDTH);
        }

        // The adapter itself handles clicks, drags, long presses and moves for this clip view
        // before any forwarding.
        baseClipView.setOnClipEventListener(this);
        baseClipView.setOnClipDragHelper(this);
    }

    /**
     * 设置录制ui
     */
    private void setupAudioClipRecordingView(XEditBaseRecyclerViewHolder holder, XEditAudioRecordingSource audioRecordingSource) {
        XEditAudioClipRecordingView audioClipRecordingView = holder.getView(R.id.xedit_audio_clip_recording_view);
        audioClipRecordingView.setUp(audioRecordingSource);
        // Keeps the last bound recording view so that growth calls can reach it without a position
        // lookup.
        recordingView = audioClipRecordingView;
    }

    /* 录制专用 */
    private XEditAudioClipRecordingView recordingView;

    /**
     * Widens the current recording view by one frame's width; this does nothing once the view has
     * been released or if none was ever bound.
     */
    public void addRecordingViewAFrameWidth() {
        if (recordingView != null) {
            recordingView.addAFrameWidth();
        }
    }

    /**
     * Drops the reference so later frame calls do nothing.
     */
    public void releaseRecordingView() {
        recordingView = null;
    }

    /* 事件回调 */
    private void onClearSelectedClick() {
        // Shared by the head, tail and fill click listeners.
        if (onTrackListener != null) {
            onTrackListener.onClearSelectedClick();
        }
    }

    private void onTrackMuteClick(long trackId) {
        if (onTrackListener != null) {
            onTrackListener.onTrackMuteClick(trackId);
        }
    }

    @Override
    public void onEmptyClick(XEditEmptySource emptySource) {
        if (onEmptyEventListener != null) {
            onEmptyEventListener.onEmptyClick(emptySource);
        }
    }

    @Override
    public void onClipClick(XEditClipSource clipSource) {
        if (onClipEventListener != null) {
            onClipEventListener.onClipClick(clipSource);
        }
    }

    /* 编辑转场相关 */
    public static final int CLIP_VIEW_REARRANGE_WIDTH = XEditTimeLineView.TIMELINE_CLIP_PREVIEW_WIDTH;
    /**
     * Compact widths used in rearrange mode: clips shrink to the preview width and empty items to
     * one frame's width.
     */
    public static final int EMPTY_VIEW_REARRANGE_WIDTH = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;

    /**
     * Rearrange-mode widths for the head empty item and the fill view, computed at long press so
     * that the pressed clip stays put; rebinds during rearranging reuse them.
     */
    private int firstEmptyViewRearrangeWidth;
    private int lastFillViewRearrangeWidth;

    @Override
    public void onClipKeyframeClick(XEditClipSource clipSource, long keyframePosition) {
        if (onClipEventListener != null) {
            onClipEventListener.onClipKeyframeClick(clipSource, keyframePosition);
        }
    }

    /**
     * Track offset the clip had when the drag began. Left drags on non-main tracks compute the new
     * offset from it rather than adding up per-move deltas.
     */
    private long dragBeginOffsetOnTrack;

    @Override
    public Set<Integer> onClipDragStart(XEditBaseClipView baseClipView, XEditDragType dragType) {
        // Must run before onClipDragChange, which reads this value. If no listener is set, an
        // empty set is returned.
        dragBeginOffsetOnTrack = baseClipView.getClipSource().getOffsetOnTrack();
        if (onClipEventListener != null) {
            return onClipEventListener.onClipDragStart(baseClipView, dragType);
        }
        return new HashSet<Integer>();
    }

    @Override
    public void onClipDragChange(XEditBaseClipView baseClipView, XEditDragType dragType, int clipWidth, int offsetX, int leftPadding, int rightPadding) {
        // A left drag may also move the clip's start point inside its media. With a per-frame
        // width of 10 px and speed rate 1.0, a left padding of 100 px gives a media offset of 10.
        if (dragType == XEditDragType.LEFT) {
            // 左拖，判断是否需要更新媒体偏移
            if (baseClipView.getClipSource().needChangeOffsetInMediaWhenDragLeft()) {
                baseClipView.getClipSource().setOffsetInMedia(Math.round(leftPadding * baseClipView.getClipSource().getRealSpeedRate() / XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH));
            }

            // 左拖，修改相对轨道的偏移
            if (!isMainTrack) {
                // On non-main tracks a left drag also moves the clip on the track; dragging 50 px
                // at 10 px per frame moves it back by 5 from its offset at drag start. Main-track
                // clips keep their offset. The duration is then recomputed from the clip width in
                // the same way.
                baseClipView.getClipSource().setOffsetOnTrack(dragBeginOffsetOnTrack - Math.round(offsetX / XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH));
            }
        }

        // 修改时长
        baseClipView.getClipSource().setDuration(Math.round(clipWidth / XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH));

        // 相邻空态占位视图宽随拖动同步修改，以便用户感知
        try {
            // Neighbouring empty items shrink by the drag offset, down to 0, so the gap visibly
            // closes as the clip grows.
            XEditTrackRecyclerView parent = (XEditTrackRecyclerView) baseClipView.getParent();
            if (isMainTrack) {
                if (dragType == XEditDragType.LEFT) {
                    // On the main track only a left drag adjusts an empty item, the one at layout
                    // position 1 just after the head.
                    XEditEmptyView emptyView = (XEditEmptyView) parent.findViewHolderForLayoutPosition(1).itemView;
                    int targetWidth = emptyView.getDefaultWidth() - offsetX;
                    if (targetWidth < 0) targetWidth = 0;
                    emptyView.resetWidth(targetWidth);
                }
            } else {
                // On other tracks the empty item directly left or right of the dragged clip is
                // adjusted. A missing holder or a non-empty neighbour throws, and the catch below
                // swallows it.
                int index = parent.getChildLayoutPosition(baseClipView);
                switch (dragType) {
                    case LEFT:
                        XEditEmptyView leftEmptyView = (XEditEmptyView) parent.findViewHolderForLayoutPosition(index - 1).itemView;
                        int targetWidth = leftEmptyView.getDefaultWidth() - offsetX;
                        if (targetWidth < 0) targetWidth = 0;
                        leftEmptyView.resetWidth(targetWidth);
                        break;

                    case RIGHT:
                        XEditEmptyView rightEmptyView = (XEditEmptyView) parent.findViewHolderForLayoutPosition(index + 1).itemView;
                        targetWidth = rightEmptyView.getDefaultWidth() - offsetX;
                        if (targetWidth < 0) targetWidth = 0;
                        rightEmptyView.resetWidth(targetWidth);
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is told after the local source has already been updated.
        if (onClipEventListener != null) {
            onClipEventListener.onClipDragChange(baseClipView, dragType, clipWidth, offsetX, leftPadding, rightPadding);
        }
    }

    @Override
    public void onClipDragEnd(XEditBaseClipView baseClipView, XEditDragType dragType) {
        // Cleared so a later drag cannot reuse a stale start offset.
        dragBeginOffsetOnTrack = 0;
        if (onClipEventListener != null) {
            onClipEventListener.onClipDragEnd(baseClipView, dragType);
        }
    }

    // 编辑转场状态
    private boolean isRearranging;
    /**
     * Adapter position of the clip at long press; onTrackItemRearrangeEnd compares against it to
     * tell whether the order changed.
     */
    private int rearrangeClipViewPosition;

    @Override
    public void onClipLongClick(XEditBaseClipView baseClipView, int limitWidth) {
        // Assumes the clip view's direct parent is a track RecyclerView.
        XEditTrackRecyclerView parent = (XEditTrackRecyclerView) baseClipView.getParent();
        // 主轨
        if (isMainTrack) {
            // The child indices below only match adapter positions when the head and all items are
            // attached. With fewer children than data size + 1 the press is ignored.
            if (parent.getChildCount() <= getItemCount() - 3) return;

            // 条件允许执行动画
            final View headEmptyView = parent.getChildAt(getHeadViewCount());
            if (!(headEmptyView instanceof XEditEmptyView)) return;
            // The child at the fill position must really be the fill view, and the child at
            // position 1 an empty item; otherwise the layout is not as expected and nothing
            // starts.
            final View targetFillView = parent.getChildAt(getItemCount() - 2);
            if (!(targetFillView instanceof XEditTrackFillSpaceView)) return;

            // The listener is told before the rearrange state is set up.
            if (onClipEventListener != null) {
                onClipEventListener.onClipLongClick(baseClipView, limitWidth);
            }

            // Both compensating widths start from the current head-empty and fill widths and are
            // then increased by the loop.
            isRearranging = true;
            rearrangeClipViewPosition = parent.getChildAdapterPosition(baseClipView);
            firstEmptyViewRearrangeWidth = headEmptyView.getWidth();
            lastFillViewRearrangeWidth = targetFillView.getWidth();

            // 设置目标容器类型存储列表
            int scrollDx = 0;
            List<View> targetViews = new ArrayList<>();
            // Scans the children from just after the first empty item up to the one before the
            // fill. Each item that shrinks left of the pressed clip adds its lost width to the
            // head width, and each that shrinks to the right adds its lost width to the fill
            // width.
            for (int i = getHeadViewCount() + 1, len = getItemCount() - 2; i < len; i++) {
                View targetView = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(targetView);
                // 条件：条目有效
                if (adapterPosition != -1) {
                    // 条目为XEditBaseClipView或XEditEmptyView
                    if (targetView instanceof XEditBaseClipView) {
                        int residue;

                        // 条目在编辑项之前
                        if (adapterPosition < rearrangeClipViewPosition) {
                            // 条目与默认转场视图宽之差大于 0
                            residue = targetView.getWidth() - CLIP_VIEW_REARRANGE_WIDTH;
                            // Absorbing the lost width into the head keeps the pressed clip's
                            // screen position. If an item grows instead, the head cannot shrink,
                            // so the excess is collected in scrollDx for the listener to scroll
                            // by.
                            if (residue > 0) {
                                firstEmptyViewRearrangeWidth += residue;
                            } else {
                                scrollDx += Math.abs(residue);
                            }
                        } else if (adapterPosition > rearrangeClipViewPosition) {
                            // Items after the pressed clip only feed the fill width; growth to the
                            // right needs no scroll.
                            residue = targetView.getWidth() - CLIP_VIEW_REARRANGE_WIDTH;
                            if (residue > 0) {
                                lastFillViewRearrangeWidth += residue;
                            }
                        } else {
                            // 条目为编辑项
                            residue = limitWidth - CLIP_VIEW_REARRANGE_WIDTH / 2;
                            // The pressed clip is split at limitWidth, so that point ends up at
                            // the centre of the compact clip. With a width of 300, limitWidth 120
                            // and a compact width of 100, the head gains 70 and the fill gains
                            // 130.
                            int rightResidue = targetView.getWidth() - limitWidth - CLIP_VIEW_REARRANGE_WIDTH / 2;
                            if (residue > 0) {
                                firstEmptyViewRearrangeWidth += residue;
                            } else {
                                scrollDx += Math.abs(residue);
                            }

                            if (rightResidue > 0) {
                                lastFillViewRearrangeWidth += rightResidue;
                            }
                        }
                        targetViews.add(targetView);
                    } else if (targetView instanceof XEditEmptyView) {
                        int residue;
                        if (adapterPosition < rearrangeClipViewPosition) {
                            XEditEmptySource emptySource = ((XEditEmptyView) targetView).getEmptySource();
                            // A negative-duration empty item contributes its duration converted to
                            // pixels, which is negative and so goes into scrollDx.
                            if (emptySource.getDuration() >= 0) {
                                // 条目与默认转场视图宽之差
                                residue = targetView.getWidth() - EMPTY_VIEW_REARRANGE_WIDTH;
                            } else {
                                residue = Math.round(emptySource.getDuration() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
                            }

                            if (residue > 0) {
                                firstEmptyViewRearrangeWidth += residue;
                            } else {
                                scrollDx += Math.abs(residue);
                            }
                        } else {
                            // Empty items after the pressed clip only add to the fill width when
                            // they shrink.
                            residue = targetView.getWidth() - EMPTY_VIEW_REARRANGE_WIDTH;
                            if (residue > 0) {
                                lastFillViewRearrangeWidth += residue;
                            }
                        }
                        targetViews.add(targetView);
                    }
                }
            }

            // The compensating widths are clamped so that neither can animate below zero.
            firstEmptyViewRearrangeWidth = Math.max(0, firstEmptyViewRearrangeWidth);
            lastFillViewRearrangeWidth = Math.max(0, lastFillViewRearrangeWidth);

            // 将头部和填充视图添加到目标容器列表中
            targetViews.add(0, headEmptyView);
            // The head is first and the fill last, matching the index tests in the loop below.
            targetViews.add(targetFillView);
            // 属性值表
            PropertyValuesHolder[] pvhs = new PropertyValuesHolder[targetViews.size()];
            // 将View宽表达为属性值
            for (int i = 0; i < targetViews.size(); i++) {
                View targetView = targetViews.get(i);
                int targetWidth;
                if (i == 0) {
                    targetWidth = firstEmptyViewRearrangeWidth;
                } else if (i == targetViews.size() - 1) {
                    targetWidth = lastFillViewRearrangeWidth;
                } else if (targetView instanceof XEditBaseClipView) {
                    targetWidth = CLIP_VIEW_REARRANGE_WIDTH;
                } else {
                    targetWidth = EMPTY_VIEW_REARRANGE_WIDTH;
                }

                // Each view animates one int property named by its list index, and the update
                // listener reads it back by the same name.
                pvhs[i] = PropertyValuesHolder.ofInt("view_width_change_" + i, targetView.getWidth(), targetWidth);
            }

            ValueAnimator anim = ValueAnimator.ofPropertyValuesHolder(pvhs);
            // Every listed view animates from its current width to its rearrange width over 200
            // ms.
            anim.setDuration(200);
            // The view list is handed to the listener object, which passes it back on each frame.
            anim.addUpdateListener(new XEditBaseParamAnimatorUpdateListener<List<View>>(targetViews) {
                @Override
                public void onAnimationUpdate(ValueAnimator animator, List<View> targetViews) {
                    for (int i = 0; i < targetViews.size(); i++) {
                        View targetView = targetViews.get(i);
                        int width = (int) animator.getAnimatedValue("view_width_change_" + i);
                        // Clip and empty views are switched to rearranging on each frame, and the
                        // fill view only changes width.
                        if (targetView instanceof XEditBaseClipView) {
                            XEditBaseClipView clipView = (XEditBaseClipView) targetView;
                            clipView.setRearranging(true);
                            clipView.resetWidth(width);
                        } else if (targetView instanceof XEditEmptyView) {
                            XEditEmptyView emptyView = (XEditEmptyView) targetView;
                            emptyView.setRearranging(true);
                            emptyView.resetWidth(width);
                        } else if (targetView instanceof XEditTrackFillSpaceView) {
                            XEditTrackFillSpaceView fillSpaceView = (XEditTrackFillSpaceView) targetView;
                            fillSpaceView.resetWidth(width);
                        }
                    }
                }
            });

            final int finalScrollDx = scrollDx;
            // At the end the pressed clip decides the outcome: if it is still held, rearranging
            // starts with the collected scroll; if it was released, rearranging ends unchanged and
            // the row is rebuilt.
            anim.addListener(new XEditBaseParamAnimatorListener<XEditBaseClipView>(baseClipView) {
                @Override
                public void onAnimationEnd(Animator animation, XEditBaseClipView clipView) {
                    // 仍处于长按状态
                    if (clipView.isLongClicking()) {
                        // 编辑转场开始事件
                        onClipRearrangeStart(clipView, finalScrollDx);
                    } else {
                        onClipRearrangeEnd(clipView, false, -1);
                    }
                }
            });
            anim.start();
        } else {
            // 非主轨：开启移动
            if (onClipEventListener != null) {
                onClipEventListener.onClipLongClick(baseClipView, limitWidth);
            }

            // 开启移动状态
            RelativeLayout moveRelativeLayout = (RelativeLayout) parent.getParent();
            // Raising the row's elevation draws the moving clip above neighbouring tracks;
            // onTrackItemMoveEnd sets it back to 0.
            moveRelativeLayout.setElevation(10);
            isMoving = true;
            moveClipView = baseClipView;
            moveBeginOffsetOnTrack = moveClipView.getClipSource().getOffsetOnTrack();
            willMoveOffsetX = 0;
            moveOffsetX = 0;
            willMoveOffsetY = 0;
            // Rows are RelativeLayouts inside one LinearLayout, with each track RecyclerView as
            // the row's first child. The row holding this track gives the starting target index.
            LinearLayout rootLayout = (LinearLayout) parent.getParent().getParent();
            for (int i = 0, len = rootLayout.getChildCount(); i < len; i++) {
                RelativeLayout lineRelativeLayout = (RelativeLayout) rootLayout.getChildAt(i);
                if (lineRelativeLayout.getChildAt(0) == parent) {
                    willMoveTrackIndex = i;
                    break;
                }
            }

            // 收集吸附位置
            moveAdsorbMargins = onClipMoveStart(moveClipView);
            // Snap targets start with the listener's set (via onClipMoveStart, which also dims the
            // clip). The left and right edges of every other attached clip in this track are then
            // added.
            for (int i = 0, len = parent.getChildCount(); i < len; i++) {
                View targetView = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(targetView);
                if (adapterPosition != -1 && targetView instanceof XEditBaseClipView) {
                    if (targetView != moveClipView) {
                        moveAdsorbMargins.add(targetView.getLeft());
                        moveAdsorbMargins.add(targetView.getRight());
                    }
                }
            }

        }
    }

    @Override
    public void onClipRearrangeStart(XEditBaseClipView baseClipView, int scrollDx) {
        if (onClipEventListener != null) {
            onClipEventListener.onClipRearrangeStart(baseClipView, scrollDx);
        }
    }

    @Override
    public int onClipRearrangeChange(XEditBaseClipView baseClipView, int dx) {
        // The listener may adjust the rearrange drag offset; with no listener the offset passes
        // through unchanged.
        if (onClipEventListener != null) {
            return onClipEventListener.onClipRearrangeChange(baseClipView, dx);
        }
        return dx;
    }

    @Override
    public void onClipRearrangeEnd(XEditBaseClipView baseClipView, boolean rearranged, long previousClipId) {
        // Clearing the flag first means the rebind below lays items out at normal widths.
        isRearranging = false;
        if (onClipEventListener != null) {
            onClipEventListener.onClipRearrangeEnd(baseClipView, rearranged, previousClipId);
        }

        // With rearranged true the adapter does not rebind; only the listener is told, along with
        // previousClipId.
        if (!rearranged) {
            // 恢复UI
            notifyDataSetChanged();
        }
    }

    @Override
    public int onClipDragMaxDistance(XEditBaseClipView baseClipView, XEditDragType dragType) {
        // 主轨不需要获取
        if (isMainTrack) {
            // Main-track drags are not limited here, and -1 marks no limit.
            return -1;
        }

        // Non-main tracks may stretch a clip only into the adjacent empty item, so its default
        // width is the limit. A missing or non-empty neighbour gives -1.
        int targetWidth = -1;
        try {
            XEditTrackRecyclerView parent = (XEditTrackRecyclerView) baseClipView.getParent();
            int index = parent.getChildLayoutPosition(baseClipView);
            switch (dragType) {
                case LEFT:
                    XEditEmptyView leftEmptyView = (XEditEmptyView) parent.findViewHolderForLayoutPosition(index - 1).itemView;
                    targetWidth = leftEmptyView.getDefaultWidth();
                    break;

                case RIGHT:
                    XEditEmptyView rightEmptyView = (XEditEmptyView) parent.findViewHolderForLayoutPosition(index + 1).itemView;
                    targetWidth = rightEmptyView.getDefaultWidth();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            targetWidth = -1;
        }
        return targetWidth;
    }

    @Override
    public long onClipDragCurrentPosition() {
        // Falls back to 0 when no track listener is set.
        if (onTrackListener != null) {
            return onTrackListener.onCurrentPositionGet();
        }
        return 0;
    }

    // 编辑移动状态
    private boolean isMoving;
    /**
     * Free-move state for non-main tracks, set up in onClipLongClick and cleared in
     * onTrackItemMoveEnd.
     */
    private XEditBaseClipView moveClipView;
    /**
     * Last horizontal offset actually applied. Comparing against it keeps the vibration from
     * repeating while the clip stays snapped.
     */
    private int moveOffsetX;
    private long moveBeginOffsetOnTrack;
    /**
     * Raw horizontal offset after the left-edge clamp, used for the snap tests.
     */
    private int willMoveOffsetX;
    private int willMoveOffsetY;
    /**
     * Index of the row the clip will land in, updated by vertical moves and read when the move
     * ends.
     */
    private int willMoveTrackIndex;

    /**
     * Positions in pixels that a moving clip's edges snap to.
     */
    private Set<Integer> moveAdsorbMargins = new HashSet<>();

    @Override
    public Set<Integer> onClipMoveStart(XEditBaseClipView baseClipView) {
        // The clip is drawn at half opacity while it moves, and onClipMoveEnd restores it.
        baseClipView.setAlpha(0.5f);
        if (onClipEventListener != null) {
            return onClipEventListener.onClipMoveStart(baseClipView);
        }

        return new HashSet<>();
    }

    @Override
    public void onClipMoveChange(XEditBaseClipView baseClipView, int offsetX) {
        // The track offset follows the pixel offset from the move start. A 30 px offset at 10 px
        // per frame adds 3 to the starting offset.
        baseClipView.getClipSource().setOffsetOnTrack(moveBeginOffsetOnTrack + Math.round(offsetX / XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH));
        if (onClipEventListener != null) {
            onClipEventListener.onClipMoveChange(baseClipView, offsetX);
        }
    }

    @Override
    public void onClipMoveEnd(XEditBaseClipView baseClipView, long trackId) {
        // Restores full opacity before the listener learns the target track id.
        baseClipView.setAlpha(1F);
        if (onClipEventListener != null) {
            onClipEventListener.onClipMoveEnd(baseClipView, trackId);
        }
    }

    /* 条目拖动排序 */
    @Override
    public boolean onTrackItemShouldRearrange(RecyclerView rv, RecyclerView.ViewHolder currentViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // 条件：目标条目为片段视图时交换两者位置
        if (targetViewHolder.itemView instanceof XEditBaseClipView) {
            // Only clip targets trigger a swap, so empty items never change places with clips.
            int currentPosition = currentViewHolder.getAdapterPosition();
            int targetPosition = targetViewHolder.getAdapterPosition();

            // Adapter positions are shifted by the head count to index the data list, and the data
            // is swapped before the move is announced.
            Collections.swap(getData(), currentPosition - getHeadViewCount(), targetPosition - getHeadViewCount());

            notifyItemMoved(currentPosition, targetPosition);
            return true;
        }

        return false;
    }

    @Override
    public float onTrackItemShouldRearrangeDx(RecyclerView rv, RecyclerView.ViewHolder currentViewHolder, float dx) {
        // The float drag delta is rounded and goes through the same adjustment as clip-driven
        // rearranges.
        return onClipRearrangeChange((XEditBaseClipView) currentViewHolder.itemView, Math.round(dx));
    }

    @Override
    public void onTrackItemRearrangeEnd(RecyclerView rv, RecyclerView.ViewHolder currentViewHolder) {
        // Assumes the dragged holder's item view is a clip view.
        XEditBaseClipView rearrangeClipView = (XEditBaseClipView) currentViewHolder.itemView;
        // 编辑移动视图不为编辑位置
        boolean rearranged = currentViewHolder.getAdapterPosition() != rearrangeClipViewPosition;
        // The previous clip id stays -1 when the order did not change or the clip now comes first.
        long prevId = -1;
        if (rearranged) {
            // Only clips are counted, so the previous id belongs to the nearest clip before this
            // one, whatever empty items lie between.
            List<XEditClipSource> allSources = new ArrayList<>();
            for (XEditITrackItem trackItem : getData()) {
                if (trackItem instanceof XEditClipSource) {
                    allSources.add((XEditClipSource) trackItem);
                }
            }

            // The clip's position in that list is found with equals.
            int index = allSources.indexOf(rearrangeClipView.getClipSource());
            // 条件：rearrangeClipView不为首个则获取前条片段id，否则为片段移动到头部，默认为-1
            if (index > 0) {
                prevId = allSources.get(index - 1).getClipId();
            }
        }
        onClipRearrangeEnd(rearrangeClipView, rearranged, prevId);
    }

    @Override
    public float onTrackItemShouldMoveDx(RecyclerView rv, RecyclerView.ViewHolder currentViewHolder, float dx) {
        // The result is the offset the drag helper should apply. It is the clamped drag, or the
        // offset that lines a clip edge up with a snap target.
        int amendmentOffset = Math.round(dx);

        // The clamp keeps the clip's left edge from passing HALF_SCREEN_WIDTH, the timeline start.
        // It applies to the snap tests below and to the returned offset when nothing snaps.
        willMoveOffsetX = amendmentOffset;
        // 条件：滑过半屏
        if (currentViewHolder.itemView.getLeft() + willMoveOffsetX < XEditTimeLineView.HALF_SCREEN_WIDTH) {
            willMoveOffsetX = XEditTimeLineView.HALF_SCREEN_WIDTH - currentViewHolder.itemView.getLeft();
            amendmentOffset = willMoveOffsetX;
        }

        // 拖动吸附
        if (onTrackListener != null) {
            // 游标
            int targetCenterPosition = Math.round(onTrackListener.onCurrentPositionGet() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH
                    + XEditTimeLineView.HALF_SCREEN_WIDTH);
            // 左侧吸附
            if (Math.abs(currentViewHolder.itemView.getLeft() + willMoveOffsetX - targetCenterPosition) < 10) {
                // The cursor target is the cursor position converted to pixels plus the
                // half-screen head. An edge within 10 px of it snaps there, and the vibration
                // fires only when this snap differs from the last applied offset.
                if (moveOffsetX != targetCenterPosition - currentViewHolder.itemView.getLeft()) {
                    VibratorUtil.vibrationFeedback(moveClipView);
                }
                // The left edge is tested first; the right edge is checked only when the left edge
                // is not close.
                amendmentOffset = targetCenterPosition - currentViewHolder.itemView.getLeft();
            }
            // 右侧吸附
            else if (Math.abs(currentViewHolder.itemView.getRight() + willMoveOffsetX - targetCenterPosition) < 10) {
                if (moveOffsetX != targetCenterPosition - currentViewHolder.itemView.getRight()) {
                    VibratorUtil.vibrationFeedback(moveClipView);
                }

                amendmentOffset = targetCenterPosition - currentViewHolder.itemView.getRight();
            }
        }

        // 间隙
        Set<Integer> margins = moveAdsorbMargins;
        // Edge snapping runs after cursor snapping, so a clip edge within 10 px overrides it. The
        // loop stops at the first match, and HashSet iteration order decides which match that is.
        if (margins.size() > 0) {
            for (Integer margin : margins) {
                if (Math.abs(currentViewHolder.itemView.getLeft() + willMoveOffsetX - margin) < 10) {
                    if (moveOffsetX != margin - currentViewHolder.itemView.getLeft()) {
                        VibratorUtil.vibrationFeedback(moveClipView);
                    }
                    amendmentOffset = margin - currentViewHolder.itemView.getLeft();
                    break;
                }

                if (Math.abs(currentViewHolder.itemView.getRight() + willMoveOffsetX - margin) < 10) {
                    if (moveOffsetX != margin - currentViewHolder.itemView.getRight()) {
                        VibratorUtil.vibrationFeedback(moveClipView);
                    }
                    amendmentOffset = margin - currentViewHolder.itemView.getRight();
                    break;
                }
            }
        }

        // The move only changes the source and its offset while free-moving; otherwise the helper
        // gets 0.
        if (isMoving) {
            moveOffsetX = amendmentOffset;
            onClipMoveChange(moveClipView, moveOffsetX);
            return moveOffsetX;
        }

        return 0;
    }

    @Override
    public float onTrackItemShouldMoveDy(RecyclerView rv, RecyclerView.ViewHolder currentViewHolder, float dy) {
        // Vertical moves snap the clip to whole track rows and report the row index in
        // willMoveTrackIndex.
        int amendmentOffset = Math.round(dy);
        willMoveOffsetY = amendmentOffset;

        // The spacing between rows is 15 dp, converted to pixels for this context.
        int addY = PixelUtil.dp2px(context, 15.0F);

        // 上滑
        if (willMoveOffsetY < 0) {
            // 单条轨道高（含间距）
            int rootLayoutHeight = rv.getHeight() + addY;
            // 当前轨道顶部位置
            int lastItemTop = ((RelativeLayout) rv.getParent()).getTop();
            // 移动后的顶部位置
            int currentPosition = Math.max(lastItemTop + willMoveOffsetY, 0);
            // Counts the rows from the top through the current one. With a row pitch of 200 and
            // the row top at 400 there are 3 candidates, and a drag of -250 lands at 150, which is
            // row 0.
            int lastPosition = lastItemTop / rootLayoutHeight + 1;
            for (int i = 0; i < lastPosition; i++) {
                if (currentPosition >= i * rootLayoutHeight && currentPosition < (i + 1) * rootLayoutHeight) {
                    int targetPosition = i * rootLayoutHeight;
                    // The offset moves the row top to the start of the matched row; in the example
                    // above it is -400.
                    amendmentOffset = targetPosition - lastItemTop;

                    // 目标轨道变化时滚动到对应位置
                    if (willMoveTrackIndex != i) {
                        // The ScrollView is four parents above the RecyclerView. It scrolls only
                        // when the target row changes, to the row index times the track height.
                        ScrollView sv = (ScrollView) rv.getParent().getParent().getParent().getParent();
                        sv.smoothScrollTo(sv.getScrollX(), i * rv.getHeight());
                    }
                    willMoveTrackIndex = i;
                    break;
                }
            }
        }
        // 下滑
        else if (willMoveOffsetY > 0) {
            // 轨道高
            int rootLayoutHeight = rv.getHeight(),
                    myHeight = rv.getHeight() + addY,
                    myBottom = ((RelativeLayout) rv.getParent()).getBottom(),
                    currentPosition = Math.min(myBottom + willMoveOffsetY, ((LinearLayout) ((RelativeLayout) rv.getParent()).getParent()).getHeight()),
                    parentFirstTrackIndex = ((LinearLayout) ((RelativeLayout) rv.getParent()).getParent()).getHeight() / myHeight,
                    firstTrackIndex = myBottom / myHeight - 1;

            // parentFirstTrackIndex holds the number of whole rows in the root layout, and
            // firstTrackIndex is the current row. With a track height of 185, 15 px spacing,
            // bottom 385 and root height 600, a drag of 150 reaches 535, which falls in row 2.
            for (int i = firstTrackIndex; i < parentFirstTrackIndex; i++) {
                if (currentPosition <= (i + 1) * myHeight + addY && currentPosition > i * myHeight + addY) {
                    int targetPosition = (i + 1) * myHeight;
                    // The offset aligns the bottom with the end of the matched row minus the
                    // spacing; in the example above it is 600 - 15 - 385 = 200.
                    amendmentOffset = targetPosition - addY - myBottom;

                    // 目标轨道变化时滚动到对应位置
                    if (willMoveTrackIndex != i) {
                        ScrollView sv = (ScrollView) rv.getParent().getParent().getParent().getParent();
                        int sy = i * rootLayoutHeight;
                        sv.smoothScrollTo(sv.getScrollX(), sy);
                    }
                    willMoveTrackIndex = i;
                    break;
                }
            }
        }

        // The raw dy is returned unchanged when no row matched, but only while a move is active.
        return isMoving ? amendmentOffset : 0;
    }

    @Override
    public void onTrackItemMoveEnd(RecyclerView rv, RecyclerView.ViewHolder currentViewHolder) {
        // The target row is read through the same LinearLayout and RelativeLayout chain set up at
        // long press.
        isMoving = false;
        LinearLayout rootLayout = (LinearLayout) ((RelativeLayout) rv.getParent()).getParent();
        View targetView = rootLayout.getChildAt(willMoveTrackIndex);
        RelativeLayout lineRelativeLayout = (RelativeLayout) targetView;
        XEditTrackRecyclerView neighborTrackRecyclerView = (XEditTrackRecyclerView) lineRelativeLayout.getChildAt(0);
        // The target track id comes from the first child of the row that vertical moves last
        // selected, which may still be the original track.
        onClipMoveEnd(moveClipView, neighborTrackRecyclerView.getTrackId());
        // Cleared only after onClipMoveEnd has used it.
        moveClipView = null;
        ((RelativeLayout) rv.getParent()).setElevation(0);
    }

    /* 外部接口 */
    public interface OnTrackListener {
        /**
         * 清除选中事件回调
         */
        void onClearSelectedClick();

        /**
         * 获取当前游标位置
         */
        long onCurrentPositionGet();

        /**
         * 轨道音频静音按钮点击事件回调
         */
        void onTrackMuteClick(long trackId);
    }

    /**
     * 头部占位条目数量
     */
    public int getHeadViewCount() {
        // Exactly one leading placeholder exists, and every position-to-index conversion in this
        // adapter subtracts this count.
        return 1;
    }
}
