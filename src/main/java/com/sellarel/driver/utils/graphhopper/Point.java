/*
 * A coordinate pair kept as a list of doubles sized for two, with longitude at index 0 and
 * latitude at index 1. Equality holds only between Points whose first two values match exactly.
 */
package com.sellarel.driver.utils.graphhopper;

import java.util.ArrayList;

public class Point extends ArrayList<Double> {

	private static final long serialVersionUID = -3566940395910299973L;

	public Point() {
		super(2);
	}
	
	public Point(double lng, double lat) {
		this();
		add(lng);
		add(lat);
		
	}
	
	@Override
	public boolean equals(Object pnt){
		boolean retVal = false;
		if (pnt instanceof Point){
			Point point = (Point)pnt;
			if (point.size()==2){
				// Exact == comparison, so 1.0 and 1.0000001 are not equal.
				if ((point.get(0).doubleValue() == this.get(0).doubleValue())
					&& (point.get(1).doubleValue() == this.get(1).doubleValue())){
					retVal = true;
				}
			}
		}
		
		return retVal;
	}
}
