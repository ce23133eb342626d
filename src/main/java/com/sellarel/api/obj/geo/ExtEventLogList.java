/*
 * An ArrayList of ExtEventLog entries with an empty constructor and one that copies every element
 * of a given list.
 */
package com.sellarel.api.obj.geo;

import java.util.ArrayList;
import java.util.List;

public class ExtEventLogList extends ArrayList<ExtEventLog> {

	private static final long serialVersionUID = 6595657054751592997L;
	
	public ExtEventLogList() {}
	public ExtEventLogList(List<ExtEventLog> list) {
		super(list);
	}
}
