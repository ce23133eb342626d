/*
 * Extends Ws_Base with a list of TomcatObj entries. The list field starts null, and the setter
 * stores the given list reference itself.
 */
package com.sellarel.ws.obj.lsmonitor;

import com.sellarel.ws.obj.Ws_Base;

import java.util.ArrayList;

public class TomcatListResult extends Ws_Base {

	
	private ArrayList<TomcatObj> tomcatList;


	public ArrayList<TomcatObj> getTomcatList() {
		return tomcatList;
	}


	public void setTomcatList(ArrayList<TomcatObj> tomcatList) {
		this.tomcatList = tomcatList;
	}


}
