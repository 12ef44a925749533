package de.elnonix.pocketliga.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

/**
 * Binds the legal info web view by id. The bound field must stay non-private.
 */
public class InfoFragment_ViewBinding implements Unbinder {

    private InfoFragment target;

    @UiThread
    public InfoFragment_ViewBinding(InfoFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_legal, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        InfoFragment target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
