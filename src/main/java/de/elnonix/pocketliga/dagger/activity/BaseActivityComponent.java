/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package de.elnonix.pocketliga.dagger.activity;

public interface BaseActivityComponent {
}
