// Stand-in for the audience-measurement SDK's de.daltalix.lib.iomb.TextSanitizer (renamed package; not on any
// registry). It sanitizes for real: removes every match of the regex, then cuts to maxLength.
// No network or service work.
package de.daltalix.lib.iomb;

import java.util.regex.Pattern;

public final class TextSanitizer {
    private TextSanitizer() {
    }

    /**
     * @param regex characters (or runs) to remove, e.g. "[^ -~]"; null removes nothing
     * @param maxLength the longest result, in chars
     */
    public static String sanitize(String text, String regex, int maxLength) {
        String result = regex == null ? text : Pattern.compile(regex).matcher(text).replaceAll("");
        if (result.length() > maxLength) {
            result = result.substring(0, Math.max(0, maxLength));
        }
        return result;
    }
}
