/*
 * A draggable square color picker laid over the video preview. It samples a bitmap of the current
 * frame, obtained from XEditEngine, at the point under its own centre, draws that colour into its
 * rings and reports it to the listener. The drag position is the view's translation, clamped to
 * the surface size and scaled into bitmap pixels. setViewSide drives measuring, and
 * setSurfaceWidthAndHeight supplies the bounds and scale, so both need to be called before layout
 * and dragging.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.PixelUtil;

public class XEditFrameTakeColorView extends RelativeLayout implements View.OnTouchListener {
    public interface OnFrameTakeColorListener {
        /***
         * 画面中心的颜色改变
         * @param color 当前画面中心的颜色
         */
        void onColorChanged(int color);
    }

    //正方形的宽高
    private int side;

    //拖拽的时候，边界限制（surface的宽高）
    private int surfaceWidth;
    /**
     * With translation 0 the view's centre is treated as the surface centre, so each half of these
     * sizes bounds the translation.
     */
    private int surfaceHeight;

    //上次拖拽的位置
    private float lastX;
    /**
     * Raw screen coordinates, because the view moves under the finger and its local coordinates
     * would shift with every step.
     */
    private float lastY;

    //当前预览视频帧的Bitmap
    private Bitmap frameBitmap;

    //当前颜色
    private int currentColor = Color.parseColor("#00FFFFFF");

    private Paint circlePaint;
    /**
     * Radius of the inner filled dot, 3.5dp.
     */
    private int circleRadius;

    private Paint ringPaint;

    private Paint strokePaint;

    private Context context;
    private OnFrameTakeColorListener onFrameTakeColorListener;

    public XEditFrameTakeColorView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditFrameTakeColorView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    public XEditFrameTakeColorView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOnFrameTakeColorListener(OnFrameTakeColorListener listener) {
        this.onFrameTakeColorListener = listener;
    }

    /**
     * 设置预览画面（TextureView 或者 SurfaceView）的尺寸
     * @param surfaceWidth View的最终显示宽度 （单位：px）
     * @param surfaceHeight View的最终显示高度 （单位：px）
     */
    public void setSurfaceWidthAndHeight(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    /**
     * 设置当前View的尺寸
     * @param side View的最终显示尺寸（单位：px）
     */
    public void setViewSide(int side) {
        this.side = side;
    }

    private void init() {
        //页面滑动触发回调后，从中心点，获取各像素点的16进制A8R8G8B8值

        //初始化时，读取当前帧，从中心点取色，并给出回调，更新页面

        setOnTouchListener(this);

        // A background, even a fully transparent one, makes the framework call onDraw for this
        // ViewGroup.
        setBackgroundColor(Color.parseColor("#00FFFFFF"));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(PixelUtil.dp2px(context, 6));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(PixelUtil.dp2px(context, 0.5f));

        circleRadius = PixelUtil.dp2px(context, 3.5f);

        // Fetches the frame at the engine's current position asynchronously. Until it arrives,
        // updateCurrentColor returns early and no colour is reported.
        XEditEngine.getInstance().getFrameBuffer(XEditEngine.getInstance().getCurrentPosition(), new XEditBaseCallBack<Bitmap>() {
            @Override
            public void onCallBack(Bitmap data) {
                frameBitmap = data;
                updateCurrentColor();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and measures a square of exactly side px; side is 0
        // until setViewSide runs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //过滤外部的点击事件
        if (v != this) {
            return false;
        }

        // Masking drops the pointer-index bits. Only DOWN and MOVE are handled, and returning true
        // keeps the move events coming.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getRawX();
                float curY = event.getRawY();
                // Moves by the delta since the last event, so the view keeps its offset from the
                // finger.
                updateTranslation(curX - lastX, curY - lastY);
                lastX = curX;
                lastY = curY;
                break;
        }
        return true;
    }

    private void updateTranslation(float offsetX, float offsetY) {
        float nextTransX = getTranslationX() + offsetX;
        float nextTransY = getTranslationY() + offsetY;

        //中心位置被限制在 预览画面的宽高 范围内
        nextTransX = Math.min(Math.max(nextTransX, -surfaceWidth / 2.f), surfaceWidth / 2.f);
        nextTransY = Math.min(Math.max(nextTransY, -surfaceHeight / 2.f), surfaceHeight / 2.f);

        setTranslationX(nextTransX);
        setTranslationY(nextTransY);

        updateCurrentColor();
    }

    private void updateCurrentColor() {
        if (frameBitmap == null) {
            return;
        }

        // One factor from the widths scales both axes, so the bitmap is taken to share the
        // surface's aspect ratio. E.g. surface 1080x1920 and bitmap 540 wide give factor 2; a
        // translation of (100, -50) samples x = round(640/2) = 320 and y = round(910/2) = 455.
        float factor = surfaceWidth * 1.f / frameBitmap.getWidth();
        int x = Math.round((surfaceWidth / 2.f + getTranslationX()) / factor);
        int y = Math.round((surfaceHeight / 2.f + getTranslationY()) / factor);

        // Clamps into the bitmap so rounding at the edges cannot index past it.
        x = Math.max(0, x);
        x = Math.min(frameBitmap.getWidth() - 1, x);
        y = Math.max(0, y);
        y = Math.min(frameBitmap.getHeight() - 1, y);

        int color = frameBitmap.getPixel(x, y);
        // An unchanged colour triggers no redraw and no callback.
        if (color == currentColor) {
            return;
        }

        currentColor = color;
        invalidate();

        if (onFrameTakeColorListener != null) {
            onFrameTakeColorListener.onColorChanged(currentColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //最内部的圆形半径：circleRadius
        //最外部的圆形的半径：getWidth() / 2
        float center = getWidth() / 2.f;

        //绘制最内部的圆形
        circlePaint.setColor(currentColor);
        // The filled dot gets a thin white outline so it stays visible on any colour.
        canvas.drawCircle(center, center, circleRadius, circlePaint);
        canvas.drawCircle(center, center, circleRadius, strokePaint);

        //绘制中间的圆环
        ringPaint.setColor(currentColor);
        // The ring's radius is reduced by half the 6dp stroke, so the stroke fits inside the view.
        // The outline at center minus the full stroke traces the ring's inner edge, and the one at
        // center traces its outer edge.
        canvas.drawCircle(center, center, center - ringPaint.getStrokeWidth() / 2.f, ringPaint);
        canvas.drawCircle(center, center, center - ringPaint.getStrokeWidth(), strokePaint);

        //绘制最外部的圆形
        canvas.drawCircle(center, center, center, strokePaint);
    }
}
