/*
 * Wraps a list of disk-info entries fixed at construction; the reference is final, but the list's
 * contents can still change.
 */
package com.sellarel.ws.obj.param;

import java.util.List;

public class Ws_SaveDiskInfoList {

	private final List<Ws_SaveDiskInfoParam>	diskInfoList;

	public Ws_SaveDiskInfoList(List<Ws_SaveDiskInfoParam> diskInfoList) {
		this.diskInfoList = diskInfoList;
	}

	public List<Ws_SaveDiskInfoParam> getDiskInfoList() {
		return diskInfoList;
	}
	
}
