/*
 * Declares a presenter contract of paired subscribe and unsubscribe calls, with no arguments or
 * results.
 */
package com.sellarel.android.driver.base;

public interface IBasePresenter {
    void subscribe();

    void unSubscribe();
}
