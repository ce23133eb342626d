/*
 * Describes one point of a matrix request: an id, free-text location, coordinates and related ids.
 * The string constructor URL-decodes its input, recognises the AS_DIRECTED marker, pure coordinate
 * pairs, or text ending in two comma-separated numbers, and stores the coordinates plus any
 * leading text. Input it cannot parse is kept whole as the location, with lat and lon left at 0.
 * toString prefers the location text and falls back to the coordinates.
 */
package com.sellarel.driver.utils;

import com.sellarel.api.obj.geo.LatLng;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class MatrixReqItem {

    private String id;
    private String location = "";
    private double lat;
    private double lon;

/// Related fields 
    private String jobId;
    private String carId;

    private boolean shareRide;
    private String doAddr;

    private GeocodeSource     geocodeSource;
    private Long              latestDtm;

    private String osmPlaceId;
    private String gPlaceId;
    /**
     * Matches two signed decimals separated by a space or comma, with optional surrounding
     * whitespace and an optional ",0.0,0.0" suffix. Examples are "40.7,-73.9", "40.7 -73.9" and
     * "40.7,-73.9,0.0,0.0".
     */
    private static Pattern locationMatcher = Pattern.compile("^\\s*(\\-?\\d+(\\.\\d+)?)\\s*(\\ |,)\\s*(\\-?\\d+(\\.\\d+)?)\\s*(\\,0\\.0\\,0\\.0)?$");

    private boolean asDirected;

    public MatrixReqItem() {

    }

    /**
     * A null location leaves the defaults: location "" and lat and lon 0. A failed URL decode
     * keeps the raw string.
     */
    public MatrixReqItem(String id, String location) {
        this.id = id;
        if (location != null) {
            try {
                location = URLDecoder.decode(location, "UTF-8");
            } catch (Throwable ignore) {

            }

            String[] parts = null;
            // This branch leaves parts null, so the marker text itself becomes the location
            // through the final else.
            if ("AS_DIRECTED".equalsIgnoreCase(location)) {
                asDirected = true;
            } else if (locationMatcher.matcher(location).matches()) {
                // Removes the 8-character ",0.0,0.0" suffix, so only the two real numbers remain
                // for splitting.
                if (location.endsWith(",0.0,0.0"))
                    location = location.substring(0, location.length() - 8);
                if (location.contains(",")) {
                    parts = location.split("\\s*,\\s*");
                } else {
                    parts = location.trim().split(" ");
                }
            } else if (location.contains(",")) {
                parts = location.split("\\s*,\\s*");
            }
            if (parts != null) {
                try {
                    String latStr = parts[parts.length - 2].trim();
                    String lonStr = parts[parts.length - 1].trim();
                    // A literal "null" in either part leaves lat and lon at 0, but the leading
                    // text is still cut out below.
                    if (!latStr.equalsIgnoreCase("null") && !lonStr.equalsIgnoreCase("null")) {
                        double lat = Double.parseDouble(latStr);
                        double lon = Double.parseDouble(lonStr);
                        // The thrown exception is caught below, so out-of-range input keeps the
                        // whole decoded string as the location and leaves the coordinates at 0.
                        if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
                            throw new Exception("Out of bounds, not valid coordinates");
                        }
                        this.lat = lat;
                        this.lon = lon;
                    }
                    // The text before the coordinates is kept as the location. For "Main
                    // St, 40.7, -73.9" the text before the second-to-last comma gives "Main St". With exactly two
                    // parts the location stays "", and toString falls back to the coordinates.
                    if (parts.length > 2) {
                        int cut = location.lastIndexOf(',', location.lastIndexOf(',') - 1);
                        String loc = location.substring(0, cut).replaceFirst("\\s+$", "");
                        setLocation(loc);
                    }
                } catch (Exception e) {
                    setLocation(location);
                }
            } else {
                setLocation(location);
            }
        }
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    /**
     * A blank or null location becomes "lat,lon" only when both coordinates are nonzero. For
     * example, 40.7 and -73.9 give "40.7,-73.9". With a zero coordinate, null changes nothing and
     * blank text is stored as is.
     */
    public void setLocation(String location) {
        if (lat != 0 && lon != 0 && (location == null || location.trim().length() == 0)) {
            setLocationGps();
        } else if (location != null) {
            this.location = location;
        }
    }

    private void setLocationGps() {
        location = lat + "," + lon;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public GeocodeSource getGeocodeSource() {
        return geocodeSource;
    }

    public void setGeocodeSource(GeocodeSource geocodeSource) {
        this.geocodeSource = geocodeSource;
    }

    public LatLng toLatLng() {
        return new LatLng(lat, lon);
    }

    public String getOsmPlaceId() {
        return osmPlaceId;
    }

    public void setOsmPlaceId(String osmPlaceId) {
        this.osmPlaceId = osmPlaceId;
    }

    public String getgPlaceId() {
        return gPlaceId;
    }

    public void setgPlaceId(String gPlaceId) {
        this.gPlaceId = gPlaceId;
    }
    
    /**
     * An empty location, such as one left by a bare coordinate pair, falls back to the LatLng
     * text.
     */
    @Override
    public String toString() {
        if (location == null || location.length() == 0) {
            return toLatLng().toString();
        }
        return location;
    }

    public Long getLatestDtm() {
        return latestDtm;
    }

    public void setLatestDtm(Long latestDtm) {
        this.latestDtm = latestDtm;
    }

    public boolean isShareRide() {
        return shareRide;
    }

    public void setShareRide(boolean shareRide) {
        this.shareRide = shareRide;
    }

    public String getDoAddr() {
        return doAddr;
    }

    public void setDoAddr(String doAddr) {
        this.doAddr = doAddr;
    }

    public boolean isAsDirected() {
        return asDirected;
    }

    public void setAsDirected(boolean asDirected) {
        this.asDirected = asDirected;
    }
}
