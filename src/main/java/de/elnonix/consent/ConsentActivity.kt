/*
 * Shows the consent settings screen and stores the user's choice. onCreate takes the consent
 * configuration from the interactor supplied by ConsentTracker, attaches each setting's vendor
 * list, and hands the settings to ConsentItemsAdapter. It also passes callbacks for opening a
 * partner list, showing an info dialog and refreshing the save button label. The two toolbar
 * buttons write either the adapter's current settings or a fully enabled copy through the
 * interactor, then close the activity. Back is blocked on the main list, so leaving the screen
 * this way always goes through saving.
 */
package de.elnonix.consent

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import de.elnonix.consent.databinding.ActivityConsentBinding
import de.elnonix.consent.domain.ConsentInteractor
import de.elnonix.consent.domain.ConsentItemSetting
import de.elnonix.consent.tcf.Vendor
import de.elnonix.consent.ui.ConsentItemsAdapter
import de.elnonix.consent.ui.PartnerListFragment

class ConsentActivity : AppCompatActivity() {
    private lateinit var interactor: ConsentInteractor
    private lateinit var consentAdapter: ConsentItemsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ActivityConsentBinding = ActivityConsentBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)

        interactor = ConsentTracker.getInteractor(this)

        val config = interactor.consentConfiguration
        val lastUpdate = config.lastUpdate
        // Each setting's item is copied with the vendors looked up by that setting's id, so the
        // adapter gets complete items without mutating the configuration.
        val settings = config.settings.map {
            val item = it.item.copy(vendors = interactor.getVendors(it.id))
            it.copy(item = item)
        }

        consentAdapter = ConsentItemsAdapter(
            lastUpdate, { vendorName, vendors ->
                openPartnerListFragment(vendorName, vendors)
            }, {
                displayAlertDialog()
            }, {
                // Called by the adapter when settings change, so the save button label tracks the
                // current toggles.
                setUpLabel(binding.toolbarSaveBtn)
            },
            settings, interactor.stringsProvider
        )

        with(binding.itemsRv) {
            setHasFixedSize(false)

            val llm = LinearLayoutManager(this@ConsentActivity)
            layoutManager = llm
            adapter = consentAdapter

            val dbm = DividerItemDecoration(context, llm.orientation)
            addItemDecoration(dbm)
        }

        with(binding.toolbarAcceptAll) {
            setOnClickListener {
                acceptAll()
            }
        }

        with(binding.toolbarSaveBtn) {
            setUpLabel(this)

            setOnClickListener {
                save()
            }
        }

        setContentView(binding.root)
    }

    override fun onBackPressed() {
        // Fragments exist only while a partner list is shown; on the main list, back just shows a
        // warning toast.
        if (supportFragmentManager.fragments.isEmpty()) {
            Toast.makeText(
                this, getString(R.string.consent_back_button_warning),
                Toast.LENGTH_LONG
            ).show()
        } else {
            super.onBackPressed()
        }
    }

    private fun openPartnerListFragment(vendorName: String, partners: List<Vendor>) {
        // The partner list covers the whole content area and goes on the back stack, so back
        // returns to the settings list. Sorting on uppercase names puts "beta" before "Charlie".
        supportFragmentManager.beginTransaction()
            .replace(
                android.R.id.content,
                PartnerListFragment::class.java,
                bundleOf(
                    "VENDOR_NAME" to vendorName,
                    "PARTNER_LIST" to partners.sortedBy { v -> v.name.uppercase() }
                )
            )
            .addToBackStack("Back")
            .commit()
    }

    private fun save() {
        save(consentAdapter.settings)
        finish()
    }

    private fun acceptAll() {
        // Copies every setting with enabled set to true and saves the copies, leaving the
        // adapter's list as it is.
        val acceptAll = consentAdapter.settings.map { it.copy(enabled = true) }
        save(acceptAll)
        finish()
    }

    private fun save(settings: List<ConsentItemSetting>) {
        interactor.saveVendorSettings(settings)
    }

    private fun setUpLabel(v: TextView) {
        val label =
            if (consentAdapter.settings.any { it.enabled }) {
                R.string.consent_toolbar_save
            } else {
                R.string.consent_toolbar_skip_all
            }
        v.text = getString(label)
    }

    private fun displayAlertDialog() {
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.ConsentAlertDialog))
            .setCancelable(true)

        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.alert_dialog, null)
        view.findViewById<TextView>(R.id.alert_dialog_text)
            .text = getString(R.string.consent_header_info_box_expanded)
        val alertDialog = builder.setView(view).create()
        alertDialog.show()
    }
}
