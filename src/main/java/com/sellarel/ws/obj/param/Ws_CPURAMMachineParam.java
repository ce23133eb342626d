/*
 * Extends Ws_Base with only a companyId and a machineId. Both are ints that read zero until their
 * setters run.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_CPURAMMachineParam  extends Ws_Base  {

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
