/*
 * Draws a draggable frame over one clip on a preview surface, with border lines and delete, edit
 * and rotate buttons, and turns touch gestures into translation, pinch scale and rotation that are
 * applied as View properties. update(timestamp) asks the engine singleton for the clip's transform
 * and clipping at that time, sizes and places the view with a margin around the content, and hands
 * the factors to applyTransform, which converts project units into surface pixels.
 * getTransformFactor does the reverse conversion after the user edits. setProjectWidth and
 * setSurfaceWidthAndHeight must be called before setClipSource or update, since both derive the
 * surface-to-project ratio from them. A clip source must be set before update or a rotate drag,
 * because both read it.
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

/**
 * Implements OnTouchListener so that button touches and touches forwarded by the parent all go
 * through the same onTouch.
 */
public class XEditCGClipTransformView extends RelativeLayout implements View.OnTouchListener {
    private Context context;

    private OnCGClipTransformListener onCGClipTransformListener;

    /**
     * 原始的view
     */
    private View leftBorderLine;
    private View topBorderLine;
    private View rightBorderLine;
    private View bottomBorderLine;
    private ImageButton deleteButton;
    private ImageButton editButton;
    private ImageButton scaleButton;
    /**
     * Full view size, including defaultMargin on each side; update sets it and onMeasure forces
     * exactly these values.
     */
    private int width;
    private int height;

    /**
     * 素材原始变化因子
     */
    private float oriRotation = 0.0f; // 角度
    /**
     * Unsnapped rotation built up during a rotate drag; oriRotation holds the snapped value that
     * is actually shown.
     */
    private float willRotation = 0.0f;
    private float oriTranslationX; // x平移
    /**
     * Raw accumulated drag offset, kept apart from oriTranslationX so snapping to zero does not
     * lose movement.
     */
    private float willTranslationX;
    private float oriTranslationY; // y平移
    private float willTranslationY;
    private float oriScaleX = 1f; // x缩放
    private float oriScaleY = 1f; // y缩放
    /**
     * Padding of 10dp around the content rectangle that gives the border lines and buttons room
     * outside the clip.
     */
    private int defaultMargin;

    /**
     * 缩放和移动的记录
     */
    private int moveType;
    /**
     * Raw screen coordinates of the previous move event, so each drag step is a delta in screen
     * pixels.
     */
    private float lastX;
    private float lastY;
    /**
     * Pointer spacing at the previous pinch event; each step scales by the ratio of the new
     * spacing to this value.
     */
    private float lastSpacing;
    /**
     * Screen position of the view's center, captured when a rotate drag starts; it includes the
     * current translation.
     */
    private PointF centerPoint;
    private PointF beginPoint;
    /**
     * Set when a pinch drops back to one finger, so that the next move re-bases lastX and lastY
     * instead of jumping.
     */
    private boolean needUpdateTranslationValue = false;
    private View touchView;
    /**
     * Center of the content rectangle in parent coordinates, set in applyTransform and used as the
     * pivot in getTransformFactor.
     */
    private float clipCenterX; // 剪切后矩形的中心点
    private float clipCenterY; // 剪切后矩形的中心点

    /**
     * Project属性
     */
    private int projectWidth;
    /**
     * Together with projectWidth, this gives the ratio surfaceWidth / projectWidth that converts
     * project units to surface pixels.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    private XEditClipSource clipSource;
    /**
     * Scale signs last loaded from the engine; calculateScale uses them to keep a mirrored clip
     * mirrored during a pinch.
     */
    private float clipScaleX = 1f; // x缩放
    private float clipScaleY = 1f; // y缩放

    public XEditCGClipTransformView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditCGClipTransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditCGClipTransformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOnCGClipTransformListener(OnCGClipTransformListener onCGClipTransformListener) {
        this.onCGClipTransformListener = onCGClipTransformListener;
    }

