package com.sellarel.api.obj.geo;

/**
 * One provider answer for a deduplicated origin/destination pair, fanned out by
 * GeoMatrix.updateResult: distance in meters, time and no-traffic time in seconds. The traffic,
 * cache, algorithm and source labels are enum constants that the caller keeps only by name.
 */
public class GeoMatrixItem {

    private Integer dist;
    private Integer time;
    private Integer noTraffic;
    private Enum<?> traffic;
    private Enum<?> cache;
    private Enum<?> algorithm;
    private Enum<?> source;

    public Integer getDist() {
        return dist;
    }

    public Integer getTime() {
        return time;
    }

    public Integer getNoTraffic() {
        return noTraffic;
    }

    public Enum<?> getTraffic() {
        return traffic;
    }

    public Enum<?> getCache() {
        return cache;
    }

    public Enum<?> getAlgorithm() {
        return algorithm;
    }

    public Enum<?> getSource() {
        return source;
    }
}
