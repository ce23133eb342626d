/*
 * Holds settings for one device, such as GPS, job, MQTT, panic, logging and notification options,
 * and converts them to and from a JSONObject. fromJSON first reads keys that must be present, then
 * optional ones. When an optional key is missing, useMqtt, sysComp and showReqVoice are reset,
 * while every other field keeps its current value. Several JSON keys differ from the field names,
 * such as "gpsactive", "hasjob", "forceAcceptVoice" and "working", so both conversion methods must
 * use the same spelling.
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamsObj	{
	/**
	 * Starts as null, unlike the string fields below, so toJSON leaves "error" out until setError
	 * or a JSON "error" value fills it.
	 */
	private String error;
	private String deviceId = "";
	private boolean gpsActive = false;
	private String compId = "";
	private String gpsRequiredJob = "";
	private String gpsRequiredWL = "";
	private boolean hasJob = false;
	/**
	 * showNotifyAlert and driverWorking default to true and notificationService to "G", unlike the
	 * false or empty defaults elsewhere. driverWorking and notificationService keep these defaults
	 * through fromJSON when their keys are absent. showNotifyAlert is always overwritten, because
	 * its key is required.
	 */
	private boolean showNotifyAlert = true;
	private String mqttBroker = "";
	private String mqttBrokerBackup = "";
	private boolean useMqtt = false;
	private boolean showReqVoice = false;
	private boolean autoAcceptPtt = false;  //voice
	private String sysComp = "";
	private boolean isDriverPanicEnabled = false; //panic
	private boolean isDriverUseFancyPanic = false;
	private boolean useServerLogging = false;
	private boolean logGoogleDir = false;
	private String driverGpsModeAndroid = "";
    private boolean monitorMockLocation = false;
	private boolean enableRFIDDevice = false;
    private String notificationService = "G";
	private boolean enableAndroidGpsServiceLog = false;
	private boolean driverWorking = true;




	public ParamsObj(){
	}

	/**
	 * Fills a fresh object through fromJSON, so the same required-key rules apply and a missing
	 * key makes this constructor throw.
	 */
	public ParamsObj(JSONObject jsonObj) throws JSONException {
        fromJSON(jsonObj);
	}
	
	
	/**
	 * Casts its argument to JSONObject, so any other type throws ClassCastException. Fields are
	 * assigned in order, so a JSONException from a missing key leaves the object partly updated.
	 */
	public void fromJSON(Object json) throws JSONException{
		JSONObject jsonObj = (JSONObject) json;
		
		if (jsonObj.has("error")) {
			error = jsonObj.getString("error");
        }
		// These six keys are required; "forceAcceptVoice" feeds autoAcceptPtt.
		gpsActive = jsonObj.getBoolean("gpsactive");
		deviceId = jsonObj.getString("deviceId");
		gpsRequiredJob = jsonObj.getString("gpsRequiredJob");
		gpsRequiredWL = jsonObj.getString("gpsRequiredWL");
		hasJob = jsonObj.getBoolean("hasjob");
		setAutoAcceptPtt(jsonObj.getBoolean("forceAcceptVoice"));

		
		// The broker addresses are read only when "useMqtt" is present. With {"mqttBroker":"b"}
		// and no "useMqtt", useMqtt becomes false and mqttBroker keeps its old value. With
		// "useMqtt" present but no "mqttBroker", the old broker is also kept.
		if (jsonObj.has("useMqtt")) {
			useMqtt = jsonObj.getBoolean("useMqtt");
			
			if (jsonObj.has("mqttBroker")) {
				mqttBroker = jsonObj.getString("mqttBroker");
			}
			if (jsonObj.has("mqttBrokerBackup")) {
				mqttBrokerBackup = jsonObj.getString("mqttBrokerBackup");
			}
		} else {
			useMqtt = false;
		}

		// Unlike the broker fields, sysComp is reset to "" when its key is absent, so a reply
		// without it clears a value set by an earlier call.
		if (jsonObj.has("sysComp")) {
			sysComp = jsonObj.getString("sysComp");
		} else {  
			sysComp= "";
		}

		if (jsonObj.has("showReqVoice")) {
			showReqVoice = jsonObj.getBoolean("showReqVoice");
		} else {
			showReqVoice = false;
		}
		
		// Also required, but it is read after the three reset-on-absence keys above. If it is
		// missing, those fields have already changed while the optional keys below have not.
		showNotifyAlert = jsonObj.getBoolean("showNotifyAlert");

		
		// Every key from here on is optional. When one is absent, its field keeps whatever it held
		// before the call: its default on a fresh object, or the value from an earlier fromJSON.
		if (jsonObj.has("isDriverPanicEnabled")) {
			setDriverPanicEnabled ( jsonObj.getBoolean("isDriverPanicEnabled"));
		}
		if (jsonObj.has("isDriverUseFancyPanic")) {
			setDriverUseFancyPanic ( jsonObj.getBoolean("isDriverUseFancyPanic"));
		}

		if (jsonObj.has("enableRFIDDevice")) {
			setEnableRFIDDevice ( jsonObj.getBoolean("enableRFIDDevice"));
		}

		
		
		if (jsonObj.has("useServerLogging")) {
			setUseServerLogging ( jsonObj.getBoolean("useServerLogging"));
		}
		if (jsonObj.has("logGoogleDir")) {
			setLogGoogleDir ( jsonObj.getBoolean("logGoogleDir"));
		}        
		if (jsonObj.has("monitorMockLocation")) {
			setMonitorMockLocation( jsonObj.getBoolean("monitorMockLocation"));
		}

		if (jsonObj.has("notificationService")) {
			setNotificationService( jsonObj.getString("notificationService"));
		}

		if (jsonObj.has("compId")) {
			setCompId( jsonObj.getString("compId"));
		}

		if (jsonObj.has("driverGpsModeAndroid")) {
			setDriverGpsModeAndroid( jsonObj.getString("driverGpsModeAndroid"));
		}

		if (jsonObj.has("enableAndroidGpsServiceLog")) {
			setEnableAndroidGpsServiceLog( jsonObj.getBoolean("enableAndroidGpsServiceLog"));
		}
		// The JSON key is "working", not the field name, and toJSON writes it under the same key.
		if (jsonObj.has("working")) {
			setDriverWorking( jsonObj.getBoolean("working"));
		}

	}

	
	/**
	 * Writes every field except autoAcceptPtt, isDriverUseFancyPanic, driverGpsModeAndroid and
	 * enableAndroidGpsServiceLog, using the same key spellings that fromJSON reads. It includes
	 * both MQTT brokers even when useMqtt is false.
	 */
	public JSONObject toJSON() throws JSONException{
		
		JSONObject jsonObj = new JSONObject();
        if (this.getError() != null) {
            jsonObj.put("error", this.getError());
        }
        
        jsonObj.put("gpsactive", this.isGpsActive());
        jsonObj.put("deviceId", deviceId);
        jsonObj.put("gpsRequiredJob", this.gpsRequiredJob);
        jsonObj.put("gpsRequiredWL", this.gpsRequiredWL);
        jsonObj.put("hasjob", this.hasJob);

        jsonObj.put("showNotifyAlert", this.showNotifyAlert);

        jsonObj.put("mqttBroker", this.getMqttBroker());
        jsonObj.put("mqttBrokerBackup", this.getMqttBrokerBackup());
        jsonObj.put("useMqtt", this.isUseMqtt());
        jsonObj.put("showReqVoice", this.isShowReqVoice());
        
        jsonObj.put("sysComp", this.getSysComp());

        jsonObj.put("isDriverPanicEnabled", isDriverPanicEnabled());
        jsonObj.put("useServerLogging", isUseServerLogging());
        jsonObj.put("logGoogleDir", isLogGoogleDir());
        jsonObj.put("monitorMockLocation", isMonitorMockLocation());
        jsonObj.put("enableRFIDDevice", isEnableRFIDDevice());
        jsonObj.put("notificationService", getNotificationService());
        jsonObj.put("compId", this.compId);
		jsonObj.put("working", isDriverWorking());

        return (jsonObj);
		
	}
	
	public String getError() {
		return error;
	}
	public void setError(String err) {
		this.error= err;
	}
	public boolean isGpsActive() {
		return gpsActive;
	}
	public void setGpsActive(boolean gpsActive) {
		this.gpsActive = gpsActive;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getGpsRequiredJob() {
		return gpsRequiredJob;
	}
	public void setGpsRequiredJob(String gpsRequiredJob) {
		this.gpsRequiredJob = gpsRequiredJob;
	}

	public String getGpsRequiredWL() {
		return gpsRequiredWL;
	}
	public void setGpsRequiredWL(String gpsRequiredWL) {
		this.gpsRequiredWL = gpsRequiredWL;
	}
    public boolean isHasJob() {
        return hasJob;
    }

    public void setHasJob(boolean hasJob) {
        this.hasJob = hasJob;
    }

    public boolean isShowNotifyAlert() {
        return showNotifyAlert;
    }

    public void setShowNotifyAlert(boolean showNotifyAlert) {
		this.showNotifyAlert = showNotifyAlert;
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

    public boolean isUseMqtt() {
        return useMqtt;
    }

    public void setUseMqtt(boolean useMqtt) {
        this.useMqtt = useMqtt;
    }

    public boolean isShowReqVoice() {
        return showReqVoice;
    }

    public void setShowReqVoice(boolean linkDispVR) {
        this.showReqVoice = linkDispVR;
    }

    public boolean isAutoAcceptPtt() {
        return autoAcceptPtt;
    }

    public void setAutoAcceptPtt(boolean autoAcceptPtt) {
        this.autoAcceptPtt = autoAcceptPtt;
    }

	public String getSysComp() {
		return sysComp;
	}

	public void setSysComp(String sysComp) {
		this.sysComp = sysComp;
	}

	public boolean isDriverPanicEnabled() {
		return isDriverPanicEnabled;
	}

	public void setDriverPanicEnabled(boolean isDriverPanicEnabled) {
		this.isDriverPanicEnabled = isDriverPanicEnabled;
	}

	public boolean isDriverUseFancyPanic() {
		return isDriverUseFancyPanic;
	}

	public void setDriverUseFancyPanic(boolean isDriverUseFancyPanic) {
		this.isDriverUseFancyPanic = isDriverUseFancyPanic;
	}

	public boolean isUseServerLogging() {
		return useServerLogging;
	}

	public void setUseServerLogging(boolean isUseServerLogging) {
		this.useServerLogging = isUseServerLogging;
	}

	public boolean isLogGoogleDir() {
		return logGoogleDir;
	}

	public void setLogGoogleDir(boolean logGoogleDir) {
		this.logGoogleDir = logGoogleDir;
	}

    public boolean isMonitorMockLocation() {
        return monitorMockLocation;
    }

    public void setMonitorMockLocation(boolean monitorMockLocation) {
        this.monitorMockLocation = monitorMockLocation;
    }

	public boolean isEnableRFIDDevice() {
		return enableRFIDDevice;
	}

	public void setEnableRFIDDevice(boolean enableRFIDDevice) {
		this.enableRFIDDevice = enableRFIDDevice;
	}

	public void setNotificationService (String service){
		this.notificationService = service;
	}

	public String getNotificationService () {
		return notificationService;
	}
	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getDriverGpsModeAndroid() {
		return driverGpsModeAndroid;
	}

	public void setDriverGpsModeAndroid(String driverGpsModeAndroid) {
		this.driverGpsModeAndroid = driverGpsModeAndroid;
	}
    public boolean isEnableAndroidGpsServiceLog() {
        return enableAndroidGpsServiceLog;
    }

    public void setEnableAndroidGpsServiceLog(boolean enableAndroidGpsServiceLog) {
        this.enableAndroidGpsServiceLog = enableAndroidGpsServiceLog;
    }

    public boolean isDriverWorking() {
        return driverWorking;
    }

    public void setDriverWorking(boolean driverWorking) {
        this.driverWorking = driverWorking;
    }


}
