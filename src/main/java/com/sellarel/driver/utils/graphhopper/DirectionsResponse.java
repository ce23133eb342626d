/*
 * Holds the array of paths for a directions response, stored and returned as given.
 */
package com.sellarel.driver.utils.graphhopper;

public class DirectionsResponse {
    private DirectionsPath[] paths;

    public DirectionsPath[] getPaths() {
        return paths;
    }
    public void setPaths(DirectionsPath[] paths) {
        this.paths = paths;
    }
}
