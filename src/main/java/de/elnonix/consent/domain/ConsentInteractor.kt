/*
 * Coordinates consent state between the tracker's configured items, local storage and the remote
 * API. Reads combine stored flags with the tracker's item list and decide whether the consent
 * notification must be shown. Saving writes the stored model first, then TCF data, then runs
 * tracker callbacks, and finally uploads on a background IO coroutine. When TCF is disabled,
 * saving clears stored TCF data instead of writing it.
 */
package de.elnonix.consent.domain

import android.util.Log
import de.elnonix.consent.BuildConfig
import de.elnonix.consent.ConsentTracker
import de.elnonix.consent.Delay
import de.elnonix.consent.tcf.TCModel
import de.elnonix.consent.tcf.Vendor
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConsentInteractor(
  private val tracker: ConsentTracker,
  private val apiRepository: ApiRepository,
  private val localRepository: LocalRepository,
  val stringsProvider: StringsProvider
) {
  /**
   * Background scope for uploads, so saveVendorSettings returns without waiting on the network.
   */
  internal val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Rebuilt from storage on every read; the order follows tracker.items, not the stored entries.
   */
  internal val consentConfiguration
    get() = localRepository.getTrackerConfig()
      .let { trackerConfig ->
        ConsentConfiguration(
          trackerConfig.lastUpdate,
          tracker.items.map { trackerItem ->
            ConsentItemSetting(trackerItem, trackerConfig.isEnabled(trackerItem.id))
          }
        )
      }

  internal val shouldDisplayConsentNotification: Boolean
    get() {
      val storedConsent = localRepository.getTrackerConfig()
      val storedVersion = localRepository.getStoredVersion()
      val libVersion = BuildConfig.LIB_VERSION

      // The old version is read before being overwritten, so an upgrade is only seen on the first
      // read after it.
      localRepository.setStoredVersion(libVersion)
      // Checks run in order and only the first match is logged; the else branch returns false from
      // the getter directly, and any match yields true.
      return when {
        isAfterSetTime(storedConsent) -> "Display triggered by outdated existing consent."
        newTrackerAdded(storedConsent) -> "Display triggerd by added items"
        showOnVersionUpdate(
          storedConsent,
          storedVersion,
          libVersion
        ) -> "Display triggered by library update"
        isTCFOutDated() -> "Display triggered by TCF"
        else -> return false
      }.let { Log.v("ExampleConsentTracker", it) }
        .let { true }
    }

  /**
   * Uses VendorList.fallback when no vendor list has been stored yet.
   */
  internal fun getVendors(itemId: ConsentItem.Id): Set<Vendor> =
    (localRepository.getCurrentVendorList() ?: VendorList.fallback)
      .getVendors(itemId)

  internal fun saveVendorSettings(settings: List<ConsentItemSetting>) {
    val timeStamp: Date = Calendar.getInstance().time
    val expiresAt: Date = getUpdateAfter(settings)
    val entries = settings.map { ConsentStoreEntry(itemId = it.id, enabled = it.enabled) }
    val consentStoreModel = ConsentStoreModel(timeStamp, expiresAt, entries)

    // Local state is saved before callbacks and upload, so both see the new consent.
    localRepository.setTrackerConfig(consentStoreModel)
    saveTCFConsent(settings, timeStamp)

    tracker.performCallbacks(settings)

    scope.launch {
      apiRepository.sendUpdateTrackers(consentStoreModel)
    }
  }

  internal suspend fun refreshVendorList() {
    when {
      !tracker.enableTCF -> "Skipping VendorListRefresh: TCF is disabled"
      // Refreshes when no list is stored or it is outdated; the return skips the log line.
      localRepository.getCurrentVendorList().let { it == null || it.isOutDated() } -> {
        apiRepository.refreshVendorList()
        return
      }

      else -> "Skipping VendorListRefresh: VendorList has been updated recently"
    }.let { Log.v("ExampleConsentTracker", it) }
  }

  /**
   * Saves every item as disabled, which also runs callbacks and the upload, then clears TCF data.
   */
  internal fun removeConsent() {
    tracker.items
      .map { ConsentItemSetting(it, false) }
      .let(::saveVendorSettings)

    removeTCF()
  }

  internal fun removeTCF() {
    localRepository.removeTCF()
  }

  internal suspend fun sendCurrentConsent() {
    apiRepository.sendUpdateTrackers(localRepository.getTrackerConfig())
  }

  private fun isAfterSetTime(storedConsent: ConsentStoreModel) =
    Calendar.getInstance().run { time.time > storedConsent.updateAfter.time }

  /**
   * An empty list counts as all accepted; e.g. a Delay of Calendar.MONTH with value 12 gives an
   * expiry one year from now.
   */
  private fun getUpdateAfter(settings: List<ConsentItemSetting>): Date {
    val delay: Delay = when {
      settings.all { it.enabled } -> tracker.delayConfig.allAccepted
      else -> tracker.delayConfig.partiallyAccepted
    }

    return Calendar.getInstance()
      .run {
        add(delay.field, delay.value)
        time
      }
  }

  /**
   * Set comparison, so removed items trigger too and duplicate ids are ignored.
   */
  private fun newTrackerAdded(
    storedConsent: ConsentStoreModel
  ): Boolean =
    storedConsent.entries.map { it.itemId }.toSet() !=
      tracker.items.map { it.id }.toSet()

  private fun isTCFOutDated(): Boolean {
    if (!tracker.enableTCF) {
      return false
    }
    if (!localRepository.hasTCString) {
      return "TCF string missing. Triggering update"
        .let {
          Log.v("ExampleConsentTracker", it)
          true
        }
    }
    val lastSaved = localRepository.getLastSavedVendorList()
    val newList = localRepository.getCurrentVendorList()

    if (newList == null) {
      return false
    }

    // A null lastSaved makes every enabled item a mismatch, since null never equals a vendor set.
    return (consentConfiguration.settings
      .firstOrNull {
        it.enabled && lastSaved?.getVendors(it.id) != newList.getVendors(it.id)
      } != null)
      .also { if (it) Log.v("ExampleConsentTracker", "TCF VendorList mismatch. Triggering update.") }
  }

  private fun saveTCFConsent(
    settings: List<ConsentItemSetting>,
    timeStamp: Date
  ) {
    if (!tracker.enableTCF) {
      removeTCF()
      return
    }
    val vendorList = localRepository.getCurrentVendorList() ?: VendorList.fallback

    // Union of enabled items' vendors; e.g. A {1,2} and B {2,3} give {1,2,3}.
    settings
      .filter { it.enabled }
      .flatMap { vendorList.getVendors(it.id) }
      .toSet()
      .let {
        TCModel(timeStamp, it, vendorList.info)
      }.let(localRepository::save)

    // Recorded so isTCFOutDated can detect later vendor list changes.
    localRepository.setLastSavedVendorList(vendorList)
  }

  private fun showOnVersionUpdate(
    storedConsent: ConsentStoreModel,
    storedVersion: Int,
    libVersion: Int
  ) =
    libVersion > storedVersion &&
      storedConsent.entries.any { !it.enabled }
}
