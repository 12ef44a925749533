package de.elnonix.pocketliga.ads;

/**
 * The enumeration defines all possible ad status values.
 */
public enum AdStatus {
    /**
     * Neither delegate reacts to this value; views keep their current visibility.
     */
    INITIALIZING,
    ENABLED,
    DISABLED
}
