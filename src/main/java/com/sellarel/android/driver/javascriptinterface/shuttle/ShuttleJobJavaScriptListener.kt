/*
 * Callback a host implements to handle the shuttle job page's request to go back.
 */
package com.sellarel.android.driver.javascriptinterface.shuttle

interface ShuttleJobJavaScriptListener
{
    fun onReactJsGoBack()
}
