/*
 * Marker subtype of AdListEnricher that declares no methods of its own.
 */
package de.elnonix.pocketliga.ads.enrichers.list;

public interface AdListOptionalEnricher extends AdListEnricher {
}
