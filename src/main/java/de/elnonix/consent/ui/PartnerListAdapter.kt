/*
 * Shows each partner's name in its own row, using one PartnerHolder per row that the RecyclerView
 * recycles.
 */
package de.elnonix.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.elnonix.consent.R
import de.elnonix.consent.tcf.Vendor

/**
 * One row per partner, in the order given.
 */
class PartnerListAdapter(
    private val partners: List<Vendor>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = partners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot false lets the RecyclerView add the row itself, while parent still supplies
        // its layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_consent_partner, parent, false)
        return PartnerHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates PartnerHolder, so no other branch is needed.
        when (holder) {
            is PartnerHolder -> holder.bind(partners[position])
        }
    }

    inner class PartnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The name view is looked up once per holder and then reused on every bind.
         */
        private val name: TextView = view.findViewById(R.id.partner_name)

        fun bind(partner: Vendor) {
            name.text = partner.name
        }
    }
}
