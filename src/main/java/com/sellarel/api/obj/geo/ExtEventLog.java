package com.sellarel.api.obj.geo;

/**
 * One entry of ExtEventLogList; nothing here reads its contents.
 */
public class ExtEventLog {
}
