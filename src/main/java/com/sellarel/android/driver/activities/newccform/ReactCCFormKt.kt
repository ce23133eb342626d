/*
 * Shows a web page full screen and gives it a JavaScript bridge named payrix, whose callbacks
 * update remembered Compose state. Each callback sets a flag or stores a value. Once the cancel
 * flag is set, a back handler with an empty action takes over the system back press.
 */
package com.sellarel.android.driver.activities.newccform

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.google.gson.Gson
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.components.LSStandardWebView
import com.sellarel.android.driver.data.model.AuthAmount
import com.sellarel.android.driver.javascriptinterface.reactcc.ReactCCFormJavaScriptInterface
import com.sellarel.android.driver.javascriptinterface.reactcc.ReactCCFormJavascriptListener

@Composable
fun MainContent(shuttleUrl: String?) {
    var ccCancelledState by remember { mutableStateOf(false) }
    // Holds an empty amount until the page sends one as JSON through JsOnCCAmtToVerify.
    var ccAmountToVerify by remember { mutableStateOf(AuthAmount("")) }
    var ccVerifyNow by remember { mutableStateOf(false) }
    var ccScanCreditCard by remember { mutableStateOf(false) }
    var ccPayrixInfoRequested by remember { mutableStateOf(false) }
    var ccPayrixResult by remember { mutableStateOf("") }

    // A new listener object is made on each recomposition, but its setters write through the
    // remembered state holders, so every instance updates the same values.
    val listener = object: ReactCCFormJavascriptListener{
        override fun JsOnRequestPayrixInfo() {
            ccPayrixInfoRequested = true
        }

        override fun JsOnGetPayrixResult(payrixResponse: String) {
            ccPayrixResult = payrixResponse
        }

        override fun JsOnScanCreditCard() {
            ccScanCreditCard = true
        }

        override fun JsOnCCAmtToVerify(amount: String) {
            // Parses the page's JSON into AuthAmount with Gson; malformed JSON makes fromJson
            // throw inside the bridge call.
            val authAmt = Gson().fromJson(amount, AuthAmount::class.java)
            ccAmountToVerify = authAmt
        }

        override fun JsOnCancelled() {
            ccCancelledState = true
        }

        override fun JsOnVerifyNow() {
            ccVerifyNow = true
        }

    }

    val context = LocalContext.current
    // Once cancelled, swallow the back press
    if(ccCancelledState){
        // Enabled unconditionally with an empty body, so back presses no longer close the
        // activity.
        BackHandler(true) {

        }
    }

    AndroidDriverClientAppTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            // A null URL is passed on as an empty string; the bridge object gets the composition's
            // context along with the listener.
            LSStandardWebView(shuttleUrl ?: "", layerType = 1, configure = { webView ->
                webView.addJavascriptInterface(ReactCCFormJavaScriptInterface(context, listener), "payrix")

            })
        }
    }

}

@Preview(showBackground = true)
@Composable
fun PreviewContent() {
    AndroidDriverClientAppTheme {
        // The preview renders the composable with a fixed public URL.
        MainContent(shuttleUrl = "https://www.google.com")
    }
}
