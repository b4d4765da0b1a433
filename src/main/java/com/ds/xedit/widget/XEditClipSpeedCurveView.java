/*
 * Draws and edits a clip's speed ramping curve as a chart. Stored curve text of relative x,y pairs
 * is parsed into pixel control points, joined by cubic segments, and drawn over a grid with speed
 * labels and a vertical playhead. updateClipSource loads the duration and a SpeedRamping from
 * XEditEngine and rebuilds everything through drawCurveData. Touches scrub the playhead or drag
 * points, and changeControlPoint adds or removes points. Edits are written back as curve text into
 * speedRamping, pushed into timeMapper and reported through ClipSpeedCurveViewListener;
 * updatePosition moves the playhead from playback unless a touch gesture is in progress.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ESpeedRampingCurveType;
import com.ds.xedit.jni.ITimeMapper;
import com.ds.xedit.jni.SpeedRamping;
import com.ds.xedit.utils.BezierUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Vertical axis: the middle line is 1.0x and the top is fSpeedBound; a relative y of r stands for
 * a speed of r * fSpeedBound.
 */
public class XEditClipSpeedCurveView extends View {

    /**
     * When null, positions and states are not reported and edits are not written back into
     * speedRamping.
     */
    private ClipSpeedCurveViewListener clipSpeedCurveViewListener;

    public void setClipSpeedCurveViewListener(ClipSpeedCurveViewListener clipSpeedCurveViewListener) {
        this.clipSpeedCurveViewListener = clipSpeedCurveViewListener;
    }

    private XEditClipSource clipSource;
    /**
     * Converts between clip media time and scaled time for the current curve; it is reconfigured
     * whenever the curve text changes, in drawCurveData and on ACTION_UP.
     */
    private ITimeMapper timeMapper = XEditEngine.getInstance().createTimeMapper();
    private long durationInMedia; // clip duration without SpeedRate and SpeedRamping
    private SpeedRamping speedRamping;
    /**
     * Set to true only by drawCurveData once every check passes; while false, touches are not
     * consumed and changeControlPoint, updatePosition and resetControlPoints do nothing.
     */
    private boolean speedRampingIsValid;

    /**
     * With forceUpdate false, only the clip reference is replaced, so later position reports use
     * its offset and duration while the curve, durationInMedia and speedRamping stay as they were.
     * With true, the view works on its own SpeedRamping filled by copyFrom, which it later passes
     * to onSpeedRampingChanged.
     */
    public void updateClipSource(XEditClipSource clipSource, boolean forceUpdate) {
        this.clipSource = clipSource;

        if (!forceUpdate) {
            return;
        }

        durationInMedia = XEditEngine.getInstance().getClipDurationWithoutSpeedRateAndSpeedRamping(clipSource);

        speedRamping = new SpeedRamping();
        speedRamping.copyFrom(XEditEngine.getInstance().getClipSpeedRamping(clipSource));
        drawCurveData();
    }

    private Paint gridPaint;
    private DashPathEffect gridDashPathEffect;
    private TextPaint textPaint;
    /**
     * Reused for every text measurement; after the 1.0X label is measured in onDraw, its size also
     * places the other axis labels and the start of the middle grid line.
     */
    private Rect textBounds = new Rect();

    /**
     * Horizontal inset of the axis labels from the content's left edge, and vertical inset of the
     * top and bottom labels, in pixels.
     */
    private int textXAxisConstant;
    private int textYAxisConstant;

    /**
     * Radius of a drawn point; also the half-width of the x range for focusing, half the hit box
     * for dragging and the minimum gap kept between neighbouring points.
     */
    private int controlPointRadius;
    private int controlPointNormalStrokeWidth;
    private int controlPointFocusStrokeWidth;

    private Paint controlPointPaint;
    private Paint pathPaint;
    private Paint positionPaint;

    /**
     * Points in view pixels, in ascending x order: dragging clamps a point between its neighbours,
     * and insertion goes between the two points that straddle the playhead.
     */
    private List<PointF> controlPoints = new ArrayList<>();
    private Path curvePath = new Path();
    /**
     * Playhead as a fraction of the content width, 0 at the left edge and 1 at the right.
     */
    private float currentPosition = 0;
    /**
     * Point within controlPointRadius of the playhead in x; it decides the add/delete state and
     * gets the highlighted ring.
     */
    private PointF focusControlPoint;
    /**
     * Point being dragged in the current gesture, or null while scrubbing.
     */
    private PointF moveControlPoint;
    /**
     * False from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so playback positions passed to
     * updatePosition do not move the playhead under the finger.
     */
    private boolean canUpdatePosition = true;

