package uk.ac.ebi.interpro.common;

/**
 * A span of time, written as a whole number and a unit: "500ms", "5s", "2m", "1h" or "1d".
 */
public class Time {

    private long millis;

    private static final String[] UNITS = {"ms", "s", "m", "h", "d"};
    private static final long[] UNIT_MILLIS = {1, 1000, 60 * 1000, 60 * 60 * 1000, 24 * 60 * 60 * 1000};

    private Time(long millis) {
        this.millis = millis;
    }

    /**
     * @param text a whole number followed by one of ms, s, m, h and d
     * @throws IllegalArgumentException when the text is not of that form
     */
    public Time(String text) {
        String t = text.trim();
        int digits = 0;
        while (digits < t.length() && Character.isDigit(t.charAt(digits))) digits++;
        String unit = t.substring(digits);
        for (int i = 0; i < UNITS.length; i++) {
            if (digits > 0 && UNITS[i].equals(unit)) {
                millis = Long.parseLong(t.substring(0, digits)) * UNIT_MILLIS[i];
                return;
            }
        }
        throw new IllegalArgumentException("Not a time: " + text);
    }

    public static Time seconds(long seconds) {
        return new Time(seconds * 1000);
    }

    public long getMillis() {
        return millis;
    }
}
