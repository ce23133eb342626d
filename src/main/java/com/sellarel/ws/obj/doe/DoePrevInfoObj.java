/*
 * Holds earlier trips and earlier companions as two separate lists, each null until set and kept
 * by reference.
 */
package com.sellarel.ws.obj.doe;

import java.util.ArrayList;

public class DoePrevInfoObj {
	
	private ArrayList<DoeTripObj> prevTrips;
	private ArrayList<DoeCompanionObj> prevCompanions;
	
	public ArrayList<DoeTripObj> getPrevTrips() {
		return prevTrips;
	}
	public void setPrevTrips(ArrayList<DoeTripObj> prevTrips) {
		this.prevTrips = prevTrips;
	}
	public ArrayList<DoeCompanionObj> getPrevCompanions() {
		return prevCompanions;
	}
	public void setPrevCompanions(ArrayList<DoeCompanionObj> prevCompanions) {
		this.prevCompanions = prevCompanions;
	}
	

}
