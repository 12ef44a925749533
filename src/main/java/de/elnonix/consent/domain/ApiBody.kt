/*
 * Serializable payload with platform, app identifier, version, expiry time and per-item consent
 * flags.
 */
package de.elnonix.consent.domain

import kotlinx.serialization.Serializable

@Serializable
data class ApiBody(
  val os: String,
  val appIdentifier: String,
  val version: String,
  val expiresAt: Long,
  val consent: Map<ConsentItem.Id, Boolean>
)
