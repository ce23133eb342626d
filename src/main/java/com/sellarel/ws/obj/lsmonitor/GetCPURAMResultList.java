/*
 * Holds a list of GetCPURAMResult records. The no-argument constructor starts with an empty list.
 * The other constructor and the setter store the given list reference as is, so the list can be
 * null.
 */
package com.sellarel.ws.obj.lsmonitor;

import java.util.ArrayList;

public class GetCPURAMResultList  {


	private ArrayList<GetCPURAMResult> recordList;
	
	
	public GetCPURAMResultList() {
		recordList = new ArrayList<GetCPURAMResult>();
	}
	
	public GetCPURAMResultList(ArrayList<GetCPURAMResult> recordList) {
		this.recordList = recordList;
	}

	public ArrayList<GetCPURAMResult> getRecordList() {
		return recordList;
	}


	public void setRecordList(ArrayList<GetCPURAMResult> recordList) {
		this.recordList = recordList;
	}
}
