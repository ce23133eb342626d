/*
 * Records one change to a named column on top of Ws_Base: the previous and new values, when the
 * change happened, and the display name of who made it. The five-argument constructor escapes the
 * two values through fixHtmlCodes. The no-argument constructor leaves every field null for the
 * setters to fill.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Base;

import java.util.Date;

public class Ws_JobLogObj extends Ws_Base {
	
	private String logColName;
	private String logOrigVal;
	private String logNewVal;
	private Date   updateDtm;
	private String logByDsplName;

	
	public Ws_JobLogObj()
	{		
	}
	
	/**
	 * Only the two values pass through fixHtmlCodes, while colName and logByDsplName are stored as
	 * given. So passing null for colPrevVal leaves logOrigVal as "" rather than null.
	 */
	public Ws_JobLogObj( String colName, String colPrevVal, String colNewVal, Date updateDtm, String logByDsplName)
	{
		setLogColName(colName);
		setLogOrigVal(fixHtmlCodes(colPrevVal));
		setLogNewVal(fixHtmlCodes(colNewVal));
		setUpdateDtm(updateDtm);
		setLogByDsplName(logByDsplName);
	}
	
	/**
	 * Maps null to "" and escapes <, > and double quotes; for example, <b> becomes &lt;b&gt;.
	 * Setters bypass this.
	 */
	private String fixHtmlCodes(String val){
	    if (val == null) return "";
	    return val.replace("<", "&lt;")
	            .replace(">", "&gt;")
	            .replace("\"", "&quot;");
	}
	
	public String getLogColName() {
		return logColName;
	}
	public void setLogColName(String logColName) {
		this.logColName = logColName;
	}
	public String getLogOrigVal() {
		return logOrigVal;
	}
	public void setLogOrigVal(String logOrigVal) {
		this.logOrigVal = logOrigVal;
	}
	public String getLogNewVal() {
		return logNewVal;
	}
	public void setLogNewVal(String logNewVal) {
		this.logNewVal = logNewVal;
	}
	public Date getUpdateDtm() {
		return updateDtm;
	}
	public void setUpdateDtm(Date updateDtm) {
		this.updateDtm = updateDtm;
	}
	public String getLogByDsplName() {
		return logByDsplName;
	}
	public void setLogByDsplName(String logByDsplName) {
		this.logByDsplName = logByDsplName;
	}


}
