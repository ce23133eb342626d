package com.sellarel.driver.utils.graphhopper;

/**
 * One raw path of a DirectionsResponse; nothing here reads its contents.
 */
public class DirectionsPath {
}
