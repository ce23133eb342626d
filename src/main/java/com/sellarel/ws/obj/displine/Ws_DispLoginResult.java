/*
 * Login reply that adds no fields, so all of its content comes from Ws_Base.
 */
package com.sellarel.ws.obj.displine;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_DispLoginResult extends Ws_Base {
	

	public Ws_DispLoginResult() {
		super();
	}
	
}
