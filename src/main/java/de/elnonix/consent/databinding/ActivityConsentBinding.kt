/*
 * Inflates the consent screen layout and keeps typed references to its list, toolbar and two
 * toolbar text buttons. The private constructor leaves inflate as the only way in, and inflate
 * fails at once if a view is missing, so every field is non-null.
 */
package de.elnonix.consent.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import de.elnonix.consent.R

/**
 * View binding for layout activity_consent.
 */
class ActivityConsentBinding private constructor(
    val root: LinearLayout,
    val itemsRv: RecyclerView,
    val toolbar: Toolbar,
    val toolbarAcceptAll: TextView,
    val toolbarSaveBtn: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityConsentBinding {
            // With a null parent and attachToRoot false, the layout's own root comes back
            // unattached, so the caller must add it to a window or view; the cast throws if that
            // root is not a LinearLayout.
            val root = inflater.inflate(R.layout.activity_consent, null, false) as LinearLayout
            // requireNotNull throws IllegalArgumentException with the given message when
            // findViewById finds no view with that id.
            return ActivityConsentBinding(
                root,
                requireNotNull(root.findViewById(R.id.items_rv)) { "Missing required view with ID: items_rv" },
                requireNotNull(root.findViewById(R.id.toolbar)) { "Missing required view with ID: toolbar" },
                requireNotNull(root.findViewById(R.id.toolbar_accept_all)) { "Missing required view with ID: toolbar_accept_all" },
                requireNotNull(root.findViewById(R.id.toolbar_save_btn)) { "Missing required view with ID: toolbar_save_btn" },
            )
        }
    }
}
