/*
 * Common view of a traffic grid cell: fixed geometry plus a changeable multiplier, four
 * TrafficCellData slots (local, traffic, no-traffic, mock), and a score and vote count.
 * TrafficCellObj implements it with plain fields.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;

/**
 * A traffic grid cell as TrafficCell and TrafficCellObj carry it. Serializable because
 * TrafficDetails serializes its cells.
 */
public interface ITrafficCell extends Serializable {

    double getWeight();

    double getPrecision();

    double getMultiplier();

    void setMultiplier(double m);

    LatLng getBaseCoord();

    double getBearing();

    LatLng getEnterCoord();

    LatLng getExitCoord();

    TrafficCellData getLocalData();

    void setLocalData(TrafficCellData localData);

    TrafficCellData getTrafficData();

    void setTrafficData(TrafficCellData trafficData);

    TrafficCellData getNoTrafficData();

    void setNoTrafficData(TrafficCellData noTrafficData);

    TrafficCellData getMockData();

    void setMockData(TrafficCellData mockData);

    /**
     * Score and votes are boxed Longs, so an implementation can report null when they are unknown.
     */
    Long getScore();

    void setScore(Long score);

    Long getVotes();

    void setVotes(Long votes);
}
