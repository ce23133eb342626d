package com.sellarel.android.driver.javascriptinterface.shuttle

import android.content.Context
import android.webkit.JavascriptInterface

/**
 * Bridge the shuttle page reaches as "ShuttleJobs"; it answers goBackClicked() through onReactJsGoBack.
 */
class ShuttleJobJavaScriptInterface(val context: Context, val listener: ShuttleJobJavaScriptListener) {

    @JavascriptInterface
    fun onReactJsGoBack() {
        listener.onReactJsGoBack()
    }
}
