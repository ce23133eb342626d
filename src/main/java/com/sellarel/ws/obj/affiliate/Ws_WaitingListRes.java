/*
 * Wraps a list of Ws_WaitingListBox objects on top of the common Ws_Base fields; the list starts
 * empty, and the setter replaces it with the caller's list.
 */
package com.sellarel.ws.obj.affiliate;

import com.sellarel.ws.obj.Ws_Base;

import java.util.ArrayList;

public class Ws_WaitingListRes extends Ws_Base {

	private ArrayList<Ws_WaitingListBox>  listOfCars = new ArrayList<Ws_WaitingListBox>();

    public ArrayList<Ws_WaitingListBox> getListOfCars() {
		return listOfCars;
	}

	public void setListOfCars(ArrayList<Ws_WaitingListBox> listOfCars) {
		this.listOfCars = listOfCars;
	}

}
