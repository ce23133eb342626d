package com.sellarel.driver.utils.graphhopper;

/**
 * One decoded path of a DirectionsResponseDecoded; nothing here reads its contents.
 */
public class DirectionsPathDecoded {
}
