/*
 * Persists the consent library's state in two preference stores. The default shared preferences
 * receive the IABTCF_ keys, which save writes and removeTCF clears. A private store holds the
 * device UUID, the library version, the tracker config JSON and two vendor list snapshots. Reads
 * fall back to a default or null when a key is missing or its JSON fails to parse. Every write
 * uses apply, so it is committed asynchronously.
 */
package de.elnonix.consent.domain

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.preference.PreferenceManager
import de.elnonix.consent.tcf.TCModel
import de.elnonix.consent.tcf.toBinaryString
import de.elnonix.consent.tcf.toTCEncodableAsBitMaskVendor
import de.elnonix.consent.tcf.toTCEncodablePurpose
import de.elnonix.consent.tcf.toTCEncodableSpecialFeature
import de.elnonix.consent.tcf.toTCString
import java.util.UUID

internal class LocalRepository(val context: Context) {
    private val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val sharedPreferences = context.getSharedPreferences("FreenetConsentTracker", 0)
    /**
     * Caches the UUID after the first getOrCreateUUID call, so the private store is read for it at
     * most once per instance.
     */
    private var uuid: String? = null

    // Evaluated once when the repository is created
    val hasTCString = defaultSharedPreferences.getString("IABTCF_TCString", null) != null

    fun getOrCreateUUID(): String {
        if (uuid == null) {
            // A stored UUID is reused; otherwise a random one is generated and persisted, so later
            // instances on this device return the same value.
            uuid = if (sharedPreferences.contains("DeviceUUID")) {
                sharedPreferences.getString("DeviceUUID", "")
            } else {
                UUID.randomUUID().toString().also {
                    sharedPreferences.edit().putString("DeviceUUID", it).apply()
                }
            }
        }

        return uuid!!
    }

    /**
     * Returns 0 when no version has been stored yet.
     */
    fun getStoredVersion() = sharedPreferences.getInt("LibVersion", 0)

    fun getTrackerConfig(): ConsentStoreModel {
        // A missing config falls back to an empty JSON object, which parse turns into a model with
        // all default values.
        val data = sharedPreferences.getString("ConsentTracker", "{}")!!
        return ConsentStoreModel.parse(data)
    }

    fun getCurrentVendorList(): VendorList? {
        val str = sharedPreferences.getString("CurrentVendorList", null) ?: return null

        // Unreadable JSON is logged and reported as null rather than propagated to the caller.
        return try {
            VendorList.parseJson(str)
        } catch (e: Exception) {
            Log.e("FreenetConsentTracker", "Current VendorList couldn't be read")
            null
        }
    }

    fun getLastSavedVendorList(): VendorList? {
        val str = sharedPreferences.getString("LastSavedVendorList", null) ?: return null

        return try {
            VendorList.parseJson(str)
        } catch (e: Exception) {
            Log.e("FreenetConsentTracker", "Last saved VendorList couldn't be read")
            null
        }
    }

    /**
     * Removes exactly the thirteen keys that save writes, so readers of the default preferences no
     * longer see any TC data.
     */
    fun removeTCF() {
        defaultSharedPreferences.edit()
            .remove("IABTCF_gdprApplies")
            .remove("IABTCF_TCString")
            .remove("IABTCF_CmpSdkID")
            .remove("IABTCF_CmpSdkVersion")
            .remove("IABTCF_PolicyVersion")
            .remove("IABTCF_PublisherCC")
            .remove("IABTCF_PurposeOneTreatment")
            .remove("IABTCF_UseNonStandardStacks")
            .remove("IABTCF_VendorConsents")
            .remove("IABTCF_VendorLegitimateInterests")
            .remove("IABTCF_PurposeConsents")
            .remove("IABTCF_PurposeLegitimateInterests")
            .remove("IABTCF_SpecialFeaturesOptIns")
            .apply()
    }

    /**
     * Stores the encoded TC string alongside its individual fields: gdprApplies is always set to
     * 1, boolean flags become 1 or 0, and the vendor, purpose and special-feature sets are stored
     * as the strings produced by toBinaryString.
     */
    fun save(model: TCModel) {
        defaultSharedPreferences.edit()
            .putInt("IABTCF_gdprApplies", 1)
            .putString("IABTCF_TCString", model.toTCString())
            .putInt("IABTCF_CmpSdkID", model.cmp.id)
            .putInt("IABTCF_CmpSdkVersion", model.cmp.version)
            .putInt("IABTCF_PolicyVersion", model.vendorListInfo.policyVersion.value)
            .putString("IABTCF_PublisherCC", model.publisherCC)
            .putInt("IABTCF_PurposeOneTreatment", if (model.purposeOneTreatment) 1 else 0)
            .putInt("IABTCF_UseNonStandardStacks", if (model.useNonStandardStacks) 1 else 0)
            .putString("IABTCF_VendorConsents", model.vendorsConsent.toTCEncodableAsBitMaskVendor().toBinaryString())
            .putString("IABTCF_VendorLegitimateInterests", model.vendorsLegitimateInterest.toTCEncodableAsBitMaskVendor().toBinaryString())
            .putString("IABTCF_PurposeConsents", model.purposesConsent.toTCEncodablePurpose().toBinaryString())
            .putString("IABTCF_PurposeLegitimateInterests", model.purposesLegitimateInterest.toTCEncodablePurpose().toBinaryString())
            .putString("IABTCF_SpecialFeaturesOptIns", model.specialFeatureOptIns.toTCEncodableSpecialFeature().toBinaryString())
            .apply()
    }

    fun setStoredVersion(version: Int) = sharedPreferences.edit().putInt("LibVersion", version).apply()

    /**
     * The model is stored as JSON and read back through getTrackerConfig, which tolerates a
     * malformed value.
     */
    fun setTrackerConfig(value: ConsentStoreModel) {
        val str = ConsentStoreModel.stringify(value)
        sharedPreferences.edit().putString("ConsentTracker", str).apply()
    }

    /**
     * Passing null puts a null string, which SharedPreferences treats as removing the key, so
     * getCurrentVendorList then returns null.
     */
    fun setCurrentVendorList(value: VendorList?) {
        sharedPreferences.edit().putString("CurrentVendorList", value?.toJsonString()).apply()
    }

    fun setLastSavedVendorList(value: VendorList?) {
        sharedPreferences.edit().putString("LastSavedVendorList", value?.toJsonString()).apply()
    }
}
