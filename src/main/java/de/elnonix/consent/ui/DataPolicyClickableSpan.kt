/*
 * Turns a span of text into a link that opens ConsentDataPolicyActivity when tapped.
 */
package de.elnonix.consent.ui

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import de.elnonix.consent.ConsentDataPolicyActivity

class DataPolicyClickableSpan() : ClickableSpan() {
    override fun onClick(widget: View) {
        val clickIntent = Intent(widget.context, ConsentDataPolicyActivity::class.java)
        // Launches with no extras, from the tapped view's context.
        widget.context.startActivity(clickIntent)
    }
}
