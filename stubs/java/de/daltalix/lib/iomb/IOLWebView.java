// Stand-in for the audience-measurement SDK's de.daltalix.lib.iomb.IOLWebView (renamed package; not on any
// registry), holding only the nested client base that the in-tree IOLWebViewClientV21/V24 extend: a WebViewClient
// that forwards to the user's own client, if one is set. No network or service work.
package de.daltalix.lib.iomb;

import android.content.Context;
import android.webkit.WebViewClient;

public final class IOLWebView {
    private IOLWebView() {
    }

    public static class IOLWebViewClientBase extends WebViewClient {
        /** The client the user of the web view set; the subclasses forward to it. Null when there is none. */
        protected WebViewClient userWebViewClient;

        public IOLWebViewClientBase(Context ctx) {
        }

        public void setUserWebViewClient(WebViewClient client) {
            this.userWebViewClient = client;
        }
    }
}
