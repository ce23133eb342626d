/*
 * Hosts a web page in a WebView, taking its URL from the "ShuttleJobUrl" intent extra. The
 * activity is passed to a JavaScript bridge as its listener. Back presses go to the page instead
 * of closing the screen, and the activity closes only when onReactJsGoBack is called.
 */
package com.sellarel.android.driver.activities.shuttlejobs

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sellarel.android.driver.R
import com.sellarel.android.driver.base.BaseActivity
import com.sellarel.android.driver.javascriptinterface.shuttle.ShuttleJobJavaScriptInterface
import com.sellarel.android.driver.javascriptinterface.shuttle.ShuttleJobJavaScriptListener
import com.sellarel.android.driver.views.ShuttleWebView
import dagger.android.AndroidInjection
import javax.inject.Inject

class ShuttleJobs : BaseActivity(), ShuttleJobContract.View, ShuttleJobJavaScriptListener {

    @Inject
    lateinit var presenter: ShuttleJobContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to happen before super.onCreate so the presenter is set before any
        // base-class setup runs.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        // With no intent, no extras or no "ShuttleJobUrl" key, url stays null and the WebView is
        // never set up.
        val intent = intent
        val extras: Bundle? = if (intent != null) {
            intent.extras
        } else null
        var url: String? = null
        if (extras != null) {
            url = extras.getString("ShuttleJobUrl")
        }
        setContentView(R.layout.activity_shuttle_jobs)

        if(url != null){
            setupWebView(url)
        }

    }

    private fun setupWebView(url:String) {

        // The bridge object is exposed to page scripts under the name "ShuttleJobs".
        ShuttleJobJavaScriptInterface(this, this).also { sjjsi ->
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).addJavascriptInterface(sjjsi, "ShuttleJobs")
            // Cache and history are cleared before loading, so each launch starts fresh.
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).clearCache(true)
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).clearHistory()
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).settings.javaScriptEnabled = true
            CookieManager.getInstance().setAcceptCookie(true)
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).settings.cacheMode = WebSettings.LOAD_DEFAULT
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).settings.domStorageEnabled = true
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).requestFocus()
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).webViewClient =
                ShuttleWebViewClient()
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).webChromeClient =
                ShuttleWebChromeClient()
            // The URL is loaded only after the settings and both clients are in place.
            findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).loadUrl(url)
        }

    }

    private class ShuttleWebViewClient : WebViewClient() {

        /**
         * After each page load, cookies are written to persistent storage.
         */
        override fun onPageFinished(view: WebView, url: String) {

            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().acceptCookie()
            CookieManager.getInstance().flush()
        }
    }

    private class ShuttleWebChromeClient : WebChromeClient() {
        /**
         * Confirming and returning true marks the alert as handled, so no dialog is shown.
         */
        override fun onJsAlert(
            view: WebView, url: String, message: String,
            result: JsResult
        ): Boolean {

            // Simply return true to stop the JS popups
            result.confirm()
            return true
        }
    }


    override fun onBackPressed() {

        // Super is not called, so the back key never closes the activity by itself. If the page
        // lacks goBackClicked, nothing happens.
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).loadUrl("javascript:goBackClicked();")

    }

    /**
     * This is the only path in this class that finishes the activity.
     */
    override fun onReactJsGoBack() {
        finish()
    }
}
