/*
 * Empty location manager that Dagger can build through its injectable constructor.
 */
package com.sellarel.android.driver.newgps.manager;

import javax.inject.Inject;

public class LsGpsLocationManager implements ILsGpsLocationManager {

    @Inject
    public LsGpsLocationManager() {
    }
}
