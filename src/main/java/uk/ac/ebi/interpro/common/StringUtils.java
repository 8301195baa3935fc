package uk.ac.ebi.interpro.common;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Reads "name=value" pairs, separated by commas, into a Map of name to value. Names and values
     * are trimmed; a pair with no "=" maps its name to the empty string.
     */
    public static Map extract(String text) {
        Map map = new HashMap();
        StringTokenizer pairs = new StringTokenizer(text, ",");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int eq = pair.indexOf('=');
            if (eq == -1) map.put(pair.trim(), "");
            else map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return map;
    }
}
