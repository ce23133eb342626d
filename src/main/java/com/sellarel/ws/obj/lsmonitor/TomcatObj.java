/*
 * Describes one entry of a TomcatListResult and extends Ws_Base. It holds a numeric id and type
 * plus httpURL, installDir, serviceName and checkURL strings.
 */
package com.sellarel.ws.obj.lsmonitor;

import com.sellarel.ws.obj.Ws_Base;

public class TomcatObj extends Ws_Base {

	private int tomcatId;
	
	private String httpURL;
	/**
	 * The type is a bare int with no constants or checks here, so any value is stored as given and
	 * an unset one reads zero.
	 */
	private int tomcatType;
	private String installDir;
	private String serviceName;
	

	/**
	 * Like the other strings, this stays null until its setter is called.
	 */
	private String checkURL;
	
	public int getTomcatId() {
		return tomcatId;
	}

	public void setTomcatId(int tomcatId) {
		this.tomcatId = tomcatId;
	}

	public String getHttpURL() {
		return httpURL;
	}

	public void setHttpURL(String httpURL) {
		this.httpURL = httpURL;
	}

	public int getTomcatType() {
		return tomcatType;
	}

	public void setTomcatType(int tomcatType) {
		this.tomcatType = tomcatType;
	}

	public String getInstallDir() {
		return installDir;
	}

	public void setInstallDir(String installDir) {
		this.installDir = installDir;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getCheckURL() {
		return checkURL;
	}

	public void setCheckURL(String checkURL) {
		this.checkURL = checkURL;
	}
	

	
}
