/*
 * Reply that carries the companies twice: as full Ws_DLCompInfoObj entries and as plain names. The
 * setters keep the given lists by reference, so later changes to those lists show here.
 */
package com.sellarel.ws.obj.displine;

import com.sellarel.ws.obj.Ws_Base;

import java.util.List;

public class Ws_GetAllCompanyNamesResult extends Ws_Base {
	/**
	 * These fields have package access, so classes in this package can read or set them without
	 * the accessors.
	 */
	List<Ws_DLCompInfoObj> listOfAllCompObjects;
	List<String> listOfAllComps;
	
	public List<Ws_DLCompInfoObj> getListOfAllCompObjects() {
		return listOfAllCompObjects;
	}

	public void setListOfAllCompObjects(List<Ws_DLCompInfoObj> listOfAllComps) {
		listOfAllCompObjects = listOfAllComps;
	}
	public List<String> getListOfAllComps() {
		return listOfAllComps;
	}

	public void setListOfAllComps(List<String> listOfAllComps) {
		this.listOfAllComps = listOfAllComps;
	}
	
}
