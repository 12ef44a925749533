package de.elnonix.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import de.elnonix.consent.domain.ApiRepository
import de.elnonix.consent.domain.ConsentConfiguration
import de.elnonix.consent.domain.ConsentInteractor
import de.elnonix.consent.domain.ConsentItem
import de.elnonix.consent.domain.ConsentItemSetting
import de.elnonix.consent.domain.LocalRepository
import de.elnonix.consent.domain.StringsProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The starting point of the library. It provides a builder to configure the app specific items and settings.
 */
public object ConsentTracker {

    /**
     * These keep their initial values until Builder.apply() assigns them. getInteractor reads
     * appIdentifier, appVersion and useInformalLanguage from here.
     */
    internal var items: List<ConsentItem> = listOf()
    internal var privacyPolicyUrl: String = ""
    internal var callbacks: Map<ConsentItem.Id, (Boolean) -> (Unit)> = mapOf()
    internal var delayConfig: NotifyDelayConfig = NotifyDelayConfig()
    internal var appVersion: String = ""
    internal var appIdentifier: String = ""
    internal var enableTCF = false
    internal var useInformalLanguage = false


    /**
     * Builder pattern class to configure library. The display of the library is part of the configuration. [ConsentTracker.checkAndDisplay] or [ConsentTracker.checkAndDisplayAsync] need to be called at the end to ensure the display logic works as informed.
     *
     * @param context current application context.
     * @param useInformalLanguage Use informal/ "Du" form in the consent screen instead of "Sie" if available in the language. Other languages do not use this option, e.g. english will stay as it is.
     */
    @JvmStatic
    public fun configure(context: Context, useInformalLanguage: Boolean = this.useInformalLanguage): Builder {
        // When the argument is omitted, the value stored by the last Builder.apply() is used,
        // which is false before any apply().
        return Builder(context, useInformalLanguage)
    }

    /**
     * Launches [checkAndDisplayAsync] on the main scope.
     *
     * @param context current application context.
     */
    public fun checkAndDisplay(context: Context) {
        // Each call creates a new MainScope, so the check runs on the main dispatcher without the
        // caller suspending.
        MainScope().launch { checkAndDisplayAsync(context) }
    }

