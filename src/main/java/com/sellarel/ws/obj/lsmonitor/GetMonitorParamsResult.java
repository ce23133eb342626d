/*
 * Carries a machine's monitoring settings and extends Ws_Base. These are the monitor on/off
 * switches, a high-CPU alert switch with its limit, and the companyId and machineId they apply to.
 * Each field is read and written only through its own getter and setter.
 */
package com.sellarel.ws.obj.lsmonitor;

import com.sellarel.ws.obj.Ws_Base;

public class GetMonitorParamsResult extends Ws_Base {

	
	/**
	 * Both ids read zero until their setters run.
	 */
	private int companyId;
	private int machineId;

	/**
	 * The switches are Boolean objects, not primitives, so each starts null. Unboxing a null
	 * switch into a boolean throws NullPointerException.
	 */
	private Boolean enableCPURAMMonitor;
	private Boolean enableDiskMonitor;
	private Boolean enableMobileTomcatAlert;
	
	/**
	 * This is a primitive int, so an unset limit reads as zero rather than null, unlike the
	 * Boolean switches around it.
	 */
	private int highCPUAlertLimit;
	private Boolean enableHighCPUAlert;
	
	private Boolean enableNetworkMonitor;
	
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

	public Boolean getEnableCPURAMMonitor() {
		return enableCPURAMMonitor;
	}

	public void setEnableCPURAMMonitor(Boolean enableCPURAMMonitor) {
		this.enableCPURAMMonitor = enableCPURAMMonitor;
	}

	public Boolean getEnableDiskMonitor() {
		return enableDiskMonitor;
	}

	public void setEnableDiskMonitor(Boolean enableDiskMonitor) {
		this.enableDiskMonitor = enableDiskMonitor;
	}

	public int getHighCPUAlertLimit() {
		return highCPUAlertLimit;
	}

	public void setHighCPUAlertLimit(int highCPUAlertLimit) {
		this.highCPUAlertLimit = highCPUAlertLimit;
	}

	public Boolean getEnableHighCPUAlert() {
		return enableHighCPUAlert;
	}

	public void setEnableHighCPUAlert(Boolean enableHighCPUAlert) {
		this.enableHighCPUAlert = enableHighCPUAlert;
	}

	public Boolean getEnableNetworkMonitor() {
		return enableNetworkMonitor;
	}

	public void setEnableNetworkMonitor(Boolean enableNetworkMonitor) {
		this.enableNetworkMonitor = enableNetworkMonitor;
	}

	public Boolean getEnableMobileTomcatAlert() {
		return enableMobileTomcatAlert;
	}

	public void setEnableMobileTomcatAlert(Boolean enableMobileTomcatAlert) {
		this.enableMobileTomcatAlert = enableMobileTomcatAlert;
	}
	
	
	
}
