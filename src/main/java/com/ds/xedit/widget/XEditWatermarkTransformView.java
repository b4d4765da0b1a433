/*
 * Frames a watermark with four border lines, a delete button and a scale button, and turns touch
 * gestures into translation, scaling and rotation of the layout itself. Touches come straight from
 * the two buttons or through onTouchEventFromParent, which picks a target on ACTION_DOWN and hands
 * every event to onTouch; one finger drags, two fingers pinch, and dragging the scale button
 * rotates about the view centre. Each change passes through setOriTranslation, setOriRotation or
 * setOriScale, which keep the ori* fields and the view's own properties equal, and the listener
 * hears start, change and end. applyTransform turns a stored project transform into view values,
 * and the get*Factor methods turn view values back, so both depend on the project width, surface
 * size and view size being set first.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.jni.RotateFactor;
import com.ds.xedit.jni.ScaleFactor;
import com.ds.xedit.jni.TransformFactor;
import com.ds.xedit.jni.TranslateFactor;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.RectUtil;
import com.ds.xedit.utils.VibratorUtil;

/**
 * Registered in init as the touch listener of both buttons, and also called by
 * onTouchEventFromParent with this layout as the target view.
 */
public class XEditWatermarkTransformView extends RelativeLayout implements View.OnTouchListener{
    private Context context;
    private XEditWatermarkSource watermarkSource;

    /**
     * Paired with surfaceWidth to form the ratio that converts translation between project units
     * and surface pixels, in both directions.
     */
    private int projectWidth;
    private int surfaceWidth, surfaceHeight;
    /**
     * Forced as the exact measured size in onMeasure; getTranslateFactor also uses half of each as
     * the view centre. Both stay 0 until setViewWidthAndHeight runs.
     */
    private int width, height;
    private OnWatermarkTransformListener onWatermarkTransformListener;
    /**
     * Chosen only on ACTION_DOWN and reused for the rest of the gesture, so a drag that starts on
     * a button keeps going to that button after the finger leaves it.
     */
    private View touchView,leftBorderLine, topBorderLine, rightBorderLine, bottomBorderLine;
    private ImageButton deleteButton, scaleButton;
    /**
     * centerPoint is the view centre in screen coordinates, fixed at the start of a rotate drag;
     * beginPoint is the previous raw touch point and moves forward on every move.
     */
    private PointF beginPoint, centerPoint;

    /**
     * Distance between the first two pointers at the previous event; each pinch step scales by the
     * ratio of the new distance to this one.
     */
    private float lastSpacing;
    /**
     * ori* hold the applied, snapped values; will* collect the raw unsnapped sum of the gesture,
     * so snapping to a guide never loses finger motion.
     */
    private float oriRotation = 0, willRotation = 0;
    private float oriTranslationX, oriTranslationY, willTranslationX, willTranslationY;
    private float oriScaleX = 1, oriScaleY = 1;
    /**
     * Set when a pinch drops back to one finger, so the next move rebases lastX/lastY on the
     * remaining finger instead of jumping from a stale position.
     */
    private boolean needUpdateTranslationValue = false;
    /**
     * 10dp in pixels, set in init; getTranslateFactor offsets the layout's left/top by it to reach
     * the watermark's top-left.
     */
    private int defaultMargin;

    private int moveType;
    private float lastX, lastY;
    private static final int MOVE_IMG = 1;
    private static final int SCALE_IMG = 2;

    /**
     * fromRotate is true only for changes made by rotateDrag.
     */
    public interface OnWatermarkTransformListener{
        void onTransformChangeStart(XEditWatermarkTransformView view);
        void onTransformChange(XEditWatermarkTransformView view, boolean fromRotate);
        void onTransformChangeEnd(XEditWatermarkTransformView view);
        void onDeleteClicked(XEditWatermarkTransformView view);
    }

