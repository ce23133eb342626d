/*
 * Holds an injected reference to the map view. Its subscribe and unSubscribe hooks carry no work.
 */
package com.sellarel.android.driver.activities.map

import javax.inject.Inject

class LsMapPresenter @Inject constructor() : LsMapContract.Presenter {

    @Inject
    lateinit var view: LsMapContract.View

    override fun subscribe() {}

    override fun unSubscribe() {}
}