    public enum ControlPointState {
        DISABLED,       //禁用状态
        ENABLED_ADD,    //启用添加控制点
        ENABLED_DELETE  //启用删除控制点
    }
    /**
     * Recomputed by every setFocusControlPoint call and read by changeControlPoint.
     */
    private ControlPointState controlPointState;

    public XEditClipSpeedCurveView(Context context) {
        super(context);
        init();
    }

    public XEditClipSpeedCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XEditClipSpeedCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The padding frames the chart; the top padding also holds the speed readout shown while a
     * point is dragged.
     */
    private void init() {
        setPadding(
                PixelUtil.dp2px(getContext(), 30),
                PixelUtil.dp2px(getContext(), 35),
                PixelUtil.dp2px(getContext(), 30),
                PixelUtil.dp2px(getContext(), 20)
        );

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(PixelUtil.dp2px(getContext(), 1));
        gridPaint.setColor(Color.parseColor("#353535"));
        gridPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern for the two quarter lines only; onDraw sets it on gridPaint and clears it
        // again.
        gridDashPathEffect = new DashPathEffect(new float[]{4, 4}, 0);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textXAxisConstant = PixelUtil.dp2px(getContext(), 8);
        textYAxisConstant = PixelUtil.dp2px(getContext(), 5);

        controlPointPaint = new Paint();
        controlPointPaint.setAntiAlias(true);

        controlPointRadius = PixelUtil.dp2px(getContext(), 9);
        controlPointNormalStrokeWidth = PixelUtil.dp2px(getContext(), 1);
        controlPointFocusStrokeWidth = PixelUtil.dp2px(getContext(), 2);

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(PixelUtil.dp2px(getContext(), 1));
        pathPaint.setColor(Color.parseColor("#ED4040"));
        pathPaint.setStyle(Paint.Style.STROKE);

        positionPaint = new Paint();
        positionPaint.setAntiAlias(true);
        positionPaint.setStrokeWidth(PixelUtil.dp2px(getContext(), 1));
        positionPaint.setColor(Color.parseColor("#F3F7FA"));
        positionPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pixel positions depend on the content size, so the points are rebuilt from the stored
        // curve text on each resize, including the first layout.
        transformControlPoints();
    }

    /**
     * Rebuilds all state from speedRamping. It clears points and path, moves the playhead to 0
     * (which reports a position), ends any drag, and clears focus, which broadcasts ENABLED_ADD.
     * The curve becomes valid only if every check below passes; otherwise the view holds no
     * points.
     */
    private void drawCurveData() {
        controlPoints.clear();
        curvePath.reset();

        setCurrentPosition(0);

        canUpdatePosition = true;
        moveControlPoint = null;
        setFocusControlPoint(null);

        speedRampingIsValid = false;

        if (speedRamping.getCurveType() != ESpeedRampingCurveType.ESpeedRampingCurveType_Hermite) {
            return;
        }

        // A bound of 1 or less is rejected; the pixel mapping divides by fSpeedBound - 1.
        if (speedRamping.getFSpeedBound() <= 1) {
            return;
        }

        if (TextUtils.isEmpty(speedRamping.getCurveData())) {
            return;
        }

        String[] curvePoints = getCurvePoints();

        if (curvePoints == null) {
            return;
        }

        speedRampingIsValid = true;

        // The mapper gets the new curve before points are laid out, so later position conversions
        // follow this curve.
        timeMapper.setCurveData(speedRamping.getCurveType(), speedRamping.getCurveData(), speedRamping.getFSpeedBound());
        timeMapper.setRefDuration(durationInMedia);
        transformControlPoints();
        invalidate();
    }

