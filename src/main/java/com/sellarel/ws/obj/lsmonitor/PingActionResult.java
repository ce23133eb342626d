/*
 * Extends Ws_Base with a companyId and machineId for a ping result. Both are ints that stay zero
 * until their setters run.
 */
package com.sellarel.ws.obj.lsmonitor;

import com.sellarel.ws.obj.Ws_Base;

public class PingActionResult extends Ws_Base {

	private int companyId;
	private int machineId;

	

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getMachineId() {
		return machineId;
	}

	public void setMachineId(int machineId) {
		this.machineId = machineId;
	}


}
