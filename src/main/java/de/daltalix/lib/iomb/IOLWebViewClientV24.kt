/*
 * Forwards client certificate requests, resource interception and URL loading decisions to the
 * base class's userWebViewClient, covering both the request-based and URL-based forms of each.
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
class IOLWebViewClientV24(ctx: Context) : IOLWebView.IOLWebViewClientBase(ctx) {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        userWebViewClient?.onReceivedClientCertRequest(view, request)
    }

    /**
     * Without a user client this returns null, so the WebView loads the resource unchanged.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return userWebViewClient?.shouldInterceptRequest(view, request)
    }

    @Suppress("DEPRECATION")
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        return userWebViewClient?.shouldInterceptRequest(view, url)
    }

    /**
     * Returns true only when a user client exists and claims the navigation; otherwise false lets
     * the WebView load the URL itself.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        userWebViewClient?.let {
            if (it.shouldOverrideUrlLoading(view, request)) {
                return true
            }
        }
        return false
    }

    /**
     * The deprecated URL-string form keeps the same rule: a missing user client or a false answer
     * leaves loading to the WebView.
     */
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        userWebViewClient?.let {
            if (it.shouldOverrideUrlLoading(view, url)) {
                return true
            }
        }
        return false
    }
}
