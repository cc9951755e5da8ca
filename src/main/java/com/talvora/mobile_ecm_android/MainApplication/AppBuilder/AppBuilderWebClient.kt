/*
 * Drives the view model's spinner from page loads: on, with a session-storage script, when a page
 * starts, and off when it finishes.
 */
package com.talvora.mobile_ecm_android.MainApplication.AppBuilder

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

internal class AppBuilderWebClient(val viewModel: AppBuilderViewModel) : WebViewClient() {


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        viewModel.setSpinnerStatus(true)
        // Ask the web shell to hide its own navigation controls
        loadJS(view!!, "sessionStorage.setItem('shell.hideControls', 'true')")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        viewModel.setSpinnerStatus(false)
    }

    private fun loadJS(webView: WebView, script: String) {
        // Queues the javascript: URL load on the view's message queue instead of running it inside
        // the callback.
        webView.post {
            webView.loadUrl("javascript:$script")
        }
    }
}
