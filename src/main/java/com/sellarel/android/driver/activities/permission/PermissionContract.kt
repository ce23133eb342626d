/*
 * Declares the permission screen's view and presenter roles, each only extending the shared base
 * interfaces.
 */
package com.sellarel.android.driver.activities.permission

import com.sellarel.android.driver.base.IBaseActivity
import com.sellarel.android.driver.base.IBasePresenter

interface PermissionContract {
    interface View : IBaseActivity
    interface Presenter : IBasePresenter
}
