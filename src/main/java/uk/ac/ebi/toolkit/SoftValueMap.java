package uk.ac.ebi.toolkit;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A Map whose values are held through soft references, so the collector may drop them when memory
 * runs short. A dropped value reads as absent. Not synchronized.
 */
public class SoftValueMap extends AbstractMap {

    /**
     * key to SoftReference of the value
     */
    private Map references = new HashMap();

    /**
     * Wraps a value for storage; TimedSoftValueMap adds the time it was put.
     */
    protected SoftReference reference(Object value) {
        return new SoftReference(value);
    }

    /**
     * The value a reference still holds, or null once it is dropped.
     */
    protected Object value(SoftReference reference) {
        return reference.get();
    }

    public Object get(Object key) {
        SoftReference reference = (SoftReference) references.get(key);
        if (reference == null) return null;
        Object value = value(reference);
        if (value == null) references.remove(key);
        return value;
    }

    public Object put(Object key, Object value) {
        SoftReference old = (SoftReference) references.put(key, reference(value));
        return old == null ? null : value(old);
    }

    public Object remove(Object key) {
        SoftReference old = (SoftReference) references.remove(key);
        return old == null ? null : value(old);
    }

    public void clear() {
        references.clear();
    }

    /**
     * A copy of the entries whose values are still held, dropping the others from the map.
     */
    public Set entrySet() {
        Map live = new HashMap();
        for (Iterator i = references.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            Object value = value((SoftReference) entry.getValue());
            if (value == null) i.remove();
            else live.put(entry.getKey(), value);
        }
        return live.entrySet();
    }
}