    /**
     * Ignores the parent's specs and measures to the stored width and height, which stay 0 until
     * update sets them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    /**
     * Inflates the frame layout into this view and routes every button's touches to this.onTouch.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_cg_clip_transform_view_layout, this);
        leftBorderLine = findViewById(R.id.xedit_cg_clip_transform_left_border_view);
        topBorderLine = findViewById(R.id.xedit_cg_clip_transform_top_border_view);
        rightBorderLine = findViewById(R.id.xedit_cg_clip_transform_right_border_view);
        bottomBorderLine = findViewById(R.id.xedit_cg_clip_transform_bottom_border_view);
        deleteButton = (ImageButton) findViewById(R.id.xedit_cg_clip_transform_view_delete_ib);
        editButton = (ImageButton) findViewById(R.id.xedit_cg_clip_transform_view_edit_ib);
        scaleButton = (ImageButton) findViewById(R.id.xedit_cg_clip_transform_view_scale_ib);
        deleteButton.setOnTouchListener(this);
        editButton.setOnTouchListener(this);
        scaleButton.setOnTouchListener(this);
        // Lets the children draw outside this view's bounds.
        setClipChildren(false);
        defaultMargin = PixelUtil.dp2px(context, 10f);
    }

    /**
     * Only ACTION_DOWN picks the target, and the later events of the gesture go to the remembered
     * touchView. The checks run in order, so where buttons overlap the scale button wins. If
     * nothing is hit, the touch drives a drag or a pinch of the whole frame.
     */
    public boolean onTouchEventFromParent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            touchView = this;
            if (isTouchButton(x, y, deleteButton)) {
                touchView = deleteButton;
            }
            if (isTouchButton(x, y, editButton)) {
                touchView = editButton;
            }
            if (isTouchButton(x, y, scaleButton)) {
                touchView = scaleButton;
            }
        }
        return onTouch(touchView, event);
    }


    /**
     * Every branch returns true, which keeps receiving the gesture's later events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Delete and edit fire only if the finger is still over the button on ACTION_UP, so
        // sliding off the button cancels the click.
        if (v == deleteButton) {
            if (action == MotionEvent.ACTION_UP) {
                if (isTouchButton((int) event.getRawX(), (int) event.getRawY(), deleteButton)) {
                    if (onCGClipTransformListener != null) {
                        onCGClipTransformListener.onDeleteClicked(XEditCGClipTransformView.this);
                    }
                }
            }
            return true;
        }
        if (v == editButton) {
            if (action == MotionEvent.ACTION_UP) {
                if (isTouchButton((int) event.getRawX(), (int) event.getRawY(), editButton)) {
                    // 点击编辑动作
                    if (onCGClipTransformListener != null) {
                        onCGClipTransformListener.onEditClicked(XEditCGClipTransformView.this);
                    }
                }
            }
            return true;
        }
        // Dragging this button rotates the frame around its center.
        if (v == scaleButton) {
            // 旋转动作
            rotateDrag(event, action);
            return true;
        }

        switch (action) {
            // A one-finger drag starts from the translation currently shown, so the accumulation
            // carries on from where the frame is.
            case MotionEvent.ACTION_DOWN:
                moveType = 1;
                lastX = event.getRawX();
                lastY = event.getRawY();
                willTranslationX = oriTranslationX;
                willTranslationY = oriTranslationY;

                // 回调
                if (onCGClipTransformListener != null) {
                    onCGClipTransformListener.onTransformChangeStart(XEditCGClipTransformView.this);
                }
                break;
            // A second finger switches to pinch mode. The pointer positions are view-local, but
            // only their spacing ratio is used.
            case MotionEvent.ACTION_POINTER_DOWN:
                moveType = 2;
                lastSpacing = distance(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1)));
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveType == 1) {
                    // Re-bases after a pinch so that the finger left on screen does not cause a
                    // jump from stale coordinates.
                    if (needUpdateTranslationValue) {
                        needUpdateTranslationValue = false;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        willTranslationX = oriTranslationX;
                        willTranslationY = oriTranslationY;
                    }
                    float newX = event.getRawX();
                    float newY = event.getRawY();

                    // 计算
                    calculateTranslate(newX - lastX, newY - lastY);

                    lastX = newX;
                    lastY = newY;

                    // 回调
                    if (onCGClipTransformListener != null) {
                        onCGClipTransformListener.onTransformChange(XEditCGClipTransformView.this, false);
                    }
                } else if (moveType == 2) {
                    float newSpacing = distance(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1)));

                    // 计算
                    calculateScale(newSpacing, lastSpacing);

                    lastSpacing = newSpacing;

                    // 回调
                    if (onCGClipTransformListener != null) {
                        onCGClipTransformListener.onTransformChange(XEditCGClipTransformView.this, false);
                    }
                }
                break;
            // There is no break here, so ACTION_UP falls through into the pointer-up check below;
            // at that point only one pointer is left, so the check does nothing.
            case MotionEvent.ACTION_UP:
                moveType = 0;
                // 回调
                if (onCGClipTransformListener != null) {
                    onCGClipTransformListener.onTransformChangeEnd(XEditCGClipTransformView.this);
                }
            case MotionEvent.ACTION_POINTER_UP:
                // 旧缩放，用这个兼容
                if (event.getPointerCount() == 2) {
                    moveType = 1;
                    needUpdateTranslationValue = true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Plain Euclidean distance between two points.
     */
    private float distance(PointF p1, PointF p2) {
        float x = p1.x - p2.x;
        float y = p1.y - p2.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Each move adds the signed angle, seen from centerPoint, between the previous touch point and
     * the new one. Rotation and scale act about the view's center and leave it in place, so one
     * center serves the whole drag.
     */
    private void rotateDrag(MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];
                ((View) getParent()).getLocationOnScreen(location);
                // The parent's screen origin plus the layout midpoint plus the translation; for
                // example, parent x=0, left=50 and right=250 give 150 + translationX.
                centerPoint = new PointF(location[0] + (getLeft() + getRight()) / 2f + getTranslationX(),
                        location[1] + (getTop() + getBottom()) / 2f + getTranslationY());
                beginPoint = new PointF(event.getRawX(), event.getRawY());
                willRotation = oriRotation;

                // 回调
                if (onCGClipTransformListener != null) {
                    onCGClipTransformListener.onTransformChangeStart(XEditCGClipTransformView.this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PointF newPoint = new PointF(event.getRawX(), event.getRawY());
                float degree = degree(centerPoint, beginPoint, newPoint);

                // 计算
                calculateRotate(degree);

                beginPoint = newPoint;

                // 回调
                if (onCGClipTransformListener != null) {
                    onCGClipTransformListener.onTransformChange(XEditCGClipTransformView.this, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 回调
                if (onCGClipTransformListener != null) {
                    onCGClipTransformListener.onTransformChangeEnd(XEditCGClipTransformView.this);
                }
                break;
        }
    }

    /**
     * Uses the law of cosines to find the angle at vertex p1 of the triangle. Clamping cos to 1
     * keeps acos from returning NaN when rounding pushes it slightly above 1. If p2 equals p3, a
     * is 0, cos is exactly 1 and the result is 0°.
     */
    private float degree(PointF p1, PointF p2, PointF p3) {
        double b = distance(p1, p2);
        double a = distance(p2, p3);
        double c = distance(p1, p3);
        // 以p1为顶点的夹角余弦
        double cosP1 = (b * b + c * c - a * a) / (2 * b * c);
        if (cosP1 >= 1) {
            cosP1 = 1;
        }
        float result = (float) radianToDegree(Math.acos(cosP1));
        PointF p1p2 = new PointF(p2.x - p1.x, p2.y - p1.y);
        PointF p1p3 = new PointF(p3.x - p1.x, p3.y - p1.y);
        // Sign of the cross product of p1p2 and p1p3. With y pointing down on screen, a positive
        // value means clockwise, which matches the positive direction of View rotation.
        return (p1p2.x * p1p3.y - p1p2.y * p1p3.x) < 0 ? -result : result;
    }

    /**
     * 计算平移距离
     */
    private void calculateTranslate(float deltaX, float deltaY) {
        // Each axis snaps to 0 while the accumulated offset is within 10 px of it; otherwise it is
        // rounded to whole pixels. For example, 7 gives 0 and 12.6 gives 13. The vibration fires
        // only when entering the snap, that is, when the shown value was not already 0.
        willTranslationX += deltaX;
        willTranslationY += deltaY;

        if (Math.abs(willTranslationX) < 10) {
            if (oriTranslationX != 0f) {
                // 震动反馈
                VibratorUtil.vibrationFeedback(XEditCGClipTransformView.this);
            }
            oriTranslationX = 0f;
        } else {
            oriTranslationX = Math.round(willTranslationX);
        }
        if (Math.abs(willTranslationY) < 10) {
            if (oriTranslationY != 0f) {
                // 震动反馈
                VibratorUtil.vibrationFeedback(XEditCGClipTransformView.this);
            }
            oriTranslationY = 0f;
        } else {
            oriTranslationY = Math.round(willTranslationY);
        }
        setOriTranslation(oriTranslationX, oriTranslationY);
    }

    /**
     * 计算缩放比例
     */
    private void calculateScale(float newSpacing, float lastSpacing) {
        // The pinch scale is uniform: X keeps the sign of oriScaleX, and Y takes the same
        // magnitude. Y's sign is flipped when the loaded X and Y scales have opposite signs. For
        // example, oriScaleX 1.5 with spacing 200→220 gives 1.65, and with clipScaleX=-1 and
        // clipScaleY=1, Y becomes -1.65. Both values are clamped to [-10, 10].
        float nowscaleX = oriScaleX * newSpacing / lastSpacing;
        float nowscaleY;
        if ((clipScaleX < 0 && clipScaleY > 0) || (clipScaleX > 0 && clipScaleY < 0)) {
            nowscaleY = -1 * nowscaleX;
        } else {
            nowscaleY = 1 * nowscaleX;
        }
        float finalscaleX = Math.max(-10, Math.min(10, nowscaleX));
        float finalscaleY = Math.max(-10, Math.min(10, nowscaleY));
        // If lastSpacing is 0, the ratio is infinite or NaN, and setOriScale ignores it, so the
        // scale stays unchanged.
        setOriScale(finalscaleX, finalscaleY);
    }

    /**
     * 计算旋转角度
     */
    private void calculateRotate(float degree) {
        // Without keyframes, willRotation is wrapped with %, which keeps its sign, so it stays
        // inside (-360, 360) and the result is clamped to ±360. With keyframes it is only clamped
        // to ±9999.
        float lastRotate = oriRotation;
        willRotation += degree;
        float MAX_ROTATE = 360f;
        float MIN_ROTATE = -360f;

        if (clipSource.getKeyframes().size() > 0) {
            // 有帧数据，不限制角度
            MAX_ROTATE = 9999f;
            MIN_ROTATE = -9999f;
        } else {
            if (willRotation >= 360 || willRotation <= -360) {
                willRotation = willRotation % 360;
            }
        }

        // Snaps to the nearest multiple of 90 when within 10°. For example, 83 gives value 0 and
        // 90−83=7, so it snaps to 90; -95 gives value 1 and 95−90=5, so it snaps to -90. Other
        // angles are rounded to whole degrees, and the device vibrates only when the snapped angle
        // differs from the one previously shown.
        int value = (int) (Math.abs(willRotation) / 90);
        float nowRotate;
        if (Math.abs(willRotation) - value * 90 < 10) {
            nowRotate = value * 90 * (willRotation < 0 ? -1 : 1);
            if (lastRotate != nowRotate) {
                // 震动反馈
                VibratorUtil.vibrationFeedback(XEditCGClipTransformView.this);
            }
        } else if ((value + 1) * 90 - Math.abs(willRotation) < 10) {
            nowRotate = (value + 1) * 90 * (willRotation < 0 ? -1 : 1);
            if (lastRotate != nowRotate) {
                // 震动反馈
                VibratorUtil.vibrationFeedback(XEditCGClipTransformView.this);
            }
        } else {
            nowRotate = Math.round(willRotation);
        }
        float finalRotate = Math.max(MIN_ROTATE, Math.min(MAX_ROTATE, nowRotate));
        setOriRotation(finalRotate);
    }

    /**
     * 修改显示状态
     */
    public void setOriTranslation(float x, float y) {
        // Stores the translation and shows it as the View translation; the other setters below do
        // the same for their factor.
        oriTranslationX = x;
        oriTranslationY = y;
        setTranslationX(oriTranslationX);
        setTranslationY(oriTranslationY);
    }

    /**
     * 修改显示状态
     */
    public void setOriRotation(float rotate) {
        oriRotation = rotate;
        setRotation(oriRotation);
    }

    /**
     * 修改显示状态
     */
    public void setOriScale(float scaleX, float scaleY) {
        // Non-finite values are dropped, which leaves the previous scale and the child
        // counter-scaling as they were.
        if (Float.isInfinite(scaleX) || Float.isNaN(scaleX) || Float.isInfinite(scaleY) || Float.isNaN(scaleY)) {
            return;
        }
        oriScaleX = scaleX;
        oriScaleY = scaleY;
        setScaleX(oriScaleX);
        setScaleY(oriScaleY);
        // Borders and buttons are counter-scaled so they keep their on-screen size. The side
        // borders use |scaleX|; the rest use |scaleY|, which equals |scaleX| after a pinch.
        leftBorderLine.setScaleX(1f / Math.abs(oriScaleX));
        topBorderLine.setScaleY(1f / Math.abs(oriScaleY));
        rightBorderLine.setScaleX(1f / Math.abs(oriScaleX));
        bottomBorderLine.setScaleY(1f / Math.abs(oriScaleY));
        deleteButton.setScaleX(1f / Math.abs(oriScaleY));
        deleteButton.setScaleY(1f / Math.abs(oriScaleY));
        editButton.setScaleX(1f / Math.abs(oriScaleY));
        editButton.setScaleY(1f / Math.abs(oriScaleY));
        scaleButton.setScaleX(1f / Math.abs(oriScaleY));
        scaleButton.setScaleY(1f / Math.abs(oriScaleY));
    }

    public XEditClipSource getClipSource() {
        return clipSource;
    }

    /**
     * Stores the clip and shows the given factors right away; unlike update, it does not change
     * the layout size or position.
     */
    public void setClipSource(XEditClipSource clipSource, XEditTransformFactor transformFactor, ClippingFactor clippingFactor) {
        this.clipSource = clipSource;
        applyTransform(transformFactor, clippingFactor);
    }

    public void setProjectWidth(int projectWidth) {
        this.projectWidth = projectWidth;
    }

    public void setSurfaceWidthAndHeight(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    /**
     * Expects sizes that already include twice defaultMargin, as update passes them.
     */
    public void setViewWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 得到最终的变化因子
     */
    public XEditTransformFactor getTransformFactor() {
        // 应用到父的坐标
        float[] pierceF = new float[]{getLeft() + defaultMargin, getTop() + defaultMargin};
        // Turns the on-screen state back into engine factors. The content's top-left corner is
        // mapped by the view's scale and rotation about the view center plus its translation, and
        // again by the same scale and rotation about clipCenter without translation. The
        // difference between the two, in project units, is the translation.
        Matrix matrix = new Matrix();
        matrix.setScale(oriScaleX, oriScaleY, pierceF[0] + width / 2f - defaultMargin, pierceF[1] + height / 2f - defaultMargin);
        matrix.postRotate(oriRotation, pierceF[0] + width / 2f - defaultMargin, pierceF[1] + height / 2f - defaultMargin);
        matrix.postTranslate(oriTranslationX, oriTranslationY);
        matrix.mapPoints(pierceF);

        // 应用剪切是在view上的坐标
        float[] clipPointF = new float[]{getLeft() + defaultMargin, getTop() + defaultMargin};
        // When the view sits where update's margins put it, this pivot equals the one above, so
        // the difference reduces to the translation itself.
        Matrix clipMatrix = new Matrix();
        clipMatrix.setScale(oriScaleX, oriScaleY, clipCenterX, clipCenterY);
        clipMatrix.postRotate(oriRotation, clipCenterX, clipCenterY);
        clipMatrix.mapPoints(clipPointF);

        // Converts surface pixels to project units; with project 1920 and surface 960, a 20 px
        // offset becomes 40.
        float scaleAndRotateScale = (float) this.projectWidth / surfaceWidth;
        float x = (pierceF[0] - clipPointF[0]) * scaleAndRotateScale;
        float y = (pierceF[1] - clipPointF[1]) * scaleAndRotateScale;

        XEditTransformFactor factor = new XEditTransformFactor(oriScaleX, oriScaleY, oriRotation, x, y);
        return factor;
    }

    /**
     * 应用变化因子
     */
    private void applyTransform(XEditTransformFactor factor, ClippingFactor clippingFactor) {
        // The content size is the clip size, or the cropped rectangle's size when clipping is
        // enabled, scaled to surface pixels.
        float ratio = (float) surfaceWidth / projectWidth; // Surface与Project的比例

        int width = Math.round(clipSource.getWidth() * ratio);
        int height = Math.round(clipSource.getHeight() * ratio);
        // Any exception from the clipping factor, including a null one, leaves the full clip size
        // in place.
        try {
            if (clippingFactor.getEnabled()) {
                com.ds.xedit.jni.Rect rect = clippingFactor.getRect();
                width = Math.round((rect.getNRight() - rect.getNLeft()) * ratio);
                height = Math.round((rect.getNBottom() - rect.getNTop()) * ratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shown size matches the content size used for the view layout in update.
        int defaultWidth = width;
        int defaultHeight = height;

        int defaultLeft = Math.round(clipSource.getX() * ratio);
        int defaultTop = Math.round(clipSource.getY() * ratio);

        float scale = 1f;
        float scaleY = 1f;
        float rotate = 0f;
        float x = 0f;
        float y = 0f;
        // Any exception here, including a null factor, leaves the identity defaults: scale 1, no
        // rotation and no translation.
        try {
            scale = factor.getScaleX();
            scaleY = factor.getScaleY();
            rotate = factor.getRotate();
            x = factor.getTranslateX();
            y = factor.getTranslateY();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both matrices scale and rotate about this same center, and the second one also
        // translates. So the view translation comes out as the engine translation times the ratio:
        // with ratio 0.5, x=100 becomes 50 px.
        clipCenterX = defaultLeft + defaultWidth / 2f;
        clipCenterY = defaultTop + defaultHeight / 2f;
        float[] pierceF = new float[]{defaultLeft, defaultTop};
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scaleY, pierceF[0] + defaultWidth / 2f, pierceF[1] + defaultHeight / 2f);
        matrix.postRotate(rotate, pierceF[0] + defaultWidth / 2f, pierceF[1] + defaultHeight / 2f);
        matrix.mapPoints(pierceF);

        float[] clipPointF = new float[]{defaultLeft, defaultTop};
        Matrix clipMatrix = new Matrix();
        clipMatrix.setScale(scale, scaleY, clipCenterX, clipCenterY);
        clipMatrix.postRotate(rotate, clipCenterX, clipCenterY);
        clipMatrix.postTranslate(x * ratio, y * ratio);
        clipMatrix.mapPoints(clipPointF);

        // Remembers the loaded scale signs so that later pinches keep the same mirroring.
        clipScaleX = scale;
        clipScaleY = scaleY;
        setOriScale(scale, scaleY);
        setOriRotation(rotate);
        setOriTranslation(clipPointF[0] - pierceF[0], clipPointF[1] - pierceF[1]);
    }

    /**
     * 按时间戳刷新布局和变化因子
     */
    public void update(long timestamp) {
        // The transform is looked up at clip-local time: a timestamp of 5000 with a track offset
        // of 2000 queries 3000.
        XEditEngine transformEngine = XEditEngine.getInstance();
        XEditTransformFactor transformFactor = transformEngine.getClipTransform(clipSource, timestamp - clipSource.getOffsetOnTrack());
        ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(clipSource);

        float ratio = (float) surfaceWidth / projectWidth; // Surface与Project的比例

        int width = Math.round(clipSource.getWidth() * ratio);
        int height = Math.round(clipSource.getHeight() * ratio);
        try {
            if (clippingFactor.getEnabled()) {
                com.ds.xedit.jni.Rect rect = clippingFactor.getRect();
                width = Math.round((rect.getNRight() - rect.getNLeft()) * ratio);
                height = Math.round((rect.getNBottom() - rect.getNTop()) * ratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int left = Math.round(clipSource.getX() * ratio);
        int top = Math.round(clipSource.getY() * ratio);
        // The view is the content plus a margin on each side. It is aligned to the parent's
        // top-left and shifted back by one margin, so the content starts at (left, top).
        LayoutParams lp = new LayoutParams(defaultMargin * 2 + width, defaultMargin * 2 + height);
        lp.addRule(ALIGN_PARENT_LEFT, -1);
        lp.addRule(ALIGN_PARENT_TOP, -1);
        lp.setMargins(left - defaultMargin, top - defaultMargin, 0, 0);
        // This must come before applyTransform and requestLayout, because onMeasure reads these
        // sizes.
        setViewWidthAndHeight(width + defaultMargin * 2, height + defaultMargin * 2);
        setLayoutParams(lp);

        applyTransform(transformFactor, clippingFactor);

        requestLayout();
    }

    /**
     * Checks the raw touch point against the four corners of the button's global visible
     * rectangle, using RectUtil.
     */
    private boolean isTouchButton(int x, int y, ImageButton v) {
        android.graphics.Rect rect = new android.graphics.Rect();
        v.getGlobalVisibleRect(rect);
        PointF leftTop = new PointF(rect.left, rect.top);
        PointF rightTop = new PointF(rect.right, rect.top);
        PointF leftBottom = new PointF(rect.left, rect.bottom);
        PointF rightBottom = new PointF(rect.right, rect.bottom);
        return RectUtil.isPointInRect(new PointF(x, y), leftTop, rightTop, leftBottom, rightBottom);
    }

    /**
     * π radians gives 180°.
     */
    private double radianToDegree(double radian) {
        return radian * 180d / Math.PI;
    }

    /**
     * Start, change and end bracket each drag, pinch or rotate gesture. isRotate is true only for
     * changes from the rotate button.
     */
    public interface OnCGClipTransformListener {
        void onTransformChangeStart(XEditCGClipTransformView view);

        void onTransformChange(XEditCGClipTransformView view, boolean isRotate);

        void onTransformChangeEnd(XEditCGClipTransformView view);

        void onDeleteClicked(XEditCGClipTransformView view);

        void onEditClicked(XEditCGClipTransformView view);
    }
}
