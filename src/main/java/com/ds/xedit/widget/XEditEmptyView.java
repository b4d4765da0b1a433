/*
 * Draws the placeholder for an empty stretch of a track as a card whose width is the empty
 * source's duration in timeline pixels. setUp and resetWidth set the width that onMeasure forces,
 * and setInMainTrack picks the style and loads a horizontally tiled icon. In the main track, and
 * when not rearranging, onDraw tiles that icon and, unless the source is selected, paints black
 * masks that round the tile's right end.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.utils.PixelUtil;

public class XEditEmptyView extends CardView {

    /**
     * SRC_OUT keeps source pixels only where the layer is empty and clears them where the layer
     * already has pixels; it is used to cut the corner masks.
     */
    private PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    private int circleRadius;
    private Paint circlePaint;

    /**
     * 预览图
     */
    private BitmapDrawable previewDrawable;
    /**
     * 是否在主轨道
     */
    private boolean isInMainTrack;
    /**
     * 是否正在重排
     */
    private boolean isRearranging;
    /**
     * 空白源
     */
    private XEditEmptySource emptySource;
    /**
     * 默认宽度
     */
    private int defaultWidth;
    private int width;

    public XEditEmptyView(Context context) {
        this(context, null);
    }

    public XEditEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        circleRadius = PixelUtil.dp2px(getContext(), 3);
        circlePaint = new Paint();
        circlePaint.setFilterBitmap(false);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    public void setUp(XEditEmptySource source) {
        this.emptySource = source;
        // Negative durations count as zero, so the width is never negative. Example: 40 frames at
        // 2 px per frame give 80 px.
        this.defaultWidth = Math.round(Math.max(0, source.getDuration()) * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
        resetWidth(defaultWidth);
    }

    /**
     * time line frame change
     */
    public void onTimeLineFrameWidthChanged() {
        setUp(this.emptySource);
    }

    /**
     * 在主轨道
     */
    public void setInMainTrack(boolean isInMainTrack) {
        this.isInMainTrack = isInMainTrack;
        if (this.isInMainTrack) {
            if (previewDrawable == null) {
                // Decoded only on the first main-track call; later calls reuse the drawable, which
                // repeats along X only.
                Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.xedit_icon_track_empty);
                previewDrawable = new BitmapDrawable(getResources(), originalBitmap);
                previewDrawable.setTileModeX(Shader.TileMode.REPEAT);
            }
            // Main track uses a black card with 3 dp corners, and any other track a dark grey card
            // with 6 dp corners and no tiled icon.
            setCardBackgroundColor(Color.BLACK);
            //设置圆角
            setRadius(PixelUtil.dp2px(getContext(), 3));
        } else {
            setCardBackgroundColor(Color.parseColor("#26272C"));
            //设置圆角
            setRadius(PixelUtil.dp2px(getContext(), 6));
        }
    }

    /**
     * 设置是否在重排中
     */
    public void setRearranging(boolean isRearranging) {
        this.isRearranging = isRearranging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width field always wins over the parent's spec, so resetWidth's requestLayout is
        // what applies a new width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // emptySource is read without a null check here, so setUp must come before drawing in the
        // main track.
        if (isInMainTrack && getWidth() > 0 && !isRearranging) {
            /* 绘制平铺预览图 */
            if (previewDrawable != null) {
                // The tile stops one default frame width short of the right edge, the same margin
                // the corner masks use.
                previewDrawable.setBounds(0, 0, getWidth() - XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH, getHeight());
                previewDrawable.draw(canvas);
            }
            /* 绘制圆角 */
            if (!emptySource.isSelected()) {
                drawRightCircle(canvas);
            }
        }
    }

    public XEditEmptySource getEmptySource() {
        return emptySource;
    }

    public void resetWidth(int width) {
        this.width = width;
        // getDefaultWidth returns the duration-based width, so a caller can restore it after a
        // temporary resetWidth.
        requestLayout();
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    /*
     * 绘制右侧圆角
     * */
    protected void drawRightCircle(Canvas canvas) {
        // The offscreen layer makes SRC_OUT blend only against the sectors drawn inside it, not
        // the card's content, and restoreToCount merges the result.
        int layerId = canvas.saveLayer(0f, 0f, (float) getWidth(), (float) getHeight(), null);
        drawRightSector(canvas);
        circlePaint.setXfermode(porterDuffXfermode);
        drawRightRect(canvas);
        // Cleared so that the sectors of the next draw blend normally.
        circlePaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    /*
     * 绘制右侧圆角的扇形
     * */
    private void drawRightSector(Canvas canvas) {
        int margin = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setColor(Color.BLACK);
        Bitmap bitmap = Bitmap.createBitmap(circleRadius * 2, circleRadius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        // Fills the top-right quarter of a circle, 90 degrees clockwise from the top; the 2r
        // bitmap is placed so that this quarter ends margin px before the right edge.
        canvas1.drawArc(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), 270, 90, true, paint1);
        canvas.drawBitmap(bitmap, getWidth() - bitmap.getWidth() - margin, 0, circlePaint);
        bitmap = Bitmap.createBitmap(circleRadius * 2, circleRadius * 2, Bitmap.Config.ARGB_8888);
        canvas1 = new Canvas(bitmap);
        // Bottom-right quarter, 0 to 90 degrees, drawn in the same column at the bottom.
        canvas1.drawArc(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), 0, 90, true, paint1);
        canvas.drawBitmap(bitmap, getWidth() - bitmap.getWidth() - margin, getHeight() - bitmap.getHeight(), circlePaint);
    }

    /*
     * 绘制右侧矩形
     * */
    private void drawRightRect(Canvas canvas) {
        int margin = XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH;
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.BLACK);
        // Each r×r square covers the same corner box as one quarter circle, so under SRC_OUT it
        // stays black only outside the arc and clears the arc itself, leaving a mask that rounds
        // the corner.
        Bitmap bitmap = Bitmap.createBitmap(circleRadius, circleRadius, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        canvas1.drawRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), paint2);
        canvas.drawBitmap(bitmap, getWidth() - bitmap.getWidth() - margin, 0, circlePaint);
        bitmap = Bitmap.createBitmap(circleRadius, circleRadius, Bitmap.Config.ARGB_8888);
        canvas1 = new Canvas(bitmap);
        canvas1.drawRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), paint2);
        canvas.drawBitmap(bitmap, getWidth() - bitmap.getWidth() - margin, getHeight() - bitmap.getHeight(), circlePaint);
    }

    public interface OnEmptyEventListener {

        void onEmptyClick(XEditEmptySource source);
    }
}
