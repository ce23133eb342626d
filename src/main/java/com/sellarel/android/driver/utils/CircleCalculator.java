package com.sellarel.android.driver.utils;

import android.graphics.Point;

import java.util.List;

/**
 * Tells whether a finger stroke is a circle. The ends of the stroke (trim, a fraction of its
 * points at each end) are dropped; around the centre of the rest, the radius must vary little
 * (coefficient of variation at most cvRadius), the stroke must turn between minDegree and
 * maxDegree full turns, and it must pass through all four quadrants.
 */
public class CircleCalculator {

    private final float cvRadius;
    private final double turns;
    private final boolean fullQuadrant;
    private double cvRadiusThreshold = 0.3;
    private double minDegree = 0.5;
    private double maxDegree = 1;

    public CircleCalculator(List<Point> record, float trim) {
        int cut = (int) (record.size() * trim);
        List<Point> points = record.subList(cut, record.size() - cut);
        int n = points.size();
        double cx = 0, cy = 0;
        for (Point p : points) {
            cx += p.x;
            cy += p.y;
        }
        cx /= Math.max(n, 1);
        cy /= Math.max(n, 1);
        double sum = 0, sumSq = 0, angle = 0, last = 0;
        int quadrants = 0;
        for (int i = 0; i < n; i++) {
            double dx = points.get(i).x - cx, dy = points.get(i).y - cy;
            double r = Math.hypot(dx, dy);
            sum += r;
            sumSq += r * r;
            double a = Math.atan2(dy, dx);
            if (i > 0) {
                double d = a - last;
                if (d > Math.PI) d -= 2 * Math.PI;
                if (d < -Math.PI) d += 2 * Math.PI;
                angle += d;
            }
            last = a;
            quadrants |= 1 << ((dx >= 0 ? 0 : 1) + (dy >= 0 ? 0 : 2));
        }
        double mean = n > 0 ? sum / n : 0;
        double sd = n > 0 ? Math.sqrt(Math.max(sumSq / n - mean * mean, 0)) : 0;
        cvRadius = mean > 0 ? (float) (sd / mean) : Float.MAX_VALUE;
        turns = Math.abs(angle) / (2 * Math.PI);
        fullQuadrant = quadrants == 15;
    }

    public CircleCalculator setCvRadius(double cvRadiusThreshold) {
        this.cvRadiusThreshold = cvRadiusThreshold;
        return this;
    }

    public CircleCalculator setDegree(double minDegree, double maxDegree) {
        this.minDegree = minDegree;
        this.maxDegree = maxDegree;
        return this;
    }

    public float getCvRadius() {
        return cvRadius;
    }

    public boolean isInDegree() {
        return turns >= minDegree && turns <= maxDegree;
    }

    public boolean isFullQuadrant() {
        return fullQuadrant;
    }

    public boolean isCircle() {
        return cvRadius <= cvRadiusThreshold && isInDegree() && isFullQuadrant();
    }
}
