/*
 * Wraps a single PlacesSessionObj, which stays null until setPlacesLog is called.
 */
package com.sellarel.ws.obj.geo;

public class Ws_GoogleTrace {
	private PlacesSessionObj placesLog;

	public PlacesSessionObj getPlacesLog() {
		return placesLog;
	}

	public void setPlacesLog(PlacesSessionObj placesLog) {
		this.placesLog = placesLog;
	}

}
