/*
 * Draws the picture through three matrices. baseMatrix fits the drawable into the view, suppMatrix
 * collects the user's gestures, and applyMatrix sets their product as the image matrix after each
 * change. onTouchEvent feeds every event to a scale detector (pinch, capped at MAX_SCALE), a
 * gesture detector (drag, double tap) and its own two-finger angle tracking for rotation. Animated
 * zooms are applied to suppMatrix in steps. setImageDrawable clears the gestures and refits.
 */
package com.ds.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed (pinch, double tap), dragged and rotated (two fingers)
 * by touch once enable() is called. The picture is first fitted to the view's centre; a zoom below
 * the fitted size springs back to it when the fingers lift.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Centred fit of the drawable's intrinsic size into the view, rebuilt when the drawable or the
     * view size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom, pan and rotation. It is post-concatenated after the base fit, so gestures act in
     * view coordinates.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array for reading suppMatrix values without allocating.
     */
    private final float[] values = new float[9];

    private boolean isEnable;
    private boolean isRotateEnable = true;
    private int animaDuring = 340;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Rotates about the midpoint saved at pointer-down, not the fingers' current midpoint.
     */
    private final OnRotateListener rotateListener = new OnRotateListener() {
        @Override
        public void onRotate(float rotate, float x, float y) {
            suppMatrix.postRotate(rotate, x, y);
            applyMatrix();
        }
    };
    private float lastAngle;
    private float rotateFocusX, rotateFocusY;
    private ValueAnimator animator;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getSuppScale();
                // Clamps the factor so the product stops at MAX_SCALE: at scale 2.5 a factor of
                // 1.5 becomes 3 / 2.5 = 1.2. There is no lower clamp here; a small zoom is undone
                // when the fingers lift.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag is ignored while a pinch is in progress, so the two gestures don't both
                // move the picture.
                if (!scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getSuppScale();
                // Any scale above 1.01 counts as zoomed in and animates back to the fit; otherwise
                // it zooms to 2x about the tap point.
                animateScale(scale, scale > 1.01f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Duration in milliseconds of the double-tap zoom and of the spring back.
     */
    public void setAnimaDuring(int during) {
        this.animaDuring = during;
    }

    public void enable() {
        this.isEnable = true;
    }

    public void disableRotate() {
        this.isRotateEnable = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the ImageView constructor, before the fields here exist.
        if (suppMatrix != null) {
            suppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is rebuilt; the user's suppMatrix is kept.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until enable() is called, touches get the plain ImageView handling.
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        // A new touch stops a running zoom animation so the finger takes over; the matrix stays
        // where the animation left it.
        if (animator != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            animator.cancel();
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The angle in degrees of the line from pointer 0 to pointer 1. Each move rotates by the
        // change since the last two-pointer event, so 30° then 45° rotates 15°. lastAngle is also
        // set on pointer-down, which gives the first move its baseline.
        if (isRotateEnable && event.getPointerCount() >= 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                rotateFocusX = (event.getX(0) + event.getX(1)) / 2;
                rotateFocusY = (event.getY(0) + event.getY(1)) / 2;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                rotateListener.onRotate(angle - lastAngle, rotateFocusX, rotateFocusY);
            }
            lastAngle = angle;
        }
        int action = event.getActionMasked();
        // The spring back is about the view centre, not the last finger position.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getSuppScale() < 1f) {
            animateScale(getSuppScale(), 1f, getWidth() / 2f, getHeight() / 2f);
        }
        // Consumes every event so the detectors keep receiving the whole gesture.
        return true;
    }

    private void animateScale(final float from, float to, final float x, final float y) {
        // Each frame posts the ratio of the new value to the previous one, so the frames multiply
        // to to/from. Going from 1 to 2 over values 1.5 and 2 posts 1.5 and then 1.333.
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(animaDuring);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float last = from;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                suppMatrix.postScale(value / last, value / last, x, y);
                last = value;
                applyMatrix();
            }
        });
        animator.start();
    }

    /**
     * The user's zoom relative to the fitted picture, taken from the length of the matrix's x axis
     * so that rotation does not change it.
     */
    private float getSuppScale() {
        suppMatrix.getValues(values);
        // For rotation θ and scale s, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so their hypot is
        // s. For example, 2x at 90° gives hypot(0, 2) = 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // With no drawable, before layout (zero view size) or with no intrinsic size, the base
        // stays identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // The base fit comes first and the gestures after it; swapping the order would scale and
        // rotate in drawable coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
