/*
 * Pairs the view and presenter roles of this screen; the presenter must also supply a
 * getShuttlTestUrl string.
 */
package com.sellarel.android.driver.activities.shuttlejobs

import com.sellarel.android.driver.base.IBaseActivity
import com.sellarel.android.driver.base.IBasePresenter

interface ShuttleJobContract {

    interface View : IBaseActivity{
    }

    interface Presenter : IBasePresenter {
        fun getShuttlTestUrl():String
    }
}
