package de.elnonix.pocketliga.utils;

/**
 * Converts integer SQLite values to java booleans.
 */
public class BooleanHelper {

    /**
     * Any positive value is true; zero and negative values are false.
     */
    public static boolean fromInt(final int intValue) {
        return intValue > 0;
    }
}
