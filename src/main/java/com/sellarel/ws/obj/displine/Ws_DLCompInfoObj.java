/*
 * Pairs a company name with a flag saying whether a car id can be left out. It is filled through
 * the constructor and read back through the getters.
 */
package com.sellarel.ws.obj.displine;

//this is used in Dispatch Line App
public class Ws_DLCompInfoObj {
	private String companyName;
	private boolean carIdNotRequired;
	
	public Ws_DLCompInfoObj(String companyName, boolean isCarIdNotRequired) {
		super();
		this.companyName = companyName;
		this.carIdNotRequired = isCarIdNotRequired;
	}

	/**
	 * Returns just the name, so anything that turns this object into text shows only the company
	 * name, or null if no name was set.
	 */
	@Override
	public String toString() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * The argument is stored unchanged as the not-required flag: true means a car id is not
	 * needed.
	 */
	public void setCarIdNotRequired(boolean carIdRequired) {
		this.carIdNotRequired = carIdRequired;
	}

	public boolean isCarIdNotRequired() {
		return carIdNotRequired;
	}

}
