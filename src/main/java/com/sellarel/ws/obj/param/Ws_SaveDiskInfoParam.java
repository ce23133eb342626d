/*
 * Carries one disk or volume record: its name, total size and free space, the device and system it
 * belongs to, volume name and serial number, and when it was read. The constructor sets every
 * field, and each can be changed afterwards through its setter. A wrapper type in this package
 * groups several of these records into a list.
 */
package com.sellarel.ws.obj.param;

import java.util.Date;

public class Ws_SaveDiskInfoParam { 
	
	private String						name;
	
	private double							size;
	
	private double							freeSpace;
	
	private String						deviceId;
	
	private String						volumeName;
	
	private String						systemName;
	
	private String						volumeSerialNumber;
	
	private Date						timeStamp;

	/**
	 * Argument order matters: size comes before freeSpace and both are doubles, so swapping them
	 * still compiles but stores the wrong values.
	 */
	public Ws_SaveDiskInfoParam(
			String name, 
			double size, 
			double freeSpace, 
			String deviceId, 
			String volumeName, 
			String systemName, 
			String volumeSerialNumber, 
			Date timeStamp) {
		this.name = name;
		this.size = size;
		this.freeSpace = freeSpace;
		this.deviceId = deviceId;
		this.volumeName = volumeName;
		this.systemName = systemName;
		this.volumeSerialNumber = volumeSerialNumber;
		this.timeStamp = timeStamp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public double getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(double freeSpace) {
		this.freeSpace = freeSpace;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getVolumeSerialNumber() {
		return volumeSerialNumber;
	}

	public void setVolumeSerialNumber(String volumeSerialNumber) {
		this.volumeSerialNumber = volumeSerialNumber;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
}
