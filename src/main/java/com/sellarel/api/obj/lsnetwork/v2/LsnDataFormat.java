/*
 * Pairs each date kind with its pattern string, returned by value().
 */
package com.sellarel.api.obj.lsnetwork.v2;

public enum LsnDataFormat {
	
	TIMESTAMP ("yyyy-MM-dd HH:mm:ss"),
	DATE ("yyyy-MM-dd");
	
	private final String value;

    LsnDataFormat(String value) {
        this.value = value;
    }
    public String value() { return value; }
	

}
