package com.sellarel.android.driver.alerts;

/**
 * One ETA request of the page: token and job, the destination (coordinates or an address),
 * optional flags, and the driver's position.
 */
public class DirParamObj {
	private final String token;
	private final String jobId;
	private String flags;
	private String address;
	private Double lat;
	private Double lng;
	private final double curLat;
	private final double curLng;

	public DirParamObj(String token, String jobId, double lat, double lng, double curLat, double curLng) {
		this(token, jobId, (String) null, curLat, curLng);
		this.lat = lat;
		this.lng = lng;
	}

	public DirParamObj(String token, String jobId, String flags, double lat, double lng, double curLat, double curLng) {
		this(token, jobId, lat, lng, curLat, curLng);
		this.flags = flags;
	}

	public DirParamObj(String token, String jobId, String address, double curLat, double curLng) {
		this.token = token;
		this.jobId = jobId;
		this.address = address;
		this.curLat = curLat;
		this.curLng = curLng;
	}

	/** "lat,lng" when known, else the address. */
	public String getDestination() {
		return lat != null ? lat + "," + lng : address;
	}

	public String getToken() {
		return token;
	}

	public String getJobId() {
		return jobId;
	}

	public String getFlags() {
		return flags;
	}

	public double getCurLat() {
		return curLat;
	}

	public double getCurLng() {
		return curLng;
	}
}
