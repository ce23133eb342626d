/*
 * Identifies an app within a company by system company, company id and app code, and carries an
 * API key and credentials alongside. Instances come only from the nested builder, since the
 * constructor is private, though setters still allow later changes. Equality and hashing both go
 * through the colon-joined text of the three identifying fields, so the API key and credentials
 * take no part in them. Changing any of those three fields after an instance is stored in a
 * hash-based collection leaves it filed under its old hash.
 */
package com.sellarel.api.obj.companylist;

import com.sellarel.api.redis.entity.CredentialsObj;

public class AppCompKey {
	private String systemComp; 
	private String compId; 
	private String appCode;
	private String apiKey;
	private CredentialsObj credentials;
	
	public static Builder builder() {
		return new Builder();
	}
	
	private AppCompKey() {}
	
	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getSystemComp() {
		return systemComp;
	}

	public void setSystemComp(String systemComp) {
		this.systemComp = systemComp;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String company) {
		this.compId = company;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
    
    @Override
    public String toString() {
        // Null fields print as "null", so system "S", company null and app "A" give "S:null:A".
        return systemComp + ":" + compId + ":" + appCode; 
    }   
    
    @Override
    public int hashCode() { 
        return toString().hashCode(); 
    }
    
    @Override
    public boolean equals(Object obj) { 
        // Only the joined three fields are compared, so two keys with different API keys or
        // credentials are equal.
        if(obj==null || !(obj instanceof AppCompKey))
        	return false; 
        return this.toString().equals(obj.toString()); 
    }

	public CredentialsObj getCredentials() {
		return credentials;
	}

	public void setCredentials(CredentialsObj credentials) {
		this.credentials = credentials;
	}

	/**
	 * A null code is never a driver app; otherwise the literal suffix must end the code, so
	 * "X_DRIVER" is true and "X_DRIVER2" is false.
	 */
	public boolean isDriverApp() {
		if(appCode == null)
			return false;
		return appCode.endsWith("_DRIVER");
	}
	
	public static class Builder {
		private String systemComp; 
		private String compId; 
		private String appCode; 
		private String apiKey;
		private CredentialsObj credentials;
		
		public Builder apiKey(String apiKey) {
			this.apiKey = apiKey;
			return this;
		}
		
		public Builder systemComp(String systemComp) {
			this.systemComp = systemComp;
			return this;
		}
		
		public Builder compId(String compId) {
			this.compId = compId;
			return this;
		}
		
		public Builder appCode(String appCode) {
			this.appCode = appCode;
			return this;
		}
		
		public Builder credentials(CredentialsObj credentials) {
			this.credentials = credentials;
			return this;
		}
		
		/**
		 * Copies the builder's current values into a new instance, so later builder calls do not
		 * alter objects already built, though the credentials object itself is shared.
		 */
		public AppCompKey build() {
			AppCompKey obj = new AppCompKey();
			obj.apiKey = this.apiKey;
			obj.systemComp = this.systemComp;
			obj.appCode = this.appCode;
			obj.compId = this.compId;
			obj.credentials = this.credentials;
			
			return obj;
		}
	}
}
