package com.sellarel.ws.obj.displine;

/**
 * Who a dispatch-line request is for: an employee on a line, or a company's car.
 */
public class Ws_DispAuthParam {
	private int empId;
	private String deviceId;
	private int lineId;
	private String compName;
	private String carId;

	public Ws_DispAuthParam(int empId, String deviceId, int lineId) {
		this.empId = empId;
		this.deviceId = deviceId;
		this.lineId = lineId;
	}

	public Ws_DispAuthParam(String deviceId, String compName, String carId) {
		this.deviceId = deviceId;
		this.compName = compName;
		this.carId = carId;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}
}
