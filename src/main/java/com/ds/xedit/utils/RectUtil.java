/*
 * Tests whether a point lies inside a quadrilateral by ray casting: it counts the edges crossed by
 * a horizontal ray running right from the point, and an odd count means inside.
 */
package com.ds.xedit.utils;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class RectUtil {

    /**
     * 判断给定点是否在矩形范围内
     * @param point 给定点
     * @param lt 矩形左上角点
     * @param lb 矩形左下角点
     * @param rt 矩形右上角点
     * @param rb 矩形右下角点
     * @return 给定点是否在矩形范围内
     */
    public static boolean isPointInRect(PointF point, PointF lt, PointF lb, PointF rt, PointF rb) {
        // Corners go in outline order lt, rt, rb, lb, so each neighbour pair, wrapping from lb
        // back to lt, is one edge.
        List<PointF> polygonPoints = new ArrayList<>();
        polygonPoints.add(lt);
        polygonPoints.add(rt);
        polygonPoints.add(rb);
        polygonPoints.add(lb);
        int intersectCount = 0;
        PointF p1, p2;
        for (int i = 0; i < 4; i++) {
            p1 = polygonPoints.get(i);
            p2 = polygonPoints.get((i + 1) % 4);
            // Horizontal edges are skipped, which also keeps the division below from hitting zero.
            if (p1.y == p2.y) continue;
            if (point.y < Math.min(p1.y, p2.y)) continue;
            if (point.y > Math.max(p1.y, p2.y)) continue;
            double x = (double) (point.y - p1.y) * (double) (p2.x - p1.x) / (double) (p2.y - p1.y) + p1.x;
            if (x > point.x) {
                intersectCount ++;
            }
        }
        return (intersectCount % 2 == 1);
    }
}
