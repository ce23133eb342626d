/*
 * Maps each Google Maps web-service endpoint to its base JSON URL, which ends in "?" so query
 * parameters can follow.
 */
package com.sellarel.ws.obj.geo;

public enum ApiType {
	GEOCODER( "https://maps.googleapis.com/maps/api/geocode/json?"),
	PLACES_AUTOCOMPLETE( "https://maps.googleapis.com/maps/api/place/autocomplete/json?"), 
	PLACES_DETAILS( "https://maps.googleapis.com/maps/api/place/details/json?");

	private final String url;

	ApiType( String url ) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
}
