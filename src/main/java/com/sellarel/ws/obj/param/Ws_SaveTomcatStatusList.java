/*
 * Wraps a list of Tomcat status entries fixed at construction; only the reference is final, so the
 * list's contents can still change.
 */
package com.sellarel.ws.obj.param;

import java.util.List;

public class Ws_SaveTomcatStatusList {

	private final List<Ws_SaveTomcatStatusParam>	tomcatStatusList;

	public Ws_SaveTomcatStatusList(List<Ws_SaveTomcatStatusParam> tomcatStatusList) {
		this.tomcatStatusList = tomcatStatusList;
	}

	public List<Ws_SaveTomcatStatusParam> getTomcatStatusList() {
		return tomcatStatusList;
	}
	
}
