package uk.ac.ebi.interpro.common;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Collection helpers.
 */
public class CollectionUtils {

    /**
     * The same pairs as Properties, keys and values turned to strings.
     */
    public static Properties mapToProperties(Map map) {
        Properties props = new Properties();
        for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            props.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return props;
    }
}
