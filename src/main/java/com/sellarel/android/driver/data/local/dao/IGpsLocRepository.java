/*
 * Declares repository operations over stored locations: inserting an Android Location, reading all
 * records or the latest one, observing a count as a Flowable, and deleting or updating records,
 * with some calls reporting through GpsLocRepository's listener type.
 */
package com.sellarel.android.driver.data.local.dao;

import android.location.Location;

import com.sellarel.android.driver.gps.obj.GpsLocObj;

import io.reactivex.Flowable;

import java.util.List;

public interface IGpsLocRepository {

    void clearDisposable();

    List<GpsLocObj> getAllGpsObj();

    void deleteAll();

    void deleteExpiredRecords(GpsLocRepository.GpsLocRepoListener listener, long expiredTime);

    void deleteOneItem(String id, GpsLocRepository.GpsLocRepoListener listener);

    void updateOrRemove(List<GpsLocObj> list);

    void insertGpsLoc(Location location, Runnable runnable, GpsLocRepository.GpsLocRepoListener listener);

    Flowable<Integer> getGpsCount();

    GpsLocObj getLatestLocationByTimeStamp();
}
