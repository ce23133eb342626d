/*
 * Carries one message for a driver together with the ids it is tied to: device, job, customer,
 * company, car and affBlngId. All values come in through the constructor and stay changeable
 * through the setters.
 */
package com.sellarel.ws.obj.param;

public class Ws_SendMsgToDriverParam {

	private String compId;
	private String deviceId;
	private int jobId;
    private String carId;
	private int custId;
	private String msg;
	private int affBlngId;

	/**
	 * The parameter order differs from the field order: compId comes after custId, and carId after
	 * affBlngId. With three ints and four Strings, a swapped positional argument compiles without
	 * error.
	 */
	public Ws_SendMsgToDriverParam(final String deviceId, final int jobId, final int custId, final String compId, final int affBlngId, final String carId, final String msg) {
		this.deviceId = deviceId;
		this.jobId = jobId;
		this.custId = custId;
		this.compId = compId;
		this.affBlngId = affBlngId;
		this.carId = carId;
		this.msg = msg;
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public int getCustId() {
		return custId;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}
	
	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getAffBlngId() {
		return affBlngId;
	}

	public void setAffBlngId(int affBlngId) {
		this.affBlngId = affBlngId;
	}
	
}
