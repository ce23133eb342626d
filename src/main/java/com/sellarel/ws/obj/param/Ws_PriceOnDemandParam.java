/*
 * Extends Ws_Base with an on-demand price for a job. It holds the jobId as a string, the price,
 * its Timestamp, deviceId, compId and appVersion.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;

import java.sql.Timestamp;

public class Ws_PriceOnDemandParam extends Ws_Base {

	
	private String jobId;
	private double onDemandPrice;
	private Timestamp priceDTM;
	private String deviceId;
	private String compId;
	private String appVersion;

	
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public double getOnDemandPrice() {
		return onDemandPrice;
	}
	public void setOnDemandPrice(double onDemandPrice) {
		this.onDemandPrice = onDemandPrice;
	}
	
	/**
	 * getTimestamp/setTimestamp and getPriceDTM/setPriceDTM are two accessor pairs over the same
	 * priceDTM field. A value written through either pair is read back by both.
	 */
	public Timestamp getTimestamp() {
		return priceDTM;
	}
	public void setTimestamp(Timestamp timestap) {
		this.priceDTM = timestap;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public Timestamp getPriceDTM() {
		return priceDTM;
	}
	public void setPriceDTM(Timestamp priceDTM) {
		this.priceDTM = priceDTM;
	}
}
