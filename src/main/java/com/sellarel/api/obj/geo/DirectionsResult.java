/*
 * A named ArrayList of Directions entries that adds only a serial version id.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;
import java.util.ArrayList;

public class DirectionsResult extends ArrayList<Directions> implements Serializable{
	private static final long serialVersionUID = 8985118299007108063L;
}
