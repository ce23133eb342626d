/*
 * Mutable bean holding one session's state: an identifier, API key, bill type code, keystroke and
 * character counters, start and end timestamps, and a place id, address string and street number.
 * No method computes anything. Each getter returns its field and each setter overwrites it, so
 * callers must keep the counters and timestamps consistent with each other.
 */
package com.sellarel.ws.obj.geo;

public class PlacesSessionObj {
	public static final String SESSION_ID_DISABLED 		= "xxx";

	private String	sessionId;
	private String	billTypeCd;
	private String	apiKey;
	private int 	keyStrokeCount;
	/**
	 * Boxed Long, so the start and end timestamps stay null until set, while the int counters
	 * start at zero.
	 */
	private Long 	dtmStart;
	private Long 	dtmEnd;
	private int 	totalCharacterCount;	
	private String 	placeId;
	private String addrStr;
	private String streetNum;
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}		
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public String getBillTypeCd() {
		return billTypeCd;
	}
	public void setBillTypeCd(String billTypeCd) {
		this.billTypeCd = billTypeCd;
	}
	public int getKeyStrokeCount() {
		return keyStrokeCount;
	}
	public void setKeyStrokeCount(int keyStrokeCount) {
		this.keyStrokeCount = keyStrokeCount;
	}
	public Long getDtmStart() {
		return dtmStart;
	}
	public void setDtmStart(Long dtmStart) {
		this.dtmStart = dtmStart;
	}
	public Long getDtmEnd() {
		return dtmEnd;
	}
	public void setDtmEnd(Long dtmEnd) {
		this.dtmEnd = dtmEnd;
	}
	public int getTotalCharacterCount() {
		return totalCharacterCount;
	}
	public void setTotalCharacterCount(int totalCharacterCount) {
		this.totalCharacterCount = totalCharacterCount;
	}
	public String getPlaceId() {
		return placeId;
	}
	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	public String getAddrStr() {
		return addrStr;
	}
	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
	public String getStreetNum() {
		return streetNum;
	}
	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}
	

}