    /**
     * Asynchronous version of [checkAndDisplay]
     *
     * @param context current application context.
     */
    public suspend fun checkAndDisplayAsync(context: Context) {
        val consentInteractor = getInteractor(context)

        // Runs before the display check and before any consent is sent.
        consentInteractor.refreshVendorList()

        // Either the consent screen is shown or the current consent is sent, never both in one
        // call.
        if (consentInteractor.shouldDisplayConsentNotification) {
            val intent = Intent(context, ConsentActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            consentInteractor.sendCurrentConsent()
        }
    }

    /**
     * Get the (persisted) consent configuration.
     * */
    public fun getConsentConfiguration(context: Context): ConsentConfiguration = getInteractor(context).consentConfiguration

    /**
     * Every call creates a new LocalRepository, ApiRepository, StringsProvider and interactor, and
     * none of them is cached between calls.
     */
    internal fun getInteractor(context: Context): ConsentInteractor {
        // The same local repository backs both the API repository and the interactor
        val localRepository = LocalRepository(context)
        return ConsentInteractor(
            this,
            ApiRepository(appIdentifier, appVersion, localRepository),
            localRepository,
            StringsProvider(context, useInformalLanguage),
        )
    }

    /**
     * Settings whose id has no registered callback are ignored and return null.
     */
    internal fun performCallback(state: ConsentItemSetting) = callbacks[state.id]?.let { it(state.enabled) }

    internal fun performCallbacks(context: Context) = getConsentConfiguration(context).settings.let(::performCallbacks)

    internal fun performCallbacks(settings: List<ConsentItemSetting>) = settings.forEach(::performCallback)

    /**
     * Remove last consent response from library storage.
     */
    public fun removeConsent(context: Context) = getInteractor(context).removeConsent()

    /**
     * Remove the stored TCF consent data.
     */
    public fun removeTCF(context: Context) = getInteractor(context).removeTCF()

    /**
     * Display the consent screen.
     */
    public fun showConsentScreen(context: Context) = context.startActivity(Intent(context, ConsentActivity::class.java))

    /**
     * Collects items, callbacks and settings. Nothing reaches ConsentTracker until apply() is
     * called.
     */
    public class Builder(public val context: Context, private val useInformalLanguage: Boolean) {

        private val items: MutableList<ConsentItem> = mutableListOf()
        private val callbacks: MutableMap<ConsentItem.Id, (Boolean) -> (Unit)> = mutableMapOf()
        private var privacyPolicyUrl: String? = null
        private var notifyDelayConfig: NotifyDelayConfig = NotifyDelayConfig()
        // The Builder defaults to true, while ConsentTracker.enableTCF stays false until apply()
        // copies this value.
        private var enableTCF: Boolean = true
        // Item names and descriptions are resolved when each add method runs, using the language
        // form passed to configure.
        private val stringsProvider = StringsProvider(context, useInformalLanguage)


        /**
         * Add a custom [ConsentItem] to the library. Use this method if not using the builder for each tracker type.
         */
        public fun addCustom(item: ConsentItem, callback: TrackerCallback): Builder = apply {
            items.add(item)
            // Callbacks are keyed by id. Adding the same id twice replaces the earlier callback,
            // but both items stay in the list.
            callbacks[item.id] = { enabled -> callback(enabled) }
        }

        /**
         * Add Adjust tracker support.
         */
        public fun addAdjustTracker(callback: TrackerCallback): Builder = apply {
            val item = ConsentItem(
                id = ConsentItem.Id.adjust,
                name = stringsProvider.getString(R.string.consent_adjust_name),
                description = stringsProvider.getString(R.string.consent_adjust_description)
            )
            items.add(item)
            callbacks[item.id] = { enabled -> callback(enabled) }
        }

        /**
         * Add Firebase tracker support.
         */
        public fun addFirebaseTracker(callback: TrackerCallback): Builder = apply {
            val item = ConsentItem(
                id = ConsentItem.Id.firebase,
                name = stringsProvider.getString(R.string.consent_firebase_name),
                description = stringsProvider.getString(R.string.consent_firebase_description)
            )
            items.add(item)
            callbacks[item.id] = { enabled -> callback(enabled) }
        }

        /**
         * Add Google Ad Manager tracker support.
         */
        public fun addGoogleAdManager(callback: TrackerCallback): Builder = apply {
            val item = ConsentItem(
                id = ConsentItem.Id.googleAdManager,
                name = stringsProvider.getString(R.string.consent_google_ad_manager_name),
                description = stringsProvider.getString(R.string.consent_google_ad_manager_description)
            )
            items.add(item)
            callbacks[item.id] = { enabled -> callback(enabled) }
        }

        /**
         * Add IVW/ Survey tracker support.
         */
        public fun addIVWSurveyTracker(callback: TrackerCallback): Builder = apply {
            val item = ConsentItem(
                id = ConsentItem.Id.survey,
                name = stringsProvider.getString(R.string.consent_survey_name),
                description = stringsProvider.getString(R.string.consent_survey_description)
            )
            items.add(item)
            callbacks[item.id] = { enabled -> callback(enabled) }
        }

        /**
         * Add SZM tracker support.
         */
        public fun addSZMTracker(callback: TrackerCallback): Builder = apply {
            val item = ConsentItem(
                id = ConsentItem.Id.szm,
                name = stringsProvider.getString(R.string.consent_szm_name),
                description = stringsProvider.getString(R.string.consent_szm_description)
            )
            items.add(item)
            callbacks[item.id] = { enabled -> callback(enabled) }
        }

        /**
         * Add Taboola tracker support.
         */
        public fun addTaboolaTracker(callback: TrackerCallback): Builder = apply {
            val item = ConsentItem(
                id = ConsentItem.Id.taboola,
                name = stringsProvider.getString(R.string.consent_taboola_name),
                description = stringsProvider.getString(R.string.consent_taboola_description)
            )
            items.add(item)
            callbacks[item.id] = { enabled -> callback(enabled) }
        }

        /**
         * Add TrustedDialog tracker support.
         */
        public fun addTrustedDialogTracker(callback: TrackerCallback): Builder = apply {
            val item = ConsentItem(
                id = ConsentItem.Id.trustedDialog,
                name = stringsProvider.getString(R.string.consent_trusted_dialog_name),
                description = stringsProvider.getString(R.string.consent_trusted_dialog_description)
            )
            items.add(item)
            callbacks[item.id] = { enabled -> callback(enabled) }
        }


        /**
         * Change the default delay before and between the notifications. See builder class [NotifyDelayConfig] for details.
         */
        public fun changeNotifyDelayConfig(notifyDelay: NotifyDelayConfig): Builder = apply {
            notifyDelayConfig = notifyDelay
        }

        /**
         * If disabled this library will not participate in the TCF system. The default is true.
         *
         */
        public fun setEnableTCF(enableTCF: Boolean): Builder = apply {
            this.enableTCF = enableTCF
        }

        /**
         * Set the link to the privacy policy for your app. This is a mandatory parameter!
         */
        public fun setPrivacyPolicy(privacyPolicyUrl: String): Builder = apply {
            this.privacyPolicyUrl = privacyPolicyUrl
        }

        /**
         * Creates the configuration and initialised the library. The passed 'versionName' is truncated to 20 chars.
         */
        public fun apply(): ConsentTracker {
            // Throws IllegalStateException with this message when setPrivacyPolicy was never
            // called, so the "!!" below cannot fail.
            checkNotNull(privacyPolicyUrl) { "Missing data privacy policy link" }

            // Keeps at most the first 20 characters, so a 25-character versionName loses its last
            // 5.
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.take(20)
            val packageName = context.packageName

            return ConsentTracker.apply {
                // The Builder's own list and map are assigned, not copied. Items or callbacks
                // added later through the same Builder therefore also show up in ConsentTracker.
                items = this@Builder.items
                callbacks = this@Builder.callbacks
                delayConfig = this@Builder.notifyDelayConfig
                privacyPolicyUrl = this@Builder.privacyPolicyUrl!!
                appVersion = version
                appIdentifier = packageName
                enableTCF = this@Builder.enableTCF
                useInformalLanguage = this@Builder.useInformalLanguage
                // Runs only after every field above is assigned, because getConsentConfiguration
                // builds an interactor from appIdentifier, appVersion and useInformalLanguage, and
                // performCallback reads the new callbacks map. Each stored setting is then passed
                // to its tracker callback.
                performCallbacks(context)
            }
        }
    }
}
