/*
 * Carries a list of driver comment strings. The list starts empty, and the setter replaces the
 * list reference.
 */
package com.sellarel.ws.obj;

import java.util.ArrayList;

public class Ws_DriverComments extends Ws_Base
{
	private ArrayList<String> driverCommentArray = new ArrayList<String>();

	public ArrayList<String> getDriverCommentArray()
	{
		return driverCommentArray;
	}

	public void setDriverCommentArray(ArrayList<String> driverCommentArray)
	{
		this.driverCommentArray = driverCommentArray;
	}
}
