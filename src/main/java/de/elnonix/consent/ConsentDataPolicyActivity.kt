/*
 * Shows the privacy policy page from ConsentTracker.privacyPolicyUrl in a WebView with JavaScript
 * enabled, under a toolbar whose up arrow leads to back handling.
 */
package de.elnonix.consent

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import de.elnonix.consent.databinding.ActivityConsentDataPolicyBinding
import androidx.appcompat.app.AppCompatActivity

class ConsentDataPolicyActivity : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ActivityConsentDataPolicyBinding =
            ActivityConsentDataPolicyBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        with(binding.policyWebView) {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link clicks inside this WebView instead of handing them
            // to an external browser.
            webViewClient = WebViewClient()
            loadUrl(ConsentTracker.privacyPolicyUrl)
        }

        setContentView(binding.root)
    }
}
