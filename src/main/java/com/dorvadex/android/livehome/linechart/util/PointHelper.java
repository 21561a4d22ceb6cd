package com.dorvadex.android.livehome.linechart.util;

import android.graphics.PointF;

/**
 * Plane geometry on points, for the curve helpers.
 */
public class PointHelper {

    /** 两点的中点 */
    public static PointF center(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    /** 两点之间的距离 */
    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /** The point at ratio r on the way from a to b (0 gives a, 1 gives b). */
    public static PointF percent(PointF a, PointF b, float r) {
        return new PointF(a.x + (b.x - a.x) * r, a.y + (b.y - a.y) * r);
    }

    /** A new point moved by dx, dy from p. */
    public static PointF translate(PointF p, float dx, float dy) {
        return new PointF(p.x + dx, p.y + dy);
    }
}
