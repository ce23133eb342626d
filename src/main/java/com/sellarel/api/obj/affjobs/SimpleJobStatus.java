/*
 * Enumerates four job states: created, dropped off, finalized and canceled.
 */
package com.sellarel.api.obj.affjobs;

public enum SimpleJobStatus {
	CREATED,
	DROPPED_OFF,
	FINALIZED,
	CANCELED,
}
