/*
 * Lists geo event kinds, each lookup type in a third-party and a cached form.
 */
package com.sellarel.api.obj.geo;

public enum ExtEvent {
	GEOCODE_THIRDPARTY,
	GEOCODE_CACHED,
	
	MATRIX_THIRDPARTY,
	MATRIX_CACHED,
	
	PLACES_AUTO_THIRDPARTY,
	PLACES_AUTO_CACHED,
	
	PLACES_DETAIL_THIRDPARTY,
	PLACES_DETAIL_CACHED,
}
