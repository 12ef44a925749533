/*
 * Shows a consent screen as one list: the first row is a header and each later row shows one
 * ConsentItemSetting. Adapter positions are one ahead of settings, so position p binds
 * settings[p-1]. The header is filled once, when its holder is created, from lastUpdated and
 * stringsProvider. Item rows write switch changes back into the bound setting's enabled field and
 * then call onPartnerSwitchToogle. Tapping a row's partner area passes that setting's name and
 * partners to onDisplayPartnerListClick.
 */
package de.elnonix.consent.ui

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import de.elnonix.consent.ConsentDataPolicyActivity
import de.elnonix.consent.R
import de.elnonix.consent.domain.ConsentItemSetting
import de.elnonix.consent.domain.StringsProvider
import de.elnonix.consent.tcf.Vendor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ConsentItemsAdapter(
    val lastUpdated: Date?,
    val onDisplayPartnerListClick: (VENDOR_NAME: String, PARTNER_LIST: List<Vendor>) -> Unit,
    val onHeaderInfoBoxClick: () -> Unit,
    val onPartnerSwitchToogle: () -> Unit,
    val settings: List<ConsentItemSetting>,
    val stringsProvider: StringsProvider
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = settings.size + 1 // + 1 for header

    // view type 0 is the header, 1 a consent item
    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header, so with three settings, positions 1 to 3 are all item
        // rows.
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_consent_header, parent, false)
                HeaderHolder(view)
            }
            else-> {
                val lineView = LayoutInflater.from(parent.context).inflate(R.layout.item_consent_line, parent, false)
                ItemHolder(lineView)
            }

        }
    }

    /**
     * Header holders fall through here because their content is set in their init block; for an
     * item at position 3 this reads settings[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemHolder -> holder.bind(settings[position-1])
        }
    }

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val timestamp = itemView.findViewById<TextView>(R.id.timestamp)
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val body = itemView.findViewById<TextView>(R.id.body)
        private val infoBox = itemView.findViewById<CardView>(R.id.header_info_box)
        private val footer: TextView = itemView.findViewById(R.id.footer)

        /**
         * Runs once per created header holder, so a reused header keeps the timestamp and strings
         * it was built with.
         */
        init {
            if (lastUpdated == null) {
                timestamp.visibility = View.GONE
            } else {
                timestamp.visibility = View.VISIBLE
                // The time is shown as two-digit day, month and year, then 24-hour hours and
                // minutes, formatted in the device's default locale.
                timestamp.text =
                    timestamp.context.getString(
                        R.string.consent_timestamp,
                        SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault()).format(lastUpdated)
                    )
            }
            title.text = stringsProvider.getString(R.string.consent_header_title)
            body.text = stringsProvider.getString(R.string.consent_header_body)
            infoBox.setOnClickListener {
                onHeaderInfoBoxClick()
            }

            footer.text = stringsProvider.getString(R.string.consent_header_footer)
            // LinkMovementMethod makes link spans inside the footer text clickable; the click
            // listener separately opens ConsentDataPolicyActivity from the footer's own context.
            footer.movementMethod = LinkMovementMethod.getInstance()
            footer.setOnClickListener {
                val context = footer.context
                context.startActivity(Intent(context, ConsentDataPolicyActivity::class.java))
            }
        }
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val switch = view.findViewById<SwitchCompat>(R.id.consent_switch)
        private val title = view.findViewById<TextView>(R.id.title)
        private val body = view.findViewById<TextView>(R.id.body)
        private val partnerOverviewContainer =
            view.findViewById<LinearLayout>(R.id.patner_overview_container)
        private val partnerOverviewLabel = view.findViewById<TextView>(R.id.partner_overview_label)
        private val partnerAmount = view.findViewById<TextView>(R.id.partner_overview_amount)

        /**
         * Runs on every bind, including for recycled holders, so each view state is set again here
         * from the given setting.
         */
        fun bind(state: ConsentItemSetting) {
            title.text = state.name
            body.text = state.description
            // detach the listener of a previously bound item before updating the switch
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = state.enabled

            // Only the label and the count follow whether partners is empty; the container's click
            // listener below is set in both cases.
            if (state.partners.isEmpty()) {
                partnerOverviewLabel.visibility = View.GONE
                partnerAmount.visibility = View.GONE
            } else {
                partnerOverviewLabel.visibility = View.VISIBLE
                partnerAmount.visibility = View.VISIBLE
            }
            partnerOverviewContainer.setOnClickListener {
                onDisplayPartnerListClick(state.name, state.partners)
            }

            // Shows the partner count as plain digits, for example "0" when the count is hidden.
            partnerAmount.text = "${state.partners.size}"
            // Attached only after isChecked has been set, so that update does not fire it; a
            // toggle changes the shared setting object in place before the callback runs.
            switch.setOnCheckedChangeListener { _, isChecked ->
                state.enabled = isChecked
                onPartnerSwitchToogle()
            }
        }
    }
}
