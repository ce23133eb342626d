/*
 * Describes one origin-to-destination cell of a matrix result: ids, time, distance, coordinates,
 * locations, and traffic and cache metadata. The two-item constructor copies coordinates,
 * locations and ids from request items. setTimeSeconds and setDist_meters derive the minute and
 * mile fields, so the order of setter calls decides which value stays. toOrigin and toDest rebuild
 * request items from the stored coordinates.
 */
package com.sellarel.driver.utils;

import com.sellarel.api.obj.geo.LatLng;
import com.sellarel.api.obj.geo.TrafficDetails;

import java.util.List;

public class MatrixResItem {
    private String  id;
    /**
     * In minutes when derived by setTimeSeconds; -1 marks a negative duration.
     */
    private Integer time;
    private Integer timeSeconds;
    /**
     * In miles when derived from dist_meters; -1 marks a negative distance.
     */
    private Double  dist;
    private Integer dist_meters;
    private String  status;
    private String  carId;
    private String  jobId;
    @Deprecated
    private String  source;
    private String  flags;
    private int[]   brackets;
    private Double  lat1;
    private Double  lon1;
    private Double  lat2;
    private Double  lon2;
    private String  location1;
    private String  location2;
    private Integer itemsCached;
    private String  etaDisplayStr;
    private Integer timeNoTraffic;
    private Integer extraTime;
    private TrafficDetails trafficDetails;
    private Long    dtm;
    private Double  adjFactor;
    private String  src;
    private String  algorithm;
    private String  cache;
    private String  traffic;
    private String shareType;

    private List<Integer> waypointEta;
    private String heartBeat;

    public MatrixResItem(){}

    /**
     *
     * @param o - origin location
     * @param d - destination location
     *
     *
     */

