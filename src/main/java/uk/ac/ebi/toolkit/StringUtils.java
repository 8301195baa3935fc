package uk.ac.ebi.toolkit;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Replaces every occurrence of from in s with to, as plain text, left to right; the inserted
     * text is not searched again.
     */
    public static String replace(String s, String from, String to) {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int at;
        while ((at = s.indexOf(from, start)) != -1) {
            sb.append(s.substring(start, at)).append(to);
            start = at + from.length();
        }
        return sb.append(s.substring(start)).toString();
    }
}
