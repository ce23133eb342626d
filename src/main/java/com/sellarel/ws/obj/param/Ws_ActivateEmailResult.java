/*
 * Extends Ws_Base to carry a Ws_Profile. The profile stays null until setProfile is called.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ActivateEmailResult extends Ws_Base {

	

	private Ws_Profile profile;




	public Ws_Profile getProfile() {
		return profile;
	}




	public void setProfile(Ws_Profile profile) {
		this.profile = profile;
	}
}
