/*
 * Gives an ArrayList of Address values its own type, adding no behavior.
 */
package com.sellarel.api.obj.geo;

import java.util.ArrayList;

public class AddressList extends ArrayList<Address> {
	private static final long serialVersionUID = 844704443028961157L;
}
