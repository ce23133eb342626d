/*
 * Carries one route's data: leg, turn and sharp-turn counts, duration and distance, points and
 * waypoints both as lists and as encoded strings, south-west and north-east corners, and traffic
 * details. It is a plain serializable holder with getters and setters only.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;
import java.util.List;

public class Route implements Serializable {
	private static final long serialVersionUID = -3461757991519472358L;
	private Integer legs;
	private Integer turns;
	/**
	 * Duration and distance are primitive, so unset values read as 0, while legs, turns and
	 * sharpTurns stay null until set.
	 */
	private int duration;
	private int distance;
	/**
	 * Nothing links the encoded strings to the point lists; setting one never updates the other,
	 * so callers must keep both in step.
	 */
	private String pointsEncoded;
    private List<LatLng> points;
    private List<LatLng> waypoints;
	private String waypointsEncoded;
	/**
	 * The corners are stored as given, with no check that SW lies south-west of NE.
	 */
	private LatLng boundsSW;
	private LatLng boundsNE;
	
	private TrafficDetails details;
	private Integer sharpTurns;
	
	public Integer getLegs() {
		return legs;
	}

	public void setLegs(Integer legs) {
		this.legs = legs;
	}

	public Integer getTurns() {
		return turns;
	}

	public void setTurns(Integer turns) {
		this.turns = turns;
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

	public String getPointsEncoded() {
		return pointsEncoded;
	}

	public void setPointsEncoded(String pointsEncoded) {
		this.pointsEncoded = pointsEncoded;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getWaypoints() {
		return waypoints;
	}

	public void setWaypoints(List<LatLng> waypoints) {
		this.waypoints = waypoints;
	}

	public String getWaypointsEncoded() {
		return waypointsEncoded;
	}

	public void setWaypointsEncoded(String waypointsEncoded) {
		this.waypointsEncoded = waypointsEncoded;
	}

	public LatLng getBoundsSW() {
		return boundsSW;
	}

	public void setBoundsSW(LatLng boundsSW) {
		this.boundsSW = boundsSW;
	}

	public LatLng getBoundsNE() {
		return boundsNE;
	}

	public void setBoundsNE(LatLng boundsNE) {
		this.boundsNE = boundsNE;
	}

	public TrafficDetails getDetails() {
		return details;
	}

	public void setDetails(TrafficDetails details) {
		this.details = details;
	}

	public Integer getSharpTurns() {
		return sharpTurns;
	}

	public void setSharpTurns(Integer sharpTurns) {
		this.sharpTurns = sharpTurns;
	}

}
