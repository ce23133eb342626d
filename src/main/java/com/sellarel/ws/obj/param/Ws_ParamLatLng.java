/*
 * A search point and radius in miles, set once in the constructor; no code here reads them back.
 */
package com.sellarel.ws.obj.param;

/**
 * Point and radius (miles) of a Ws_ParamCarAvailability.
 */
public class Ws_ParamLatLng {
	private double latitude;
	private double longitude;
	private double radiusMiles;

	public Ws_ParamLatLng(double latitude, double longitude, double radiusMiles) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radiusMiles = radiusMiles;
	}
}
