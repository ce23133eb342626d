package com.sellarel.driver.utils;

/**
 * Where a MatrixReqItem's coordinates came from. No caller names a constant.
 */
public enum GeocodeSource {
}
