/*
 * Inflates the data policy layout and keeps typed references to its web view and toolbar, found
 * under the root by id. As with the other bindings, inflate is the only way to build one.
 */
package de.elnonix.consent.databinding

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import de.elnonix.consent.R

/**
 * View binding for layout activity_consent_data_policy.
 */
class ActivityConsentDataPolicyBinding private constructor(
    val root: LinearLayout,
    val policyWebView: WebView,
    val toolbar: Toolbar,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityConsentDataPolicyBinding {
            // The root is returned unattached, and the cast throws if the layout's root is not a
            // LinearLayout.
            val root = inflater.inflate(R.layout.activity_consent_data_policy, null, false) as LinearLayout
            // A missing view id fails here with IllegalArgumentException.
            return ActivityConsentDataPolicyBinding(
                root,
                requireNotNull(root.findViewById(R.id.policy_web_view)) { "Missing required view with ID: policy_web_view" },
                requireNotNull(root.findViewById(R.id.toolbar)) { "Missing required view with ID: toolbar" },
            )
        }
    }
}
