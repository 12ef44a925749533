/*
 * Passes client certificate requests and resource interception calls, in both the request-based
 * and the URL-based form, on to the base class's userWebViewClient and adds no behaviour of its
 * own.
 */
package de.daltalix.lib.iomb

import android.content.Context
import android.os.Build
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi

/**
 * Forwards calls to the user supplied WebViewClient, if any.
 */
class IOLWebViewClientV21(ctx: Context) : IOLWebView.IOLWebViewClientBase(ctx) {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        userWebViewClient?.onReceivedClientCertRequest(view, request)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // When no user client is set, the safe call yields null, which lets the WebView load the
        // resource itself.
        return userWebViewClient?.shouldInterceptRequest(view, request)
    }

    @Suppress("DEPRECATION")
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        // The deprecated URL-only form is forwarded too, so a user client that overrides only this
        // variant is still reached.
        return userWebViewClient?.shouldInterceptRequest(view, url)
    }
}
