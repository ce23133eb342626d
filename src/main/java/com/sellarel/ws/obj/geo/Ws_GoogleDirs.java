/*
 * Describes one route: its points both as Ws_LatLng objects and as encoded strings, an int
 * duration and distance, and start and end locations. The two lists start empty, and their getters
 * return the live lists. The two locations stay null until set.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_LatLng;

import java.util.ArrayList;
import java.util.List;

public class Ws_GoogleDirs {
	private List<Ws_LatLng> 			route = new ArrayList<>();
	private List<String>				routeEncoded = new ArrayList<>();
	/**
	 * Plain ints default to 0, so an unset duration or distance cannot be told apart from a real
	 * zero.
	 */
	private int 						duration;
	private int 						distance;
	private Ws_LatLng					startLocation;
	private Ws_LatLng					endLocation;

	public List<Ws_LatLng> getRoute() {
		return route;
	}
	public void setRoute(List<Ws_LatLng> route) {
		this.route = route;
	}
	public List<String> getRouteEncoded() {
		return routeEncoded;
	}
	public void setRouteEncoded(List<String> routeEncoded) {
		this.routeEncoded = routeEncoded;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public Ws_LatLng getStartLocation() {
		return startLocation;
	}
	public void setStartLocation(Ws_LatLng startLocation) {
		this.startLocation = startLocation;
	}
	public Ws_LatLng getEndLocation() {
		return endLocation;
	}
	public void setEndLocation(Ws_LatLng endLocation) {
		this.endLocation = endLocation;
	}

}
