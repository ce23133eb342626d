/*
 * Holds one CPU and RAM sample as a plain bean: minimum, maximum and average CPU figures, RAM in
 * use and its percentage, a timestamp and a record id, along with a companyId and machineId.
 * GetCPURAMResultList groups these records into a list.
 */
package com.sellarel.ws.obj.lsmonitor;

import java.util.Date;

public class GetCPURAMResult {

	private int companyId;
	
	private int machineId;

	private double cpuMin;
	private double cpuMax;
	private double cpuAvg;
	
	private double ramInUse;
	private double ramPercent;
	private Date timeStamp;
	private int recordId;
	
	
	
	/**
	 * Every number starts at zero and timeStamp starts null, so all values must come through the
	 * setters.
	 */
	public GetCPURAMResult() {
		
	}

	/**
	 * Fills the measurement fields only. companyId and machineId stay zero until setCompanyId and
	 * setMachineId are called.
	 */
	public GetCPURAMResult(double cpuMin, double cpuMax, double cpuAvg, double ramInUse, double ramPercent, Date timeStamp, int recordId) {
		super();
		this.cpuMin = cpuMin;
		this.cpuMax = cpuMax;
		this.cpuAvg = cpuAvg;
		this.ramInUse = ramInUse;
		this.ramPercent = ramPercent;
		this.timeStamp = timeStamp;
		this.recordId = recordId;
		
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getMachineId() {
		return machineId;
	}

	public void setMachineId(int machineId) {
		this.machineId = machineId;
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

	/**
	 * Returns the stored Date reference itself, so a caller that changes the returned Date changes
	 * this record.
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	
	

	
}
