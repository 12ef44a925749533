/*
 * Shows a vendor's partners as a divided vertical list under a toolbar that carries the vendor's
 * name. onCreate copies the fragment arguments into two fields. onCreateView then uses the name
 * for the toolbar and wires the back button, and onViewCreated hands the partner list to
 * PartnerListAdapter. The fragment lifecycle runs onCreate before the view callbacks, so both
 * fields are filled before any view reads them.
 */
package de.elnonix.consent.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.elnonix.consent.R
import de.elnonix.consent.tcf.Vendor

class PartnerListFragment : Fragment() {

    /**
     * These defaults stay in place when there are no arguments: an empty title and no partners.
     */
    private var vendorName: String = ""
    private var partners: List<Vendor> = emptyList()

    companion object {
        const val PARTNER_LIST_TAG = "PARTNER_LIST"
        const val VENDOR_NAME = "VENDOR_NAME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            vendorName = args.getString(VENDOR_NAME, "")
            // The as? cast gives null for a value that is not a List, which then falls back to an
            // empty list; the element type is not checked at runtime.
            partners = args.get(PARTNER_LIST_TAG) as? List<Vendor> ?: emptyList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_partner_list, container, false).apply {
            findViewById<TextView>(R.id.partner_list_toolbar_text).text = vendorName
            findViewById<ImageView>(R.id.partner_list_back_button).setOnClickListener {
                // Back pops the top entry from the activity's fragment back stack and does not
                // finish the activity.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.partner_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = PartnerListAdapter(partners)
        }
    }
}
