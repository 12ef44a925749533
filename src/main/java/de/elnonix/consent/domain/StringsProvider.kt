/*
 * Resolves Android string resources, swapping in informal variants when the provider is built with
 * informal language enabled. Only the ids listed in the informal map have such variants.
 */
package de.elnonix.consent.domain

import android.content.Context
import android.util.Log
import androidx.annotation.StringRes
import de.elnonix.consent.R

internal class StringsProvider(val context: Context, private val useInformalLanguage: Boolean) {

    private val informal = mapOf(
        R.string.consent_firebase_description to R.string.consent_firebase_description_informal,
        R.string.consent_adjust_description to R.string.consent_adjust_description_informal,
        R.string.consent_google_ad_manager_description to R.string.consent_google_ad_manager_description_informal,
        R.string.consent_szm_description to R.string.consent_szm_description_informal,
        R.string.consent_survey_description to R.string.consent_survey_description_informal,
        R.string.consent_taboola_description to R.string.consent_taboola_description_informal,
        R.string.consent_trusted_dialog_description to R.string.consent_trusted_dialog_description_informal,
        R.string.consent_header_title to R.string.consent_header_title_informal,
        R.string.consent_header_body to R.string.consent_header_body_informal,
    )

    fun getString(@StringRes id: Int): String {
        // With informal language off, the id passes through unchanged; with it on, an id missing
        // from the map yields null.
        val mappedId = if (useInformalLanguage) informal[id] else id
        if (mappedId == null) {
            Log.e("ConsentLayer", "Informal mapping for string $id not found")
        }

        // An unmapped id is logged above and falls back to the formal string rather than failing.
        return context.getString(mappedId ?: id)
    }
}