    public MatrixResItem(MatrixReqItem o, MatrixReqItem d) {
        this();

        // Coordinates and locations are copied only when both items are present. The primitive
        // doubles box into the Double fields.
        if (o != null && d != null) {
            setLat1 ( o.getLat() );
            setLon1 ( o.getLon() );
            setLat2 ( d.getLat() );
            setLon2 ( d.getLon() );
            setLocation1 ( o.getLocation() );
            setLocation2 ( d.getLocation() );
        }
        // The destination takes precedence. When it carries a jobId, that jobId and its non-blank
        // id are used, and the origin's carId is never read. Otherwise the origin's carId and
        // non-blank id are used.
        if (d != null && d.getJobId() != null) {
            setJobId ( d.getJobId() );
            if (d.getId() != null && d.getId().trim().length() > 0) {
                setId ( d.getId() );
            }
        } else
        if (o != null && o.getCarId() != null) {
            setCarId ( o.getCarId() );
            if (o.getId() != null && o.getId().trim().length() > 0) {
                setId ( o.getId() );
            }
        }
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public Integer getDist_meters() {
        return dist_meters;
    }

    /**
     * Miles are derived only while dist is still null. An explicit setDist called first is kept,
     * and setting meters a second time does not update dist. For example, 3218.688 meters gives
     * 2.0 miles, and a negative value gives -1. A null value leaves dist unchanged.
     */
    public void setDist_meters(Integer dist_meters) {
        this.dist_meters = dist_meters;
        if (this.dist == null && dist_meters != null) {
            if (dist_meters < 0)
                dist = -1d;
            else
                dist = (double) dist_meters / 1609.344d;  //One mile has 1,609.344 meters.
        }
    }

    public Double getDist() {
        return dist;
    }

    public void setDist(Double dist) {
        this.dist = dist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    @Deprecated
    public String getSource() {
        return source;
    }

    @Deprecated
    public void setSource(String source) {
        this.source = source;
    }

    public int[] getBrackets() {
        return brackets;
    }

    public void setBrackets(int[] brackets) {
        this.brackets = brackets;
    }

    public Integer getTimeSeconds() {
        return timeSeconds;
    }

    /**
     * Minutes round half up: 90 seconds gives 2 and 89 gives 1. A null value also clears time, and
     * a later setTime overrides the derived value.
     */
    public void setTimeSeconds(Integer timeSeconds) {
        this.timeSeconds = timeSeconds;

        //Always calculate time from timeSeconds if it's set.
        if (timeSeconds != null) {
            if (timeSeconds < 0) {
                // The nested assignment sets time to -1 and normalises timeSeconds to -60, so the
                // two fields stay consistent.
                this.timeSeconds = 60 * (time = -1);
            }
            else
                time = (int) Math.round(((double) timeSeconds / (double) 60));
        }
        else {
            time = null;
        }
    }

    public Double getLat1() {
        return lat1;
    }

    public void setLat1(Double lat1) {
        this.lat1 = lat1;
    }

    public Double getLon1() {
        return lon1;
    }

    public void setLon1(Double lon1) {
        this.lon1 = lon1;
    }

    public Double getLat2() {
        return lat2;
    }

    public void setLat2(Double lat2) {
        this.lat2 = lat2;
    }

    public Double getLon2() {
        return lon2;
    }

    public void setLon2(Double lon2) {
        this.lon2 = lon2;
    }

    /**
     * Replaces all four coordinates at once and leaves location1 and location2 untouched.
     */
    public void setCoords (Double lat1, Double lon1, Double lat2, Double lon2) {
        this.lat1 = lat1;
        this.lon1 = lon1;
        this.lat2 = lat2;
        this.lon2 = lon2;
    }

    public String getLocation1() {
        return location1;
    }

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public String getLocation2() {
        return location2;
    }

    public void setLocation2(String location2) {
        this.location2 = location2;
    }

    public Integer getItemsCached() {
        return itemsCached;
    }

    public void setItemsCached(Integer itemsCached) {
        this.itemsCached = itemsCached;
    }

    public LatLng toCoord1() {
        return new LatLng(lat1, lon1);
    }

    public LatLng toCoord2() {
        return new LatLng(lat2, lon2);
    }

    public String getEtaDisplayStr() {
        return etaDisplayStr;
    }

    public void setEtaDisplayStr(String etaDisplayStr) {
        this.etaDisplayStr = etaDisplayStr;
    }

    public Integer getTimeNoTraffic() {
        return timeNoTraffic;
    }

    public void setTimeNoTraffic(Integer timeNoTraffic) {
        this.timeNoTraffic = timeNoTraffic;
    }

    public TrafficDetails getTrafficDetails() {
        return trafficDetails;
    }

    public void setTrafficDetails(TrafficDetails trafficDetails) {
        this.trafficDetails = trafficDetails;
    }

    public Long getDtm() {
        return dtm;
    }

    public void setDtm(Long dtm) {
        this.dtm = dtm;
    }

    public Double getAdjFactor() {
        return adjFactor;
    }

    public void setAdjFactor(Double adjFactor) {
        this.adjFactor = adjFactor;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    /**
     * The new item takes carId as its id, not as its carId, and the coordinate text goes through
     * the MatrixReqItem parser. Text it reads as two numbers restores lat and lon; any other text
     * becomes the location.
     */
    public MatrixReqItem toOrigin() {
        return new MatrixReqItem(this.carId, this.toCoord1().toString());
    }

    /**
     * Same as toOrigin, but for the destination side: jobId becomes the id, and the new item's
     * jobId field stays unset.
     */
    public MatrixReqItem toDest() {
        return new MatrixReqItem(this.jobId, this.toCoord2().toString());
    }

    public List<Integer> getWaypointEta() {
        return waypointEta;
    }

    public void setWaypointEta(List<Integer> waypointEta) {
        this.waypointEta = waypointEta;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public Integer getExtraTime() {
        return extraTime;
    }

    public void setExtraTime(Integer extraTime) {
        this.extraTime = extraTime;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(String heartBeat) {
        this.heartBeat = heartBeat;
    }
}
