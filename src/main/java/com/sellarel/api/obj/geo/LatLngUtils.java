/*
 * Thins a coordinate list to about count points, keeping the first and last points and every
 * interval-th point between them.
 */
package com.sellarel.api.obj.geo;

import java.util.ArrayList;
import java.util.List;

public class LatLngUtils {
    public static List<LatLng> getSmallerListByCount(List<LatLng> gpsLog, int count) {
        // Null, lists of two or fewer points, and lists no longer than count come back as the same
        // instance, not a copy.
        if (gpsLog == null || gpsLog.size() <= count || gpsLog.size() <= 2) {
            return gpsLog;
        }
        List<LatLng> result = new ArrayList<>();
        result.add(gpsLog.get(0));
        // With 12 points and count 5, interval is ceil(10/3)=4, keeping inner indexes 1, 5 and 9,
        // so five points in all.
        int interval = (int) Math.ceil((gpsLog.size() - 2) * 1d / (count - 2));
        for (int i = 0; i < gpsLog.size() - 2; i += interval) {
            result.add(gpsLog.get(i + 1));
        }
        result.add(gpsLog.get(gpsLog.size() - 1));
        return result;
    }

}
