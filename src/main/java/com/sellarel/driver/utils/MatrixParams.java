/*
 * Plain holder of options for a distance-matrix request, with public fields and no behaviour;
 * callers set the fields directly, and the object does no defaulting or validation.
 */
package com.sellarel.driver.utils;

import com.sellarel.api.redis.entity.GeoApiOrder;

import java.util.Date;
import java.util.List;

public class MatrixParams {
    public boolean       traffic;
    public boolean       avoidHighways;
    public boolean       fetch;
    public GeoApiOrder   fetchProvider;
    public ShareParams   shareParams;

    public Date          date;
    public boolean       oneYearHack;
    public String        formatStr;
    public List<String>  waypoints;

    public String   usedFor;
    public boolean  usedForVerification;
    public boolean  localOnly;
    public String   trafficModel;
    public boolean  noCache;  //disable cache
    public boolean  details;
    public boolean  skipAdjustment;
}
