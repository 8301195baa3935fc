package uk.ac.ebi.toolkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Small helpers for the maps of lists that the factories fill while reading rows.
 */
public class Misc {

    /**
     * Returns the List stored under key, first storing a new empty one when there is none.
     */
    public static List getMapList(Map map, Object key) {
        List list = (List) map.get(key);
        if (list == null) {
            list = new ArrayList();
            map.put(key, list);
        }
        return list;
    }

    /**
     * Returns list, or a new empty list for null.
     */
    public static List nvl(List list) {
        return list == null ? new ArrayList() : list;
    }
}
