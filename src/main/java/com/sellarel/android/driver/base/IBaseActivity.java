/*
 * Declares an empty interface, so implementing it adds no methods to a class.
 */
package com.sellarel.android.driver.base;

public interface IBaseActivity {

}
