/*
 * Request body for the "devices.register" call. It carries the device, an optional log message, a
 * registration key and affiliation link parameters. equals and hashCode use only these four
 * fields. Because device equality skips error and app_version, two requests that differ only in
 * those values are still equal.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCRequestBody;
import com.sellarel.driver.jsonrpc.driverlogin.AffLinkObj;
import com.sellarel.driver.jsonrpc.driverlogin.LogMessageObj;

import java.util.Objects;

public class RegistrationReq extends JsonRPCRequestBody {


	private RegistrationDeviceObj device;
	private LogMessageObj message;
	private String key; //registration key
	private AffLinkObj params; //aff link params

	public RegistrationReq() {
		super();
		// Sets the method name on the inherited body; the other fields stay null until their
		// setters run.
		setMethod("devices.register");
	}



	public RegistrationDeviceObj getDevice() {
		return device;
	}


	public void setDevice(RegistrationDeviceObj device) {
		this.device = device;
	}


	public LogMessageObj getMessage() {
		return message;
	}


	public void setMessage(LogMessageObj message) {
		this.message = message;
	}

	


	public String getKey() {
		return key;
	}



	public void setKey(String key) {
		this.key = key;
	}



	public AffLinkObj getParams() {
		return params;
	}



	public void setParams(AffLinkObj params) {
		this.params = params;
	}



	/**
	 * Compares only device, message, params and key, so any state held in JsonRPCRequestBody, such
	 * as the method name, is not compared. A null argument returns false.
	 */
	@Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegistrationReq)) {
            return false;
        }
        
        RegistrationReq regReq = (RegistrationReq) obj;
        if (Objects.equals(device, regReq.device) &&
            Objects.equals(message, regReq.message) &&
            Objects.equals(params, regReq.params) &&
            Objects.equals(key, regReq.key)) {
        	return true;
        }
        
        return false;
	}

	/**
	 * Hashes the same four fields that equals compares, which keeps equal requests in the same
	 * hash bucket.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(device, message, params, key);
	}

	

}
