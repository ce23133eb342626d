/*
 * Converts coordinate lists to and from the encoded polyline text format. Each point becomes
 * latitude and longitude deltas from the previous point, scaled by 1E5 and rounded, written as
 * sign-folded numbers in 5-bit chunks offset into printable characters. decode reverses each step
 * and rounds back to five decimals.
 */
package com.sellarel.api.obj.geo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PolylineEncoder {

    private static StringBuffer encodeSignedNumber(int num) {
        // The left shift frees the low bit for the sign and inverting negatives sets it: 3 becomes
        // 6, -3 becomes ~(-6) = 5.
        int sgn_num = num << 1;
        if (num < 0) {
            sgn_num = ~(sgn_num);
        }
        return encodeNumber(sgn_num);
    }

    private static StringBuffer encodeNumber(int num) {
        StringBuffer encodeString = new StringBuffer();
        // Emits the low 5 bits first, setting 0x20 on every chunk but the last as a continuation
        // flag, and adds 63 to reach printable characters; 6 fits one chunk and becomes char 69,
        // 'E'.
        while (num >= 0x20) {
            int nextValue = (0x20 | (num & 0x1f)) + 63;
            encodeString.append((char) (nextValue));
            num >>= 5;
        }
        num += 63;
        encodeString.append((char) (num));
        return encodeString;
    }

    public static String encode(Collection<LatLng> polyline) {
        StringBuffer encodedPoints = new StringBuffer();
        // Deltas start from zero, so the first point is written in absolute terms.
        int prev_lat = 0, prev_lng = 0;
        for (LatLng point : polyline) {
            // Rounds to the nearest unit, keeping 5 decimals; 40.123456
            // becomes 4012346.
            int lat = (int) Math.round(point.getLat() * 1E5);
            int lng = (int) Math.round(point.getLon() * 1E5);
            encodedPoints.append(encodeSignedNumber(lat - prev_lat));
            encodedPoints.append(encodeSignedNumber(lng - prev_lng));
            prev_lat = lat;
            prev_lng = lng;
        }
        return encodedPoints.toString();
    }

    public static List<LatLng> decode(final String encodedPath) {
        final int len = encodedPath.length();
        final List<LatLng> path = new ArrayList<LatLng>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int result = 0;
            int shift = 0;
            int bWithoutOffset;
            do {
                // Reads chunks until one lacks the 0x20 flag; a cut-off string makes charAt throw
                // StringIndexOutOfBoundsException.
                bWithoutOffset = encodedPath.charAt(index++) - 63;
                result |= (bWithoutOffset & 0x1f) << shift;
                shift += 5;
            } while (bWithoutOffset >= 0x20);

            int diff;
            // An odd value was negative before encoding, so inverting the shifted value restores
            // it: 5 gives ~2 = -3.
            if ((result & 1) != 0) {
                diff = ~(result >> 1);
            } else {
                diff = (result >> 1);
            }
            lat += diff;

            shift = 0;
            result = 0;
            do {
                bWithoutOffset = encodedPath.charAt(index++) - 63;
                result |= (bWithoutOffset & 0x1f) << shift;
                shift += 5;
            } while (bWithoutOffset >= 0x20);

            if ((result & 1) != 0) {
                diff = ~(result >> 1);
            } else {
                diff = (result >> 1);
            }
            lng += diff;

            // lat and lng are running sums of deltas in 1E5 units; dividing and rounding restores
            // five decimals.
            path.add(new LatLng(round(lat / 1E5, 5), round(lng / 1E5, 5)));
        }

        return path;
    }
    
    /**
     * new BigDecimal(double) keeps the double's exact binary value, so half-up rounding applies to
     * that value, not to its printed decimal form.
     */
    public static double round(double unrounded, int precision) {
        BigDecimal bd = new BigDecimal(unrounded);
        BigDecimal rounded = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return rounded.doubleValue();
    }
}
