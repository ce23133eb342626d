/*
 * Carries a car availability search and extends Ws_Base. It holds a centre point and radius
 * wrapped in a Ws_ParamLatLng, a carClass, a maxCars count, and isCarmel, extraInfo and tlcMode
 * options. The seven-argument constructor forwards to the eight-argument one with tlcMode null, so
 * both build the object the same way.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ParamCarAvailability extends Ws_Base {
	

	private Ws_ParamLatLng paramlatlng;
	private int maxCars;
	private String carClass;
	private boolean isCarmel;
	private boolean extraInfo;
	private String tlcMode;

	
	
	
	public Ws_ParamCarAvailability(double latitude, double longitude, double radiusMiles, String carClass, int maxCars, boolean isCarmel, boolean extraInfo) {
		this( latitude,  longitude,  radiusMiles, carClass, maxCars, isCarmel,  extraInfo, null);
		
	}
	
	
	public Ws_ParamCarAvailability(double latitude, double longitude, double radiusMiles, String carClass, int maxCars, boolean isCarmel, boolean extraInfo, String tlcMode) {
		super();
		
		// Latitude, longitude and radiusMiles are not kept as separate fields. They exist only
		// inside this new Ws_ParamLatLng, and setParamlatlng replaces that whole object.
		this.paramlatlng = new Ws_ParamLatLng( latitude,  longitude,  radiusMiles);
		this.carClass = carClass;
		this.maxCars = maxCars;
		this.isCarmel = isCarmel;

		this.extraInfo = extraInfo;
		this.tlcMode = tlcMode;
		
	}
	
	

	public Ws_ParamLatLng getParamlatlng() {
		return paramlatlng;
	}
	public void setParamlatlng(Ws_ParamLatLng paramlatlng) {
		this.paramlatlng = paramlatlng;
	}
	public int getMaxCars() {
		return maxCars;
	}
	public void setMaxCars(int maxCars) {
		this.maxCars = maxCars;
	}
	public String getCarClass() {
		return carClass;
	}
	public void setCarClass(String carClass) {
		this.carClass = carClass;
	}
	/**
	 * The accessors follow JavaBean boolean naming, so isCarmel and setCarmel form the pair for
	 * the isCarmel field.
	 */
	public boolean isCarmel() {
		return isCarmel;
	}
	public void setCarmel(boolean isCarmel) {
		this.isCarmel = isCarmel;
	}


	public boolean isExtraInfo() {
		return extraInfo;
	}


	public void setExtraInfo(boolean extraInfo) {
		this.extraInfo = extraInfo;
	}


	public String getTlcMode() {
		return tlcMode;
	}


	public void setTlcMode(String tlcMode) {
		this.tlcMode = tlcMode;
	}
}
