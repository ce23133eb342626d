/*
 * Holds one company's sync settings with a status message that encodes a result code and an
 * optional bracketed detail, as in "error[timeout]". The three init methods write that message and
 * the two parse methods read it back, so text stored through setUpdateMsg must keep the same
 * shape.
 */
package com.sellarel.api.obj.lsn.sync;

public class LsnSyncComp {
	
	private String sysComp;
	private String compId;
	private String compName;         
	private String urlJlimoApi;
	private String lsnApiKey;
	private Boolean enabled;
	private Integer homeNodeBlngId;
	
	private String updateMsg;

	public String getSysComp() {
		return sysComp;
	}
	public void setSysComp(String sysComp) {
		this.sysComp = sysComp;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public String getUrlJlimoApi() {
		return urlJlimoApi;
	}
	public void setUrlJlimoApi(String urlJlimoApi) {
		this.urlJlimoApi = urlJlimoApi;
	}

	public String getLsnApiKey() {
		return lsnApiKey;
	}
	public void setLsnApiKey(String lsnApiKey) {
		this.lsnApiKey = lsnApiKey;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public Integer getHomeNodeBlngId() {
		return homeNodeBlngId;
	}
	public void setHomeNodeBlngId(Integer homeNodeBlngId) {
		this.homeNodeBlngId = homeNodeBlngId;
	}
	public String getUpdateMsg() {
		return updateMsg;
	}
	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}
	public void initUpdateMsg_InSync(String detailMsg) {
		this.updateMsg = "inSync"+(detailMsg==null?"":"["+detailMsg+"]");
	}
	public void initUpdateMsg_Updated(String detailMsg) {
		this.updateMsg = "updated"+(detailMsg==null?"":"["+detailMsg+"]");
	}
	public void initUpdateMsg_Error(String detailMsg) {
		this.updateMsg = "error"+(detailMsg==null?"":"["+detailMsg+"]");
	}  
	/**
	 * Returns the text before the first "[" when it sits past position 0; otherwise a bare known
	 * code comes back as is and any other text, such as "[x]" or "foo", as "???".
	 */
	public String parseUpdateMsgResultCd() {
		if (updateMsg == null) {
			return null;
		}
		int npos = updateMsg.indexOf("[");
		return (npos>0)?updateMsg.substring(0, npos):(
					
				 ("inSync".equals(updateMsg) || "updated".equals(updateMsg) || "error".equals(updateMsg))? updateMsg:"???"	
				);
	}
	/**
	 * Drops the last character as the closing bracket, so "error[timeout]" gives "timeout"; a bare
	 * known code gives "" and other text comes back unchanged.
	 */
	public String parseUpdateMsgDetail() {
		if (updateMsg == null) {
			return null;
		}
		int npos = updateMsg.indexOf("[");
		return (npos>0)?updateMsg.substring(npos+1, updateMsg.length()-1):(
				("inSync".equals(updateMsg) || "updated".equals(updateMsg) || "error".equals(updateMsg))? "":updateMsg	
				);
	}
	

}
