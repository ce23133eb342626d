/*
 * Holds a JSONArray response together with a GeoApiPrefs value in one mutable object, storing both
 * references as given and returning them unchanged.
 */
package com.sellarel.android.driver;

import com.sellarel.api.redis.entity.GeoApiPrefs;

import org.json.JSONArray;

public class GeoJsonHolder {
	private JSONArray response;
	private GeoApiPrefs api;

	public GeoJsonHolder(JSONArray response, GeoApiPrefs api) {
		this.response = response;
		this.api = api;
	}

	public JSONArray getResponse() {
		return response;
	}

	public void setResponse(JSONArray response) {
		this.response = response;
	}

	public GeoApiPrefs getApi() {
		return api;
	}

	public void setApi(GeoApiPrefs api) {
		this.api = api;
	}

}
