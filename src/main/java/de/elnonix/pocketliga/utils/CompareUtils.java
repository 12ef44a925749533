/*
 * Three-way comparison of primitive ints or longs, with the sign convention of compareTo.
 */
package de.elnonix.pocketliga.utils;

public class CompareUtils {

    private CompareUtils() {
    }

    public static int compare(int x, int y) {
        return new Integer(x).compareTo(y);
    }

    public static int compare(long x, long y) {
        return new Long(x).compareTo(y);
    }
}
