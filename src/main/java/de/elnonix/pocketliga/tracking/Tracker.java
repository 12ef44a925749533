package de.elnonix.pocketliga.tracking;

/**
 * Implementations handle statistical tracking like page views, clicks, league changes and other events.
 * 
 */
public interface Tracker extends RequiredTracker, OptionalTracker {
}