    /**
     * Parses the stored curve text into pixel points; a parse error leaves the list empty rather
     * than partly filled. Focus is then recomputed from the playhead, because the previously
     * focused object is no longer in the list.
     */
    private void transformControlPoints() {
        controlPoints.clear();

        if (!speedRampingIsValid) {
            return;
        }

        String[] curvePoints = getCurvePoints();

        if (curvePoints == null) {
            return;
        }

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        try {
            for (int i = 0; i < curvePoints.length / 2; i++) {
                // x is clamped to [0, 1] and y to [0.1 / fSpeedBound, 1]; with a bound of 10, a
                // stored y of 0.001 becomes 0.01, which reads as 0.1x.
                float relativeX = Math.max(0, Math.min(1, Float.parseFloat(curvePoints[i * 2])));
                float relativeY = Math.min(1, Float.parseFloat(curvePoints[i * 2 + 1]));
                relativeY = Math.max(0.1f / speedRamping.getFSpeedBound(), relativeY);

                controlPoints.add(relativePointToAbsolutePoint(contentWidth, contentHeight, new PointF(relativeX, relativeY)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            controlPoints.clear();
            return;
        }

        findFocusControlPoint(getPaddingLeft() + contentWidth * currentPosition);
    }

    /**
     * Each segment is a cubic Bézier whose two handles sit at the horizontal midpoint, one at the
     * start point's height and one at the end point's, so the curve leaves and enters every point
     * flat. For example, points (100, 50) and (300, 150) give handles (200, 50) and (200, 150).
     * Fewer than two points leave the path empty.
     */
    private void transformCurvePath() {
        curvePath.reset();

        for (int i = 0; i < controlPoints.size() - 1; i++) {
            PointF controlPoint1 = controlPoints.get(i);
            PointF controlPoint2 = controlPoints.get(i + 1);

            PointF start = controlPoint1;
            PointF end = controlPoint2;
            PointF control1 = new PointF(controlPoint1.x + (controlPoint2.x - controlPoint1.x) / 2, controlPoint1.y);
            PointF control2 = new PointF(controlPoint1.x + (controlPoint2.x - controlPoint1.x) / 2, controlPoint2.y);

            // Each segment opens a new contour at its start, where the previous segment ended, so
            // the drawn line stays continuous.
            curvePath.moveTo(start.x, start.y);
            curvePath.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
        }
    }

    /**
     * Focuses the first point whose x lies within controlPointRadius of x, ignoring y; with no
     * match, focus becomes null and adding is enabled.
     */
    private void findFocusControlPoint(float x) {
        setFocusControlPoint(null);

        for (PointF controlPoint : controlPoints) {
            if (x >= controlPoint.x - controlPointRadius && x <= controlPoint.x + controlPointRadius) {
                setFocusControlPoint(controlPoint);
                break;
            }
        }
    }

    /**
     * The drag hit box reaches twice the radius in each direction. The search runs from the last
     * point so that, where boxes overlap, the point drawn later, and therefore on top, wins.
     */
    private void findMoveControlPoint(float x, float y) {
        moveControlPoint = null;

        for (int i = controlPoints.size() - 1; i >= 0; i--) {
            PointF controlPoint = controlPoints.get(i);
            if (x >= controlPoint.x - controlPointRadius * 2 && x <= controlPoint.x + controlPointRadius * 2 &&
                    y >= controlPoint.y - controlPointRadius * 2 && y <= controlPoint.y + controlPointRadius * 2) {
                moveControlPoint = controlPoint;
                break;
            }
        }
    }

    /**
     * Speeds above 1x map linearly from the middle line up to the top at y = 1; lower speeds go
     * down from the middle, one half-height per 0.09 of relative y. With bound 10, top padding 35
     * and content height 200, y 0.55 (5.5x) gives 35 + 100 / 9 * 0.45 * 10 = 85, and y 0.055 gives
     * 135 + 100 / 9 * 0.045 * 100 = 185.
     */
    private PointF relativePointToAbsolutePoint(int contentWidth, int contentHeight, PointF relativePoint) {
        float x;
        float y;

        float contentHalfHeight = contentHeight / 2.0f;

        x = getPaddingLeft() + relativePoint.x * contentWidth;

        float minSpeed = 1.0f / speedRamping.getFSpeedBound();

        if (relativePoint.y > minSpeed) {
            y = getPaddingTop() + contentHalfHeight / (float)(speedRamping.getFSpeedBound() - 1) * (1 - relativePoint.y) * speedRamping.getFSpeedBound();
        } else {
            y = getPaddingTop() + contentHalfHeight + contentHalfHeight / 9.0f * Math.abs(relativePoint.y - minSpeed) * 100;
        }

        return new PointF(x, y);
    }

    /**
     * Inverse of relativePointToAbsolutePoint, with the branch chosen by the pixel's side of the
     * middle line; with the numbers above, pixel 85 returns 0.55 and 185 returns 0.055. x is not
     * clamped here.
     */
    private PointF absolutePointToRelativePoint(int contentWidth, int contentHeight, PointF absolutePoint) {
        float x;
        float y;

        float contentHalfHeight = contentHeight / 2.0f;

        x = (absolutePoint.x - getPaddingLeft()) / contentWidth;

        float minSpeed = 1.0f / speedRamping.getFSpeedBound();

        if (absolutePoint.y < getPaddingTop() + contentHalfHeight) {
            y = 1 - ((absolutePoint.y - getPaddingTop()) / contentHalfHeight * (speedRamping.getFSpeedBound() - 1)) / speedRamping.getFSpeedBound();
        } else {
            y = minSpeed - ((absolutePoint.y - getPaddingTop() - contentHalfHeight) / contentHalfHeight * 9 / 100);
        }

        return new PointF(x, y);
    }

    /**
     * Removes spaces and splits at commas; returns null when splitting throws or the value count
     * is odd, since values are consumed as x,y pairs.
     */
    private String[] getCurvePoints() {
        String[] curvePoints;

        try {
            curvePoints = speedRamping.getCurveData().replaceAll(" ", "").split(",");
            if (curvePoints.length % 2 != 0) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return curvePoints;
    }

    /**
     * Serializes the pixel points back into comma-separated x,y pairs in Float.toString form, with
     * the same clamping as transformControlPoints.
     */
    private String getCurveData() {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        StringBuilder stringBuilder = new StringBuilder();

        for (PointF controlPoint : controlPoints) {
            PointF relativePoint = absolutePointToRelativePoint(contentWidth, contentHeight, controlPoint);

            float relativeX = Math.max(0, Math.min(1, relativePoint.x));
            float relativeY = Math.min(1, relativePoint.y);
            relativeY = Math.max(0.1f / speedRamping.getFSpeedBound(), relativeY);

            stringBuilder.append(relativeX);
            stringBuilder.append(",");
            stringBuilder.append(relativeY);
            stringBuilder.append(",");
        }

        // Each pair is followed by a comma, so the trailing one is dropped.
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    /**
     * Stores the fraction and reports the matching track time. The fraction times durationInMedia
     * goes through getScaleTime, is added to the clip's track offset, and is clamped to the clip's
     * span. For example, offset 1000, duration 4000 and a scaled time of 5000 report 4999.
     * clipSource must be set whenever a listener is attached.
     */
    private void setCurrentPosition(float position) {
        this.currentPosition = position;

        if (clipSpeedCurveViewListener != null) {
            long newPosition = 0;
            if (speedRampingIsValid) {
                newPosition = clipSource.getOffsetOnTrack() + Math.round(timeMapper.getScaleTime(position * durationInMedia));
            }
            // When the curve is invalid, the 0 above is raised to the clip's start offset.
            newPosition = Math.max(clipSource.getOffsetOnTrack(), newPosition);
            newPosition = Math.min(clipSource.getOffsetOnTrack() + clipSource.getDuration() - 1, newPosition);
            clipSpeedCurveViewListener.onPositionChanged(newPosition);
        }
    }

    /**
     * Derives the state: a focused interior point allows deletion, no focus allows adding, and a
     * focused first or last point stays DISABLED. The listener hears every call, even an unchanged
     * state.
     */
    private void setFocusControlPoint(PointF controlPoint) {
        this.focusControlPoint = controlPoint;

        controlPointState = ControlPointState.DISABLED;

        if (controlPoint != null) {
            int index = controlPoints.indexOf(controlPoint);

            if (index > 0 && index < controlPoints.size() - 1) { //控制点不是头节点和尾节点时，才允许删除控制点
                controlPointState = ControlPointState.ENABLED_DELETE;
            }
        } else {
            controlPointState = ControlPointState.ENABLED_ADD; //控制线位于两个控制点之间时，允许添加控制点
        }

        if (clipSpeedCurveViewListener != null) {
            clipSpeedCurveViewListener.onControlPointStateChanged(controlPointState);
        }
    }

    /**
     * Applies the current state at the playhead, adding a point on the curve or removing the
     * focused one; DISABLED has no case and does nothing.
     */
    public void changeControlPoint() {
        if (speedRampingIsValid) {

            int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float x = getPaddingLeft() + contentWidth * currentPosition;

            switch (controlPointState) {
                case ENABLED_ADD:
                    int index = -1;

                    // Finds the first segment whose two endpoints both lie more than
                    // controlPointRadius from x; index is the slot between them.
                    for (int i = 0; i < controlPoints.size() - 1; i++) {
                        PointF controlPoint1 = controlPoints.get(i);
                        PointF controlPoint2 = controlPoints.get(i + 1);

                        if (x > (controlPoint1.x + controlPointRadius) && x < (controlPoint2.x - controlPointRadius)) {
                            index = i + 1;
                            break;
                        }
                    }

                    if (index == -1) {
                        XEditToastHelper.getInstance().showError(getContext(), "添加点失败");
                        return;
                    }

                    {
                        PointF controlPoint1 = controlPoints.get(index - 1);
                        PointF controlPoint2 = controlPoints.get(index);

                        PointF start = controlPoint1;
                        PointF end = controlPoint2;
                        PointF control1 = new PointF(controlPoint1.x + (controlPoint2.x - controlPoint1.x) / 2, controlPoint1.y);
                        PointF control2 = new PointF(controlPoint1.x + (controlPoint2.x - controlPoint1.x) / 2, controlPoint2.y);

                        // The parameter from getT is evaluated with the same start, handles and
                        // end that transformCurvePath draws; values outside [0, 1] are rejected.
                        float add_t = BezierUtil.getT(x, start, control1, control2, end);

                        if (add_t < 0 || add_t > 1) {
                            XEditToastHelper.getInstance().showError(getContext(), "添加点失败");
                            return;
                        }

                        PointF add_controlPoint = BezierUtil.getPoint(add_t, start, control1, control2, end);

                        controlPoints.add(index, add_controlPoint);

                        // Only with a listener is the text rewritten; drawCurveData then
                        // re-derives points, focus and state from it and moves the playhead to 0.
                        if (clipSpeedCurveViewListener != null) {
                            speedRamping.setCurveData(getCurveData());
                            drawCurveData();
                            clipSpeedCurveViewListener.onSpeedRampingChanged(speedRamping);
                        }
                    }
                    break;
                case ENABLED_DELETE:
                    {
                        // ENABLED_DELETE is set only for an interior point, so the first and last
                        // points are never removed here.
                        controlPoints.remove(focusControlPoint);

                        if (clipSpeedCurveViewListener != null) {
                            speedRamping.setCurveData(getCurveData());
                            drawCurveData();
                            clipSpeedCurveViewListener.onSpeedRampingChanged(speedRamping);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Maps a track time to a playhead fraction: the time relative to the clip offset goes through
     * getMappedTime, is divided by durationInMedia and is clamped to [0, 1]. The field is assigned
     * directly rather than through setCurrentPosition, so no onPositionChanged is fired.
     */
    public void updatePosition(long position) {
        if (speedRampingIsValid) {
            float newPosition = Math.min(1,
                    Math.max(0, (float)timeMapper.getMappedTime(position - clipSource.getOffsetOnTrack()) / durationInMedia)
            );

            // Ignored while a touch gesture holds the playhead.
            if (canUpdatePosition) {
                currentPosition = newPosition;

                int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                findFocusControlPoint(getPaddingLeft() + contentWidth * newPosition);

                invalidate();
            }
        }
    }

    /**
     * Restores the template curve and reports it. The CUSTOM template resets to five evenly spaced
     * points at relative speed 0.1, which lies on the 1.0x middle line when the bound is 10. Like
     * the other edits, it needs a listener.
     */
    public void resetControlPoints() {
        if (speedRampingIsValid) {
            if (clipSpeedCurveViewListener != null) {
                if (speedRamping.getTemplateId().equals("CUSTOM")) {
                    speedRamping.setCurveData("0.0,0.1,0.25,0.1,0.5,0.1,0.75,0.1,1.0,0.1");
                } else {
                    speedRamping.setCurveData(XEditEngine.getSpeedTemplateCurveData(speedRamping.getTemplateId()));
                }

                drawCurveData();

                clipSpeedCurveViewListener.onSpeedRampingChanged(speedRamping);
            }
        }
    }

    /**
     * Draws in this order: drag readout, axis labels, grid, playhead, curve and points, so later
     * items paint over earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        //画速率
        if (moveControlPoint != null) {
            // Shows relative y times the bound; for example, 0.55 with a bound of 10 reads 5.5X.
            // The readout is centred over the content at half the top padding.
            String speedString = String.format(Locale.CHINA, "%.1f", absolutePointToRelativePoint(contentWidth, contentHeight, moveControlPoint).y * speedRamping.getFSpeedBound());
            speedString = "速率：" + speedString + "X";

            textPaint.setTextSize(PixelUtil.sp2px(getContext(), 12));
            textPaint.setColor(Color.parseColor("#FFFFFF"));
            textPaint.getTextBounds(speedString, 0, speedString.length(), textBounds);

            canvas.drawText(speedString, getPaddingLeft() + contentWidth / 2.0f, getPaddingTop() / 2.0f, textPaint);
        }

        //画文本
        textPaint.setTextSize(PixelUtil.sp2px(getContext(), 11));
        textPaint.setColor(Color.parseColor("#4DFFFFFF"));

        textPaint.getTextBounds("1.0X", 0, 4, textBounds);
        float textCenterX = getPaddingLeft() + textXAxisConstant + textBounds.width() / 2.0f;
        canvas.drawText("1.0X", textCenterX, getPaddingTop() + contentHeight / 2.0f + textBounds.height() / 2.0f, textPaint);

        // The top label shows the bound itself, matching y = 1 at the top edge.
        String maxSpeed = String.format(Locale.CHINA, "%.1f", speedRamping.getFSpeedBound());

        canvas.drawText(maxSpeed + "X", textCenterX, getPaddingTop() + textYAxisConstant + textBounds.height(), textPaint);
        canvas.drawText("0.1X", textCenterX, getPaddingTop() + contentHeight - textYAxisConstant, textPaint);

        //绘制网格线
        canvas.drawLine(getPaddingLeft(), getPaddingTop(), getPaddingLeft(), getPaddingTop() + contentHeight, gridPaint);
        // The solid border of the content area comes next, then the solid 1.0x middle line, which
        // starts past its label.
        canvas.drawLine(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth, getPaddingTop(), gridPaint);
        canvas.drawLine(getPaddingLeft() + contentWidth, getPaddingTop(), getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight, gridPaint);
        canvas.drawLine(getPaddingLeft(), getPaddingTop() + contentHeight, getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight, gridPaint);
        canvas.drawLine(getPaddingLeft() + textXAxisConstant * 2 + textBounds.width(), getPaddingTop() + contentHeight / 2.0f, getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight / 2.0f, gridPaint);

        // The dash is set only for the quarter lines and then removed, because the same paint
        // draws the solid border on the next frame.
        gridPaint.setPathEffect(gridDashPathEffect);
        canvas.drawLine(getPaddingLeft(), getPaddingTop() + contentHeight / 4.0f, getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight / 4.0f, gridPaint);
        canvas.drawLine(getPaddingLeft(), getPaddingTop() + contentHeight / 4.0f * 3, getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight / 4.0f * 3, gridPaint);
        gridPaint.setPathEffect(null);

        //画控制线
        canvas.drawLine(getPaddingLeft() + contentWidth * currentPosition, getPaddingTop(), getPaddingLeft() + contentWidth * currentPosition, getPaddingTop() + contentHeight, positionPaint);

        //绘制曲线路径
        transformCurvePath();
        // The path is rebuilt from the points on every draw, so moved, added or removed points
        // appear without a separate path update.
        canvas.drawPath(curvePath, pathPaint);

        //绘制控制点
        for (PointF controlPoint : controlPoints) {
            // Each point is a dark filled disc under a ring; the ring is red and thicker for the
            // dragged or focused point.
            controlPointPaint.setStrokeWidth(0);
            controlPointPaint.setColor(Color.parseColor("#212025"));
            controlPointPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(controlPoint.x, controlPoint.y, controlPointRadius, controlPointPaint);

            if (controlPoint == moveControlPoint || controlPoint == focusControlPoint) {
                controlPointPaint.setStrokeWidth(controlPointFocusStrokeWidth);
                controlPointPaint.setColor(Color.parseColor("#ED4040"));
            } else {
                controlPointPaint.setStrokeWidth(controlPointNormalStrokeWidth);
                controlPointPaint.setColor(Color.parseColor("#F3F7FA"));
            }

            controlPointPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(controlPoint.x, controlPoint.y, controlPointRadius, controlPointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed.
        if (!speedRampingIsValid) {
            return false;
        }

        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                if (clipSpeedCurveViewListener != null) {
                    // The listener is asked to stop on every ACTION_DOWN while the curve is valid,
                    // and the flag then blocks playback positions until the finger lifts.
                    clipSpeedCurveViewListener.onShouldStop();
                }

                canUpdatePosition = false;

                findMoveControlPoint(x, y);

                if (moveControlPoint != null) {
                    setFocusControlPoint(moveControlPoint);
                    // Grabbing a point focuses it and snaps the playhead to its x.
                    x = moveControlPoint.x;
                } else {
                    // A touch that misses every point and falls outside the content is not
                    // consumed, so the rest of that gesture does not arrive here; the position
                    // lock is released first.
                    if (x < getPaddingLeft() || x > getWidth() - getPaddingRight() || y < getPaddingTop() || y > getHeight() - getPaddingBottom()) {
                        canUpdatePosition = true;
                        return false;
                    }
                    findFocusControlPoint(x);
                }

                setCurrentPosition((x - getPaddingLeft()) / contentWidth);

                invalidate();

                break;
            case MotionEvent.ACTION_MOVE:

                // x stays inside the content whether dragging or scrubbing.
                x = Math.max(getPaddingLeft(), x);
                x = Math.min(getWidth() - getPaddingRight(), x);

                if (moveControlPoint != null) {
                    y = Math.max(getPaddingTop(), y);
                    y = Math.min(getHeight() - getPaddingBottom(), y);

                    // Height changes for every point, including the first and last; only interior
                    // points also move sideways.
                    moveControlPoint.y = y;

                    int index = controlPoints.indexOf(moveControlPoint);

                    if (index == 0 || index == controlPoints.size() - 1) {
                        //头节点和尾节点不允许左右移动
                    } else {
                        PointF preControlPoint = controlPoints.get(index - 1);
                        PointF nextControlPoint = controlPoints.get(index + 1);

                        // An interior point stays at least controlPointRadius from each neighbour,
                        // and the playhead follows it.
                        x = Math.max(preControlPoint.x + controlPointRadius, x);
                        x = Math.min(nextControlPoint.x - controlPointRadius, x);

                        moveControlPoint.x = x;

                        setCurrentPosition((x - getPaddingLeft()) / contentWidth);
                    }
                } else {
                    // With no point grabbed, the gesture scrubs: focus and the reported position
                    // follow the finger.
                    findFocusControlPoint(x);

                    setCurrentPosition((x - getPaddingLeft()) / contentWidth);
                }

                invalidate();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Ending the gesture releases the drag and the position lock.
                moveControlPoint = null;
                canUpdatePosition = true;

                invalidate();

                String curveData = getCurveData();

                // Only text that differs from the stored curve is written, pushed into timeMapper
                // and reported; any textual difference counts, including number formatting. This
                // repeats drawCurveData's mapper setup without resetting the playhead or focus.
                if (clipSpeedCurveViewListener != null && !curveData.equals(speedRamping.getCurveData())) {
                    speedRamping.setCurveData(curveData);
                    timeMapper.setCurveData(speedRamping.getCurveType(), speedRamping.getCurveData(), speedRamping.getFSpeedBound());
                    timeMapper.setRefDuration(durationInMedia);
                    clipSpeedCurveViewListener.onSpeedRampingChanged(speedRamping);
                }

                break;
        }

        return true;
    }

    /**
     * onPositionChanged carries track times from setCurrentPosition, and onSpeedRampingChanged
     * passes the view's own SpeedRamping after each edit.
     */
    public interface ClipSpeedCurveViewListener {
        void onShouldStop();
        void onPositionChanged(long position);
        void onSpeedRampingChanged(SpeedRamping speedRamping);
        void onControlPointStateChanged(ControlPointState controlPointState);
    }
}
