/*
 * Watches the login WebView and reports two events to WebLoginViewModel. When a navigation reaches
 * the path /mobileAppReturnPath, the cookies stored for that URL become the auth cookie and the
 * load is stopped. HTTP auth challenges are handed over with their handler.
 */
package com.talvora.mobile_ecm_android.Login.Weblogin

import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient

internal class LoginWebViewClient(val viewModel: WebLoginViewModel) : WebViewClient(){
    private val logTag = this.toString()

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null url becomes the string "null", so its path never matches the return path.
        val path = Uri.parse(url.toString())?.path
        Log.d(logTag,"Path is $path")
        if(path == "/mobileAppReturnPath"){
            Log.d(logTag,"Login erfolgreich")
            val authCookie = CookieManager.getInstance().getCookie(url.toString())
            viewModel.setAuthCookie(authCookie)
            return true
        }
        // Returning false lets the WebView load every other URL itself.
        return false
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        Log.d(logTag,"OnHttpAuthRequestReceived")
        viewModel.onHttpAuthRequestReceived(handler)
    }
}