    public XEditWatermarkTransformView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditWatermarkTransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditWatermarkTransformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setOnWatermarkTransformListener(OnWatermarkTransformListener onWatermarkTransformListener){
        this.onWatermarkTransformListener = onWatermarkTransformListener;
    }

    /**
     * Ignores the parent's specs and measures exactly width x height, so the size comes only from
     * setViewWidthAndHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Must run before any setter that touches the borders or buttons, since setOriScale
     * dereferences them. setClipChildren(false) lets children draw beyond this layout's bounds.
     */
    private void init(){
        LayoutInflater.from(context).inflate(R.layout.xedit_watermark_transform_view_layout, this);
        leftBorderLine = findViewById(R.id.xedit_watermark_transform_left_border_view);
        topBorderLine = findViewById(R.id.xedit_watermark_transform_top_border_view);
        rightBorderLine = findViewById(R.id.xedit_watermark_transform_right_border_view);
        bottomBorderLine = findViewById(R.id.xedit_watermark_transform_bottom_border_view);

        deleteButton = (ImageButton)findViewById(R.id.xedit_watermark_transform_view_delete_ib);
        scaleButton = (ImageButton)findViewById(R.id.xedit_watermark_transform_view_scale_ib);

        deleteButton.setOnTouchListener(this);
        scaleButton.setOnTouchListener(this);

        setClipChildren(false);
        defaultMargin = PixelUtil.dp2px(context, 10.0f);
    }

    /**
     * Hit-tests against the buttons' global visible rects using raw screen coordinates. The scale
     * button is tested last, so where both overlap it wins.
     */
    public boolean onTouchEventFromParent(MotionEvent event){
        // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN){
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();
            touchView = this;
            if (isTouchButton(x, y, deleteButton))
                touchView = deleteButton;
            if (isTouchButton(x, y, scaleButton))
                touchView = scaleButton;
        }
        return onTouch(touchView, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Delete fires only if the finger is lifted still inside the button, so sliding off
        // cancels it; every delete event is consumed.
        if (v == deleteButton){
            if (action == MotionEvent.ACTION_UP
                    && isTouchButton((int)event.getRawX(), (int)event.getRawY(), deleteButton)
                    && onWatermarkTransformListener != null){
                onWatermarkTransformListener.onDeleteClicked(this);
            }
            return true;
        }
        // Events from the scale button drive rotation only; pinch scaling is handled in the switch
        // below.
        if (v == scaleButton){
            rotateDrag(event, action);
            return true;
        }

        switch (action){
            case MotionEvent.ACTION_DOWN:
                moveType = MOVE_IMG;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Starting from the applied translation keeps the snapped values; will* then
                // collects the raw drag from there.
                willTranslationX = oriTranslationX;
                willTranslationY = oriTranslationY;
                if (onWatermarkTransformListener != null){
                    onWatermarkTransformListener.onTransformChangeStart(this);
                }
                break;
            // Only pointers 0 and 1 are measured; view-local coordinates are fine here because
            // only their distance is used.
            case MotionEvent.ACTION_POINTER_DOWN:
                moveType = SCALE_IMG;
                lastSpacing = distance(new PointF(event.getX(0), event.getY(0)),
                        new PointF(event.getX(1), event.getY(1)));
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveType == MOVE_IMG){
                    if (needUpdateTranslationValue){
                        needUpdateTranslationValue = false;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        willTranslationX = oriTranslationX;
                        willTranslationY = oriTranslationY;
                    }
                    // Raw screen coordinates are needed because the view moves under the finger,
                    // which would shift local coordinates by the same amount.
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    calculateTranslate(rawX - lastX, rawY - lastY);
                    lastX = rawX;
                    lastY = rawY;

                    if (onWatermarkTransformListener != null)
                        onWatermarkTransformListener.onTransformChange(this, false);
                }else if (moveType == SCALE_IMG) {
                    // Example: lastSpacing 200, new distance 300, oriScaleX 1.5 gives a scale of
                    // 2.25.
                    float distance = distance(new PointF(event.getX(0), event.getY(0)),
                            new PointF(event.getX(1), event.getY(1)));
                    calculateScale(distance, lastSpacing);
                    lastSpacing = distance;
                    if (onWatermarkTransformListener != null)
                        onWatermarkTransformListener.onTransformChange(this, false);
                }
                break;
            // After ending the gesture this falls through, but on ACTION_UP the pointer count is
            // 1, so the check below does nothing.
            case MotionEvent.ACTION_UP:
                moveType = 0;
                if (onWatermarkTransformListener != null)
                    onWatermarkTransformListener.onTransformChangeEnd(this);
                // fall through
            case MotionEvent.ACTION_POINTER_UP:
                //剩一根手指时恢复为平移
                if (event.getPointerCount() == 2) {
                    // During POINTER_UP the lifting finger is still counted, so a count of 2 means
                    // one finger remains; with three fingers down the mode stays SCALE_IMG.
                    moveType = MOVE_IMG;
                    needUpdateTranslationValue = true;
                }
                break;
        }

