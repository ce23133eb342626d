package com.sellarel.api.obj.geo;

import java.io.Serializable;

/**
 * Travel data held by a traffic cell (local, traffic, no-traffic and mock). No code here reads
 * its contents; it is Serializable because the cells that hold it are.
 */
public class TrafficCellData implements Serializable {

    private static final long serialVersionUID = 1L;
}
