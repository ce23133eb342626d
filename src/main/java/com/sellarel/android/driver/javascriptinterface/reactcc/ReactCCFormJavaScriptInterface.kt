/*
 * Forwards calls from WebView page script to a listener: each annotated method maps to one
 * listener callback, and only the result and amount strings are passed on.
 */
package com.sellarel.android.driver.javascriptinterface.reactcc

import android.content.Context
import android.webkit.JavascriptInterface

class ReactCCFormJavaScriptInterface(val context: Context, val listener: ReactCCFormJavascriptListener)
{
    /**
     * Script calls run on a WebView background thread, so listener code that touches views must
     * post its work to the main thread.
     */
    @JavascriptInterface
    fun onGetPayrixResult(payrixResponse: String) {
        listener.JsOnGetPayrixResult(payrixResponse)
    }

    @JavascriptInterface
    fun requestPayrixInfo() {
        listener.JsOnRequestPayrixInfo()
    }

    @JavascriptInterface
    fun scanCreditCard() {
        print("Scan")
        listener.JsOnScanCreditCard()
    }

    @JavascriptInterface
    fun reportPayrixAmount(amount: String) {
        listener.JsOnCCAmtToVerify(amount)
    }

    @JavascriptInterface
    fun onClickCancelPayrixForm(value: String) {
        listener.JsOnCancelled()
    }

    @JavascriptInterface
    fun verifyNow(value: String) {
        listener.JsOnVerifyNow()
    }
}
