/*
 * Callbacks a host implements to receive the form page's script events, one for each bridge
 * method.
 */
package com.sellarel.android.driver.javascriptinterface.reactcc

interface ReactCCFormJavascriptListener {
    fun JsOnGetPayrixResult(payrixResponse: String)
    fun JsOnRequestPayrixInfo()
    fun JsOnScanCreditCard()
    fun JsOnCCAmtToVerify(amount: String)
    fun JsOnCancelled()
    fun JsOnVerifyNow()
}
