/*
 * Extends Ws_Base with a list of Ws_GoogleDirResponse that starts empty, so getResponses returns
 * non-null unless null is set.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_Base;

import java.util.ArrayList;
import java.util.List;

public class Ws_GetDirsResult extends Ws_Base{
	private List<Ws_GoogleDirResponse> 			responses = new ArrayList<>();

	public List<Ws_GoogleDirResponse> getResponses() {
		return responses;
	}
	public void setResponses(List<Ws_GoogleDirResponse> responses) {
		this.responses = responses;
	}

	

}
