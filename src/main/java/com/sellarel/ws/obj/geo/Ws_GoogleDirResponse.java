/*
 * Holds one directions response: a list of Ws_GoogleDirs routes, an overview polyline string and a
 * list of Ws_LatLng bounds.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_LatLng;

import java.util.ArrayList;
import java.util.List;

public class Ws_GoogleDirResponse {
	/**
	 * Both lists start empty, and their getters return the field itself, so callers can add
	 * entries directly.
	 */
	private List<Ws_GoogleDirs> 			routes = new ArrayList<>();
	private String 							overviewPolyline;
	private List<Ws_LatLng>					bounds = new ArrayList<>();		

	public List<Ws_GoogleDirs> getRoutes() {
		return routes;
	}
	public void setRoutes(List<Ws_GoogleDirs> routes) {
		this.routes = routes;
	}
	public String getOverviewPolyline() {
		return overviewPolyline;
	}
	public void setOverviewPolyline(String overviewPolyline) {
		this.overviewPolyline = overviewPolyline;
	}
	public List<Ws_LatLng> getBounds() {
		return bounds;
	}
	public void setBounds(List<Ws_LatLng> bounds) {
		this.bounds = bounds;
	}

}
