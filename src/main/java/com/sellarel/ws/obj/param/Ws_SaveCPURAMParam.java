/*
 * Holds one CPU and memory sample: minimum, maximum and average CPU, memory in use and its
 * percentage, and the time it was taken. The constructor fills every field at once, and each field
 * can also be changed later through its setter.
 */
package com.sellarel.ws.obj.param;

import java.util.Date;

public class Ws_SaveCPURAMParam {

	private double						cpuMin;

	private double						cpuMax;

	private double						cpuAvg;

	private double						ramInUse;

	private double						ramPercent;

	/**
	 * The Date is stored and returned as the same object, so changing it through a caller's
	 * reference also changes this sample.
	 */
	private Date						timeStamp;

	public Ws_SaveCPURAMParam(
			double cpuMin, 
			double cpuMax, 
			double cpuAvg, 
			double ramInUse, 
			double ramPercent, 
			Date timeStamp) {
		this.cpuMin = cpuMin;
		this.cpuMax = cpuMax;
		this.cpuAvg = cpuAvg;
		this.ramInUse = ramInUse;
		this.ramPercent = ramPercent;
		this.timeStamp = timeStamp;
	}

	public double getCpuMin() {
		return cpuMin;
	}

	public void setCpuMin(double cpuMin) {
		this.cpuMin = cpuMin;
	}

	public double getCpuMax() {
		return cpuMax;
	}

	public void setCpuMax(double cpuMax) {
		this.cpuMax = cpuMax;
	}

	public double getCpuAvg() {
		return cpuAvg;
	}

	public void setCpuAvg(double cpuAvg) {
		this.cpuAvg = cpuAvg;
	}

	public double getRamInUse() {
		return ramInUse;
	}

	public void setRamInUse(double ramInUse) {
		this.ramInUse = ramInUse;
	}

	public double getRamPercent() {
		return ramPercent;
	}

	public void setRamPercent(double ramPercent) {
		this.ramPercent = ramPercent;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
}
