/*
 * Carries a list of legacy company records as an array, along with an error code and a message. It
 * implements ICompList, so it can be handled through that interface.
 */
package com.sellarel.driver.jsonrpc.registration;

import java.util.Collection;

public class CompListObjLegacy implements ICompList{


	private CompInfoObjLegacy[] comps;
	private  Integer error;
	private String message;

	public CompListObjLegacy() {
		super();
	}
	
	/**
	 * Copies the collection into a new array that has the same size, so toArray fills that array
	 * and returns it. An empty collection gives a zero-length array. A null collection leaves
	 * comps null.
	 */
	public CompListObjLegacy(Collection<CompInfoObjLegacy> compInfoObjCol) {
		this();
		if (compInfoObjCol != null) {
			CompInfoObjLegacy[] arr = new CompInfoObjLegacy[compInfoObjCol.size()];
			compInfoObjCol.toArray(arr);
			this.comps = arr;
		}
	}


	/**
	 * Narrows the interface's Object[] return type to CompInfoObjLegacy[].
	 */
	@Override
	public CompInfoObjLegacy[] getComps() {
		return comps;
	}

	public void setComps(CompInfoObjLegacy[] comps) {
		this.comps = comps;
	}

	public Integer getError() {
		return error;
	}

	@Override
	public void setError(Integer error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}
	

}