        return true;
    }

    private void rotateDrag(MotionEvent event, int action){
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Layout centre in parent coordinates; adding the parent's screen position and the
                // view translation gives the same frame as getRawX/getRawY.
                int[] center = new int[]{getLeft()+(getRight()-getLeft())/2,getTop()+(getBottom()-getTop())/2};
                int[] parentLocation = new int[2];
                ((View) getParent()).getLocationOnScreen(parentLocation);
                centerPoint = new PointF(parentLocation[0] + center[0] + getTranslationX(),
                        parentLocation[1] + center[1] + getTranslationY());
                beginPoint = new PointF(event.getRawX(), event.getRawY());

                willRotation = oriRotation;
                if (onWatermarkTransformListener != null)
                    onWatermarkTransformListener.onTransformChangeStart(this);
                break;
            case MotionEvent.ACTION_MOVE:
                PointF endPoint = new PointF(event.getRawX(), event.getRawY());
                // The angle is measured from the previous point, not the drag start, so each move
                // adds only its own step to willRotation.
                float degree = degree(centerPoint, beginPoint, endPoint);
                calculateRotate(degree);
                beginPoint = endPoint;
                if (onWatermarkTransformListener != null)
                    onWatermarkTransformListener.onTransformChange(this, true);
                break;
            case MotionEvent.ACTION_UP:
                if (onWatermarkTransformListener != null)
                    onWatermarkTransformListener.onTransformChangeEnd(this);
                break;
        }
    }

    private float distance(PointF a, PointF b){
        float x = a.x - b.x;
        float y = a.y - b.y;
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Law of cosines on the triangle centre-begin-end. Example: centre (0,0), begin (10,0), end
     * (0,10) gives a=c=10, b=√200, cos=(100+100-200)/200=0, so 90°.
     */
    private float degree(PointF center, PointF begin, PointF end){
        double a = distance(center, begin);
        double b = distance(begin, end);
        double c = distance(center, end);
        double cos = ((a * a + c * c) - b * b) / (a * 2 * c);
        // Rounding can push cos just above 1, and acos would return NaN; only the upper side is
        // clamped.
        double radians = Math.acos((!(cos >= 1.0) ? cos : 1.0));
        float degree = (float)radianToDegree(radians);
        PointF v1 = new PointF(begin.x - center.x, begin.y - center.y);
        PointF v2 = new PointF(end.x - center.x, end.y - center.y);
        // The cross product gives the sign; in the example it is 10*10-0*0=100>0, so +90. With y
        // pointing down that is a clockwise turn, the same sense as View.setRotation.
        if (v1.x * v2.y - v1.y * v2.x < 0)
            degree = -degree;
        return degree;
    }

    private double radianToDegree(double radians){
        return radians * 180 / Math.PI;
    }

    /**
     * Within 10 px of zero on an axis the applied value snaps to 0, vibrating once on entry;
     * otherwise it is the rounded raw sum. Example: raw 7 gives 0, raw 12.6 gives 13, and dragging
     * 10 px further leaves the snap zone.
     */
    private void calculateTranslate(float dx, float dy){
        willTranslationX += dx;
        willTranslationY += dy;
        if (Math.abs(willTranslationX) < 10){
            if (oriTranslationX != 0){
                VibratorUtil.vibrationFeedback(this);
            }
            oriTranslationX = 0;
        }else{
            oriTranslationX = Math.round(willTranslationX);
        }
        if (Math.abs(willTranslationY) < 10){
            if (oriTranslationY != 0){
                VibratorUtil.vibrationFeedback(this);
            }
            oriTranslationY = 0;
        }else {
            oriTranslationY = Math.round(willTranslationY);
        }
        setOriTranslation(oriTranslationX, oriTranslationY);
    }

    /**
     * Uses only oriScaleX, so a pinch makes the scale uniform even if X and Y differed. A NaN from
     * 0/0 survives the clamp and is then dropped by setOriScale.
     */
    private void calculateScale(float distance, float lastDistance){
        float scale = oriScaleX * distance / lastDistance;
        float f_mb = Math.max(-10.0f, Math.min(10.0f, scale));
        setOriScale(f_mb, f_mb);
    }

    /**
     * willRotation is reduced modulo 360 once it reaches ±360, keeping its sign because Java's %
     * follows the dividend.
     */
    private void calculateRotate(float degree){
        float oldRotation = oriRotation;
        willRotation += degree;
        if (willRotation >= 360 || willRotation <= -360)
            willRotation %= 360;
        //接近90度整数倍时吸附
        int temp = (int)(Math.abs(willRotation) / 90);
        // temp is the multiple of 90 below |willRotation|. Example: 97 gives temp 1 and
        // 97-90=7<10, so 90; -174 misses the lower test, but 180-174=6<10 gives -180; 45 matches
        // neither and rounds to 45.
        if (Math.abs(willRotation) - temp * 90 < 10){
            temp = 90 * temp * (willRotation < 0 ? -1 : 1);
            if (oldRotation != temp){
                VibratorUtil.vibrationFeedback(this);
            }
            oriRotation = temp;
        }else if ((temp + 1) * 90 - Math.abs(willRotation) < 10){
            temp = 90 * (temp + 1) * (willRotation < 0 ? -1 : 1);
            if (oldRotation != temp){
                VibratorUtil.vibrationFeedback(this);
            }
            oriRotation = temp;
        }else{
            oriRotation = Math.round(willRotation);
        }
        // Vibration fires only when the snapped value differs from the rotation applied before
        // this step.
        oriRotation = Math.max(-360, Math.min(360, oriRotation));
        setOriRotation(oriRotation);
    }

    public void setOriTranslation(float translationX, float translationY){
        oriTranslationX = translationX;
        oriTranslationY = translationY;
        setTranslationX(oriTranslationX);
        setTranslationY(oriTranslationY);
    }

    /**
     * Setting the field and the view together keeps getRotateFactor equal to what is on screen.
     */
    public void setOriRotation(float rotation){
        oriRotation = rotation;
        setRotation(oriRotation);
    }

    public void setOriScale(float scaleX, float scaleY){
        // A non-finite factor is ignored and the previous scale stays in place.
        if (Float.isInfinite(scaleX) || Float.isNaN(scaleX) || Float.isInfinite(scaleY) || Float.isNaN(scaleY))
            return;
        oriScaleX = scaleX;
        oriScaleY = scaleY;
        setScaleX(oriScaleX);
        setScaleY(oriScaleY);
        // Borders and buttons are counter-scaled so they keep their on-screen size. The side
        // borders use the X factor, the rest the Y factor.
        leftBorderLine.setScaleX(1 / oriScaleX);
        topBorderLine.setScaleY(1 / oriScaleY);
        rightBorderLine.setScaleX(1 / oriScaleX);
        bottomBorderLine.setScaleY(1 / oriScaleY);
        deleteButton.setScaleX(1 / oriScaleY);
        deleteButton.setScaleY(1 / oriScaleY);
        scaleButton.setScaleX(1 / oriScaleY);
        scaleButton.setScaleY(1 / oriScaleY);
    }

    public XEditWatermarkSource getWatermarkSource(){
        return watermarkSource;
    }

    /**
     * applyTransform reads the source size, surface size and project width, so those must be set
     * before this call.
     */
    public void setWatermarkSource(XEditWatermarkSource source, TransformFactor transformFactor){
        watermarkSource = source;
        applyTransform(transformFactor);
    }

    public void setProjectWidth(int projectWidth) {
        this.projectWidth = projectWidth;
    }

    public void setSurfaceWidthAndHeight(int surfaceWidth, int surfaceHeight){
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    public void setViewWidthAndHeight(int width, int height){
        this.width = width;
        this.height = height;
    }

    public ScaleFactor getScaleFactor(){
        ScaleFactor scaleFactor = new ScaleFactor();
        scaleFactor.setFX(oriScaleX);
        scaleFactor.setFY(oriScaleY);
        return scaleFactor;
    }

    /**
     * Negated because the view's rotation sign is opposite to the project's; applyTransform
     * negates again, so an angle round-trips unchanged.
     */
    public RotateFactor getRotateFactor(){
        RotateFactor rotateFactor = new RotateFactor();
        rotateFactor.setFAngle(-oriRotation);
        return rotateFactor;
    }

    public TranslateFactor getTranslateFactor(){
        //视图左上角以视图中心为中点缩放、旋转，再平移后的位置
        float[] c_point = new float[]{getLeft() + defaultMargin, getTop() + defaultMargin};
        Matrix c_matrix = new Matrix();
        c_matrix.setScale(oriScaleX, oriScaleY,  c_point[0] + width / 2f - defaultMargin, c_point[1] + height / 2f - defaultMargin);
        c_matrix.postRotate(oriRotation, c_point[0] + width / 2f - defaultMargin, c_point[1] + height / 2f - defaultMargin);
        c_matrix.postTranslate(oriTranslationX, oriTranslationY);
        c_matrix.mapPoints(c_point);

        //同一点以surfaceview中心为中点缩放、旋转后的位置
        float[] surfaceCentredPoint = new float[]{getLeft() + defaultMargin, getTop() + defaultMargin};
        Matrix surfaceMatrix = new Matrix();
        surfaceMatrix.setScale(oriScaleX, oriScaleY,  surfaceWidth / 2f, surfaceHeight / 2f);
        surfaceMatrix.postRotate(oriRotation, surfaceWidth / 2f, surfaceHeight / 2f);
        surfaceMatrix.mapPoints(surfaceCentredPoint);

        //两者之差按项目宽度换算为平移量，Y轴取反
        float videoWidthProportion = (float) projectWidth / (float) surfaceWidth;
        TranslateFactor translateFactor = new TranslateFactor();
        translateFactor.setFX((c_point[0] - surfaceCentredPoint[0]) * videoWidthProportion);
        translateFactor.setFY(-(c_point[1] - surfaceCentredPoint[1]) * videoWidthProportion);
        return translateFactor;
    }

    /**
     * Converts a project transform into view values: the same top-left corner is transformed once
     * about the watermark's centre and once about the surface centre plus the project translation,
     * and the difference becomes the view translation.
     */
    private void applyTransform(TransformFactor transformFactor){
        float surfaceScale = (float)surfaceWidth / (float)projectWidth;
        int scaledWidth = Math.round(watermarkSource.getWidth() * surfaceScale);
        int scaledHeight = Math.round(watermarkSource.getHeight() * surfaceScale);
        // The scaled watermark is capped at the surface size and centred. Example: surface
        // 540x960, project 1080, source 400x200 give 200x100, so left 170, top 430.
        int tmWidth = Math.min(surfaceWidth, scaledWidth);//显示的水印实际宽度
        int tmHeight = Math.min(surfaceHeight, scaledHeight);
        float mf_ml, mf_mt;
        mf_ml = Math.round((surfaceWidth - tmWidth) / 2f);//显示的水印实际起始点，surfaceview左上角坐标
        mf_mt = Math.round((surfaceHeight - tmHeight) / 2f);

        float mFSX = 1.0f, mFSY = 1.0f;
        float mFAngle = 0;
        float mFX = 0, mFY = 0;
        // If a factor getter throws, values read before the failure are kept and the rest stay at
        // the identity defaults.
        try {
            ScaleFactor scaleFactor = transformFactor.getScaleFactor();
            mFSX = scaleFactor.getFX();
            mFSY = scaleFactor.getFY();
            RotateFactor rotateFactor = transformFactor.getRotateFactor();
            mFAngle = rotateFactor.getFAngle();
            TranslateFactor translateFactor = transformFactor.getTranslateFactor();
            mFX = translateFactor.getFX();
            mFY = translateFactor.getFY();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //预览坐标系（左上角为原点，Y轴向下）中水印左上角的位置
        float[] preview_point = new float[2];//左上角的点作为矩形的代表坐标
        preview_point[0] = mf_ml;
        preview_point[1] = mf_mt;
        //以当前矩形中心作为缩放和旋转中点
        Matrix c_matrix = new Matrix();
        c_matrix.setScale(mFSX, mFSY, preview_point[0] + tmWidth/2f, preview_point[1] + tmHeight/2f);
        c_matrix.postRotate(-mFAngle, preview_point[0] + tmWidth/2f, preview_point[1] + tmHeight/2f);
        c_matrix.mapPoints(preview_point);

        //以surfaceview中心为中点缩放、旋转，再按项目平移量平移
        float[] surfaceCentredPoint = new float[2];
        surfaceCentredPoint[0] = mf_ml;
        surfaceCentredPoint[1] = mf_mt;
        Matrix surfaceMatrix = new Matrix();
        surfaceMatrix.setScale(mFSX, mFSY, surfaceWidth/2f, surfaceHeight/2f);
        surfaceMatrix.postRotate(-mFAngle, surfaceWidth/2f, surfaceHeight/2f);
        // Project translation is scaled into surface pixels, with Y negated as getTranslateFactor
        // expects.
        surfaceMatrix.postTranslate(mFX * surfaceScale, -mFY * surfaceScale);
        surfaceMatrix.mapPoints(surfaceCentredPoint);

        // Scale and rotation go on the view itself around its centre, so only the pivot difference
        // remains to be applied as translation.
        setOriScale(mFSX, mFSY);
        setOriRotation(-mFAngle);//内部坐标系和项目内部记录的水印坐标旋转需要是相反数
        setOriTranslation(surfaceCentredPoint[0] - preview_point[0], surfaceCentredPoint[1] - preview_point[1]);//if tran +, view move down and right
    }

    /**
     * Compares raw screen coordinates with the button's global visible rect, passing its corners
     * as top-left, top-right, bottom-left, bottom-right.
     */
    private boolean isTouchButton(int eventX, int eventY, ImageButton button){
        Rect rect = new Rect();
        button.getGlobalVisibleRect(rect);
        PointF a = new PointF(rect.left, rect.top);
        PointF b = new PointF(rect.right, rect.top);
        PointF c = new PointF(rect.left, rect.bottom);
        PointF d = new PointF(rect.right, rect.bottom);
        PointF p = new PointF(eventX, eventY);
        return RectUtil.isPointInRect(p, a, b, c, d);
    }
}
