/*
 * Reply that gives the dispatch line app its settings: the device id, a primary and a backup MQTT
 * broker, the system company and an app version. The constructor only calls the base constructor,
 * so the strings stay null and appVersion stays 0 until they are set.
 */
package com.sellarel.ws.obj.displine;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_GetDispLineParamResult extends Ws_Base  {
	
	private  String deviceId;
	private  String mqttBroker;
	/**
	 * Alternate broker kept alongside the main one; nothing here chooses between them.
	 */
	private  String mqttBrokerBackup;
	private  String systemCompany;
	/**
	 * Held as an int, so an unset version reads as 0 rather than null.
	 */
	private  int appVersion;
	
	public Ws_GetDispLineParamResult() {
		super();
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public String getMqttBroker() {
		return mqttBroker;
	}

	public void setMqttBroker(String mqttBroker) {
		this.mqttBroker = mqttBroker;
	}

	public String getMqttBrokerBackup() {
		return mqttBrokerBackup;
	}

	public void setMqttBrokerBackup(String mqttBrokerBackup) {
		this.mqttBrokerBackup = mqttBrokerBackup;
	}

	public String getSystemCompany() {
		return systemCompany;
	}

	public void setSystemCompany(String systemCompany) {
		this.systemCompany = systemCompany;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	
}
