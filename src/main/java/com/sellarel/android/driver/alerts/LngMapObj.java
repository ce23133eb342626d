package com.sellarel.android.driver.alerts;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LngMapObj {
	private String error;
	private Map<String, String> lngMap = new HashMap<>();
	private boolean isError = false;

	
	public String getError() { return this.error;	}
	/**
	 * Any error, even null or empty, marks the object as failed.
	 */
	public void setError(String err) {
		this.error = err;
		this.isError = true;
	}
	
	public void addLang (String code, String name) {
		lngMap.put(code, name);
	}

	/**
	 * Returns the map's live key view; removing a key here removes its entry.
	 */
	public Set<String> getLangKeys () {
		return lngMap.keySet();
	}

	
	
	/** Get names of Langs given CODE */
	public String getLangName (String langCode) {
		// Returns null for an unknown code.
		return lngMap.get (langCode);
	
	}
	
	public boolean isError() {
		return isError;
	}
	
	/**
	 * Return server-side error message if there is one, otherwise an empty string
	 * 
	 *  @return  errorMessage
	 */
	public String getErrorMsg() {
		return error == null?"":error;
	}
}
