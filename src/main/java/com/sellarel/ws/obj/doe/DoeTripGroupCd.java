/*
 * Lists the two trip groups and turns text into one of them.
 */
package com.sellarel.ws.obj.doe;

public enum DoeTripGroupCd {
	Morning,
	Afternoon;
	
	 /**
	  * Matching is exact and case-sensitive: "Morning" gives Morning, while "morning" or null
	  * gives null.
	  */
	 public static DoeTripGroupCd parse(String groupCd) {
		  for( DoeTripGroupCd cd : values() ) {
		    if( cd.toString().equals(groupCd) ) return cd;
		  }
		  return null;
		}
	
	
}
