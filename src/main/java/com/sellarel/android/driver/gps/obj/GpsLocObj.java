/*
 * Room entity for one stored location fix, with one column per field. Room builds rows through the
 * no-argument constructor and the setters, because both other constructors carry @Ignore. The
 * Location constructor copies a live fix and derives the text time stamp from the same
 * milliseconds it stores in timeMs. The full constructor restores every column as given, including
 * id and the upload flag.
 */
package com.sellarel.android.driver.gps.obj;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * One stored fix, a row of LOCATION_POINT. GpsLocListObj writes it to the server as JSON.
 */
@Entity(tableName = "LOCATION_POINT")
public class GpsLocObj {
    /**
     * The default is a random UUID, so objects built by the no-argument or Location constructor
     * each get their own primary key without a database sequence.
     */
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();
    @ColumnInfo(name = "ACCURACY")
    private Double accuracy;
    @ColumnInfo(name = "LATITUDE")
    private Double latitude;
    @ColumnInfo(name = "LONGITUDE")
    private Double longitude;
    @ColumnInfo(name = "ALTITUDE")
    private Double altitude;
    @ColumnInfo(name = "SPEED")
    private Double speed;
    @ColumnInfo(name = "BEARING")
    private Double bearing;
    @ColumnInfo(name = "PROVIDER")
    private String provider;
    @ColumnInfo(name = "GMTTIMESTAMP")
    private String timeStamp;
    /**
     * Starts false in both the no-argument and Location constructors. Only the full constructor or
     * setIsUploaded sets it.
     */
    @ColumnInfo(name = "is_uploaded")
    private boolean isUploaded;
    @ColumnInfo(name = "TIME_MS")
    private long timeMs;

    public GpsLocObj() {
    }

    // The time stamp is the fix time in UTC as yyyyMMddHHmmss.
    @Ignore
    public GpsLocObj(Location loc) {
        // A fresh formatter is made per call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Without UTC the string would follow the device zone. For example, timeMs 0 formats as
        // 19700101000000.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Location reports accuracy, speed and bearing as float. The casts widen them to fit the
        // Double columns.
        accuracy = (double) loc.getAccuracy();
        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
        altitude = loc.getAltitude();
        speed = (double) loc.getSpeed();
        bearing = (double) loc.getBearing();
        provider = loc.getProvider();
        timeMs = loc.getTime();
        // Formatting the same timeMs value keeps the two time columns in agreement when the object
        // is created.
        timeStamp = formatter.format(timeMs);
    }

    /**
     * Nothing is derived here: timeStamp and timeMs are stored as passed, so a caller can give
     * values that disagree.
     */
    @Ignore
    public GpsLocObj(@NonNull String id, Double accuracy, Double latitude, Double longitude, Double altitude, Double speed,
                     Double bearing, String provider, String timeStamp, boolean isUploaded, long timeMs) {
        this.id = id;
        this.accuracy = accuracy;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.provider = provider;
        this.timeStamp = timeStamp;
        this.isUploaded = isUploaded;
        this.timeMs = timeMs;
    }

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public Double getAccuracy() { return accuracy; }
    public void setAccuracy(Double accuracy) { this.accuracy = accuracy; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public Double getAltitude() { return altitude; }
    public void setAltitude(Double altitude) { this.altitude = altitude; }
    public Double getSpeed() { return speed; }
    public void setSpeed(Double speed) { this.speed = speed; }
    public Double getBearing() { return bearing; }
    public void setBearing(Double bearing) { this.bearing = bearing; }
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
    public boolean getIsUploaded() { return isUploaded; }
    public void setIsUploaded(boolean isUploaded) { this.isUploaded = isUploaded; }
    public long getTimeMs() { return timeMs; }
    public void setTimeMs(long timeMs) { this.timeMs = timeMs; }
}
