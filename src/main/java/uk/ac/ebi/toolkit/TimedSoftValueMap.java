package uk.ac.ebi.toolkit;

import java.lang.ref.SoftReference;

import org.apache.log4j.Category;

/**
 * A SoftValueMap whose entries also expire a fixed time after they were put. A timeout of 0 never
 * expires.
 */
public class TimedSoftValueMap extends SoftValueMap {

    private static Category log = AutoCategory.autoCategory();

    private long timeout;
    private String name;

    /**
     * @param timeout milliseconds an entry lives after it is put, 0 for ever
     * @param name    names the map in the log
     */
    public TimedSoftValueMap(long timeout, String name) {
        this.timeout = timeout;
        this.name = name;
    }

    /**
     * A soft reference that remembers when it was made.
     */
    static class TimedReference extends SoftReference {
        long put = System.currentTimeMillis();

        TimedReference(Object value) {
            super(value);
        }
    }

    protected SoftReference reference(Object value) {
        return new TimedReference(value);
    }

    protected Object value(SoftReference reference) {
        if (timeout > 0 && System.currentTimeMillis() - ((TimedReference) reference).put >= timeout) {
            log.debug("Entry expired in " + name);
            return null;
        }
        return reference.get();
    }
}
