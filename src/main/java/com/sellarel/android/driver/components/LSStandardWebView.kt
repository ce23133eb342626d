package com.sellarel.android.driver.components

import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * A full-size WebView with JavaScript on, the given layer type and the caller's setup, loading url.
 */
@Composable
fun LSStandardWebView(url: String, layerType: Int, configure: (WebView) -> Unit) {
    AndroidView(modifier = Modifier.fillMaxSize(), factory = { context ->
        WebView(context).apply {
            settings.javaScriptEnabled = true
            setLayerType(layerType, null)
            configure(this)
            tag = url
            loadUrl(url)
        }
    }, update = { view ->
        if (view.tag != url) {
            view.tag = url
            view.loadUrl(url)
        }
    })
}
