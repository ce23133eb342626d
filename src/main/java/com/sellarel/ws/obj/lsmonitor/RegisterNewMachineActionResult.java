/*
 * Extends Ws_Base with the result of registering a new machine. It holds companyId and machineId,
 * which are zero until set, and a keyIn string that stays null until setKeyIn is called.
 */
package com.sellarel.ws.obj.lsmonitor;

import com.sellarel.ws.obj.Ws_Base;

public class RegisterNewMachineActionResult extends Ws_Base {

	
	private String keyIn;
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

	public String getKeyIn() {
		return keyIn;
	}

	public void setKeyIn(String keyIn) {
		this.keyIn = keyIn;
	}
	
	
	
	

	
}
