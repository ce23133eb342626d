/*
 * Holds a latitude and longitude as nullable Doubles with value equality, a "lat,lon" text form,
 * and parsing from that text.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;
import java.util.Objects;

public class LatLng implements Serializable {
	private static final long serialVersionUID = 8098894274638095879L;
	private Double lat;
	private Double lon;
	
	public LatLng() {}
	
	public LatLng(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}
	
	@Override 
	public String toString() {
		// Gives an empty string when either part is null; (1.5, 2.0) prints "1.5,2.0".
		return ((lat != null && lon != null) ? lat + "," + lon : ""); 
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		else if(obj instanceof LatLng) {
			LatLng latlng = (LatLng) obj;
			// Objects.equals on Double means 0.0 and -0.0 differ here, while isSameLatLng treats
			// them as equal.
			return (Objects.equals(latlng.lat, this.lat) && Objects.equals(latlng.lon, this.lon));
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(lat, lon);
	}

	/**
	 * Accepts "lat,lon" with optional spaces around the comma, such as "40.1 , -73.5"; returns
	 * null for a wrong part count, non-numeric parts, or when either value is exactly zero.
	 */
	public static LatLng parseCoord(String str) {
		String[] sArr = str.split("\\s*,\\s*"); 
		if(sArr.length != 2) return null; 
		
		double lat, lon; 
		try { 
			lat = Double.parseDouble(sArr[0]);
			lon = Double.parseDouble(sArr[1]);
			if(lat != 0 && lon != 0)
				return new LatLng(lat, lon);
		} catch(NumberFormatException e) { /* NOP */ }					
		
		return null;
	}
	
	/**
	 * Unlike equals, two nulls do not match here: any null gives false, and values are compared as
	 * primitives.
	 */
	public boolean isSameLatLng(LatLng latlng) {
		if(latlng == null || lat == null || latlng.lat == null || lon == null || latlng.lon == null ||
				lat.doubleValue() != latlng.lat.doubleValue() || lon.doubleValue() != latlng.lon.doubleValue()) {
			return false; 
		}
		return true; 
	}

}
