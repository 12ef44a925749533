package de.elnonix.consent.domain

import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Talks to the consent server: downloads the vendor list into the local repository and uploads this device's
 * consent. Failures are logged and swallowed, so the locally stored data stays in use.
 */
internal class ApiRepository(
    private val appIdentifier: String,
    private val appVersion: String,
    private val localRepository: LocalRepository,
) {

    /**
     * Posts the stored consent as ApiBody, under this device's UUID.
     */
    suspend fun sendUpdateTrackers(model: ConsentStoreModel) {
        val body = ApiBody(
            os = "android",
            appIdentifier = appIdentifier,
            version = appVersion,
            expiresAt = model.updateAfter.time,
            consent = model.entries.associate { it.itemId to it.enabled },
        )

        withContext(Dispatchers.IO) {
            try {
                request(
                    "$BASE_URL/consent/${localRepository.getOrCreateUUID()}",
                    "POST",
                    Json.encodeToString(ApiBody.serializer(), body)
                )
            } catch (e: Exception) {
                Log.e("FreenetConsentTracker", "Consent couldn't be sent", e)
            }
        }
    }

    /**
     * Downloads the vendor list and stores it marked as downloaded now, so isOutDated() is false for two days.
     */
    suspend fun refreshVendorList() {
        withContext(Dispatchers.IO) {
            try {
                val vendorList = VendorList.parseJson(request("$BASE_URL/vendorlist.json", "GET", null))
                vendorList.downloaded = Date()
                localRepository.setCurrentVendorList(vendorList)
            } catch (e: Exception) {
                Log.e("FreenetConsentTracker", "VendorList couldn't be refreshed", e)
            }
        }
    }

    /**
     * Sends body (if any) as JSON and returns the response text; a status outside 2xx throws IOException.
     */
    private fun request(url: String, method: String, body: String?): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }

            val status = connection.responseCode
            if (status !in 200..299) {
                throw IOException("$method $url failed with HTTP $status")
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val BASE_URL = "https://consent.example"
        const val TIMEOUT_MS = 15_000
    }
}
