/*
 * Empty class with no members or behaviour.
 */
package com.sellarel.android.driver.cc;

public class UniPaySwipeOld {
}
