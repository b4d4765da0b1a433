/*
 * Evaluates a cubic Bezier curve from four control points and inverts its x coordinate. getPoint
 * gives the point for a parameter t. getT bisects t in [0, 1], calling getPoint at each step,
 * until the curve's x is within 0.1 of the wanted value.
 */
package com.ds.xedit.utils;

import android.graphics.PointF;

public class BezierUtil {
    //贝塞尔曲线公式
    public static PointF getPoint(float t, PointF startPoint, PointF controlPoint1, PointF controlPoint2, PointF endPoint) {
        // The four weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 sum to 1, so t=0 returns
        // startPoint and t=1 returns endPoint; at t=0.5 the weights are 0.125, 0.375, 0.375 and
        // 0.125.
        return new PointF(
                (float) ((startPoint.x * Math.pow(1 - t, 3) + 3 * controlPoint1.x * t * Math.pow((1 - t), 2) + 3 * controlPoint2.x * Math.pow(t, 2) * (1 - t) + endPoint.x * Math.pow(t, 3))),
                (float) (startPoint.y * Math.pow(1 - t, 3) + 3 * controlPoint1.y * t * Math.pow((1 - t), 2) + 3 * controlPoint2.y * Math.pow(t, 2) * (1 - t) + endPoint.y * Math.pow(t, 3))
        );
    }
    //已知x求t，t才是自变量
    public static float getT(float findValue, PointF startPoint, PointF controlPoint1, PointF controlPoint2, PointF endPoint) {
        // The bisection assumes x grows with t over [0, 1]; startX and endX hold x at the interval
        // ends and middleX holds x at its midpoint.
        float start = 0;
        float end = 1;
        float startX = getPoint(start, startPoint, controlPoint1, controlPoint2, endPoint).x;
        float endX = getPoint(end, startPoint, controlPoint1, controlPoint2, endPoint).x;
        float middleX = getPoint(0.5f, startPoint, controlPoint1, controlPoint2, endPoint).x;
        // Stops once middleX is within 0.1 of findValue. It breaks early when findValue is not
        // strictly between startX and endX, for example equal to one of them or off the curve.
        // Either way the current midpoint t is returned, so an out-of-range value on entry gives
        // 0.5.
        while (Math.abs(findValue - middleX) > 0.1f) {
            if (findValue < middleX && findValue > startX) {
                // For example, if findValue is below x(0.5) on the first pass, the interval
                // becomes [0, 0.5] and the next probe is t=0.25.
                end = (start + end) / 2;
                endX = middleX;
                middleX = getPoint((start + end) / 2, startPoint, controlPoint1, controlPoint2, endPoint).x;
            } else if (findValue > middleX && findValue < endX) {
                start = (start + end) / 2;
                startX = middleX;
                middleX = getPoint((start + end) / 2, startPoint, controlPoint1, controlPoint2, endPoint).x;
            } else {
                break;
            }
        }
        return (start + end) / 2;
    }
}
