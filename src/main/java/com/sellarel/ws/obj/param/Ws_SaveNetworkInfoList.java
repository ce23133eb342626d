/*
 * Wraps a list of network-info entries fixed at construction; only the reference is final, so the
 * list's contents can still change.
 */
package com.sellarel.ws.obj.param;

import java.util.List;

public class Ws_SaveNetworkInfoList {

	private final List<Ws_SaveNetworkInfoParam>	networkInfoList;

	public Ws_SaveNetworkInfoList(List<Ws_SaveNetworkInfoParam> networkInfoList) {
		this.networkInfoList = networkInfoList;
	}

	public List<Ws_SaveNetworkInfoParam> getNetworkInfoList() {
		return networkInfoList;
	}
	
}
