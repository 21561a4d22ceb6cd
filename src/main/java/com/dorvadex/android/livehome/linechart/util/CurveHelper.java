/*
 * Computes two curve control points for the segment from a to b, using the previous point l and
 * the next point n. It writes them into control[0] and control[1], so control needs at least two
 * slots.
 */
package com.dorvadex.android.livehome.linechart.util;

import android.graphics.PointF;

public class CurveHelper {
    public static void curve3(PointF a, PointF b, PointF l, PointF n, PointF[] control) {
        PointF la = PointHelper.center(l, a);
        PointF ab = PointHelper.center(a, b);
        PointF bn = PointHelper.center(b, n);

        float d1 = PointHelper.distance(l, a);
        float d2 = PointHelper.distance(a, b);
        float d3 = PointHelper.distance(b, n);

        // Each ratio is one segment length over the sum of two. For example, d1=3 and d2=1 give
        // r1=0.75. Two zero lengths give NaN.
        float r1 = d1 / (d1 + d2);
        float r2 = d2 / (d2 + d3);

        PointF la_ab = PointHelper.percent(la, ab, r1);
        PointF ab_bn = PointHelper.percent(ab, bn, r2);

        control[0] = PointHelper.translate(ab, a.x - la_ab.x, a.y - la_ab.y);
        control[1] = PointHelper.translate(ab, b.x - ab_bn.x, b.y - ab_bn.y);
    }
}
