package com.sellarel.driver.utils;

/**
 * Shared-ride options of MatrixParams; nothing here reads its contents.
 */
public class ShareParams {
}
