/*
 * Holds the decoded path array for a directions response; the setter stores the caller's array
 * reference without copying it.
 */
package com.sellarel.driver.utils.graphhopper;

public class DirectionsResponseDecoded {
    private DirectionsPathDecoded[] paths;

    public DirectionsPathDecoded[] getPaths() {
        return paths;
    }

    public void setPaths(DirectionsPathDecoded[] paths) {
        this.paths = paths;
    }   
}
