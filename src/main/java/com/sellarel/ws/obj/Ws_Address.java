package com.sellarel.ws.obj;

/**
 * An address of a Ws_JobObj or Ws_VerifyAddressParam: its comment and whether it stands for
 * "as directed".
 */
public class Ws_Address {
	private String comment;
	private boolean asDirected;

	public String getComment() {
		return comment;
	}

	public void setAsDirected(boolean asDirected) {
		this.asDirected = asDirected;
	}
}
