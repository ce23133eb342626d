/*
 * Holds one company log record: an id, a username and address, a dtm value, the system company and
 * company id, and two CompInfoObj snapshots, a previous value and an edited value. It has getters
 * and setters only, with no logic.
 */
package com.sellarel.api.obj.companylist;

import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

public class CompLogObj {
	private Long id;
	private String byUsername;
	private String byAddress;
	private Long dtm;
	private String systemCompany;
	private String compId;
	/**
	 * The setters store the given snapshot references directly, so later changes to those objects
	 * show through this record.
	 */
	private CompInfoObj prevValue;
	private CompInfoObj editedValue;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getByUsername() {
		return byUsername;
	}
	public void setByUsername(String byUsername) {
		this.byUsername = byUsername;
	}
	public String getByAddress() {
		return byAddress;
	}
	public void setByAddress(String byAddress) {
		this.byAddress = byAddress;
	}
	public Long getDtm() {
		return dtm;
	}
	public void setDtm(Long dtm) {
		this.dtm = dtm;
	}
	public String getSystemCompany() {
		return systemCompany;
	}
	public void setSystemCompany(String systemCompany) {
		this.systemCompany = systemCompany;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public CompInfoObj getPrevValue() {
		return prevValue;
	}
	public void setPrevValue(CompInfoObj prevValue) {
		this.prevValue = prevValue;
	}
	public CompInfoObj getEditedValue() {
		return editedValue;
	}
	public void setEditedValue(CompInfoObj editedValue) {
		this.editedValue = editedValue;
	}

}
