package com.sellarel.android.driver.allshared;

/**
 * Base of the app's Config.
 */
public class AllConfig {
}
