/*
 * Draws an editable frame over a clip on a rendering surface and converts between the frame's
 * on-screen translation, rotation and scale and the transform values exchanged with the editing
 * engine. The frame has four border lines, a delete button and a scale button. update() fetches
 * the clip's transform and clipping at a track time, sizes the frame and centres it on the
 * surface, then hands off to applyTransform, which maps the engine values onto view properties;
 * getTransformFactor performs the reverse mapping. A one-finger drag moves the frame, a pinch
 * scales it and dragging the scale button rotates it, with snapping and haptic feedback near zero
 * offsets and multiples of 90 degrees. setSurfaceWidthAndHeight and setProjectWidth must be called
 * before setClipSource or update, because every size ratio is computed from them.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditTransformFactor;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.RectUtil;
import com.ds.xedit.utils.VibratorUtil;

public class XEditStickerClipTransformView extends RelativeLayout implements View.OnTouchListener {


    /**
     * Snap step for rotation in degrees: calculateRotate snaps whenever the accumulated angle is
     * within 10 degrees of a multiple of this value.
     */
    private static final int MAX_RADIAN = 90;
    private Context context;
    private OnStickerClipTransformListener onStickerClipTransformListener;
    private View leftBorderLine,topBorderLine,rightBorderLine,bottomBorderLine;
    private ImageButton deleteButton,scaleButton;
    /**
     * defaultMargin is a 10dp padding on every side of the clip area; width and height are the
     * full frame size including that padding, and onMeasure enforces them.
     */
    private int defaultMargin,width,height;
    private PointF centerPoint,beginPoint;
    /**
     * The ori values are what is currently applied to the view. willRotation is the raw, unsnapped
     * angle summed during a scale-button drag. lastX/lastY hold the previous raw pointer position,
     * and lastSpacing the previous two-finger distance.
     */
    private float oriRotation = 0.0f,willRotation = 0.0f,oriScaleX = 1f,oriScaleY = 1f,lastX,lastY,lastSpacing;
    /**
     * Gesture state: 0 idle, 1 one-finger drag, 2 pinch.
     */
    private int moveType;
    private float oriTranslationX;
    private float oriTranslationY;
    /**
     * Raw translation summed over a drag before snapping; oriTranslation holds the snapped,
     * applied result.
     */
    private float willTranslationX;
    private float willTranslationY;
    /**
     * Set when a pinch drops back to one finger, so the next move rebases the drag on the
     * remaining finger instead of jumping.
     */
    private boolean needUpdateTranslationValue = false;
    private XEditClipSource clipSource;
    /**
     * Last scale received from the engine; calculateScale uses the signs of these values to keep a
     * mirrored clip mirrored while pinching.
     */
    private float clipScaleX = 1.0f;
    private float clipScaleY = 1.0f;
    private int surfaceWidth;
    private int surfaceHeight;
    private int projectWidth;
    /**
     * Target chosen on ACTION_DOWN in onTouchEventFromParent and reused for every later event of
     * that gesture.
     */
    private View touchView;

    public XEditStickerClipTransformView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditStickerClipTransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditStickerClipTransformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOnStickerClipTransformListener(OnStickerClipTransformListener onStickerClipTransformListener) {
        this.onStickerClipTransformListener = onStickerClipTransformListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and sizes exactly to the width and height set through
        // setViewWidthAndHeight, which are 0 until update or a caller sets them.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_sticker_clip_transform_view_layout,this);
        leftBorderLine = findViewById(R.id.xedit_sticker_clip_transform_left_border_view);
        topBorderLine = findViewById(R.id.xedit_sticker_clip_transform_top_border_view);
        rightBorderLine = findViewById(R.id.xedit_sticker_clip_transform_right_border_view);
        bottomBorderLine = findViewById(R.id.xedit_sticker_clip_transform_bottom_border_view);
        deleteButton = (ImageButton) findViewById(R.id.xedit_sticker_clip_transform_view_delete_ib);
        scaleButton = (ImageButton) findViewById(R.id.xedit_sticker_clip_transform_view_scale_ib);
        // Both buttons send their touches into onTouch, which tells them apart by the view
        // argument.
        deleteButton.setOnTouchListener(this);
        scaleButton.setOnTouchListener(this);
        // Lets child views draw outside this view's bounds.
        setClipChildren(false);
        defaultMargin = PixelUtil.dp2px(context,10.0f);
    }

    /**
     * On ACTION_DOWN, hit-tests the raw screen point against both buttons. The scale button is
     * tested last, so it wins where the two overlap. If no DOWN has arrived yet, touchView is null
     * and events fall through to the body-drag branch of onTouch.
     */
    public boolean onTouchEventFromParent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            touchView = this;
            if (isTouchButton(rawX, rawY, deleteButton)) {
                touchView = deleteButton;
            }
            if (isTouchButton(rawX, rawY, scaleButton)) {
                touchView = scaleButton;
            }
        }
        return onTouch(touchView,event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int maskedAction = action & MotionEvent.ACTION_MASK;
        // Delete acts only on ACTION_UP and only when the finger is still over the button, so
        // sliding off cancels it.
        if (view == deleteButton) {
            if (maskedAction == MotionEvent.ACTION_UP) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                if (isTouchButton(rawX,rawY,deleteButton)) {
                    if (onStickerClipTransformListener != null) {
                        onStickerClipTransformListener.onDeleteClicked(this);
                    }
                }
                return true;
            }
        } else if (view == scaleButton) {
            rotateDrag(motionEvent,maskedAction);
            return true;
        } else {
            switch (maskedAction) {
                case MotionEvent.ACTION_DOWN:
                    moveType = 1;
                    lastX = motionEvent.getRawX();
                    lastY = motionEvent.getRawY();
                    // The drag starts from the currently applied translation, so movement adds to
                    // where the frame already sits.
                    willTranslationX = oriTranslationX;
                    willTranslationY = oriTranslationY;
                    if (onStickerClipTransformListener != null) onStickerClipTransformListener.onTransformChangeStart(this);
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    moveType = 2;
                    // Only the ratio between successive spacings is used, so the coordinate frame
                    // of getX/getY does not matter as long as it stays the same across events.
                    lastSpacing = distance(new PointF(motionEvent.getX(0), motionEvent.getY(0)), new PointF(motionEvent.getX(1), motionEvent.getY(1)));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (moveType == 1) {
                        if (needUpdateTranslationValue) {
                            needUpdateTranslationValue = false;
                            lastX = motionEvent.getRawX();
                            lastY = motionEvent.getRawY();
                            willTranslationX = oriTranslationX;
                            willTranslationY = oriTranslationY;
                        }
                        float rawX = motionEvent.getRawX();
                        float rawY = motionEvent.getRawY();
                        // Deltas come from raw screen coordinates, so the frame's own rotation and
                        // scale do not distort the drag.
                        calculateTranslate(rawX - lastX, rawY - lastY);
                        lastX = rawX;
                        lastY = rawY;
                        if (onStickerClipTransformListener != null) onStickerClipTransformListener.onTransformChange(this,false);
                        return true;
                    } else if (moveType == 2) {
                        float spacing = distance(new PointF(motionEvent.getX(0), motionEvent.getY(0)), new PointF(motionEvent.getX(1), motionEvent.getY(1)));
                        calculateScale(spacing,lastSpacing);
                        lastSpacing = spacing;
                        if (onStickerClipTransformListener != null) onStickerClipTransformListener.onTransformChange(this,false);
                        return true;
                    } else {
                        return true;
                    }
                case MotionEvent.ACTION_UP:
                    moveType = 0;
                    if (onStickerClipTransformListener != null) onStickerClipTransformListener.onTransformChangeEnd(this);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                default:
                    // Other actions, such as cancel, are consumed without changing state.
                    return true;
            }
            // On ACTION_POINTER_UP the pointer count still includes the lifting finger, so a count
            // of 2 means one finger remains. The gesture then reverts to a drag that rebases on
            // the next move.
            if (motionEvent.getPointerCount() == 2){
                moveType = 1;
                needUpdateTranslationValue = true;
            }
        }
        return true;
    }

    private void rotateDrag(MotionEvent event,int maskedAction) {
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                int[] lCoords = new int[2];
                ((View) getParent()).getLocationOnScreen(lCoords);
                // The screen centre is the parent's screen position plus this view's layout
                // position, half its size and its translation. Scale and rotation about the centre
                // do not move it.
                lCoords[0] += getLeft() + (getRight() - getLeft()) / 2 + Math.round(getTranslationX());
                lCoords[1] += getTop() + (getBottom() - getTop()) / 2 + Math.round(getTranslationY());
                centerPoint = new PointF(lCoords[0],lCoords[1]);//视图在屏幕上的位置
                beginPoint = new PointF(event.getRawX(), event.getRawY());
                // Each move adds the signed angle between the previous and current finger
                // positions around the centre, and beginPoint then advances, so small steps add up
                // to the total turn.
                willRotation = oriRotation;
                if (onStickerClipTransformListener != null) onStickerClipTransformListener.onTransformChangeStart(this);
                break;
            case MotionEvent.ACTION_MOVE:
                PointF secondPoint = new PointF(event.getRawX(), event.getRawY());
                float degree = degree(centerPoint, beginPoint, secondPoint);//计算旋转角度
                calculateRotate(degree);
                beginPoint = secondPoint;
                if (onStickerClipTransformListener != null) onStickerClipTransformListener.onTransformChange(this,true);
                break;
            case MotionEvent.ACTION_UP:
                // Rotation has no moveType state; only the end callback is sent.
                if (onStickerClipTransformListener != null) onStickerClipTransformListener.onTransformChangeEnd(this);
        }
    }

    //计算距离
    private float distance(PointF pointF1, PointF pointF2) {
        float x = pointF1.x - pointF2.x;
        float y = pointF1.y - pointF2.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    //计算夹角
    private float degree(PointF centerPoint, PointF firstPoint, PointF secondPoint) {
        // Law of cosines on the triangle centre, first point, second point. Example: centre (0,0),
        // first (10,0), second (0,10) gives a=10, b≈14.14, c=10, cos=0, so 90 degrees.
        double a = distance(centerPoint, firstPoint);
        double b = distance(firstPoint, secondPoint);
        double c = distance(centerPoint, secondPoint);
        double cos = (a * a + c * c - b * b) / (2 * a * c);
        // Rounding can push cos slightly above 1, where acos would return NaN, so it is clamped to
        // 1.
        double radian = Math.acos(cos >= 1 ? 1 : cos);
        float degree = (float) radianToDegree(radian);
        PointF cf = new PointF(firstPoint.x - centerPoint.x,firstPoint.y - centerPoint.y);
        PointF cs = new PointF(secondPoint.x - centerPoint.x,secondPoint.y - centerPoint.y);
        //使用旋转变换公式计算出由于计算夹角总是为正数导致的输出角度无法反应真实的逆向旋转，即逆时针旋转时，实际输出角度应该为负值
        float target = cf.x * cs.y - cf.y * cs.x;
        // The sign comes from the 2D cross product. In the example above it is 10*10-0*0=100,
        // positive, so +90, which is clockwise with y pointing down and matches View.setRotation.
        return target < 0 ? -degree : degree;
    }

    //转换成角度
    private double radianToDegree(double degree){
        return degree * 180 / Math.PI;
    }

    /**
     * Each axis snaps to 0 while the raw sum stays within 10px of the origin and is otherwise
     * rounded to whole pixels. For example, 7 becomes 0 and 12.6 becomes 13. Vibration fires only
     * on entering the snap, when the applied value was not already 0. Because the raw sum is kept
     * separately, leaving the snap zone needs a full 10px of movement.
     */
    private void calculateTranslate(float xVar,float yVar) {
        willTranslationX = willTranslationX + xVar;
        willTranslationY = willTranslationY + yVar;
        if (Math.abs(willTranslationX) < 10) {
            if (oriTranslationX != 0) {
                VibratorUtil.vibrationFeedback(this);
            }
            oriTranslationX = 0;
        } else {
            oriTranslationX = Math.round(willTranslationX);
        }
        if (Math.abs(willTranslationY) < 10) {
            if (oriTranslationY != 0) {
                VibratorUtil.vibrationFeedback(this);
            }
            oriTranslationY = 0;
        } else {
            oriTranslationY = Math.round(willTranslationY);
        }
        setOriTranslation(oriTranslationX,oriTranslationY);
    }

    private void calculateScale(float currentSpacing,float lastSpacing) {
        // The new scale is the current scaleX times the spacing ratio. For example, 1.5 at a
        // spacing change from 200 to 300 gives 2.25. scaleY takes the opposite sign when the
        // engine scales had mixed signs, which keeps a mirror, and both values are clamped to
        // [-10, 10].
        float scale = oriScaleX * currentSpacing / lastSpacing;
        float scaleY;
        if (clipScaleX < 0 && clipScaleY > 0 || clipScaleX > 0 && clipScaleY < 0) {
            scaleY = scale * -1.0f;
        } else {
            scaleY = scale * 1.0f;
        }
        setOriScale(Math.max(-10,Math.min(10,scale)),Math.max(-10,Math.min(10,scaleY)));
    }

    private void calculateRotate(float rotate) {
        // theta is the angle applied before this step and is used only to decide whether the snap
        // is new.
        float theta = oriRotation;
        willRotation = willRotation + rotate;
        float maxLimit = 360;
        float minLimit = -360;
        // clipSource must be set before rotating. Without keyframes the raw angle wraps into
        // (-360, 360) and the result is limited to ±360; with keyframes it may range up to ±9999.
        if (clipSource.getKeyframes().size() > 0) {
            maxLimit = 9999;
            minLimit = -9999;
        } else {
            if (willRotation >= 360 || willRotation <= -360) {
                willRotation = willRotation % 360;
            }
        }
        // Integer index of the multiple of 90 at or below the absolute angle. Example: -97 gives
        // 1; 97-90=7 is under 10, so the angle snaps to -90. Example: 135 gives 1, but 45 is the
        // distance to both 90 and 180, so it stays at 135.
        int radian = (int) (Math.abs(willRotation) / MAX_RADIAN);
        float limitRadian = 0f;
        int limitPosition = -1;
        boolean isContinue = true;
        if (Math.abs(willRotation) - MAX_RADIAN * radian < 10) {
            limitPosition = radian;
        } else if (MAX_RADIAN * (radian + 1) - Math.abs(willRotation) < 10) {
            limitPosition = radian + 1;
        } else {
            isContinue = false;
        }
        if (isContinue) {
            limitRadian = limitPosition * MAX_RADIAN * (willRotation < 0 ? -1 : 1);
            if (theta != limitRadian) {
                // Vibrates only when the snap target differs from the angle already applied.
                VibratorUtil.vibrationFeedback(this);
            }
        } else {
            limitRadian = Math.round(willRotation);
        }
        limitRadian = Math.max(minLimit,Math.min(maxLimit,limitRadian));
        setOriRotation(limitRadian);
    }

    public void setOriTranslation(float oriTranslationX, float oriTranslationY) {
        this.oriTranslationX = oriTranslationX;
        this.oriTranslationY = oriTranslationY;
        setTranslationX(oriTranslationX);
        setTranslationY(oriTranslationY);
    }

    public void setOriRotation(float rotation) {
        oriRotation = rotation;
        setRotation(rotation);
    }

    public void setOriScale(float scaleX, float scaleY) {
        // Non-finite scales are ignored entirely, and the previous scale remains in effect.
        if (Float.isInfinite(scaleX) || Float.isNaN(scaleX) || Float.isInfinite(scaleY) || Float.isNaN(scaleY)) return;
        oriScaleX = scaleX;
        oriScaleY = scaleY;
        setScaleX(scaleX);
        setScaleY(scaleY);
        // Children are counter-scaled so borders and buttons keep their on-screen size. The side
        // borders use |scaleX|, the rest |scaleY|.
        leftBorderLine.setScaleX(1f / Math.abs(scaleX));
        topBorderLine.setScaleY(1f / Math.abs(scaleY));
        rightBorderLine.setScaleX(1f / Math.abs(scaleX));
        bottomBorderLine.setScaleY(1f / Math.abs(scaleY));
        // Both buttons use |scaleY| on both axes, so they keep equal width and height on screen.
        deleteButton.setScaleX(1f / Math.abs(scaleY));
        deleteButton.setScaleY(1f / Math.abs(scaleY));
        scaleButton.setScaleX(1f / Math.abs(scaleY));
        scaleButton.setScaleY(1f / Math.abs(scaleY));
    }

    public XEditClipSource getClipSource() {
        return clipSource;
    }

    /**
     * The given engine values are applied at once, which needs the surface and project sizes
     * already set. Layout size and position are set only by update.
     */
    public void setClipSource(XEditClipSource clipSource,XEditTransformFactor transformFactor,ClippingFactor factor) {
        this.clipSource = clipSource;
        applyTransform(transformFactor,factor);
    }

    public void setProjectWidth(int projectWidth) {
        this.projectWidth = projectWidth;
    }

    public void setSurfaceWidthAndHeight(int width,int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Sizes include defaultMargin on both sides; onMeasure forces the view to exactly these.
     */
    public void setViewWidthAndHeight(int width,int height) {
        this.width = width;
        this.height = height;
    }

    //将矩阵变换关系转换为调节代码可用来渲染的数据
    public XEditTransformFactor getTransformFactor() {
        //实际显示(以实际屏幕显示计算)的左上角坐标系（以视频像素为坐标系转换）
        float[] originalPoints = new float[] {getLeft() + defaultMargin, getTop() + defaultMargin};
        // Takes the inner top-left corner, one margin in from the frame edge, and maps it through
        // the view's scale and rotation about the view centre plus its translation. The pivot
        // left+margin+width/2-margin reduces to the frame centre because width includes both
        // margins.
        Matrix originalMatrix = new Matrix();
        originalMatrix.setScale(oriScaleX, oriScaleY, originalPoints[0] + width / 2.0f - defaultMargin, originalPoints[1] + height / 2.0f - defaultMargin);
        originalMatrix.postRotate(oriRotation, originalPoints[0] + width / 2.0f - defaultMargin, originalPoints[1] + height / 2.0f - defaultMargin);
        originalMatrix.postTranslate(oriTranslationX, oriTranslationY);
        originalMatrix.mapPoints(originalPoints);

        //调节代码显示的左上角坐标系
        float[] targetPoints = new float[] {getLeft() + defaultMargin, getTop() + defaultMargin};
        // The same corner, scaled and rotated about the surface centre with no translation, is
        // where the engine would place it at zero translation. The difference between the two
        // points is the translation to report.
        Matrix targetMatrix = new Matrix();
        targetMatrix.setScale(oriScaleX, oriScaleY, surfaceWidth / 2.0f, surfaceHeight / 2.0f);
        targetMatrix.postRotate(oriRotation, surfaceWidth / 2.0f, surfaceHeight / 2.0f);
        targetMatrix.mapPoints(targetPoints);

        //由于实际显示的大小和渲染的大小不一致需要计算比例
        float ratio = (float) projectWidth / surfaceWidth;
        float translateX = (originalPoints[0] - targetPoints[0]) * ratio;
        float translateY = -(originalPoints[1] - targetPoints[1]) * ratio;
        return new XEditTransformFactor(oriScaleX,oriScaleY,-oriRotation,translateX,translateY);
    }

    //将调节代码返回的矩阵数据应用在此View上
    private void applyTransform(XEditTransformFactor transformFactor,ClippingFactor clippingFactor) {
        // The inverse ratio of getTransformFactor. Example: a 1920x1080 clip with project width
        // 1920 and surface width 960 becomes 960x540. An enabled clip rectangle replaces the clip
        // size, and any exception while reading it leaves the full clip size in place.
        float ratio = surfaceWidth * 1.0f / projectWidth;
        int viewWidth = Math.round(clipSource.getWidth() * ratio);
        int viewHeight = Math.round(clipSource.getHeight() * ratio);
        try {
            //若开启了裁剪，则以裁剪为主
            if (clippingFactor.getEnabled()) {
                Rect clipRect = clippingFactor.getRect();
                viewWidth = Math.round((clipRect.getNRight() - clipRect.getNLeft()) * ratio);
                viewHeight = Math.round((clipRect.getNBottom() - clipRect.getNTop()) * ratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //当视频大小大于Surface大小时，以Surface为主。
        int width = Math.min(surfaceWidth,viewWidth);
        int height = Math.min(surfaceHeight,viewHeight);
        int leftMargin = Math.round((surfaceWidth - width) / 2f);
        int topMargin = Math.round((surfaceHeight - height) / 2f);

        //根据返回的矩阵数据计算实际的平移、缩放、旋转数据
        float rotation = 0f;
        float x = 0f;
        float y = 0f;
        float scaleX = 1f;
        float scaleY = 1f;
        // If reading the factor throws, identity values (no scale, rotation or translation) are
        // applied.
        try {
            scaleX = transformFactor.getScaleX();
            scaleY = transformFactor.getScaleY();
            rotation = transformFactor.getRotate();
            x = transformFactor.getTranslateX();
            y = transformFactor.getTranslateY();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算实际显示的左上角坐标系
        float[] originalPoints = new float[] {leftMargin, topMargin};
        Matrix originalMatrix = new Matrix();
        originalMatrix.setScale(scaleX, scaleY, originalPoints[0] + width / 2.0f, originalPoints[1] + height / 2.0f);
        originalMatrix.postRotate(-rotation, originalPoints[0] + width / 2.0f, originalPoints[1] + height / 2.0f);
        originalMatrix.mapPoints(originalPoints);

        //调节代码要求绘制的的左上角坐标系
        float[] targetPoints = new float[] {leftMargin, topMargin};
        Matrix targetMatrix = new Matrix();
        targetMatrix.setScale(scaleX, scaleY, surfaceWidth / 2.0f, surfaceHeight / 2.0f);
        targetMatrix.postRotate(-rotation, surfaceWidth / 2.0f, surfaceHeight / 2.0f);
        targetMatrix.postTranslate(x * ratio,-y * ratio);
        targetMatrix.mapPoints(targetPoints);

        // Stored so that calculateScale can keep the sign relationship between the axes.
        clipScaleX = scaleX;
        clipScaleY = scaleY;
        setOriScale(scaleX, scaleY);
        setOriRotation(-rotation);
        setOriTranslation(targetPoints[0] - originalPoints[0], targetPoints[1] - originalPoints[1]);
    }

    //按时间更新View在屏幕的位置、大小、旋转、缩放值
    public void update(long onTrackTime) {
        //取得当前时间的矩阵值
        XEditTransformFactor transformFactor = XEditEngine.getInstance().getClipTransform(clipSource,onTrackTime - clipSource.getOffsetOnTrack());
        ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(clipSource);
        float ratio = surfaceWidth * 1.0f / projectWidth;
        int viewWidth = Math.round(clipSource.getWidth() * ratio);
        int viewHeight = Math.round(clipSource.getHeight() * ratio);
        try {
            if (clippingFactor.getEnabled()) {
                Rect clipRect = clippingFactor.getRect();
                viewWidth = Math.round((clipRect.getNRight() - clipRect.getNLeft()) * ratio);
                viewHeight = Math.round((clipRect.getNBottom() - clipRect.getNTop()) * ratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //当视频大小大于Surface大小时，以Surface为主。
        int width = Math.min(surfaceWidth,viewWidth);
        int height = Math.min(surfaceHeight,viewHeight);
        int leftMargin = Math.round((surfaceWidth - width) / 2f);
        int topMargin = Math.round((surfaceHeight - height) / 2f);

        // The frame is one margin larger on each side and shifted up-left by that margin, so its
        // inner area covers the clip. The size is stored before applyTransform, and requestLayout
        // lets onMeasure pick it up.
        LayoutParams lp = new LayoutParams(width + defaultMargin * 2, height + defaultMargin * 2);
        lp.addRule(ALIGN_PARENT_LEFT, TRUE);
        lp.addRule(ALIGN_PARENT_TOP, TRUE);
        lp.setMargins(leftMargin - defaultMargin,topMargin - defaultMargin,0,0);
        setViewWidthAndHeight(width + defaultMargin * 2,height + defaultMargin * 2);
        setLayoutParams(lp);
        applyTransform(transformFactor,clippingFactor);
        requestLayout();
    }

    //判断是否触摸按钮
    private boolean isTouchButton(int x,int y,ImageButton button) {
        // Uses screen coordinates so the result can be compared directly with the getRawX/getRawY
        // values passed in.
        android.graphics.Rect screenRect = new android.graphics.Rect();
        button.getGlobalVisibleRect(screenRect);
        PointF lt = new PointF(screenRect.left,screenRect.top);
        PointF rt = new PointF(screenRect.right,screenRect.top);
        PointF lb = new PointF(screenRect.left,screenRect.bottom);
        PointF rb = new PointF(screenRect.right,screenRect.bottom);
        PointF point = new PointF(x,y);
        return RectUtil.isPointInRect(point,lt,rt,lb,rb);
    }


    /**
     * Start is sent on ACTION_DOWN of a body drag or a rotation; a pinch sends none of its own,
     * because it continues the drag already started. Change is sent on each move, with true only
     * for rotation. End is sent on ACTION_UP. Delete is sent only for a release over the delete
     * button.
     */
    public interface OnStickerClipTransformListener {
        void onTransformChangeStart(XEditStickerClipTransformView view);
        void onTransformChangeEnd(XEditStickerClipTransformView view);
        void onTransformChange(XEditStickerClipTransformView view,boolean isRotateChanged);
        void onDeleteClicked(XEditStickerClipTransformView view);
    }
}
