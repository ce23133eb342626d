/*
 * Holds the device details sent and returned during registration: ids, type, company,
 * verification, token, and the versions of the OS, app and config. Every field is a String and is
 * null until set. equals and hashCode use the same eight fields, so error and app_version do not
 * affect equality. This lets RegistrationReq compare requests by their device contents.
 */
package com.sellarel.driver.jsonrpc.registration;

import java.util.Objects;

public class RegistrationDeviceObj {

	private String device_id;
	private String device_type;
	private String company;
	private String device_uuid;
	private String verification;
	private String error;
	private String config_version;
	private String registration_token;
	private String os_version;
	private String app_version;

	public RegistrationDeviceObj() {
		super();
	}

	
	//********************************************GETTERS AND SETTERS************************************************

	public String getDevice_id() {
		return device_id;
	}



	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}




	public String getDevice_type() {
		return device_type;
	}




	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}




	public String getConfig_version() {
		return config_version;
	}




	public void setConfig_version(String config_version) {
		this.config_version = config_version;
	}




	public String getCompany() {
		return company;
	}




	public void setCompany(String company) {
		this.company = company;
	}




	public String getVerification() {
		return verification;
	}




	public void setVerification(String verification) {
		this.verification = verification;
	}




	public String getOs_version() {
		return os_version;
	}




	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}




	public String getDevice_uuid() {
		return device_uuid;
	}



	public void setDevice_uuid(String device_uuid) {
		this.device_uuid = device_uuid;
	}



	public String getRegistration_token() {
		return registration_token;
	}



	public void setRegistration_token(String registration_token) {
		this.registration_token = registration_token;
	}




	public String getError() {
		return error;
	}




	public void setError(String error) {
		this.error = error;
	}



	/**
	 * Compares eight fields with Objects.equals, so two null values count as a match. error and
	 * app_version are ignored: two devices that differ only in app_version, say "1.0" and "2.0",
	 * are equal. A null argument fails the instanceof test and returns false.
	 */
	@Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegistrationDeviceObj)) {
            return false;
        }
        
        RegistrationDeviceObj objToCompare = (RegistrationDeviceObj) obj;
        if (Objects.equals(company, objToCompare.company) &&
        	Objects.equals(config_version, objToCompare.config_version) &&
            Objects.equals(device_id, objToCompare.device_id) &&
            Objects.equals(device_type, objToCompare.device_type) &&
            Objects.equals(device_uuid, objToCompare.device_uuid) &&
            Objects.equals(registration_token, objToCompare.registration_token) &&
            Objects.equals(verification, objToCompare.verification) &&
            Objects.equals(os_version, objToCompare.os_version)) {
        	return true;
        }
        
        return false;
	}

	/**
	 * Hashes the same eight fields that equals compares, so equal objects get equal hash codes.
	 * Adding a field to one method means adding it to the other.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(company, config_version, device_id, device_type, device_uuid,
				registration_token, verification, os_version);
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	
	
}
