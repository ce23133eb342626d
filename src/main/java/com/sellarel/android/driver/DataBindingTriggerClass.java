/*
 * Empty class with no members, fields or behavior of its own.
 */
package com.sellarel.android.driver;

public class DataBindingTriggerClass {
}
