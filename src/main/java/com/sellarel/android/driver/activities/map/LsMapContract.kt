/*
 * Marker interfaces that pair the map view with its presenter, adding nothing beyond the base
 * contracts.
 */
package com.sellarel.android.driver.activities.map

import com.sellarel.android.driver.base.IBaseActivity
import com.sellarel.android.driver.base.IBasePresenter

interface LsMapContract {
    interface View: IBaseActivity {

    }

    interface Presenter: IBasePresenter {

    }
}
