/*
 * Lifecycle hooks plus a receipt print call, each given Main.
 */
package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.Main;

public interface PrintDevice {

    void init(Main m);

    void onDestroy(Main m);

    void onPause(Main m);

    void onResume(Main m);

    void print(String receipt, Main m);

}
