/*
 * Draws a selection frame over the selected track item in a RecyclerView timeline and passes
 * edge-drag gestures to that item's view. Each onDrawOver pass finds the selected item in the
 * adapter data and gets its view by adapter position plus header count. It raises that view's
 * elevation and paints border strips. For clips and effects it also paints left and right handle
 * bitmaps and keeps enlarged hit rectangles around them for the touch tests. Callers select with
 * setSelectedTrackItem and test touches with isInLeftDragRect or isInRightDragRect. They then call
 * onDragStart, onLeftDrag or onRightDrag and onDragEnd, and use clearSelected to drop the
 * selection and reset elevation.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.widget.XEditBaseClipView;
import com.ds.xedit.widget.XEditEffectView;
import com.ds.xedit.widget.XEditEmptyView;
import com.ds.xedit.widget.XEditTimeLineView;

public class XEditTrackItemSelectedDecoration extends RecyclerView.ItemDecoration {
    /**
     * When false, a clip selection gets thin border strips instead of handle bitmaps; effect
     * selections draw handles whatever this flag says.
     */
    private boolean dragEnabled = true;//True 左右边界可拖动，反之则不可
    private Context context;
    /**
     * Reused on every frame. leftDragRect and rightDragRect are the handle rectangles grown by
     * dragIncrement on each side. They are only refreshed in the clip and effect branches, so
     * touch tests see the handle positions of the last clip or effect that was drawn.
     */
    private RectF leftRect, rightRect, topRect, bottomRect,leftDragRect,rightDragRect;//画框边框四个面区域
    private Paint rectPaint;//画笔
    /**
     * dragIncrement pads the handle hit area; dragBitmapWidth is the handle width and is
     * overwritten on each clip or effect draw to suit its type.
     */
    private int dragIncrement,dragBitmapWidth;
    /**
     * Shared and overwritten during drawing, so each branch sets it before use.
     */
    private int lineWidth;//框线宽度
    private XEditITrackItem selectedTrackItem;
    /**
     * The view fields hold the views found during the last draw and stay set until clearSelected,
     * which also restores their elevation.
     */
    private XEditEmptyView selectedEmptyView;
    private XEditBaseClipView selectedClipView;
    private XEditEffectView selectedEffectView;
    private OnSelectedDecorationDrawOverListener drawOverListener;

    public XEditTrackItemSelectedDecoration(Context context) {
        this.context = context;
        leftRect = new RectF();
        rightRect = new RectF();
        topRect = new RectF();
        bottomRect = new RectF();
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.parseColor("#FFFFFF"));
        // Example: a 20dp handle gives a hit rectangle 20 + 2*10 = 40dp wide and 20dp taller than
        // the view.
        dragIncrement = PixelUtil.dp2px(context, 10.0F);
        leftDragRect = new RectF();
        rightDragRect = new RectF();
        dragBitmapWidth = PixelUtil.dp2px(context, 25);
        lineWidth = PixelUtil.dp2px(context, 2);


    }

    /**
     * Runs after the children are drawn, so the frame paints over the item content. Nothing is
     * drawn in three cases: no item is selected, the item is not in the adapter data, or the
     * adapter type does not match. Empty and clip items need XEditTrackAdapter, and effects need
     * XEditTrackLayerAdapter.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Any exception in this pass, such as a null view from the lookup or a failed cast, is
        // printed and ends drawing for this frame without being rethrown.
        try {
            if (selectedTrackItem instanceof XEditEmptySource && parent.getAdapter() instanceof XEditTrackAdapter) {
                XEditTrackAdapter adapter = (XEditTrackAdapter) parent.getAdapter();
                // indexOf returns the first equal element, so duplicate equal items resolve to the
                // first one.
                int pos = adapter.getData().indexOf(selectedTrackItem);
                if (pos >= 0 && pos < adapter.getData().size()) {
                    // Adapter positions count header views, so the data index is shifted by
                    // getHeadViewCount to reach the right child; findViewByPosition only returns
                    // views that are currently laid out.
                    selectedEmptyView = (XEditEmptyView) parent.getLayoutManager().findViewByPosition((pos + adapter.getHeadViewCount()));
                    // Elevation 10 lifts the selected view above its neighbours; clearSelected
                    // sets it back to 0.
                    selectedEmptyView.setElevation(10);
                    // Reset here because some clip and effect types shrink the shared lineWidth to
                    // 1dp.
                    lineWidth = PixelUtil.dp2px(context, 2);
                    rectPaint.setColor(Color.parseColor("#FFFFFF"));
                    // The frame is inset by one frame width from each side of the view, so it
                    // spans the item content, not the full bounds. Example: a view from 100 to 500
                    // with frame width W gives a frame from 100+W to 500-W.
                    float left = selectedEmptyView.getLeft() + XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                    float top = selectedEmptyView.getTop();
                    float right = selectedEmptyView.getRight() - XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                    float bottom = selectedEmptyView.getBottom();
                    // The side strips sit just outside the inset edges, while the top and bottom
                    // strips lie inside the view's height.
                    leftRect.set(left - lineWidth, top, left, bottom);
                    rightRect.set(right, top, right + lineWidth, bottom);
                    topRect.set(left, top, right, top + lineWidth);
                    bottomRect.set(left, bottom - lineWidth, right, bottom);
                    c.drawRect(leftRect, rectPaint);
                    c.drawRect(topRect, rectPaint);
                    c.drawRect(rightRect, rectPaint);
                    c.drawRect(bottomRect, rectPaint);
                    // Called after the frame is drawn, with the found view, so the listener can
                    // draw further over it.
                    if (drawOverListener != null) {
                        drawOverListener.onSelectedItemDrawOver(selectedTrackItem, selectedEmptyView);
                    }
                }
            } else if (selectedTrackItem instanceof XEditClipSource && parent.getAdapter() instanceof XEditTrackAdapter) {
                XEditClipSource clipSource = (XEditClipSource) selectedTrackItem;
                XEditTrackAdapter adapter = (XEditTrackAdapter) parent.getAdapter();
                int pos = adapter.getData().indexOf(selectedTrackItem);
                if (pos >= 0 && pos < adapter.getData().size()) {
                    selectedClipView = (XEditBaseClipView) parent.getLayoutManager().findViewByPosition((pos + adapter.getHeadViewCount()));
                    selectedClipView.setElevation(10);
                    Bitmap leftBitmap, rightBitmap;
                    // Each clip type picks its own handle bitmaps, paint color, handle width and
                    // border width. The default branch covers all other clip types.
                    switch (clipSource.getClipType()) {
                        case AUDIO:
                            leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_audio_clip_drag_left);
                            rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_audio_clip_drag_right);
                            dragBitmapWidth = PixelUtil.dp2px(context, 20);
                            lineWidth = PixelUtil.dp2px(context, 1);
                            rectPaint.setColor(Color.parseColor("#55B9F9"));
                            break;
                        case CG:
                            if(clipSource.isAutoGeneration()){
                                leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_ai_cg_clip_drag_left);
                                rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_ai_cg_clip_drag_right);
                                rectPaint.setColor(Color.parseColor("#48EFB6"));
                            }else {
                                leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_cg_clip_drag_left);
                                rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_cg_clip_drag_right);
                                rectPaint.setColor(Color.parseColor("#28F9D4"));
                            }
                            dragBitmapWidth = PixelUtil.dp2px(context, 20);
                            lineWidth = PixelUtil.dp2px(context, 1);
                            break;
                        case STICKER:
                            leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_sticker_clip_drag_left);
                            rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_sticker_clip_drag_right);
                            dragBitmapWidth = PixelUtil.dp2px(context, 20);
                            lineWidth = PixelUtil.dp2px(context, 1);
                            rectPaint.setColor(Color.parseColor("#F46060"));
                            break;
                        default:
                            // Main-track clips get wider 25dp handles and 2dp borders; clips on
                            // any other track get 20dp handles and 1dp borders.
                            if(clipSource.getTrackId() == XEditEngine.getInstance().getMainTrackId()){
                                leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_av_clip_drag_left);
                                rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_av_clip_drag_right);
                                dragBitmapWidth = PixelUtil.dp2px(context, 25);
                                lineWidth = PixelUtil.dp2px(context, 2);
                            }else {
                                leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_pip_clip_drag_left);
                                rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_pip_clip_drag_right);
                                dragBitmapWidth = PixelUtil.dp2px(context, 20);
                                lineWidth = PixelUtil.dp2px(context, 1);
                            }
                            rectPaint.setColor(Color.parseColor("#FFFFFF"));
                            break;
                    }
                    float left = selectedClipView.getLeft() + XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                    float top = selectedClipView.getTop();
                    float right = selectedClipView.getRight() - XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                    float bottom = selectedClipView.getBottom();
                    //左右矩形区域
                    leftRect.set(left - dragBitmapWidth, top, left, bottom);
                    rightRect.set(right, top, right + dragBitmapWidth, bottom);
                    //顶部矩形
                    topRect.set(left, top, right, top + lineWidth);
                    bottomRect.set(left, bottom - lineWidth, right, bottom);

                    // The hit rectangles grow each handle by dragIncrement on every side to make
                    // it easier to grab; they are computed even when dragEnabled is false.
                    leftDragRect.set(leftRect.left - dragIncrement, leftRect.top - dragIncrement, leftRect.right + dragIncrement ,leftRect.bottom + dragIncrement);
                    rightDragRect.set(rightRect.left - dragIncrement, rightRect.top - dragIncrement, rightRect.right + dragIncrement, rightRect.bottom + dragIncrement);

                    if (dragEnabled) {
                        // A null source rectangle scales the whole bitmap into the handle
                        // rectangle.
                        c.drawBitmap(leftBitmap, null, leftRect, null);
                        c.drawBitmap(rightBitmap, null, rightRect, null);
                    }else {
                        // With drag disabled, strips of lineWidth replace the handles, the same
                        // shape as the empty-item frame.
                        RectF left_rect = new RectF(left - lineWidth, top, left, bottom);
                        RectF right_rect = new RectF(right, top, right + lineWidth, bottom);
                        c.drawRect(left_rect, rectPaint);
                        c.drawRect(right_rect, rectPaint);
                    }
                    //顶部矩形
                    c.drawRect(topRect, rectPaint);

                    //底部矩形
                    c.drawRect(bottomRect, rectPaint);

                    if (drawOverListener != null) {
                        drawOverListener.onSelectedItemDrawOver(selectedTrackItem, selectedClipView);
                    }
                }
            } else if (selectedTrackItem instanceof XEditEffectSource && parent.getAdapter() instanceof XEditTrackLayerAdapter) {
                XEditEffectSource effectSource = (XEditEffectSource) selectedTrackItem;
                XEditTrackLayerAdapter adapter = (XEditTrackLayerAdapter) parent.getAdapter();
                int pos = adapter.getData().indexOf(selectedTrackItem);
                if (pos >= 0 && pos < adapter.getData().size()) {
                    selectedEffectView = (XEditEffectView) parent.getLayoutManager().findViewByPosition((pos + adapter.getHeadViewCount()));
                    selectedEffectView.setElevation(10);
                    Bitmap leftBitmap, rightBitmap;

                    // STYLE effects use their own handles and color; every other effect type
                    // shares the general ones.
                    if(effectSource.getEffectType() == XEditEffectSource.EffectType.STYLE){
                        leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_style_effect_drag_left);
                        rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_style_effect_drag_right);
                        rectPaint.setColor(Color.parseColor("#978BE0"));
                    }else {
                        leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_general_effect_drag_left);
                        rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xedit_icon_general_effect_drag_right);
                        rectPaint.setColor(Color.parseColor("#B98BE0"));
                    }
                    dragBitmapWidth = PixelUtil.dp2px(context, 20);
                    lineWidth = PixelUtil.dp2px(context, 1);


                    float left = selectedEffectView.getLeft() + XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                    float top = selectedEffectView.getTop();
                    float right = selectedEffectView.getRight() - XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
                    float bottom = selectedEffectView.getBottom();
                    //左右矩形区域
                    leftRect.set(left - dragBitmapWidth, top, left, bottom);
                    rightRect.set(right, top, right + dragBitmapWidth , bottom);
                    //顶部矩形
                    topRect.set(left, top, right, top + lineWidth);
                    bottomRect.set(left, bottom - lineWidth, right, bottom);

                    leftDragRect.set(leftRect.left - dragIncrement, leftRect.top - dragIncrement, leftRect.right + dragIncrement ,leftRect.bottom + dragIncrement);
                    rightDragRect.set(rightRect.left - dragIncrement, rightRect.top - dragIncrement, rightRect.right + dragIncrement, rightRect.bottom + dragIncrement);

                    // Effect handles are drawn regardless of dragEnabled.
                    c.drawBitmap(leftBitmap, null, leftRect, null);
                    c.drawBitmap(rightBitmap, null, rightRect, null);

                    //顶部矩形
                    c.drawRect(topRect, rectPaint);
                    //底部矩形
                    c.drawRect(bottomRect, rectPaint);

                    if (drawOverListener != null) {
                        drawOverListener.onSelectedItemDrawOver(selectedTrackItem, selectedEffectView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否在左侧矩形范围内
     */
    public boolean isInLeftDragRect(int touchX, int touchY,int offsizeY){
        // The stored rectangle is in the RecyclerView's drawing coordinates, and offsizeY shifts
        // it vertically so callers can test touches in another coordinate space. Example: a hit
        // rectangle from -10 to 70 with offsizeY 100 accepts touchY from 90 to 170.
        RectF rect = new RectF(leftDragRect.left,leftDragRect.top+offsizeY,leftDragRect.right,leftDragRect.bottom+offsizeY);
        return rect.contains(touchX,touchY);
    }

    /**
     * 判断是否在右侧矩形范围内
     */
    public boolean isInRightDragRect(int touchX, int touchY,int offsizeY){
        // Same vertical shift as the left test, applied to the right handle's hit rectangle.
        RectF rect = new RectF(rightDragRect.left,rightDragRect.top+offsizeY,rightDragRect.right,rightDragRect.bottom+offsizeY);
        return rect.contains(touchX,touchY);
    }

    /**
     * 响应拖动开始
     */
    public void onDragStart(XEditDragType dragType) {
        // A clip view takes precedence over an effect view. With neither set, as after
        // clearSelected or for an empty item, the call does nothing.
        if (selectedClipView != null) {
            selectedClipView.dragStart(dragType);
        } else if (selectedEffectView != null) {
            selectedEffectView.dragStart(dragType);
        }
    }

    /**
     * 左边条左拖动
     */
    public void onLeftDrag(int drag) {
        // Forwards the drag amount unchanged to the same view onDragStart chose.
        if (selectedClipView != null) {
            selectedClipView.leftDrag(drag);
        } else if (selectedEffectView != null) {
            selectedEffectView.leftDrag(drag);
        }
    }

    /**
     * 右边条右拖动
     */
    public void onRightDrag(int drag) {
        // Forwards the drag amount unchanged, with the same clip-before-effect precedence.
        if (selectedClipView != null) {
            selectedClipView.rightDrag(drag);
        } else if (selectedEffectView != null) {
            selectedEffectView.rightDrag(drag);
        }
    }

    /**
     * 通知拖动结束
     */
    public void onDragEnd() {
        // Ends the drag on the same view that received the drag calls.
        if (selectedClipView != null) {
            selectedClipView.onDragEnd();
        } else if (selectedEffectView != null) {
            selectedEffectView.onDragEnd();
        }
    }


    /**
     * Only stores the item; its view and hit rectangles are found on the next draw pass.
     */
    public void setSelectedTrackItem(XEditITrackItem trackItem) {
        selectedTrackItem = trackItem;
    }

    public XEditITrackItem getSelectedTrackItem() {
        return selectedTrackItem;
    }

    public void clearSelected() {
        // The view fields are only cleared here. Drag calls reach a newly selected item's view
        // only if this runs before the new selection is drawn.
        selectedTrackItem = null;
        if (selectedEmptyView != null) {
            selectedEmptyView.setElevation(0);
            selectedEmptyView = null;
        }
        if (selectedClipView != null) {
            selectedClipView.setElevation(0);
            selectedClipView = null;
        }
        if (selectedEffectView != null) {
            selectedEffectView.setElevation(0);
            selectedEffectView = null;
        }
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDrawOverListener(OnSelectedDecorationDrawOverListener drawOverListener) {
        this.drawOverListener = drawOverListener;
    }

    /**
     * Receives the selected item and its view after each frame is drawn.
     */
    public interface OnSelectedDecorationDrawOverListener {
        void onSelectedItemDrawOver(XEditITrackItem trackItem, View itemView);
    }
}
